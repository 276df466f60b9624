/*
 * Shows the hidden videos inside one secured folder and lets the user delete them or move them
 * back to shared storage. The folder name arrives as the "path" extra and is appended to the
 * FakeVideos or .Videos root picked by the fake-login preference. Selection only works in edit
 * mode, set by isUpdating, and picked positions are kept in ids. Delete and recover act on those
 * positions, then reload the list from disk and clear ids. The list is also rebuilt and a loaded
 * interstitial ad shown on every resume.
 */
package com.lorvevik.locker.Videos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorvevik.locker.AllDeviceImagesAndVideos;
import com.lorvevik.locker.Classes.Preference;
import com.lorvevik.locker.Model.GridViewItem;
import com.lorvevik.locker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SecuredVideos extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    ImageView AddFolder,Edit,Recover,Delete;
    ImageView SelectAll;
    /**
     * True while in edit mode; taps select items only when it is set, and the home button leaves
     * edit mode rather than going back.
     */
    Boolean isUpdating=false;
    VideoGridAdapter adapter;
    List<GridViewItem> Items;
    GridView gridView;
    Toolbar toolbar;
    /**
     * Name of the secured folder, also used as the toolbar title and passed on when adding more
     * videos.
     */
    String Folder;
    String path;
    private InterstitialAd mInterstitialAd;
    /**
     * Positions into Items of the selected entries; they are valid only until the next reload.
     */
    private List<Integer> ids;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secured_videos);
        init();
        gettingSecureVideos();
        gridView.setOnItemClickListener(this);
        AddFolder.setOnClickListener(this);
        Edit.setOnClickListener(this);
        Recover.setOnClickListener(this);
        Delete.setOnClickListener(this);
        SelectAll.setOnClickListener(this);
    }

    private void gettingSecureVideos() {
        Items.clear();
        Log.d("Path",path);
        // A null result, when the folder is missing or unreadable, shows a toast and leaves the
        // list cleared but the adapter is not notified.
        File []files=new File(path).listFiles();
        if (files!=null){
            for (File file:files){
                if (file.isDirectory()){
                    Items.add(new GridViewItem(file.getAbsolutePath(),true,null));
                }else {
                    Log.d("FilePath",file.getAbsolutePath());
                    Items.add(new GridViewItem(file.getAbsolutePath(),false,null));
                }
            }
            adapter.notifyDataSetChanged();
        }else {
            Toast.makeText(this, "No File is Secuured", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        ids=new ArrayList<>();
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only the folder name is passed in; the full path is built at the end of init.
        Folder=getIntent().getStringExtra("path");
        getSupportActionBar().setTitle(Folder);
        AddFolder=findViewById(R.id.lock);
        Edit=findViewById(R.id.edit);
        gridView=findViewById(R.id.gridView);
        Recover=findViewById(R.id.recover);
        Delete=findViewById(R.id.delete);
        SelectAll=findViewById(R.id.selectall);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Inter_Ads));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        Items=new ArrayList<>();
        adapter=new VideoGridAdapter(this,Items);
        gridView.setAdapter(adapter);
        if (Preference.getFakeLogin()){
            path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.lorvevik.locker/FakeVideos/";
        }else {
            path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.lorvevik.locker/.Videos/";
        }
        // The root ends with "/", so Folder "Trip" gives ".../.Videos/Trip".
        path=path+Folder;
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.lock){
            // Opens the device picker for this folder; folderType true is passed, the same flag
            // AllDeviceVideos sends back when it returns there.
            Intent intent=new Intent(this,AllDeviceImagesAndVideos.class);
            intent.putExtra("folder",Folder);
            intent.putExtra("folderType",true);
            startActivity(intent);
        }else if (view.getId()==R.id.edit){
            {
                isUpdating=true;
                Recover.setVisibility(View.VISIBLE);
                Delete.setVisibility(View.VISIBLE);
                SelectAll.setVisibility(View.VISIBLE);
                Edit.setVisibility(View.GONE);
                AddFolder.setVisibility(View.GONE);
            }
        }else if (view.getId()==R.id.delete){
            if (ids.size()>0){
                boolean deleted=true;
                for (int i=0;i<ids.size();i++){
                    // &= still calls deleteFile for every entry, so one failure does not stop the
                    // rest, and deleted ends false if any delete failed.
                    deleted&=deleteFile(ids.get(i));
                    // Items is not reloaded until the last entry is handled, so the stored
                    // positions still match the list during the loop.
                    if (i==ids.size()-1){
                        gettingSecureVideos();
                        Toast.makeText(this, deleted ? "File's Deleted Successfully" : "File's Not Deleted", Toast.LENGTH_SHORT).show();
                    }
                }
                // indices refer to the old list
                ids.clear();
            }else {
                Toast.makeText(this, "Selecte a file first", Toast.LENGTH_SHORT).show();
            }
        }else if (view.getId()==R.id.recover){
            if (ids.size()>0){
                for (int i=0;i<ids.size();i++) {
                    // Each call moves the file out of the hidden folder, and the list is reloaded
                    // only after the last one.
                    movefile(ids.get(i));
                    if (i==ids.size()-1){
                        gettingSecureVideos();
                      Toast.makeText(this, "File Recovered Successfully", Toast.LENGTH_SHORT).show();
                    }
                }
                // indices refer to the old list
                ids.clear();
            }else {
                Toast.makeText(this, "Selecte a file first", Toast.LENGTH_SHORT).show();
            }
        }else if (view.getId()==R.id.selectall){
            // Replaces any earlier picks so each position is listed once, and turns on edit mode.
            ids.clear();
            isUpdating=true;
            for (int i=0;i<Items.size();i++){
                Items.get(i).setSelected(true);
                ids.add(i);
            }
            // A full refresh is needed here because the selection overlays of every visible cell
            // change at once.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Outside edit mode taps do nothing.
        if (isUpdating){
        if (Items.get(i).getSelected()){
            removeIndex(i);
            view.findViewById(R.id.selction).setVisibility(View.GONE);
            Items.get(i).setSelected(false);
        }else{
            ids.add(i);
            view.findViewById(R.id.selction).setVisibility(View.VISIBLE);
            Items.get(i).setSelected(true);
        }}
    }
    /**
     * indexOf finds the slot holding position i, and remove(int) drops that slot rather than
     * treating i as a value.
     */
    private void removeIndex(int i) {
        ids.remove(ids.indexOf(i));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so the list is read twice on first start; it also picks up
        // files added on the device picker screen.
        gettingSecureVideos();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In edit mode the home button leaves edit mode, unselects every item and restores the
        // toolbar buttons without leaving the screen.
        if (item.getItemId() == android.R.id.home && isUpdating){
            isUpdating=false;
            AddFolder.setVisibility(View.VISIBLE);
            Edit.setVisibility(View.VISIBLE);
            Recover.setVisibility(View.GONE);
            Delete.setVisibility(View.GONE);
            SelectAll.setVisibility(View.GONE);
            for (int i=0;i<Items.size();i++){
                Items.get(i).setSelected(false);
            }
            ids.clear();
            adapter.notifyDataSetChanged();
        }else if (item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Ensures DCIM/HiddenTouch exists, creating it if needed and calling itself again, then moves
     * the file there; IOExceptions are only logged.
     */
    private void movefile(Integer index) {
        Log.d("Directory","Creating");
        // mkdir makes only this last level, so the DCIM folder must already exist for creation to
        // work.
        File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/HiddenTouch/");
        if (file.exists()){
            Log.d("Directory","Exist");
            try {
                MoveFileToNewDirectory(index,file.getAbsolutePath());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            if (file.mkdir()){
                Log.d("Directory","Created");
                movefile(index);
            }else {
                Log.d("Directory","Not Created");
            }
        }
    }
    // Moves the file back out and strips its last extension
    private void MoveFileToNewDirectory(int index,String destDir) throws IOException {
        Log.d("Directory","Moving File");
        File sourceFile = new File(Items.get(index).getPath());
        String fileName=Items.get(index).getPath().substring((Items.get(index).getPath().lastIndexOf("/")+1));
        Log.d("Directory",Items.get(index).getPath());
        Log.d("Directory",fileName);
        // Only the text after the last dot is removed, so "a.mp4.lock" becomes "a.mp4", restoring
        // the name from before it was hidden.
        File destFile = new File(destDir + "/" + fileName.substring(0,fileName.lastIndexOf(".")));
        if (sourceFile.renameTo(destFile)) {
            // The media scanner is told about the new path so the restored video appears in
            // galleries again.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
        } else {
            Toast.makeText(this, "Error while moving file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the file at Items[index] and reports whether File.delete succeeded; no other way of
     * deleting is tried.
     */
    private boolean deleteFile(int index) {
        File file = new File(Items.get(index).getPath());
        return file.delete();
    }
}
