/*
 * Binds Note objects to grid cells by reusing the folder item layout. The name slot shows the note
 * text, the count slot shows its date, the image becomes a document icon and the navigation arrow
 * is hidden. The selection overlay follows each note's selection flag, which AllNotes toggles.
 */
package com.lorvevik.locker.Notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.locker.Classes.Note;
import com.lorvevik.locker.R;

import java.util.List;

public class NotesAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    List<Note> Items;

    public NotesAdapter(Context context, List<Note> list) {
        this.Items = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return this.Items.size();
    }

    public Object getItem(int position) {
        return this.Items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int i, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is reset on each call.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.layout_folder_item, null);
        }
        TextView Note = convertView.findViewById(R.id.foldername);
        TextView Note_Date = convertView.findViewById(R.id.imagescount);

        Note.setText(Items.get(i).getDescription());
        Note_Date.setText(Items.get(i).getDate());

        ImageView imageView = convertView.findViewById(R.id.imageView);
        imageView.setPadding(10,10,10,10);
        imageView.setImageResource(R.drawable.doc);

        ImageView next = convertView.findViewById(R.id.nav);
        next.setVisibility(View.GONE);

        RelativeLayout selection = convertView.findViewById(R.id.selection);

        // Both branches are needed because a recycled row may still show the overlay from a
        // previously selected note.
        if (Items.get(i).getSelection()){
            selection.setVisibility(View.VISIBLE);
        }else {
            selection.setVisibility(View.GONE);
        }

        return convertView;
    }
}
