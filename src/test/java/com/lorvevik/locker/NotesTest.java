/*
 * Exercises the notes screens through their buttons and checks the database directly: adding,
 * editing, multi-select deleting, and the separate fake table. One ActivityController per test
 * backs AllNotes. add() pauses and resumes it after each save, replaying the return from the
 * editor before the list is read. stored() opens its own MyDBHandler on the real table, so what
 * the screens show can be compared with what was written.
 */
package com.lorvevik.locker;

import static com.lorvevik.locker.Screens.click;
import static com.lorvevik.locker.Screens.next;
import static com.lorvevik.locker.Screens.tap;
import static com.lorvevik.locker.Screens.toast;
import static com.lorvevik.locker.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvevik.locker.Classes.MyDBHandler;
import com.lorvevik.locker.Classes.Note;
import com.lorvevik.locker.Notes.AddEditNote;
import com.lorvevik.locker.Notes.AllNotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest
{
    /**
     * JUnit creates a new instance for each test, so each test gets its own controller.
     */
    private final ActivityController<AllNotes> controller = Robolectric.buildActivity(AllNotes.class);

    private AllNotes open()
    {
        // setup runs create, start and resume. Each test calls open once, before any add.
        return controller.setup().get();
    }

    /** Adds a note as a person does: AllNotes' add button, then AddEditNote's save. */
    private void add(AllNotes notes, String text)
    {
        click(notes, R.id.lock);
        AddEditNote edit = next(notes, AddEditNote.class);
        type(edit, R.id.note, text);
        click(edit, R.id.lock);
        assertTrue(edit.isFinishing());
        // Pausing and resuming AllNotes replays the return from AddEditNote, so the list read next
        // includes the saved note.
        controller.pause().resume();
    }

    private static List<String> listed(AllNotes notes)
    {
        GridView grid = notes.findViewById(R.id.gridView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            texts.add(((Note) grid.getAdapter().getItem(i)).getDescription());
        }
        return texts;
    }

    private static List<Note> stored()
    {
        // MyDBHandler ignores the null name and opens notes.db itself, so this reads the same real
        // table the app writes.
        return new MyDBHandler(RuntimeEnvironment.getApplication(), null, null, 1).loadHandler();
    }

    @Test
    public void addedNotesAreListedWithTheirDates()
    {
        AllNotes notes = open();
        assertEquals("No Note(s) Added yet", toast());
        add(notes, "Buy milk");
        // The surrounding spaces are trimmed before saving, so this note is listed as "Call Ann".
        add(notes, " Call Ann ");

        assertEquals(List.of("Buy milk", "Call Ann"), listed(notes));
        GridView grid = notes.findViewById(R.id.gridView);
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Call Ann", ((TextView) row.findViewById(R.id.foldername)).getText().toString());
        // MyDBHandler.add sets the date from the current time, so the test checks only that it is
        // shown, not its value.
        assertFalse(((TextView) row.findViewById(R.id.imagescount)).getText().toString().isEmpty());
    }

    @Test
    public void editedNoteKeepsItsIdAndDate()
    {
        AllNotes notes = open();
        add(notes, "Buy milk");
        Note before = stored().get(0);

        tap(notes, 0);
        AddEditNote edit = next(notes, AddEditNote.class);
        assertEquals("Buy milk", ((EditText) edit.findViewById(R.id.note)).getText().toString());
        // The editor shows the stored creation date. Saving keeps it, because update writes only
        // the description.
        assertEquals(before.getDate(), ((TextView) edit.findViewById(R.id.date)).getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.llt_date).getVisibility());
        type(edit, R.id.note, "Buy oat milk");
        click(edit, R.id.lock);
        assertEquals("Note Updated", toast());

        Note after = stored().get(0);
        assertEquals(1, stored().size());
        assertEquals(before.getId(), after.getId());
        assertEquals("Buy oat milk", after.getDescription());
        assertEquals(before.getDate(), after.getDate());
    }

    @Test
    public void selectedNotesAreDeleted()
    {
        AllNotes notes = open();
        add(notes, "one");
        add(notes, "two");
        add(notes, "three");

        click(notes, R.id.edit);
        tap(notes, 0);
        // Leaving edit mode through Up must clear the earlier selection. Had row 0 stayed
        // selected, the next tap would deselect it and "one" would survive.
        shadowOf(notes).clickMenuItem(android.R.id.home);
        click(notes, R.id.edit);
        // Delete with nothing selected keeps edit mode open, with the delete button still shown.
        click(notes, R.id.delete);
        assertEquals(View.VISIBLE, notes.findViewById(R.id.delete).getVisibility());
        tap(notes, 0);
        tap(notes, 1);
        // The second tap on row 1 turns it back off, so rows 0 and 2 ("one" and "three") are
        // deleted and only "two" remains.
        tap(notes, 1);
        tap(notes, 2);
        click(notes, R.id.delete);
        assertEquals("Note(s) Deleted", toast());
        assertEquals(List.of("two"), listed(notes));
        assertEquals(1, stored().size());
        // A delete ends edit mode and hides the button again.
        assertEquals(View.GONE, notes.findViewById(R.id.delete).getVisibility());

        click(notes, R.id.edit);
        // Select all followed by delete empties both the list and the real table.
        click(notes, R.id.selectall);
        click(notes, R.id.delete);
        assertTrue(listed(notes).isEmpty());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void fakeLoginKeepsItsOwnNotes()
    {
        MyDBHandler db = new MyDBHandler(RuntimeEnvironment.getApplication(), null, null, 1);
        Note real = new Note();
        real.setDescription("real");
        // Written to the real table before fake mode is on, to show that the decoy screens never
        // list or change it.
        db.addHandler(real);
        Screens.setFakeLogin();

        AllNotes notes = open();
        assertTrue(listed(notes).isEmpty());
        add(notes, "decoy");
        assertEquals(List.of("decoy"), listed(notes));
        tap(notes, 0);
        AddEditNote edit = next(notes, AddEditNote.class);
        type(edit, R.id.note, "decoy two");
        click(edit, R.id.lock);
        // db reads the fake table directly, which confirms that the edit reached FakeNotes.
        assertEquals("decoy two", db.loadFakeHandler().get(0).getDescription());

        click(notes, R.id.edit);
        click(notes, R.id.selectall);
        click(notes, R.id.delete);
        assertTrue(db.loadFakeHandler().isEmpty());
        assertEquals("real", stored().get(0).getDescription());
        assertEquals(1, stored().size());
    }
}
