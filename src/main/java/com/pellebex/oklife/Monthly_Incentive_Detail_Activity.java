/*
 * Shows the logged-in distributor's monthly incentive payouts as a table, inside a screen with a
 * navigation drawer. onCreate first re-sends the stored credentials to the login service. Only a
 * "True" status leads to continueapp, which fetches the incentive rows; WriteValues then picks the
 * old or new table builder from the first row's MFlag. Each data row gets a View button whose
 * click listener captures that row's values and opens a detail dialog. The drawer menu comes from
 * Splash_Activity's shared array or from a fetch. The drawer header shows the name, ID, wallet
 * balance and a profile picture, which is cached in preferences or fetched. The drawer and header
 * are built once in onCreate and built again after a successful login check, so their requests can
 * run twice.
 */
package com.pellebex.oklife;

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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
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

/**
 * Keeps the drawer, header views and menu lists in fields because the AsyncTask callbacks and
 * click listeners created in onCreate read them later, after onCreate has returned on the main
 * thread.
 */
public class Monthly_Incentive_Detail_Activity extends AppCompatActivity {

    /**
     * Passed as the last argument of every callWebServiceWithMultiParam call in this activity.
     */
    private String TAG = "Monthly_Incentive_Activity";
    /**
     * Closed by the header, group and child click handlers after they start another screen, but
     * only when it is open at the start edge.
     */
    private DrawerLayout drawer;
    private ExpandableListView expListView;
    /**
     * Drawer group titles, in display order; a group's position here is the groupPosition the
     * click listeners receive. enableExpandableList replaces this field with a new list each time
     * it runs.
     */
    private ArrayList<String> listDataHeader;
    /**
     * Child titles keyed by the exact group title string stored in listDataHeader, so a lookup
     * only works if both were filled by the same prepareListDataDistributor pass.
     */
    private HashMap<String, List<String>> listDataChild;
    /**
     * Position of the group expanded most recently; -1 means none has been expanded yet, and the
     * expand listener then skips collapsing.
     */
    private int lastExpandedPosition = -1;
    /**
     * Assigned in onCreate; both table builders look the same view up again by id into a local of
     * the same name, so rows end up in this one TableLayout.
     */
    private TableLayout displayLinear;

    private NavigationView navigationView;
    /**
     * Menu rows with MenuId, ParentId and MenuName keys. It starts as the array shared by
     * Splash_Activity and is replaced by the fetched Data array when the menu has to be requested.
     */
    private JSONArray HeadingJarray;
    /**
     * Drawer header texts: first name or "Guest", ID number and wallet balance. The last two are
     * hidden until a logged-in session fills them.
     */
    private TextView txt_welcome_name, txt_available_wb, txt_id_number;
    /**
     * Shows a bundled default icon first, then the cached or fetched profile picture; tapping it
     * opens the picture update screen for logged-in distributors.
     */
    private CircularImageView profileImage;

