/*
 * Helpers that drive the app's screens under Robolectric and set up the storage those screens
 * read. start and next build an activity and take it through setup(), so it is created, started
 * and resumed before a test touches it. type, click and tap act on its views, and listed, indexOf
 * and toast read back what it shows. storage, secured and media all resolve against the external
 * storage directory, so files a test creates are where the app looks.
 */
package com.lorvevik.locker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.lorvevik.locker.Model.GridViewItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Steps a person takes on the screens, and the device's storage and media store that they read.
 */
class Screens
{
    /**
     * The component is set here, so callers pass an intent that carries only extras.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent)
    {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Opens the screen that the given one has just started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> screen)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If the screen started nothing, the intent is null and this line throws, which fails the
        // test as surely as a wrong class would.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity screen, int field, String text)
    {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static void click(Activity screen, int button)
    {
        screen.findViewById(button).performClick();
    }

    static void tap(Activity screen, int position)
    {
        GridView grid = screen.findViewById(R.id.gridView);
        // The item view comes fresh from the adapter, and the position is passed as both position
        // and id, so the screen's item listener sees one consistent index.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static int listed(Activity screen)
    {
        // This counts the adapter's items, not the views on screen, so the result does not depend
        // on layout.
        return ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount();
    }

    /** Index of the grid item whose path ends with the name; folder listings come in no set order. */
    static int indexOf(Activity screen, String name)
    {
        GridView grid = screen.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((GridViewItem) grid.getAdapter().getItem(i)).getPath().endsWith(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Runs what work off the main thread hands back to it, until the screen has closed. */
    static void awaitClose(Activity screen) throws InterruptedException
    {
        // After 500 rounds of 10 ms, about five seconds, it gives up without failing; the caller's
        // next assertions then report what went wrong.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String toast()
    {
        // This is null if no toast has been shown yet, and each new toast replaces the one before.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the name into the new-folder dialog and submits it. */
    static void nameFolder(Activity screen, String name)
    {
        // The lock button opens the new-folder dialog, and getLatestDialog depends on that click
        // having just shown it.
        click(screen, R.id.lock);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null name leaves the field as the dialog fills it, which lets a test check the default
        // folder name.
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.input)).setText(name);
        }
        dialog.findViewById(R.id.submit).performClick();
    }

    static void setFakeLogin()
    {
        // commit() writes at once, so a screen started right after reads the flag.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("FakeLogin", true).commit();
    }

    /** Lays out external storage as a device has it: Android/data and DCIM already there. */
    static void device()
    {
        storage("Android/data").mkdirs();
        storage("DCIM").mkdirs();
    }

    static File storage(String path)
    {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** A file or folder of the app's hidden stores. */
    static File secured(String path)
    {
        // For example, secured(".Videos/Trip") gives the folder
        // Android/data/com.lorvevik.locker/.Videos/Trip under external storage.
        return storage("Android/data/com.lorvevik.locker/" + path);
    }

    /** Registers a media file in the media store, in a folder of external storage, and writes it where the store puts it. */
    static File media(Uri table, String folder, String name, long dateAdded) throws IOException
    {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        Uri item = resolver.insert(table, values);
        values.clear();
        // DATE_ADDED goes in through a separate update, after the row exists.
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        resolver.update(item, values, null, null);
        File file;
        // DATA holds the absolute path the provider chose from RELATIVE_PATH and DISPLAY_NAME, and
        // the file is written there so the row and its bytes match.
        try (Cursor cursor = resolver.query(item, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writing the name as content makes the file non-empty and different from the others.
            out.write(name.getBytes());
        }
        return file;
    }
}
