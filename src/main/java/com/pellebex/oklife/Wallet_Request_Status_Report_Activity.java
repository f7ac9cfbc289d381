/*
 * Shows a table of the signed-in member's wallet-amount requests, filtered by a from/to date pair
 * and a row count, on a screen with a navigation drawer. onCreate wires the views and, when a
 * network is present, re-checks the stored credentials. Only if that check succeeds does
 * continueapp fetch the report, build the drawer menu and fill the drawer header. The report path
 * runs createWalletRequestStatusRequest, then an async web call, then WriteValues, which rebuilds
 * the table. Click handlers share TopRows and whichdate with that path, and the drawer listeners
 * read the lists that prepareListDataDistributor fills.
 */
package com.pellebex.oklife;

import android.app.DatePickerDialog;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Wallet_Request_Status_Report_Activity extends AppCompatActivity {
    /**
     * Holds the last date picked in the dialog. It is created once in onCreate, so its time of day
     * stays at that moment while each pick overwrites only year, month and day.
     */
    private Calendar myCalendar;
    /**
     * Formats picked dates as a two-digit day, an English short month name and a four-digit year.
     * The same label text is later sent as FromJD and ToJD, so changing the pattern changes what
     * the server receives.
     */
    private SimpleDateFormat sdf;
    private TextView txt_from_date, txt_to_date, txt_welcome_name,txt_available_wb,txt_id_number;
    private Button btn_proceed, btn_load_more;
    /**
     * Passed as the tag argument to every callWebServiceWithMultiParam call in this class.
     */
    private String TAG = "Wallet_Request_Status_Report_Activity";
    private TableLayout displayLinear;
    /**
     * Names which label the next pick fills. Each label's click handler sets it just before the
     * picker opens, and the date listener reads it. While it is empty, as before any label is
     * tapped, a pick changes neither label.
     */
    private String whichdate = "";
    private DatePickerDialog datePickerDialog;
    private CircularImageView profileImage;
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private ExpandableListView expListView;
    private ArrayList<String> listDataHeader; // header titles

    // child data in format of header title, child title
    private HashMap<String, List<String>> listDataChild;

    /**
     * Row count sent as TopRows. It starts at 25, and Load More adds 25 per tap (25, 50, 75...),
     * while Proceed resets it to 25. Each request re-fetches from the start with the new count,
     * and the table is rebuilt rather than appended to.
     */
    private int TopRows=25;
    /**
     * Group index last expanded in the drawer, or -1 before any expansion. The expand listener
     * uses it to keep at most one group open.
     */
    private int lastExpandedPosition = -1;
    /**
     * Drawer menu entries. onCreate copies them from Splash_Activity, and
     * executeTogetDrawerMenuItems replaces them with the fetched array when it succeeds.
     */
    private JSONArray HeadingJarray;
    /**
     * One listener serves both date labels; whichdate decides which label it updates.
     */
    private final DatePickerDialog.OnDateSetListener date  = new
            DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The picked fields are written into the shared calendar before the check, so even a
            // rejected pick stays in myCalendar; only the label update is withheld.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date date = new Date();
            // Accepts the pick only if it is earlier than the current instant. Because myCalendar
            // keeps onCreate's time of day, picking today gives today at that earlier time and
            // passes. A later day would fail, though the max date set in showdatePicker already
            // keeps the picker from offering one.
            if(date.after(myCalendar.getTime())) {
                if (whichdate.equalsIgnoreCase("txt_from_date")) {
                    txt_from_date.setText(sdf.format(myCalendar.getTime()));
                } else if (whichdate.equalsIgnoreCase("txt_to_date")){
                    txt_to_date.setText(sdf.format(myCalendar.getTime()));
                }
            }
            else
            {
                // Reached when the picked day plus the stored time of day is not before now;
                // neither label changes.
                AppUtils.alertDialog(Wallet_Request_Status_Report_Activity.this, "Selected Date Can't be After today");
            }
        }
    };

    /**
     * Wires the toolbar, date labels, buttons and drawer views, then starts the credential check
     * whose success loads the rest. The whole setup sits in one try, so an exception at any step
     * skips the remaining setup and shows the exception dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_request_status_report);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Keeps the soft keyboard hidden when the screen opens; the date labels open a picker
            // instead of taking typed input.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            AppUtils.setActionbarTitle(getSupportActionBar(), this);


            txt_from_date = (TextView) findViewById(R.id.txt_from_date);
            txt_to_date = (TextView) findViewById(R.id.txt_to_date);

            btn_proceed = (Button) findViewById(R.id.btn_proceed);
            btn_load_more = (Button) findViewById(R.id.btn_load_more);

            displayLinear = (TableLayout) findViewById(R.id.displayLinear);

            btn_load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Grows the count before re-requesting, so the next request asks for 25 more
                    // rows than the last one.
                    TopRows = TopRows + 25;
                    createWalletRequestStatusRequest();
                }
            });

            btn_proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts each Proceed query at 25 rows, so a new date range never inherits a
                    // count grown by Load More.
                    TopRows = 25;
                    createWalletRequestStatusRequest();
                }
            });


            myCalendar = Calendar.getInstance();
            sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

            txt_from_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before opening the picker so the shared listener knows which label to
                    // fill.
                    whichdate = "txt_from_date";
                    showdatePicker();
                }
            });

            txt_to_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whichdate = "txt_to_date";
                    showdatePicker();
                }
            });
            // The credential check starts here, before the drawer views below are looked up.
            // continueapp uses those views, which works because onPostExecute runs on the main
            // thread only after onCreate has returned.
            if (AppUtils.isNetworkAvailable(this)) {
                executeLoginRequest();

            } else {

                // Without a network only this alert appears and continueapp never runs, so the
                // drawer menu and header stay unfilled. Proceed can still request the report
                // later.
                AppUtils.alertDialog(this, getResources().getString(R.string.txt_networkAlert));
            }
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            // The name, balance, ID and picture views belong to the NavigationView's first header,
            // so they are looked up on that header rather than on the activity.
            View nav_View = navigationView.getHeaderView(0);

            txt_welcome_name = (TextView) nav_View.findViewById(R.id.txt_welcome_name);
            txt_available_wb = (TextView) nav_View.findViewById(R.id.txt_available_wb);
            txt_id_number = (TextView) nav_View.findViewById(R.id.txt_id_number);
            profileImage = (CircularImageView) nav_View.findViewById(R.id.iv_Profile_Pic);
            LinearLayout LL_Nav = (LinearLayout) nav_View.findViewById(R.id.LL_Nav);
            expListView = (ExpandableListView) findViewById(R.id.left_drawer);

            // Links the toolbar's drawer button to the drawer; syncState sets the button to match
            // the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            // These lists stay empty until continueapp runs enableExpandableList, which replaces
            // both with new instances.
            listDataHeader = new ArrayList<String>();
            listDataChild = new HashMap<String, List<String>>();
            // Reuses the menu array Splash_Activity already holds. When it is null or empty,
            // enableExpandableList fetches the menu instead.
            HeadingJarray = Splash_Activity.HeadingJarray;
            LL_Nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only DISTRIBUTOR users get a response to a header tap; other user types get
                    // none. A logged-in distributor goes to the profile view, and one not logged
                    // in goes to login.
                    if (AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "").equalsIgnoreCase("DISTRIBUTOR")) {
                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                            startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Profile_View_Activity.class));
                        } else {
                            startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Login_Activity.class));
                        }

                        if (drawer.isDrawerOpen(GravityCompat.START)) {
                            drawer.closeDrawer(GravityCompat.START);
                        }
                    }
                }
            });
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the picture needs both the DISTRIBUTOR type and a login; otherwise
                    // the tap does nothing and the drawer stays open.
                    if (AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "").equalsIgnoreCase("DISTRIBUTOR")) {
                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                            startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Profile_Pic_Update_Activity.class));

                            if (drawer.isDrawerOpen(GravityCompat.START)) {
                                drawer.closeDrawer(GravityCompat.START);
                            }
                        }
                    }
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }
    }

    /**
     * Opens the picker on today's date each time, not on the last pick, and caps it at the current
     * instant so later days can't be chosen. The chosen date arrives in the date listener.
     */
    private void showdatePicker() {

        Calendar c = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(this,
                date, c
                .get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));

        DatePicker toDatePicker = datePickerDialog.getDatePicker();
        toDatePicker.setMaxDate(c.getTime().getTime());

        datePickerDialog.show();
    }


    /**
     * Re-validates the saved user ID and password against the portal login method as user type D
     * before anything else loads. Success hands over to continueapp, and any other status logs the
     * user out. Nothing runs when no network is present.
     */
    private void executeLoginRequest() {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {

                        AppUtils.showProgressDialog(Wallet_Request_Status_Report_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... voids) {

                        String responce = "";

                        try {
                            List<NameValuePair> postparameters = new ArrayList<>();
                            // Both values come from the saved user-info preferences; missing
                            // entries are sent as empty strings.
                            postparameters.add(new BasicNameValuePair("UserID", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            postparameters.add(new BasicNameValuePair("Password", AppController.getSpUserInfo().getString(SPUtils.USER_PASSWORD, "")));
                            postparameters.add(new BasicNameValuePair("UserType", "D"));
                            responce = AppUtils.callWebServiceWithMultiParam(Wallet_Request_Status_Report_Activity.this, postparameters, QueryUtils.methodMemberLoginOnPortal, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return responce;

                    }

                    @Override
                    protected void onPostExecute(String s) {

                        try {

                            // The progress dialog is closed before parsing, so a malformed
                            // response still clears it before the exception dialog appears.
                            AppUtils.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(s);
                            String Status = jsonObject.getString("Status");
                            // A parsed Status other than True, ignoring case, logs the user out.
                            // An unparsable body or a missing Status throws instead and only shows
                            // the exception dialog.
                            if (Status.equalsIgnoreCase("True")) {
                                continueapp();
                            } else {

                                Toast.makeText(Wallet_Request_Status_Report_Activity.this, "Please Login to continue..", Toast.LENGTH_SHORT).show();
                                // Both preference stores are wiped, so the saved credentials and
                                // the login flag are gone before the login screen opens.
                                AppController.getSpUserInfo().edit().clear().commit();
                                AppController.getSpIsLogin().edit().clear().commit();
                                Intent intent = new Intent(Wallet_Request_Status_Report_Activity.this, Login_Activity.class);
                                // These flags start login as the root of a new task, removing this
                                // screen and everything under it from the back stack. The finish
                                // below also ends this instance.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("SendToHome", true);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Wallet_Request_Status_Report_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }
    }

    /**
     * Runs only after the login check succeeds, in this order: report request, drawer menu, then
     * header. The report, balance and picture requests each run on the thread pool, so their
     * results can arrive in any order.
     */
    public void continueapp(){


        createWalletRequestStatusRequest();
        enableExpandableList();
        LoadNavigationHeaderItems();

    }

    /**
     * Builds the report query from the saved form number, the current TopRows and the texts of the
     * two date labels, then hands it to the async call. The first load, Proceed and Load More all
     * share this path.
     */
    private void createWalletRequestStatusRequest() {

        // Hides the container with id HSV, which only WriteValues shows again. After a failed or
        // non-success response, the previous table therefore stays hidden.
        findViewById(R.id.HSV).setVisibility(View.GONE);
        List<NameValuePair> postparameters = new ArrayList<>();
        postparameters.add(new BasicNameValuePair("FormNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
        // String concatenation turns the count into decimal text, for example 50 after one Load
        // More tap.
        postparameters.add(new BasicNameValuePair("TopRows", ""+TopRows));
        // Label text is sent exactly as shown after trimming. The picker only ever writes the sdf
        // format into these labels.
        postparameters.add(new BasicNameValuePair("ToJD", ""+txt_to_date.getText().toString().trim()));
        postparameters.add(new BasicNameValuePair("FromJD", ""+txt_from_date.getText().toString().trim()));

        executeWalletRequestTatusReportRequest(postparameters);

    }

    /**
     * Posts the query on the thread pool and, back on the main thread, renders the Data array only
     * when Status is True and Message equals Successfully.! (case ignored). Any other message is
     * shown in an alert. Nothing happens when no network is present.
     */
    private void executeWalletRequestTatusReportRequest(final List postparameters) {

        try {
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {

                        AppUtils.showProgressDialog(Wallet_Request_Status_Report_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... voids) {

                        String responce = "";

                        try {
                            responce = AppUtils.callWebServiceWithMultiParam(Wallet_Request_Status_Report_Activity.this, postparameters, QueryUtils.methodToGetWallet_Request_Status_Report, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return responce;

                    }

                    @Override
                    protected void onPostExecute(String s) {
                        // Closed before parsing, so both the success and the failure paths end
                        // with the dialog gone.
                        AppUtils.dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray Jarray = jsonObject.getJSONArray("Data");
                            String Status = jsonObject.getString("Status");
                            if (Status.equalsIgnoreCase("True")) {
                                String Message = jsonObject.getString("Message");
                                // Success needs this exact message text, with case ignored. A True
                                // status with any other message shows that message in an alert and
                                // leaves the table hidden.
                                if (Message.equalsIgnoreCase("Successfully.!")) {

                                    WriteValues(Jarray);

                                } else {
                                    AppUtils.alertDialog(Wallet_Request_Status_Report_Activity.this, jsonObject.getString("Message"));

                                }
                            } else {
                                AppUtils.alertDialog(Wallet_Request_Status_Report_Activity.this, jsonObject.getString("Message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Wallet_Request_Status_Report_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }
    }

    /**
     * Rebuilds the report table from scratch: a header row of eight column titles, then one row
     * per Data element, each row followed by a 1-pixel grey divider. Titles and data cells are
     * added in the same column order, so a new column needs a view at the same position in both
     * places.
     */
    private void WriteValues(JSONArray Jarray) {

        findViewById(R.id.HSV).setVisibility(View.VISIBLE);
        // Converts 8 sp to pixels through scaledDensity, truncated by the cast: scaledDensity 1.5
        // gives 12 px, 1.75 gives 14 px and 2.625 gives 21 px.
        int padding_in_px = (int)(8 *this.getResources().getDisplayMetrics().scaledDensity); /*convert SP to Pixel*/
        TableLayout displayLinear = (TableLayout) findViewById(R.id.displayLinear);

        // Clearing first is what makes Load More and Proceed replace the table rather than add
        // rows below the previous result.
        displayLinear.removeAllViews();

        // One typeface instance is reused for every cell, in both the header and the data rows.
        Typeface tf = ResourcesCompat.getFont(Wallet_Request_Status_Report_Activity.this, R.font.opensans_regular);


        TableRow row = new TableRow(this);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(lp);
        row.setBackgroundColor(Color.WHITE);


        TextView Amount_Tv = new TextView(this);
        TextView BankName_Tv = new TextView(this);
        TextView TransactionNo_Tv = new TextView(this);
        TextView DepositDate_Tv = new TextView(this);
        TextView ReqRTS_Tv = new TextView(this);
        TextView HostIP_Tv = new TextView(this);

        TextView ReqStatus_Tv = new TextView(this);
        TextView ResponseRemarks_Tv = new TextView(this);



        // The embedded newline splits this title over two lines, keeping the amount column
        // narrower.
        Amount_Tv.setText("Requested\nAmount");
        BankName_Tv.setText("Bank Name");
        TransactionNo_Tv.setText("Transaction No");
        DepositDate_Tv.setText("Transaction Date");
        ReqRTS_Tv.setText("Request Date/Time");

        HostIP_Tv.setText("Requested From IP");
        ReqStatus_Tv.setText("Request Status");
        ResponseRemarks_Tv.setText("Response Remarks");

        Amount_Tv.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
        BankName_Tv.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
        TransactionNo_Tv.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
        DepositDate_Tv.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
        ReqRTS_Tv.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
        HostIP_Tv.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
        ReqStatus_Tv.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
        ResponseRemarks_Tv.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);

        Amount_Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        BankName_Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        TransactionNo_Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        DepositDate_Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ReqRTS_Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        HostIP_Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ReqStatus_Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ResponseRemarks_Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        Amount_Tv.setGravity(Gravity.CENTER);
        BankName_Tv.setGravity(Gravity.CENTER);
        TransactionNo_Tv.setGravity(Gravity.CENTER);
        DepositDate_Tv.setGravity(Gravity.CENTER);
        ReqRTS_Tv.setGravity(Gravity.CENTER);
        HostIP_Tv.setGravity(Gravity.CENTER);
        ReqStatus_Tv.setGravity(Gravity.CENTER);
        ResponseRemarks_Tv.setGravity(Gravity.CENTER);


        Amount_Tv.setTypeface(tf);
        BankName_Tv.setTypeface(tf);
        TransactionNo_Tv.setTypeface(tf);
        DepositDate_Tv.setTypeface(tf);
        ReqRTS_Tv.setTypeface(tf);
        HostIP_Tv.setTypeface(tf);
        ReqStatus_Tv.setTypeface(tf);
        ResponseRemarks_Tv.setTypeface(tf);


        Amount_Tv.setTextColor(Color.BLACK);
        BankName_Tv.setTextColor(Color.BLACK);
        TransactionNo_Tv.setTextColor(Color.BLACK);
        DepositDate_Tv.setTextColor(Color.BLACK);
        ReqRTS_Tv.setTextColor(Color.BLACK);
        HostIP_Tv.setTextColor(Color.BLACK);
        ReqStatus_Tv.setTextColor(Color.BLACK);
        ResponseRemarks_Tv.setTextColor(Color.BLACK);


        row.addView(Amount_Tv);
        row.addView(BankName_Tv);
        row.addView(TransactionNo_Tv);
        row.addView(DepositDate_Tv);
        row.addView(ReqRTS_Tv);
        row.addView(HostIP_Tv);
        row.addView(ReqStatus_Tv);
        row.addView(ResponseRemarks_Tv);


        // A view 1 pixel high with MATCH_PARENT width serves as the horizontal rule under a row.
        View v = new View(this);
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        v.setBackgroundColor(Color.parseColor("#666666"));


        displayLinear.addView(row);
        displayLinear.addView(v);


        for(int i = 0; i < Jarray.length();i++)
        {

            // Each element has its own try, so an element missing any of the eight keys is skipped
            // with its stack trace printed, while the remaining rows still render.
            try {
                JSONObject jsonObject = Jarray.getJSONObject(i);

                String RequestAmt = jsonObject.getString("RequestAmt");
                // capitalizeFully lowercases each word and then uppercases its first letter, so a
                // bank name sent in capitals shows in title case.
                String BankName = WordUtils.capitalizeFully(jsonObject.getString("BankName"));
                String TransactionNo = jsonObject.getString("TransactionNo");
                String DepositDate = jsonObject.getString("DepositDate");
                String ReqRTS = jsonObject.getString("ReqRTS");
                String HostIP = jsonObject.getString("HostIP");
                String ReqStatus = WordUtils.capitalizeFully(jsonObject.getString("ReqStatus"));
                String ResponseRemarks = WordUtils.capitalizeFully(jsonObject.getString("ResponseRemarks"));

                // wrap long bank names: break at the first space at least 8 chars past the previous break
                StringBuilder strbldr = new StringBuilder(BankName);
                int x=0;
                do {
                    // Starting the search at x+8 means a break can only fall at index 8 or later.
                    // For State Bank Of India, with spaces at 5, 10 and 13, the search from 8
                    // finds 10 and turns it into a newline. The next search from 18 finds none,
                    // giving State Bank, then Of India. Replacing one char with one keeps later
                    // indexes valid.
                    x=strbldr.indexOf(" ",x+8);
                    // -1 means no space remains at or past the search start; this is the loop's
                    // only exit.
                    if(x==-1){
                        break;
                    }
                    strbldr.replace(x, x + 1, "\n");

                }while(true);


                TableRow row1 = new TableRow(this);
                TableRow.LayoutParams lp1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
                row1.setLayoutParams(lp1);

                // Even indexes get light grey and odd ones white, so the first data row (i = 0) is
                // grey under the white header.
                if (i % 2 == 0) {
                    row1.setBackgroundColor(Color.parseColor("#F0F0F0"));
                } else {
                    row1.setBackgroundColor(Color.WHITE);
                }

                TextView Amount_Tv1 = new TextView(this);
                TextView BankName_Tv1 = new TextView(this);
                TextView TransactionNo_Tv1 = new TextView(this);
                TextView DepositDate_Tv1 = new TextView(this);
                TextView ReqRTS_Tv1 = new TextView(this);
                TextView HostIP_Tv1 = new TextView(this);

                TextView ReqStatus_Tv1 = new TextView(this);
                TextView ResponseRemarks_Tv1 = new TextView(this);


                // Prefixes the Indian rupee sign to the amount string as the server sent it; no
                // number formatting is applied.
                Amount_Tv1.setText("\u20B9 "+RequestAmt);
                // trim drops any whitespace left at either end of the wrapped name.
                BankName_Tv1.setText(strbldr.toString().trim());
                TransactionNo_Tv1.setText(TransactionNo);
                // Both timestamp fields pass through AppUtils.getDateFromAPIDate. Transaction
                // number and host IP are shown as received, and status and remarks are only
                // recased.
                DepositDate_Tv1.setText(AppUtils.getDateFromAPIDate(DepositDate));
                ReqRTS_Tv1.setText(AppUtils.getDateFromAPIDate(ReqRTS));
                HostIP_Tv1.setText(HostIP);
                ReqStatus_Tv1.setText(ReqStatus);
                ResponseRemarks_Tv1.setText(ResponseRemarks);

                Amount_Tv1.setGravity(Gravity.CENTER);
                BankName_Tv1.setGravity(Gravity.CENTER);
                TransactionNo_Tv1.setGravity(Gravity.CENTER);
                DepositDate_Tv1.setGravity(Gravity.CENTER);
                ReqRTS_Tv1.setGravity(Gravity.CENTER);
                HostIP_Tv1.setGravity(Gravity.CENTER);
                ReqStatus_Tv1.setGravity(Gravity.CENTER);
                ResponseRemarks_Tv1.setGravity(Gravity.CENTER);


                Amount_Tv1.setTypeface(tf);
                BankName_Tv1.setTypeface(tf);
                TransactionNo_Tv1.setTypeface(tf);
                DepositDate_Tv1.setTypeface(tf);
                ReqRTS_Tv1.setTypeface(tf);
                HostIP_Tv1.setTypeface(tf);
                ReqStatus_Tv1.setTypeface(tf);
                ResponseRemarks_Tv1.setTypeface(tf);


                Amount_Tv1.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
                BankName_Tv1.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
                TransactionNo_Tv1.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
                DepositDate_Tv1.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
                ReqRTS_Tv1.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
                HostIP_Tv1.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
                ReqStatus_Tv1.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
                ResponseRemarks_Tv1.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);

                // Data cells use 13 sp, one step below the 14 sp header titles.
                Amount_Tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                BankName_Tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                TransactionNo_Tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                DepositDate_Tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                ReqRTS_Tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                HostIP_Tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                ReqStatus_Tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                ResponseRemarks_Tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);


                row1.addView(Amount_Tv1);
                row1.addView(BankName_Tv1);
                row1.addView(TransactionNo_Tv1);
                row1.addView(DepositDate_Tv1);
                row1.addView(ReqRTS_Tv1);
                row1.addView(HostIP_Tv1);
                row1.addView(ReqStatus_Tv1);
                row1.addView(ResponseRemarks_Tv1);


                View v1 = new View(this);
                v1.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
                v1.setBackgroundColor(Color.parseColor("#666666"));

                displayLinear.addView(row1);
                displayLinear.addView(v1);


            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * The toolbar's home item closes this screen. Every item, home included, is still passed to
     * the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Closes the shared progress dialog through AppUtils, in case a request started here has not
     * yet reached its onPostExecute.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }

    }

    /**
     * Builds the drawer's two-level menu and attaches its listeners. When logged in, it uses
     * HeadingJarray if it holds entries; otherwise it starts a fetch that later fills the same
     * lists. When not logged in, the lists stay empty and the drawer shows no groups. The adapter
     * is bound to these list instances at once, so later in-place filling appears after
     * notifyDataSetChanged.
     */
    private void enableExpandableList() {


        // Fresh instances on each call. prepareListDataDistributor pairs headers with child lists
        // by index and relies on the header list starting empty.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {

            if(HeadingJarray!=null  && HeadingJarray.length()>0){
                prepareListDataDistributor(listDataHeader, listDataChild, HeadingJarray);
            }
            else{
                executeTogetDrawerMenuItems();
            }

        }

        ExpandableListAdapter listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Group actions match on the displayed header text, trimmed and with case ignored.
                // A header with no match just expands or collapses.
                String Header = listDataHeader.get(groupPosition);

                if (Header.trim().equalsIgnoreCase(getResources().getString(R.string.dashboard))) {

                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, DashBoard_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                }
                else if(Header.trim().equalsIgnoreCase("Business Plan")){

                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Business_Plan_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                }
                else if(Header.trim().equalsIgnoreCase("Logout")) {

                    AppUtils.showDialogSignOut(Wallet_Request_Status_Report_Activity.this);
                }
                else if(Header.trim().equalsIgnoreCase("New Joining")){
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Register_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                }

                // Returning false lets the list perform its usual expand or collapse after any
                // action above.
                return false;
            }
        });


        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                // Keeps at most one group open. With group 0 open, expanding group 3 collapses 0
                // and records 3; re-expanding the recorded group collapses nothing.
                if(lastExpandedPosition != -1 && groupPosition != lastExpandedPosition){
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // The child text is found through the group's header string, so two groups with
                // the same header text share one child list: whichever was put into the map last.
                final String selected = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);

                // Some entries compare against string resources and others against fixed English
                // text. A menu name from the server must equal one of these, ignoring case and
                // outer spaces, to open a screen.
                if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.view_profile))) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Profile_View_Activity.class));
                }
                else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.change_password))) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Change_Password_Activity.class));
                }
                else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.new_joining))) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Register_Activity.class));
                }
                else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.upload_kyc))) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING","Update"));
                }
                else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.generation_structure))) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Sponsor_genealogy_Activity.class));
                }
                else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.sponsor_downline))) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Sponsor_team_details_Activity.class).putExtra("Action","Sponsor"));
                }
                else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.bv_detail_report))) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Direct_team_details_Activity.class).putExtra("Action","Direct"));
                }
                else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.welcome_letter))) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, WelcomeLetter_Activity.class));
                }
                else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.purchase_reports))) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Repurchase_BV_Detail.class));
                }
                else if (selected.trim().equalsIgnoreCase("Team Repurchase BV Summary")) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Repurchase_BV_Summary_Team_Activity.class));
                }
                else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.wallet_detail))) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Wallet_Transaction_Report_Activity.class));
                }
                else if (selected.trim().equalsIgnoreCase("Wallet Request Report")) {
                    // Starts this same activity class again from its own drawer.
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Wallet_Request_Status_Report_Activity.class));
                }
                else if (selected.trim().equalsIgnoreCase("Request For Wallet Amount")) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Wallet_Request_Amount_Activity.class));
                }
                else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive))) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Monthly_Incentive_Activity.class));
                }
                else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive_detail_report))) {
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Monthly_Incentive_Detail_Activity.class));
                }
                else if(selected.trim().equalsIgnoreCase("Update Profile")){
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, Profile_Update_Activity.class));
                }
                else if(selected.trim().equalsIgnoreCase("OK Club Team Detail")){
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, OK_Club_team_details_Activity.class));
                }
                else if(selected.trim().equalsIgnoreCase("View KYC Documents")){
                    startActivity(new Intent(Wallet_Request_Status_Report_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING","View"));
                }

                // The drawer closes after any child tap, including one whose text matched no
                // entry.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                return false;
            }
        });
    }

    /**
     * Resets the header to a guest state first, then fills it for a logged-in user. A user who is
     * not logged in therefore always sees Guest, with the ID and balance hidden.
     */
    private void LoadNavigationHeaderItems() {

        txt_id_number.setText("");
        txt_id_number.setVisibility(View.GONE);
        txt_available_wb.setText("");
        txt_available_wb.setVisibility(View.GONE);
        txt_welcome_name.setText("Guest");

        if(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN,false)){

            String Fname = WordUtils.capitalizeFully(AppController.getSpUserInfo().getString(SPUtils.USER_FIRST_NAME,""));
            txt_welcome_name.setText(Fname);
            // A default user icon is set at once; the cached or fetched profile picture replaces
            // it when one exists.
            Bitmap b = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_icon_user);
            profileImage.setImageBitmap(b);

            String idNumber = AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER,"");
            txt_id_number.setText(idNumber);
            txt_id_number.setVisibility(View.VISIBLE);

            // The balance arrives asynchronously and stays hidden unless that request succeeds.
            executeWalletBalanceRequest();

            String ProfilePicCode = AppController.getSpUserInfo().getString(SPUtils.USER_profile_pic_byte_code, "");

            // An empty cached string means no picture is stored yet, so one is requested from the
            // server. Otherwise the cached string is decoded with no network call.
            if (ProfilePicCode.equalsIgnoreCase("")) {
                executeGetProfilePicture();
            } else {
                profileImage.setImageBitmap(AppUtils.getBitmapFromString(ProfilePicCode));
            }
        }


    }

    /**
     * Fetches the wallet balance for the saved form number with no progress dialog and no error
     * dialog; every failure is only printed. On success, the WBalance of the first Data element is
     * shown after the rupee sign.
     */
    private void executeWalletBalanceRequest() {

        try {
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... voids) {

                        String responce = "";

                        try {
                            List<NameValuePair> postparameters = new ArrayList<>();
                            postparameters.add(new BasicNameValuePair("Formno", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                            responce = AppUtils.callWebServiceWithMultiParam(Wallet_Request_Status_Report_Activity.this, postparameters, QueryUtils.methodToGetWalletBalance, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return responce;

                    }

                    @Override
                    protected void onPostExecute(String s) {



                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray Jarray = jsonObject.getJSONArray("Data");
                            String Status = jsonObject.getString("Status");
                            if (Status.equalsIgnoreCase("True")) {
                                String Message = jsonObject.getString("Message");
                                if (Message.equalsIgnoreCase("Successfully.!")) {

                                    txt_available_wb.setText("Wallet Balance : \u20B9 "+Jarray.getJSONObject(0).getString("WBalance"));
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

    // Preparing the list data
    private void   prepareListDataDistributor(List<String> listDataHeader, Map<String, List<String>> listDataChild,JSONArray jsonArray) {

            // Makes two passes over the flat array. The first collects entries with ParentId 0 as
            // headers and keeps their array positions. The second gathers, for each header and in
            // array order, the entries whose ParentId equals that header's MenuId. For example, A
            // (MenuId 1, ParentId 0), B (MenuId 2, ParentId 0) and C (MenuId 5, ParentId 1) give
            // headers A and B, with C under A and B empty. An entry whose ParentId is no top-level
            // MenuId appears in no list.
            List<String>  MainList = new ArrayList<String>();
            // positions in jsonArray of the entries in MainList
            List<Integer> MainIndexes = new ArrayList<Integer>();
        try {

            for(int z=0; z<jsonArray.length(); z++){
                if (jsonArray.getJSONObject(z).getInt("ParentId") == 0) {
                    MainList.add(jsonArray.getJSONObject(z).getString("MenuName"));
                    MainIndexes.add(z);
                }
            }
            List<String>  SubList ;
            for(int i = 0; i<MainList.size(); i++){
                SubList = new ArrayList<String>();
                for(int j=0; j<jsonArray.length(); j++){
                    if(jsonArray.getJSONObject(MainIndexes.get(i)).getInt("MenuId")==jsonArray.getJSONObject(j).getInt("ParentId")){
                        SubList.add(AppUtils.CapsFirstLetterString(jsonArray.getJSONObject(j).getString("MenuName")));
                    }
                }

                listDataHeader.add(AppUtils.CapsFirstLetterString(MainList.get(i)));
                // get(i) pairs each child list with the header just added, which holds only while
                // listDataHeader was empty on entry. A duplicate header name overwrites the
                // earlier map entry.
                listDataChild.put(listDataHeader.get(i), SubList); // Header, Child data
            }

            // These two fixed groups are appended after the server groups with no children, and
            // the group click listener handles them by text. An exception earlier in the loop
            // skips them.
            listDataHeader.add("Business Plan");
            listDataChild.put(listDataHeader.get(listDataHeader.size()-1), new ArrayList<String>());

            listDataHeader.add("Logout");
            listDataChild.put(listDataHeader.get(listDataHeader.size()-1), new ArrayList<String>());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the menu array with no parameters and without a network check. On success it stores
     * the array in HeadingJarray, fills the lists already bound to the adapter and tells the
     * adapter to refresh. Any failure is only printed and leaves the drawer empty.
     */
    private void executeTogetDrawerMenuItems() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                AppUtils.showProgressDialog(Wallet_Request_Status_Report_Activity.this);
            }
            @Override
            protected String doInBackground(Void... voids) {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                String response = "";
                try {
                    List<NameValuePair> postparameters = new ArrayList<NameValuePair>();
                    response = AppUtils.callWebServiceWithMultiParam(Wallet_Request_Status_Report_Activity.this, postparameters, QueryUtils.methodtoGetDrawerMenuItems, TAG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }
            @Override
            protected void onPostExecute(String response) {
                try {
                    AppUtils.dismissProgressDialog();
                    JSONObject jObj = new JSONObject(response);
                    String Status = jObj.getString("Status");
                    if (Status.equalsIgnoreCase("True")) {
                        HeadingJarray = jObj.getJSONArray("Data");
                        // The lists passed are the ones enableExpandableList bound to the adapter,
                        // so filling them in place and notifying is enough. The adapter exists by
                        // now, because this callback runs after enableExpandableList has returned.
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
     * Requests image type PP for the saved ID number. A non-empty PhotoProof from the first Data
     * element is cached in the user-info preferences and then shown, so later header loads decode
     * it from the cache instead of asking again. An empty PhotoProof leaves the default icon.
     */
    private void executeGetProfilePicture() {

        try {
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {


                    @Override
                    protected String doInBackground(Void... voids) {

                        String response = "";

                        try {

                            List<NameValuePair> postparameters = new ArrayList<>();
                            postparameters.add(new BasicNameValuePair("IDNo", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            postparameters.add(new BasicNameValuePair("ImageType", "PP"));
                            response = AppUtils.callWebServiceWithMultiParam(Wallet_Request_Status_Report_Activity.this, postparameters, QueryUtils.methodGetImages, TAG);

                        } catch (Exception e) {
                            e.printStackTrace();


                        }
                        return response;

                    }

                    @Override
                    protected void onPostExecute(String s) {

                        try{
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.getString("Status");
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            if(status.equalsIgnoreCase("True")) {

                                String imgcode = jsonArray.getJSONObject(0).getString("PhotoProof");

                                if (!imgcode.equals("")) {
                                    AppController.getSpUserInfo().edit().putString(SPUtils.USER_profile_pic_byte_code, jsonArray.getJSONObject(0).getString("PhotoProof")).commit();

                                    profileImage.setImageBitmap(AppUtils.getBitmapFromString(jsonArray.getJSONObject(0).getString("PhotoProof"))
                                    );
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Wallet_Request_Status_Report_Activity.this);
                        }

                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }
    }


}
