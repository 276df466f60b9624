/*
 * Lists stored notes in a grid and manages a selection mode for deleting them. loadNotes pulls
 * notes from the fake or regular store, depending on Preference.getFakeLogin(), and rebuilds the
 * adapter. It runs on create and again on every resume, so returning from AddEditNote shows the
 * changes. Outside selection mode, tapping a note opens it in AddEditNote. The edit button sets
 * isUpdate and swaps the toolbar icons; after that, taps toggle each note's selection flag while
 * ids records the chosen grid positions. Delete, select-all and the home arrow all act on that
 * shared state.
 */
package com.lorvevik.locker.Notes;

import android.content.Intent;
import android.os.Bundle;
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
import com.lorvevik.locker.Classes.MyDBHandler;
import com.lorvevik.locker.Classes.Note;
import com.lorvevik.locker.Classes.Preference;
import com.lorvevik.locker.R;

import java.util.ArrayList;
import java.util.List;

public class AllNotes extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
    GridView gridView;
    NotesAdapter Adapter;
    List<Note> Items;
    ImageView Add, Edit,Recover, Delete, SelectAll;
    String Folder;
    Toolbar toolbar;
    /**
     * True while in selection mode; it decides whether a grid tap toggles selection or opens the
     * note, and what the home arrow does.
     */
    Boolean isUpdate = false;
    /**
     * Holds grid positions of selected notes, not note ids; they index into Items and only hold
     * until the next reload.
     */
    private List<Integer> ids = new ArrayList<>();
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notes);
        init();

        loadNotes();

        gridView.setOnItemClickListener(this);
        Add.setOnClickListener(this);
        SelectAll.setOnClickListener(this);
        Delete.setOnClickListener(this);
        Edit.setOnClickListener(this);

    }

    private void init()
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Items = new ArrayList<>();

        gridView = findViewById(R.id.gridView);
        Add = findViewById(R.id.lock);
        Edit = findViewById(R.id.edit);
        Recover = findViewById(R.id.recover);
        Delete = findViewById(R.id.delete);
        SelectAll = findViewById(R.id.selectall);

        mInterstitialAd = new InterstitialAd(this);
        // The interstitial is requested once here and shown in onResume if it has loaded by then.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Inter_Ads));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadNotes()
    {
        Items.clear();
        ids.clear();
        MyDBHandler dbHandler = new MyDBHandler(AllNotes.this, null, null, 1);

        Log.d("BeforeItems",Items.size()+"");

        if (Preference.getFakeLogin()){
            // Items is replaced by the handler's list rather than filled, which is why a new
            // adapter is built below to bind it.
            Items = dbHandler.loadFakeHandler();
        }else {
            Items = dbHandler.loadHandler();
        }
        Log.d("AfterItems",Items.size()+"");

        for (int i=0;i<Items.size();i++)
        {
            Log.d("ItemsNotes",Items.get(i).getDescription());
        }
        // An empty result only adds a toast; the empty adapter is still set, so the grid is
        // cleared.
        if (Items.size()==0){
            Toast.makeText(AllNotes.this, "No Note(s) Added yet", Toast.LENGTH_SHORT).show();
        }
        Adapter = new NotesAdapter(this, Items);
        gridView.setAdapter(Adapter);
        Log.d("Items",Adapter.getCount()+"");
    }

    private void deleteNote(int Id)
    {
        MyDBHandler dbHandler = new MyDBHandler(AllNotes.this, null, null, 1);

        // Deletes by note id from the same store the list was loaded from.
        if (Preference.getFakeLogin())
        {
            dbHandler.deleteFakeHandler(Id);

        }else {
            dbHandler.deleteHandler(Id);
        }

    }

    @Override
    public void onClick(View view)
    {
        if (view.getId()==R.id.lock){
            Intent i = new Intent(AllNotes.this,AddEditNote.class);
            // With isUpdate false, AddEditNote opens blank and inserts on save.
            i.putExtra("isUpdate",false);
            startActivity(i);
        }else if (view.getId()==R.id.edit){
            isUpdate = true;
            Add.setVisibility(View.GONE);
            Edit.setVisibility(View.GONE);
            Delete.setVisibility(View.VISIBLE);
            SelectAll.setVisibility(View.VISIBLE);
        }
        else if (view.getId()==R.id.delete){
            // With nothing selected, the tap does nothing and selection mode stays on.
            if (ids.size()>0)
            {
                for (int i=0;i<ids.size();i++)
                {
                    // Each position is mapped to its note's id before deleting; for example,
                    // positions [0, 2] delete the ids of the first and third notes.
                    int id = Items.get(ids.get(i)).getId();
                    deleteNote(id);
                }
                // Positions refer to the old list; loadNotes below clears them with the reload.
                Toast.makeText(AllNotes.this, "Note(s) Deleted", Toast.LENGTH_SHORT).show();
                loadNotes();
                Add.setVisibility(View.VISIBLE);
                Edit.setVisibility(View.VISIBLE);
                Delete.setVisibility(View.GONE);
                SelectAll.setVisibility(View.GONE);
                isUpdate = false;
            }
        }
        else if (view.getId()==R.id.selectall){
            // Cleared first, so pressing select all twice does not add each position twice.
            ids.clear();
            for (int i=0;i<Items.size();i++)
            {
                Items.get(i).setSelection(true);
                ids.add(i);
            }
            Adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        if (isUpdate){
            if (Items.get(i).getSelection()){
                Items.get(i).setSelection(false);
                // indexOf finds where position i sits in ids, and remove(int) drops that slot; for
                // example, with ids [3, 1] and i = 1 it removes index 1, leaving [3].
                ids.remove(ids.indexOf(i));
                // The tapped row is updated directly, and the note's flag keeps it correct when
                // the adapter redraws.
                view.findViewById(R.id.selection).setVisibility(View.GONE);
            }else {
                Items.get(i).setSelection(true);
                ids.add(i);
                view.findViewById(R.id.selection).setVisibility(View.VISIBLE);
            }
        }else {
            Intent new_intent = new Intent(this, AddEditNote.class);
            new_intent.putExtra("isUpdate",true);
            // The note's text, date and id travel as extras that AddEditNote reads in init.
            new_intent.putExtra("note",Items.get(i).getDescription());

            new_intent.putExtra("date",Items.get(i).getDate());
            new_intent.putExtra("id",Items.get(i).getId());
            startActivity(new_intent);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadNotes();
        // Checked on every resume, so an ad shows whenever one is loaded at that moment.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "Interstitial is not ready yet");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

            // In selection mode the home arrow leaves the mode, and its selection, instead of closing the screen.
            if (isUpdate) {
                isUpdate = false;
                Add.setVisibility(View.VISIBLE);
                Edit.setVisibility(View.VISIBLE);
                Delete.setVisibility(View.GONE);
                SelectAll.setVisibility(View.GONE);
                // Reloading replaces the notes and clears ids, discarding the selection made
                // during the mode.
                loadNotes();
            }else {
                onBackPressed();
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