    /**
     * Builds the screen in a fixed order: toolbar, login check, drawer views, listeners, then the
     * drawer menu and header. The login check is started before the drawer fields are assigned,
     * but its onPostExecute runs on the main thread only after onCreate returns, so continueapp
     * finds them set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.activity_monthly_incentive_detail);

        // One catch covers the whole setup: any exception stops the remaining steps and shows the
        // exception dialog, which can leave the drawer without listeners.
        try {
            // Set a Toolbar to replace the ActionBar.
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Keeps the soft keyboard hidden when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppUtils.setActionbarTitle(getSupportActionBar(), Monthly_Incentive_Detail_Activity.this);

            // Stored before any request starts; the table is only filled later, from the incentive
            // request's callback.
            displayLinear = (TableLayout) findViewById(R.id.displayLinear);
            // When offline, only the network alert is shown. No incentive data is requested and
            // nothing retries later, but the drawer below is still set up.
            if (AppUtils.isNetworkAvailable(Monthly_Incentive_Detail_Activity.this)) {
                executeLoginRequest();
            } else {
                AppUtils.alertDialog(Monthly_Incentive_Detail_Activity.this, getResources().getString(R.string.txt_networkAlert));
            }

            // Find our drawer view
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            // Header view 0 is the navigation header from the layout; the four header widgets are
            // looked up inside it, not in the activity layout.
            View hView = navigationView.getHeaderView(0);
            txt_welcome_name = (TextView) hView.findViewById(R.id.txt_welcome_name);
            txt_available_wb = (TextView) hView.findViewById(R.id.txt_available_wb);
            txt_id_number = (TextView) hView.findViewById(R.id.txt_id_number);
            profileImage = (CircularImageView) hView.findViewById(R.id.iv_Profile_Pic);
            LinearLayout LL_Nav = (LinearLayout) hView.findViewById(R.id.LL_Nav);
            expListView = (ExpandableListView) findViewById(R.id.left_drawer);

            // Setup drawer view
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(Monthly_Incentive_Detail_Activity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            // syncState makes the toolbar icon match the drawer's current open or closed state
            // after the toggle is attached.
            toggle.syncState();

            // Empty starting lists; enableExpandableList replaces both again before the adapter is
            // created.
            listDataHeader = new ArrayList<>();
            listDataChild = new HashMap<>();

            // Shared static that may be null or empty here. enableExpandableList checks both cases
            // and then fetches the menu instead of building it.
            HeadingJarray = Splash_Activity.HeadingJarray;

            // Tapping the header area reacts only for the DISTRIBUTOR user type, compared ignoring
            // case with an empty default. A logged-in user opens the profile view and anyone else
            // opens the login screen, and the drawer is then closed. Other user types get no
            // response.
            LL_Nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "").equalsIgnoreCase("DISTRIBUTOR")) {
                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                            startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Profile_View_Activity.class));
                        } else {
                            startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Login_Activity.class));
                        }
                        if (drawer.isDrawerOpen(Gravity.START))
                            drawer.closeDrawer(Gravity.START);
                    }
                }
            });

            // Unlike the header tap, this needs both the DISTRIBUTOR type and a logged-in flag;
            // otherwise the tap does nothing and the drawer stays open.
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "").equalsIgnoreCase("DISTRIBUTOR")) {
                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                            startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Profile_Pic_Update_Activity.class));
                            if (drawer.isDrawerOpen(Gravity.START))
                                drawer.closeDrawer(Gravity.START);
                        }
                    }
                }
            });
            // Builds the drawer and header from whatever login state is stored now; continueapp
            // repeats both after the server confirms the credentials.
            enableExpandableList();
            LoadNavigationHeaderItems();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Detail_Activity.this);
        }
    }

    /**
     * Confirms the stored session with the server before any incentive data is requested. It sends
     * the saved ID number and password with UserType "D". A "True" status continues to
     * continueapp; any other status clears the stored session and sends the user to the login
     * screen.
     */
    private void executeLoginRequest() {
        try {
            // Checked again here because this method does its own guard; when offline it returns
            // without starting the task or showing anything.
            if (AppUtils.isNetworkAvailable(Monthly_Incentive_Detail_Activity.this)) {

                // Runs on THREAD_POOL_EXECUTOR, so this request can overlap with the menu, wallet
                // and picture requests started at the same time instead of waiting for them.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        // Runs on the main thread before doInBackground; the matching dismiss is
                        // the first step of onPostExecute.
                        AppUtils.showProgressDialog(Monthly_Incentive_Detail_Activity.this);
                    }

                    // Runs on a pool thread. If building the request or the call throws, the
                    // exception is printed and the empty string is returned; new JSONObject("")
                    // then throws in onPostExecute, which shows the exception dialog.
                    protected String doInBackground(Void... param) {
                        String response = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                            // Both values come from the user-info preferences with empty defaults,
                            // so a cleared store sends empty ID and password fields.
                            nameValuePairs.add(new BasicNameValuePair("UserID", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            nameValuePairs.add(new BasicNameValuePair("Password", AppController.getSpUserInfo().getString(SPUtils.USER_PASSWORD, "")));
                            nameValuePairs.add(new BasicNameValuePair("UserType", "D"));

                            response = AppUtils.callWebServiceWithMultiParam(Monthly_Incentive_Detail_Activity.this, nameValuePairs, QueryUtils.methodMemberLoginOnPortal, TAG);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    protected void onPostExecute(String result) {
                        try {
                            // Dismissed before parsing, so the progress dialog closes even when
                            // the response is not valid JSON.
                            AppUtils.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(result);

                            // A missing Status key throws JSONException and reaches the catch
                            // below, so only an explicit "True" (any case) continues the flow.
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                continueapp();
                            } else {
                                Toast.makeText(Monthly_Incentive_Detail_Activity.this, "Please Login to continue..", Toast.LENGTH_SHORT).show();
                                // commit writes synchronously, so both preference stores are
                                // already empty when Login_Activity starts and reads them.
                                AppController.getSpUserInfo().edit().clear().commit();
                                AppController.getSpIsLogin().edit().clear().commit();
                                Intent i = new Intent(Monthly_Incentive_Detail_Activity.this, Login_Activity.class);
                                // NEW_TASK together with CLEAR_TASK clears the whole back stack,
                                // so pressing back on the login screen cannot return to this
                                // screen.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // SendToHome is read by Login_Activity; this activity only sets it
                                // to true here.
                                i.putExtra("SendToHome", true);
                                startActivity(i);
                                // Finishes this instance so it is not left behind the new login
                                // task.
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Monthly_Incentive_Detail_Activity.this);
                        }
                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Detail_Activity.this);
        }
    }

    /**
     * Called only after a successful login check. It requests the incentive table and then
     * rebuilds the drawer and header, which sends the wallet balance request again and possibly
     * the menu and picture requests too.
     */
    public void continueapp() {
        executeMonthlyIncentiveDetailRequest();
        enableExpandableList();
        LoadNavigationHeaderItems();
    }

    /**
     * Sends the stored form number under the key "FormNo" and renders the returned rows. A "True"
     * status passes the Data array to WriteValues; any other status shows the server's Message in
     * an alert.
     */
    private void executeMonthlyIncentiveDetailRequest() {
        try {
            // When offline this does nothing, so a connection lost between the login check and
            // this call leaves the table empty without notice.
            if (AppUtils.isNetworkAvailable(Monthly_Incentive_Detail_Activity.this)) {


                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Monthly_Incentive_Detail_Activity.this);
                    }

                    protected String doInBackground(Void... param) {
                        // Stays empty if the call throws; parsing the empty result then throws and
                        // shows the exception dialog.
                        String response = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                            // The form number comes from the user-info preferences; an empty
                            // default is sent when it is missing.
                            nameValuePairs.add(new BasicNameValuePair("FormNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));

                            response = AppUtils.callWebServiceWithMultiParam(Monthly_Incentive_Detail_Activity.this, nameValuePairs, QueryUtils.methodtoTemp_MonthlyIncentive, TAG);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    protected void onPostExecute(String result) {
                        // Dismissed outside the try so the dialog closes even if parsing fails.
                        AppUtils.dismissProgressDialog();

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // optJSONArray returns null when Data is absent or not an array. With
                            // a "True" status that null reaches WriteValues, whose length() call
                            // throws and lands in the catch below.
                            JSONArray jsonArray = jsonObject.optJSONArray("Data");
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                WriteValues(jsonArray);
                            } else {
                                AppUtils.dismissProgressDialog();
                                // A missing Message key throws here and is shown as the exception
                                // dialog instead of the alert.
                                AppUtils.alertDialog(Monthly_Incentive_Detail_Activity.this, jsonObject.getString("Message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Monthly_Incentive_Detail_Activity.this);
                        }

                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        } catch (
                Exception e)

        {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Detail_Activity.this);
        }
    }

    /**
     * Chooses one layout for the whole table from the first row's MFlag only; later rows' flags
     * are never read. An empty array leaves MFlag as "", so nothing is drawn, not even the header
     * row. Example: first row MFlag "o" goes to OldIdBindIncentive because of the case-insensitive
     * match, while "N" or any other non-empty value goes to NewIdBindIncentive. A first row
     * without MFlag throws JSONException to the caller's catch.
     */
    private void WriteValues(JSONArray jsonArray) throws JSONException {
        String MFlag = "";
        if (jsonArray.length() > 0) {
            JSONObject jsonObjectAtOsition = jsonArray.getJSONObject(0);
            MFlag = jsonObjectAtOsition.getString("MFlag");
        }
        // MFlag "O" selects the old-ID layout
        if (!MFlag.equalsIgnoreCase("")) {
            if (MFlag.equalsIgnoreCase("O")) {
                OldIdBindIncentive(jsonArray);
            } else {
                NewIdBindIncentive(jsonArray);
            }
        }
    }

    /**
     * Appends a header row and then one row per array element to the TableLayout, with a 1-pixel
     * grey divider after each row. Rows are only added, never removed, so each call adds another
     * complete table below any earlier one.
     */
    private void NewIdBindIncentive(JSONArray jsonArray) {


        // Ten scaled pixels, truncated to an int and used for cell padding, row padding and button
        // margins. scaledDensity includes the user's font scale; for example, 2.75 gives (int)
        // 27.5 = 27 px.
        int pad = (int) (getResources().getDisplayMetrics().scaledDensity * 10);

        TextView PayoutTV;
        TextView MonthTV;
        TextView GrossTV;
        TextView NetTV;
        TextView ClosingTV;
        TextView ViewTV;

        // Shadows the field of the same name but finds the same view by id, so the result is
        // identical.
        TableLayout displayLinear = (TableLayout) findViewById(R.id.displayLinear);

        // Header row: white background, 14sp black text, centered. Data rows below use 13sp and
        // alternating backgrounds.
        TableRow row = new TableRow(Monthly_Incentive_Detail_Activity.this);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(lp);
        row.setBackgroundColor(Color.WHITE);

        // Loaded once and shared by every cell in this table.
        Typeface typeface = ResourcesCompat.getFont(Monthly_Incentive_Detail_Activity.this, R.font.opensans_regular);


        PayoutTV = new TextView(Monthly_Incentive_Detail_Activity.this);
        MonthTV = new TextView(Monthly_Incentive_Detail_Activity.this);
        GrossTV = new TextView(Monthly_Incentive_Detail_Activity.this);
        NetTV = new TextView(Monthly_Incentive_Detail_Activity.this);
        ClosingTV = new TextView(Monthly_Incentive_Detail_Activity.this);
        ViewTV = new TextView(Monthly_Incentive_Detail_Activity.this);


        // The "\n" splits each header label over two lines; the last column heads the per-row View
        // buttons.
        PayoutTV.setText("Payout \nNo.");
        MonthTV.setText("Month\nName");
        GrossTV.setText("Gross\nIncentive");
        NetTV.setText("Net\nIncentive");
        ClosingTV.setText("Closing\nBalance");
        ViewTV.setText("View More");


        PayoutTV.setPadding(pad, pad, pad, pad);
        MonthTV.setPadding(pad, pad, pad, pad);
        GrossTV.setPadding(pad, pad, pad, pad);
        NetTV.setPadding(pad, pad, pad, pad);
        ClosingTV.setPadding(pad, pad, pad, pad);
        ViewTV.setPadding(pad, pad, pad, pad);


        PayoutTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        MonthTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GrossTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        NetTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ClosingTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ViewTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);


        PayoutTV.setGravity(Gravity.CENTER);
        MonthTV.setGravity(Gravity.CENTER);
        GrossTV.setGravity(Gravity.CENTER);
        NetTV.setGravity(Gravity.CENTER);
        ClosingTV.setGravity(Gravity.CENTER);
        ViewTV.setGravity(Gravity.CENTER);

        PayoutTV.setTypeface(typeface);
        MonthTV.setTypeface(typeface);
        GrossTV.setTypeface(typeface);
        NetTV.setTypeface(typeface);
        ClosingTV.setTypeface(typeface);
        ViewTV.setTypeface(typeface);


        PayoutTV.setTextColor(Color.BLACK);
        MonthTV.setTextColor(Color.BLACK);
        GrossTV.setTextColor(Color.BLACK);
        NetTV.setTextColor(Color.BLACK);
        ClosingTV.setTextColor(Color.BLACK);
        ViewTV.setTextColor(Color.BLACK);

        row.addView(PayoutTV);
        row.addView(MonthTV);
        row.addView(GrossTV);
        row.addView(NetTV);
        row.addView(ClosingTV);
        row.addView(ViewTV);
        // A divider 1 px tall and MATCH_PARENT wide. As a non-TableRow child of a TableLayout it
        // spans all columns as its own row.
        View view = new View(Monthly_Incentive_Detail_Activity.this);
        view.setLayoutParams(new
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(Color.parseColor("#666666"));
        displayLinear.addView(row);
        displayLinear.addView(view);

        // Each iteration has its own try, so an element with a missing or unreadable key is
        // skipped and the loop goes on with the next one.
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject jsonObjectAt = jsonArray.getJSONObject(i);

                // capitalizeFully lowercases each word and then capitalizes its first letter, e.g.
                // "JANUARY" becomes "January". getString also returns numbers as text, so a
                // numeric SessId such as 12 becomes "12".
                final String payoutno = WordUtils.capitalizeFully(jsonObjectAt.getString("SessId"));
                final String month_name = WordUtils.capitalizeFully(jsonObjectAt.getString("MonthNm"));

                final String FromDate = WordUtils.capitalizeFully(jsonObjectAt.getString("FromDate"));
                final String ToDate = WordUtils.capitalizeFully(jsonObjectAt.getString("ToDate"));

                // All keys are read with getString, which throws for a missing key. Because every
                // read comes before the row is built, a skipped element adds no partial row.
                final String perofrmance = WordUtils.capitalizeFully(jsonObjectAt.getString("PBSlab"));
                final String selfperofrmancebonus = WordUtils.capitalizeFully(jsonObjectAt.getString("ProgIncSelf"));
                final String teamperofrmancebonus = WordUtils.capitalizeFully(jsonObjectAt.getString("ProgIncTeam"));
                final String totalperofrmancebonus = WordUtils.capitalizeFully(jsonObjectAt.getString("ProgInc"));

                final String SelfBV = WordUtils.capitalizeFully(jsonObjectAt.getString("SelfBV"));
                final String TeamBV = WordUtils.capitalizeFully(jsonObjectAt.getString("DwnlineBV"));
                final String TotalBV = WordUtils.capitalizeFully(jsonObjectAt.getString("TotalBVThisMnth"));

                final String TeamABv = WordUtils.capitalizeFully(jsonObjectAt.getString("LegA"));
                final String TeamBBv = WordUtils.capitalizeFully(jsonObjectAt.getString("LegB"));

                final String ActiveBonusPoint = WordUtils.capitalizeFully(jsonObjectAt.getString("ActiveBonusPoint"));
                // Values from here on are used as received, without the word capitalization
                // applied above.
                final String Active = jsonObjectAt.getString("ActiveBonus");

                final String MentorBonusPoint = jsonObjectAt.getString("MentorBonusPoint");
                final String mentorBonus = jsonObjectAt.getString("MentorBonus");

                final String ConsistencyBonusPoint = jsonObjectAt.getString("ConsistencyBonusPoint");
                final String ConsistencyBonus = jsonObjectAt.getString("ConsistencyBonus");

                final String LeardershipBonusPoint = jsonObjectAt.getString("LBonusPoint");
                final String Leadership = jsonObjectAt.getString("LeadershipBonus");


                final String education_fund = jsonObjectAt.getString("EducationFund");
                final String travel_fund = jsonObjectAt.getString("TravelFund");
                final String car_fund = jsonObjectAt.getString("CarFund");
                final String house_fund = jsonObjectAt.getString("HouseFund");
                final String leadershipoverriding = jsonObjectAt.getString("RoyaltyIncome");
                final String Gross_Incentive = jsonObjectAt.getString("NetIncome");
                final String TDS = jsonObjectAt.getString("TdsAmount");
                final String Previous = jsonObjectAt.getString("Prevbal");
                final String Net = jsonObjectAt.getString("ChqAmt");
                final String closingBalanceText = jsonObjectAt.getString("ClosingBalance");


                // getInt throws if SessId cannot be read as a number, which drops this element
                // through the catch below, even though payoutno was already read as text.
                final int sessionId = jsonObjectAt.getInt("SessId");

                // The cell shows the month name trimmed of outer spaces, while the dialog receives
                // month_name untrimmed.
                StringBuilder month_name_string = new StringBuilder(month_name);


                // Each data row gets new row, layout params and cell objects; a view can have only
                // one parent, so the header's views cannot be reused.
                row = new TableRow(Monthly_Incentive_Detail_Activity.this);
                lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(lp);
                row.setPadding(0, pad, 0, pad);


                // Even indexes (0, 2, 4, ...) get light grey and odd ones white. The index counts
                // array elements, not drawn rows, so a skipped element leaves two rows of the same
                // shade next to each other.
                if (i % 2 == 0)
                    row.setBackgroundColor(Color.parseColor("#F0F0F0"));
                else
                    row.setBackgroundColor(Color.WHITE);


                PayoutTV = new TextView(Monthly_Incentive_Detail_Activity.this);
                MonthTV = new TextView(Monthly_Incentive_Detail_Activity.this);
                GrossTV = new TextView(Monthly_Incentive_Detail_Activity.this);
                NetTV = new TextView(Monthly_Incentive_Detail_Activity.this);
                ClosingTV = new TextView(Monthly_Incentive_Detail_Activity.this);
                ViewTV = new TextView(Monthly_Incentive_Detail_Activity.this);

                PayoutTV.setText(payoutno);
                MonthTV.setText(month_name_string.toString().trim());
                GrossTV.setText(Gross_Incentive);
                NetTV.setText(Net);
                ClosingTV.setText(closingBalanceText);
                ViewTV.setText("View");

                PayoutTV.setGravity(Gravity.CENTER);
                MonthTV.setGravity(Gravity.CENTER);
                GrossTV.setGravity(Gravity.CENTER);
                NetTV.setGravity(Gravity.CENTER);
                ClosingTV.setGravity(Gravity.CENTER);
                ViewTV.setGravity(Gravity.CENTER);

                PayoutTV.setTypeface(typeface);
                MonthTV.setTypeface(typeface);
                GrossTV.setTypeface(typeface);
                NetTV.setTypeface(typeface);
                ClosingTV.setTypeface(typeface);
                ViewTV.setTypeface(typeface);

                PayoutTV.setPadding(pad, pad, pad, pad);
                MonthTV.setPadding(pad, pad, pad, pad);
                GrossTV.setPadding(pad, pad, pad, pad);
                NetTV.setPadding(pad, pad, pad, pad);
                ClosingTV.setPadding(pad, pad, pad, pad);
                ViewTV.setPadding(pad, pad, pad, pad);


                // Data cells are 13sp against the header's 14sp, and only the View cell gets an
                // explicit text color; the other data cells keep the TextView default.
                PayoutTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                MonthTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                GrossTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                NetTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                ClosingTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                ViewTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);


                // White text on the green rounded background so the View cell looks like a button.
                ViewTV.setTextColor(getResources().getColor(R.color.app_color_white));

                // The horizontal margins inset the button inside its column. Only this cell gets
                // explicit TableRow params; the others use the row's defaults.
                TableRow.LayoutParams lp2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                lp2.setMargins(pad, 0, pad, 0);

                ViewTV.setBackground(getResources().getDrawable(R.drawable.round_rectangle_green));
                ViewTV.setLayoutParams(lp2);

                // The listener captures this element's final locals, so each button opens the
                // dialog with its own row's values, not the last row's.
                ViewTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every parameter is a String, so the argument order has to follow
                        // showViewMoreDailog's parameter list exactly; swapping two arguments
                        // still compiles but shows values under the wrong labels.
                        showViewMoreDailog(payoutno,
                                month_name,
                                FromDate,
                                ToDate,
                                perofrmance,
                                selfperofrmancebonus,
                                teamperofrmancebonus,
                                totalperofrmancebonus,
                                SelfBV,
                                TeamBV,
                                TotalBV,
                                TeamABv,
                                TeamBBv,
                                ActiveBonusPoint,
                                Active,
                                MentorBonusPoint,
                                mentorBonus,
                                ConsistencyBonusPoint,
                                ConsistencyBonus,
                                LeardershipBonusPoint,
                                Leadership,
                                education_fund,
                                travel_fund,
                                car_fund,
                                house_fund,
                                leadershipoverriding,
                                Gross_Incentive,
                                TDS,
                                Previous,
                                Net,
                                closingBalanceText
                                );
                    }
                });
                // Cells must be added in the header's column order: payout, month, gross, net,
                // closing balance, view.
                row.addView(PayoutTV);
                row.addView(MonthTV);
                row.addView(GrossTV);
                row.addView(NetTV);
                row.addView(ClosingTV);
                row.addView(ViewTV);

                view = new View(Monthly_Incentive_Detail_Activity.this);
                view.setLayoutParams(new
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                view.setBackgroundColor(Color.parseColor("#666666"));
                displayLinear.addView(row);
                displayLinear.addView(view);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same table as NewIdBindIncentive, with the same header, fields, columns, striping
     * and dividers. The only difference is that the View button opens showViewMoreDailogOld, which
     * inflates the old-ID dialog layout. Rows are appended to the same TableLayout.
     */
    private void OldIdBindIncentive(JSONArray jsonArray) {
        // Same padding rule as the new layout: ten scaled pixels truncated to an int.
        int pad = (int) (getResources().getDisplayMetrics().scaledDensity * 10);

        TextView PayoutTV;
        TextView MonthTV;
        TextView GrossTV;
        TextView NetTV;
        TextView ClosingTV;
        TextView ViewTV;

        TableLayout displayLinear = (TableLayout) findViewById(R.id.displayLinear);

        // White header row with 14sp black centered labels, followed by a grey divider.
        TableRow row = new TableRow(Monthly_Incentive_Detail_Activity.this);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(lp);
        row.setBackgroundColor(Color.WHITE);

        Typeface typeface = ResourcesCompat.getFont(Monthly_Incentive_Detail_Activity.this, R.font.opensans_regular);


        PayoutTV = new TextView(Monthly_Incentive_Detail_Activity.this);
        MonthTV = new TextView(Monthly_Incentive_Detail_Activity.this);
        GrossTV = new TextView(Monthly_Incentive_Detail_Activity.this);
        NetTV = new TextView(Monthly_Incentive_Detail_Activity.this);
        ClosingTV = new TextView(Monthly_Incentive_Detail_Activity.this);
        ViewTV = new TextView(Monthly_Incentive_Detail_Activity.this);


        PayoutTV.setText("Payout \nNo.");
        MonthTV.setText("Month\nName");
        GrossTV.setText("Gross\nIncentive");
        NetTV.setText("Net\nIncentive");
        ClosingTV.setText("Closing\nBalance");
        ViewTV.setText("View More");


        PayoutTV.setPadding(pad, pad, pad, pad);
        MonthTV.setPadding(pad, pad, pad, pad);
        GrossTV.setPadding(pad, pad, pad, pad);
        NetTV.setPadding(pad, pad, pad, pad);
        ClosingTV.setPadding(pad, pad, pad, pad);
        ViewTV.setPadding(pad, pad, pad, pad);


        PayoutTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        MonthTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GrossTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        NetTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ClosingTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ViewTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);


        PayoutTV.setGravity(Gravity.CENTER);
        MonthTV.setGravity(Gravity.CENTER);
        GrossTV.setGravity(Gravity.CENTER);
        NetTV.setGravity(Gravity.CENTER);
        ClosingTV.setGravity(Gravity.CENTER);
        ViewTV.setGravity(Gravity.CENTER);

        PayoutTV.setTypeface(typeface);
        MonthTV.setTypeface(typeface);
        GrossTV.setTypeface(typeface);
        NetTV.setTypeface(typeface);
        ClosingTV.setTypeface(typeface);
        ViewTV.setTypeface(typeface);


        PayoutTV.setTextColor(Color.BLACK);
        MonthTV.setTextColor(Color.BLACK);
        GrossTV.setTextColor(Color.BLACK);
        NetTV.setTextColor(Color.BLACK);
        ClosingTV.setTextColor(Color.BLACK);
        ViewTV.setTextColor(Color.BLACK);

        row.addView(PayoutTV);
        row.addView(MonthTV);
        row.addView(GrossTV);
        row.addView(NetTV);
        row.addView(ClosingTV);
        row.addView(ViewTV);
        // One-pixel divider spanning all columns, because it is not a TableRow.
        View view = new View(Monthly_Incentive_Detail_Activity.this);
        view.setLayoutParams(new
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(Color.parseColor("#666666"));
        displayLinear.addView(row);
        displayLinear.addView(view);

        // Per-element try: an element with a missing key or a non-numeric SessId is skipped
        // without a partial row.
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject jsonObjectAt = jsonArray.getJSONObject(i);

                // Each word is lowercased and then capitalized by capitalizeFully; the later
                // values (from ActiveBonus on) are used as received.
                final String payoutno = WordUtils.capitalizeFully(jsonObjectAt.getString("SessId"));
                final String month_name = WordUtils.capitalizeFully(jsonObjectAt.getString("MonthNm"));

                final String FromDate = WordUtils.capitalizeFully(jsonObjectAt.getString("FromDate"));
                final String ToDate = WordUtils.capitalizeFully(jsonObjectAt.getString("ToDate"));

                final String perofrmance = WordUtils.capitalizeFully(jsonObjectAt.getString("PBSlab"));
                final String selfperofrmancebonus = WordUtils.capitalizeFully(jsonObjectAt.getString("ProgIncSelf"));
                final String teamperofrmancebonus = WordUtils.capitalizeFully(jsonObjectAt.getString("ProgIncTeam"));
                final String totalperofrmancebonus = WordUtils.capitalizeFully(jsonObjectAt.getString("ProgInc"));

                final String SelfBV = WordUtils.capitalizeFully(jsonObjectAt.getString("SelfBV"));
                final String TeamBV = WordUtils.capitalizeFully(jsonObjectAt.getString("DwnlineBV"));
                final String TotalBV = WordUtils.capitalizeFully(jsonObjectAt.getString("TotalBVThisMnth"));

                final String TeamABv = WordUtils.capitalizeFully(jsonObjectAt.getString("LegA"));
                final String TeamBBv = WordUtils.capitalizeFully(jsonObjectAt.getString("LegB"));

                final String ActiveBonusPoint = WordUtils.capitalizeFully(jsonObjectAt.getString("ActiveBonusPoint"));
                final String Active = jsonObjectAt.getString("ActiveBonus");

                final String MentorBonusPoint = jsonObjectAt.getString("MentorBonusPoint");
                final String mentorBonus = jsonObjectAt.getString("MentorBonus");

                final String ConsistencyBonusPoint = jsonObjectAt.getString("ConsistencyBonusPoint");
                final String ConsistencyBonus = jsonObjectAt.getString("ConsistencyBonus");

                final String LeardershipBonusPoint = jsonObjectAt.getString("LBonusPoint");
                final String Leadership = jsonObjectAt.getString("LeadershipBonus");


                final String education_fund = jsonObjectAt.getString("EducationFund");
                final String travel_fund = jsonObjectAt.getString("TravelFund");
                final String car_fund = jsonObjectAt.getString("CarFund");
                final String house_fund = jsonObjectAt.getString("HouseFund");
                final String leadershipoverriding = jsonObjectAt.getString("RoyaltyIncome");
                // As in the new layout, the Gross column shows NetIncome and the Net column shows
                // ChqAmt.
                final String Gross_Incentive = jsonObjectAt.getString("NetIncome");
                final String TDS = jsonObjectAt.getString("TdsAmount");
                final String Previous = jsonObjectAt.getString("Prevbal");
                final String Net = jsonObjectAt.getString("ChqAmt");
                final String closingBalanceText = jsonObjectAt.getString("ClosingBalance");


                final int sessionId = jsonObjectAt.getInt("SessId");

                StringBuilder month_name_string = new StringBuilder(month_name);


                row = new TableRow(Monthly_Incentive_Detail_Activity.this);
                lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(lp);
                row.setPadding(0, pad, 0, pad);


                // Stripes follow the element index, so skipped elements can leave two rows of the
                // same shade together.
                if (i % 2 == 0)
                    row.setBackgroundColor(Color.parseColor("#F0F0F0"));
                else
                    row.setBackgroundColor(Color.WHITE);


                PayoutTV = new TextView(Monthly_Incentive_Detail_Activity.this);
                MonthTV = new TextView(Monthly_Incentive_Detail_Activity.this);
                GrossTV = new TextView(Monthly_Incentive_Detail_Activity.this);
                NetTV = new TextView(Monthly_Incentive_Detail_Activity.this);
                ClosingTV = new TextView(Monthly_Incentive_Detail_Activity.this);
                ViewTV = new TextView(Monthly_Incentive_Detail_Activity.this);

                PayoutTV.setText(payoutno);
                // Trimmed for the cell only; the dialog gets month_name as read.
                MonthTV.setText(month_name_string.toString().trim());
                GrossTV.setText(Gross_Incentive);
                NetTV.setText(Net);
                ClosingTV.setText(closingBalanceText);
                ViewTV.setText("View");

                PayoutTV.setGravity(Gravity.CENTER);
                MonthTV.setGravity(Gravity.CENTER);
                GrossTV.setGravity(Gravity.CENTER);
                NetTV.setGravity(Gravity.CENTER);
                ClosingTV.setGravity(Gravity.CENTER);
                ViewTV.setGravity(Gravity.CENTER);

                PayoutTV.setTypeface(typeface);
                MonthTV.setTypeface(typeface);
                GrossTV.setTypeface(typeface);
                NetTV.setTypeface(typeface);
                ClosingTV.setTypeface(typeface);
                ViewTV.setTypeface(typeface);

                PayoutTV.setPadding(pad, pad, pad, pad);
                MonthTV.setPadding(pad, pad, pad, pad);
                GrossTV.setPadding(pad, pad, pad, pad);
                NetTV.setPadding(pad, pad, pad, pad);
                ClosingTV.setPadding(pad, pad, pad, pad);
                ViewTV.setPadding(pad, pad, pad, pad);


                PayoutTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                MonthTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                GrossTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                NetTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                ClosingTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                ViewTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);


                // White text on the green rounded background, with the horizontal margins set
                // below.
                ViewTV.setTextColor(getResources().getColor(R.color.app_color_white));

                TableRow.LayoutParams lp2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                lp2.setMargins(pad, 0, pad, 0);

                ViewTV.setBackground(getResources().getDrawable(R.drawable.round_rectangle_green));
                ViewTV.setLayoutParams(lp2);

                // Captures this element's values so the old-ID dialog shows this row.
                ViewTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The argument order must match showViewMoreDailogOld's String parameters
                        // one for one.
                        showViewMoreDailogOld(payoutno,
                                month_name,
                                FromDate,
                                ToDate,
                                perofrmance,
                                selfperofrmancebonus,
                                teamperofrmancebonus,
                                totalperofrmancebonus,
                                SelfBV,
                                TeamBV,
                                TotalBV,
                                TeamABv,
                                TeamBBv,
                                ActiveBonusPoint,
                                Active,
                                MentorBonusPoint,
                                mentorBonus,
                                ConsistencyBonusPoint,
                                ConsistencyBonus,
                                LeardershipBonusPoint,
                                Leadership,
                                education_fund,
                                travel_fund,
                                car_fund,
                                house_fund,
                                leadershipoverriding,
                                Gross_Incentive,
                                TDS,
                                Previous,
                                Net,
                                closingBalanceText
                        );
                    }
                });
                // Same column order as the header row.
                row.addView(PayoutTV);
                row.addView(MonthTV);
                row.addView(GrossTV);
                row.addView(NetTV);
                row.addView(ClosingTV);
                row.addView(ViewTV);

