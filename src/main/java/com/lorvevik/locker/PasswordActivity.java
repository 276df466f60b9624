/*
 * Checks the entered PIN against Preference and routes by state. With no PIN set it goes to setup,
 * in change mode it stores the new PIN, on a match it opens MainActivity, and otherwise it clears
 * the field. isChangePin is fixed in onCreate from the intent. onResume shows the forgot link only
 * when a PIN exists and this is not a change screen.
 */
package com.lorvevik.locker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevik.locker.Classes.Preference;

/**
 * The lock screen the app opens on. With no PIN yet, the PIN entered goes on to SequrityQuestion,
 * which saves it; after a forgotten PIN ("isChangePin") the PIN entered replaces the old one.
 */
public class PasswordActivity extends AppCompatActivity implements View.OnClickListener
{
    EditText Pin;
    TextView Forgot;
    /**
     * Boxed, but assigned from getBooleanExtra, so it is never null after onCreate.
     */
    Boolean isChangePin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        Pin = findViewById(R.id.pin);
        Forgot = findViewById(R.id.forgot);
        isChangePin = getIntent().getBooleanExtra("isChangePin", false);
        if (isChangePin) {
            Pin.setHint("New PIN");
        }
        findViewById(R.id.unlock).setOnClickListener(this);
        Forgot.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The PIN is created on SequrityQuestion, so the link may appear on the way back from it.
        Forgot.setVisibility(Preference.getIsPinSet() && !isChangePin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view)
    {
        // Trimmed once before branching, so " 1234 " matches a stored "1234" and a field of only
        // spaces counts as empty.
        String pin = Pin.getText().toString().trim();
        // The forgot check comes first, so the link works whatever is typed.
        if (view.getId() == R.id.forgot) {
            startActivity(new Intent(this, SequrityQuestion.class).putExtra("isForget", true));
        } else if (pin.isEmpty()) {
            Toast.makeText(this, "Please Enter Pin", Toast.LENGTH_SHORT).show();
        } else if (!Preference.getIsPinSet()) {
            // Cleared so that coming back here from setup shows a blank field.
            Pin.setText("");
            startActivity(new Intent(this, SequrityQuestion.class).putExtra("Pin", pin));
        } else if (isChangePin || pin.equals(Preference.getPin())) {
            if (isChangePin) {
                Preference.setPin(pin);
                Toast.makeText(this, "Pin Changed Successfully", Toast.LENGTH_SHORT).show();
            }
            startActivity(new Intent(this, MainActivity.class));
            // finish takes the lock screen off the back stack, so Back from home does not return
            // to it.
            finish();
        } else {
            Pin.setText("");
            Toast.makeText(this, "Wrong Pin", Toast.LENGTH_SHORT).show();
        }
    }
}
