/*
 * Shows a logged-in member's dashboard: a navigation drawer built from a server menu, a profile
 * header, three tabbed panels and five bar charts filled from web-service replies. onCreate binds
 * views and styles the charts, then, only when the stored login flag is set, re-authenticates with
 * the stored credentials. A successful login reply runs continueapp, which requests the dashboard
 * data, builds the drawer list and fills the drawer header. Each request is an AsyncTask on the
 * thread pool whose JSON reply is applied on the main thread, either through WriteValues,
 * WriteValues2 and prepareListDataDistributor or by direct view updates. The progress dialog from
 * AppUtils, the static status menu item and the shared drawer header and child lists tie these
 * steps together.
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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.pellebex.oklife.Adapters.ExpandableListAdapter;
import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.CircularImageView;
import com.pellebex.oklife.Utils.DayAxisValueFormatter;
import com.pellebex.oklife.Utils.MyAxisValueFormatter;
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
import org.json.JSONObject;

public class DashBoard_Activity extends AppCompatActivity {
    /**
     * Passed to every web-service call made here and used as the log tag, so requests from this
     * screen can be told apart.
     */
    private static final String TAG = "DashBoard_Activity";
    private NavigationView navigationView;
    private DrawerLayout drawer;
    /**
     * barChart_income takes the bonus series (eight or six bars, whichever writer ran last);
     * barchart1 shows joining counts, barchart2 left and right BV, barchart4 current-month BV and
     * barchart5 total BV, three bars each.
     */
    private BarChart barChart_income, barchart1, barchart2, barchart4, barchart5;
    /**
     * Current-month BV figures, shown as the raw strings from the reply rather than the parsed
     * floats used for the charts.
     */
    TextView tv_current_bv_self, tv_current_bv_team_a, tv_current_bv_team_b;
    /**
     * All-time BV figures, likewise written as raw reply strings.
     */
    TextView tv_ttl_bv_self, tv_ttl_bv_team_a, tv_ttl_bv_team_b;
    /**
     * Drawer-header label filled from the Designation of the first OKClubRank row.
     */
    private TextView tv_ok_club_rank;

    // colors for chart
    private static final int[] MATERIAL_COLORS = {
            rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db"), rgb("#5595c2"), rgb("#e18025"), rgb("#516451")
    };
    /**
     * Parses a hex colour string into separate channels: "#3498db" loses its "#", parses as
     * 0x3498db, and the shifts and masks give r 52, g 152, b 219. The masks keep only the low 24
     * bits, so an alpha byte in an eight-digit string is dropped.
     */
    private static int rgb(String s) {
        final int color = (int) Long.parseLong(s.replace("#", ""), 16);
        final int r = (color >> 16) & 0xFF;
        final int g = (color >> 8) & 0xFF;
        final int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    // layout views
    private CircularImageView profileImage;
    /**
     * txt_welcome_name, txt_available_wb and txt_id_number are found in the navigation header view
     * rather than the activity layout; the bonus and fund labels are written by both WriteValues
     * and WriteValues2, so the reply that arrives last decides the labels they share.
     */
    private TextView txt_welcome_name, txt_available_wb, txt_id_number, txt_total_performance_bonus,
            txt_total_active_bonus, txt_total_leadership_bonus, txt_total_mentor_bonus,
            txt_total_education_fund, txt_total_travel_fund, txt_total_car_fund, txt_total_house_fund,
            txt_welcome_name_header, txt_joining_Date, txt_user_id;

    public static MenuItem menu_icon = null;
    /**
     * Held statically after onCreateOptionsMenu inflates the menu; WriteValues2 writes the member
     * status text and icon into it, so that writer needs the options menu to exist first.
     */
    private static MenuItem menu_status = null;
    /**
     * Menu rows (MenuId, ParentId, MenuName) used to build the drawer; starts as the array held by
     * Splash_Activity and is replaced by the server reply when that array is null or empty.
     */
    private JSONArray HeadingJarray;

    // fonts for graph
    private Typeface mTfRegular;
    /**
     * Light typeface used for axis labels and bar values; it is read by initilizeBarGraphs and
     * every setBarData method, so it has to be created before they run, which onCreate does.
     */
    private Typeface mTfLight;

    //controls for expandable list
    private int lastExpandedPosition = -1;
    private ExpandableListView expListView;
    /**
     * Drawer group titles in display order; the same instance is handed to the adapter, so
     * asynchronous menu loading appends into it in place.
     */
    private ArrayList<String> listDataHeader;
    /**
     * Child titles keyed by group title; two groups with the same title end up sharing one entry,
     * the one put last.
     */
    private HashMap<String, List<String>> listDataChild;

    /**
     * Underline strips under the three tab titles; setSelectedTab paints the chosen one white and
     * the others transparent.
     */
    private View view_income, view_current_joining, view_BV_details;
    private TextView txt_income, txt_current_joining, txt_BV_details;
    /**
     * Content panels for the three tabs; after setSelectedTab with 0, 1 or 2 exactly one of them
     * is visible.
     */
    private LinearLayout lay_income, lay_current_joining, lay_BV_details;
    /**
     * Flip animations loaded in onCreate from the flipin and flipout resources and their reverse
     * variants.
     */
    private Animation animFlipInForeward, animFlipOutForeward,
            animFlipInBackward, animFlipOutBackward;

    /**
     * Binds views and wires listeners only when the stored login flag is true; otherwise it opens
     * Login_Activity with SendToHome and leaves drawer and the other view fields null, so handlers
     * that touch them end in their catch blocks. One try covers the whole setup, so an exception
     * at any step prints its trace and skips every step after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) setSupportActionBar(toolbar);
            AppUtils.setActionbarTitle(getSupportActionBar(), DashBoard_Activity.this);

            if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false) == true) {
                drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                navigationView = (NavigationView) findViewById(R.id.nav_view);
                // Views of the drawer header live in header view 0 of the NavigationView, not in
                // the activity layout, so they must be looked up through hView.
                View hView = navigationView.getHeaderView(0);
                //Profile Drawer Layout...
                txt_welcome_name = (TextView) hView.findViewById(R.id.txt_welcome_name);
                txt_available_wb = (TextView) hView.findViewById(R.id.txt_available_wb);
                txt_id_number = (TextView) hView.findViewById(R.id.txt_id_number);
                profileImage = (CircularImageView) hView.findViewById(R.id.iv_Profile_Pic);
                tv_ok_club_rank = (TextView) hView.findViewById(R.id.tv_ok_club_rank);
                LinearLayout profileLayout = (LinearLayout) hView.findViewById(R.id.LL_Nav);

                txt_welcome_name_header = (TextView) findViewById(R.id.txt_welcome_name_header);
                txt_welcome_name_header = (TextView) findViewById(R.id.txt_welcome_name_header);
                tv_current_bv_self = (TextView) findViewById(R.id.tv_current_bv_self);
                tv_current_bv_team_a = (TextView) findViewById(R.id.tv_current_bv_team_a);
                tv_current_bv_team_b = (TextView) findViewById(R.id.tv_current_bv_team_b);
                tv_ttl_bv_self = (TextView) findViewById(R.id.tv_ttl_bv_self);
                tv_ttl_bv_team_a = (TextView) findViewById(R.id.tv_ttl_bv_team_a);
                tv_ttl_bv_team_b = (TextView) findViewById(R.id.tv_ttl_bv_team_b);
                expListView = (ExpandableListView) findViewById(R.id.left_drawer);

                // syncState aligns the toggle icon with the drawer's current open or closed state;
                // without it the icon may not match until the drawer first moves.
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(DashBoard_Activity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.setDrawerListener(toggle);
                toggle.syncState();

                // Placeholder empty lists; enableExpandableList replaces both with fresh instances
                // before it builds the adapter.
                listDataHeader = new ArrayList<>();
                listDataChild = new HashMap<>();
                // Reads the static menu array kept by Splash_Activity; it may be null here, and
                // enableExpandableList then fetches the menu from the server instead.
                HeadingJarray = Splash_Activity.HeadingJarray;

                //Profile Text views
                txt_total_performance_bonus = (TextView) findViewById(R.id.txt_total_performance_bonus);
                txt_total_active_bonus = (TextView) findViewById(R.id.txt_total_active_bonus);
                txt_total_leadership_bonus = (TextView) findViewById(R.id.txt_total_leadership_bonus);
                txt_total_mentor_bonus = (TextView) findViewById(R.id.txt_total_mentor_bonus);
                txt_total_education_fund = (TextView) findViewById(R.id.txt_total_education_fund);
                txt_total_car_fund = (TextView) findViewById(R.id.txt_total_car_fund);
                txt_total_house_fund = (TextView) findViewById(R.id.txt_total_house_fund);
                txt_joining_Date = (TextView) findViewById(R.id.txt_joining_Date);
                txt_user_id = (TextView) findViewById(R.id.txt_user_id);

                //set animation for left and right
                animFlipInForeward = AnimationUtils.loadAnimation(
                        DashBoard_Activity.this, R.anim.flipin);
                animFlipOutForeward = AnimationUtils.loadAnimation(
                        DashBoard_Activity.this, R.anim.flipout);
                animFlipInBackward = AnimationUtils.loadAnimation(
                        DashBoard_Activity.this, R.anim.flipin_reverse);
                animFlipOutBackward = AnimationUtils.loadAnimation(
                        DashBoard_Activity.this, R.anim.flipout_reverse);

                txt_income = (TextView) findViewById(R.id.txt_income);
                txt_current_joining = (TextView) findViewById(R.id.txt_current_joining);
                txt_BV_details = (TextView) findViewById(R.id.txt_BV_details);
                view_income = findViewById(R.id.view_income);
                view_current_joining = findViewById(R.id.view_current_joining);
                view_BV_details = findViewById(R.id.view_BV_details);
                lay_income = (LinearLayout) findViewById(R.id.lay_income);
                lay_current_joining = (LinearLayout) findViewById(R.id.lay_current_joining);
                lay_BV_details = (LinearLayout) findViewById(R.id.lay_BV_details);

                // Both typefaces are created before initilizeBarGraphs runs further down, because
                // the axes take whatever mTfLight holds at that moment.
                mTfRegular = Typeface.createFromAsset(DashBoard_Activity.this.getAssets(), "OpenSans-Regular.ttf");
                mTfLight = Typeface.createFromAsset(DashBoard_Activity.this.getAssets(), "OpenSans-Light.ttf");
                // set listeners
                txt_user_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                // Tab titles map to indexes 0 for income, 1 for current joining and 2 for BV
                // details in setSelectedTab.
                txt_income.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelectedTab(0);
                    }
                });
                txt_current_joining.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelectedTab(1);
                    }
                });
                txt_BV_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelectedTab(2);
                    }
                });

                final LinearLayout LL_top = (LinearLayout) findViewById(R.id.LL_top);
                LinearLayout LL_top_top = (LinearLayout) findViewById(R.id.LL_top_top);

                final ImageView imageView10 = (ImageView) findViewById(R.id.imageView10);
                // Toggles the LL_top block between visible and gone and swaps the arrow so it
                // points down when collapsed and up when expanded.
                LL_top_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LL_top.getVisibility() == View.VISIBLE) {
                            LL_top.setVisibility(View.GONE);
                            imageView10.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
                        } else {
                            LL_top.setVisibility(View.VISIBLE);
                            imageView10.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));


                        }
                    }
                });

                barChart_income = (BarChart) findViewById(R.id.BarChart);
                barchart1 = (BarChart) findViewById(R.id.BarChart1);
                barchart2 = (BarChart) findViewById(R.id.BarChart2);
                barchart4 = (BarChart) findViewById(R.id.BarChart4);
                barchart5 = (BarChart) findViewById(R.id.BarChart5);

                // barChart_income is assigned above before this call on purpose:
                // initilizeBarGraphs compares its argument with that field to give only the income
                // chart nine x-axis labels instead of three.
                initilizeBarGraphs(barChart_income);
                initilizeBarGraphs(barchart1);
                initilizeBarGraphs(barchart2);
                initilizeBarGraphs(barchart4);
                initilizeBarGraphs(barchart5);
                // Only a user type of DISTRIBUTOR, matched ignoring case, reacts: a logged-in user
                // goes to the profile view, otherwise to login, and the drawer closes. Any other
                // user type leaves the tap without effect.
                profileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String usertype = AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "");
                        if (usertype.equalsIgnoreCase("DISTRIBUTOR")) {
                            if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false) == true){
                                startActivity(new Intent(DashBoard_Activity.this, Profile_View_Activity.class));
                            }else {
                                startActivity(new Intent(DashBoard_Activity.this, Login_Activity.class));
                            }
                            if (drawer.isDrawerOpen(GravityCompat.START)) {
                                drawer.closeDrawer(GravityCompat.START);
                            }
                        }
                    }
                });

                // Opens the picture update screen only for a logged-in DISTRIBUTOR and then closes
                // the drawer; every other case does nothing.
                profileImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String usertype = AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "");
                        if (usertype.equalsIgnoreCase("DISTRIBUTOR")) {
                            if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false) == true){
                                startActivity(new Intent(DashBoard_Activity.this, Profile_Pic_Update_Activity.class));
                                if (drawer.isDrawerOpen(GravityCompat.START)) {
                                    drawer.closeDrawer(GravityCompat.START);
                                }
                            }
                        }
                    }
                });

                // Starts the re-login chain; the dashboard data, the drawer list and the header
                // are filled only after that request succeeds and calls continueapp.
                executeLoginRequest();
            } else {
                // The login screen is started with SendToHome set while this activity is not
                // finished, so it stays below in the back stack.
                startActivity(new Intent(this, Login_Activity.class).putExtra("SendToHome", true));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs after a successful login reply: starts the dashboard request, builds the drawer menu,
     * possibly through its own request, and fills the drawer header, which starts the wallet and
     * possibly the picture request. None of these wait for each other, so their replies can land
     * in any order.
     */
    public void continueapp() {
        executeGetDashBoardDetails();
        enableExpandableList();
        LoadNavigationHeaderItems();
    }

    /**
     * Writes fixed constants: 100, 200 and 300 to each of the four three-bar charts, and 100 to
     * 900 without 500 to the eight bonus labels and the eight-bar income chart.
     */
    public void WriteDummyData() {
        setBarData(barchart1, 100, 200, 300);
        setBarData(barchart2, 100, 200, 300);
        setBarData(barchart4, 100, 200, 300);
        setBarData(barchart5, 100, 200, 300);
        txt_total_performance_bonus.setText("₹ " + Math.round(100));
        txt_total_active_bonus.setText("₹ " + Math.round(200));
        txt_total_leadership_bonus.setText("₹ " + Math.round(300));
        txt_total_mentor_bonus.setText("₹ " + Math.round(400));
        txt_total_education_fund.setText("₹ " + Math.round(600));
        txt_total_travel_fund.setText("₹ " + Math.round(700));
        txt_total_car_fund.setText("₹ " + Math.round(800));
        txt_total_house_fund.setText("₹ " + Math.round(900));
        setBarData(100, 200, 300, 400, 600, 700, 800, 900);
    }

    /**
     * Applies one style to a chart: values drawn above bars, no shadows, description, legend, grid
     * background, right axis or touch interaction, and a left axis pinned at zero.
     */
    private void initilizeBarGraphs(BarChart mChart) {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        // Value labels are drawn only while fewer than 60 entries are visible, far above the at
        // most eight bars these charts get.
        mChart.setMaxVisibleValueCount(60);
        mChart.setDrawGridBackground(false);

        // The x-axis labels come from the project's DayAxisValueFormatter, which is given the
        // chart itself, and the y-axis labels from MyAxisValueFormatter.
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setGranularityEnabled(false);
        // Three labels suit the three-bar charts; the income chart raises this to nine just below.
        xAxis.setLabelCount(3);

        // the income chart shows more labels
        if (mChart == barChart_income) {
            xAxis.setLabelCount(9);
        }
        xAxis.setValueFormatter(xAxisFormatter);

        MyAxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        // Ten y-axis labels, with false letting the library pick rounder steps instead of forcing
        // exactly ten; setSpaceTop adds 10 percent of head room above the tallest bar.
        leftAxis.setLabelCount(10, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(10f);
        // Pins the bottom of the axis at zero instead of fitting it to the smallest value, so bars
        // of different charts start from the same baseline.
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // make it not scrollable
        mChart.setPinchZoom(false);
        // With touch disabled the charts neither scroll nor zoom; the pinch and double-tap
        // settings are switched off as well.
        mChart.setTouchEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setDrawGridBackground(false);
    }

    /**
     * All three titles stay white in every case; only the underline and the visible panel change.
     * For index 1 the current-joining underline turns white, its panel shows and the other two
     * panels are gone. Any index other than 0, 1 or 2 leaves the views as they were.
     */
    private void setSelectedTab(int selectedTab) {
        try {
            if (selectedTab == 0) {
                txt_income.setTextColor(getResources().getColor(android.R.color.white));
                txt_current_joining.setTextColor(getResources().getColor(android.R.color.white));
                txt_BV_details.setTextColor(getResources().getColor(android.R.color.white));
                view_income.setBackgroundColor(getResources().getColor(android.R.color.white));
                view_current_joining.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                view_BV_details.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                lay_income.setVisibility(View.VISIBLE);
                lay_BV_details.setVisibility(View.GONE);
                lay_current_joining.setVisibility(View.GONE);

            } else if (selectedTab == 1) {
                txt_income.setTextColor(getResources().getColor(android.R.color.white));
                txt_current_joining.setTextColor(getResources().getColor(android.R.color.white));
                txt_BV_details.setTextColor(getResources().getColor(android.R.color.white));
                view_income.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                view_current_joining.setBackgroundColor(getResources().getColor(android.R.color.white));
                view_BV_details.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                lay_income.setVisibility(View.GONE);
                lay_current_joining.setVisibility(View.VISIBLE);
                lay_BV_details.setVisibility(View.GONE);

            } else if (selectedTab == 2) {
                txt_income.setTextColor(getResources().getColor(android.R.color.white));
                txt_current_joining.setTextColor(getResources().getColor(android.R.color.white));
                txt_BV_details.setTextColor(getResources().getColor(android.R.color.white));
                view_income.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                view_current_joining.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                view_BV_details.setBackgroundColor(getResources().getColor(android.R.color.white));
                lay_income.setVisibility(View.GONE);
                lay_BV_details.setVisibility(View.VISIBLE);
                lay_current_joining.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An open drawer is closed first; only a back press with the drawer already shut asks whether
     * to exit.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawer.isDrawerOpen(navigationView)) {
                drawer.closeDrawer(navigationView);
            } else {
                showExitDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The dialog can't be dismissed by back or an outside tap, so the user must choose Exit or the
     * cancel button.
     */
    private void showExitDialog() {
        try {
            final Dialog dialog = AppUtils.createDialog(DashBoard_Activity.this, false);
            dialog.setCancelable(false);

            TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_DialogTitle);
            txtTitle.setText(Html.fromHtml("Are you sure!!! Do you want to Exit?"));

            TextView txtSubmit = (TextView) dialog.findViewById(R.id.txt_submit);
            txtSubmit.setText("Exit");
            txtSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // CloseActivity is started as the only activity of a cleared task, which
                    // removes this dashboard and everything below it; the zero transitions skip
                    // the switch animation.
                    Intent intent = new Intent(DashBoard_Activity.this, CloseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            });

            TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_cancel);
            txtCancel.setText(getResources().getString(R.string.txt_signout_no));
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Removes the shared progress dialog in case a request opened it and this activity is
            // destroyed before that request's onPostExecute closes it.
            AppUtils.dismissProgressDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The status item is kept in the static field so the second dashboard reply can write into
        // it, and it is forced into the action bar with its title text.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        menu_status = menu.findItem(R.id.menu_status);
        menu_status.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts like back and then still falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    //region executeGetDashBoardDetails()

    private void executeGetDashBoardDetails() {
        // Requests the main dashboard data for the stored form number. Without a network nothing
        // is sent and no message is shown. onPostExecute closes the progress dialog first, before
        // any parsing, so it also closes when the reply can't be read.
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        AppUtils.showProgressDialog(DashBoard_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        // Stays empty when the call throws, which makes the JSONObject constructor
                        // in onPostExecute fail and show the exception dialog.
                        String response = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<>();
                            nameValuePairs.add(new BasicNameValuePair("FormNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));

                            response = AppUtils.callWebServiceWithMultiParam(DashBoard_Activity.this, nameValuePairs, QueryUtils.methodtoTemp_Dashboard, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showExceptionDialog(DashBoard_Activity.this);
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        AppUtils.dismissProgressDialog();
                        JSONObject jsonObjectResponse;
                        try {
                            jsonObjectResponse = new JSONObject(result);
                            JSONArray jsonArrayDetails=null,jsonArrayDetailsteamdetails=null,jsonArraybvdetails=null,jsonArraycurrentmonthbvdetails=null,jsonArrayteamjoining=null,jsonArrayincome=null, jsonArrayOKClub = null;

                            // optJSONArray returns null for an absent key instead of throwing, so
                            // a reply lacking one section still reaches the Status check.
                            jsonArrayDetailsteamdetails = jsonObjectResponse.optJSONArray("TeamTotalBVDetail");
                            jsonArrayDetails = jsonObjectResponse.optJSONArray("MemberDetails");
                            jsonArraybvdetails= jsonObjectResponse.optJSONArray("FillTotalSelfBVDetails");
                            jsonArraycurrentmonthbvdetails= jsonObjectResponse.optJSONArray("FillTotalCurrentMonthSelfBVDetails");
                            jsonArrayteamjoining = jsonObjectResponse.optJSONArray("FillDownlineTeamDetails");
                            jsonArrayincome = jsonObjectResponse.optJSONArray("IncomeDeails");
                            jsonArrayOKClub = jsonObjectResponse.optJSONArray("OKClubRank");

                            // Status is compared with True ignoring case; any other value shows
                            // the server's Message in an alert and leaves every view untouched.
                            if (jsonObjectResponse.getString("Status").equalsIgnoreCase("True")) {
                                WriteValues(jsonArrayDetailsteamdetails,jsonArrayDetails,jsonArraybvdetails,jsonArraycurrentmonthbvdetails,jsonArrayteamjoining,jsonArrayincome,jsonArrayOKClub);
                            }
                            else {
                                AppUtils.alertDialog(DashBoard_Activity.this, jsonObjectResponse.getString("Message"));
                                if (AppUtils.showLogs)
                                    Log.v(TAG, "executeGetKYCUploadRequest executed...Failed... called");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showExceptionDialog(DashBoard_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(DashBoard_Activity.this);
        }
    }

    /**
     * Same request pattern as executeGetDashBoardDetails, against the second dashboard method.
     * Here getJSONArray requires both Members and PayoutDetail; if either is missing the JSON
     * exception shows the exception dialog before Status is even checked.
     */
    private void executeGetDashBoard2Details() {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        AppUtils.showProgressDialog(DashBoard_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        String response = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<>();
                            nameValuePairs.add(new BasicNameValuePair("FormNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));

                            response = AppUtils.callWebServiceWithMultiParam(DashBoard_Activity.this, nameValuePairs, QueryUtils.methodToGetDashboard2Detail, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        AppUtils.dismissProgressDialog();
                        JSONObject jsonObjectResponse;
                        try {
                            jsonObjectResponse = new JSONObject(result);
                            JSONArray jsonArrayDetails=null,jsonArrayMembers=null;

                            jsonArrayMembers = jsonObjectResponse.getJSONArray("Members");
                            jsonArrayDetails = jsonObjectResponse.getJSONArray("PayoutDetail");

                            if (jsonObjectResponse.getString("Status").equalsIgnoreCase("True")) {
                                WriteValues2(jsonArrayMembers,jsonArrayDetails);
                            }
                            else {
                                AppUtils.alertDialog(DashBoard_Activity.this, jsonObjectResponse.getString("Message"));
                                if (AppUtils.showLogs)
                                    Log.v(TAG, "executeGetKYCUploadRequest executed...Failed... called");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showExceptionDialog(DashBoard_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(DashBoard_Activity.this);
        }
    }

    /**
     * Reads only the first row of each array. Every value starts at zero, so an empty array still
     * redraws its chart with zero-height bars. Numbers come from strings through Float.parseFloat,
     * which throws on non-numeric text; since one try covers the whole body, every step after the
     * failing one is skipped while charts and labels written before it keep their new values.
     */
    private void WriteValues(JSONArray jsonArrayDetailsteamdetails, JSONArray jsonArrayDetails, JSONArray jsonArraybvdetails,JSONArray jsonArraycurrentmonthbvdetails,JSONArray jsonArrayteamjoining,JSONArray jsonArrayincome,JSONArray jsonArrayOKClub) {
        try {

            // The OK Club rank is written first, so it appears even when a later section fails to
            // parse.
            if (jsonArrayOKClub.length() > 0) {
                tv_ok_club_rank.setText("Ok Club Rank:" + jsonArrayOKClub.getJSONObject(0).getString("Designation"));
            }

            float tmpteamA = 0,tmpteamB = 0,tmpCurrentSelfBV = 0,tmpLeg1TotalBV = 0,tmpLeg2TotalBV = 0, tmpTotalSelfBV = 0, leftTotalJoining = 0, rightTotalJoining = 0, totalJoining = 0
                    , tmpleftBV = 0, tmprightBV = 0, totalBV = 0, tempActiveBonus = 0, tempLeadershipBonus = 0, tempMentorBonus = 0, tempCarFund = 0, tempHouseFund = 0, tempEducationFund = 0;

            if (jsonArrayDetailsteamdetails.length() > 0) {

                // The text views get the raw strings and the chart gets the parsed floats, so
                // "1200.50" is shown as written but drawn as 1200.5.
                tmpteamA = Float.parseFloat(jsonArrayDetailsteamdetails.getJSONObject(0).getString("CTeamA"));
                tmpteamB = Float.parseFloat(jsonArrayDetailsteamdetails.getJSONObject(0).getString("CTeamB"));
                tv_current_bv_team_a.setText(jsonArrayDetailsteamdetails.getJSONObject(0).getString("CTeamA"));
                tv_current_bv_team_b.setText(jsonArrayDetailsteamdetails.getJSONObject(0).getString("CTeamB"));

            }

            if (jsonArraycurrentmonthbvdetails.length() > 0) {

                tmpCurrentSelfBV = Float.parseFloat(jsonArraycurrentmonthbvdetails.getJSONObject(0).getString("TotalBV"));
                tv_current_bv_self.setText(jsonArraycurrentmonthbvdetails.getJSONObject(0).getString("TotalBV"));

            }
            // barchart4 gets self, team A and team B at x 2, 4 and 6 for the current month, with
            // zeros for any missing section.
            setBarDataBV(barchart4, tmpCurrentSelfBV, tmpteamA,tmpteamB);

            if (jsonArrayDetailsteamdetails.length() > 0) {

                tmpLeg1TotalBV = Float.parseFloat(jsonArrayDetailsteamdetails.getJSONObject(0).getString("Leg1TotalBV"));
                tmpLeg2TotalBV = Float.parseFloat(jsonArrayDetailsteamdetails.getJSONObject(0).getString("Leg2TotalBV"));
                tv_ttl_bv_team_a.setText(jsonArrayDetailsteamdetails.getJSONObject(0).getString("Leg1TotalBV"));
                tv_ttl_bv_team_b.setText(jsonArrayDetailsteamdetails.getJSONObject(0).getString("Leg2TotalBV"));
            }

            if (jsonArraybvdetails.length() > 0) {

                tmpTotalSelfBV = Float.parseFloat(jsonArraybvdetails.getJSONObject(0).getString("TotalBV"));
                tv_ttl_bv_self.setText(jsonArraybvdetails.getJSONObject(0).getString("TotalBV"));
            }
            // barchart5 repeats that layout with the all-time totals.
            setBarDataBV(barchart5, tmpTotalSelfBV, tmpLeg1TotalBV,tmpLeg2TotalBV);

            if (jsonArrayteamjoining.length() > 0) {

                leftTotalJoining = Float.parseFloat(jsonArrayteamjoining.getJSONObject(0).getString("LeftJoining"));
                rightTotalJoining = Float.parseFloat(jsonArrayteamjoining.getJSONObject(0).getString("RightJoining"));
                totalJoining = Float.parseFloat(jsonArrayteamjoining.getJSONObject(0).getString("TotalJoining"));
            }
            // Left, right and total joining counts all come from the reply; the total is not
            // summed here.
            setBarData(barchart1, leftTotalJoining, rightTotalJoining, totalJoining);

            if (jsonArrayteamjoining.length() > 0) {

                tmpleftBV = Float.parseFloat(jsonArrayteamjoining.getJSONObject(0).getString("LeftBv"));
                tmprightBV = Float.parseFloat(jsonArrayteamjoining.getJSONObject(0).getString("RightBv"));
                // Unlike the joining total, the BV total is computed locally: LeftBv "120.5" and
                // RightBv "80" give a third bar of 200.5.
                totalBV = Float.parseFloat(jsonArrayteamjoining.getJSONObject(0).getString("LeftBv")) + Float.parseFloat(jsonArrayteamjoining.getJSONObject(0).getString("RightBv"));
            }
            setBarData(barchart2, tmpleftBV, tmprightBV, totalBV);

            if (jsonArrayincome.length() > 0) {

                // ConsistencyBonus feeds the mentor-bonus label and LeadershipOverridingBonus the
                // education-fund label; the temporaries are named after the labels, not the keys.
                tempActiveBonus = Float.parseFloat(jsonArrayincome.getJSONObject(0).getString("ActiveBonus"));
                tempLeadershipBonus = Float.parseFloat(jsonArrayincome.getJSONObject(0).getString("LeadershipBonus"));
                tempMentorBonus = Float.parseFloat(jsonArrayincome.getJSONObject(0).getString("ConsistencyBonus"));
                tempCarFund = Float.parseFloat(jsonArrayincome.getJSONObject(0).getString("CarFund"));
                tempHouseFund = Float.parseFloat(jsonArrayincome.getJSONObject(0).getString("HouseFund"));
                tempEducationFund = Float.parseFloat(jsonArrayincome.getJSONObject(0).getString("LeadershipOverridingBonus"));
            }
                // Math.round on a float returns an int, so 1234.5 shows as 1235 and 99.4 as 99
                // after the rupee sign.
                txt_total_active_bonus.setText("₹ " + Math.round(tempActiveBonus));
                txt_total_leadership_bonus.setText("₹ " + Math.round(tempLeadershipBonus));
                txt_total_mentor_bonus.setText("₹ " + Math.round(tempMentorBonus));
                txt_total_car_fund.setText("₹ " + Math.round(tempCarFund));
                txt_total_house_fund.setText("₹ " + Math.round(tempHouseFund));
                txt_total_education_fund.setText("₹ " + Math.round(tempEducationFund));
                // Replaces whatever the income chart held with six bars; if WriteValues2 runs
                // later it replaces them with its eight-bar series.
                setBarDataIncome(tempActiveBonus, tempLeadershipBonus, tempMentorBonus, tempCarFund, tempHouseFund, tempEducationFund);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Member row 0 must exist: its JoiningDt, IdNo and Status fill the joining date, ID and status
     * item, and an empty Members array throws before any payout value is written. Payout values
     * stay at zero when PayoutDetail is empty.
     */
    private void WriteValues2(JSONArray jsonArrayMembers, JSONArray jsonArrayDetails) {
        try {

            txt_joining_Date.setText("Joining Date : "+jsonArrayMembers.getJSONObject(0).getString("JoiningDt"));
            // Overwrites the ID text that LoadNavigationHeaderItems set from preferences with the
            // IdNo from the server.
            txt_user_id.setText("ID : " + jsonArrayMembers.getJSONObject(0).getString("IdNo"));

            float tempPrgincome = 0, tempActiveBonus = 0, tempLeadershipBonus = 0, tempMentorBonus = 0, tempEducationFund = 0, tempTravelFund = 0, tempCarFund = 0, tempHouseFund = 0;

            if (jsonArrayDetails.length() > 0) {

                tempPrgincome = Float.parseFloat(jsonArrayDetails.getJSONObject(0).getString("ProgInc"));
                tempActiveBonus = Float.parseFloat(jsonArrayDetails.getJSONObject(0).getString("ActiveBonus"));
                tempLeadershipBonus = Float.parseFloat(jsonArrayDetails.getJSONObject(0).getString("LeadershipBonus"));
                tempMentorBonus = Float.parseFloat(jsonArrayDetails.getJSONObject(0).getString("ConsistencyBonus"));
                tempEducationFund = Float.parseFloat(jsonArrayDetails.getJSONObject(0).getString("EducationFund"));
                tempTravelFund = Float.parseFloat(jsonArrayDetails.getJSONObject(0).getString("TravelFund"));
                tempCarFund = Float.parseFloat(jsonArrayDetails.getJSONObject(0).getString("CarFund"));
                tempHouseFund = Float.parseFloat(jsonArrayDetails.getJSONObject(0).getString("HouseFund"));
            }
            txt_total_performance_bonus.setText("₹ " + Math.round(tempPrgincome));
            txt_total_active_bonus.setText("₹ " + Math.round(tempActiveBonus));
            txt_total_leadership_bonus.setText("₹ " + Math.round(tempLeadershipBonus));
            txt_total_mentor_bonus.setText("₹ " + Math.round(tempMentorBonus));
            txt_total_education_fund.setText("₹ " + Math.round(tempEducationFund));
            txt_total_travel_fund.setText("₹ " + Math.round(tempTravelFund));
            txt_total_car_fund.setText("₹ " + Math.round(tempCarFund));
            txt_total_house_fund.setText("₹ " + Math.round(tempHouseFund));
            // Eight-bar series in the same order as the labels above, from performance income at x
            // 1 to house fund at x 8.
            setBarData(tempPrgincome, tempActiveBonus, tempLeadershipBonus, tempMentorBonus, tempEducationFund, tempTravelFund, tempCarFund, tempHouseFund);

            // Any Status other than "active", ignoring case, gets the inactive icon, an empty
            // string included.
            menu_status.setTitle(jsonArrayMembers.getJSONObject(0).getString("Status"));
            if (jsonArrayMembers.getJSONObject(0).getString("Status").equalsIgnoreCase("active")) {
                menu_status.setIcon(getResources().getDrawable(R.drawable.ic_icon_active_top));
            } else {
                menu_status.setIcon(getResources().getDrawable(R.drawable.ic_icon_deactive_top));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //endregion

    private void setBarData(float tempPrgincome, float tempActiveBonus, float tempLeadershipBonus, float tempMentorBonus, float tempEducationFund, float tempTravelFund, float tempCarFund, float tempHouseFund) {
        // Bars sit at consecutive x values 1 to 8 with width 1, so they touch. The chart library
        // cycles the class's six-colour array by entry index, so bars 7 and 8 reuse the first two
        // colours.
        ArrayList<BarEntry> values = new ArrayList<>();
        values.add(new BarEntry(1, tempPrgincome));
        values.add(new BarEntry(2, tempActiveBonus));
        values.add(new BarEntry(3, tempLeadershipBonus));
        values.add(new BarEntry(4, tempMentorBonus));
        values.add(new BarEntry(5, tempEducationFund));
        values.add(new BarEntry(6, tempTravelFund));
        values.add(new BarEntry(7, tempCarFund));
        values.add(new BarEntry(8, tempHouseFund));

        // The label is empty because initilizeBarGraphs disables the legend that would show it.
        BarDataSet set1 = new BarDataSet(values, "");
        set1.setDrawIcons(false);
        set1.setColors(MATERIAL_COLORS);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(mTfLight);
        data.setBarWidth(1f);
        // setData replaces the previous data set as a whole; nothing is merged with earlier
        // values.
        barChart_income.setData(data);
        barChart_income.requestFocus();
    }

    /**
     * Six bars with the same styling as the eight-bar version: active, leadership and mentor bonus
     * keep x 2 to 4, while car fund, house fund and the education-fund value take x 5 to 7,
     * leaving x 1 and 8 empty.
     */
    private void setBarDataIncome(float tempActiveBonus, float tempLeadershipBonus, float tempMentorBonus, float tempCarFund, float tempHouseFund, float tempEducationFund) {
        ArrayList<BarEntry> values = new ArrayList<>();
        values.add(new BarEntry(2, tempActiveBonus));
        values.add(new BarEntry(3, tempLeadershipBonus));
        values.add(new BarEntry(4, tempMentorBonus));
        values.add(new BarEntry(5, tempCarFund));
        values.add(new BarEntry(6, tempHouseFund));
        values.add(new BarEntry(7, tempEducationFund));

        BarDataSet set1 = new BarDataSet(values, "");
        set1.setDrawIcons(false);
        set1.setColors(MATERIAL_COLORS);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(mTfLight);
        data.setBarWidth(1f);
        barChart_income.setData(data);
        barChart_income.requestFocus();
    }

    /**
     * Entries at x 2, 4 and 6 with width 1 leave one empty unit between bars. Colours come from
     * the library's ColorTemplate.MATERIAL_COLORS, not from this class's array of the same name,
     * so these charts differ in colour from the income chart. Values are drawn above each bar.
     */
    private void setBarData(BarChart charttoset, float leftValue, float rightValue, float totalValue) {
        ArrayList<BarEntry> values = new ArrayList<>();
        values.add(new BarEntry(2, leftValue));
        values.add(new BarEntry(4, rightValue));
        values.add(new BarEntry(6, totalValue));
        BarDataSet set1 = new BarDataSet(values, "");
        set1.setDrawIcons(false);
        set1.setColors(ColorTemplate.MATERIAL_COLORS);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(mTfLight);
        data.setBarWidth(1f);
        charttoset.setData(data);
        charttoset.requestFocus();
    }

    /**
     * Same layout as the three-bar setBarData, but setDrawValues(false) hides the numbers over the
     * bars; the exact figures are shown in the BV text views.
     */
    private void setBarDataBV(BarChart charttoset, float selfValue, float teamAValue, float teamBValue) {
        ArrayList<BarEntry> values = new ArrayList<>();
        values.add(new BarEntry(2, selfValue));
        values.add(new BarEntry(4, teamAValue));
        values.add(new BarEntry(6, teamBValue));
        BarDataSet set1 = new BarDataSet(values, "");
        set1.setDrawIcons(false);
        set1.setColors(ColorTemplate.MATERIAL_COLORS);
        set1.setDrawValues(false);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(mTfLight);
        data.setBarWidth(1f);
        charttoset.setData(data);
        charttoset.requestFocus();
    }


    //region Expandable list call
    // This method is used to load and set expandable list
    private void enableExpandableList() {
        // Fresh containers are created and the adapter is built on them right away, even while
        // empty. With rows in HeadingJarray they are filled synchronously; otherwise
        // executeTogetDrawerMenuItems fills these same instances later and notifies the adapter,
        // so these fields must not be reassigned before that reply arrives. A false login flag
        // leaves the drawer empty.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
            if (HeadingJarray != null && HeadingJarray.length() > 0)
                prepareListDataDistributor(listDataHeader, listDataChild, HeadingJarray);
            else
                executeTogetDrawerMenuItems();
        }

        ExpandableListAdapter listAdapter = new ExpandableListAdapter(DashBoard_Activity.this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Headers are matched by trimmed, case-insensitive text; the dashboard entry uses
                // a string resource and the others use literals, and a header matching none of
                // them only expands or collapses.
                String headingName = listDataHeader.get(groupPosition);
                if (headingName.trim().equalsIgnoreCase(getResources().getString(R.string.dashboard))) {
                    // Starts a new dashboard on top of this one rather than reusing it.
                    startActivity(new Intent(DashBoard_Activity.this, DashBoard_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
                } else if (headingName.trim().equalsIgnoreCase("Logout")) {
                    // Logout leaves the drawer open and hands the sign-out confirmation to
                    // AppUtils.
                    AppUtils.showDialogSignOut(DashBoard_Activity.this);
                } else if (headingName.trim().equalsIgnoreCase("New Joining")) {
                    startActivity(new Intent(DashBoard_Activity.this, Register_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
                } else if (headingName.trim().equalsIgnoreCase("View All Products")) {
                    startActivity(new Intent(DashBoard_Activity.this, Product_list_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
                } else if (headingName.trim().equalsIgnoreCase("Business Plan")) {
                    startActivity(new Intent(DashBoard_Activity.this, Business_Plan_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
                }
                // Returning false lets the list apply its normal expand or collapse after the
                // action.
                return false;
            }
        });

        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: expanding group 5 while group 2 is open collapses
                // 2 and records 5; with -1 nothing is collapsed.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Finds the child through its group title, so groups sharing a title both show the
                // child list put last for that title.
                String curItem = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                if (curItem.trim().equalsIgnoreCase(getResources().getString(R.string.view_profile))) {
                    startActivity(new Intent(DashBoard_Activity.this, Profile_View_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase(getResources().getString(R.string.change_password))) {
                    startActivity(new Intent(DashBoard_Activity.this, Change_Password_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase(getResources().getString(R.string.new_joining))) {
                    startActivity(new Intent(DashBoard_Activity.this, Register_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase(getResources().getString(R.string.upload_kyc))) {
                    startActivity(new Intent(DashBoard_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "Update"));
                } else if (curItem.trim().equalsIgnoreCase(getResources().getString(R.string.generation_structure))) {
                    startActivity(new Intent(DashBoard_Activity.this, Sponsor_genealogy_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase(getResources().getString(R.string.sponsor_downline))) {
                    startActivity(new Intent(DashBoard_Activity.this, Sponsor_team_details_Activity.class).putExtra("Action", "Sponsor"));
                } else if (curItem.trim().equalsIgnoreCase(getResources().getString(R.string.bv_detail_report))) {
                    startActivity(new Intent(DashBoard_Activity.this, Direct_team_details_Activity.class).putExtra("Action", "Direct"));
                } else if (curItem.trim().equalsIgnoreCase(getResources().getString(R.string.welcome_letter))) {
                    startActivity(new Intent(DashBoard_Activity.this, WelcomeLetter_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase(getResources().getString(R.string.purchase_reports))) {
                    startActivity(new Intent(DashBoard_Activity.this, Repurchase_BV_Detail.class));
                } else if (curItem.trim().equalsIgnoreCase("Team Repurchase BV Summary")) {
                    startActivity(new Intent(DashBoard_Activity.this, Repurchase_BV_Summary_Team_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase(getResources().getString(R.string.wallet_detail))) {
                    startActivity(new Intent(DashBoard_Activity.this, Wallet_Transaction_Report_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase("Wallet Request Report")) {
                    startActivity(new Intent(DashBoard_Activity.this, Wallet_Request_Status_Report_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase("Request For Wallet Amount")) {
                    startActivity(new Intent(DashBoard_Activity.this, Wallet_Request_Amount_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive))) {
                    startActivity(new Intent(DashBoard_Activity.this, Monthly_Incentive_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive_detail_report))) {
                    startActivity(new Intent(DashBoard_Activity.this, Monthly_Incentive_Detail_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase("Update Profile")) {
                    startActivity(new Intent(DashBoard_Activity.this, Profile_Update_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase("OK Club Team Detail")) {
                    startActivity(new Intent(DashBoard_Activity.this, OK_Club_team_details_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase("View KYC Documents")) {
                    startActivity(new Intent(DashBoard_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "View"));
                } else if (curItem.trim().equalsIgnoreCase("Flagship Bonus Detailed Report")) {
                    startActivity(new Intent(DashBoard_Activity.this, FlagshipBonusReportActivity.class));
                } else if (curItem.trim().equalsIgnoreCase("TDS Detail Report")) {
                    startActivity(new Intent(DashBoard_Activity.this, TDS_detail_report_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase("Repurchase Bill Summary")) {
                    startActivity(new Intent(DashBoard_Activity.this, Repurchase_Bill_Summary.class));
                } else if (curItem.trim().equalsIgnoreCase("Register Enquiry/Complaint")) {
                    startActivity(new Intent(DashBoard_Activity.this, Register_Complaint_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase("View Open/Pending Queries")) {
                    startActivity(new Intent(DashBoard_Activity.this, ViewPendingQueries_Activity.class).putExtra("HEADING", "Open"));
                } else if (curItem.trim().equalsIgnoreCase("View Closed Queries")) {
                    startActivity(new Intent(DashBoard_Activity.this, ViewPendingQueries_Activity.class).putExtra("HEADING", "Closed"));
                } else if (curItem.trim().equalsIgnoreCase("Business Plan")) {
                    startActivity(new Intent(DashBoard_Activity.this, Business_Plan_Activity.class));
                } else if (curItem.trim().equalsIgnoreCase("Product Handbook")) {
                    startActivity(new Intent(DashBoard_Activity.this, Product_Plan_Activity.class));
                }

                // The drawer closes after every child tap, whether or not any screen was matched.
                if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
                // Returning false leaves the default child handling in place.
                return false;
            }
        });
    }

    // This method is used to set dynamic values in navigation drawer
    private void LoadNavigationHeaderItems() {
        // Resets the header to a guest state first: ID and wallet hidden and the name "Guest".
        // With the login flag set it then shows the stored first name and ID with a default
        // avatar, and starts the wallet request, which reveals the wallet line only on success.
        txt_id_number.setText("");
        txt_id_number.setVisibility(View.GONE);
        txt_available_wb.setText("");
        txt_available_wb.setVisibility(View.GONE);

        // Empty listeners make both labels consume taps without any action.
        txt_welcome_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        txt_available_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        txt_welcome_name.setText("Guest");
        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
            // capitalizeFully lower-cases each word and then upper-cases its first letter, so "rAJ
            // KUMAR" becomes "Raj Kumar"; a missing name gives an empty string and the header
            // reads "Welcome, ".
            String welcomeText = WordUtils.capitalizeFully(AppController.getSpUserInfo().getString(SPUtils.USER_FIRST_NAME, ""));

            txt_welcome_name.setText(welcomeText);
            txt_welcome_name_header.setText("Welcome, " + welcomeText);
            txt_user_id.setText("ID : " + AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, ""));

            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_user);
            // The default icon is set first so an image is shown while the picture request is
            // pending.
            profileImage.setImageBitmap(icon);

            String idNumber = AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "");
            txt_id_number.setText(idNumber);
            txt_id_number.setVisibility(View.VISIBLE);

            executeWalletBalanceRequest();

            // After its first download the picture string is kept in user preferences; only an
            // empty value triggers a network request, and later runs decode the kept string
            // instead of asking the server.
            String profile_pic_byte_code = AppController.getSpUserInfo().getString(SPUtils.USER_profile_pic_byte_code, "");
            if (profile_pic_byte_code.equalsIgnoreCase("")) {
                executeGetProfilePicture();
            } else {
                profileImage.setImageBitmap(AppUtils.getBitmapFromString(profile_pic_byte_code));
            }
        }
    }

    // this method is used to get the profile picture
    private void executeGetProfilePicture() {
        // Fetches the profile picture, image type "PP", for the stored ID number without a
        // progress dialog. On a True status with a non-empty PhotoProof it stores that string with
        // a synchronous commit and shows the decoded bitmap; an empty PhotoProof leaves the
        // default icon. An empty or malformed reply shows the exception dialog.
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        String response = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<>();
                            nameValuePairs.add(new BasicNameValuePair("IDNo", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            nameValuePairs.add(new BasicNameValuePair("ImageType", "PP"));
                            response = AppUtils.callWebServiceWithMultiParam(DashBoard_Activity.this, nameValuePairs, QueryUtils.methodGetImages, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        JSONObject jsonObjectResponse;
                        try {
                            jsonObjectResponse = new JSONObject(result);
                            // Data is read before the Status check, so a reply without Data goes
                            // to the exception dialog whatever its Status.
                            JSONArray jsonArrayProfileImage = jsonObjectResponse.getJSONArray("Data");

                            if (jsonObjectResponse.getString("Status").equalsIgnoreCase("True")) {
                                if (!jsonArrayProfileImage.getJSONObject(0).getString("PhotoProof").equals("")) {
                                    AppController.getSpUserInfo().edit().putString(SPUtils.USER_profile_pic_byte_code, jsonArrayProfileImage.getJSONObject(0).getString("PhotoProof")).commit();
                                    profileImage.setImageBitmap(AppUtils.getBitmapFromString(jsonArrayProfileImage.getJSONObject(0).getString("PhotoProof")));
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showExceptionDialog(DashBoard_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(DashBoard_Activity.this);
        }
    }

    // this method is used to get the wallet balance
    private void executeWalletBalanceRequest() {
        // Shows the wallet line only when Status is True and Message equals "Successfully.!"
        // ignoring case; any other reply, or any exception, leaves it hidden with nothing shown to
        // the user. The balance string is displayed as sent, after a rupee sign.
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        String response = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<>();
                            nameValuePairs.add(new BasicNameValuePair("Formno", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                            response = AppUtils.callWebServiceWithMultiParam(DashBoard_Activity.this, nameValuePairs, QueryUtils.methodToGetWalletBalance, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        JSONObject jsonObjectResponse;
                        try {
                            jsonObjectResponse = new JSONObject(result);
                            // Data is required here too; without it the exception is only printed.
                            JSONArray jsonArrayWalletBalance = jsonObjectResponse.getJSONArray("Data");

                            if (jsonObjectResponse.getString("Status").equalsIgnoreCase("True")) {
                                if (jsonObjectResponse.getString("Message").equalsIgnoreCase("Successfully.!")) {

                                    String wb = "Wallet Balance : " + "₹ " + jsonArrayWalletBalance.getJSONObject(0).getString("WBalance");
                                    txt_available_wb.setText(wb);
                                    txt_available_wb.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // this method is used to initialize the values for heading and child
    private void prepareListDataDistributor(List<String> listDataHeader, Map<String, List<String>> listDataChild, JSONArray jsonArray) {

        // Builds a two-level menu from flat rows. The first pass keeps top-level rows (ParentId 0)
        // with their array positions; the second collects, for each top row, every row whose
        // ParentId equals its MenuId, in array order. Rows (1, 0, Reports), (5, 1, Wallet), (2, 0,
        // Profile) as (MenuId, ParentId, MenuName) give headers Reports and Profile, with Wallet
        // under Reports and nothing under Profile. Rows whose parent is not top-level appear
        // nowhere.
        ArrayList<String> emptyChildList = new ArrayList<>();
        try {
            ArrayList<String> parentList = new ArrayList<>();
            ArrayList<Integer> parentIndexes = new ArrayList<>();
            // getInt throws when a row lacks ParentId or holds a non-numeric value, which stops
            // the build at that row.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getInt("ParentId") == 0) {
                    parentList.add(jsonArray.getJSONObject(i).getString("MenuName"));
                    parentIndexes.add(i);
                }
            }

            // A parent with no matching children still becomes a group, with an empty child list.
            for (int i = 0; i < parentList.size(); i++) {
                List<String> childItemList = new ArrayList<>();
                for (int j = 0; j < jsonArray.length(); j++)
                    if (jsonArray.getJSONObject(parentIndexes.get(i)).getInt("MenuId") == jsonArray.getJSONObject(j).getInt("ParentId"))
                        childItemList.add(AppUtils.CapsFirstLetterString(jsonArray.getJSONObject(j).getString("MenuName")));

                listDataHeader.add(AppUtils.CapsFirstLetterString(parentList.get(i)));
                // get(i) returns the header just added only because the list was empty on entry;
                // both callers pass lists created empty in enableExpandableList.
                listDataChild.put(listDataHeader.get(i), childItemList);
            }

            // Two fixed groups follow the server groups and share one empty child list, so adding
            // to that list would show the item under both. An exception in either pass skips them
            // and leaves the lists partially filled.
            listDataHeader.add("View All Products");
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), emptyChildList);

            listDataHeader.add("Logout");
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), emptyChildList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void executeTogetDrawerMenuItems() {
        // Fetches the menu rows with an empty parameter list. On a True status it stores them in
        // HeadingJarray, appends the groups into the lists the adapter already holds and calls
        // notifyDataSetChanged so the drawer redraws; any other status leaves the drawer empty.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                AppUtils.showProgressDialog(DashBoard_Activity.this);
            }

            @Override
            protected String doInBackground(Void... params) {
                // Raises the priority of the pool thread that runs this request.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                String response = "";
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    response = AppUtils.callWebServiceWithMultiParam(DashBoard_Activity.this, nameValuePairs, QueryUtils.methodtoGetDrawerMenuItems, TAG);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                JSONObject jsonObjectResponse;
                try {
                    // The dialog is dismissed before parsing so it also closes when the reply is
                    // not valid JSON.
                    AppUtils.dismissProgressDialog();
                    jsonObjectResponse = new JSONObject(result);
                    if (jsonObjectResponse.getString("Status").equalsIgnoreCase("True")) {
                        HeadingJarray = jsonObjectResponse.getJSONArray("Data");
                        prepareListDataDistributor(listDataHeader, listDataChild, HeadingJarray);
                        ((ExpandableListAdapter) expListView.getExpandableListAdapter()).notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    //endregion

    //region Login request to authenticate
    private void executeLoginRequest() {
        // Re-authenticates with the user ID and password kept in preferences, as user type "D".
        // Only a True status continues to continueapp. Any other status clears both preference
        // stores, which drops the login flag, and replaces the whole task with Login_Activity
        // before finishing this one. Without a network nothing is requested and the dashboard
        // stays unfilled; an empty or malformed reply shows the exception dialog without logging
        // the user out.
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(DashBoard_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        String response = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<>();
                            nameValuePairs.add(new BasicNameValuePair("UserID", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            nameValuePairs.add(new BasicNameValuePair("Password", AppController.getSpUserInfo().getString(SPUtils.USER_PASSWORD, "")));
                            nameValuePairs.add(new BasicNameValuePair("UserType", "D"));
                            response = AppUtils.callWebServiceWithMultiParam(DashBoard_Activity.this, nameValuePairs, QueryUtils.methodMemberLoginOnPortal, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject jsonObjectResponse = new JSONObject(result);
                            if (jsonObjectResponse.getString("Status").equalsIgnoreCase("True")) {
                                continueapp();
                            } else {
                                Toast.makeText(DashBoard_Activity.this, "Please Login to continue..", Toast.LENGTH_SHORT).show();
                                // commit clears both stores synchronously, before the login screen
                                // is started.
                                AppController.getSpUserInfo().edit().clear().commit();
                                AppController.getSpIsLogin().edit().clear().commit();
                                Intent intent = new Intent(DashBoard_Activity.this, Login_Activity.class);
                                // CLEAR_TASK with NEW_TASK removes every activity of the task, so
                                // back from the login screen can't return to this dashboard.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("SendToHome", true);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showExceptionDialog(DashBoard_Activity.this);
                        }

                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(DashBoard_Activity.this);
        }
    }
    //endregion

}
