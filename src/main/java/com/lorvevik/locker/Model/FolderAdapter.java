/*
 * Feeds a list of FolderModel entries into an AdapterView, one row per folder showing its bucket
 * name, a thumbnail of its first file and a count label. The constructor fixes whether thumbnails
 * are video frames, loaded through a Picasso instance from VideoRequestHandler, or image files,
 * loaded through the shared Picasso instance. getView then chooses between the two on every call.
 */
package com.lorvevik.locker.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.locker.Classes.VideoRequestHandler;
import com.lorvevik.locker.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class FolderAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    List<FolderModel> items;
    Picasso picassoInstance;
    /**
     * Unboxed in the constructor and in getView, so a null passed as video throws there.
     */
    Boolean isVideoFolder = false;

    public FolderAdapter(Context context, List<FolderModel> list, Boolean video)
    {
        this.items = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isVideoFolder = video;
        if (isVideoFolder){
            // Built only for video folders, and getView reads it only when the flag is set, so for
            // image folders it stays null.
            picassoInstance = VideoRequestHandler.picasso(context);
        }

    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip inflation, so every view below is rewritten on each call to
            // replace the previous folder's data.
            convertView = this.inflater.inflate(R.layout.layout_folder_item, null);
        }
        ((TextView) convertView.findViewById(R.id.foldername)).setText(this.items.get(i).getBucketName());
        ImageView thumbnail = convertView.findViewById(R.id.imageView);
        // Video paths get the VideoRequestHandler scheme prefix so its Picasso instance handles
        // them; for example "/x/a.mp4" is loaded as SCHEME_VIDEO + ":/x/a.mp4". Both branches
        // center-crop to 300x300 but use different placeholders.
        if (isVideoFolder){
            // Trigger the download of the URL asynchronously into the image view.
            picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + this.items.get(i).getFirstImage())
                    .centerCrop()
                    .resize(300, 300)
                    .placeholder(R.drawable.gallery)
                    .into(thumbnail);
        }else {
            Picasso.get()
                    .load(new File(this.items.get(i).getFirstImage()))
                    .centerCrop()
                    .resize(300, 300)
                    .placeholder(R.drawable.folder)
                    .into(thumbnail);
        }
        ((TextView) convertView.findViewById(R.id.imagescount)).setText(this.items.get(i).getCount() + " Image(s)");
        return convertView;
    }
}
