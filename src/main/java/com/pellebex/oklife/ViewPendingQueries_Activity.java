/*
 * Screen that both query entries of the drawer open; it adds no behaviour.
 */
package com.pellebex.oklife;

import android.support.v7.app.AppCompatActivity;

public class ViewPendingQueries_Activity extends AppCompatActivity {
}
