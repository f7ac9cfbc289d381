/*
 * Shows a member's downline as a table that can be filtered by joining and activation date ranges
 * and grown 25 rows at a time, next to a navigation drawer holding a menu, a profile picture and a
 * wallet balance. On start it sends the stored user ID and password to the login service. Only a
 * Status of True lets continueapp fetch the table, build the drawer menu and fill the drawer
 * header; a refusal clears the stored preferences and opens the login screen. The Action extra,
 * Sponsor by default or Direct, picks the heading, the service method and the JSON key read for
 * the level column. Network calls run in AsyncTasks whose onPostExecute callbacks update views on
 * the main thread, and the fields TopRows, whichdate, HeadingJarray and the drawer lists carry
 * state between listeners and callbacks.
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

public class Sponsor_team_details_Activity extends AppCompatActivity {

    /**
     * whichdate holds the name of the date field that the next picker result will fill. Each date
     * field's click listener sets it just before showdatePicker, and the date listener compares
     * against these same literal names, so a renamed literal must change in both places.
     */
    private String TAG = Sponsor_team_details_Activity.class.getSimpleName(), whichdate = "";
    /**
     * The four date TextViews are the filter inputs as well as displays: their text is sent
     * unchanged in the list request, so an empty text sends an empty bound.
     */
    private TextView txt_from_joining, txt_count, txt_to_joining, txt_from_activation, txt_heading, txt_to_activation, txt_welcome_name, txt_available_wb, txt_id_number;
    private TableLayout displayLinear;
    private Calendar myCalendar;
    private SimpleDateFormat sdf;
    private LinearLayout ll_activation, ll_joining;
    private CheckBox cb_activation, cb_joining;
    private Button btn_proceed, btn_load_more;
    /**
     * Row count asked of the service. It starts at 25, grows by 25 on each Load More and goes back
     * to 25 on Proceed, so two Load More presses after Proceed ask for 75 rows.
     */
    private int TopRows = 25;
    /**
     * Stays Sponsor unless the launching Intent carries extras; it then holds the Action extra,
     * which decides the heading, the service method and the level key.
     */
    private String action = "Sponsor";
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private CircularImageView profileImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_team_details);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            AppUtils.setActionbarTitle(getSupportActionBar(), this);

            // Any extras make the Action extra replace the default, so callers that pass extras
            // are expected to include Action, as the drawer's own launches of this screen do.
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

            // The same font is loaded again in WriteValues for the table cells; here it is only
            // applied to the two filter checkboxes.
            Typeface face = ResourcesCompat.getFont(this, R.font.opensans_regular);

            cb_joining = (CheckBox) findViewById(R.id.cb_joining);
            cb_activation = (CheckBox) findViewById(R.id.cb_activation);

            cb_activation.setTypeface(face);
            cb_joining.setTypeface(face);

            btn_proceed = (Button) findViewById(R.id.btn_proceed);
            btn_load_more = (Button) findViewById(R.id.btn_load_more);

            displayLinear = (TableLayout) findViewById(R.id.displayLinear);

            // Checking shows the joining date pair so dates can be picked. Unchecking hides it and
            // clears both texts, so the next request sends empty FromJD and ToJD instead of stale
            // dates.
            cb_joining.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ll_joining.setVisibility(View.VISIBLE);
                    } else {
                        ll_joining.setVisibility(View.GONE);
                        txt_from_joining.setText("");
                        txt_to_joining.setText("");
                    }
                }
            });

            // Same show and clear rule as the joining checkbox, for the activation pair sent as
            // FromAD and ToAD.
            cb_activation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ll_activation.setVisibility(View.VISIBLE);
                    } else {
                        ll_activation.setVisibility(View.GONE);
                        txt_from_activation.setText("");
                        txt_to_activation.setText("");
                    }
                }
            });

            // Load More asks for the same filters with 25 more rows. WriteValues then redraws the
            // whole table, because the service is asked for the first TopRows records rather than
            // for the next page.
            btn_load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopRows = TopRows + 25;
                    createSponsorTeamListRequest();
                }
            });

            // Proceed starts a fresh query with the current filters, so the row count goes back to
            // its first page of 25.
            btn_proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopRows = 25;
                    createSponsorTeamListRequest();
                }
            });

            myCalendar = Calendar.getInstance();
            // Picked dates are shown and sent as a two-digit day, a three-letter English month and
            // a four-digit year. Locale.ENGLISH keeps the month name the same whatever the device
            // language is.
            sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

            // Each date field records which field it is before opening the picker, so the one
            // shared OnDateSetListener knows where to write the chosen day.
            txt_from_joining.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    whichdate = "txt_from_joining";
                    showdatePicker();
                }
            });
            txt_to_joining.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    whichdate = "txt_to_joining";
                    showdatePicker();
                }
            });

            txt_from_activation.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    whichdate = "txt_from_activation";
                    showdatePicker();
                }
            });
            txt_to_activation.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    whichdate = "txt_to_activation";
                    showdatePicker();
                }
            });
            
            // An Action that is neither Sponsor nor Direct, matched ignoring case, leaves the
            // heading text from the layout unchanged.
            if (action.equalsIgnoreCase("Sponsor")) {
                txt_heading.setText(getResources().getString(R.string.sponsor_downline));
            } else if (action.equalsIgnoreCase("Direct")) {
                txt_heading.setText(getResources().getString(R.string.direct_members_detail));
            }

            // The table and drawer are filled only after the login check succeeds in
            // executeLoginRequest. That task's onPostExecute runs on the main thread after
            // onCreate returns, so the drawer fields assigned below are already set when
            // continueapp uses them. Without a network only an alert is shown and nothing is
            // loaded.
            if (AppUtils.isNetworkAvailable(this)) {
                executeLoginRequest();
            } else {
                AppUtils.alertDialog(Sponsor_team_details_Activity.this, getResources().getString(R.string.txt_networkAlert));
            }
            //=========================Navigation Drawer=========================

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            navigationView = (NavigationView) findViewById(R.id.nav_view);

            // The header is the first header view of the NavigationView; the name, wallet, ID and
            // picture views found in it are filled later by LoadNavigationHeaderItems.
            final View headerView = navigationView.getHeaderView(0);
            txt_welcome_name = (TextView) headerView.findViewById(R.id.txt_welcome_name);
            txt_available_wb = (TextView) headerView.findViewById(R.id.txt_available_wb);
            txt_id_number = (TextView) headerView.findViewById(R.id.txt_id_number);
            profileImage = (CircularImageView) headerView.findViewById(R.id.iv_Profile_Pic);
            LinearLayout LL_Nav = (LinearLayout) headerView.findViewById(R.id.LL_Nav);
            expListView = (ExpandableListView) findViewById(R.id.left_drawer);

            // Ties the drawer to the toolbar's navigation button; syncState makes the indicator
            // match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            // preparing list data
            listDataHeader = new ArrayList<String>();
            // These empty lists are replaced by new ones in enableExpandableList before any
            // adapter uses them.
            listDataChild = new HashMap<String, List<String>>();

            // Menu rows already fetched by the splash screen are reused, letting
            // enableExpandableList build the drawer without a network call when that array is not
            // empty.
            HeadingJarray=Splash_Activity.HeadingJarray;

            // Reacts only for a DISTRIBUTOR user type: a logged-in user goes to the profile view,
            // others to the login screen, and the drawer is closed after either. Any other user
            // type makes the tap do nothing.
            LL_Nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userType = AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "");
                    if (userType.equalsIgnoreCase("DISTRIBUTOR")) {
                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                            startActivity(new Intent(Sponsor_team_details_Activity.this, Profile_View_Activity.class));
                        } else {
                            startActivity(new Intent(Sponsor_team_details_Activity.this, Login_Activity.class));
                        }
                        if (drawer.isDrawerOpen(GravityCompat.START)) {
                            drawer.closeDrawer(GravityCompat.START);
                        }
                    }
                }
            });

            // The picture opens the picture update screen only for a logged-in DISTRIBUTOR; in
            // every other case the tap is ignored and the drawer stays open.
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userType = AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "");
                    if (userType.equalsIgnoreCase("DISTRIBUTOR")) {
                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                            startActivity(new Intent(Sponsor_team_details_Activity.this, Profile_Pic_Update_Activity.class));
                            if (drawer.isDrawerOpen(GravityCompat.START)) {
                                drawer.closeDrawer(GravityCompat.START);
                            }
                        }
                    }
                }
            });

        } catch (Exception ex) {
            // A failure at any step of setup skips the steps after it, so a partly wired screen is
            // left behind the exception dialog.
            ex.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }
    }

    /**
     * Collects the form number, row count and four date bounds into POST pairs and hands them to
     * executeMemberDownlineListRequest, which picks the service method from action.
     */
    private void createSponsorTeamListRequest() {
        // The data block stays hidden until WriteValues runs, so a failed or refused request
        // leaves no old table in view.
        findViewById(R.id.ll_showData).setVisibility(View.GONE);

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The form number comes from stored user info and is an empty string if none was stored;
        // the empty-string prefix turns each value into a String.
        nameValuePairs.add(new BasicNameValuePair("Formno", "" + AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
        nameValuePairs.add(new BasicNameValuePair("TopRows", "" + TopRows));
        // Date bounds are sent exactly as shown after trimming, so an unchecked range sends empty
        // strings.
        nameValuePairs.add(new BasicNameValuePair("FromJD", "" + txt_from_joining.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("ToJD", "" + txt_to_joining.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("FromAD", "" + txt_from_activation.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("ToAD", "" + txt_to_activation.getText().toString().trim()));

        executeMemberDownlineListRequest(nameValuePairs);
    }

    /**
     * Runs one list request in the background and routes the JSON reply either to WriteValues or
     * to an alert. The parameter list is read only inside the background task.
     */
    private void executeMemberDownlineListRequest(final List postparameters) {
        try {
            // Without a network nothing is sent or shown, and the data block stays hidden by the
            // caller.
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Sponsor_team_details_Activity.this);
                    }

                    protected String doInBackground(Void... param) {
                        String strJsonString = "";
                        try {

                            // The method name depends on action; a value matching neither Sponsor
                            // nor Direct leaves the reply as an empty string, which then fails to
                            // parse in onPostExecute.
                            if (action.equalsIgnoreCase("Sponsor")) {
                                strJsonString = AppUtils.callWebServiceWithMultiParam(Sponsor_team_details_Activity.this, postparameters, QueryUtils.methodToGetSponsorTeamDetail, TAG);
                            } else if (action.equalsIgnoreCase("Direct")) {
                                strJsonString = AppUtils.callWebServiceWithMultiParam(Sponsor_team_details_Activity.this, postparameters, QueryUtils.methodToGetMyDirectMembers, TAG);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return strJsonString;
                    }

                    protected void onPostExecute(String strJson) {
                        AppUtils.dismissProgressDialog();
                        try {
                            // An empty reply, from a failed call or an unmatched action, makes
                            // this constructor throw, and the catch below shows the exception
                            // dialog.
                            JSONObject obj = new JSONObject(strJson);

                            JSONArray DataArray;
                            // Data is read before Status is checked, so a reply lacking a Data
                            // array goes to the exception dialog even when it carries a Message.
                            DataArray = obj.getJSONArray("Data");
                            // The table is drawn only when Status is True and Message is exactly
                            // Successfully.! ignoring case; any other Message, on either branch,
                            // is shown to the user as-is.
                            if (obj.getString("Status").equalsIgnoreCase("True")) {
                                if (obj.getString("Message").equalsIgnoreCase("Successfully.!")) {
                                    WriteValues(obj.getString("NoOfRows"), DataArray);
                                } else {
                                    AppUtils.alertDialog(Sponsor_team_details_Activity.this, obj.getString("Message"));
                                }
                            } else {
                                AppUtils.alertDialog(Sponsor_team_details_Activity.this, obj.getString("Message"));
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showExceptionDialog(Sponsor_team_details_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                //.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) using for parallel request
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }
    }

    /**
     * Rebuilds the whole table from one reply: a count line, a header row of ten columns, then one
     * striped row with a divider per record. NoOfRows is the service's total, while DataArray
     * holds the rows returned for this request.
     */
    private void WriteValues(String NoOfRows, JSONArray DataArray) {
        findViewById(R.id.ll_showData).setVisibility(View.VISIBLE);

        // Text padding is scaled by scaledDensity so it follows the user's font size, for example
        // 10 gives 20 px at a scaledDensity of 2.0 and 12 gives 24 px.
        int TextPadding = (int) (10 * getResources().getDisplayMetrics().scaledDensity);
        int TextPaddingRightHeading = (int) (12 * getResources().getDisplayMetrics().scaledDensity);

        // Shows returned rows against the total, for example 50 rows returned out of a total of
        // 120 reads Showing 50 of 120 records.
        String txtCount = "(Showing " + DataArray.length() + " of " + NoOfRows + " records)";
        txt_count.setText(txtCount);
        Typeface face = ResourcesCompat.getFont(this, R.font.opensans_regular);

        TableLayout displayLinear = (TableLayout) findViewById(R.id.displayLinear);
        // Clearing first means each call fully replaces the table, so Load More and Proceed never
        // add rows twice.
        displayLinear.removeAllViews();

        TableRow headerRow = new TableRow(this);
        headerRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
        headerRow.setBackgroundColor(Color.WHITE);

        TextView levelheader = new TextView(this);
        TextView idNoheader = new TextView(this);
        TextView nameheader = new TextView(this);
        TextView djoiningheader = new TextView(this);
        TextView activationDate_header = new TextView(this);
        TextView reffer_by_header = new TextView(this);
        TextView sponser_by_header = new TextView(this);
        TextView legheader = new TextView(this);
        TextView bvheader = new TextView(this);
        TextView getheaderpic = new TextView(this);

        // Header cells must stay in the same order as the body cells added in the loop below; the
        // tenth header labels the column that holds the genealogy icon.
        levelheader.setText("Level\nNo.");
        idNoheader.setText(getString(R.string.member_id));
        nameheader.setText(getString(R.string.name));
        djoiningheader.setText("Joining Date");
        activationDate_header.setText(getString(R.string.activation_date));
        reffer_by_header.setText(getString(R.string.sponsorId));
        sponser_by_header.setText("Place Under\n Id");
        legheader.setText("Position");
        bvheader.setText("Activation\n BV");
        getheaderpic.setText("Genealogy");
        levelheader.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
        idNoheader.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
        nameheader.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
        djoiningheader.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
        activationDate_header.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
        reffer_by_header.setPadding(TextPadding, TextPadding, TextPaddingRightHeading, TextPadding);
        sponser_by_header.setPadding(TextPadding, TextPadding, TextPaddingRightHeading, TextPadding);
        legheader.setPadding(TextPadding, TextPadding, TextPaddingRightHeading, TextPadding);
        bvheader.setPadding(TextPadding, TextPadding, TextPaddingRightHeading, TextPadding);
        getheaderpic.setPadding(TextPadding, TextPadding, TextPaddingRightHeading, TextPadding);

        levelheader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        idNoheader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameheader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        djoiningheader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        activationDate_header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        reffer_by_header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        sponser_by_header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        legheader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bvheader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        getheaderpic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        levelheader.setGravity(Gravity.CENTER);
        idNoheader.setGravity(Gravity.CENTER);
        nameheader.setGravity(Gravity.CENTER_VERTICAL);
        djoiningheader.setGravity(Gravity.CENTER_VERTICAL);
        activationDate_header.setGravity(Gravity.CENTER_VERTICAL);
        reffer_by_header.setGravity(Gravity.CENTER_VERTICAL);
        sponser_by_header.setGravity(Gravity.CENTER);
        legheader.setGravity(Gravity.CENTER_VERTICAL);
        bvheader.setGravity(Gravity.CENTER);
        getheaderpic.setGravity(Gravity.CENTER);

        levelheader.setTypeface(face);
        idNoheader.setTypeface(face);
        nameheader.setTypeface(face);
        djoiningheader.setTypeface(face);
        activationDate_header.setTypeface(face);
        reffer_by_header.setTypeface(face);
        sponser_by_header.setTypeface(face);
        legheader.setTypeface(face);
        bvheader.setTypeface(face);
        getheaderpic.setTypeface(face);

        levelheader.setTextColor(Color.BLACK);
        idNoheader.setTextColor(Color.BLACK);
        nameheader.setTextColor(Color.BLACK);
        djoiningheader.setTextColor(Color.BLACK);
        activationDate_header.setTextColor(Color.BLACK);
        reffer_by_header.setTextColor(Color.BLACK);
        sponser_by_header.setTextColor(Color.BLACK);
        legheader.setTextColor(Color.BLACK);
        bvheader.setTextColor(Color.BLACK);
        getheaderpic.setTextColor(Color.BLACK);

        headerRow.addView(levelheader);
        headerRow.addView(idNoheader);
        headerRow.addView(nameheader);
        headerRow.addView(djoiningheader);
        headerRow.addView(activationDate_header);
        headerRow.addView(reffer_by_header);
        headerRow.addView(sponser_by_header);
        headerRow.addView(legheader);
        headerRow.addView(bvheader);
        headerRow.addView(getheaderpic);

        // A 1-pixel grey view placed as its own table child acts as the rule under the header.
        View headerDivider = new View(this);
        headerDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        headerDivider.setBackgroundColor(Color.parseColor("#666666"));

        displayLinear.addView(headerRow);
        displayLinear.addView(headerDivider);

        // Each record becomes a row of nine text cells plus an icon cell. Row i is grey when i is
        // even and white when odd, so the first record gets the grey stripe.
        for (int i = 0; i < DataArray.length(); i++) {
            JSONObject MemDetail = null;
            try {
                MemDetail = DataArray.getJSONObject(i);
                final String IdNo = MemDetail.getString("IdNo");
                String Mlevel = "";
                // The service returns the level under Mlevel for Sponsor and MLevel for Direct;
                // JSON keys are case-sensitive, so the key must follow action. Any other action
                // leaves the level blank.
                if (action.equalsIgnoreCase("Sponsor")) {
                    Mlevel = MemDetail.getString("Mlevel");
                } else if (action.equalsIgnoreCase("Direct")) {
                    Mlevel = MemDetail.getString("MLevel");
                }
                // capitalizeFully lowercases the whole name before capitalizing each word, so a
                // name sent in capitals is shown with only initial capitals.
                String MemName = WordUtils.capitalizeFully(MemDetail.getString("MemName"));
                String DOJ = MemDetail.getString("DOJ");
                String TopUpDate = MemDetail.getString("TopUpDate");
                String ReferralIdNo = MemDetail.getString("ReferralIdNo");
                String SponserIdNo = MemDetail.getString("SponserIdNo");
                String Leg = MemDetail.getString("Leg");
                String JoiningBV = MemDetail.getString("JoiningBV");
                StringBuilder builder = new StringBuilder(MemName);

                TableRow body = new TableRow(this);
                body.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
                if (i % 2 == 0) {
                    body.setBackgroundColor(Color.parseColor("#F0F0F0"));
                } else {
                    body.setBackgroundColor(Color.WHITE);
                }
                TextView levelbody = new TextView(this);
                TextView IdNobody = new TextView(this);
                TextView namebody = new TextView(this);
                TextView joinbody = new TextView(this);
                TextView activatebody = new TextView(this);
                TextView refferbody = new TextView(this);
                TextView sponserbody = new TextView(this);
                TextView legbody = new TextView(this);
                TextView bvbody = new TextView(this);

                // Sizes are given in dp and turned into pixels with density, for example 25 dp
                // becomes 75 px and the 5 dp top margin 15 px at a density of 3.0.
                float scale = getResources().getDisplayMetrics().density;
                int dpWidthInPx = (int) (25 * scale);
                int dpHeightInPx = (int) (25 * scale);

                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(dpWidthInPx, dpHeightInPx);
                layoutparams.setMargins(0, (int) (5 * scale), 0, 0);

                // The icon sits inside a vertical LinearLayout so the LinearLayout params, with
                // their top margin and gravity, apply to it inside the table cell.
                LinearLayout progrefld = new LinearLayout(getApplicationContext());
                progrefld.setOrientation(LinearLayout.VERTICAL);
                progrefld.setMinimumHeight(dpHeightInPx);
                progrefld.setMinimumWidth(dpWidthInPx);

                final ImageView genealogyIcon = new ImageView(this);
                genealogyIcon.setLayoutParams(layoutparams);
                int dpPaddingHeightInPx = (int) (10 * scale);
                int dpPaddingWidthInPx = (int) (10 * scale);
                genealogyIcon.setPadding(dpPaddingWidthInPx, dpPaddingHeightInPx, dpPaddingWidthInPx, dpPaddingHeightInPx);

                genealogyIcon.setBackground(getResources().getDrawable(R.drawable.genealogylpic));

                // Gravity is set after setLayoutParams but still takes effect, because the
                // ImageView holds this same params object and reads it when laid out.
                layoutparams.gravity = Gravity.CENTER;
                progrefld.addView(genealogyIcon);

                levelbody.setText(Mlevel);
                IdNobody.setText(IdNo);
                namebody.setText(builder.toString().trim());
                // Only the joining date is converted from the API's format; the activation date is
                // shown exactly as received.
                joinbody.setText(AppUtils.getDateFromAPIDate(DOJ));
                activatebody.setText(TopUpDate);
                refferbody.setText(ReferralIdNo);
                sponserbody.setText(SponserIdNo);
                legbody.setText(Leg);
                bvbody.setText(JoiningBV);


                levelbody.setGravity(Gravity.CENTER);
                IdNobody.setGravity(Gravity.CENTER);
                namebody.setGravity(Gravity.CENTER_VERTICAL);
                joinbody.setGravity(Gravity.CENTER_VERTICAL);
                activatebody.setGravity(Gravity.CENTER_VERTICAL);
                refferbody.setGravity(Gravity.CENTER_VERTICAL);
                sponserbody.setGravity(Gravity.CENTER);
                legbody.setGravity(Gravity.CENTER);
                bvbody.setGravity(Gravity.CENTER);

                levelbody.setTypeface(face);
                IdNobody.setTypeface(face);
                namebody.setTypeface(face);
                joinbody.setTypeface(face);
                activatebody.setTypeface(face);
                refferbody.setTypeface(face);
                sponserbody.setTypeface(face);
                legbody.setTypeface(face);
                bvbody.setTypeface(face);

                levelbody.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
                IdNobody.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
                namebody.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
                joinbody.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
                activatebody.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
                refferbody.setPadding(TextPadding, TextPadding, TextPaddingRightHeading, TextPadding);
                sponserbody.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
                legbody.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
                bvbody.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);

                levelbody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                IdNobody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                namebody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                joinbody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                activatebody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                refferbody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                sponserbody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                legbody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                bvbody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                // Body cells follow the header order, and the icon container fills the Genealogy
                // column.
                body.addView(levelbody);
                body.addView(IdNobody);
                body.addView(namebody);
                body.addView(joinbody);
                body.addView(activatebody);
                body.addView(refferbody);
                body.addView(sponserbody);
                body.addView(legbody);
                body.addView(bvbody);
                body.addView(progrefld);

                View rowDivider = new View(this);
                rowDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                rowDivider.setBackgroundColor(Color.parseColor("#666666"));

                displayLinear.addView(body);
                displayLinear.addView(rowDivider);

                // IdNo is captured as a final local, so each icon opens the genealogy screen for
                // its own row's member.
                genealogyIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Sponsor_team_details_Activity.this, Spo_Team_Sponsor_genealogy_Activity.class);
                        i.putExtra("member_id", IdNo);
                        startActivity(i);
                    }
                });

            } catch (Exception ex) {
                // Every getString call comes before any view of the row is added, so a record
                // missing a key is skipped whole and the loop moves on; the count line still
                // includes it.
                ex.printStackTrace();
            }
        }
    }

    /**
     * The toolbar's home button closes this screen; the item is still passed to the superclass
     * either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {

            final int id = item.getItemId();
            if (id == android.R.id.home) {

                finish();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses any progress dialog left showing by a request still running when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            AppUtils.dismissProgressDialog();

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }
    }

    /**
     * Drawer menu state: group titles in display order, each title's child titles, the menu rows
     * from the service and the index of the only expanded group.
     */
    private List<String> listDataHeader;
    private JSONArray HeadingJarray;
    private HashMap<String, List<String>> listDataChild;
    private ExpandableListView expListView;
    /**
     * -1 means no group has been expanded yet, so the first expansion has nothing to collapse.
     */
    private int lastExpandedPosition = -1;

    /**
     * Builds the drawer menu from HeadingJarray and attaches the adapter and click listeners. When
     * logged out the lists stay empty and the menu shows nothing.
     */
    private void enableExpandableList() {
        // preparing list data
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        boolean isLogin = AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false);
        // Logged in with menu rows in hand, the lists are filled at once; without rows the lists
        // stay empty and the menu is fetched from the service.
        if (isLogin) { //User Expandle List Menu Items distributor wise

            //Data Menu is received from API
            if (HeadingJarray != null && HeadingJarray.length() > 0) {
                prepareListDataDistributor(listDataHeader, listDataChild, HeadingJarray);
            } else {
                // This fetch is started before the adapter is set below, but its onPostExecute
                // runs on the main thread only after this method returns, so the adapter exists
                // when it is refreshed.
                executeTogetDrawerMenuItems(); //getDrawer menu items from API
            }

        }

        // The adapter gets the same list and map objects that executeTogetDrawerMenuItems fills
        // later.
        ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        expListView.setAdapter(expandableListAdapter);

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                final String menuItem = listDataHeader.get(groupPosition);
                if (menuItem.trim().equalsIgnoreCase(getResources().getString(R.string.dashboard))) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, DashBoard_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                } else if (menuItem.trim().equalsIgnoreCase("Logout")) {
                    AppUtils.showDialogSignOut(Sponsor_team_details_Activity.this);
                } else if (menuItem.trim().equalsIgnoreCase("New Joining")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Register_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                } else if (menuItem.trim().equalsIgnoreCase("View All Products")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Product_list_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                } else if (menuItem.trim().equalsIgnoreCase("Business Plan")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Business_Plan_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                }
                // Returning false keeps the default expand and collapse on every group click,
                // including the link groups.
                return false;
            }
        });

        // Listview group expand listener: keep only one group expanded
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The map is keyed by group title, so two groups with the same title share the
                // children of whichever was added last.
                final String selected = listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition);
                if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.view_profile))) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Profile_View_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.change_password))) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Change_Password_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.new_joining))) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Register_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.upload_kyc))) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "Update"));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.generation_structure))) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Sponsor_genealogy_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.sponsor_downline))) {
                    // Sponsor downline opens a new instance of this same activity with Action
                    // Sponsor, placed on top of the current one.
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Sponsor_team_details_Activity.class).putExtra("Action", "Sponsor"));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.bv_detail_report))) {
                    // This entry starts a separate activity with Action Direct rather than reusing
                    // this screen.
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Direct_team_details_Activity.class).putExtra("Action", "Direct"));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.welcome_letter))) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, WelcomeLetter_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.purchase_reports))) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Repurchase_BV_Detail.class));
                } else if (selected.trim().equalsIgnoreCase("Team Repurchase BV Summary")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Repurchase_BV_Summary_Team_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.wallet_detail))) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Wallet_Transaction_Report_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("Wallet Request Report")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Wallet_Request_Status_Report_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("Request For Wallet Amount")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Wallet_Request_Amount_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive))) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Monthly_Incentive_Activity.class));
                } else if (selected.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive_detail_report))) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Monthly_Incentive_Detail_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("Update Profile")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Profile_Update_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("OK Club Team Detail")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, OK_Club_team_details_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("View KYC Documents")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "View"));
                } else if (selected.trim().equalsIgnoreCase("Flagship Bonus Detailed Report")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, FlagshipBonusReportActivity.class));
                } else if (selected.trim().equalsIgnoreCase("TDS Detail Report")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, TDS_detail_report_Activity.class));
                }else if (selected.trim().equalsIgnoreCase("Repurchase Bill Summary")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Repurchase_Bill_Summary.class));
                } else if (selected.trim().equalsIgnoreCase("Register Enquiry/Complaint")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, Register_Complaint_Activity.class));
                } else if (selected.trim().equalsIgnoreCase("View Open/Pending Queries")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, ViewPendingQueries_Activity.class).putExtra("HEADING", "Open"));
                } else if (selected.trim().equalsIgnoreCase("View Closed Queries")) {
                    startActivity(new Intent(Sponsor_team_details_Activity.this, ViewPendingQueries_Activity.class).putExtra("HEADING", "Closed"));
                }
                // Every child tap closes the drawer after starting its screen, matched or not.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                return false;
            }
        });
    }

    /**
     * Resets the header to a guest view first, so a logged-out user sees Guest with the ID and
     * wallet hidden. When logged in it fills the name and ID, shows the default user icon, asks
     * for the wallet balance and shows the stored picture or fetches it.
     */
    private void LoadNavigationHeaderItems() {
        txt_id_number.setText("");
        txt_id_number.setVisibility(View.GONE);
        txt_available_wb.setText("");
        txt_available_wb.setVisibility(View.GONE);
        txt_welcome_name.setText("Guest");

        boolean isLogin = AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false);

        if (isLogin) {
            String firstName = WordUtils.capitalizeFully(AppController.getSpUserInfo().getString(SPUtils.USER_FIRST_NAME, ""));
            txt_welcome_name.setText(firstName);
            Bitmap bitmapIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_user);
            // The default icon is shown first, so a picture that is still loading or cannot be
            // loaded leaves this icon in place.
            profileImage.setImageBitmap(bitmapIcon);

            String idnumber = AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "");
            txt_id_number.setText(idnumber);
            txt_id_number.setVisibility(View.VISIBLE);
            // The wallet line stays hidden until the balance reply succeeds.
            executeWalletBalanceRequest();

            String profile_pic_byte_code = AppController.getSpUserInfo().getString(SPUtils.USER_profile_pic_byte_code, "");
            // An empty stored picture string means none has been cached yet, so it is fetched;
            // once executeGetProfilePicture stores one, later calls skip the request.
            if (profile_pic_byte_code.equalsIgnoreCase("")) {
                executeGetProfilePicture();
            } else {
                profileImage.setImageBitmap(AppUtils.getBitmapFromString(profile_pic_byte_code));
            }
        }

    }

    /**
     * Fetches the balance for the stored form number without a progress dialog. Failures are only
     * printed, leaving the wallet line hidden.
     */
    private void executeWalletBalanceRequest() {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {
                    protected String doInBackground(Void... param) {
                        String strJsonString = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<>();
                            nameValuePairs.add(new BasicNameValuePair("Formno", "" + AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                            strJsonString = AppUtils.callWebServiceWithMultiParam(Sponsor_team_details_Activity.this, nameValuePairs, QueryUtils.methodToGetWalletBalance, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return strJsonString;
                    }

                    protected void onPostExecute(String strJson) {

                        try {
                            JSONObject obj = new JSONObject(strJson);

                            JSONArray DataArray;
                            DataArray = obj.getJSONArray("Data");
                            if (obj.getString("Status").equalsIgnoreCase("True")) {
                                if (obj.getString("Message").equalsIgnoreCase("Successfully.!")) {

                                    // Reads WBalance from the first Data entry only and prefixes
                                    // it with a rupee sign; an empty Data array throws and is
                                    // caught below.
                                    String walletBalance = "Wallet Balance : \u20B9 " + DataArray.getJSONObject(0).getString("WBalance");
                                    txt_available_wb.setText(walletBalance);
                                    txt_available_wb.setVisibility(View.VISIBLE);
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                //executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) using for parallel request
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Distributor Expandle List Menu Items
    private void prepareListDataDistributor(List<String> listDataHeader, Map<String, List<String>> listDataChild, JSONArray HeadingJarray) {

        // Turns flat menu rows into groups in two passes, then appends Business Plan and Logout as
        // groups with no children. Both lists must be empty on entry, because a group's children
        // are stored under listDataHeader.get(i), which is the title just added only when the list
        // started empty.
        ArrayList<String> businessPlanItems = new ArrayList<>();
        ArrayList<String> logoutItems = new ArrayList<>();
        try {
            ArrayList<String> levelHeaders = new ArrayList<>();
            ArrayList<Integer> levelHeaderIndexes = new ArrayList<>();

            // First pass: rows with ParentId 0 are top-level groups, kept in array order with
            // their array index so their MenuId can be read later.
            for (int i = 0; i < HeadingJarray.length(); i++) {
                if (HeadingJarray.getJSONObject(i).getInt("ParentId") == 0) {
                    levelHeaders.add(HeadingJarray.getJSONObject(i).getString("MenuName"));
                    levelHeaderIndexes.add(i);
                }
            }

            //for level child header
            for (int i = 0; i < levelHeaders.size(); i++) {
                // Second pass: a group's children are all rows whose ParentId equals that group's
                // MenuId, in array order. Each group scans every row, so n rows with g groups take
                // n times g lookups.
                ArrayList<String> childHeaders = new ArrayList<>();
                for (int j = 0; j < HeadingJarray.length(); j++) {
                    if (HeadingJarray.getJSONObject(levelHeaderIndexes.get(i)).getInt("MenuId") == HeadingJarray.getJSONObject(j).getInt("ParentId")) {
                        childHeaders.add(AppUtils.CapsFirstLetterString(HeadingJarray.getJSONObject(j).getString("MenuName")));
                    }
                }
                // The group title is stored transformed by CapsFirstLetterString, and onGroupClick
                // and onChildClick compare against these transformed titles ignoring case.
                listDataHeader.add(AppUtils.CapsFirstLetterString(levelHeaders.get(i)));
                listDataChild.put(listDataHeader.get(i), childHeaders);
            }

            // Business Plan and Logout have empty child lists, so they work only through
            // onGroupClick.
            listDataHeader.add("Business Plan");
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), businessPlanItems);


            listDataHeader.add("Logout");
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), logoutItems);

        } catch (Exception e) {
            // A bad row stops the build at that point, keeping the groups already added, and
            // Business Plan and Logout may then be left out.
            e.printStackTrace();
        }
    }

    //Api call to get Drawer Menu
    private void executeTogetDrawerMenuItems() {
        // Fetches the menu rows with an empty parameter list and, on Status True, stores them in
        // HeadingJarray and fills the lists the adapter was built from. The call is made only when
        // no rows were available, and it does not check the network first.
        new AsyncTask<Void, Void, String>() {
            protected void onPreExecute() {
                AppUtils.showProgressDialog(Sponsor_team_details_Activity.this);
            }

            protected String doInBackground(Void... param) {
                // Raises the priority of the pool thread running this task, so the menu request
                // competes more strongly with the other requests started at the same time.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                String strJsonString = "";
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    strJsonString = AppUtils.callWebServiceWithMultiParam(Sponsor_team_details_Activity.this, nameValuePairs, QueryUtils.methodtoGetDrawerMenuItems, TAG);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return strJsonString;
            }

            protected void onPostExecute(String strJson) {
                try {
                    AppUtils.dismissProgressDialog();
                    JSONObject obj = new JSONObject(strJson);

                    if (obj.getString("Status").equalsIgnoreCase("True")) {
                        // Keeping the rows in the field lets a later enableExpandableList on this
                        // instance build the menu without asking again.
                        HeadingJarray = obj.getJSONArray("Data");
                        prepareListDataDistributor(listDataHeader, listDataChild, HeadingJarray);
                        ((ExpandableListAdapter) expListView.getExpandableListAdapter()).notifyDataSetChanged();

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        //executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) using for parallel request
    }

    /**
     * Asks the image service for the PP image of the stored ID. A non-empty PhotoProof string is
     * cached in preferences and shown, so LoadNavigationHeaderItems uses the cache next time.
     */
    private void executeGetProfilePicture() {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {
                    protected String doInBackground(Void... param) {
                        String strJsonString = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<>();
                            nameValuePairs.add(new BasicNameValuePair("IDNo", "" + AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            nameValuePairs.add(new BasicNameValuePair("ImageType", "PP"));
                            strJsonString = AppUtils.callWebServiceWithMultiParam(Sponsor_team_details_Activity.this, nameValuePairs, QueryUtils.methodGetImages, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return strJsonString;
                    }

                    protected void onPostExecute(String strJson) {
                        try {
                            JSONObject obj = new JSONObject(strJson);

                            JSONArray DataArray;
                            DataArray = obj.getJSONArray("Data");
                            if (obj.getString("Status").equalsIgnoreCase("True")) {
                                // An empty PhotoProof keeps the default icon and stores nothing,
                                // so the request is sent again the next time the header loads.
                                if (!DataArray.getJSONObject(0).getString("PhotoProof").equals("")) {
                                    // commit writes the cached picture string synchronously before
                                    // the bitmap is decoded and shown.
                                    AppController.getSpUserInfo().edit().putString(SPUtils.USER_profile_pic_byte_code, DataArray.getJSONObject(0).getString("PhotoProof")).commit();
                                    profileImage.setImageBitmap(AppUtils.getBitmapFromString(DataArray.getJSONObject(0).getString("PhotoProof")));
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showExceptionDialog(Sponsor_team_details_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                //executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) using for parallel request
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }

    }

    /**
     * Sends the stored user ID, password and the user type D to the portal login method, the gate
     * every other request on this screen waits behind.
     */
    private void executeLoginRequest() {

        try {
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Sponsor_team_details_Activity.this);
                    }

                    protected String doInBackground(Void... param) {
                        String strJsonString = "";
                        try {

                            List<NameValuePair> nameValuePairs = new ArrayList<>();
                            nameValuePairs.add(new BasicNameValuePair("UserID", "" + AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            nameValuePairs.add(new BasicNameValuePair("Password", "" + AppController.getSpUserInfo().getString(SPUtils.USER_PASSWORD, "")));
                            nameValuePairs.add(new BasicNameValuePair("UserType", "D"));

                            strJsonString = AppUtils.callWebServiceWithMultiParam(Sponsor_team_details_Activity.this, nameValuePairs, QueryUtils.methodMemberLoginOnPortal, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return strJsonString;
                    }

                    protected void onPostExecute(String strJson) {

                        try {
                            AppUtils.dismissProgressDialog();

                            JSONObject obj = new JSONObject(strJson);
                            String status = obj.getString("Status");
                            if (status.equalsIgnoreCase("True")) {
                                // A True Status starts the table, menu and header loads in that
                                // order through continueapp.
                                continueapp();
                            } else {
                                Toast.makeText(Sponsor_team_details_Activity.this, "Please Login to continue..", Toast.LENGTH_SHORT).show();
                                // Both preference stores are cleared, removing cached user info,
                                // picture string and login flag before the login screen opens.
                                AppController.getSpUserInfo().edit().clear().commit();
                                AppController.getSpIsLogin().edit().clear().commit();
                                Intent i = new Intent(Sponsor_team_details_Activity.this, Login_Activity.class);
                                // These flags start the login screen in a new task with the old
                                // task cleared, so back does not return to this screen; finish
                                // also closes this instance.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.putExtra("SendToHome", true);
                                startActivity(i);
                                finish();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showExceptionDialog(Sponsor_team_details_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                //executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) using for parallel request
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(this);
        }
    }

    /**
     * Runs only after a successful login check: it requests the table, builds the drawer menu and
     * fills the drawer header.
     */
    public void continueapp() {
        createSponsorTeamListRequest();
        enableExpandableList();
        LoadNavigationHeaderItems();
    }

    /**
     * Each showdatePicker call replaces this with a new dialog, so the field refers only to the
     * latest one.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Writes the chosen day into the field named by whichdate, or alerts when the day is not
     * before now. Choosing a From date also sets the matching To date to the same day, so a range
     * is never left with only one bound.
     */
    private final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // myCalendar keeps the time of day from when onCreate created it; only year, month and
            // day are replaced here.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Because of that older time of day, today passes this check: a calendar built earlier
            // with today's date holds an earlier moment than new Date(). A later day fails and
            // gets the alert.
            if (new Date().after(myCalendar.getTime())) {
                if (whichdate.equalsIgnoreCase("txt_from_joining")) {
                    txt_from_joining.setText(sdf.format(myCalendar.getTime()));
                    txt_to_joining.setText(sdf.format(myCalendar.getTime()));
                } else if (whichdate.equalsIgnoreCase("txt_to_joining")) {
                    txt_to_joining.setText(sdf.format(myCalendar.getTime()));
                } else if (whichdate.equalsIgnoreCase("txt_to_activation")) {
                    txt_to_activation.setText(sdf.format(myCalendar.getTime()));
                } else if (whichdate.equalsIgnoreCase("txt_from_activation")) {
                    // As with joining, a new From activation date resets To activation to the same
                    // day, which the user can then move with the To field.
                    txt_from_activation.setText(sdf.format(myCalendar.getTime()));
                    txt_to_activation.setText(sdf.format(myCalendar.getTime()));
                }
            } else {
                AppUtils.alertDialog(Sponsor_team_details_Activity.this, "Selected Date Can't be After today");
            }
        }

    };

    /**
     * Opens the picker on today's date and caps it at the current moment, so days after today
     * cannot be chosen in the picker; onDateSet checks again before writing.
     */
    private void showdatePicker() {
        Calendar cal = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(Sponsor_team_details_Activity.this, date, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(cal.getTime().getTime());
        datePickerDialog.show();
    }

}
