package com.lorvevik.locker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.lorvevik.locker.Model.GridViewItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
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
    static <T extends Activity> T start(Class<T> screen, Intent intent)
    {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Opens the screen that the given one has just started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> screen)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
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
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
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

    static String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the name into the new-folder dialog and submits it. */
    static void nameFolder(Activity screen, String name)
    {
        click(screen, R.id.lock);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.input)).setText(name);
        }
        dialog.findViewById(R.id.submit).performClick();
    }

    static void setFakeLogin()
    {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("FakeLogin", true).commit();
    }

    /** A file on external storage; the device already has Android/data, where the app keeps its stores. */
    static File storage(String path)
    {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Android/data").mkdirs();
        return new File(root, path);
    }

    /** Writes a media file and registers it, as the device's media scanner would. */
    static File media(Uri table, String path, String bucket, long dateAdded) throws IOException
    {
        File file = storage(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(path.getBytes());
        }
        if (ShadowContentResolver.getProvider(table) == null) {
            Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put("bucket_display_name", bucket);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
        return file;
    }

    /** The device's media store: one table per media kind (the "audio" or "video" of the URI). */
    public static class MediaStoreProvider extends ContentProvider
    {
        SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate()
        {
            for (String table : new String[]{"audio", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_data TEXT, _display_name TEXT, bucket_display_name TEXT, date_added INTEGER)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
        {
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            db.insert(uri.getPathSegments().get(1), null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }
}
