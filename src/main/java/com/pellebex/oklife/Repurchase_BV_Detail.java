package com.pellebex.oklife;

import android.support.v7.app.AppCompatActivity;

// a screen that the given code starts; its own code is not part of this app yet
public class Repurchase_BV_Detail extends AppCompatActivity {
}
