/*
 * Walks the PIN screens through first setup, unlocking, recovery by security question, and
 * updating the question from home. createPin writes the four settings directly, so a test can
 * start with a PIN already set without going through setup. Questions are chosen by spinner
 * position and stored as that position's decimal string.
 */
package com.lorvevik.locker;

import static com.lorvevik.locker.Screens.click;
import static com.lorvevik.locker.Screens.next;
import static com.lorvevik.locker.Screens.start;
import static com.lorvevik.locker.Screens.toast;
import static com.lorvevik.locker.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorvevik.locker.Classes.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinTest
{
    private static void select(SequrityQuestion screen, int question)
    {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(question);
    }

    private static PasswordActivity lockScreen()
    {
        return start(PasswordActivity.class, new Intent());
    }

    private static void createPin(String pin, int question, String answer)
    {
        Preference.setPin(pin);
        Preference.setIsPinSet(true);
        // question + "" turns the position into the string Preference stores, so 3 becomes "3".
        Preference.setQuestion(question + "");
        Preference.setQuestionAns(answer);
    }

    @Test
    public void firstStartCreatesThePinWithASecurityQuestion()
    {
        PasswordActivity lock = lockScreen();
        // With no PIN set, the forgot link is hidden.
        assertEquals(View.GONE, lock.findViewById(R.id.forgot).getVisibility());
        click(lock, R.id.unlock);
        assertEquals("Please Enter Pin", toast());

        type(lock, R.id.pin, "1234");
        click(lock, R.id.unlock);
        SequrityQuestion question = next(lock, SequrityQuestion.class);
        // Validation checks the question first, then a non-blank answer, and an answer of only
        // spaces counts as blank.
        click(question, R.id.save);
        assertEquals("Please Select Question", toast());
        select(question, 2);
        type(question, R.id.ans, "  ");
        click(question, R.id.save);
        assertEquals("Please Provide Some Answer", toast());
        // Failed validation must not mark a PIN as set.
        assertFalse(Preference.getIsPinSet());

        type(question, R.id.ans, " Rex ");
        click(question, R.id.save);
        assertEquals("Pin Created Successfully", toast());
        assertTrue(question.isFinishing());
        assertEquals("1234", Preference.getPin());
        assertEquals("2", Preference.getQuestion());
        // The answer is stored trimmed, so " Rex " is saved as "Rex".
        assertEquals("Rex", Preference.getQuestionAns());
        assertTrue(Preference.getIsPinSet());
    }

    @Test
    public void onlyTheRightPinOpensHome()
    {
        createPin("1234", 1, "Rex");
        PasswordActivity lock = lockScreen();
        type(lock, R.id.pin, "4321");
        click(lock, R.id.unlock);
        assertEquals("Wrong Pin", toast());
        assertFalse(lock.isFinishing());
        // A wrong PIN starts nothing and leaves the lock screen open.
        assertNull(shadowOf(lock).getNextStartedActivity());

        type(lock, R.id.pin, "1234");
        click(lock, R.id.unlock);
        next(lock, MainActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgottenPinIsReplacedAfterTheRightAnswer()
    {
        createPin("1234", 3, "Rex");
        PasswordActivity lock = lockScreen();
        click(lock, R.id.forgot);
        SequrityQuestion question = next(lock, SequrityQuestion.class);
        // In recovery the stored question is preselected, and only the answer has to be given.
        assertEquals(3, ((Spinner) question.findViewById(R.id.spinner)).getSelectedItemPosition());
        type(question, R.id.ans, "Max");
        click(question, R.id.save);
        // A wrong answer opens nothing.
        assertNull(shadowOf(question).getNextStartedActivity());

        type(question, R.id.ans, "Rex");
        click(question, R.id.save);
        PasswordActivity change = next(question, PasswordActivity.class);
        // The change screen hides the forgot link and takes any PIN without checking the old one.
        assertEquals(View.GONE, change.findViewById(R.id.forgot).getVisibility());
        type(change, R.id.pin, "9999");
        click(change, R.id.unlock);
        next(change, MainActivity.class);

        // A fresh lock screen confirms that the old PIN no longer works.
        lock = lockScreen();
        type(lock, R.id.pin, "1234");
        click(lock, R.id.unlock);
        assertEquals("Wrong Pin", toast());
        type(lock, R.id.pin, "9999");
        click(lock, R.id.unlock);
        next(lock, MainActivity.class);
    }

    @Test
    public void homeUpdatesTheSecurityQuestion()
    {
        createPin("1234", 1, "Rex");
        MainActivity home = start(MainActivity.class, new Intent());
        click(home, R.id.question);
        SequrityQuestion question = next(home, SequrityQuestion.class);
        // Update mode shows the toolbar and fills in the current question and answer.
        assertEquals(View.VISIBLE, question.findViewById(R.id.toolbar).getVisibility());
        assertEquals(1, ((Spinner) question.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("Rex", ((EditText) question.findViewById(R.id.ans)).getText().toString());

        select(question, 4);
        type(question, R.id.ans, "Pizza");
        click(question, R.id.save);
        assertEquals("4", Preference.getQuestion());
        assertEquals("Pizza", Preference.getQuestionAns());
        // Changing the question leaves the PIN untouched.
        assertEquals("1234", Preference.getPin());
    }
}
