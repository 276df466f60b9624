/*
 * Binds the activity's list of audio items to a grid, showing each entry's display name with a
 * fixed headphone icon and a selection overlay that mirrors the item's selected flag.
 */
package com.lorvevik.locker.Audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.locker.Model.GridViewItem;
import com.lorvevik.locker.R;

import java.util.List;

public class AudioAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    List<GridViewItem> Items;

    public AudioAdapter(Context context, List<GridViewItem> items)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference, so changes the activity makes appear after
        // notifyDataSetChanged.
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
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // A recycled row is reused when given; every field is set again below because a recycled
        // view still carries the previous item's state.
        if(view == null){
            view = inflater.inflate(R.layout.layout_folder_item, null);
        }
        TextView name = view.findViewById (R.id.foldername);
        name.setText(Items.get(i).getFirstFile());
        ImageView image = view.findViewById (R.id.imageView);
        image.setPadding(10, 10, 10, 10);
        image.setImageResource(R.drawable.headphone);
        // The nav element of the shared folder layout is hidden for audio entries.
        view.findViewById(R.id.nav).setVisibility(View.GONE);
        RelativeLayout selection = view.findViewById(R.id.selection);
        if(Items.get(i).getSelected()){
            selection.setVisibility(View.VISIBLE);
        }else{
            selection.setVisibility(View.GONE);
        }
        return view;
    }
}
