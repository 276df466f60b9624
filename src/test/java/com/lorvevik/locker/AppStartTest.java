/*
 * Finds the launcher activity through the package manager instead of naming it, so the test fails
 * if the MAIN/LAUNCHER entry points anywhere but PasswordActivity. The launch intent is passed to
 * buildActivity, so the activity receives what a launcher would send. setup then takes it through
 * create, start and resume before the PIN field is looked up.
 */
package com.lorvevik.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity, built and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    @Test
    public void launcherOpensThePinScreen() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // Null here means no MAIN/LAUNCHER entry, and the next line would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(PasswordActivity.class, activity.getClass());
        assertNotNull(activity.findViewById(R.id.pin));
    }
}
