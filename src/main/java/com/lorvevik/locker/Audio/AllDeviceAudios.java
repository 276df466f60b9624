/*
 * Lists every audio file the MediaStore reports on external storage in a grid and lets the user
 * toggle a selection by tapping. On the lock button it copies each selected file into a chosen
 * folder under the app's data directory, then removes the original. The folder name comes from the
 * "folder" intent extra. The parent directory depends on whether the fake login is active, which
 * keeps the real and fake vaults apart. Selected grid positions are kept in ids and index straight
 * into Items, which the adapter shares, so Items must not be reordered while a selection exists.
 */
package com.lorvevik.locker.Audio;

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

public class AllDeviceAudios extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
    Toolbar toolbar;
    GridView gridView;
    ImageView Add;
    AudioAdapter Adapter;
    List<GridViewItem> Items;
    /**
     * Grid positions the user has selected, in tap order; each value is an index into Items.
     */
    private List<Integer> ids;
    /**
     * FoldertoMove is the target folder name from the launching intent; Subpath is "FakeAudios"
     * under a fake login and ".Audios" otherwise.
     */
    private String FoldertoMove, Subpath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_device_audios);
        // init must run first because gettingDeviceAudios fills Items and notifies Adapter, both
        // of which init creates.
        init();
        gettingDeviceAudios();

        Add.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    private void init()
    {
        toolbar = findViewById (R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Audios");
        FoldertoMove = getIntent().getStringExtra("folder");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        gridView = findViewById (R.id.gridView);
        Add = findViewById (R.id.lock);
        ids = new ArrayList<>();
        Items = new ArrayList<>();
        // The adapter holds this same list instance, so adding to Items and calling
        // notifyDataSetChanged is enough to refresh the grid.
        Adapter = new AudioAdapter(this, Items);
        gridView.setAdapter(Adapter);

        if(Preference.getFakeLogin()){
            Subpath = "FakeAudios";
        }else{
            Subpath = ".Audios";
        }
    }

    private void gettingDeviceAudios()
    {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME };

        Cursor cur =getContentResolver().query(uri, projection, null, null,null);
        try
        {
            // With no rows, reading the first row throws and the catch leaves Items empty; the
            // finally block still closes the cursor.
            cur.moveToFirst();
            do
            {
                // Each item takes the absolute file path from DATA as its path and starts
                // unselected; DISPLAY_NAME goes into setFirstFile, which the adapter shows as the
                // label.
                GridViewItem item = new GridViewItem(cur.getString(cur.getColumnIndexOrThrow(projection[0])), false, null);
                item.setFirstFile(cur.getString(cur.getColumnIndexOrThrow(projection[1])));
                Items.add(item);
                Log.d("AudioData", cur.getString(cur.getColumnIndexOrThrow(projection[0])));
                Log.d("AudioAlbum", cur.getString(cur.getColumnIndexOrThrow(projection[1])));
            }while (cur.moveToNext());
            Adapter.notifyDataSetChanged();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cur != null) cur.close();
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
            if(ids.size() > 0){
                Toast.makeText(this, "Please wait files are saving", Toast.LENGTH_SHORT).show();
                // One failed copy sets secured to false, so the final toast reports the whole
                // batch as not secured even if other files were moved.
                boolean secured = true;
                for(int i = 0; i < ids.size(); i++){
                    // An original is deleted only once its copy is made
                    if(movefile(ids.get(i))){
                        deleteOriginal(ids.get(i));
                    }else{
                        secured = false;
                    }
                }
                Toast.makeText(this, secured ? "File(s) are Secured" : "File(s) are not Secured", Toast.LENGTH_SHORT).show();
                // The screen closes after every attempt, so the selection is not kept for a retry.
                AllDeviceAudios.this.finish();
            }else{
                Toast.makeText(this, "Select File ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void deleteOriginal(Integer pos)
    {
        // A plain File delete is tried first, and DocumentFile is used only when that fails.
        File file = new File(Items.get(pos).getPath());
        Boolean deleted = file.delete();
        if (!deleted)
        {
            DocumentFile documentFile = DocumentFile.fromFile(new File(Items.get(pos).getPath()));
            if (documentFile.delete()) {
                Log.d("SDCARD", "YESSSSS");
            } else {
                Log.d("SDCARD", "NOO NOOO");
            }

        } else {
            Log.d("SDCARD", "NOOOOOOO");
        }
        // Asks the media scanner to rescan the old path so the media index reflects the removed
        // file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // A tap toggles three things together: the item's selected flag, the overlay on the tapped
        // view, and the position's presence in ids.
        if(Items.get(i).getSelected()){
            // indexOf finds where position i sits in ids and remove(int) drops that slot; passing
            // i directly would remove by index rather than by value.
            ids.remove(ids.indexOf(i));
            view.findViewById(R.id.selection).setVisibility(View.GONE);
            Items.get(i).setSelected(false);
        }else{
            ids.add(i);
            view.findViewById(R.id.selection).setVisibility(View.VISIBLE);
            Items.get(i).setSelected(true);
        }
    }

    private boolean movefile(Integer pos)
    {
        // The target is external storage + /Android/data/<app package>/ + Subpath + / +
        // FoldertoMove, e.g. ending in .Audios/Work for a normal login.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.lorvevik.locker/" + Subpath + "/" + FoldertoMove);
        Log.d("Tryy", file.getAbsolutePath());
        try {
            if(file.exists()){
                CopyFileToNewDirectory(pos, file.getAbsolutePath());
                return true;
            }else{
                // When the target is missing, the app directory and then the Subpath directory are
                // created one level at a time, and the method retries itself; any failed mkdir
                // falls through to return false.
                if(!new File(Environment.getExternalStorageDirectory() + "/Android/data/com.lorvevik.locker").exists()){
                    if(new File(Environment.getExternalStorageDirectory() + "/Android/data/com.lorvevik.locker").mkdir()){
                        if(!new File(Environment.getExternalStorageDirectory() + "/Android/data/com.lorvevik.locker/" + Subpath).exists()){
                            if(new File(Environment.getExternalStorageDirectory() + "/Android/data/com.lorvevik.locker/" + Subpath).mkdir()){
                                return movefile(pos);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void CopyFileToNewDirectory(Integer pos, String path) throws IOException
    {
        File from = new File(Items.get(pos).getPath());
        // The substring keeps the leading slash of the name, so /sdcard/Music/song.mp3 becomes
        // path + "//song.mp3.lock", which File normalises to a single slash.
        File to = new File(path + "/" + Items.get(pos).getPath().substring(Items.get(pos).getPath().lastIndexOf("/")) + ".lock");
        // try-with-resources closes both streams even if a read or write throws; the IOException
        // then reaches movefile, which returns false so the original is kept.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to))
        {
            // Copy the bits from in stream to out stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each write copies only the
            // len bytes actually read.
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
        }
    }
}
