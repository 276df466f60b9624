/*
 * Reuses AudioAdapter's row layout and binding, then overwrites the parts that differ for a
 * folder: the label, the icon and the nav view. The label is the path's last segment, so an item
 * at ".../.Audios/Songs" shows "Songs". A path with no slash shows in full, because lastIndexOf
 * returns -1 and substring then starts at 0.
 */
package com.lorvevik.locker.Images;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.locker.Audio.AudioAdapter;
import com.lorvevik.locker.Model.GridViewItem;
import com.lorvevik.locker.R;

import java.util.List;

/**
 * Grid of secured folders: the audio rows, each showing its folder's name and the folder image.
 */
public class MyGridAdapter extends AudioAdapter
{
    public MyGridAdapter(Context context, List<GridViewItem> items)
    {
        super(context, items);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // AudioAdapter's binding runs first, so the settings below win over whatever it set.
        view = super.getView(i, view, viewGroup);
        String path = ((GridViewItem) getItem(i)).getPath();
        ((TextView) view.findViewById(R.id.foldername)).setText(path.substring(path.lastIndexOf("/") + 1));
        ((ImageView) view.findViewById(R.id.imageView)).setImageResource(R.drawable.folder);
        // Set on every bind, because a recycled row can come back with any visibility.
        view.findViewById(R.id.nav).setVisibility(View.VISIBLE);
        return view;
    }
}
