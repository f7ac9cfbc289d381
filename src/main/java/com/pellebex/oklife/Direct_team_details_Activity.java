/*
 * Shows a filterable, pageable table of a member's downline or direct members, fetched from a web
 * service, on a screen with a navigation drawer. onCreate wires views and listeners, picks the
 * report mode from the "Action" extra and starts executeLoginRequest. Only when that re-login
 * succeeds does continueapp load the table, build the drawer menu and fill the drawer header.
 * Filter dates come from one shared DatePickerDialog listener that writes into whichever field
 * whichdate names. createSponsorTeamListRequest reads those fields plus TopRows for each query,
 * and WriteValues rebuilds the whole TableLayout from each response.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
 * Screen that lists team members in a table, filtered by joining and activation date ranges. It
 * re-authenticates on entry, and its drawer menu is built from a menu definition array.
 */
public class Direct_team_details_Activity extends AppCompatActivity {

    private ExpandableListView expListView;
    /**
     * Maps each drawer group title to its child item titles; the keys are the strings stored in
     * listDataHeader, so the two must be filled together.
     */
    private HashMap<String, List<String>> listDataChild;
    /**
     * Drawer group titles in display order; group positions from the ExpandableListView index into
     * this list.
     */
    private ArrayList<String> listDataHeader;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private TextView txt_welcome_name, txt_available_wb, txt_id_number, txt_from_joining, txt_to_joining, txt_from_activation, txt_to_activation,
            txt_heading, txt_count;
    private LinearLayout ll_activation, ll_joining;
    private Button btn_proceed, btn_load_more;
    /**
     * Passed as the last argument to every web-service call made from this screen.
     */
    private String TAG = "Direct_team_details_Activity";
    /**
     * Flat menu definition, one JSON object per entry with MenuId, ParentId and MenuName; entries
     * with ParentId 0 become drawer groups.
     */
    private JSONArray HeadingJarray;
    private CheckBox cb_joining, cb_activation;
    /**
     * Replaced by a new dialog on every showdatePicker call; all instances share the date listener
     * below.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Shared by every date pick; only year, month and day are overwritten, so it keeps the clock
     * time from when it was created in onCreate.
     */
    private Calendar myCalendar;
    private SimpleDateFormat sdf;
    /**
     * Names the text field that the next date pick should fill; set by each date field's click
     * listener just before the picker opens.
     */
    private String whichdate = "";
    /**
     * Single listener for all four date fields, routed by whichdate. Because only the date part of
     * myCalendar changes and its clock time dates from onCreate, choosing today still yields a
     * moment before now and passes the check below.
     */
    private final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DATE, dayOfMonth);

            Date today = new Date();
            // Rejects any date that is not strictly before the current moment and shows an alert
            // instead, leaving the fields unchanged.
            if (today.after(myCalendar.getTime())) {
                // Picking a From date also copies it into the matching To field, so the range
                // starts as a single day until the user changes the To date.
                if (whichdate.equalsIgnoreCase("txt_from_joining")) {
                    txt_from_joining.setText(sdf.format(myCalendar.getTime()));
                    txt_to_joining.setText(sdf.format(myCalendar.getTime()));
                } else if (whichdate.equalsIgnoreCase("txt_to_joining")) {
                    txt_to_joining.setText(sdf.format(myCalendar.getTime()));
                } else if (whichdate.equalsIgnoreCase("txt_to_activation")) {
                    txt_to_activation.setText(sdf.format(myCalendar.getTime()));
                } else if (whichdate.equalsIgnoreCase("txt_from_activation")) {
                    txt_from_activation.setText(sdf.format(myCalendar.getTime()));
                    txt_to_activation.setText(sdf.format(myCalendar.getTime()));
                }
            } else {
                AppUtils.alertDialog(Direct_team_details_Activity.this, "Selected Date Can't be After today");
            }
        }
    };
    /**
     * Number of rows requested from the server: 25 on load and on Proceed, growing by 25 for each
     * Load More tap.
     */
    private int TopRows = 25;
    private CircularImageView profileImage;
    private TableLayout displayLinear;
    /**
     * Selects both the heading and the web method. The default "Sponsor" is replaced only when the
     * launching intent carries extras.
     */
    private String action = "Sponsor";
    /**
     * Position of the drawer group expanded last, or -1 when none has been expanded yet; used to
     * keep at most one group open.
     */
    private int lastExpandedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_team_details);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            //SetSoftkeypadClosedInitially........
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppUtils.setActionbarTitle(getSupportActionBar(), Direct_team_details_Activity.this);
            if (getIntent().getExtras() != null) {
                action = getIntent().getStringExtra("Action");
            }
            txt_from_joining = (TextView) findViewById(R.id.txt_from_joining);
            txt_to_joining = (TextView) findViewById(R.id.txt_to_joining);
            txt_from_activation = (TextView) findViewById(R.id.txt_from_activation);
            txt_to_activation = (TextView) findViewById(R.id.txt_to_activation);
            txt_heading = (TextView) findViewById(R.id.txt_heading);
            txt_count = (TextView) findViewById(R.id.txt_count);

            ll_activation = (LinearLayout) findViewById(R.id.ll_activation);
            ll_joining = (LinearLayout) findViewById(R.id.ll_joining);

            Typeface typeface = ResourcesCompat.getFont(Direct_team_details_Activity.this, R.font.opensans_regular);
            cb_joining = (CheckBox) findViewById(R.id.cb_joining);
            cb_activation = (CheckBox) findViewById(R.id.cb_activation);

            cb_activation.setTypeface(typeface);
            cb_joining.setTypeface(typeface);

            btn_proceed = (Button) findViewById(R.id.btn_proceed);
            btn_load_more = (Button) findViewById(R.id.btn_load_more);

            displayLinear = (TableLayout) findViewById(R.id.displayLinear);

            // Checking shows the joining-date range; unchecking hides it and blanks both fields,
            // so the next request sends empty FromJD and ToJD values.
            cb_joining.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (isChecked) {
                        ll_joining.setVisibility(View.VISIBLE);
                    } else {
                        ll_joining.setVisibility(View.GONE);
                        txt_from_joining.setText("");
                        txt_to_joining.setText("");
                    }
                }
            });

            // Same show-or-clear behaviour for the activation-date range, which feeds FromAD and
            // ToAD.
            cb_activation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (isChecked) {
                        ll_activation.setVisibility(View.VISIBLE);
                    } else {
                        ll_activation.setVisibility(View.GONE);
                        txt_from_activation.setText("");
                        txt_to_activation.setText("");
                    }
                }
            });

            // Each tap re-requests the list with 25 more rows; for example, two taps after load
            // ask for 75. WriteValues redraws the whole table, so this fetches rows from the start
            // rather than appending.
            btn_load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopRows = TopRows + 25;
                    createSponsorTeamListRequest();
                }
            });

            // Applies the current filters from scratch, so the row count goes back to the first
            // page of 25.
            btn_proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopRows = 25;
                    createSponsorTeamListRequest();
                }
            });

            myCalendar = Calendar.getInstance();
            // Sets the text format for picked dates and therefore the format sent as filter
            // values: two-digit day, English short month name, four-digit year.
            sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

            // Each date field records its own key in whichdate before opening the picker, so the
            // shared listener knows which field or fields to write.
            txt_from_joining.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whichdate = "txt_from_joining";
                    showdatePicker();
                }
            });

            txt_to_joining.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whichdate = "txt_to_joining";
                    showdatePicker();
                }
            });

            txt_from_activation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whichdate = "txt_from_activation";
                    showdatePicker();
                }
            });

            txt_to_activation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whichdate = "txt_to_activation";
                    showdatePicker();
                }
            });

            // The heading follows the mode; any other Action value leaves the heading as laid out.
            if (action.equalsIgnoreCase("Sponsor")) {
                txt_heading.setText(getResources().getString(R.string.sponsor_downline));
            } else if (action.equalsIgnoreCase("Direct")) {
                txt_heading.setText(getResources().getString(R.string.direct_members_detail));
            }
            // Without a network the re-login is never started, so the table, drawer menu and
            // header are not loaded; only the alert is shown.
            if (AppUtils.isNetworkAvailable(Direct_team_details_Activity.this)) {
                // Started before the drawer views below are looked up. This is fine because the
                // AsyncTask posts onPostExecute to the main thread, which cannot run it until
                // onCreate returns, so continueapp always sees those fields assigned.
                executeLoginRequest();
            } else {
                AppUtils.alertDialog(Direct_team_details_Activity.this, getResources().getString(R.string.txt_networkAlert));
            }

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            View headerView = navigationView.getHeaderView(0);

            txt_welcome_name = (TextView) headerView.findViewById(R.id.txt_welcome_name);
            txt_available_wb = (TextView) headerView.findViewById(R.id.txt_available_wb);
            txt_id_number = (TextView) headerView.findViewById(R.id.txt_id_number);
            profileImage = (CircularImageView) headerView.findViewById(R.id.iv_Profile_Pic);
            LinearLayout LLnav = (LinearLayout) headerView.findViewById(R.id.LL_Nav);

            expListView = (ExpandableListView) findViewById(R.id.left_drawer);

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            listDataHeader = new ArrayList<>();
            listDataChild = new HashMap<>();

            //Get Heading Array of Drawer Menu
            HeadingJarray = Splash_Activity.HeadingJarray;

            // Tapping the drawer header does something only for users stored as DISTRIBUTOR. It
            // opens the profile when logged in and the login screen otherwise, then closes the
            // drawer.
            LLnav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "").equalsIgnoreCase("DISTRIBUTOR")) {
                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                            startActivity(new Intent(Direct_team_details_Activity.this, Profile_View_Activity.class));
                        } else {
                            startActivity(new Intent(Direct_team_details_Activity.this, Login_Activity.class));
                        }
                        if (drawer.isDrawerOpen(GravityCompat.START)) {
                            drawer.closeDrawer(GravityCompat.START);
                        }
                    }
                }
            });

            // The profile picture opens the picture-update screen only when the user is both a
            // DISTRIBUTOR and logged in; otherwise the tap is ignored.
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "").equalsIgnoreCase("DISTRIBUTOR") && AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                        startActivity(new Intent(Direct_team_details_Activity.this, Profile_Pic_Update_Activity.class));
                        if (drawer.isDrawerOpen(GravityCompat.START)) {
                            drawer.closeDrawer(GravityCompat.START);

                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Direct_team_details_Activity.this);
        }
    }

    /**
     * Builds the list query from the stored form number, the current TopRows and the four date
     * fields, trimmed; a blank field is sent as an empty string. The result area stays hidden
     * until WriteValues shows it again on success.
     */
    private void createSponsorTeamListRequest() {
        findViewById(R.id.ll_showData).setVisibility(View.GONE);
        List<NameValuePair> dataToSend = new ArrayList<>();
        dataToSend.add(new BasicNameValuePair("Formno", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
        dataToSend.add(new BasicNameValuePair("TopRows", "" + TopRows));
        dataToSend.add(new BasicNameValuePair("FromJD", "" + txt_from_joining.getText().toString().trim()));
        dataToSend.add(new BasicNameValuePair("ToJD", "" + txt_to_joining.getText().toString().trim()));
        dataToSend.add(new BasicNameValuePair("FromAD", "" + txt_from_activation.getText().toString().trim()));
        dataToSend.add(new BasicNameValuePair("ToAD", "" + txt_to_activation.getText().toString().trim()));

        executeMemberDownlineListRequest(dataToSend);
    }

    /**
     * Runs the list request off the main thread and hands a successful response to WriteValues.
     * The web method is chosen by action at run time, so one screen serves both the sponsor and
     * the direct report. If the network is down, nothing happens and no dialog is shown.
     */
    private void executeMemberDownlineListRequest(final List<NameValuePair> dataToSend) {
        try {
            if (AppUtils.isNetworkAvailable(Direct_team_details_Activity.this)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Direct_team_details_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        // Stays empty when action matches neither mode or the call throws; the
                        // empty string then fails JSON parsing in onPostExecute and ends in the
                        // exception dialog.
                        String result = "";
                        try {
                            if (action.equalsIgnoreCase("Sponsor")) {
                                result = AppUtils.callWebServiceWithMultiParam(Direct_team_details_Activity.this, dataToSend,
                                        QueryUtils.methodToGetSponsorTeamDetail, TAG);
                            } else if (action.equalsIgnoreCase("Direct")) {
                                result = AppUtils.callWebServiceWithMultiParam(Direct_team_details_Activity.this, dataToSend,
                                        QueryUtils.methodToGetMyDirectMembers, TAG);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        AppUtils.dismissProgressDialog();

                        try {
                            // Success needs both Status "True" and the exact Message
                            // "Successfully.!" (case ignored); any other message text is shown to
                            // the user as an alert, even when Status is True.
                            JSONObject jsonObject = new JSONObject(result);
                            // Read with optJSONArray, so a missing Data key gives null here rather
                            // than throwing at this point.
                            JSONArray jsonArray = jsonObject.optJSONArray("Data");
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                if (jsonObject.getString("Message").equalsIgnoreCase("Successfully.!")) {
                                    WriteValues(jsonObject.getString("NoOfRows"), jsonArray);
                                } else {
                                    AppUtils.alertDialog(Direct_team_details_Activity.this, jsonObject.getString("Message"));
                                }
                            } else {
                                AppUtils.alertDialog(Direct_team_details_Activity.this, jsonObject.getString("Message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Direct_team_details_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Direct_team_details_Activity.this);
        }
    }

    /**
     * Clears and rebuilds the whole table: a header row, then one row per member, each followed by
     * a 1-pixel grey divider. NoofRows is the server's total, while jsonArray holds only the rows
     * returned for the current TopRows.
     */
    private void WriteValues(String NoofRows, JSONArray jsonArray) {
        findViewById(R.id.ll_showData).setVisibility(View.VISIBLE);
        // Padding is scaled by scaledDensity so it tracks the user's font scale; at a
        // scaledDensity of 2.0, 10 becomes 20 px and lastPadding becomes 24 px.
        int bottomPaddingRel = (int) (10 * getResources().getDisplayMetrics().scaledDensity);

        int leftPaddingRel = (int) (10 * getResources().getDisplayMetrics().scaledDensity);
        int rightPaddingRel = (int) (10 * getResources().getDisplayMetrics().scaledDensity);
        int topPaddingRel = (int) (10 * getResources().getDisplayMetrics().scaledDensity);
        int lastPadding = (int) (12 * getResources().getDisplayMetrics().scaledDensity);

        // With 25 rows returned and NoOfRows "120" this reads "(Showing 25 of 120 records)".
        String showingTxt = "(Showing " + jsonArray.length() + " of " + NoofRows + " records)";
        txt_count.setText(showingTxt);

        Typeface typeface = ResourcesCompat.getFont(Direct_team_details_Activity.this, R.font.opensans_regular);

        // Looks up the same view as the displayLinear field; removeAllViews drops the previous
        // header and rows so repeated requests do not stack.
        TableLayout displayLinear = (TableLayout) findViewById(R.id.displayLinear);
        displayLinear.removeAllViews();

        TableRow displayRow = new TableRow(Direct_team_details_Activity.this);
        displayRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
        displayRow.setBackgroundColor(Color.WHITE);

        // Seven header cells; their order must match the seven cells added to each data row below,
        // or the columns no longer line up.
        TextView txtName = new TextView(Direct_team_details_Activity.this);
        TextView txtIdNo = new TextView(Direct_team_details_Activity.this);
        TextView txtActivation = new TextView(Direct_team_details_Activity.this);
        TextView txtDOJ = new TextView(Direct_team_details_Activity.this);
        TextView txtLevel = new TextView(Direct_team_details_Activity.this);
        TextView txtSponsorId = new TextView(Direct_team_details_Activity.this);
        TextView txtGenealogy = new TextView(Direct_team_details_Activity.this);

        //Set Labels.........
        txtLevel.setText("Level\nNo.");
        txtIdNo.setText(getString(R.string.user_id));
        txtName.setText(getString(R.string.name));
        txtDOJ.setText("Joining Date");
        txtActivation.setText(getString(R.string.activation_date));
        txtSponsorId.setText(getString(R.string.sponsorId));
        txtGenealogy.setText("Genealogy");

        //Padding
        txtLevel.setPadding(leftPaddingRel, topPaddingRel, rightPaddingRel, bottomPaddingRel);
        txtIdNo.setPadding(leftPaddingRel, topPaddingRel, rightPaddingRel, bottomPaddingRel);
        txtName.setPadding(leftPaddingRel, topPaddingRel, rightPaddingRel, bottomPaddingRel);
        txtDOJ.setPadding(leftPaddingRel, topPaddingRel, rightPaddingRel, bottomPaddingRel);
        txtActivation.setPadding(leftPaddingRel, topPaddingRel, rightPaddingRel, bottomPaddingRel);
        // The last two columns get the slightly wider right padding.
        txtSponsorId.setPadding(leftPaddingRel, topPaddingRel, lastPadding, bottomPaddingRel);
        txtGenealogy.setPadding(leftPaddingRel, topPaddingRel, lastPadding, bottomPaddingRel);

        //Text Size
        txtLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtIdNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtDOJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtActivation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtSponsorId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtGenealogy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        txtLevel.setGravity(Gravity.CENTER);
        txtIdNo.setGravity(Gravity.CENTER);
        txtName.setGravity(Gravity.CENTER_VERTICAL);
        txtDOJ.setGravity(Gravity.CENTER_VERTICAL);
        txtActivation.setGravity(Gravity.CENTER_VERTICAL);
        txtSponsorId.setGravity(Gravity.CENTER_VERTICAL);
        txtGenealogy.setGravity(Gravity.CENTER_VERTICAL);

        txtLevel.setTypeface(typeface);
        txtIdNo.setTypeface(typeface);
        txtName.setTypeface(typeface);
        txtDOJ.setTypeface(typeface);
        txtActivation.setTypeface(typeface);
        txtSponsorId.setTypeface(typeface);
        txtGenealogy.setTypeface(typeface);

        txtIdNo.setTextColor(Color.BLACK);
        txtLevel.setTextColor(Color.BLACK);
        txtName.setTextColor(Color.BLACK);
        txtDOJ.setTextColor(Color.BLACK);
        txtActivation.setTextColor(Color.BLACK);
        txtSponsorId.setTextColor(Color.BLACK);
        txtGenealogy.setTextColor(Color.BLACK);

        displayRow.addView(txtLevel);
        displayRow.addView(txtIdNo);
        displayRow.addView(txtName);
        displayRow.addView(txtDOJ);
        displayRow.addView(txtActivation);
        displayRow.addView(txtSponsorId);
        displayRow.addView(txtGenealogy);

        View divider1 = new View(Direct_team_details_Activity.this);
        divider1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider1.setBackgroundColor(Color.parseColor("#666666"));

        displayLinear.addView(displayRow);
        displayLinear.addView(divider1);


        // Rows are built in array order; each row has its own try, so an entry with a missing key
        // is logged and skipped while later rows still render. The count text above still uses the
        // full array length.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);

                // Declared final because the genealogy icon's click listener captures it to open
                // that member's genealogy.
                final String member_id = object.getString("IdNo");
                String memberLevel = "";
                // The level key differs by mode: "Mlevel" for the sponsor report and "MLevel" for
                // the direct report. With any other action the level cell stays blank.
                if (action.equalsIgnoreCase("Sponsor")) {
                    memberLevel = object.getString("Mlevel");
                } else if (action.equalsIgnoreCase("Direct")) {
                    memberLevel = object.getString("MLevel");
                }
                // Normalises case, for example "MEMBER NAME" or "member name" both become "Member
                // Name".
                String memberName = WordUtils.capitalizeFully(object.getString("MemName"));
                String dateofjoin = object.getString("DOJ");
                String activationdate = object.getString("TopUpDate");
                String referralIdNo = object.getString("ReferralIdNo");
                StringBuilder nameBuilder = new StringBuilder(memberName);

                TableRow displayRow1 = new TableRow(Direct_team_details_Activity.this);

                displayRow1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));

                // Alternates row shading by index: even rows, starting with the first at index 0,
                // are light grey and odd rows are white.
                if (i % 2 == 0) {
                    displayRow1.setBackgroundColor(Color.parseColor("#F0F0F0"));

                } else {
                    displayRow1.setBackgroundColor(Color.WHITE);

                }

                TextView txtIdNoValue = new TextView(Direct_team_details_Activity.this);
                TextView txtNameValue = new TextView(Direct_team_details_Activity.this);
                TextView txtDOJValue = new TextView(Direct_team_details_Activity.this);
                TextView txtLevelValue = new TextView(Direct_team_details_Activity.this);
                TextView txtActivationValue = new TextView(Direct_team_details_Activity.this);
                TextView txtSponsorIdValue = new TextView(Direct_team_details_Activity.this);

                ImageView imgGenaeology = new ImageView(Direct_team_details_Activity.this);

                // Icon size in pixels from density; at density 3.0 the 25 becomes 75 px and the
                // top margin 15 px.
                int iconSizeInPx = (int) (25 * getResources().getDisplayMetrics().density);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(iconSizeInPx, iconSizeInPx);
                lp1.setMargins(0, (int) (5 * getResources().getDisplayMetrics().density), 0, 0);
                // Wraps the icon in a vertical LinearLayout so it fills the table's seventh
                // column, matching the Genealogy header cell.
                LinearLayout lLGenaeologyValue = new LinearLayout(getApplicationContext());
                lLGenaeologyValue.setOrientation(LinearLayout.VERTICAL);

                lLGenaeologyValue.setMinimumHeight(iconSizeInPx);
                lLGenaeologyValue.setMinimumWidth(iconSizeInPx);
                imgGenaeology.setLayoutParams(lp1);
                imgGenaeology.setPadding((int) (10 * getResources().getDisplayMetrics().density), (int) (10 * getResources().getDisplayMetrics().density),
                        (int) (10 * getResources().getDisplayMetrics().density), (int) (10 * getResources().getDisplayMetrics().density));
                imgGenaeology.setBackground(getResources().getDrawable(R.drawable.genealogylpic));
                lp1.gravity = Gravity.CENTER;

                lLGenaeologyValue.addView(imgGenaeology);

                txtLevelValue.setText(memberLevel);
                txtIdNoValue.setText(member_id);
                txtNameValue.setText(nameBuilder.toString().trim());
                // Only the joining date goes through AppUtils.getDateFromAPIDate; the activation
                // date is shown exactly as the server sent it.
                txtDOJValue.setText(AppUtils.getDateFromAPIDate(dateofjoin));
                txtActivationValue.setText(activationdate);
                txtSponsorIdValue.setText(referralIdNo);

                txtLevelValue.setGravity(Gravity.CENTER);
                txtIdNoValue.setGravity(Gravity.CENTER);
                txtNameValue.setGravity(Gravity.CENTER_VERTICAL);
                txtDOJValue.setGravity(Gravity.CENTER_VERTICAL);
                txtActivationValue.setGravity(Gravity.CENTER_VERTICAL);
                txtSponsorIdValue.setGravity(Gravity.CENTER_VERTICAL);

                txtLevelValue.setTypeface(typeface);
                txtIdNoValue.setTypeface(typeface);
                txtNameValue.setTypeface(typeface);
                txtDOJValue.setTypeface(typeface);
                txtActivationValue.setTypeface(typeface);
                txtSponsorIdValue.setTypeface(typeface);

                txtLevelValue.setPadding(leftPaddingRel, topPaddingRel, rightPaddingRel, bottomPaddingRel);
                txtIdNoValue.setPadding(leftPaddingRel, topPaddingRel, rightPaddingRel, bottomPaddingRel);
                txtNameValue.setPadding(leftPaddingRel, topPaddingRel, rightPaddingRel, bottomPaddingRel);
                txtDOJValue.setPadding(leftPaddingRel, topPaddingRel, rightPaddingRel, bottomPaddingRel);
                txtActivationValue.setPadding(leftPaddingRel, topPaddingRel, rightPaddingRel, bottomPaddingRel);
                txtSponsorIdValue.setPadding(leftPaddingRel, topPaddingRel, lastPadding, bottomPaddingRel);

                txtLevelValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                txtIdNoValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                txtNameValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                txtDOJValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                txtActivationValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                txtSponsorIdValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                // Cell order matches the header: level, ID, name, joining date, activation date,
                // sponsor ID, genealogy icon.
                displayRow1.addView(txtLevelValue);
                displayRow1.addView(txtIdNoValue);
                displayRow1.addView(txtNameValue);
                displayRow1.addView(txtDOJValue);
                displayRow1.addView(txtActivationValue);
                displayRow1.addView(txtSponsorIdValue);
                displayRow1.addView(lLGenaeologyValue);

                View divider2 = new View(Direct_team_details_Activity.this);
                divider2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                divider2.setBackgroundColor(Color.parseColor("#666666"));

                displayLinear.addView(displayRow1);
                displayLinear.addView(divider2);

                // Opens the genealogy screen for this row's member, passing its IdNo under the
                // "member_id" extra.
                imgGenaeology.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent descIntent = new Intent(Direct_team_details_Activity.this, Spo_Team_Sponsor_genealogy_Activity.class);
                        descIntent.putExtra("member_id", member_id);
                        startActivity(descIntent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Direct_team_details_Activity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Direct_team_details_Activity.this);
        }
    }

    /**
     * Builds the drawer menu and its click handling. It runs from continueapp after a successful
     * re-login, so a logged-in user is expected. It creates fresh list and map objects, fills them
     * at once when a cached menu definition exists, and otherwise leaves them empty for the
     * asynchronous fetch to fill.
     */
    private void enableExpandableList() {

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // When the login flag is false, both collections stay empty and the drawer shows no
        // groups.
        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
            if (HeadingJarray != null && HeadingJarray.length() > 0)
                prepareListDataDistributor(listDataHeader, listDataChild, HeadingJarray);
            else
                executeTogetDrawerMenuItems();
        }

        ExpandableListAdapter listAdapter = new ExpandableListAdapter(Direct_team_details_Activity.this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Groups without children act as links, matched by title. The method returns false so the
        // list still performs its default expand or collapse on the tapped group.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                String selected = listDataHeader.get(groupPosition);
                if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.dashboard))) {
                    startActivity(new Intent(Direct_team_details_Activity.this, DashBoard_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                } else if (selected.trim().equalsIgnoreCase("Logout")) {
                    AppUtils.showDialogSignOut(Direct_team_details_Activity.this);
                } else if (selected.trim().equalsIgnoreCase("New Joining")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Register_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                } else if (selected.trim().equalsIgnoreCase("View All Products")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Product_list_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                } else if (selected.trim().equalsIgnoreCase("Business Plan")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Business_Plan_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                }
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        // Looks up the tapped child's title through its group title and dispatches by text,
        // comparing some items against string resources and others against fixed labels. Unmatched
        // titles start nothing, but the drawer is still closed.
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                String selected = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.view_profile))) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Profile_View_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.change_password))) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Change_Password_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.new_joining))) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Register_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.upload_kyc))) {
                    startActivity(new Intent(Direct_team_details_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "Update"));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.generation_structure))) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Sponsor_genealogy_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.sponsor_downline))) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Sponsor_team_details_Activity.class).putExtra("Action", "Sponsor"));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.bv_detail_report))) {
                    // This entry relaunches this same screen in "Direct" mode.
                    startActivity(new Intent(Direct_team_details_Activity.this, Direct_team_details_Activity.class).putExtra("Action", "Direct"));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.welcome_letter))) {
                    startActivity(new Intent(Direct_team_details_Activity.this, WelcomeLetter_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.purchase_reports))) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Repurchase_BV_Detail.class));
                } else if (selected.trim().equalsIgnoreCase("Team Repurchase BV Summary")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Repurchase_BV_Summary_Team_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.wallet_detail))) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Wallet_Transaction_Report_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("Wallet Request Report")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Wallet_Request_Status_Report_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("Request For Wallet Amount")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Wallet_Request_Amount_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive))) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Monthly_Incentive_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive_detail_report))) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Monthly_Incentive_Detail_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("Update Profile")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Profile_Update_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("OK Club Team Detail")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, OK_Club_team_details_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("View KYC Documents")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "View"));
                } else if (selected.trim().equalsIgnoreCase("Flagship Bonus Detailed Report")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, FlagshipBonusReportActivity.class));
                } else if (selected.trim().equalsIgnoreCase("TDS Detail Report")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, TDS_detail_report_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("Repurchase Bill Summary")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Repurchase_Bill_Summary.class));
                } else if (selected.trim().equalsIgnoreCase("Register Enquiry/Complaint")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, Register_Complaint_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("View Open/Pending Queries")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, ViewPendingQueries_Activity.class).putExtra("HEADING", "Open"));
                } else if (selected.trim().equalsIgnoreCase("View Closed Queries")) {
                    startActivity(new Intent(Direct_team_details_Activity.this, ViewPendingQueries_Activity.class).putExtra("HEADING", "Closed"));
                }
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                return false;
            }
        });
    }

    /**
     * Resets the drawer header to a guest state, then fills it from stored user data when logged
     * in. The wallet balance appears only after its request succeeds. The profile picture comes
     * from the stored string if present, or else is fetched, with a default icon shown meanwhile.
     */
    private void LoadNavigationHeaderItems() {
        txt_id_number.setText("");
        txt_id_number.setVisibility(View.GONE);
        txt_available_wb.setText("");
        txt_available_wb.setVisibility(View.GONE);
        txt_welcome_name.setText("Guest");

        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
            String firstName = AppController.getSpUserInfo().getString(SPUtils.USER_FIRST_NAME, "");
            firstName = WordUtils.capitalizeFully(firstName);
            txt_welcome_name.setText(firstName);
            Bitmap profile_pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_user);
            profileImage.setImageBitmap(profile_pic);

            //GetIdNumber
            String id_number = AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "");

            txt_id_number.setText(id_number);
            txt_id_number.setVisibility(View.VISIBLE);
            executeWalletBalanceRequest();

            String profile_pic_string = AppController.getSpUserInfo().getString(SPUtils.USER_profile_pic_byte_code, "");
            // An empty stored picture string means no cached picture, so it is fetched;
            // executeGetProfilePicture stores it, so later loads use the cache.
            if (profile_pic_string.equalsIgnoreCase("")) {
                executeGetProfilePicture();
            } else {
                profileImage.setImageBitmap(AppUtils.getBitmapFromString(profile_pic_string));
            }
        }
    }

    /**
     * Fetches the wallet balance for the stored form number and shows it in the header. Failures
     * of any kind are only logged, so the balance line simply stays hidden.
     */
    private void executeWalletBalanceRequest() {
        try {
            if (AppUtils.isNetworkAvailable(Direct_team_details_Activity.this)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        String result = "";
                        try {
                            List<NameValuePair> dataToSend = new ArrayList<>();
                            dataToSend.add(new BasicNameValuePair("Formno", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                            result = AppUtils.callWebServiceWithMultiParam(Direct_team_details_Activity.this, dataToSend,
                                    QueryUtils.methodToGetWalletBalance, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                if (jsonObject.getString("Message").equalsIgnoreCase("Successfully.!")) {
                                    // Only the first Data entry is used, and its WBalance value is
                                    // shown after the currency label.
                                    JSONObject object = jsonArray.getJSONObject(0);
                                    String walletBalance = "Wallet Balance : \u20B9 " + object.getString("WBalance");
                                    txt_available_wb.setText(walletBalance);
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
     * Turns the flat menu array into groups and children in two passes. The first pass collects
     * entries with ParentId 0 as groups. The second gives each group every entry whose ParentId
     * equals that group's MenuId, in array order. Business Plan and Logout are then appended as
     * childless groups sharing one empty child list.
     */
    private void prepareListDataDistributor(List<String> listDataHeader,
                                            Map<String, List<String>> listDataChild, JSONArray HeadingJarray) {
        ArrayList<String> child = new ArrayList<>();
        try {
            ArrayList<String> heading = new ArrayList<>();
            ArrayList<Integer> headingIndexes = new ArrayList<>();
            for (int i = 0; i < HeadingJarray.length(); i++) {
                // Example: entries {MenuId 1, ParentId 0, "Account"}, {MenuId 5, ParentId 1, "View
                // Profile"} and {MenuId 2, ParentId 0, "Reports"} give groups Account, with child
                // View Profile, and Reports, with no children.
                if (HeadingJarray.getJSONObject(i).getInt("ParentId") == 0) {
                    String name = HeadingJarray.getJSONObject(i).getString("MenuName");
                    heading.add(name);
                    headingIndexes.add(i);
                }
            }

            for (int k = 0; k < heading.size(); k++) {
                ArrayList<String> mainchild = new ArrayList<>();
                for (int j = 0; j < HeadingJarray.length(); j++) {
                    if (HeadingJarray.getJSONObject(headingIndexes.get(k)).getInt("MenuId") == HeadingJarray.getJSONObject(j).getInt("ParentId")) {
                        String name = HeadingJarray.getJSONObject(j).getString("MenuName");
                        mainchild.add(AppUtils.CapsFirstLetterString(name));
                    }
                }
                // listDataHeader.get(k) pairs the title just added only if the list was empty on
                // entry, which enableExpandableList guarantees by creating new collections. Two
                // groups whose titles become equal after capitalisation share a single map entry,
                // and the later children replace the earlier ones.
                listDataHeader.add(AppUtils.CapsFirstLetterString(heading.get(k)));
                listDataChild.put(listDataHeader.get(k), mainchild);
            }
            // Reached only if both passes finish; an exception part-way leaves the groups added so
            // far without these two trailing entries.
            listDataHeader.add("Business Plan");
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), child);
            listDataHeader.add("Logout");
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the menu definition with no parameters behind a progress dialog. On Status "True" it
     * keeps the array in this screen's HeadingJarray field, fills the existing drawer collections
     * and tells the adapter to redraw. Any other outcome is only logged and the drawer stays
     * empty.
     */
    private void executeTogetDrawerMenuItems() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                AppUtils.showProgressDialog(Direct_team_details_Activity.this);
            }

            @Override
            protected String doInBackground(Void... params) {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                String result = "";
                try {
                    List<NameValuePair> dataToSend = new ArrayList<>();
                    result = AppUtils.callWebServiceWithMultiParam(Direct_team_details_Activity.this, dataToSend,
                            QueryUtils.methodtoGetDrawerMenuItems, TAG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    AppUtils.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                        HeadingJarray = jsonObject.getJSONArray("Data");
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
     * Requests the user's profile image, type "PP", by stored ID number. A non-empty PhotoProof
     * string is saved to user preferences and decoded into the header image; an empty one leaves
     * the default icon in place.
     */
    private void executeGetProfilePicture() {
        try {
            if (AppUtils.isNetworkAvailable(Direct_team_details_Activity.this)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        String result = "";
                        try {
                            List<NameValuePair> dataToSend = new ArrayList<>();
                            dataToSend.add(new BasicNameValuePair("IDNo", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            dataToSend.add(new BasicNameValuePair("ImageType", "PP"));
                            result = AppUtils.callWebServiceWithMultiParam(Direct_team_details_Activity.this, dataToSend,
                                    QueryUtils.methodGetImages, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                JSONObject object = jsonArray.getJSONObject(0);
                                String photoProof = object.getString("PhotoProof");
                                if (!photoProof.equals("")) {
                                    AppController.getSpUserInfo().edit().putString(SPUtils.USER_profile_pic_byte_code,
                                            jsonArray.getJSONObject(0).getString("PhotoProof")).commit();
                                    profileImage.setImageBitmap(AppUtils.getBitmapFromString(jsonArray.getJSONObject(0).getString("PhotoProof")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Direct_team_details_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Direct_team_details_Activity.this);
        }
    }

    /**
     * Logs in again with the stored user ID and password as user type "D" before any data is
     * shown. On Status "True", continueapp loads the screen.
     */
    private void executeLoginRequest() {
        try {
            if (AppUtils.isNetworkAvailable(Direct_team_details_Activity.this)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Direct_team_details_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        String result = "";
                        try {
                            List<NameValuePair> dataToSend = new ArrayList<>();
                            dataToSend.add(new BasicNameValuePair("UserID", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            dataToSend.add(new BasicNameValuePair("Password", AppController.getSpUserInfo().getString(SPUtils.USER_PASSWORD, "")));
                            dataToSend.add(new BasicNameValuePair("UserType", "D"));
                            result = AppUtils.callWebServiceWithMultiParam(Direct_team_details_Activity.this, dataToSend,
                                    QueryUtils.methodMemberLoginOnPortal, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                continueapp();
                            } else {
                                Toast.makeText(Direct_team_details_Activity.this, "Please Login to continue..", Toast.LENGTH_SHORT).show();
                                AppController.getSpUserInfo().edit().clear().commit();
                                AppController.getSpIsLogin().edit().clear().commit();
                                Intent intent = new Intent(Direct_team_details_Activity.this, Login_Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("SendToHome", true);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Direct_team_details_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Direct_team_details_Activity.this);
        }
    }

    /**
     * Order of loading after a successful re-login: the member table first, then the drawer menu,
     * then the drawer header. Any of these may start its own network request.
     */
    public void continueapp() {
        createSponsorTeamListRequest();
        enableExpandableList();
        LoadNavigationHeaderItems();
    }

    /**
     * Opens a new picker preset to today whose maximum selectable date is the current moment, so
     * future days cannot be chosen there; the date listener checks this again.
     */
    private void showdatePicker() {
        Calendar mcurrentdate = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(
                Direct_team_details_Activity.this, date,
                mcurrentdate.get(Calendar.YEAR),
                mcurrentdate.get(Calendar.MONTH),
                mcurrentdate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(mcurrentdate.getTime().getTime());
        datePickerDialog.show();
    }

}
