/*
 * Home screen whose four buttons each open one section: notes, secured video folders, secured
 * audio folders, or the security question in update mode. It stays on the back stack, so each
 * section returns here.
 */
package com.lorvevik.locker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorvevik.locker.Audio.AudioSecuredFolders;
import com.lorvevik.locker.Notes.AllNotes;
import com.lorvevik.locker.Videos.SecureVideoFolders;

/**
 * The home screen behind the PIN.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // One listener serves all four buttons, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.notes, R.id.videos, R.id.audios, R.id.question}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.notes) {
            startActivity(new Intent(this, AllNotes.class));
        } else if (view.getId() == R.id.videos) {
            startActivity(new Intent(this, SecureVideoFolders.class));
        } else if (view.getId() == R.id.audios) {
            startActivity(new Intent(this, AudioSecuredFolders.class));
        } else if (view.getId() == R.id.question) {
            // isUpdate opens the question screen to edit the stored question and answer. PinTest
            // checks that this leaves the PIN unchanged.
            startActivity(new Intent(this, SequrityQuestion.class).putExtra("isUpdate", true));
        }
    }
}
