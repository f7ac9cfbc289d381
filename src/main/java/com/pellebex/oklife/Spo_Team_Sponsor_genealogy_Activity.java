/*
 * Declares an activity with no members of its own, so it acts as a plain AppCompatActivity.
 */
package com.pellebex.oklife;

import android.support.v7.app.AppCompatActivity;

public class Spo_Team_Sponsor_genealogy_Activity extends AppCompatActivity {
}
