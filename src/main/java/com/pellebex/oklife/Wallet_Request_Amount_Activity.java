/*
 * Screen that the drawer's wallet request entry opens; it adds no behaviour.
 */
package com.pellebex.oklife;

import android.support.v7.app.AppCompatActivity;

public class Wallet_Request_Amount_Activity extends AppCompatActivity {
}
