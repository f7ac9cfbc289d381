/*
 * Shows a distributor's wallet transactions for a chosen date range as a striped table, together
 * with the current wallet balance and a navigation drawer. On creation, the activity re-checks the
 * stored credentials. Only a successful check runs continueapp, which requests the report, builds
 * the drawer menu and fills the drawer header. Each server call runs on an AsyncTask, whose
 * onPostExecute updates views on the main thread. The date pickers write the range into two text
 * views, and every report request reads the range back from them. TopRows grows by 25 per "load
 * more" click, and each response rebuilds the whole table.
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

/**
 * The activity keeps its state in instance fields that both the click handlers and the async
 * callbacks use: the selected dates, the row count, the menu lists and the header views.
 */
public class Wallet_Transaction_Report_Activity extends AppCompatActivity {

    /**
     * Passed as the last argument to every AppUtils.callWebServiceWithMultiParam call made here.
     */
    private String TAG = "Wallet_Transaction_Report_Activity";
    private TextView txt_from_date, txt_to_date, txt_WB;
    private Button btn_proceed, btn_load_more;
    private DatePickerDialog datePickerDialog;
    /**
     * Tells the shared date listener which field the picked date belongs to. It is set to
     * "txt_from_date" or "txt_to_date" just before the picker opens; any other value makes the
     * listener write nothing.
     */
    private String whichdate = "";
    /**
     * One calendar serves both date fields. It is created in onCreate with the current time, and
     * the listener changes only its year, month and day, so its time of day stays at the moment
     * the activity was created.
     */
    private Calendar myCalendar;
    /**
     * Formats picked dates as day, short English month name and four-digit year. That text is what
     * the report request sends as FromJD and ToJD.
     */
    private SimpleDateFormat sdf;
    /**
     * Handles both date pickers. Field selection depends on whichdate, and a date is accepted only
     * if it lies before the current moment.
     */
    private final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Only the date parts are replaced. The time of day kept from onCreate is why picking
            // today still passes the check below: that earlier time is before "now".
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // A fresh Date is the current moment. A picked date that is not strictly before it
            // gets an alert instead of being written into a field.
            Date d = new Date();
            if (d.after(myCalendar.getTime()))
                if (whichdate.equalsIgnoreCase("txt_from_date"))
                    txt_from_date.setText(sdf.format(myCalendar.getTime()));
                else if (whichdate.equalsIgnoreCase("txt_to_date"))
                    txt_to_date.setText(sdf.format(myCalendar.getTime()));
                else;
            else
                AppUtils.alertDialog(Wallet_Transaction_Report_Activity.this, "Selected Date Can't be After today");
        }
    };
    private TableLayout displayLinear;
    /**
     * Row count requested from the server. It starts at 25, grows by 25 per "load more" click, and
     * Proceed resets it to 25. Each request asks for the whole count again rather than just the
     * next page.
     */
    private int TopRows = 25;

    private ExpandableListView expListView;
    private ArrayList<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;
    private CircularImageView profileImage;
    private TextView txt_welcome_name, txt_available_wb, txt_id_number;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Drawer menu entries, taken first from Splash_Activity's static array. If that array is null
     * or empty, executeTogetDrawerMenuItems replaces it with the server's Data array.
     */
    private JSONArray HeadingJarray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transaction_report);
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Keeps the soft keyboard hidden when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppUtils.setActionbarTitle(getSupportActionBar(), Wallet_Transaction_Report_Activity.this);
            txt_from_date = (TextView) findViewById(R.id.txt_from_date);
            txt_to_date = (TextView) findViewById(R.id.txt_to_date);
            txt_WB = (TextView) findViewById(R.id.txt_WB);

            btn_proceed = (Button) findViewById(R.id.btn_proceed);
            btn_load_more = (Button) findViewById(R.id.btn_load_more);

            displayLinear = (TableLayout) findViewById(R.id.displayLinear);
            // "Load more" asks again with 25 more rows. For example, two clicks turn 25 into 75,
            // and WriteValues then clears and redraws the table from all 75 returned rows.
            btn_load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopRows = TopRows + 25;
                    createWalletTransactionReportRequest();
                }
            });
            // Proceed starts a new search: the row count goes back to 25 and the data panel stays
            // hidden until WriteValues shows it again for a successful response.
            btn_proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopRows = 25;
                    findViewById(R.id.ll_showData).setVisibility(View.GONE);
                    createWalletTransactionReportRequest();
                }
            });

            // Must be set before any date picker can open, because the shared listener writes into
            // this calendar and formats with sdf.
            myCalendar = Calendar.getInstance();
            sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

            txt_from_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // With a network, the data panel is hidden and the login check starts. Its
            // onPostExecute runs later on the main thread, after onCreate has returned, so the
            // drawer fields assigned below are already set when continueapp uses them. Without a
            // network, only an alert is shown and no report is requested.
            if (AppUtils.isNetworkAvailable(this)) {
                findViewById(R.id.ll_showData).setVisibility(View.GONE);
                executeLoginRequest();
            } else
                AppUtils.alertDialog(Wallet_Transaction_Report_Activity.this, getResources().getString(R.string.txt_networkAlert));
            // The header views found here are filled by LoadNavigationHeaderItems and by the
            // wallet balance callback.
            drawer             = findViewById(R.id.drawer_layout);
            navigationView     = findViewById(R.id.nav_view);
            View headerView = navigationView.getHeaderView(0);
            txt_welcome_name = headerView.findViewById(R.id.txt_welcome_name);
            txt_available_wb = headerView.findViewById(R.id.txt_available_wb);
            txt_id_number    = headerView.findViewById(R.id.txt_id_number);
            profileImage     = headerView.findViewById(R.id.iv_Profile_Pic);
            LinearLayout LL_Nav = headerView.findViewById(R.id.LL_Nav);
            expListView = findViewById(R.id.left_drawer);
            // ActionBarDrawerToggle ties together the proper interactions
            // between the sliding drawer and the action bar app icon
            ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(Wallet_Transaction_Report_Activity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
            // These empty lists are replaced by enableExpandableList before the adapter is built.
            listDataHeader	= new ArrayList<>();
            listDataChild  	= new HashMap<>();
            HeadingJarray   = Splash_Activity.HeadingJarray;
            // Header taps respond only for users stored with type DISTRIBUTOR. Logged-in
            // distributors go to the profile view, others to the login screen, and the drawer is
            // closed afterwards.
            LL_Nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(AppController.getSpUserInfo().getString(SPUtils.USER_TYPE,"").equalsIgnoreCase("DISTRIBUTOR")) {
                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false))
                            startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Profile_View_Activity.class));
                        else
                            startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Login_Activity.class));

                        if (drawer.isDrawerOpen(GravityCompat.START))
                            drawer.closeDrawer(GravityCompat.START);
                    }
                }
            });
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picture update screen opens only when the user is a DISTRIBUTOR and also
                    // logged in. Otherwise the tap does nothing.
                    if(AppController.getSpUserInfo().getString(SPUtils.USER_TYPE,"").equalsIgnoreCase("DISTRIBUTOR")&& AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                        startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Profile_Pic_Update_Activity.class));
                        if (drawer.isDrawerOpen(GravityCompat.START))
                            drawer.closeDrawer(GravityCompat.START);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while wiring views ends setup at that point and shows the generic
            // exception dialog.
            e.printStackTrace();
            AppUtils.showExceptionDialog(Wallet_Transaction_Report_Activity.this);
        }
    }

    /**
     * Re-validates the stored user ID and password against the server as user type "D" before any
     * report data is loaded.
     */
    private void executeLoginRequest() {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                // A progress dialog is shown before the call and dismissed when the result
                // arrives.
                AsyncTask<Void, Void, String> mAsyncTaskLogin = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Wallet_Transaction_Report_Activity.this);
                    }
                    @Override
                    protected String doInBackground(Void... params) {
                        String response = "";
                        try {
                            List<NameValuePair> postparameters = new ArrayList<>();
                            postparameters.add(new BasicNameValuePair("UserID", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            postparameters.add(new BasicNameValuePair("Password", AppController.getSpUserInfo().getString(SPUtils.USER_PASSWORD, "")));
                            postparameters.add(new BasicNameValuePair("UserType", "D"));
                            // A failed call is caught here and leaves response empty. new
                            // JSONObject("") then throws in onPostExecute, which shows the
                            // exception dialog instead of redirecting.
                            response = AppUtils.callWebServiceWithMultiParam(Wallet_Transaction_Report_Activity.this, postparameters, QueryUtils.methodMemberLoginOnPortal, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                    @Override
                    protected void onPostExecute(String response) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject mainJson = new JSONObject(response);
                            // Only a Status of "True", in any letter case, continues. Any other
                            // status clears both preference stores and opens the login screen.
                            if (mainJson.getString("Status").equalsIgnoreCase("True"))
                                continueapp();
                            else {
                                Toast.makeText(Wallet_Transaction_Report_Activity.this, "Please Login to continue..", Toast.LENGTH_SHORT).show();
                                // Both preference stores are cleared, so the login flag and every
                                // stored user field are gone before the login screen opens.
                                AppController.getSpUserInfo().edit().clear().commit();
                                AppController.getSpIsLogin().edit().clear().commit();
                                Intent i = new Intent(Wallet_Transaction_Report_Activity.this, Login_Activity.class);
                                // These flags clear the task, so the back button cannot return to
                                // this screen. The login screen also receives SendToHome set to
                                // true.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("SendToHome", true);
                                startActivity(i);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Wallet_Transaction_Report_Activity.this);
                        }
                    }
                };
                mAsyncTaskLogin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Wallet_Transaction_Report_Activity.this);
        }
    }

    /**
     * The picker opens on today, and today is set as the latest selectable date in milliseconds.
     * The listener still checks the date itself.
     */
    private void showdatePicker() {
        Calendar cal = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this,
                date, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(cal.getTime().getTime());
        datePickerDialog.show();
    }

    /**
     * Runs only after a successful login check. The order is: report request, then the drawer
     * menu, then the header, which also starts a wallet balance request.
     */
    public void continueapp(){
        createWalletTransactionReportRequest();
        enableExpandableList();
        LoadNavigationHeaderItems();
    }

    /**
     * Builds the report request from the stored form number, the current TopRows and the trimmed
     * text of both date fields. Whatever the fields show, including their initial text, is sent as
     * is.
     */
    private void createWalletTransactionReportRequest() {
        List<NameValuePair> postparameters = new ArrayList<>();
        postparameters.add(new BasicNameValuePair("Formno", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
        // The int is sent as its decimal text, for example "50" after one "load more" click.
        postparameters.add(new BasicNameValuePair("TopRows", TopRows + ""));
        postparameters.add(new BasicNameValuePair("ToJD", txt_to_date.getText().toString().trim() + ""));
        postparameters.add(new BasicNameValuePair("FromJD", txt_from_date.getText().toString().trim() + ""));
        executeWalletTransactionReportRequest(postparameters);
    }

    /**
     * Sends the report request and, on success, redraws the table. Every response also triggers a
     * fresh wallet balance request.
     */
    private void executeWalletTransactionReportRequest(final List<NameValuePair> postparameters) {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                AsyncTask<Void, Void, String> mAsyncTaskWallet = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Wallet_Transaction_Report_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        String response = "";
                        try {
                            response = AppUtils.callWebServiceWithMultiParam(Wallet_Transaction_Report_Activity.this, postparameters, QueryUtils.methodToGetWalletTransactionReport, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        AppUtils.dismissProgressDialog();
                        try {
                            // The balance request starts before the response is parsed, so it runs
                            // even when the report response is empty or malformed.
                            executeWalletBalanceRequest();
                            JSONObject mainJson = new JSONObject(response);
                            // Data is read before Status is checked. A response without a Data
                            // array throws here and shows the exception dialog, not the server's
                            // message.
                            JSONArray datajarray = mainJson.getJSONArray("Data");
                            // The table is drawn only when Status is "True" and Message equals the
                            // exact success text, ignoring case. Every other combination shows
                            // Message in an alert.
                            if (mainJson.getString("Status").equalsIgnoreCase("True"))
                                if (mainJson.getString("Message").equalsIgnoreCase("Successfully.!"))
                                    WriteValues(datajarray);
                                else
                                    AppUtils.alertDialog(Wallet_Transaction_Report_Activity.this, mainJson.getString("Message"));
                            else
                                AppUtils.alertDialog(Wallet_Transaction_Report_Activity.this, mainJson.getString("Message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Wallet_Transaction_Report_Activity.this);
                        }
                    }
                };
                mAsyncTaskWallet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Wallet_Transaction_Report_Activity.this);
        }
    }

    /**
     * Fetches the balance for the stored form number. It shows no progress dialog of its own and
     * writes the result to both the screen label and the drawer header.
     */
    private void executeWalletBalanceRequest() {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                AsyncTask<Void, Void, String> mAsyncTaskWalletBalance = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        String response = "";
                        List<NameValuePair> postparameters;
                        try {
                            postparameters = new ArrayList<>();
                            postparameters.add(new BasicNameValuePair("Formno", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                            response = AppUtils.callWebServiceWithMultiParam(Wallet_Transaction_Report_Activity.this, postparameters, QueryUtils.methodToGetWalletBalance, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        try {
                            JSONObject mainJson = new JSONObject(response);
                            JSONArray datajarray = mainJson.getJSONArray("Data");
                            if (mainJson.getString("Status").equalsIgnoreCase("True"))
                                if (mainJson.getString("Message").equalsIgnoreCase("Successfully.!")) {
                                    // Only the first Data element's WBalance is used. An empty
                                    // Data array throws, which leads to the exception dialog.
                                    String mystring = "(Available Wallet Balance ₹ " + datajarray.getJSONObject(0).getString("WBalance") + " )";
                                    txt_WB.setText(mystring);
                                    mystring = "Wallet Balance : ₹ " + datajarray.getJSONObject(0).getString("WBalance");
                                    // The header label is hidden by LoadNavigationHeaderItems and
                                    // becomes visible again only here, after a successful balance
                                    // response.
                                    txt_available_wb.setText(mystring);
                                    txt_available_wb.setVisibility(View.VISIBLE);
                                } else
                                    AppUtils.alertDialog(Wallet_Transaction_Report_Activity.this, mainJson.getString("Message"));
                            else
                                AppUtils.alertDialog(Wallet_Transaction_Report_Activity.this, mainJson.getString("Message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Wallet_Transaction_Report_Activity.this);
                        }
                    }
                };
                mAsyncTaskWalletBalance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Wallet_Transaction_Report_Activity.this);
        }
    }

    /**
     * Redraws the report table: one header row, then one row per Data element, each followed by a
     * one-pixel grey rule.
     */
    private void WriteValues(JSONArray datajarray) {
        findViewById(R.id.ll_showData).setVisibility(View.VISIBLE);
        // Converts 8 scaled pixels to device pixels and truncates the result. At scaledDensity
        // 2.625, for example, this gives (int) 21.0 = 21 px.
        int padding_in_px = (int) (8 * getResources().getDisplayMetrics().scaledDensity);
        // The table is looked up again into a local variable that hides the field of the same
        // name. removeAllViews makes each response replace the rows instead of adding to them.
        TableLayout displayLinear = (TableLayout) findViewById(R.id.displayLinear);
        displayLinear.removeAllViews();
        Typeface tf =  ResourcesCompat.getFont(Wallet_Transaction_Report_Activity.this, R.font.opensans_regular);

        // The header row is white, at 14sp, and its three columns are date, amount and remarks, in
        // the same order as the data rows below.
        TableRow row = new TableRow(Wallet_Transaction_Report_Activity.this);
        TableRow.LayoutParams titleRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(titleRowParams);
        row.setBackgroundColor(Color.WHITE);

        TextView titlewalletDate = new TextView(Wallet_Transaction_Report_Activity.this);
        TextView titlewalletAmount = new TextView(Wallet_Transaction_Report_Activity.this);
        TextView titlewalletRemarks = new TextView(Wallet_Transaction_Report_Activity.this);
        titlewalletDate.setText("Transaction Date");
        titlewalletAmount.setText("Amount");
        titlewalletRemarks.setText("Remarks");

        titlewalletDate.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
        titlewalletAmount.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
        titlewalletRemarks.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);

        titlewalletDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titlewalletAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titlewalletRemarks.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        titlewalletDate.setGravity(Gravity.CENTER);
        titlewalletAmount.setGravity(Gravity.CENTER);
        titlewalletRemarks.setGravity(Gravity.CENTER);

        titlewalletDate.setTypeface(tf);
        titlewalletAmount.setTypeface(tf);
        titlewalletRemarks.setTypeface(tf);

        titlewalletDate.setTextColor(Color.BLACK);
        titlewalletAmount.setTextColor(Color.BLACK);
        titlewalletRemarks.setTextColor(Color.BLACK);

        row.addView(titlewalletDate);
        row.addView(titlewalletAmount);
        row.addView(titlewalletRemarks);

        View ruler = new View(this);
        ruler.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ruler.setBackgroundColor(Color.parseColor("#666666"));

        displayLinear.addView(row);
        displayLinear.addView(ruler);

        // Data rows alternate in colour: even indices are light grey and odd indices white, so row
        // 0 is grey.
        for (int i = 0; i < datajarray.length(); i++) {
            // Each element is parsed separately. An element missing DeductionDD, Amount or Remarks
            // is skipped, and its stack trace is printed, while the other rows are still drawn.
            try {
                JSONObject cur_data = datajarray.getJSONObject(i);
                String walletDate = cur_data.getString("DeductionDD");
                String walletAmount = cur_data.getString("Amount");
                String walletRemarks = cur_data.getString("Remarks");
                // Remarks are fully capitalized word by word before wrapping. The space search
                // below then works on the capitalized text.
                walletRemarks=WordUtils.capitalizeFully(walletRemarks);

                // break long remarks into lines
                StringBuilder sb = new StringBuilder(walletRemarks);
                int spaceIndex = 0;
                // The first search starts at index 15, and each later search starts 15 characters
                // past the last replaced space. For "Fund Transfer To Member Wallet" (30
                // characters), the first space found from index 15 is at 16 and becomes a newline.
                // The next search starts at 31, past the end, so the result is "Fund Transfer To"
                // over "Member Wallet".
                while ((spaceIndex = sb.indexOf(" ", spaceIndex + 15)) != -1) {
                    sb.replace(spaceIndex, spaceIndex + 1, "\n");
                }
                walletRemarks = sb.toString();

                sb = new StringBuilder(walletDate);
                spaceIndex = 0;
                // The same wrapping for the date with a step of 10. If the first space is at index
                // 11, it becomes a newline and the next search starts at index 21. A space before
                // index 10 stays a space.
                while ((spaceIndex = sb.indexOf(" ", spaceIndex + 10)) != -1) {
                    sb.replace(spaceIndex, spaceIndex + 1, "\n");
                }
                walletDate = sb.toString();

                row = new TableRow(Wallet_Transaction_Report_Activity.this);
                TableRow.LayoutParams textRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(textRowParams);
                if (i % 2 == 0)
                    row.setBackgroundColor(Color.parseColor("#F0F0F0"));
                else
                    row.setBackgroundColor(Color.WHITE);

                TextView wallettxtDate = new TextView(Wallet_Transaction_Report_Activity.this);
                TextView wallettxtAmount = new TextView(Wallet_Transaction_Report_Activity.this);
                TextView wallettxtRemarks = new TextView(Wallet_Transaction_Report_Activity.this);

                wallettxtDate.setText(walletDate);
                // The amount is shown after a rupee sign exactly as the server sent it, with no
                // number formatting.
                wallettxtAmount.setText("₹ " + walletAmount);
                wallettxtRemarks.setText(walletRemarks.trim());

                wallettxtDate.setGravity(Gravity.CENTER);
                wallettxtAmount.setGravity(Gravity.CENTER);
                wallettxtRemarks.setGravity(Gravity.CENTER);

                wallettxtDate.setTypeface(tf);
                wallettxtAmount.setTypeface(tf);
                wallettxtRemarks.setTypeface(tf);

                wallettxtDate.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
                wallettxtAmount.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
                wallettxtRemarks.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);

                wallettxtDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                wallettxtAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                wallettxtRemarks.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                row.addView(wallettxtDate);
                row.addView(wallettxtAmount);
                row.addView(wallettxtRemarks);

                ruler = new View(this);
                ruler.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                ruler.setBackgroundColor(Color.parseColor("#666666"));

                displayLinear.addView(row);
                displayLinear.addView(ruler);

            } catch (Exception e) {
                // Errors for a single row are only printed and never reach the user.
                e.printStackTrace();
            }
        }
    }

    /**
     * The toolbar home button finishes this activity. The superclass is still called and its
     * result returned.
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
            AppUtils.showExceptionDialog(Wallet_Transaction_Report_Activity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses any progress dialog that a still-pending request opened, so it does not remain
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Wallet_Transaction_Report_Activity.this);
        }
    }
    /**
     * Index of the drawer group expanded last. -1 means none has been expanded yet.
     */
    private int lastExpandedPosition = -1;

    /**
     * Builds the drawer menu and connects its click handlers. When the user is not logged in, both
     * lists stay empty, so the drawer shows no entries.
     */
    private void enableExpandableList() {

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

       // Cached menu data is turned into lists right away. Without it, the menu is fetched in the
       // background and filled into these same list objects later.
       if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
           if (!(HeadingJarray == null || HeadingJarray.length() <= 0))
               prepareListDataDistributor(listDataHeader,listDataChild,HeadingJarray);
           else
               executeTogetDrawerMenuItems();
       }

        // The adapter is built from the lists as they are now, which may still be empty if the
        // menu fetch is pending.
        ExpandableListAdapter listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Groups are matched by their trimmed text, ignoring case: the dashboard string
                // resource, or the fixed titles "Business Plan", "Logout" and "New Joining". Any
                // other group just expands or collapses.
                String title = listDataHeader.get(groupPosition);
                if (title.trim().equalsIgnoreCase(getResources().getString(R.string.dashboard))) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, DashBoard_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START))
                        drawer.closeDrawer(GravityCompat.START);
                }  else if (title.trim().equalsIgnoreCase("Business Plan")) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Business_Plan_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START))
                        drawer.closeDrawer(GravityCompat.START);
                }else if (title.trim().equalsIgnoreCase("Logout")) {
                    AppUtils.showDialogSignOut(Wallet_Transaction_Report_Activity.this);
                } else if (title.trim().equalsIgnoreCase("New Joining")) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Register_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START))
                        drawer.closeDrawer(GravityCompat.START);
                }
                // Returning false lets the list run its default expand or collapse for the tapped
                // group.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the previously expanded group, so at most one group is open at a time.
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
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Children are found by the group's header text, so each header's text must be the
                // same as its key in listDataChild.
                String title = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                if (title.trim().equalsIgnoreCase(getResources().getString(R.string.view_profile))) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Profile_View_Activity.class));
                } else if (title.trim().equalsIgnoreCase(getResources().getString(R.string.change_password))) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Change_Password_Activity.class));
                } else if (title.trim().equalsIgnoreCase(getResources().getString(R.string.new_joining))) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Register_Activity.class));
                } else if (title.trim().equalsIgnoreCase(getResources().getString(R.string.upload_kyc))) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "Update"));
                } else if (title.trim().equalsIgnoreCase(getResources().getString(R.string.generation_structure))) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Sponsor_genealogy_Activity.class));
                } else if (title.trim().equalsIgnoreCase(getResources().getString(R.string.sponsor_downline))) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Sponsor_team_details_Activity.class).putExtra("Action", "Sponsor"));
                } else if (title.trim().equalsIgnoreCase(getResources().getString(R.string.bv_detail_report))) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Direct_team_details_Activity.class).putExtra("Action", "Direct"));
                } else if (title.trim().equalsIgnoreCase(getResources().getString(R.string.welcome_letter))) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, WelcomeLetter_Activity.class));
                } else if (title.trim().equalsIgnoreCase(getResources().getString(R.string.purchase_reports))) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Repurchase_BV_Detail.class));
                } else if (title.trim().equalsIgnoreCase("Team Repurchase BV Summary")) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Repurchase_BV_Summary_Team_Activity.class));
                } else if (title.trim().equalsIgnoreCase(getResources().getString(R.string.wallet_detail))) {
                    // This entry opens a new instance of this same report screen on top of the
                    // current one.
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Wallet_Transaction_Report_Activity.class));
                } else if (title.trim().equalsIgnoreCase("Wallet Request Report")) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Wallet_Request_Status_Report_Activity.class));
                } else if (title.trim().equalsIgnoreCase("Request For Wallet Amount")) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Wallet_Request_Amount_Activity.class));
                } else if (title.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive))) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Monthly_Incentive_Activity.class));
                } else if (title.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive_detail_report))) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Monthly_Incentive_Detail_Activity.class));
                } else if (title.trim().equalsIgnoreCase("Update Profile")) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, Profile_Update_Activity.class));
                } else if (title.trim().equalsIgnoreCase("OK Club Team Detail")) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this, OK_Club_team_details_Activity.class));
                } else if (title.trim().equalsIgnoreCase("View KYC Documents")) {
                    startActivity(new Intent(Wallet_Transaction_Report_Activity.this,  KYCUploadDocument_Activity.class) .putExtra("HEADING", "View"));
                }

                // The drawer closes after every child tap, including taps on titles that match no
                // entry.
                if (drawer.isDrawerOpen(GravityCompat.START))
                    drawer.closeDrawer(GravityCompat.START);
                // Returning false leaves the tap to the list's default handling.
                return false;
            }
        });
    }
    /**
     * First resets the drawer header to a guest state. For logged-in users it then fills in the
     * stored first name and ID, requests the balance and loads the profile picture.
     */
    private void LoadNavigationHeaderItems() {
        txt_id_number.setText("");
        txt_id_number.setVisibility(View.GONE);
        txt_available_wb.setText("");
        txt_available_wb.setVisibility(View.GONE);
        txt_welcome_name.setText("Guest");

        String mystring;
        // Without a stored login, the header keeps the guest name with the ID and balance hidden,
        // and the profile image is left unchanged.
        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
            mystring = WordUtils.capitalizeFully(AppController.getSpUserInfo().getString(SPUtils.USER_FIRST_NAME, ""));
            txt_welcome_name.setText(mystring);

            // The default user icon is shown first, so the header has an image while the stored or
            // fetched picture is not yet set.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_user);
            profileImage.setImageBitmap(bm);

            mystring = AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "");
            txt_id_number.setText(mystring);
            txt_id_number.setVisibility(View.VISIBLE);
            executeWalletBalanceRequest();
			mystring = AppController.getSpUserInfo().getString(SPUtils.USER_profile_pic_byte_code, "");
            // An empty stored picture string means no cached picture, so it is fetched from the
            // server. Otherwise the stored string is turned into a bitmap with
            // AppUtils.getBitmapFromString.
            if (mystring.equalsIgnoreCase(""))
                executeGetProfilePicture();
            else
                profileImage.setImageBitmap(AppUtils.getBitmapFromString(mystring));
        }
    }
    /**
     * Turns the flat menu array into drawer groups. Entries with ParentId 0 become headers, and
     * each entry whose ParentId equals a header's MenuId becomes that header's child. For example,
     * {MenuId 1, ParentId 0, "Profile"} and {MenuId 5, ParentId 1, "View Profile"} give the header
     * "Profile" with the child "View Profile".
     */
    private void prepareListDataDistributor(List<String> listDataHeader,Map<String, List<String>> listDataChild,JSONArray HeadingJarray)
    {
        // One shared empty list serves as the children of both fixed entries appended at the end.
        List<String> child_Empty=new ArrayList<>();
        try {

            ArrayList<String> MainMenuArray = new ArrayList<>();
            ArrayList<String> SubMenuArray = new ArrayList<>();
            ArrayList<Integer> MainMenuIndexes = new ArrayList<>();
            String menuName = "";
            int parentId = 0;
            int MenuID   = 0;
            // add header
            for (int ii = 0; ii < HeadingJarray.length(); ii++) {
                parentId = HeadingJarray.getJSONObject(ii).getInt("ParentId");
                if (parentId == 0) {
                    MainMenuArray.add(HeadingJarray.getJSONObject(ii).getString("MenuName"));
                    MainMenuIndexes.add(ii);
                }

            }
            // add child
            for (int i = 0; i < MainMenuArray.size(); i++) {
                // Second pass: for each header, the whole array is scanned for its children, so an
                // entry whose ParentId matches no MenuId appears nowhere.
                SubMenuArray = new ArrayList<>();
                for (int ii = 0; ii < HeadingJarray.length(); ii++) {
                    // Names go through AppUtils.CapsFirstLetterString for both children and
                    // headers.
                    MenuID = HeadingJarray.getJSONObject(MainMenuIndexes.get(i)).getInt("MenuId");
                    parentId = HeadingJarray.getJSONObject(ii).getInt("ParentId");
                    if (MenuID == parentId) {
                        menuName = AppUtils.CapsFirstLetterString(HeadingJarray.getJSONObject(ii).getString("MenuName"));
                        SubMenuArray.add(menuName);
                    }
                }
                menuName = AppUtils.CapsFirstLetterString(MainMenuArray.get(i));
                listDataHeader.add(menuName);

                // Using index i as the header's position assumes listDataHeader was empty on
                // entry. Both callers pass lists that enableExpandableList has just created.
                listDataChild.put(listDataHeader.get(i), SubMenuArray);
            }
            // add Business Plan and Logout menus at the end
            listDataHeader.add("Business Plan");
            // "Business Plan" and "Logout" are always appended last with no children. Their taps
            // are handled in the group click listener.
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), child_Empty); // Header, Child data

            listDataHeader.add("Logout");
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), child_Empty); // Header, Child data
        } catch (Exception ex) {
            // A JSON error stops building at that point. The headers added so far stay in the
            // lists, and the fixed entries may be missing.
            ex.printStackTrace();
        }
    }
    /**
     * Fetches the drawer menu when no cached array exists. It fills the list objects already given
     * to the adapter and then tells the adapter to refresh.
     */
    private void executeTogetDrawerMenuItems() {

        AsyncTask<Void, Void, String> mAsyncTaskToGetMenuItems = new AsyncTask<Void, Void, String>()
        {
            @Override
            protected void onPreExecute() {
                AppUtils.showProgressDialog(Wallet_Transaction_Report_Activity.this);
            }

            @Override
            protected String doInBackground(Void... params) {
                // Runs the background thread at the highest Java thread priority while the menu
                // request runs.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                String response = "";
                try {
                    List<NameValuePair> postparameters = new ArrayList<>();
                    // The menu call sends an empty parameter list.
                    response = AppUtils.callWebServiceWithMultiParam(Wallet_Transaction_Report_Activity.this, postparameters, QueryUtils.methodtoGetDrawerMenuItems, TAG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                try {
                    AppUtils.dismissProgressDialog();
                    JSONObject mainJson;
                    mainJson = new JSONObject(response);
                    if (mainJson.getString("Status").equalsIgnoreCase("True")) {
                        // The fetched array is kept in this activity's field only, not in
                        // Splash_Activity's static field. Any failure is only printed, and the
                        // drawer stays empty.
                        HeadingJarray = mainJson.getJSONArray("Data");
                        prepareListDataDistributor(listDataHeader,listDataChild,HeadingJarray);
                        ((ExpandableListAdapter) expListView.getExpandableListAdapter()).notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mAsyncTaskToGetMenuItems.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Fetches the "PP" image for the stored ID number. A non-empty PhotoProof value is cached in
     * preferences, so the next header load uses the cached value instead of the network.
     */
    private void executeGetProfilePicture() {
        try {
            if (AppUtils.isNetworkAvailable(Wallet_Transaction_Report_Activity.this)) {
                final AsyncTask<Void, Void, String> mAsyncTaskProfilePic = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        String response = "";
                        List<NameValuePair> postparameters;
                        try {
                            postparameters = new ArrayList<NameValuePair>();
                            postparameters.add(new BasicNameValuePair("IDNo", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            postparameters.add(new BasicNameValuePair("ImageType", "PP"));
                            response = AppUtils.callWebServiceWithMultiParam(Wallet_Transaction_Report_Activity.this, postparameters, QueryUtils.methodGetImages, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        try {
                            JSONObject mainJson;
                            mainJson = new JSONObject(response);
                            JSONArray datajarray = mainJson.getJSONArray("Data");
                            if (mainJson.getString("Status").equalsIgnoreCase("True"))
                                if (!datajarray.getJSONObject(0).getString("PhotoProof").equals("")) {
                                    // The picture string is stored before it is shown, so the
                                    // cached value is the same one later decoded by
                                    // LoadNavigationHeaderItems.
                                    AppController.getSpUserInfo().edit().putString(SPUtils.USER_profile_pic_byte_code, datajarray.getJSONObject(0).getString("PhotoProof")).commit();
                                    profileImage.setImageBitmap(AppUtils.getBitmapFromString(datajarray.getJSONObject(0).getString("PhotoProof")));
                                }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Wallet_Transaction_Report_Activity.this);
                        }
                    }
                };
                mAsyncTaskProfilePic.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Wallet_Transaction_Report_Activity.this);
        }
    }
}
