package com.pellebex.oklife;

import android.app.Activity;
import android.os.Bundle;

// started as a new task to end the app: it finishes at once
public class CloseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, so nothing is drawn before it closes.
        finish();
    }
}
