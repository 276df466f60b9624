/*
 * Shows the folders inside the audio vault directory as a grid, lets the user add a new named
 * folder, and opens SecuredAudios for a tapped folder. The vault root is chosen once in init from
 * the fake-login flag. Every create or refresh rebuilds Items from a fresh directory listing.
 * foldercount is recomputed on each listing and supplies the number in the suggested name for the
 * next folder.
 */
package com.lorvevik.locker.Audio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvevik.locker.Classes.Preference;
import com.lorvevik.locker.Images.MyGridAdapter;
import com.lorvevik.locker.Model.GridViewItem;
import com.lorvevik.locker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioSecuredFolders extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    GridView gridView;
    ImageView AddFolder;
    Toolbar toolbar;
    MyGridAdapter Adapter;
    List<GridViewItem> Items;
    /**
     * One more than the number of folders found by the last listing, used as the number in the
     * suggested new folder name.
     */
    private int foldercount = 1;
    private String Subpath, path;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_secured_folders);
        init();

        gridView.setOnItemClickListener(this);
        AddFolder.setOnClickListener(this);
        // Listing runs after init because it needs path, Items and Adapter.
        gettingSecureAudioFolder();
    }

    private void init()
    {
        toolbar = findViewById (R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Audios");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AddFolder = findViewById (R.id.lock);
        gridView = findViewById (R.id.gridView);
        Items = new ArrayList<>();
        Adapter = new MyGridAdapter(this, Items);
        gridView.setAdapter(Adapter);
        if(Preference.getFakeLogin()){
            Subpath = "FakeAudios";
            // path equals the app directory plus Subpath; createFolder relies on this when it
            // rebuilds the directory piece by piece.
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.lorvevik.locker/FakeAudios";
        }else{
            Subpath = ".Audios";
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.lorvevik.locker/.Audios";
        }
    }

    private void gettingSecureAudioFolder()
    {
        // Items is cleared and foldercount reset so that repeated refreshes after createFolder do
        // not duplicate entries.
        Items.clear();
        foldercount = 1;
        Log.d("Path", path);
        // listFiles returns null when path does not exist or is not a directory, as before the
        // first folder has been created.
        File[] folder = new File(path).listFiles();
        if(folder != null){
            for(File file :  folder)
            {
                // Only directories are listed; plain files at the vault root are ignored and do
                // not count toward foldercount.
                if(file.isDirectory())
                {
                    // Example: with two subfolders foldercount ends at 3, so the next suggestion
                    // is "New Folder (3)".
                    foldercount++;
                    GridViewItem item = new GridViewItem(file.getAbsolutePath(), true, null);
                    Log.d("FilePath", file.getAbsolutePath());
                    Items.add(item);
                }
            }
            Adapter.notifyDataSetChanged();
        }else{
            Toast.makeText(this, "No File is Secuured", Toast.LENGTH_SHORT).show();
        }
    }

    private void getFolderName()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog;
        View view = LayoutInflater.from(this).inflate(R.layout.layout_folder, null);
        builder.setView(view);
        dialog = builder.create();
        final EditText input = view.findViewById(R.id.input);
        input.setText("New Folder ("+foldercount+")");
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A blank or whitespace-only name leaves the dialog open; an accepted name is
                // trimmed before use.
                if(!input.getText().toString().trim().isEmpty())
                {
                    dialog.dismiss();
                    createFolder(input.getText().toString().trim());
                }
            }
        });
        dialog.show();
    }

    private void createFolder(String folder)
    {
        if(new File(path).exists()){
            // If a folder with that name already exists, mkdir fails and no refresh happens.
            if(new File(path + "/" + folder).mkdir()){
                gettingSecureAudioFolder();
            }
        }else{
            // When the vault root is missing, the app directory and then the Subpath directory are
            // created, and the method calls itself again so the first branch makes the folder.
            if(!new File(Environment.getExternalStorageDirectory() + "/Android/data/com.lorvevik.locker").exists()){
                if(new File(Environment.getExternalStorageDirectory() + "/Android/data/com.lorvevik.locker").mkdir()){
                    if(!new File(Environment.getExternalStorageDirectory() + "/Android/data/com.lorvevik.locker/" + Subpath).exists()){
                        if(new File(Environment.getExternalStorageDirectory() + "/Android/data/com.lorvevik.locker/" + Subpath).mkdir()){
                            createFolder(folder);
                        }
                    }
                }
            }else if(!new File(Environment.getExternalStorageDirectory() + "/Android/data/com.lorvevik.locker/" + Subpath).exists()){
                if(new File(Environment.getExternalStorageDirectory() + "/Android/data/com.lorvevik.locker/" + Subpath).mkdir()){
                    createFolder(folder);
                }
            }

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

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.lock){
            getFolderName();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        if(Items.get(i).isDirectory()){
            Intent intent = new Intent(this, SecuredAudios.class);
            // Only the folder name after the last slash is passed, e.g. "Work" from a path ending
            // in .Audios/Work.
            intent.putExtra("path", Items.get(i).getPath().substring(Items.get(i).getPath().lastIndexOf("/")+1));
            startActivity(intent);
        }
    }
}
