/*
 * Shows the signed-in member's monthly incentive history as a table built in code, inside a screen
 * with a navigation drawer. When online, onCreate wires the toolbar and drawer and sends the
 * stored user ID and password to the portal login service. Only a "True" status leads to
 * continueapp; any other status wipes both preference stores and restarts at the login screen.
 * continueapp fetches the incentive rows, builds the drawer menu and fills the drawer header. The
 * first row's MFlag selects one of two table builders, whose row buttons open a breakdown dialog
 * or an in-app statement page addressed by Base64-encoded form number and session id.
 */
package com.pellebex.oklife;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.pellebex.oklife.Adapters.ExpandableListAdapter;
import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.CircularImageView;
import com.pellebex.oklife.Utils.QueryUtils;
import com.pellebex.oklife.Utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Monthly_Incentive_Activity extends AppCompatActivity {

    /**
     * Drawer-header labels. LoadNavigationHeaderItems resets and fills them, and the wallet task
     * later sets and reveals txt_available_wb.
     */
    private TextView txt_welcome_name, txt_available_wb, txt_id_number;
    /**
     * Table that receives the header row, data rows and one-pixel dividers; the row builders look
     * the same view up again by its id.
     */
    private TableLayout displayLinear;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Header picture. It first shows a default user icon, then a cached or freshly fetched photo
     * decoded from a string.
     */
    private CircularImageView profileImage;
    private ExpandableListView expListView;
    /**
     * Group titles of the drawer menu, in display order. Each group position in the list widget is
     * the index into this list.
     */
    private ArrayList<String> listDataHeader;
    /**
     * Child titles keyed by group title. enableExpandableList replaces both collections, and the
     * adapter is built over those new instances, so a later fill plus notifyDataSetChanged shows
     * up in the drawer.
     */
    private HashMap<String, List<String>> listDataChild;
    /**
     * Position of the group that is open now, or -1 when none has been opened yet. The expand
     * listener uses it to keep at most one group open.
     */
    private int lastExpandedPosition = -1;
    /**
     * Flat menu rows with MenuId, ParentId and MenuName. It starts as the array held by
     * Splash_Activity and is replaced by fetched data if that array is null or empty.
     */
    private JSONArray HeadingJarray;
    /**
     * Log tag passed to every web-service call made here.
     */
    private String TAG = "Monthly_Incentive_Activity";


    /**
     * Sets up the toolbar, drawer toggle and header click targets, and starts the login check that
     * gates the rest of the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_incentive);
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Keeps the soft keyboard closed when the screen opens, since nothing here takes text
            // input.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppUtils.setActionbarTitle(getSupportActionBar(), Monthly_Incentive_Activity.this);
            displayLinear = findViewById(R.id.displayLinear);
            // The login task starts before the drawer views below are looked up. Its onPostExecute
            // runs on the main thread only after onCreate has returned, so continueapp sees the
            // header views already assigned.
            if (AppUtils.isNetworkAvailable(Monthly_Incentive_Activity.this)) {
                executeLoginRequest();
            } else {
                // When offline, only an alert is shown and continueapp never runs. The table,
                // drawer menu and header then stay in their empty layout state.
                AppUtils.alertDialog(Monthly_Incentive_Activity.this, getResources().getString(R.string.txt_networkAlert));
            }
            //Navigation drawer
            drawer = findViewById(R.id.drawer_layout);
            navigationView = findViewById(R.id.nav_view);
            // The drawer header is the first and only header view of the NavigationView, at index
            // 0.
            View headerview = navigationView.getHeaderView(0);
            txt_welcome_name = headerview.findViewById(R.id.txt_welcome_name);
            txt_available_wb = headerview.findViewById(R.id.txt_available_wb);
            txt_id_number = headerview.findViewById(R.id.txt_id_number);
            profileImage = headerview.findViewById(R.id.iv_Profile_Pic);
            LinearLayout ll_nav = headerview.findViewById(R.id.LL_Nav);
            expListView = findViewById(R.id.left_drawer);

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    Monthly_Incentive_Activity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // Registering the toggle lets it animate the toolbar icon while the drawer slides;
            // syncState then matches the icon to the drawer's current open or closed state.
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            // Empty placeholders only. enableExpandableList builds the collections the adapter
            // actually uses.
            listDataHeader = new ArrayList<>();
            listDataChild = new HashMap<>();
            // Reuses the menu fetched at splash time, so the drawer can be built without another
            // request. It may be null or empty, which enableExpandableList handles by fetching.
            HeadingJarray = Splash_Activity.HeadingJarray;
            ll_nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the DISTRIBUTOR user type (compared case-insensitively) reacts to a tap
                    // on the header. A logged-in distributor goes to the profile view, a
                    // logged-out one to login, and the drawer is closed in either case. Other user
                    // types get no response.
                    if (AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "").equalsIgnoreCase("DISTRIBUTOR")) {
                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                            startActivity(new Intent(Monthly_Incentive_Activity.this, Profile_View_Activity.class));
                        } else {
                            startActivity(new Intent(Monthly_Incentive_Activity.this, Login_Activity.class));
                        }
                        if (drawer.isDrawerOpen(GravityCompat.START)) {
                            drawer.closeDrawer(GravityCompat.START);
                        }
                    }
                }
            });
            // Tapping the picture opens the picture update screen, but only for a distributor who
            // is also logged in. Every other case does nothing and leaves the drawer open.
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "").equalsIgnoreCase("DISTRIBUTOR")) {
                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                            startActivity(new Intent(Monthly_Incentive_Activity.this, Profile_Pic_Update_Activity.class));
                            if (drawer.isDrawerOpen(GravityCompat.START)) {
                                drawer.closeDrawer(GravityCompat.START);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while wiring the views is caught here and shown as the shared exception
            // dialog instead of ending the activity.
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
        }
    }

    /**
     * Re-validates the stored credentials against the portal before any member data is shown. The
     * outcome decides between continueapp and a forced return to the login screen.
     */
    private void executeLoginRequest() {
        try {
            // Offline is checked again. In that case no task is created and nothing is shown from
            // this method.
            if (AppUtils.isNetworkAvailable(Monthly_Incentive_Activity.this)) {
                // A local AsyncTask subclass. It keeps an implicit reference to this activity and
                // uses it for the dialogs and for starting activities from its callbacks.
                @SuppressLint("StaticFieldLeak")
                class RequestTask extends AsyncTask<Void, Void, String> {
                    @Override
                    protected void onPreExecute() {
                        // The progress dialog stays up until onPostExecute dismisses it, on
                        // success and failure alike.
                        AppUtils.showProgressDialog(Monthly_Incentive_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... uri) {
                        // Stays empty if the call throws. The JSON parse in onPostExecute then
                        // fails, and its catch shows the exception dialog.
                        String responseString = "";
                        try {
                            List<NameValuePair> nameValuePair = new ArrayList<>();
                            // Sends the ID number and password saved in the user-info preferences,
                            // plus the fixed user type "D".
                            nameValuePair.add(new BasicNameValuePair("UserID", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            nameValuePair.add(new BasicNameValuePair("Password", AppController.getSpUserInfo().getString(SPUtils.USER_PASSWORD, "")));
                            nameValuePair.add(new BasicNameValuePair("UserType", "D"));
                            // Blocking network call on the pool thread. The raw response text is
                            // handed back to onPostExecute on the main thread.
                            responseString = AppUtils.callWebServiceWithMultiParam(Monthly_Incentive_Activity.this, nameValuePair, QueryUtils.methodMemberLoginOnPortal, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return responseString;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            // Dismissed before parsing, so the dialog closes whether the status is
                            // true, false or unparsable.
                            AppUtils.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("Status");
                            // Status is compared case-insensitively, so "true" and "TRUE" also
                            // pass. Any other value counts as a failed login.
                            if (status.equalsIgnoreCase("True")) {
                                continueapp();
                            } else {
                                Toast.makeText(Monthly_Incentive_Activity.this, "Please Login to continue..", Toast.LENGTH_SHORT).show();
                                // Both preference stores are cleared synchronously. The login
                                // screen and any later check therefore see the user as logged out.
                                AppController.getSpUserInfo().edit().clear().commit();
                                AppController.getSpIsLogin().edit().clear().commit();
                                Intent mIntent = new Intent(Monthly_Incentive_Activity.this, Login_Activity.class);
                                // The flags empty the task's back stack, so Back from the login
                                // screen cannot return to this or earlier screens. The extra
                                // SendToHome=true is passed along to that screen.
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mIntent.putExtra("SendToHome", true);
                                startActivity(mIntent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
                        }
                    }
                }
                RequestTask requestTask = new RequestTask();
                // Runs on the thread pool rather than the serial default executor. This request
                // can then overlap with the other tasks started from this screen.
                requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
        }
    }

    /**
     * Called only after a successful login check. The incentive request runs in the background,
     * while the drawer adapter is set up and the header reset right away. The drawer-menu, wallet
     * and picture requests this may start run alongside the incentive request.
     */
    public void continueapp() {
        executeMonthlyIncentiveRequest();
        enableExpandableList();
        LoadNavigationHeaderItems();
    }

    /**
     * Fetches the member's incentive rows by form number and appends them to the table through
     * WriteValues. A false status shows the server's message instead.
     */
    private void executeMonthlyIncentiveRequest() {
        try {
            if (AppUtils.isNetworkAvailable(Monthly_Incentive_Activity.this)) {
                @SuppressLint("StaticFieldLeak")
                class RequestTask extends AsyncTask<Void, Void, String> {
                    @Override
                    protected void onPreExecute() {
                        // Shows the progress dialog for the incentive request. When the drawer
                        // menu is also being fetched, two tasks show and dismiss it around the
                        // same time.
                        AppUtils.showProgressDialog(Monthly_Incentive_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... uri) {
                        String responseString = "";
                        try {
                            List<NameValuePair> nameValuePair = new ArrayList<>();
                            // The form number comes from the user-info preferences and is read on
                            // the worker thread when the request is built.
                            nameValuePair.add(new BasicNameValuePair("FormNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                            responseString = AppUtils.callWebServiceWithMultiParam(Monthly_Incentive_Activity.this, nameValuePair, QueryUtils.methodtoTemp_MonthlyIncentive, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return responseString;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        AppUtils.dismissProgressDialog();
                        try {
                            // Data is read before Status. A response without a Data array
                            // therefore ends in the catch and the generic exception dialog, not in
                            // the server message.
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            String status = jsonObject.getString("Status");
                            if (status.equalsIgnoreCase("True")) {
                                // Rows are appended to what the table already holds; nothing is
                                // removed first.
                                WriteValues(jsonArray);
                            } else {
                                AppUtils.dismissProgressDialog();
                                // Shows the server's Message text as an alert. The table keeps
                                // whatever it held before, which is nothing on first load.
                                AppUtils.alertDialog(Monthly_Incentive_Activity.this, jsonObject.getString("Message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
                        }
                    }
                }
                RequestTask requestTask = new RequestTask();
                requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
        }
    }

    /**
     * Chooses the table layout from the MFlag of the first row only, and assumes every row shares
     * it. "O" in either case selects OldIdBindIncentive and any other non-empty flag selects
     * NewIdBindIncentive. For example, a first row with MFlag "o" gives the old layout, and one
     * with "N" gives the new one.
     */
    private void WriteValues(JSONArray jsonArray) throws JSONException {
        String paraName="";
        // An empty array leaves paraName empty. The check below then adds nothing, not even the
        // header row.
        if(jsonArray.length()>0){
            // A first row without MFlag throws JSONException here, which reaches the catch in the
            // caller and shows the exception dialog.
            paraName = jsonArray.getJSONObject(0).getString("MFlag");
        }
        if(!paraName.equalsIgnoreCase("")){
            if(paraName.equalsIgnoreCase("O")){
                OldIdBindIncentive(jsonArray);
            }else{
                NewIdBindIncentive(jsonArray);
            }
        }
    }

    /**
     * Builds the table for the new layout: one header row and a divider, then one zebra-striped
     * row and divider per array entry. Each row has four text columns and three green "View"
     * buttons, for the breakdown dialog, the statement and the payout report.
     */
    private void NewIdBindIncentive(JSONArray jsonArray) {
        // Ten scaled pixels turned into device pixels. With a scaledDensity of 2.0 this gives 20f,
        // and each (int) cast below makes it 20 px of padding.
        float CellImagePadding = 10f * (getResources().getDisplayMetrics().scaledDensity);
        TableLayout tl = findViewById(R.id.displayLinear);
        TableRow tr_head = new TableRow(Monthly_Incentive_Activity.this);
        tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
        tr_head.setBackgroundColor(Color.WHITE);
        // Loaded once and shared by every cell, header and data alike.
        Typeface typeface = ResourcesCompat.getFont(Monthly_Incentive_Activity.this, R.font.opensans_regular);

        TextView MonthName = new TextView(Monthly_Incentive_Activity.this);
        TextView GrossIncentive = new TextView(Monthly_Incentive_Activity.this);
        TextView TDSAmount = new TextView(Monthly_Incentive_Activity.this);
        TextView NetIncentive = new TextView(Monthly_Incentive_Activity.this);
        TextView ViewMore = new TextView(Monthly_Incentive_Activity.this);
        TextView Statement = new TextView(Monthly_Incentive_Activity.this);
        TextView PayOutReport = new TextView(Monthly_Incentive_Activity.this);

        // The embedded newlines split each header label over two lines, which keeps those columns
        // narrow.
        MonthName.setText("Month\nName");
        GrossIncentive.setText("Gross\nIncentive");
        TDSAmount.setText("TDS\nAmount");
        NetIncentive.setText("Net\nIncentive");
        ViewMore.setText("View More");
        Statement.setText("Statement");
        PayOutReport.setText("Payout \nReport");

        MonthName.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
        GrossIncentive.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
        TDSAmount.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
        NetIncentive.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
        ViewMore.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
        Statement.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
        PayOutReport.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);

        // Header text is 14sp, one step above the 13sp used for the data cells.
        MonthName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GrossIncentive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        TDSAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        NetIncentive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ViewMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        Statement.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        PayOutReport.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        MonthName.setGravity(Gravity.CENTER);
        GrossIncentive.setGravity(Gravity.CENTER);
        TDSAmount.setGravity(Gravity.CENTER);
        NetIncentive.setGravity(Gravity.CENTER);
        ViewMore.setGravity(Gravity.CENTER);
        Statement.setGravity(Gravity.CENTER);
        PayOutReport.setGravity(Gravity.CENTER);

        MonthName.setTypeface(typeface);
        GrossIncentive.setTypeface(typeface);
        TDSAmount.setTypeface(typeface);
        NetIncentive.setTypeface(typeface);
        ViewMore.setTypeface(typeface);
        Statement.setTypeface(typeface);
        PayOutReport.setTypeface(typeface);

        MonthName.setTextColor(Color.BLACK);
        GrossIncentive.setTextColor(Color.BLACK);
        TDSAmount.setTextColor(Color.BLACK);
        NetIncentive.setTextColor(Color.BLACK);
        ViewMore.setTextColor(Color.BLACK);
        Statement.setTextColor(Color.BLACK);
        PayOutReport.setTextColor(Color.BLACK);

        // The order of addView sets the column order, and each data row must add its cells in the
        // same order to stay under the matching heading.
        tr_head.addView(MonthName);
        tr_head.addView(GrossIncentive);
        tr_head.addView(TDSAmount);
        tr_head.addView(NetIncentive);
        tr_head.addView(ViewMore);
        tr_head.addView(Statement);
        tr_head.addView(PayOutReport);

        // One-pixel grey rule under the header. MATCH_PARENT width makes it span the table.
        View header_d = new View(Monthly_Incentive_Activity.this);
        header_d.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        header_d.setBackgroundColor(Color.parseColor("#666666"));

        tl.addView(tr_head);
        tl.addView(header_d);

        // Each row is wrapped in its own try, so a row that is missing a key or has a non-integer
        // SessId is skipped. The throw comes before anything is added for that row, so no partial
        // row is left, and the rows before and after it are still shown.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // capitalizeFully lowercases the value and then capitalizes each word, so "JANUARY
                // 2020" becomes "January 2020".
                String monthNm = WordUtils.capitalizeFully(jsonObject.getString("MonthNm"));
                String leadershipBonus = jsonObject.getString("LeadershipBonus");
                // The column headed Gross Incentive shows the NetIncome field, and the Net
                // Incentive column below shows ChqAmt.
                String grossIncentive = jsonObject.getString("NetIncome");
                String tdsAmount = jsonObject.getString("TdsAmount");
                String netIncentive = jsonObject.getString("ChqAmt");
                String ClosingBalance = jsonObject.getString("ClosingBalance");
                String activeBonus = jsonObject.getString("ActiveBonus");
                String consistencyBonus = jsonObject.getString("ConsistencyBonus");
                jsonObject.getString("AdminCharge");
                String PrevbalVal = jsonObject.getString("Prevbal");
                String carFundVal = jsonObject.getString("CarFund");
                String houseFundVal = jsonObject.getString("HouseFund");
                String leadershipOverriding = jsonObject.getString("RoyaltyIncome");
                // Session id of this payout period. It identifies the statement and payout pages
                // for this row.
                int sessionId = jsonObject.getInt("SessId");

                StringBuilder stringBuilder = new StringBuilder(monthNm);

                TableRow tr_Dat = new TableRow(Monthly_Incentive_Activity.this);
                tr_Dat.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));

                tr_Dat.setPadding(0, (int) CellImagePadding, 0, (int) CellImagePadding);
                // Rows alternate from index 0, so the first data row is light grey and the second
                // white. For example, i = 3 gives 3 % 2 == 1 and a white row.
                if (i % 2 == 0) {//In case of even

                    tr_Dat.setBackgroundColor(Color.parseColor("#F0F0F0"));
                } else {//In case of odd

                    tr_Dat.setBackgroundColor(Color.WHITE);
                }

                TextView MonthName_data = new TextView(Monthly_Incentive_Activity.this);
                TextView GrossIncentive_data = new TextView(Monthly_Incentive_Activity.this);
                TextView TDSAmount_data = new TextView(Monthly_Incentive_Activity.this);
                TextView NetIncentive_data = new TextView(Monthly_Incentive_Activity.this);
                TextView ViewMore_data = new TextView(Monthly_Incentive_Activity.this);
                TextView Statement_data = new TextView(Monthly_Incentive_Activity.this);
                TextView PayOutReport_data = new TextView(Monthly_Incentive_Activity.this);

                MonthName_data.setText(stringBuilder.toString().trim());
                GrossIncentive_data.setText(grossIncentive);
                TDSAmount_data.setText(tdsAmount);
                NetIncentive_data.setText(netIncentive);
                ViewMore_data.setText("View");
                Statement_data.setText("View");
                PayOutReport_data.setText("View");

                // Stores the session id as the view id of both buttons. Their click handlers read
                // it back with getId, so the id is also the row's data.
                Statement_data.setId(sessionId);
                PayOutReport_data.setId(sessionId);

                MonthName_data.setGravity(Gravity.CENTER);
                GrossIncentive_data.setGravity(Gravity.CENTER);
                TDSAmount_data.setGravity(Gravity.CENTER);
                NetIncentive_data.setGravity(Gravity.CENTER);
                ViewMore_data.setGravity(Gravity.CENTER);
                Statement_data.setGravity(Gravity.CENTER);
                PayOutReport_data.setGravity(Gravity.CENTER);

                MonthName_data.setTypeface(typeface);
                GrossIncentive_data.setTypeface(typeface);
                TDSAmount_data.setTypeface(typeface);
                NetIncentive_data.setTypeface(typeface);
                ViewMore_data.setTypeface(typeface);
                Statement_data.setTypeface(typeface);
                PayOutReport_data.setTypeface(typeface);

                MonthName_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
                GrossIncentive_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
                TDSAmount_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
                NetIncentive_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
                ViewMore_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
                Statement_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
                PayOutReport_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);

                MonthName_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                GrossIncentive_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                TDSAmount_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                NetIncentive_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                ViewMore_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                Statement_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                PayOutReport_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                // White text over the green rounded background set below, so the three cells look
                // like buttons.
                Statement_data.setTextColor(getResources().getColor(R.color.app_color_white));
                PayOutReport_data.setTextColor(getResources().getColor(R.color.app_color_white));
                ViewMore_data.setTextColor(getResources().getColor(R.color.app_color_white));

                // One params object is shared by the three buttons. It gives each a horizontal
                // margin equal to the cell padding and keeps them at their own size.
                TableRow.LayoutParams params = new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) CellImagePadding, 0, (int) CellImagePadding, 0);
                ViewMore_data.setBackground(getResources().getDrawable(R.drawable.round_rectangle_green));
                Statement_data.setBackground(getResources().getDrawable(R.drawable.round_rectangle_green));
                PayOutReport_data.setBackground(getResources().getDrawable(R.drawable.round_rectangle_green));

                ViewMore_data.setLayoutParams(params);
                Statement_data.setLayoutParams(params);
                PayOutReport_data.setLayoutParams(params);

                // The listener captures this iteration's values, so each row's button opens a
                // dialog with its own month's figures. The twelve values match
                // showViewMoreDailog's parameters by position.
                ViewMore_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showViewMoreDailog(monthNm, activeBonus,consistencyBonus,leadershipBonus,carFundVal,houseFundVal,leadershipOverriding, grossIncentive
                                ,tdsAmount,PrevbalVal,netIncentive, ClosingBalance);
                    }
                });

                Statement_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The form number is read from preferences at the time of the click, not
                        // when the row was built.
                        String formNo = AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "");
                        // "S" makes Base64Conversion use the incentive statement URL; the payout
                        // button below passes "P" for the payout URL.
                        Base64Conversion(formNo,String.valueOf(Statement_data.getId()),"S");
                    }
                });

                PayOutReport_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String formNo = AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "");
                        Base64Conversion(formNo,String.valueOf(PayOutReport_data.getId()),"P");
                    }
                });

                tr_Dat.addView(MonthName_data);
                tr_Dat.addView(GrossIncentive_data);
                tr_Dat.addView(TDSAmount_data);
                tr_Dat.addView(NetIncentive_data);
                tr_Dat.addView(ViewMore_data);
                tr_Dat.addView(Statement_data);
                tr_Dat.addView(PayOutReport_data);
                // One-pixel grey rule added after each data row, matching the one under the
                // header.
                View srp_d = new View(Monthly_Incentive_Activity.this);
                srp_d.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                srp_d.setBackgroundColor(Color.parseColor("#666666"));
                tl.addView(tr_Dat);
                tl.addView(srp_d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the table for the old layout with the same header, cell styling and button wiring as
     * NewIdBindIncentive. Each row also reads performance, mentor, education and travel fields,
     * and its View button opens the longer dialog of the old layout.
     */
    private void OldIdBindIncentive(JSONArray jsonArray) {
        // Same scale as in the new layout: 10 scaled pixels, e.g. 20 px at a scaledDensity of 2.0.
        float CellImagePadding = 10f * (getResources().getDisplayMetrics().scaledDensity);
        TableLayout tl = findViewById(R.id.displayLinear);
        TableRow tr_head = new TableRow(Monthly_Incentive_Activity.this);
        tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
        tr_head.setBackgroundColor(Color.WHITE);
        Typeface typeface = ResourcesCompat.getFont(Monthly_Incentive_Activity.this, R.font.opensans_regular);

        TextView MonthName = new TextView(Monthly_Incentive_Activity.this);
        TextView GrossIncentive = new TextView(Monthly_Incentive_Activity.this);
        TextView TDSAmount = new TextView(Monthly_Incentive_Activity.this);
        TextView NetIncentive = new TextView(Monthly_Incentive_Activity.this);
        TextView ViewMore = new TextView(Monthly_Incentive_Activity.this);
        TextView Statement = new TextView(Monthly_Incentive_Activity.this);
        TextView PayOutReport = new TextView(Monthly_Incentive_Activity.this);

        MonthName.setText("Month\nName");
        GrossIncentive.setText("Gross\nIncentive");
        TDSAmount.setText("TDS\nAmount");
        NetIncentive.setText("Net\nIncentive");
        ViewMore.setText("View More");
        Statement.setText("Statement");
        PayOutReport.setText("Payout \nReport");

        MonthName.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
        GrossIncentive.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
        TDSAmount.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
        NetIncentive.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
        ViewMore.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
        Statement.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
        PayOutReport.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);

        MonthName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GrossIncentive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        TDSAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        NetIncentive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ViewMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        Statement.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        PayOutReport.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        MonthName.setGravity(Gravity.CENTER);
        GrossIncentive.setGravity(Gravity.CENTER);
        TDSAmount.setGravity(Gravity.CENTER);
        NetIncentive.setGravity(Gravity.CENTER);
        ViewMore.setGravity(Gravity.CENTER);
        Statement.setGravity(Gravity.CENTER);
        PayOutReport.setGravity(Gravity.CENTER);

        MonthName.setTypeface(typeface);
        GrossIncentive.setTypeface(typeface);
        TDSAmount.setTypeface(typeface);
        NetIncentive.setTypeface(typeface);
        ViewMore.setTypeface(typeface);
        Statement.setTypeface(typeface);
        PayOutReport.setTypeface(typeface);

        MonthName.setTextColor(Color.BLACK);
        GrossIncentive.setTextColor(Color.BLACK);
        TDSAmount.setTextColor(Color.BLACK);
        NetIncentive.setTextColor(Color.BLACK);
        ViewMore.setTextColor(Color.BLACK);
        Statement.setTextColor(Color.BLACK);
        PayOutReport.setTextColor(Color.BLACK);

        tr_head.addView(MonthName);
        tr_head.addView(GrossIncentive);
        tr_head.addView(TDSAmount);
        tr_head.addView(NetIncentive);
        tr_head.addView(ViewMore);
        tr_head.addView(Statement);
        tr_head.addView(PayOutReport);

        View header_d = new View(Monthly_Incentive_Activity.this);
        header_d.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        header_d.setBackgroundColor(Color.parseColor("#666666"));

        tl.addView(tr_head);
        tl.addView(header_d);

        // Rows that throw on a missing key or a non-integer SessId are skipped without adding any
        // views, as in the new layout.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String monthNm = WordUtils.capitalizeFully(jsonObject.getString("MonthNm"));
                // ProgInc goes through capitalizeFully like the month name, so a text value such
                // as "NIL" would be shown as "Nil".
                String performanceIncentive = WordUtils.capitalizeFully(jsonObject.getString("ProgInc"));
                String activeBonus = jsonObject.getString("ActiveBonus");
                String mentorBonus = jsonObject.getString("MentorBonus");
                String consistencyBonus = jsonObject.getString("ConsistencyBonus");
                String leadershipBonus = jsonObject.getString("LeadershipBonus");
                String educationFund = jsonObject.getString("EducationFund");
                String travelFund = jsonObject.getString("TravelFund");
                String carFund = jsonObject.getString("CarFund");
                String houseFund = jsonObject.getString("HouseFund");
                String leadershipOverriding = jsonObject.getString("RoyaltyIncome");

                // As in the new layout, Gross Incentive shows NetIncome and Net Incentive shows
                // ChqAmt.
                String grossIncentive = jsonObject.getString("NetIncome");
                String tdsAmount = jsonObject.getString("TdsAmount");
                String netIncentive = jsonObject.getString("ChqAmt");
                String prevBal = jsonObject.getString("Prevbal");
                String closingBalance = jsonObject.getString("ClosingBalance");
                int sessionId = jsonObject.getInt("SessId");

                StringBuilder stringBuilder = new StringBuilder(monthNm);

                TableRow tr_Dat = new TableRow(Monthly_Incentive_Activity.this);
                tr_Dat.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));

                tr_Dat.setPadding(0, (int) CellImagePadding, 0, (int) CellImagePadding);
                // Even indexes, starting with the first data row, get the light grey background.
                if (i % 2 == 0) {//In case of even

                    tr_Dat.setBackgroundColor(Color.parseColor("#F0F0F0"));
                } else {//In case of odd

                    tr_Dat.setBackgroundColor(Color.WHITE);
                }

                TextView MonthName_data = new TextView(Monthly_Incentive_Activity.this);
                TextView GrossIncentive_data = new TextView(Monthly_Incentive_Activity.this);
                TextView TDSAmount_data = new TextView(Monthly_Incentive_Activity.this);
                TextView NetIncentive_data = new TextView(Monthly_Incentive_Activity.this);
                TextView ViewMore_data = new TextView(Monthly_Incentive_Activity.this);
                TextView Statement_data = new TextView(Monthly_Incentive_Activity.this);
                TextView PayOutReport_data = new TextView(Monthly_Incentive_Activity.this);

                MonthName_data.setText(stringBuilder.toString().trim());
                GrossIncentive_data.setText(grossIncentive);
                TDSAmount_data.setText(tdsAmount);
                NetIncentive_data.setText(netIncentive);
                ViewMore_data.setText("View");
                Statement_data.setText("View");
                PayOutReport_data.setText("View");

                // Same idea as the new layout: the session id is kept as the view id of both
                // report buttons and read back on click.
                Statement_data.setId(sessionId);
                PayOutReport_data.setId(sessionId);

                MonthName_data.setGravity(Gravity.CENTER);
                GrossIncentive_data.setGravity(Gravity.CENTER);
                TDSAmount_data.setGravity(Gravity.CENTER);
                NetIncentive_data.setGravity(Gravity.CENTER);
                ViewMore_data.setGravity(Gravity.CENTER);
                Statement_data.setGravity(Gravity.CENTER);
                PayOutReport_data.setGravity(Gravity.CENTER);

                MonthName_data.setTypeface(typeface);
                GrossIncentive_data.setTypeface(typeface);
                TDSAmount_data.setTypeface(typeface);
                NetIncentive_data.setTypeface(typeface);
                ViewMore_data.setTypeface(typeface);
                Statement_data.setTypeface(typeface);
                PayOutReport_data.setTypeface(typeface);

                MonthName_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
                GrossIncentive_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
                TDSAmount_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
                NetIncentive_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
                ViewMore_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
                Statement_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);
                PayOutReport_data.setPadding((int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding, (int) CellImagePadding);

                MonthName_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                GrossIncentive_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                TDSAmount_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                NetIncentive_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                ViewMore_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                Statement_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                PayOutReport_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                Statement_data.setTextColor(getResources().getColor(R.color.app_color_white));
                PayOutReport_data.setTextColor(getResources().getColor(R.color.app_color_white));
                ViewMore_data.setTextColor(getResources().getColor(R.color.app_color_white));

                TableRow.LayoutParams params = new TableRow.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) CellImagePadding, 0, (int) CellImagePadding, 0);
                ViewMore_data.setBackground(getResources().getDrawable(R.drawable.round_rectangle_green));
                Statement_data.setBackground(getResources().getDrawable(R.drawable.round_rectangle_green));
                PayOutReport_data.setBackground(getResources().getDrawable(R.drawable.round_rectangle_green));

                ViewMore_data.setLayoutParams(params);
                Statement_data.setLayoutParams(params);
                PayOutReport_data.setLayoutParams(params);

                // Passes all sixteen captured values in the order showViewMoreDailogOld declares
                // them, so this row's breakdown appears.
                ViewMore_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showViewMoreDailogOld(monthNm, performanceIncentive, activeBonus, mentorBonus, consistencyBonus, leadershipBonus, educationFund, travelFund, carFund, houseFund, leadershipOverriding, grossIncentive, tdsAmount, prevBal, netIncentive, closingBalance);
                    }
                });

                Statement_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String formNo = AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "");
                        // Statement button: "S" selects the incentive statement URL with this
                        // row's session id.
                        Base64Conversion(formNo,String.valueOf(Statement_data.getId()),"S");
                    }
                });

                PayOutReport_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String formNo = AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "");
                        // Payout button: "P" selects the payout statement URL.
                        Base64Conversion(formNo,String.valueOf(PayOutReport_data.getId()),"P");
                    }
                });

                tr_Dat.addView(MonthName_data);
                tr_Dat.addView(GrossIncentive_data);
                tr_Dat.addView(TDSAmount_data);
                tr_Dat.addView(NetIncentive_data);
                tr_Dat.addView(ViewMore_data);
                tr_Dat.addView(Statement_data);
                tr_Dat.addView(PayOutReport_data);
                View srp_d = new View(Monthly_Incentive_Activity.this);
                srp_d.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                srp_d.setBackgroundColor(Color.parseColor("#666666"));
                tl.addView(tr_Dat);
                tl.addView(srp_d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The home button closes this screen and returns to the one beneath it. The item is still
     * passed to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses any progress dialog a pending task still shows, so it does not outlive the
     * activity window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
        }
    }

    /**
     * Rebuilds the drawer menu and its click handling. Logged-out users get an empty menu.
     * Logged-in users get it from the cached heading array when that has entries, otherwise from a
     * background fetch that fills these same lists later.
     */
    private void enableExpandableList() {
        // New collections are created before the adapter so that the adapter and the async fill
        // share exactly these instances.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
            if (HeadingJarray != null && HeadingJarray.length() > 0) {
                prepareListDataDistributor(listDataHeader, listDataChild, HeadingJarray);
            } else {
                executeTogetDrawerMenuItems();
            }
        }
        // The adapter is built even when the lists are still empty. The drawer task calls
        // notifyDataSetChanged on it once the lists are filled.
        ExpandableListAdapter listAdapter = new ExpandableListAdapter(Monthly_Incentive_Activity.this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
        expListView.setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Group titles are matched after trimming and ignoring case. Groups that match
                // none of these titles do nothing here and just expand.
                String selected = listDataHeader.get(groupPosition);
                if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.dashboard))) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, DashBoard_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                } else if (selected.trim().equalsIgnoreCase("Logout")) {
                    // Logout only opens the sign-out dialog. The drawer stays open behind it.
                    AppUtils.showDialogSignOut(Monthly_Incentive_Activity.this);
                } else if (selected.trim().equalsIgnoreCase("New Joining")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Register_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                } else if (selected.trim().equalsIgnoreCase("View All Products")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Product_list_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                } else if (selected.trim().equalsIgnoreCase("Business Plan")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Business_Plan_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                }
                // Returning false lets the list widget carry on with its normal expand and
                // collapse for the tapped group.
                return false;
            }
        });

        expListView.setOnGroupExpandListener(new OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the group that was open before, so only one stays open. For example,
                // expanding 2 then 4 collapses 2 and stores 4; expanding 4 again after closing it
                // collapses nothing.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        expListView.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Looks the children up by the group's title. This works because
                // prepareListDataDistributor stores each child list under the exact title string
                // it adds to the header list.
                String select = listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition);
                // Each child title is compared, trimmed and case-insensitively, with a string
                // resource or a fixed label, and the first match picks the screen to open. Some
                // targets get extras that tell the shared screen which mode to use.
                if (select.trim().equalsIgnoreCase(getResources().getString(R.string.view_profile))) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Profile_View_Activity.class));
                } else if (select.trim().equalsIgnoreCase(getResources().getString(R.string.change_password))) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Change_Password_Activity.class));
                } else if (select.trim().equalsIgnoreCase(getResources().getString(R.string.new_joining))) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Register_Activity.class));
                } else if (select.trim().equalsIgnoreCase(getResources().getString(R.string.upload_kyc))) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "Update"));
                } else if (select.trim().equalsIgnoreCase(getResources().getString(R.string.generation_structure))) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Sponsor_genealogy_Activity.class));
                } else if (select.trim().equalsIgnoreCase(getResources().getString(R.string.sponsor_downline))) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Sponsor_team_details_Activity.class).putExtra("Action", "Sponsor"));
                } else if (select.trim().equalsIgnoreCase(getResources().getString(R.string.bv_detail_report))) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Direct_team_details_Activity.class).putExtra("Action", "Direct"));
                } else if (select.trim().equalsIgnoreCase(getResources().getString(R.string.welcome_letter))) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, WelcomeLetter_Activity.class));
                } else if (select.trim().equalsIgnoreCase(getResources().getString(R.string.purchase_reports))) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Repurchase_BV_Detail.class));
                } else if (select.trim().equalsIgnoreCase("Team Repurchase BV Summary")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Repurchase_BV_Summary_Team_Activity.class));
                } else if (select.trim().equalsIgnoreCase(getResources().getString(R.string.wallet_detail))) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Wallet_Transaction_Report_Activity.class));
                } else if (select.trim().equalsIgnoreCase("Wallet Request Report")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Wallet_Request_Status_Report_Activity.class));
                } else if (select.trim().equalsIgnoreCase("Request For Wallet Amount")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Wallet_Request_Amount_Activity.class));
                } else if (select.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive))) {
                    // Chooses this same screen again, which opens a fresh instance on top of the
                    // current one and repeats the login check.
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Monthly_Incentive_Activity.class));
                } else if (select.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive_detail_report))) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Monthly_Incentive_Detail_Activity.class));
                } else if (select.trim().equalsIgnoreCase("Update Profile")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Profile_Update_Activity.class));
                } else if (select.trim().equalsIgnoreCase("OK Club Team Detail")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, OK_Club_team_details_Activity.class));
                } else if (select.trim().equalsIgnoreCase("View KYC Documents")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "View"));
                } else if (select.trim().equalsIgnoreCase("Flagship Bonus Detailed Report")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, FlagshipBonusReportActivity.class));
                } else if (select.trim().equalsIgnoreCase("TDS Detail Report")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, TDS_detail_report_Activity.class));
                } else if (select.trim().equalsIgnoreCase("Repurchase Bill Summary")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Repurchase_Bill_Summary.class));
                } else if (select.trim().equalsIgnoreCase("Register Enquiry/Complaint")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, Register_Complaint_Activity.class));
                } else if (select.trim().equalsIgnoreCase("View Open/Pending Queries")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, ViewPendingQueries_Activity.class).putExtra("HEADING", "Open"));
                } else if (select.trim().equalsIgnoreCase("View Closed Queries")) {
                    startActivity(new Intent(Monthly_Incentive_Activity.this, ViewPendingQueries_Activity.class).putExtra("HEADING", "Closed"));
                }
                // The drawer is closed after any child tap, even one that matched no entry.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                return false;
            }
        });
    }
    /**
     * Resets the header to its guest state first, then fills it for a logged-in user. The cached
     * picture string is used when present; otherwise the picture is fetched. The wallet balance is
     * always requested, and the wallet label stays hidden until that request succeeds.
     */
    private void LoadNavigationHeaderItems() {
        txt_id_number.setText("");
        txt_id_number.setVisibility(View.GONE);
        txt_available_wb.setText("");
        txt_available_wb.setVisibility(View.GONE);
        txt_welcome_name.setText("Guest");
        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
            String firstName = WordUtils.capitalizeFully(AppController.getSpUserInfo().getString(SPUtils.USER_FIRST_NAME, ""));
            txt_welcome_name.setText(firstName);
            // A default icon is shown at once, so the header never shows an empty picture while
            // the real photo loads.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_user);
            profileImage.setImageBitmap(icon);
            String idNumber = AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "");
            txt_id_number.setText(idNumber);
            txt_id_number.setVisibility(View.VISIBLE);
            executeWalletBalanceRequest();
            String imgCode = AppController.getSpUserInfo().getString(SPUtils.USER_profile_pic_byte_code, "");
            // An empty cached string means no photo was stored yet. A non-empty one is decoded now
            // with no network call.
            if (imgCode.equalsIgnoreCase("")) {
                executeGetProfilePicture();
            } else {
                profileImage.setImageBitmap(AppUtils.getBitmapFromString(imgCode));
            }
        }
    }
    /**
     * Fetches the wallet balance for the header without a progress dialog. Every failure, whether
     * offline, a failed call or a bad response, leaves the label hidden and shows nothing.
     */
    private void executeWalletBalanceRequest() {
        try {
            if (AppUtils.isNetworkAvailable(Monthly_Incentive_Activity.this)) {
                @SuppressLint("StaticFieldLeak")
                class RequestTask extends AsyncTask<Void, Void, String> {
                    @Override
                    protected String doInBackground(Void... uri) {
                        String responseString = "";
                        try {
                            List<NameValuePair> nameValuePair = new ArrayList<>(1);
                            nameValuePair.add(new BasicNameValuePair("Formno", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                            responseString = AppUtils.callWebServiceWithMultiParam(Monthly_Incentive_Activity.this, nameValuePair, QueryUtils.methodToGetWalletBalance, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return responseString;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // Both Status "True" and the exact Message "Successfully.!" are
                            // needed, each compared case-insensitively. Any other message leaves
                            // the balance hidden.
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")
                                    && jsonObject.getString("Message").equalsIgnoreCase("Successfully.!")) {
                                String availableWalletBal = "Wallet Balance : \u20B9 " + jsonArray.getJSONObject(0).getString("WBalance");
                                txt_available_wb.setText(availableWalletBal);
                                txt_available_wb.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                RequestTask requestTask = new RequestTask();
                requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns the flat menu array into drawer groups and children in two passes. The rows are
     * scanned in array order, so the server's order is kept. Two fixed groups, Business Plan and
     * Logout, are always added at the end, unless a parse error aborts the build.
     */
    private void prepareListDataDistributor(List<String> listDataHeader,
                                            Map<String, List<String>> listChildData, JSONArray array) {

        // One empty list is shared by both fixed groups, which have no children.
        List<String> emptyChildList = new ArrayList<>();
        try {


            List<String> listDataHeadernew = new ArrayList<>();
            List<Integer> headerIndexes = new ArrayList<>();
            //get parentId 0 title from heading list....
            for (int it = 0; it < array.length(); it++) {
                // Rows with ParentId 0 become groups. Their array indexes are kept so each group's
                // MenuId can be read in the second pass.
                if (array.getJSONObject(it).getInt("ParentId") == 0) {
                    listDataHeadernew.add(array.getJSONObject(it).getString("MenuName"));
                    headerIndexes.add(it);
                }
            }

            //Check and add parent id data title...
            for (int i = 0; i < listDataHeadernew.size(); i++) {
                List<String> dataList = new ArrayList<>();
                // Every row is scanned for each group, so the cost grows with groups times rows. A
                // row becomes a child of the group whose MenuId equals its ParentId. For example,
                // a group with MenuId 4 collects every row that has ParentId 4, in array order.
                for (int j = 0; j < array.length(); j++) {
                    if (array.getJSONObject(headerIndexes.get(i)).getInt("MenuId") == array.getJSONObject(j).getInt("ParentId")) {
                        dataList.add(AppUtils.CapsFirstLetterString(array.getJSONObject(j).getString("MenuName")));
                    }
                }
                listDataHeader.add(AppUtils.CapsFirstLetterString(listDataHeadernew.get(i)));
                // The key is read back from listDataHeader at index i, which matches only because
                // the list is empty on entry. Two groups with the same title would share one map
                // entry, and the later group's children would replace the earlier ones.
                listChildData.put(listDataHeader.get(i), dataList);
            }

            //Business Plan
            listDataHeader.add("Business Plan");
            // Business Plan is opened by the group click listener and has no children.
            listChildData.put(listDataHeader.get(listDataHeader.size() - 1), emptyChildList);

            //Logout
            listDataHeader.add("Logout");
            // Logout goes last, and its group click opens the sign-out dialog.
            listChildData.put(listDataHeader.get(listDataHeader.size() - 1), emptyChildList);

        } catch (Exception e) {
            // A bad row, for example one with a missing key, stops the build here. Groups added so
            // far stay, and the two fixed groups are not added.
            e.printStackTrace();
        }
    }
    /**
     * Fetches the drawer menu when no cached heading array is available. It sends no parameters
     * and makes no network check before starting.
     */
    private void executeTogetDrawerMenuItems() {
        @SuppressLint("StaticFieldLeak")
        class RequestTask extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                AppUtils.showProgressDialog(Monthly_Incentive_Activity.this);
            }

            @Override
            protected String doInBackground(Void... uri) {
                // Raises the priority of the pool thread running this call.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                String responseString = "";
                try {
                    List<NameValuePair> nameValuePair = new ArrayList<>();
                    responseString = AppUtils.callWebServiceWithMultiParam(Monthly_Incentive_Activity.this, nameValuePair, QueryUtils.methodtoGetDrawerMenuItems, TAG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    AppUtils.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(result);
                    // On success the fetched array replaces this activity's HeadingJarray, and the
                    // new entries go into the lists the adapter already holds. A false status or
                    // bad response leaves the drawer empty.
                    if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                        HeadingJarray = jsonObject.getJSONArray("Data");
                        // Fills the lists enableExpandableList created, which are still empty, so
                        // the adapter shows only this data.
                        prepareListDataDistributor(listDataHeader, listDataChild, HeadingJarray);
                        ((ExpandableListAdapter) expListView.getExpandableListAdapter()).notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        RequestTask requestTask = new RequestTask();
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Fetches the profile photo ("PP" image type) for the stored ID number when no cached copy
     * exists.
     */
    private void executeGetProfilePicture() {
        try {
            if (AppUtils.isNetworkAvailable(Monthly_Incentive_Activity.this)) {
                @SuppressLint("StaticFieldLeak")
                class RequestTask extends AsyncTask<Void, Void, String> {
                    @Override
                    protected String doInBackground(Void... uri) {
                        String responseString = "";
                        try {
                            List<NameValuePair> nameValuePair = new ArrayList<>(1);
                            nameValuePair.add(new BasicNameValuePair("IDNo", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            nameValuePair.add(new BasicNameValuePair("ImageType", "PP"));
                            responseString = AppUtils.callWebServiceWithMultiParam(Monthly_Incentive_Activity.this, nameValuePair, QueryUtils.methodGetImages, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return responseString;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Data is read before Status and its first row is needed, so a
                            // response without them ends in the exception dialog.
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                // An empty PhotoProof is ignored, so the default icon stays. A
                                // non-empty one is cached first, then shown, so later headers skip
                                // this request.
                                if (!jsonArray.getJSONObject(0).getString("PhotoProof").equals("")) {
                                    // commit writes the preference synchronously before the
                                    // picture is decoded and shown.
                                    AppController.getSpUserInfo().edit().putString(SPUtils.USER_profile_pic_byte_code, jsonArray.getJSONObject(0).getString("PhotoProof")).commit();
                                    profileImage.setImageBitmap(AppUtils.getBitmapFromString(jsonArray.getJSONObject(0).getString("PhotoProof")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
                        }
                    }
                }
                RequestTask requestTask = new RequestTask();
                requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
        }
    }
    /**
     * Builds the statement URL for one session and opens it in Incentive_Statement_Activity. Both
     * values are Base64-encoded on the device, and reportType "S" selects the incentive statement
     * base URL; any other value selects the payout base URL.
     */
    private void Base64Conversion(String formNo, String sessionId, String reportType) {
        // Base64.DEFAULT ends its output with a line break, and that break stays in both encoded
        // strings put into the URL. For example, the session id "12" encodes to "MTI=" followed by
        // a newline.
        byte[] data = Base64.encode(formNo.getBytes(), Base64.DEFAULT);
        byte[] sessionIdData = Base64.encode(sessionId.getBytes(), Base64.DEFAULT);
        // new String and getBytes use the platform default charset, so the bytes encoded are the
        // same ones read back.
        String formNoEn = new String(data);
        String sessionIdEn = new String(sessionIdData);
        String Path;
        if(reportType.equalsIgnoreCase("S")){
            // Layout of the result: base URL, the encoded session id, then "&FNo=" and the encoded
            // form number, so the base URL string has to end where the session value starts.
            Path = getResources().getString(R.string.ViewincentiveURL)+sessionIdEn+"&FNo="+formNoEn;
        }else{
            Path = getResources().getString(R.string.ViewpayoutstatmentURL)+sessionIdEn+"&FNo="+formNoEn;
        }
        Log.e("Path",""+Path);
        // The finished URL goes to the statement screen as the "URL" extra.
        startActivity(new Intent(Monthly_Incentive_Activity.this, Incentive_Statement_Activity.class).putExtra("URL",Path));
    }
    private void executeEncryptFormNoRequest(String Billno) {
        try {
            if (AppUtils.isNetworkAvailable(Monthly_Incentive_Activity.this)) {
                @SuppressLint("StaticFieldLeak")
                class RequestTask extends AsyncTask<Void, Void, String> {
                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Monthly_Incentive_Activity.this);
                    }
                    @Override
                    protected String doInBackground(Void... uri) {
                        String responseString = "";
                        try {
                            List<NameValuePair> nameValuePair = new ArrayList<>();
                            nameValuePair.add(new BasicNameValuePair("BillNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                            responseString = AppUtils.callWebServiceWithMultiParam(Monthly_Incentive_Activity.this, nameValuePair, QueryUtils.methodToWebEncryption, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
                        }
                        return responseString;
                    }
                    @Override
                    protected void onPostExecute(String result) {
                        AppUtils.dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                String formNoEn = jsonObject.getString("Message");
                                String Path = getResources().getString(R.string.ViewincentiveURL)+Billno+"&FNo="+formNoEn;
                                Log.e("Path",""+Path);
                                startActivity(new Intent(Monthly_Incentive_Activity.this, Incentive_Statement_Activity.class).putExtra("URL",Path));
                            } else {
                                AppUtils.alertDialog(Monthly_Incentive_Activity.this, jsonObject.getString("Message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
                        }
                    }
                }
                RequestTask requestTask = new RequestTask();
                requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
        }
    }
    private void executeEncryptPayoutNoRequest(String Billno) {
        try {
            if (AppUtils.isNetworkAvailable(Monthly_Incentive_Activity.this)) {
                @SuppressLint("StaticFieldLeak")
                class RequestTask extends AsyncTask<Void, Void, String> {
                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Monthly_Incentive_Activity.this);
                    }
                    @Override
                    protected String doInBackground(Void... uri) {
                        String responseString = "";
                        try {
                            List<NameValuePair> nameValuePair = new ArrayList<>();
                            nameValuePair.add(new BasicNameValuePair("BillNo", Billno));
                            responseString = AppUtils.callWebServiceWithMultiParam(Monthly_Incentive_Activity.this, nameValuePair, QueryUtils.methodToWebEncryption, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
                        }
                        return responseString;
                    }
                    @Override
                    protected void onPostExecute(String result) {
                        AppUtils.dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                String billNoEn = jsonObject.getString("Message");
                                executeEncryptFormNoRequest(billNoEn);
                            } else {
                                AppUtils.alertDialog(Monthly_Incentive_Activity.this, jsonObject.getString("Message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
                        }
                    }
                }
                RequestTask requestTask = new RequestTask();
                requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
        }
    }
    /**
     * Shows the new-layout breakdown for one month in a custom dialog. The twelve values are
     * written to their text views exactly as received, with no formatting.
     */
    private void showViewMoreDailog(String MonthName, String ActiveBonus, String ConsistencyBonus,  String LeadershipBonus,String CarFund, String HouseFund, String RoyaltyIncome, String GrossIncentive, String TdsAmount, String Prevbal,String NetIncome, String ClosingBal ) {
        try {
            final Dialog dialog = new Dialog(Monthly_Incentive_Activity.this, R.style.ThemeDialogCustom);
            // The animation is set on the window's attributes before the dialog is shown, so it
            // applies when the dialog opens and closes.
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            // Removing the title has to come before setContentView; Android refuses window
            // features requested after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled with Back or an outside tap; only the two views wired
            // below close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_view_more_incentive);
            TextView MonthNameTV = dialog.findViewById(R.id.txt_month_name);
            TextView ActiveBonusTV = dialog.findViewById(R.id.txt_active);
            TextView ConsistencyBonusTV = dialog.findViewById(R.id.txt_ConsistencyBonus);
            TextView LeadershipBonusTV = dialog.findViewById(R.id.txt_leadership);
            TextView CarFundTV = dialog.findViewById(R.id.txt_car_fund);
            TextView HouseFundTV = dialog.findViewById(R.id.txt_house_fund);
            TextView RoyaltyIncomeTV = dialog.findViewById(R.id.txt_leadership_overriding);
            TextView GrossIncentiveTV = dialog.findViewById(R.id.txt_gross);
            TextView TdsAmountTV = dialog.findViewById(R.id.txt_tds);
            TextView PrevbalTV = dialog.findViewById(R.id.txt_previous_balance);
            TextView NetIncomeTV = dialog.findViewById(R.id.txt_net_incentive);
            TextView ClosingBalTV = dialog.findViewById(R.id.txt_closing_balance);

            MonthNameTV.setText(MonthName);
            ActiveBonusTV.setText(ActiveBonus);
            ConsistencyBonusTV.setText(ConsistencyBonus);
            LeadershipBonusTV.setText(LeadershipBonus);
            CarFundTV.setText(CarFund);
            HouseFundTV.setText(HouseFund);
            RoyaltyIncomeTV.setText(RoyaltyIncome);
            GrossIncentiveTV.setText(GrossIncentive);
            TdsAmountTV.setText(TdsAmount);
            PrevbalTV.setText(Prevbal);
            NetIncomeTV.setText(NetIncome);
            ClosingBalTV.setText(ClosingBal);

            // Both the submit view and textView3 just dismiss the dialog; neither changes any
            // data.
            dialog.findViewById(R.id.txt_submit).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
        }
    }
    /**
     * Shows the old-layout breakdown in a longer dialog. It has four more fields than the new one
     * (performance, mentor bonus, education fund and travel fund) and is built, shown and closed
     * the same way.
     */
    private void showViewMoreDailogOld(String MonthName, String ProgInc, String ActiveBonus, String MentorBonus, String ConsistencyBonus, String LeadershipBonus,
                                       String EducationFund, String TravelFund, String CarFund, String HouseFund, String RoyaltyIncome,
                                       String GrossIncentive, String TdsAmount, String Prevbal, String NetIncome, String ClosingBal) {
        try {
            final Dialog dialog = new Dialog(Monthly_Incentive_Activity.this, R.style.ThemeDialogCustom);
            // The animation is set before the dialog is shown, as in the new-layout dialog.
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            // Must come before setContentView, as in showViewMoreDailog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancellable, so only txt_submit and textView3 close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_view_more_incentive_old);
            TextView MonthNameTV = dialog.findViewById(R.id.txt_month_name);
            TextView ProgIncTV = dialog.findViewById(R.id.txt_perofrmance);
            TextView ActiveBonusTV = dialog.findViewById(R.id.txt_active);
            TextView MentorBonusTV = dialog.findViewById(R.id.txt_mentorBonus);
            TextView ConsistencyBonusTV = dialog.findViewById(R.id.txt_ConsistencyBonus);
            TextView LeadershipBonusTV = dialog.findViewById(R.id.txt_leadership);
            TextView EducationFundTV = dialog.findViewById(R.id.txt_education_fund);
            TextView TravelFundTV = dialog.findViewById(R.id.txt_travel_fund);
            TextView CarFundTV = dialog.findViewById(R.id.txt_car_fund);
            TextView HouseFundTV = dialog.findViewById(R.id.txt_house_fund);
            TextView RoyaltyIncomeTV = dialog.findViewById(R.id.txt_leadership_overriding);
            TextView GrossIncentiveTV = dialog.findViewById(R.id.txt_gross);
            TextView TdsAmountTV = dialog.findViewById(R.id.txt_tds);
            TextView PrevbalTV = dialog.findViewById(R.id.txt_previous_balance);
            TextView NetIncomeTV = dialog.findViewById(R.id.txt_net_incentive);
            TextView ClosingBalTV = dialog.findViewById(R.id.txt_closing_balance);

            // Each value goes into the text view that matches its parameter. Arguments passed in
            // the wrong order would put figures under the wrong labels.
            MonthNameTV.setText(MonthName);
            ProgIncTV.setText(ProgInc);
            ActiveBonusTV.setText(ActiveBonus);
            MentorBonusTV.setText(MentorBonus);
            ConsistencyBonusTV.setText(ConsistencyBonus);
            LeadershipBonusTV.setText(LeadershipBonus);
            EducationFundTV.setText(EducationFund);
            TravelFundTV.setText(TravelFund);
            CarFundTV.setText(CarFund);
            HouseFundTV.setText(HouseFund);
            RoyaltyIncomeTV.setText(RoyaltyIncome);
            GrossIncentiveTV.setText(GrossIncentive);
            TdsAmountTV.setText(TdsAmount);
            PrevbalTV.setText(Prevbal);
            NetIncomeTV.setText(NetIncome);
            ClosingBalTV.setText(ClosingBal);
            dialog.findViewById(R.id.txt_submit).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Activity.this);
        }
    }
}
