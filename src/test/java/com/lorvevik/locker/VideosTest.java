/*
 * Tests the video locker from start to end through the helpers in Screens: making and listing
 * hidden folders, choosing a bucket and locking its selected videos into a folder, deleting or
 * recovering locked files, and the decoy store used under fake login. Each test starts from the
 * device layout and adds videos to the media store's video table. Locked files are checked under
 * the app's Android/data folder with ".lock" added to their names, in ".Videos" for the real store
 * and in "FakeVideos" for the decoy.
 */
package com.lorvevik.locker;

import static com.lorvevik.locker.Screens.awaitClose;
import static com.lorvevik.locker.Screens.click;
import static com.lorvevik.locker.Screens.indexOf;
import static com.lorvevik.locker.Screens.listed;
import static com.lorvevik.locker.Screens.media;
import static com.lorvevik.locker.Screens.nameFolder;
import static com.lorvevik.locker.Screens.next;
import static com.lorvevik.locker.Screens.secured;
import static com.lorvevik.locker.Screens.start;
import static com.lorvevik.locker.Screens.storage;
import static com.lorvevik.locker.Screens.tap;
import static com.lorvevik.locker.Screens.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.lorvevik.locker.Model.FolderModel;
import com.lorvevik.locker.Videos.AllDeviceVideos;
import com.lorvevik.locker.Videos.SecureVideoFolders;
import com.lorvevik.locker.Videos.SecuredVideos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideosTest
{
    @Before
    public void device()
    {
        // This runs before every test, so DCIM and Android/data exist before any video is added.
        Screens.device();
    }

    private static File video(String folder, String name, long dateAdded) throws Exception
    {
        return media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folder, name, dateAdded);
    }

    private static SecuredVideos folder(String name)
    {
        // "path" names a folder inside the store, such as "Trip", not a full path.
        return start(SecuredVideos.class, new Intent().putExtra("path", name));
    }

    @Test
    public void foldersAreCreatedAndListed()
    {
        SecureVideoFolders folders = start(SecureVideoFolders.class, new Intent());
        // With no folders yet, opening the screen only shows a toast; the text is checked exactly
        // as the app spells it.
        assertEquals("No File is Secuured", toast());
        // Submitting with no name creates "New Folder (1)". A blank name like "  " then creates
        // nothing, so the store still holds one entry.
        nameFolder(folders, null);
        assertTrue(secured(".Videos/New Folder (1)").isDirectory());
        assertEquals(1, listed(folders));
        nameFolder(folders, "  ");
        assertEquals(1, secured(".Videos").list().length);

        tap(folders, 0);
        assertEquals("New Folder (1)", next(folders, SecuredVideos.class).getSupportActionBar().getTitle());
    }

    @Test
    public void selectedVideosOfABucketAreLocked() throws Exception
    {
        // With dates 3, 2 and 1, a is the newest video, and the test expects DCIM to be listed
        // first with a as its first image.
        File a = video("DCIM", "a.mp4", 3);
        File b = video("DCIM", "b.mp4", 2);
        video("Movies", "m.mp4", 1);
        secured(".Videos/Trip").mkdirs();

        SecuredVideos trip = folder("Trip");
        click(trip, R.id.lock);
        AllDeviceImagesAndVideos buckets = next(trip, AllDeviceImagesAndVideos.class);
        GridView grid = buckets.findViewById(R.id.gridView);
        FolderModel dcim = (FolderModel) grid.getAdapter().getItem(0);
        assertEquals("DCIM", dcim.getBucketName());
        assertEquals(2, dcim.getCount());
        assertEquals(a.getAbsolutePath(), dcim.getFirstImage());
        assertEquals(1, ((FolderModel) grid.getAdapter().getItem(1)).getCount());

        tap(buckets, 0);
        AllDeviceVideos videos = next(buckets, AllDeviceVideos.class);
        // Opening a bucket finishes the picker, so going back does not return to it.
        assertTrue(buckets.isFinishing());
        click(videos, R.id.lock);
        // Locking with nothing selected only shows a toast and keeps the screen open.
        assertEquals("Select Video", toast());
        tap(videos, 0);
        tap(videos, 1);
        click(videos, R.id.lock);
        // Locking runs off the main thread, so the screen is still open right after the click and
        // awaitClose lets the work finish.
        assertFalse(videos.isFinishing());
        awaitClose(videos);
        assertEquals("Files Saved", toast());
        assertTrue(secured(".Videos/Trip/" + a.getName() + ".lock").exists());
        assertTrue(secured(".Videos/Trip/" + b.getName() + ".lock").exists());
        // The originals are moved, not copied: each one is gone and a ".lock" file stands in the
        // folder.
        assertFalse(a.exists() || b.exists());
        assertEquals(2, listed(folder("Trip")));

        AllDeviceVideos gone = start(AllDeviceVideos.class, new Intent().putExtra("path", "Movies").putExtra("folder", "Trip"));
        tap(gone, 0);
        // The only Movies file is deleted after it is selected but before it is locked, so the
        // move fails and the app reports "Files Not Saved".
        assertTrue(storage("Movies").listFiles()[0].delete());
        click(gone, R.id.lock);
        awaitClose(gone);
        assertEquals("Files Not Saved", toast());

        AllDeviceVideos movies = start(AllDeviceVideos.class, new Intent().putExtra("path", "Movies").putExtra("folder", "Trip"));
        // Going back reopens the bucket picker, passes the target folder along and finishes this
        // screen.
        movies.onBackPressed();
        assertEquals("Trip", next(movies, AllDeviceImagesAndVideos.class).getIntent().getStringExtra("folder"));
        assertTrue(movies.isFinishing());
    }

    @Test
    public void securedVideosAreDeletedOrRecovered() throws Exception
    {
        for (String name : new String[]{"a", "b", "c"}) {
            // mkdirs only creates the folder on the first pass and does nothing after that.
            secured(".Videos/Trip").mkdirs();
            assertTrue(secured(".Videos/Trip/" + name + ".mp4.lock").createNewFile());
        }
        SecuredVideos trip = folder("Trip");
        assertEquals(3, listed(trip));

        // Edit mode allows delete and recover, and each of them only shows a toast while nothing
        // is selected.
        click(trip, R.id.edit);
        click(trip, R.id.delete);
        assertEquals("Selecte a file first", toast());
        click(trip, R.id.recover);
        assertEquals("Selecte a file first", toast());

        // indexOf is used because the folder listing comes in no set order.
        tap(trip, indexOf(trip, "a.mp4.lock"));
        click(trip, R.id.delete);
        assertFalse(secured(".Videos/Trip/a.mp4.lock").exists());
        assertEquals(2, listed(trip));

        click(trip, R.id.selectall);
        // Recovery writes to DCIM/HiddenTouch with ".lock" removed and leaves the store folder
        // empty.
        click(trip, R.id.recover);
        assertEquals("File Recovered Successfully", toast());
        assertTrue(storage("DCIM/HiddenTouch/b.mp4").exists());
        assertTrue(storage("DCIM/HiddenTouch/c.mp4").exists());
        assertArrayEquals(new String[0], secured(".Videos/Trip").list());
        assertEquals(0, listed(trip));

        secured(".Videos/Trip/Sub").mkdirs();
        assertTrue(secured(".Videos/Trip/d.mp4.lock").createNewFile());
        trip = folder("Trip");
        GridView grid = trip.findViewById(R.id.gridView);
        View cell = grid.getAdapter().getView(indexOf(trip, "Sub"), null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.name).getVisibility());
        // Passing the folder's cell back in as the reused view checks that a file cell hides the
        // name even when the view it reuses showed one.
        cell = grid.getAdapter().getView(indexOf(trip, "d.mp4.lock"), cell, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.name).getVisibility());
    }

    @Test
    public void fakeLoginUsesTheDecoyStore() throws Exception
    {
        // The flag is set before any screen starts, so every screen reads it from the start.
        Screens.setFakeLogin();
        nameFolder(start(SecureVideoFolders.class, new Intent()), "Hidden");
        assertTrue(secured("FakeVideos/Hidden").isDirectory());

        File a = video("DCIM", "a.mp4", 1);
        AllDeviceVideos videos = start(AllDeviceVideos.class, new Intent().putExtra("path", "DCIM").putExtra("folder", "Hidden"));
        tap(videos, 0);
        click(videos, R.id.lock);
        awaitClose(videos);
        assertTrue(secured("FakeVideos/Hidden/" + a.getName() + ".lock").exists());
        assertEquals(1, listed(folder("Hidden")));
        // Under fake login only the decoy store is touched, so the real ".Videos" folder is never
        // created.
        assertFalse(secured(".Videos").exists());
    }
}
