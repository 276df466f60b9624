/*
 * Screen for writing a new note or changing an existing one, chosen by the isUpdate intent extra.
 * init reads the extras and, for an update, fills the text and date views. The save button then
 * routes to addNote or UpdateNote. Both write through MyDBHandler into the fake or the regular
 * store, depending on Preference.getFakeLogin().
 */
package com.lorvevik.locker.Notes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevik.locker.Classes.MyDBHandler;
import com.lorvevik.locker.Classes.Note;
import com.lorvevik.locker.Classes.Preference;
import com.lorvevik.locker.R;

public class AddEditNote extends AppCompatActivity implements View.OnClickListener
{
    Toolbar toolbar;
    ImageView Save, Edit,Delete,SelectAll,Recover;
    TextView Date;
    LinearLayout Llt_date;
    /**
     * Stays 0 for new notes; for updates it comes from the id extra (0 if missing) and picks the
     * row UpdateNote changes.
     */
    int Note_ID = 0;
    Boolean isUpdate;
    EditText Notee;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_note);
        init();
        Save.setOnClickListener(this);
    }

    private void init()
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Date = findViewById(R.id.date);
        Llt_date = findViewById(R.id.llt_date);
        Notee = findViewById(R.id.note);
        // The save action reuses the lock icon view, which is the only view onCreate wires to this
        // activity's click handler.
        Save = findViewById(R.id.lock);
        Edit = findViewById(R.id.edit);
        Delete = findViewById(R.id.delete);
        SelectAll = findViewById(R.id.selectall);
        isUpdate = getIntent().getBooleanExtra("isUpdate",false);
        if (isUpdate){
            getSupportActionBar().setTitle("Update Note");
            // The date row is shown only when editing, because UpdateNote sends its text back with
            // the note.
            Llt_date.setVisibility(View.VISIBLE);
            Notee.setText(getIntent().getStringExtra("note"));
            Date.setText(getIntent().getStringExtra("date"));
            Note_ID = getIntent().getIntExtra("id",0);
        }else {
            getSupportActionBar().setTitle("New Note");
        }
    }

    private void addNote()
    {
        MyDBHandler dbHandler = new MyDBHandler(AddEditNote.this, null, null, 1);

        Note note = new Note();
        // The text is trimmed, so surrounding spaces are not stored; no date or id is set on the
        // note here.
        note.setDescription(Notee.getText().toString().trim());

        if (Preference.getFakeLogin()){
            dbHandler.addFakeHandler(note);
        }else {
// Adding Note to database.
            dbHandler.addHandler(note);
        }
        // finish() only schedules the close, so the toast shown after it still appears.
        finish();
        Toast.makeText(AddEditNote.this, "Note Added Successfully", Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onClick(View view)
    {
        if (view.getId()==R.id.lock)
        {
            if (isUpdate){
                UpdateNote();
            }else {
                addNote();
            }
        }
    }

    private void UpdateNote() {

        MyDBHandler dbHandler = new MyDBHandler(AddEditNote.this, null, null, 1);

        Note note = new Note();
        note.setDescription(Notee.getText().toString().trim());
        // Read back from the view that init filled, so the note keeps the date it arrived with.
        note.setDate(Date.getText().toString().trim());
        note.setId(Note_ID);

        // The screen closes only if the handler reports success; otherwise it stays open with the
        // text intact and no message.
        if (Preference.getFakeLogin()){
            if (dbHandler.updateFakeHandler(note)){
                finish();
                Toast.makeText(AddEditNote.this, "Note Updated", Toast.LENGTH_SHORT).show();
            }
        }else {
// Updating Note in database.
            if (dbHandler.updateHandler(note)){
                finish();
                Toast.makeText(AddEditNote.this, "Note Updated", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
