package com.lorvevik.locker.Images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.locker.Model.GridViewItem;
import com.lorvevik.locker.R;

import java.util.List;

/**
 * Grid of secured folders: each shows its name and the folder image.
 */
public class MyGridAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    List<GridViewItem> Items;

    public MyGridAdapter(Context context, List<GridViewItem> items)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Items = items;
    }

    @Override
    public int getCount()
    {
        return Items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return Items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        if(view == null){
            view = inflater.inflate(R.layout.layout_folder_item, null);
        }
        String path = Items.get(i).getPath();
        ((TextView) view.findViewById(R.id.foldername)).setText(path.substring(path.lastIndexOf("/") + 1));
        ((ImageView) view.findViewById(R.id.imageView)).setImageResource(R.drawable.folder);
        return view;
    }
}
