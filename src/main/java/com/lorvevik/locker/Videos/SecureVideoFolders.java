/*
 * Shows the top level of the hidden video tree, listing each subfolder with a thumbnail taken from
 * its first file and any loose files. The root is the FakeVideos or .Videos directory under the
 * app's external data path, chosen once in init by the fake-login preference. The add button opens
 * a dialog that proposes a numbered name and creates a new subfolder, refreshing the grid
 * afterwards. Tapping a folder opens SecuredVideos with just that folder's name, and SecuredVideos
 * rebuilds the full path itself.
 */
package com.lorvevik.locker.Videos;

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
import com.lorvevik.locker.Model.GridViewItem;
import com.lorvevik.locker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SecureVideoFolders extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    VideoGridAdapter Adapter;
    List<GridViewItem> Items;
    GridView gridView;
    ImageView AddFolder;
    Toolbar toolbar;
    String Subpath;
    /**
     * Absolute root of the hidden video tree; every folder this screen lists or creates sits
     * directly under it.
     */
    String path;
    /**
     * One more than the number of folders found by the last scan, used to suggest the next default
     * folder name.
     */
    private int foldercount=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_video_folders);
        init();
        gettingSecureVideos();
        AddFolder.setOnClickListener(this);
        gridView.setOnItemClickListener(this);

    }

    private void init() {
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Videos");
        Items=new ArrayList<>();
        gridView=findViewById(R.id.gridView);
        Adapter=new VideoGridAdapter(SecureVideoFolders.this,Items);
        gridView.setAdapter(Adapter);
        AddFolder=findViewById(R.id.lock);
        if (Preference.getFakeLogin()){
            Subpath="FakeVideos";
            path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.lorvevik.locker/FakeVideos";

        }else {
            Subpath=".Videos";
            path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.lorvevik.locker/.Videos";

        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.lock){
            getFolderName();
        }
    }
    // Creates the missing parent folders first, then retries
    private void createFolder(String Folder){
        if (new File(path).exists()){
            if (new File(path+"/"+Folder).mkdir()){
                gettingSecureVideos();
            }
        }else {
            // Neither the app folder nor the Subpath level exists, so both are made in turn and
            // the call repeats, now taking the first branch.
            if (!new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker").exists()){
                if (new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker").mkdir()){
                    if (!new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath).exists()){
                        if (new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath).mkdir()){
                            createFolder(Folder);
                        }
                    }
                }
            }else {
                if (!new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath).exists()){
                    if (new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath).mkdir()){
                        createFolder(Folder);
                    }
                }
            }
        }
    }
    private void gettingSecureVideos() {
        // The list is rebuilt from disk on every call, so any selection flags on old items are
        // dropped.
        Items.clear();
        // Reset to 1 and raised once per directory, so two existing folders leave it at 3 and the
        // dialog suggests "New Folder (3)".
        foldercount=1;
        Log.d("Path",path);
        File []files=new File(path).listFiles();
        if (files!=null){
            for (File file:files){
                if (file.isDirectory()){
                    foldercount++;
                    File []folderFiles=new File(file.getAbsolutePath()).listFiles();
                    GridViewItem i=new GridViewItem(file.getAbsolutePath(),true,null);
                    if (folderFiles!=null){
                        if (folderFiles.length>0){
                            // Uses the first entry listFiles returns as the folder's thumbnail;
                            // empty or unreadable folders get none.
                            i.setFirstFile(folderFiles[0].getAbsolutePath());
                        }
                    }
                    Log.d("FilePath",file.getAbsolutePath());
                    Items.add(i);
                }else {
                    Log.d("FilePath",file.getAbsolutePath());
                    Items.add(new GridViewItem(file.getAbsolutePath(),false,null));
                }
            }
            Adapter.notifyDataSetChanged();
        }else {
            Toast.makeText(this, "No File is Secuured", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
       // Only directories react to a tap; loose files in the root are ignored.
       if (Items.get(i).isDirectory()){
           // Passes only the last path segment, for example "Trip" from ".../.Videos/Trip".
           startActivity(new Intent(this,SecuredVideos.class)
           .putExtra("path",Items.get(i).getPath().substring(Items.get(i).getPath().lastIndexOf("/")+1)));
       }
    }
    private void getFolderName(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View view= LayoutInflater.from(this).inflate(R.layout.layout_folder,null);
        builder.setView(view);
        final EditText input=view.findViewById(R.id.input);
        final AlertDialog dialog=builder.create();
        input.setText("New Folder ("+foldercount+")");
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank name leaves the dialog open and creates nothing; the name is trimmed
                // before use.
                if (!input.getText().toString().trim().isEmpty()){
                    createFolder(input.getText().toString().trim());
                  dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
