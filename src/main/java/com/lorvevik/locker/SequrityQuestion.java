/*
 * Handles the recovery question in three modes picked by intent extras. In first-time setup it
 * saves the passed-in PIN with the chosen question and answer. With "isUpdate" it edits the stored
 * question and answer. With "isForget" it checks the answer before sending the user to
 * PasswordActivity to change the PIN. The question is stored as its spinner position in text form
 * and parsed back to preselect it.
 */
package com.lorvevik.locker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorvevik.locker.Classes.Preference;

public class SequrityQuestion extends AppCompatActivity implements View.OnClickListener
{

    EditText Ans;
    Spinner  Questions;
    Button   Save;
    ArrayAdapter<String> Adapter;
    String[] items;
    Toolbar toolbar;
    /**
     * isUpdate is checked before isForget everywhere, so if both extras are true the screen
     * behaves as an update.
     */
    Boolean isUpdate = false, isForget = false;
    String Pin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sequrity_question);
        init();

        Save.setOnClickListener(this);
    }

    private void init()
    {
        toolbar = findViewById (R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Questions = findViewById (R.id.spinner);
        Ans = findViewById (R.id.ans);
        Save = findViewById (R.id.save);

        // Position 0 of the questions array counts as no choice, and onClick rejects it.
        items = getResources().getStringArray(R.array.questions);
        Adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textView, items);
        Questions.setAdapter(Adapter);

        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        isForget = getIntent().getBooleanExtra("isForget", false);
        if(isUpdate){
            // The stored question is a spinner position saved as a string, so parseInt turns it
            // back into the index to select.
            Questions.setSelection(Integer.parseInt(Preference.getQuestion()));
            Ans.setText(Preference.getQuestionAns());
            toolbar.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle("Update Security Question");
        }else if(isForget){
            Questions.setSelection(Integer.parseInt(Preference.getQuestion()));
        }else{
            // Pin is read only in setup mode, where Save stores it.
            Pin = getIntent().getStringExtra("Pin");
        }

    }
    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.save){

            if(Questions.getSelectedItemPosition() == 0){
                Toast.makeText(this, "Please Select Question", Toast.LENGTH_SHORT).show();
            }else if(Ans.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Please Provide Some Answer", Toast.LENGTH_SHORT).show();
            }else if(isUpdate){
                // Update mode saves without closing the screen or showing a message.
                Preference.setQuestion(Questions.getSelectedItemPosition() + "");
                Preference.setQuestionAns(Ans.getText().toString().trim());
            }else if(isForget){
                // The trimmed answer must match the stored one exactly, including case; on a
                // mismatch nothing happens.
                if(Ans.getText().toString().trim().equals(Preference.getQuestionAns())){
                    Intent intent = new Intent(SequrityQuestion.this, PasswordActivity.class);
                    intent.putExtra("isChangePin", true);
                    startActivity(intent);
                    finish();
                }
            }else{
                // The PIN, the set flag and the question and answer are written together, only
                // after a question is chosen and a non-blank answer is given.
                Preference.setPin(Pin);
                Preference.setIsPinSet(true);
                Preference.setQuestion(Questions.getSelectedItemPosition() + "");
                Preference.setQuestionAns(Ans.getText().toString().trim());
                Toast.makeText(this, "Pin Created Successfully", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home){
            // In forget mode, Up opens PasswordActivity instead of going back, and this activity
            // is not finished.
            if(!isForget){
                onBackPressed();
            }else{
                Intent intent = new Intent(SequrityQuestion.this, PasswordActivity.class);
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
