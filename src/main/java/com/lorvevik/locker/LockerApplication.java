/*
 * Runs Preference.init as the process starts, before any activity reads a setting.
 */
package com.lorvevik.locker;

import android.app.Application;

import com.lorvevik.locker.Classes.Preference;

public class LockerApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        Preference.init(this);
    }
}
