/*
 * Shows the splash layout while it tries to load the drawer menu from the service, then always
 * opens DashBoard_Activity and finishes itself. Offline, it skips the request and moves on at
 * once, with no progress dialog either way.
 */
package com.pellebex.oklife;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.QueryUtils;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Splash_Activity extends AppCompatActivity {
    private static final String TAG = "Splash_Activity";
    // the drawer menu rows (MenuId, ParentId, MenuName) that the drawer screens read
    public static JSONArray HeadingJarray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (AppUtils.isNetworkAvailable(this))
            executeTogetDrawerMenuItems();
        else
            openNextScreen();
    }

    private void executeTogetDrawerMenuItems() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The menu call takes no parameters, so an empty body is posted.
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                return AppUtils.callWebServiceWithMultiParam(Splash_Activity.this, nameValuePairs, QueryUtils.methodtoGetDrawerMenuItems, TAG);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject jsonObjectResponse = new JSONObject(result);
                    // HeadingJarray changes only on a true status; a false status, an empty reply
                    // or a parse error leaves it as it was, which is null on a first run.
                    if (jsonObjectResponse.getString("Status").equalsIgnoreCase("True"))
                        HeadingJarray = jsonObjectResponse.getJSONArray("Data");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // the drawers load the menu themselves when it could not be had here
                openNextScreen();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void openNextScreen() {
        startActivity(new Intent(Splash_Activity.this, DashBoard_Activity.class));
        // Finishing removes the splash from the back stack, so pressing back on the dashboard does
        // not return here.
        finish();
    }
}
