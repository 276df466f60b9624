/*
 * Adapts a list of GridViewItem entries to grid cells. Each cell shows the text after the last
 * slash of the item's path, a Picasso thumbnail requested through the video scheme, a folder
 * marker for directories and a selection overlay. The list is kept by reference, not copied, so
 * later changes to it show up in getCount and getView.
 */
package com.lorvevik.locker.Videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.locker.Classes.VideoRequestHandler;
import com.lorvevik.locker.Model.GridViewItem;
import com.lorvevik.locker.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoGridAdapter extends BaseAdapter {
    List<GridViewItem> items;
    LayoutInflater inflater;
    Picasso picassoInstance ;
    public VideoGridAdapter(Context context, List<GridViewItem> items) {
        // The handler must be registered so Picasso can resolve the "video:" URIs built in
        // getView; the instance is shared with every video grid.
        picassoInstance = VideoRequestHandler.picasso(context);
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /*--- @see android.widget.Adapter#getCount() ---*/
    @Override
    public int getCount() {
        return items.size();
    }

    /*--- @see android.widget.Adapter#getItem(int) ---*/
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /*--- @see android.widget.Adapter#getItemId(int) ---*/
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with the rows whenever the list is
        // reordered.
        return position;
    }

    /*--- @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup) ---*/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still holds the previous item's state, so every call below resets the
        // text, image, folder marker and overlay.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.grid_item, null);
        }
        RelativeLayout folderMark = view.findViewById(R.id.name);
        TextView textView = view.findViewById(R.id.textView);
        // For a path like /media/clips/a.mp4 this shows a.mp4; with no slash, lastIndexOf gives -1
        // and the whole path is shown.
        textView.setText(items.get(position).getPath().substring(items.get(position).getPath().lastIndexOf("/")+1));
        ImageView imageView = view.findViewById(R.id.imageView);
        if (!items.get(position).isDirectory()) {
            folderMark.setVisibility(View.GONE);
            // The URI is the scheme, a colon and the file path; the image is scaled and
            // center-cropped to a 300 by 300 square, with the loading drawable shown until it is
            // ready.
            picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + items.get(position).getPath())
                    .centerCrop()
                    .resize(300, 300)
                    .placeholder(R.drawable.loading)
                    .into(imageView);
        } else {
            folderMark.setVisibility(View.VISIBLE);
            // Folders show a thumbnail of their first video
            picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + items.get(position).getFirstFile())
                    .centerCrop()
                    .resize(300, 300)
                    .placeholder(R.drawable.loading)
                    .into(imageView);
        }
        // Both branches set visibility explicitly so a reused cell never keeps an old selection
        // mark.
        if(items.get(position).getSelected()){
            view.findViewById(R.id.selction).setVisibility(View.VISIBLE);
        }else
            view.findViewById(R.id.selction).setVisibility(View.GONE);
        return view;
    }

}
