/*
 * Lists the device's videos from one media bucket, lets the user pick some, and copies each picked
 * file into a hidden per-folder directory under the app's external data path before deleting the
 * original. onCreate builds the list once from MediaStore into items, and grid clicks record the
 * positions of picked entries in ids. The lock button then runs movefile and deleteOriginal for
 * every recorded position on a worker thread and closes the screen. The destination root depends
 * on the fake-login preference, which is read once in init and kept in Subpath.
 */
package com.lorvevik.locker.Videos;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvevik.locker.AllDeviceImagesAndVideos;
import com.lorvevik.locker.Classes.Preference;
import com.lorvevik.locker.Model.GridViewItem;
import com.lorvevik.locker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AllDeviceVideos extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Shares the items list with this activity, so items must be filled and notifyDataSetChanged
     * called for the grid to show them.
     */
    VideoGridAdapter adapter;
    GridView gridView;
    /**
     * Grid rows in MediaStore order; positions in this list are what ids stores, so the list must
     * not be rebuilt while a selection exists.
     */
    List<GridViewItem> items;
    ImageView Lock;
    String bucket;
    String folderName;
    Toolbar toolbar;
    /**
     * Positions into items of the currently picked videos, in the order they were tapped.
     */
    private List<Integer> ids;
    /**
     * Either "FakeVideos" or ".Videos"; chooses which hidden tree receives the copies.
     */
    private String Subpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_device_videos);
        // init must run first because getAllMedia fills items and notifies the adapter that init
        // creates.
        init();
        getAllMedia();
        gridView.setOnItemClickListener(this);
        Lock.setOnClickListener(this);
    }

    private void init() {
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // MediaStore bucket display name used as the query filter and as the toolbar title.
        bucket=getIntent().getStringExtra("path");
        getSupportActionBar().setTitle(bucket);
        // Name of the hidden subfolder that receives the copies, passed in by the caller.
        folderName=getIntent().getStringExtra("folder");
        items=new ArrayList<>();
        ids=new ArrayList<>();
        if (Preference.getFakeLogin()){
            Subpath="FakeVideos";
        }else {
            Subpath=".Videos";
        }

        adapter=new VideoGridAdapter(AllDeviceVideos.this,items);
        gridView=findViewById(R.id.gridView);
        gridView.setAdapter(adapter);

        Lock=findViewById(R.id.lock);
    }

    /**
     * Fills items with the file paths of every video in the chosen bucket, newest first by date
     * added.
     */
    public void getAllMedia() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String []columns={MediaStore.Video.Media.DATA};
        // The selection argument binds bucket to BUCKET_DISPLAY_NAME, so only videos from that one
        // folder come back; a null cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(uri, columns
                ,MediaStore.Video.Media.BUCKET_DISPLAY_NAME+" =?",new String[]{bucket}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(columns[0]));
                // MediaStore can still list files that are gone from disk; those rows are skipped
                // so every item points to a real file.
                if (new File(path).exists()){
                    items.add(new GridViewItem(path,false,null));
                }
            }
            adapter.notifyDataSetChanged();
            cursor.close();
        }
    }
    // Creates the missing hidden folders step by step, then retries the copy; true once the file is copied
    private boolean movefile(int index) {
        // Full destination folder, for example
        // <storage>/Android/data/com.lorvevik.locker/.Videos/Trip when Subpath is ".Videos" and
        // folderName is "Trip".
        File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.lorvevik.locker/"+Subpath+"/"+folderName);
        Log.d("Tryy",file.getAbsolutePath());
        try{
            if (file.exists()){
                CopyFileToNewDirectory(index,file.getAbsolutePath());
                // true is returned only after CopyFileToNewDirectory finishes without throwing; an
                // IOException falls to the catch and gives false.
                return true;
            }else if (!new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker").exists()){
                if (new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker").mkdir()){
                    if (!new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath).exists()){
                        if (new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath).mkdir()){
                            if (!new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath+"/"+folderName).exists()){
                                if (new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath+"/"+folderName).mkdir()){
                                    // The recursive call now finds the folder and takes the copy
                                    // branch.
                                    return movefile(index);
                                }else {
                                    showToast("Not Created Folder");
                                }
                            }
                        }
                    }
                }
            }else if (!new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath).exists()){
                if (new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath).mkdir()){
                    if (!new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath+"/"+folderName).exists()){
                        if (new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath+"/"+folderName).mkdir()){
                            return movefile(index);
                        }else {
                            showToast("Not Created Folder");
                        }
                    }
                }
            }else if (!new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath+"/"+folderName).exists()){
                if (new File(Environment.getExternalStorageDirectory()+"/Android/data/com.lorvevik.locker/"+Subpath+"/"+folderName).mkdir()){
                    return movefile(index);
                }else {
                    showToast("Not Created Folder");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies the file at items[index] into destDir, keeping its name and adding ".lock"; the
     * original is left in place.
     */
    private void CopyFileToNewDirectory(int index,String destDir) throws IOException {
        File sourceFile = new File(items.get(index).getPath());
        // The substring keeps the leading slash, so "/sdcard/DCIM/a.mp4" copied into
        // ".../.Videos/Trip" gives ".../.Videos/Trip//a.mp4.lock", which File reduces to one
        // slash.
        File destFile = new File(destDir + "/" + items.get(index).getPath().substring(items.get(index).getPath().lastIndexOf("/"))+".lock");
        // try-with-resources closes both streams even if a read or write throws, and the exception
        // is passed on to movefile.
        try (InputStream in = new FileInputStream(sourceFile); OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            int length;
            //copy the file content in bytes
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
        Log.d("Dooone", "File Copied to new Directory");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Toggles the item: the selection overlay on the tapped cell, the model flag and the ids
        // entry are kept in step.
        if (items.get(i).getSelected()){
            view.findViewById(R.id.selction).setVisibility(View.GONE);
            removeIndex(i);
            items.get(i).setSelected(false);
        }else{
            view.findViewById(R.id.selction).setVisibility(View.VISIBLE);
            items.get(i).setSelected(true);
            ids.add(i);
        }
    }

    /**
     * indexOf gives the slot in ids that holds position i, and remove(int) drops that slot;
     * passing i straight to remove would treat it as a slot number, not a value.
     */
    private void removeIndex(int i) {
        ids.remove(ids.indexOf(i));
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.lock){
            // With nothing picked, no thread is started and only a hint is shown.
            if (ids.size()>0){
                Toast.makeText(this, "Please wait, files are saving", Toast.LENGTH_SHORT).show();
                // Copies run off the main thread; an original is deleted only once its copy is made
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean saved = true;
                        // Reads ids and items from the worker thread, so neither may change until
                        // it finishes.
                        for (int i=0;i<ids.size();i++){
                            if (movefile(ids.get(i))){
                                deleteOriginal(ids.get(i));
                            }else {
                                saved = false;
                            }
                        }
                        // A final copy is needed because the inner Runnable can only capture
                        // effectively final locals.
                        final boolean allSaved = saved;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread; the toast still shows because it is made
                                // before the activity is destroyed.
                                finish();
                                Toast.makeText(AllDeviceVideos.this, allSaved ? "Files Saved" : "Files Not Saved", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
            }else {
                Toast.makeText(this, "Select Video", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts to the UI thread because movefile, which calls this, runs on the worker thread.
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AllDeviceVideos.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the source file after its copy exists, trying DocumentFile when the plain File
     * delete reports failure.
     */
    private void deleteOriginal(int i) {
        File file=new File(items.get(i).getPath());
        Boolean deleted =file.delete();
        if (!deleted){
        if (DocumentFile.fromFile(new File(items.get(i).getPath())).delete()){
            Log.d("SDCARD","YESSSSS");
        }else {
            Log.d("SDCARD","NOO NOOO");
        }}else {
            Log.d("SDCARD","NOOOOOOO");
        }
        // Asks the media scanner to rescan the old path so MediaStore drops the deleted video.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Log.d("FileDelete",""+deleted);
    }
    @Override
    public void onBackPressed() {
        // Instead of popping the stack, opens AllDeviceImagesAndVideos for the same hidden folder
        // with folderType true and closes this screen.
        startActivity(new Intent(this,AllDeviceImagesAndVideos.class).putExtra("folder",folderName).putExtra("folderType",true));
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
