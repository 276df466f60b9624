/*
 * Shows the files locked in one secured audio folder and opens AllDeviceAudios to add more. init
 * resolves the folder's directory under the app's external data directory once, at creation. It
 * picks the decoy tree FakeAudios or .Audios from Preference.getFakeLogin. onResume then rereads
 * that directory into Items and refreshes the adapter, so after every return the list matches the
 * files on disk.
 */
package com.lorvevik.locker.Audio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorvevik.locker.Classes.Preference;
import com.lorvevik.locker.Model.GridViewItem;
import com.lorvevik.locker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The audios locked in one secured folder, whose name comes in the "path" extra.
 */
public class SecuredAudios extends AppCompatActivity implements View.OnClickListener
{
    Toolbar toolbar;
    GridView gridView;
    ImageView Add;
    /**
     * The adapter holds the same list as Items. gettingSecureAudios refills that list in place, so
     * the adapter never needs a new reference.
     */
    AudioAdapter Adapter;
    List<GridViewItem> Items;
    private String Folder, path;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secured_audios);
        init();

        Add.setOnClickListener(this);
    }

    private void init()
    {
        toolbar = findViewById (R.id.toolbar);
        setSupportActionBar(toolbar);
        // The "path" extra holds the folder's bare name, not a path. It titles the toolbar, ends
        // the directory path, and is passed on as "folder".
        Folder = getIntent().getStringExtra("path");
        getSupportActionBar().setTitle(Folder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        gridView = findViewById (R.id.gridView);
        Add = findViewById (R.id.lock);
        Items = new ArrayList<>();
        Adapter = new AudioAdapter(this, Items);
        gridView.setAdapter(Adapter);
        // The login mode is read only here, so a change while this screen lives takes effect only
        // in a new instance.
        if(Preference.getFakeLogin()){
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.lorvevik.locker/FakeAudios/" + Folder;
        }else{
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.lorvevik.locker/.Audios/" + Folder;
        }
    }

    private void gettingSecureAudios()
    {
        // Clearing first keeps a reload from adding duplicates of the entries already shown.
        Items.clear();
        File[] files = new File(path).listFiles();
        // listFiles returns null when the directory is missing or unreadable, and the list then
        // stays empty.
        if(files != null){
            for(File file : files)
            {
                // Every entry is built with isDirectory false, so any subdirectory is listed like
                // a file.
                GridViewItem item = new GridViewItem(file.getAbsolutePath(), false, null);
                item.setFirstFile(file.getName());
                Items.add(item);
            }
        }
        Adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on every return lists the audios just locked in AllDeviceAudios.
        gettingSecureAudios();
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.lock){
            Intent intent = new Intent(this, AllDeviceAudios.class);
            // The folder name goes on so that AllDeviceAudios locks into this same folder.
            intent.putExtra("folder", Folder);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
