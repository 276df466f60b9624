/*
 * Drives the audio screens under Robolectric: creating and opening secured folders, locking device
 * audios into a folder, and keeping the fake login's files apart. Every test starts from
 * Screens.device(). audio() goes through media() with the audio content URI and "Music", and the
 * returned File is checked later to see whether locking moved it.
 */
package com.lorvevik.locker;

import static com.lorvevik.locker.Screens.click;
import static com.lorvevik.locker.Screens.listed;
import static com.lorvevik.locker.Screens.media;
import static com.lorvevik.locker.Screens.nameFolder;
import static com.lorvevik.locker.Screens.next;
import static com.lorvevik.locker.Screens.secured;
import static com.lorvevik.locker.Screens.start;
import static com.lorvevik.locker.Screens.tap;
import static com.lorvevik.locker.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvevik.locker.Audio.AllDeviceAudios;
import com.lorvevik.locker.Audio.AudioSecuredFolders;
import com.lorvevik.locker.Audio.SecuredAudios;
import com.lorvevik.locker.Model.GridViewItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudiosTest
{
    @Before
    public void device()
    {
        Screens.device();
    }

    private static File audio(String name) throws Exception
    {
        return media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", name, 1);
    }

    @Test
    public void foldersAreCreatedAndOpened()
    {
        AudioSecuredFolders folders = start(AudioSecuredFolders.class, new Intent());
        // With no secured folders yet, the folders screen reports that nothing is secured, spelled
        // exactly as shown.
        assertEquals("No File is Secuured", toast());
        // A null name gives the default "New Folder (1)". The blank name that follows creates
        // nothing, so one directory remains.
        nameFolder(folders, null);
        assertTrue(secured(".Audios/New Folder (1)").isDirectory());
        nameFolder(folders, " ");
        assertEquals(1, secured(".Audios").list().length);
        GridView grid = folders.findViewById(R.id.gridView);
        TextView name = grid.getAdapter().getView(0, null, grid).findViewById(R.id.foldername);
        assertEquals("New Folder (1)", name.getText().toString());

        tap(folders, 0);
        assertEquals("New Folder (1)", next(folders, SecuredAudios.class).getSupportActionBar().getTitle());
    }

    @Test
    public void selectedAudiosAreLockedAndListed() throws Exception
    {
        File a = audio("a.mp3");
        File b = audio("b.mp3");
        // The folder Songs does not exist yet, so the lock fails and the source file stays where
        // it was.
        AllDeviceAudios missing = start(AllDeviceAudios.class, new Intent().putExtra("folder", "Songs"));
        tap(missing, 0);
        click(missing, R.id.lock);
        assertEquals("File(s) are not Secured", toast());
        assertTrue(a.exists());
        // Creating the directory here is what lets the later lock succeed.
        secured(".Audios/Songs").mkdirs();
        ActivityController<SecuredAudios> songs = Robolectric.buildActivity(SecuredAudios.class,
                new Intent().putExtra("path", "Songs")).setup();
        assertEquals(0, listed(songs.get()));

        click(songs.get(), R.id.lock);
        AllDeviceAudios all = next(songs.get(), AllDeviceAudios.class);
        GridView grid = all.findViewById(R.id.gridView);
        assertEquals(2, listed(all));
        // firstFile holds the bare file name of the device audio.
        assertEquals("a.mp3", ((GridViewItem) grid.getAdapter().getItem(0)).getFirstFile());
        click(all, R.id.lock);
        // Locking with nothing selected only reports it, and the message includes a trailing
        // space.
        assertEquals("Select File ", toast());
        tap(all, 0);
        tap(all, 1);
        click(all, R.id.lock);
        assertEquals("File(s) are Secured", toast());
        // After a successful lock the picker finishes, each file sits in the folder under its name
        // plus ".lock", and the originals are gone.
        assertTrue(all.isFinishing());
        assertTrue(secured(".Audios/Songs/" + a.getName() + ".lock").exists());
        assertTrue(secured(".Audios/Songs/" + b.getName() + ".lock").exists());
        assertFalse(a.exists() || b.exists());

        // Pausing and resuming replays onResume, which rereads the folder and now finds both
        // files.
        songs.pause().resume();
        assertEquals(2, listed(songs.get()));
    }

    @Test
    public void fakeLoginUsesTheDecoyStore() throws Exception
    {
        // Set before any screen starts, because SecuredAudios reads the mode only once, in init.
        Screens.setFakeLogin();
        nameFolder(start(AudioSecuredFolders.class, new Intent()), "Hidden");
        assertTrue(secured("FakeAudios/Hidden").isDirectory());

        File a = audio("a.mp3");
        AllDeviceAudios all = start(AllDeviceAudios.class, new Intent().putExtra("folder", "Hidden"));
        tap(all, 0);
        click(all, R.id.lock);
        assertTrue(secured("FakeAudios/Hidden/" + a.getName() + ".lock").exists());
        assertEquals(1, listed(start(SecuredAudios.class, new Intent().putExtra("path", "Hidden"))));
        // In fake mode the real .Audios tree is never even created.
        assertFalse(secured(".Audios").exists());
    }
}