                view = new View(Monthly_Incentive_Detail_Activity.this);
                view.setLayoutParams(new
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                view.setBackgroundColor(Color.parseColor("#666666"));
                displayLinear.addView(row);
                displayLinear.addView(view);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The home item finishes this screen; the call to super still runs and its result is returned
     * whether or not the item matched.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Detail_Activity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses any progress dialog a pending request showed, so it does not stay attached to this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Detail_Activity.this);
        }
    }

    /**
     * Builds new menu lists and a new adapter, then attaches the three listeners. If the user is
     * logged in and the cached menu array has items, the lists are filled now. If the array is
     * null or empty, a fetch is started and the lists stay empty until its callback fills them.
     * When logged out, the adapter gets no groups at all.
     */
    private void enableExpandableList() {

        // New instances each call; the fetch callback clears and refills whichever instances these
        // fields hold when it runs.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
            if (HeadingJarray != null) {
                if (HeadingJarray.length() > 0) {
                    prepareListDataDistributor(listDataHeader, listDataChild, HeadingJarray);
                } else {
                    executeTogetDrawerMenuItems();
                }
            } else {
                executeTogetDrawerMenuItems();
            }
        }
        // The adapter is created with the current list instances, so later fills must change these
        // same objects rather than assign new ones.
        ExpandableListAdapter mMenuAdapter = new ExpandableListAdapter(Monthly_Incentive_Detail_Activity.this, listDataHeader, listDataChild);
        // setting list adapter
        expListView.setAdapter(mMenuAdapter);

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Reads the field at click time, so it always uses the current header list. Titles
                // are trimmed and compared ignoring case; only Dashboard uses a string resource,
                // the others are literal text.
                String selected = listDataHeader.get(groupPosition);
                if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.dashboard))) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, DashBoard_Activity.class));
                    if (drawer.isDrawerOpen(Gravity.START))
                        drawer.closeDrawer(Gravity.START);
                } else if (selected.trim().equalsIgnoreCase("Logout")) {
                    // Logout only shows the sign-out dialog; the drawer is not closed by this
                    // branch.
                    AppUtils.showDialogSignOut(Monthly_Incentive_Detail_Activity.this);
                } else if (selected.trim().equalsIgnoreCase("New Joining")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Register_Activity.class));
                    if (drawer.isDrawerOpen(Gravity.START))
                        drawer.closeDrawer(Gravity.START);
                } else if (selected.trim().equalsIgnoreCase("View All Products")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Product_list_Activity.class));
                    if (drawer.isDrawerOpen(Gravity.START))
                        drawer.closeDrawer(Gravity.START);
                } else if (selected.trim().equalsIgnoreCase("Business Plan")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Business_Plan_Activity.class));
                    if (drawer.isDrawerOpen(Gravity.START))
                        drawer.closeDrawer(Gravity.START);
                }
                // Returning false leaves the default expand and collapse handling to the
                // ExpandableListView, so groups with children still open on click.
                return false;
            }
        });

// Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Keeps at most one group open. Example: with group 2 open, expanding group 4
            // collapses 2 and stores 4; expanding the stored group again collapses nothing.
            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });


// Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The map is keyed by the same capitalized title string stored in listDataHeader,
                // so this lookup finds the group's children list.
                String selected = listDataChild.get(
                        listDataHeader.get(groupPosition)).get(childPosition);

                // Compared after trimming and ignoring case, partly against string resources and
                // partly against literal titles. A title that matches nothing starts no screen,
                // but the drawer is still closed below.
                if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.view_profile))) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Profile_View_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.change_password))) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Change_Password_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.new_joining))) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Register_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.upload_kyc))) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "Update"));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.generation_structure))) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Sponsor_genealogy_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.sponsor_downline))) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Sponsor_team_details_Activity.class).putExtra("Action", "Sponsor"));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.bv_detail_report))) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Direct_team_details_Activity.class).putExtra("Action", "Direct"));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.welcome_letter))) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, WelcomeLetter_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.purchase_reports))) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Repurchase_BV_Detail.class));
                } else if (selected.trim().equalsIgnoreCase("Team Repurchase BV Summary")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Repurchase_BV_Summary_Team_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.wallet_detail))) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Wallet_Transaction_Report_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("Wallet Request Report")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Wallet_Request_Status_Report_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("Request For Wallet Amount")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Wallet_Request_Amount_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive))) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Monthly_Incentive_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive_detail_report))) {
                    // Starts a new instance of this same screen, which runs its own login check
                    // and requests.
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Monthly_Incentive_Detail_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("Update Profile")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Profile_Update_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("OK Club Team Detail")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, OK_Club_team_details_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("View KYC Documents")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "View"));
                } else if (selected.trim().equalsIgnoreCase("Flagship Bonus Detailed Report")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, FlagshipBonusReportActivity.class));
                } else if (selected.trim().equalsIgnoreCase("TDS Detail Report")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, TDS_detail_report_Activity.class));
                }  else if (selected.trim().equalsIgnoreCase("Repurchase Bill Summary")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Repurchase_Bill_Summary.class));
                }else if (selected.trim().equalsIgnoreCase("Register Enquiry/Complaint")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, Register_Complaint_Activity.class));
                }  else if (selected.trim().equalsIgnoreCase("View Open/Pending Queries")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, ViewPendingQueries_Activity.class).putExtra("HEADING", "Open"));
                }  else if (selected.trim().equalsIgnoreCase("View Closed Queries")) {
                    startActivity(new Intent(Monthly_Incentive_Detail_Activity.this, ViewPendingQueries_Activity.class).putExtra("HEADING", "Closed"));
                }
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                // Returning false leaves any default handling of the child click to the list.
                return false;
            }
        });
    }

    /**
     * Resets the header to the guest state first: ID and balance are cleared and hidden and the
     * name is "Guest". For a logged-in user it then fills the name and ID, starts the wallet
     * balance request, and shows the cached profile picture or fetches it.
     */
    private void LoadNavigationHeaderItems() {

        txt_id_number.setText("");
        txt_id_number.setVisibility(View.GONE);

        txt_available_wb.setText("");
        txt_available_wb.setVisibility(View.GONE);

        txt_welcome_name.setText("Guest");


        // When the login flag is false, nothing else runs, so the guest state above stays.
        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {

            // The first name is capitalized word by word; an empty stored name leaves the header
            // name blank rather than "Guest".
            String f_name = WordUtils.capitalizeFully(AppController.getSpUserInfo().getString(SPUtils.USER_FIRST_NAME, ""));
            txt_welcome_name.setText(f_name);
            // The bundled user icon is set first, so the header has an image while the picture
            // fetch is pending or if it returns no photo.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_user);
            profileImage.setImageBitmap(icon);

            String user_id = AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "");
            txt_id_number.setText(user_id);
            txt_id_number.setVisibility(View.VISIBLE);

            executeWalletBalanceRequest();

            // An empty cached string means no picture is stored yet; a non-empty one is turned
            // into a Bitmap by AppUtils.getBitmapFromString without a network call.
            String profile_pic_code = AppController.getSpUserInfo().getString(SPUtils.USER_profile_pic_byte_code, "");

            if (profile_pic_code.equalsIgnoreCase("")) {
                executeGetProfilePicture();
            } else {
                profileImage.setImageBitmap(AppUtils.getBitmapFromString(profile_pic_code));
            }
        }


    }

    /**
     * Fetches the wallet balance for the header without a progress dialog. The form number is sent
     * under the key "Formno". The balance becomes visible only when Status is "True" and Message
     * equals "Successfully.!" (any case); every failure is only printed, and the balance stays
     * hidden.
     */
    private void executeWalletBalanceRequest() {
        try {
            if (AppUtils.isNetworkAvailable(Monthly_Incentive_Detail_Activity.this)) {

                new AsyncTask<Void, Void, String>() {
                    protected String doInBackground(Void... param) {
                        String response = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                            nameValuePairs.add(new BasicNameValuePair("Formno", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                            response = AppUtils.callWebServiceWithMultiParam(Monthly_Incentive_Detail_Activity.this, nameValuePairs, QueryUtils.methodToGetWalletBalance, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stays empty if the call throws; the parse in onPostExecute then throws
                        // and is only printed.
                        return response;
                    }

                    protected void onPostExecute(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Data is read before Status is checked, so a response without a Data
                            // array throws even when the status is false; the catch only prints
                            // it.
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                if (jsonObject.getString("Message").equalsIgnoreCase("Successfully.!")) {
                                    JSONObject jsonObjectAtZeroPosition = jsonArray.getJSONObject(0);
                                    String WBalance = jsonObjectAtZeroPosition.getString("WBalance");
                                    // The rupee sign and a space go before the raw value, e.g.
                                    // WBalance "1500.00" shows "Wallet Balance : ₹ 1500.00".
                                    String val = "Wallet Balance : " + "\u20b9 " + WBalance;
                                    txt_available_wb.setText(val);
                                    txt_available_wb.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the flat menu rows into groups and children in two passes. Rows with ParentId 0 become
     * groups in array order; each group's children are the rows whose ParentId equals that group's
     * MenuId, also in array order. Example: rows (MenuId 1, ParentId 0, "Reports"), (5, 1, "Wallet
     * Detail"), (2, 0, "Profile") give Reports with one child, Profile with none, then the fixed
     * Business Plan and Logout entries.
     */
    private void prepareListDataDistributor(List<String> listDataHeader, Map<String, List<String>> listDataChild, JSONArray jsonArray) {
        // Shared as the children list of both fixed entries, Business Plan and Logout.
        List<String> blankList = new ArrayList<>();

        // An exception part way through leaves the lists partly filled and the two fixed entries
        // not added; it is only printed.
        try {
            ArrayList<String> HeadingList = new ArrayList<>();
            // Array positions of the group rows, kept so the second pass can read each group's
            // MenuId.
            ArrayList<Integer> HeadingIndexes = new ArrayList<>();


            //                  GET HEADING PARENT
            for (int k = 0; k < jsonArray.length(); k++) {
                if (jsonArray.getJSONObject(k).getInt("ParentId") == 0) {
                    HeadingList.add(jsonArray.getJSONObject(k).getString("MenuName"));
                    HeadingIndexes.add(k);
                }
            }

            for (int i = 0; i < HeadingList.size(); i++) {
                ArrayList<String> ChildList = new ArrayList<>();
                // Scans the whole array once per group, so the work is groups times rows.
                for (int j = 0; j < jsonArray.length(); j++) {
                    if (jsonArray.getJSONObject(HeadingIndexes.get(i)).getInt("MenuId") == jsonArray.getJSONObject(j).getInt("ParentId")) {
                        ChildList.add(AppUtils.CapsFirstLetterString(jsonArray.getJSONObject(j).getString("MenuName")));
                    }
                }
                // Precondition: both lists must start empty, because the map key is taken from
                // listDataHeader at index i, which is the header just added only when nothing came
                // before it. If two groups capitalize to the same title, put overwrites the map
                // entry and both groups show the later group's children.
                listDataHeader.add(AppUtils.CapsFirstLetterString(HeadingList.get(i)));
                listDataChild.put(listDataHeader.get(i), ChildList);
            }

            // The two fixed entries are always appended after the server's groups; their titles
            // are the ones the group click listener matches.
            listDataHeader.add("Business Plan");
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), blankList);

            listDataHeader.add("Logout");
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), blankList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the drawer menu with no parameters and no network check. A "True" status stores the
     * Data array and rebuilds the lists in place; any failure is only printed and leaves the
     * drawer empty.
     */
    private void executeTogetDrawerMenuItems() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                // Shown on the main thread before the request starts; dismissed first thing in
                // onPostExecute.
                AppUtils.showProgressDialog(Monthly_Incentive_Detail_Activity.this);
            }

            @Override
            protected String doInBackground(Void... params) {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                String response = "";
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    // The name-value list is sent empty, since the menu request carries no
                    // parameters.
                    response = AppUtils.callWebServiceWithMultiParam(Monthly_Incentive_Detail_Activity.this, nameValuePairs, QueryUtils.methodtoGetDrawerMenuItems, TAG);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    // Dismissed before parsing, so a bad response still closes the progress
                    // dialog.
                    AppUtils.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                        // Kept in the field, so a later enableExpandableList call in this instance
                        // builds from it without fetching; Splash_Activity's shared array is left
                        // unchanged.
                        HeadingJarray = jsonObject.getJSONArray("Data");
                        // onCreate and continueapp may both have fetched: the menu replaces what an earlier fetch added
                        listDataHeader.clear();
                        listDataChild.clear();
                        prepareListDataDistributor(listDataHeader, listDataChild, HeadingJarray);
                        ((ExpandableListAdapter) expListView.getExpandableListAdapter()).notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the profile picture using the stored ID number and ImageType "PP". A non-empty
     * PhotoProof is saved to preferences and then shown, so later header loads use the saved copy
     * instead of fetching. An empty PhotoProof leaves the default icon.
     */
    private void executeGetProfilePicture() {
        try {
            if (AppUtils.isNetworkAvailable(Monthly_Incentive_Detail_Activity.this)) {

                new AsyncTask<Void, Void, String>() {
                    protected String doInBackground(Void... param) {
                        String response = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                            nameValuePairs.add(new BasicNameValuePair("IDNo", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            nameValuePairs.add(new BasicNameValuePair("ImageType", "PP"));

                            response = AppUtils.callWebServiceWithMultiParam(Monthly_Incentive_Detail_Activity.this, nameValuePairs, QueryUtils.methodGetImages, TAG);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stays empty if the call throws; the parse below then fails and shows the
                        // exception dialog.
                        return response;
                    }

                    protected void onPostExecute(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Data is read before Status is checked, so a response without a Data
                            // array ends in the exception dialog whatever its status.
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                // Element 0 must exist when the status is "True"; an empty Data
                                // array throws here and shows the exception dialog.
                                if (!jsonArray.getJSONObject(0).getString("PhotoProof").equals("")) {
                                    // Saved before it is shown; commit writes synchronously, so
                                    // the cached copy is already stored when the image is decoded.
                                    AppController.getSpUserInfo().edit().putString(SPUtils.USER_profile_pic_byte_code, jsonArray.getJSONObject(0).getString("PhotoProof")).commit();
                                    profileImage.setImageBitmap(AppUtils.getBitmapFromString(jsonArray.getJSONObject(0).getString("PhotoProof")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Monthly_Incentive_Detail_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Detail_Activity.this);
        }

    }

    /**
     * Shows every value of one payout row in a dialog. Values are set as text exactly as passed,
     * so the row builder's capitalization is all the formatting applied. The dialog is not
     * cancelable: back presses and outside taps do not close it, and only the two views wired
     * below dismiss it. Any failure, such as a layout that lacks one of these ids, shows the
     * exception dialog instead.
     */
    private void showViewMoreDailog(String payoutno, String month_name, String fromDate, String toDate, String perofrmance, String selfperofrmancebonus,
                                    String teamperofrmancebonus, String totalperofrmancebonus, String selfBV, String teamBV, String totalBV, String teamABv, String teamBBv,
                                    String activeBonusPoint, String active, String mentorBonusPoint, String mentorBonus, String consistencyBonusPoint, String consistencyBonus,
                                    String leardershipBonusPoint, String leadership, String education_fund, String travel_fund, String car_fund, String house_fund,
                                    String leadershipoverriding, String gross_Incentive, String tds, String previous, String net, String closingBalanceText) {
        try {
            final Dialog dialog = new Dialog(Monthly_Incentive_Detail_Activity.this, R.style.ThemeDialogCustom);
            // Sets the dialog's window animation style before the dialog is shown.
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            // The title feature must be requested before setContentView, or Android throws when
            // adding content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);

            dialog.setContentView(R.layout.custom_dialog_view_more_incentive_detail);

            // Every id below must exist in this layout; a missing one makes findViewById return
            // null and the later setText throw, which lands in the catch.
            TextView txt_payout = (TextView) dialog.findViewById(R.id.txt_payout);
            TextView txt_month = (TextView) dialog.findViewById(R.id.txt_month);

            TextView txt_frm_date = (TextView) dialog.findViewById(R.id.txt_frm_date);
            TextView txt_to_date = (TextView) dialog.findViewById(R.id.txt_to_date);

            TextView txt_performance = (TextView) dialog.findViewById(R.id.txt_performance);
            TextView txt_self_performance = (TextView) dialog.findViewById(R.id.txt_self_performance);
            TextView txt_team_performance = (TextView) dialog.findViewById(R.id.txt_team_performance);
            TextView txt_total_performance = (TextView) dialog.findViewById(R.id.txt_total_performance);

            TextView txt_self_bv = (TextView) dialog.findViewById(R.id.txt_self_bv);
            TextView txt_team_bv = (TextView) dialog.findViewById(R.id.txt_team_bv);
            TextView txt_total_bv = (TextView) dialog.findViewById(R.id.txt_total_bv);

            TextView txt_team_a_bv = (TextView) dialog.findViewById(R.id.txt_team_a_bv);
            TextView txt_team_b_bv = (TextView) dialog.findViewById(R.id.txt_team_b_bv);

            TextView txt_active_bonus_point = (TextView) dialog.findViewById(R.id.txt_active_bonus_point);
            TextView txt_active_bonus = (TextView) dialog.findViewById(R.id.txt_active_bonus);
            TextView txt_mentor_bonus_point = (TextView) dialog.findViewById(R.id.txt_mentor_bonus_point);
            TextView txt_mentor_bonus = (TextView) dialog.findViewById(R.id.txt_mentor_bonus);
            TextView txt_consistency_bonus_point = (TextView) dialog.findViewById(R.id.txt_consistency_bonus_point);
            TextView txt_consistency_bonus = (TextView) dialog.findViewById(R.id.txt_consistency_bonus);
            TextView txt_leadership_bonus_point = (TextView) dialog.findViewById(R.id.txt_leadership_bonus_point);
            TextView txt_leadership_bonus = (TextView) dialog.findViewById(R.id.txt_leadership_bonus);



            TextView txt_education = (TextView) dialog.findViewById(R.id.txt_education);
            TextView txt_travel = (TextView) dialog.findViewById(R.id.txt_travel);
            TextView txt_car = (TextView) dialog.findViewById(R.id.txt_car);
            TextView txt_house = (TextView) dialog.findViewById(R.id.txt_house);
            TextView txt_leadership_overriding = (TextView) dialog.findViewById(R.id.txt_leadership_overriding);

            TextView txt_gross = (TextView) dialog.findViewById(R.id.txt_gross);
            TextView txt_tds = (TextView) dialog.findViewById(R.id.txt_tds);
            TextView txt_previous = (TextView) dialog.findViewById(R.id.txt_previous);
            TextView txt_net_incentive = (TextView) dialog.findViewById(R.id.txt_net_incentive);
            TextView txt_closing_balance = (TextView) dialog.findViewById(R.id.txt_closing_balance);

            // Values are filled in parameter order, so each label's value depends on the caller's
            // argument order.
            txt_payout.setText(payoutno);
            txt_month.setText(month_name);

            txt_frm_date.setText(fromDate);
            txt_to_date.setText(toDate);

            txt_performance.setText(perofrmance);
            txt_self_performance.setText(selfperofrmancebonus);
            txt_team_performance.setText(teamperofrmancebonus);
            txt_total_performance.setText(totalperofrmancebonus);

            txt_self_bv.setText(selfBV);
            txt_team_bv.setText(teamBV);
            txt_total_bv.setText(totalBV);

            txt_team_a_bv.setText(teamABv);
            txt_team_b_bv.setText(teamBBv);

            txt_active_bonus_point.setText(activeBonusPoint);
            txt_active_bonus.setText(active);
            txt_mentor_bonus_point.setText(mentorBonusPoint);
            txt_mentor_bonus.setText(mentorBonus);
            txt_consistency_bonus_point.setText(consistencyBonusPoint);
            txt_consistency_bonus.setText(consistencyBonus);
            txt_leadership_bonus_point.setText(leardershipBonusPoint);
            txt_leadership_bonus.setText(leadership);

            txt_education.setText(education_fund);
            txt_travel.setText(travel_fund);
            txt_car.setText(car_fund);
            txt_house.setText(house_fund);
            txt_leadership_overriding.setText(leadershipoverriding);

            txt_gross.setText(gross_Incentive);
            txt_tds.setText(tds);
            txt_previous.setText(previous);
            txt_net_incentive.setText(net);
            txt_closing_balance.setText(closingBalanceText);

            // txt_submit and textView3 both dismiss the dialog; with cancelling disabled they are
            // the only ways out.
            dialog.findViewById(R.id.txt_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Nothing is kept after the dialog closes; each View tap builds a new dialog.
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Detail_Activity.this);
        }
    }

    /**
     * Works like showViewMoreDailog but inflates the old-ID layout. That layout must define the
     * same ids, including txt_submit and textView3; otherwise the dialog fails into the exception
     * dialog. It is not cancelable either, so only those two views close it.
     */
    private void showViewMoreDailogOld(String payoutno, String month_name, String fromDate, String toDate, String perofrmance, String selfperofrmancebonus,
                                    String teamperofrmancebonus, String totalperofrmancebonus, String selfBV, String teamBV, String totalBV, String teamABv, String teamBBv,
                                    String activeBonusPoint, String active, String mentorBonusPoint, String mentorBonus, String consistencyBonusPoint, String consistencyBonus,
                                    String leardershipBonusPoint, String leadership, String education_fund, String travel_fund, String car_fund, String house_fund,
                                    String leadershipoverriding, String gross_Incentive, String tds, String previous, String net, String closingBalanceText) {
        try {
            final Dialog dialog = new Dialog(Monthly_Incentive_Detail_Activity.this, R.style.ThemeDialogCustom);
            // Sets the same window animation style as the new-layout dialog, before the dialog is
            // shown.
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            // Must come before setContentView, as with the new-layout dialog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);

            // The only difference from the new-layout dialog is this layout resource.
            dialog.setContentView(R.layout.custom_dialog_view_more_incentive_detail_old);

            // A null result from a missing id makes the matching setText throw and shows the
            // exception dialog.
            TextView txt_payout = (TextView) dialog.findViewById(R.id.txt_payout);
            TextView txt_month = (TextView) dialog.findViewById(R.id.txt_month);

            TextView txt_frm_date = (TextView) dialog.findViewById(R.id.txt_frm_date);
            TextView txt_to_date = (TextView) dialog.findViewById(R.id.txt_to_date);

            TextView txt_performance = (TextView) dialog.findViewById(R.id.txt_performance);
            TextView txt_self_performance = (TextView) dialog.findViewById(R.id.txt_self_performance);
            TextView txt_team_performance = (TextView) dialog.findViewById(R.id.txt_team_performance);
            TextView txt_total_performance = (TextView) dialog.findViewById(R.id.txt_total_performance);

            TextView txt_self_bv = (TextView) dialog.findViewById(R.id.txt_self_bv);
            TextView txt_team_bv = (TextView) dialog.findViewById(R.id.txt_team_bv);
            TextView txt_total_bv = (TextView) dialog.findViewById(R.id.txt_total_bv);

            TextView txt_team_a_bv = (TextView) dialog.findViewById(R.id.txt_team_a_bv);
            TextView txt_team_b_bv = (TextView) dialog.findViewById(R.id.txt_team_b_bv);

            TextView txt_active_bonus_point = (TextView) dialog.findViewById(R.id.txt_active_bonus_point);
            TextView txt_active_bonus = (TextView) dialog.findViewById(R.id.txt_active_bonus);
            TextView txt_mentor_bonus_point = (TextView) dialog.findViewById(R.id.txt_mentor_bonus_point);
            TextView txt_mentor_bonus = (TextView) dialog.findViewById(R.id.txt_mentor_bonus);
            TextView txt_consistency_bonus_point = (TextView) dialog.findViewById(R.id.txt_consistency_bonus_point);
            TextView txt_consistency_bonus = (TextView) dialog.findViewById(R.id.txt_consistency_bonus);
            TextView txt_leadership_bonus_point = (TextView) dialog.findViewById(R.id.txt_leadership_bonus_point);
            TextView txt_leadership_bonus = (TextView) dialog.findViewById(R.id.txt_leadership_bonus);



            TextView txt_education = (TextView) dialog.findViewById(R.id.txt_education);
            TextView txt_travel = (TextView) dialog.findViewById(R.id.txt_travel);
            TextView txt_car = (TextView) dialog.findViewById(R.id.txt_car);
            TextView txt_house = (TextView) dialog.findViewById(R.id.txt_house);
            TextView txt_leadership_overriding = (TextView) dialog.findViewById(R.id.txt_leadership_overriding);

            TextView txt_gross = (TextView) dialog.findViewById(R.id.txt_gross);
            TextView txt_tds = (TextView) dialog.findViewById(R.id.txt_tds);
            TextView txt_previous = (TextView) dialog.findViewById(R.id.txt_previous);
            TextView txt_net_incentive = (TextView) dialog.findViewById(R.id.txt_net_incentive);
            TextView txt_closing_balance = (TextView) dialog.findViewById(R.id.txt_closing_balance);

            // Filled in parameter order; the caller must pass the row's values in the same order.
            txt_payout.setText(payoutno);
            txt_month.setText(month_name);

            txt_frm_date.setText(fromDate);
            txt_to_date.setText(toDate);

            txt_performance.setText(perofrmance);
            txt_self_performance.setText(selfperofrmancebonus);
            txt_team_performance.setText(teamperofrmancebonus);
            txt_total_performance.setText(totalperofrmancebonus);

            txt_self_bv.setText(selfBV);
            txt_team_bv.setText(teamBV);
            txt_total_bv.setText(totalBV);

            txt_team_a_bv.setText(teamABv);
            txt_team_b_bv.setText(teamBBv);

            txt_active_bonus_point.setText(activeBonusPoint);
            txt_active_bonus.setText(active);
            txt_mentor_bonus_point.setText(mentorBonusPoint);
            txt_mentor_bonus.setText(mentorBonus);
            txt_consistency_bonus_point.setText(consistencyBonusPoint);
            txt_consistency_bonus.setText(consistencyBonus);
            txt_leadership_bonus_point.setText(leardershipBonusPoint);
            txt_leadership_bonus.setText(leadership);

            txt_education.setText(education_fund);
            txt_travel.setText(travel_fund);
            txt_car.setText(car_fund);
            txt_house.setText(house_fund);
            txt_leadership_overriding.setText(leadershipoverriding);

            txt_gross.setText(gross_Incentive);
            txt_tds.setText(tds);
            txt_previous.setText(previous);
            txt_net_incentive.setText(net);
            txt_closing_balance.setText(closingBalanceText);

            // Both close handlers only dismiss; nothing is refreshed when the dialog closes.
            dialog.findViewById(R.id.txt_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Each View tap builds and shows a new dialog with that row's values.
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Monthly_Incentive_Detail_Activity.this);
        }
    }
}
