/*
 * Static accessors over one SharedPreferences instance, each reading or writing one key with a
 * fixed default. init must run before any getter or setter, because the field stays null until
 * then, and LockerApplication calls it at process start. Setters use apply, so later reads in the
 * process see the value at once while the disk write happens in the background.
 */
package com.lorvevik.locker.Classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in its default SharedPreferences. The question is stored as its
 * position in the questions array, so an unset one reads "0", the "select a question" prompt.
 */
public class Preference
{
    private static SharedPreferences preferences;

    public static void init(Context context)
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPin()
    {
        // The PIN is kept as the entered text. PasswordActivity compares it with equals against
        // the trimmed input.
        return preferences.getString("Pin", "");
    }

    public static void setPin(String pin)
    {
        preferences.edit().putString("Pin", pin).apply();
    }

    public static boolean getIsPinSet()
    {
        // This flag is kept apart from the PIN itself, and PasswordActivity branches on it rather
        // than on getPin being empty.
        return preferences.getBoolean("IsPinSet", false);
    }

    public static void setIsPinSet(boolean isPinSet)
    {
        preferences.edit().putBoolean("IsPinSet", isPinSet).apply();
    }

    public static String getQuestion()
    {
        return preferences.getString("Question", "0");
    }

    public static void setQuestion(String question)
    {
        preferences.edit().putString("Question", question).apply();
    }

    public static String getQuestionAns()
    {
        return preferences.getString("QuestionAns", "");
    }

    public static void setQuestionAns(String questionAns)
    {
        preferences.edit().putString("QuestionAns", questionAns).apply();
    }

    /**
     * True sends every screen to the decoy store: FakeVideos, FakeAudios and the fake notes table.
     */
    public static boolean getFakeLogin()
    {
        return preferences.getBoolean("FakeLogin", false);
    }
}
