/*
 * Builds a padded text view in code and fills it from a service reply passed as a JSON string: the
 * reply's Message plus the order number and amount from its first Data row.
 */
package com.pellebex.oklife;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.pellebex.oklife.Utils.AppUtils;

import org.json.JSONObject;

// shows the placed order that PaymentScreen_Activity sends in the "orderDetails" extra
public class ThanksScreen_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView txt_orderDetails = new TextView(this);
        // Padding is in pixels and the text size in scaled pixels, the default units of these two
        // setters.
        txt_orderDetails.setPadding(40, 40, 40, 40);
        txt_orderDetails.setTextSize(18);
        setContentView(txt_orderDetails);
        AppUtils.setActionbarTitle(getSupportActionBar(), this);
        try {
            // A missing or malformed extra, or an empty Data array, throws here; the text stays
            // blank and the error dialog shows.
            JSONObject orderDetails = new JSONObject(getIntent().getStringExtra("orderDetails"));
            JSONObject order = orderDetails.getJSONArray("Data").getJSONObject(0);
            txt_orderDetails.setText("Thank you for your order.\n\n" + orderDetails.getString("Message")
                    + "\n\nOrder No : " + order.getString("OrderNo")
                    + "\nOrder Amount : \u20B9 " + order.getString("OrderAmount"));
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
