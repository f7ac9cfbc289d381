/*
 * Signs a member in against the service and keeps the result in shared preferences for the rest of
 * the app. The login button checks that both fields are filled and a network is up, then posts the
 * member ID, the password and a fixed user type in the background. On success it saves the first
 * Data row's form number, ID number and first name, along with the password and the type
 * "DISTRIBUTOR", and sets the login flag. The cart and product list screens read these later. The
 * guest button skips all of this and opens the product list.
 */
package com.pellebex.oklife;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.QueryUtils;
import com.pellebex.oklife.Utils.SPUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Login_Activity extends AppCompatActivity {
    private static final String TAG = "Login_Activity";
    private EditText et_member_id, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_member_id = (EditText) findViewById(R.id.et_member_id);
        et_password = (EditText) findViewById(R.id.et_password);
        Button btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboardOnClick(Login_Activity.this, v);
                // The member ID is trimmed for both the check and the request; the password is
                // used exactly as typed, spaces included.
                if (et_member_id.getText().toString().trim().isEmpty() || et_password.getText().toString().isEmpty())
                    AppUtils.alertDialog(Login_Activity.this, "Please enter Member ID and Password.");
                else if (AppUtils.isNetworkAvailable(Login_Activity.this))
                    executeLoginRequest(et_member_id.getText().toString().trim(), et_password.getText().toString());
                else
                    AppUtils.alertDialog(Login_Activity.this, getResources().getString(R.string.txt_networkAlert));
            }
        });
        // guests shop without logging in
        Button btn_guest = (Button) findViewById(R.id.btn_guest);
        btn_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login_Activity.this, Product_list_Activity.class));
            }
        });
    }

    private void executeLoginRequest(final String userId, final String password) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                AppUtils.showProgressDialog(Login_Activity.this);
            }

            @Override
            protected String doInBackground(Void... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("UserID", userId));
                nameValuePairs.add(new BasicNameValuePair("Password", password));
                // Always "D"; Product_list_Activity sends the same value for a logged-in user
                // whose stored type is "DISTRIBUTOR".
                nameValuePairs.add(new BasicNameValuePair("UserType", "D"));
                return AppUtils.callWebServiceWithMultiParam(Login_Activity.this, nameValuePairs, QueryUtils.methodMemberLoginOnPortal, TAG);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    // Inside the try, so an empty reply from a failed call, which makes JSONObject
                    // throw, still closes the dialog before the error dialog shows.
                    AppUtils.dismissProgressDialog();
                    JSONObject jsonObjectResponse = new JSONObject(result);
                    if (jsonObjectResponse.getString("Status").equalsIgnoreCase("True")) {
                        // Only the first Data row is used; an empty Data array throws and ends in
                        // the error dialog with nothing saved.
                        JSONObject member = jsonObjectResponse.getJSONArray("Data").getJSONObject(0);
                        // commit writes synchronously, so the values are stored before the next
                        // screen reads them.
                        AppController.getSpUserInfo().edit()
                                .putString(SPUtils.USER_FORM_NUMBER, member.getString("FormNo"))
                                .putString(SPUtils.USER_ID_NUMBER, member.getString("IDNo"))
                                .putString(SPUtils.USER_FIRST_NAME, member.getString("MemFirstName"))
                                .putString(SPUtils.USER_PASSWORD, password)
                                .putString(SPUtils.USER_TYPE, "DISTRIBUTOR")
                                .commit();
                        AppController.getSpIsLogin().edit().putBoolean(SPUtils.IS_LOGIN, true).commit();
                        // AppUtils.showDialogSignOut opens this screen with SendToHome true, so a
                        // login from there starts the dashboard in a fresh task with the back
                        // stack cleared; any other caller gets RESULT_OK instead.
                        if (getIntent().getBooleanExtra("SendToHome", false)) {
                            Intent intent = new Intent(Login_Activity.this, DashBoard_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else
                            setResult(RESULT_OK);
                        // Finishes in both branches, so this screen never stays in the back stack
                        // after a successful login.
                        finish();
                    } else {
                        // On a false status nothing is stored, and the service's Message is shown.
                        AppUtils.alertDialog(Login_Activity.this, jsonObjectResponse.getString("Message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppUtils.showExceptionDialog(Login_Activity.this);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
