/*
 * Lists every MediaStore video bucket in a grid and hands the tapped bucket on to AllDeviceVideos.
 * onCreate reads the target secured folder from the "folder" extra, builds Items through
 * gettingVideoFolders, and only then sets the click listener, so a tap always indexes the same
 * list the grid shows. The folder name is never used here. It is carried through and goes out
 * again in the "folder" extra, next to the bucket name in "path".
 */
package com.lorvevik.locker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvevik.locker.Model.FolderAdapter;
import com.lorvevik.locker.Model.FolderModel;
import com.lorvevik.locker.Videos.AllDeviceVideos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's video buckets. Tapping one opens its videos, to be locked in the secured folder
 * that the "folder" extra names.
 */
public class AllDeviceImagesAndVideos extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    Toolbar toolbar;
    GridView gridView;
    /**
     * Buckets in grid order. onItemClick indexes this list by position, so it must be the same
     * list the adapter was given.
     */
    List<FolderModel> Items;
    String Folder;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_device_images_and_videos);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Folder = getIntent().getStringExtra("folder");
        gridView = findViewById(R.id.gridView);
        gettingVideoFolders();
        gridView.setOnItemClickListener(this);
    }

    // One FolderModel a bucket, in the order of its newest video, with that video as thumbnail.
    private void gettingVideoFolders()
    {
        // A LinkedHashMap keeps first-seen order, and the rows arrive newest first, so each bucket
        // is placed by its newest video. Entries are keyed by display name, so two directories
        // that share a bucket name merge into one entry.
        Map<String, FolderModel> buckets = new LinkedHashMap<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, columns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // query may return null, and then the grid is set with an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FolderModel folder = buckets.get(cursor.getString(0));
                // Only a bucket's first row, which is its newest video, sets the name and the
                // thumbnail path. Later rows only add to the count, so three videos in one bucket
                // raise its count three times.
                if (folder == null) {
                    folder = new FolderModel();
                    folder.setBucketName(cursor.getString(0));
                    folder.setFirstImage(cursor.getString(1));
                    buckets.put(folder.getBucketName(), folder);
                }
                folder.setCount(folder.getCount() + 1);
            }
            cursor.close();
        }
        Items = new ArrayList<>(buckets.values());
        gridView.setAdapter(new FolderAdapter(this, Items, true));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        Intent intent = new Intent(this, AllDeviceVideos.class);
        intent.putExtra("path", Items.get(i).getBucketName());
        intent.putExtra("folder", Folder);
        startActivity(intent);
        // finish takes this picker off the back stack, so leaving AllDeviceVideos returns to the
        // screen that opened this one.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
