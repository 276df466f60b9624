/*
 * Stores notes in SQLite in two tables of the same shape, one for the real store and one for the
 * decoy. Each public pair of methods only names a table and calls one private load, add, update or
 * delete, so both stores behave alike. Every private method opens the database, runs one statement
 * and closes it again. Callers therefore hold no connection or cursor between calls.
 */
package com.lorvevik.locker.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The notes database. The fake methods work on a second table, the decoy store that the
 * fake login shows.
 */
public class MyDBHandler extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "notes.db";
    private static final String TABLE_NOTES = "Notes";
    private static final String TABLE_FAKE_NOTES = "FakeNotes";

    /**
     * The name is ignored: the handler always opens its own database file.
     */
    public MyDBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, DATABASE_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Both tables are created together on first open, so switching to the fake login always
        // finds its table.
        for (String table : new String[]{TABLE_NOTES, TABLE_FAKE_NOTES}) {
            // AUTOINCREMENT ids are not reused after a delete, and load orders by id, so notes are
            // listed in the order they were added.
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, description TEXT, date TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public List<Note> loadHandler()
    {
        return load(TABLE_NOTES);
    }

    public List<Note> loadFakeHandler()
    {
        return load(TABLE_FAKE_NOTES);
    }

    public void addHandler(Note note)
    {
        add(TABLE_NOTES, note);
    }

    public void addFakeHandler(Note note)
    {
        add(TABLE_FAKE_NOTES, note);
    }

    public boolean updateHandler(Note note)
    {
        return update(TABLE_NOTES, note);
    }

    public boolean updateFakeHandler(Note note)
    {
        return update(TABLE_FAKE_NOTES, note);
    }

    public void deleteHandler(int id)
    {
        delete(TABLE_NOTES, id);
    }

    public void deleteFakeHandler(int id)
    {
        delete(TABLE_FAKE_NOTES, id);
    }

    private List<Note> load(String table)
    {
        List<Note> notes = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The projection fixes the column positions 0, 1 and 2 that the loop reads, and "id" sorts
        // ascending, oldest note first.
        Cursor cursor = db.query(table, new String[]{"id", "description", "date"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            Note note = new Note();
            note.setId(cursor.getInt(0));
            note.setDescription(cursor.getString(1));
            note.setDate(cursor.getString(2));
            notes.add(note);
        }
        cursor.close();
        db.close();
        return notes;
    }

    // The date is stamped here; the caller sets only the description.
    private void add(String table, Note note)
    {
        ContentValues values = new ContentValues();
        values.put("description", note.getDescription());
        // The note is stamped with the day, the short month, the year and a 12-hour time with
        // AM/PM, in the device locale. The stamp is stored as text.
        values.put("date", new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date()));
        SQLiteDatabase db = getWritableDatabase();
        // The note's own id is ignored. SQLite assigns the new row's id, and this method does not
        // write it back to the note.
        db.insert(table, null, values);
        db.close();
    }

    private boolean update(String table, Note note)
    {
        ContentValues values = new ContentValues();
        // Only the description is written, so the date keeps its creation stamp through every
        // edit.
        values.put("description", note.getDescription());
        SQLiteDatabase db = getWritableDatabase();
        // Returns true when a row with that id existed. An unknown id changes nothing and returns
        // false.
        boolean updated = db.update(table, values, "id = ?", new String[]{String.valueOf(note.getId())}) > 0;
        db.close();
        return updated;
    }

    private void delete(String table, int id)
    {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting an id that does not exist changes nothing and reports nothing.
        db.delete(table, "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }
}
