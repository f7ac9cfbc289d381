/*
 * Fetches the product list once, when the screen is created. Each product shows as one text row of
 * name and price in a ListView built in code. The request tells the service whether the user is a
 * logged-in distributor. Product IDs are kept in a separate list in the same order as the adapter
 * rows, so a tapped row's position picks its ID for ProductDetail_Activity.
 */
package com.pellebex.oklife;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.QueryUtils;
import com.pellebex.oklife.Utils.SPUtils;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// lists the products; tapping one opens its details
public class Product_list_Activity extends AppCompatActivity {
    private static final String TAG = "Product_list_Activity";
    /**
     * Runs parallel to the adapter's rows: both get one entry per Data row in the same loop, so
     * index i in one matches index i in the other.
     */
    private final ArrayList<String> productIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        AppUtils.setActionbarTitle(getSupportActionBar(), this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes productIds directly; the list has no header rows, so
                // positions line up.
                startActivity(new Intent(Product_list_Activity.this, ProductDetail_Activity.class).putExtra("productID", productIds.get(position)));
            }
        });
        // Offline, only the alert shows and the list stays empty; nothing retries later.
        if (AppUtils.isNetworkAvailable(this))
            executeToGetProductList();
        else
            AppUtils.alertDialog(this, getResources().getString(R.string.txt_networkAlert));
    }

    private void executeToGetProductList() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                AppUtils.showProgressDialog(Product_list_Activity.this);
            }

            @Override
            protected String doInBackground(Void... params) {
                List<NameValuePair> parameters = new ArrayList<>();
                // Both conditions must hold: a guest, or a login whose stored type is not
                // "DISTRIBUTOR", sends "N".
                boolean isDistributor = AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)
                        && AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "").equalsIgnoreCase("DISTRIBUTOR");
                parameters.add(new BasicNameValuePair("UserType", isDistributor ? "D" : "N"));
                return AppUtils.callWebServiceWithMultiParam(Product_list_Activity.this, parameters, QueryUtils.methodToGetProductList, TAG);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    AppUtils.dismissProgressDialog();
                    JSONObject mainObject = new JSONObject(result);
                    // Read before the status check, so a reply without a Data array throws and
                    // shows the error dialog even when Status is false; an empty reply from a
                    // failed call does the same.
                    JSONArray jsonArray = mainObject.getJSONArray("Data");
                    // A true status with an empty array counts as a failure and shows the
                    // service's Message instead of an empty list.
                    if (mainObject.getString("Status").equalsIgnoreCase("True") && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            productIds.add(jsonArray.getJSONObject(i).getString("ProductID"));
                            // Each row reads like "Green Tea\n₹ 120": the name is trimmed and
                            // fully capitalized, and the price goes on a second line.
                            adapter.add(WordUtils.capitalizeFully(jsonArray.getJSONObject(i).getString("ProductName").trim())
                                    + "\n\u20B9 " + jsonArray.getJSONObject(i).getString("NewDP"));
                        }
                    } else
                        AppUtils.alertDialog(Product_list_Activity.this, mainObject.getString("Message"));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showExceptionDialog(Product_list_Activity.this);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
