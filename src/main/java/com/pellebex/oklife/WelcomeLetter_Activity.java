/*
 * Shows a member's welcome-letter details (ID, name, address, city, pincode, joining date, sponsor
 * ID) fetched from a web service, alongside the shared navigation drawer. onCreate picks the form
 * number, starts the details request, then builds the drawer header and the expandable menu, whose
 * click listeners open the other screens. Each server call runs in an AsyncTask on the thread
 * pool, and its result is parsed as JSON back on the UI thread. The menu lists and
 * lastExpandedPosition are fields shared by the builder, the async menu fetch and the listeners.
 */
package com.pellebex.oklife;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.json.JSONObject;

public class WelcomeLetter_Activity extends AppCompatActivity {
    /**
     * Passed to every web-service call in this activity as its tag argument.
     */
    private String TAG = "WelcomeLetter_Activity";
    /**
     * Stays hidden until setDetails has filled every field, so a failed or empty response never
     * shows a half-filled letter.
     */
    private LinearLayout layout_info;
    private TextView txt_id, txt_name, txt_address, txt_city, txt_pincode, txt_joiningDate, txt_sponsorId;
    /**
     * Form number of the member whose letter is shown, sent as "FormNo" in the details request.
     */
    private String Form_number;

    private DrawerLayout drawer;
    private NavigationView navigationView;
    private ExpandableListView expListView;
    private TextView txt_welcome_name, txt_available_wb, txt_id_number;
    private CircularImageView profileImage;
    private ArrayList<String> listDataHeader;
    /**
     * Child rows keyed by header text, so each header's text is also its lookup key in the
     * child-click listener.
     */
    private HashMap<String, List<String>> listDataChild;
    /**
     * Menu entries with MenuId, ParentId and MenuName fields; it comes from Splash_Activity, or
     * from the server when that copy is null or empty.
     */
    private JSONArray HeadingJarray;
    /**
     * Index of the currently expanded drawer group, or -1 when none has been expanded yet.
     */
    private int lastExpandedPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_letter);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            WelcomeLetter_Activity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppUtils.setActionbarTitle(getSupportActionBar(), WelcomeLetter_Activity.this);

            // Any extras at all select the intent path; the stored form number is used only when
            // the intent carries no extras.
            if (getIntent().getExtras() != null) {
                Form_number = getIntent().getStringExtra("Form Number");
            } else {
                Form_number = AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "");
            }
            txt_id = (TextView) findViewById(R.id.txt_id);
            txt_name = (TextView) findViewById(R.id.txt_name);
            txt_address = (TextView) findViewById(R.id.txt_address);
            txt_city = (TextView) findViewById(R.id.txt_city);
            txt_pincode = (TextView) findViewById(R.id.txt_pincode);
            txt_joiningDate = (TextView) findViewById(R.id.txt_joiningDate);
            txt_sponsorId = (TextView) findViewById(R.id.txt_sponsorId);
            layout_info = (LinearLayout) findViewById(R.id.layout_info);
            // Hidden before the request starts, so stale layout values never show while it is in
            // flight.
            layout_info.setVisibility(View.GONE);
            // executeToGetWelcomeUserInfo checks the network again itself; this outer check exists
            // so the offline case gets an alert instead of a silent no-op.
            if (AppUtils.isNetworkAvailable(WelcomeLetter_Activity.this))
                executeToGetWelcomeUserInfo();
            else
                AppUtils.alertDialog(WelcomeLetter_Activity.this, getResources().getString(R.string.txt_networkAlert));

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            navigationView = (NavigationView) findViewById(R.id.nav_view);

            View headerView = navigationView.getHeaderView(0);
            txt_welcome_name = (TextView) headerView.findViewById(R.id.txt_welcome_name);
            txt_available_wb = (TextView) headerView.findViewById(R.id.txt_available_wb);
            txt_id_number = (TextView) headerView.findViewById(R.id.txt_id_number);
            profileImage = (CircularImageView) headerView.findViewById(R.id.iv_Profile_Pic);
            LinearLayout ll_header = (LinearLayout) headerView.findViewById(R.id.LL_Nav);
            expListView = (ExpandableListView) findViewById(R.id.left_drawer);

            // The toggle links the toolbar's home button to the drawer; syncState sets its icon to
            // match the drawer's current open or closed state.
            final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(WelcomeLetter_Activity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            listDataHeader = new ArrayList<String>();
            listDataChild = new HashMap<String, List<String>>();
            // Must be assigned before enableExpandableList, which decides from this value whether
            // to build the menu now or fetch it.
            HeadingJarray = Splash_Activity.HeadingJarray;
            ll_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only users of type DISTRIBUTOR react to a header tap; for any other type the
                    // tap does nothing and the drawer stays open.
                    if (AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "").equalsIgnoreCase("DISTRIBUTOR")) {
                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false))
                            startActivity(new Intent(WelcomeLetter_Activity.this, Profile_View_Activity.class));
                        else
                            startActivity(new Intent(WelcomeLetter_Activity.this, Login_Activity.class));
                        // The drawer is closed for both the profile and the login destination.
                        if (drawer.isDrawerOpen(GravityCompat.START))
                            drawer.closeDrawer(GravityCompat.START);
                    }
                }
            });

            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the header tap, a logged-out distributor gets no response here; the
                    // drawer closes only when the update screen is started.
                    if (AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "").equalsIgnoreCase("DISTRIBUTOR"))
                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                            startActivity(new Intent(WelcomeLetter_Activity.this, Profile_Pic_Update_Activity.class));
                            if (drawer.isDrawerOpen(GravityCompat.START))
                                drawer.closeDrawer(GravityCompat.START);
                        }
                }
            });
            // Both calls need the views found above; any exception thrown earlier in this block
            // skips them and shows the exception dialog instead.
            enableExpandableList();
            LoadNavigationHeaderItems();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(WelcomeLetter_Activity.this);
        }
    }

    private void executeToGetWelcomeUserInfo() {
        try {
            if (AppUtils.isNetworkAvailable(WelcomeLetter_Activity.this)) {
                new AsyncTask<Void, Void, String>() {
                    // The progress dialog is shown on the UI thread before the request and is
                    // dismissed first thing in onPostExecute.
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(WelcomeLetter_Activity.this);
                    }

                    protected String doInBackground(Void... params) {
                        // Stays empty if the call throws, so onPostExecute then fails to parse it
                        // and shows the exception dialog.
                        String response = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                            nameValuePairs.add(new BasicNameValuePair("FormNo", Form_number));
                            response = AppUtils.callWebServiceWithMultiParam(WelcomeLetter_Activity.this, nameValuePairs, QueryUtils.methodWelcomeLetter, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return response;
                    }

                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();
                            // For example, an empty response makes this constructor throw, and the
                            // catch below reports it.
                            JSONObject mainJsonObj = new JSONObject(result);
                            // "Data" is read before "Status" is checked, so a reply lacking "Data"
                            // reaches the exception dialog even when its status is not "True".
                            JSONArray dataJsonArray = mainJsonObj.getJSONArray("Data");
                            // The status comparison ignores case, so "true" and "TRUE" also count
                            // as success; success with an empty array shows the server's Message
                            // instead of the letter.
                            if (mainJsonObj.getString("Status").equalsIgnoreCase("True")) {
                                if (dataJsonArray.length() != 0) {
                                    setDetails(dataJsonArray);
                                } else
                                    AppUtils.alertDialog(WelcomeLetter_Activity.this, mainJsonObj.getString("Message"));
                            } else
                                AppUtils.alertDialog(WelcomeLetter_Activity.this, mainJsonObj.getString("Message"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showExceptionDialog(WelcomeLetter_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(WelcomeLetter_Activity.this);
        }
    }

    private void setDetails(JSONArray dataJsonArray) {
        try {
            // Only the first record of "Data" is shown, and any others are ignored.
            txt_id.setText(dataJsonArray.getJSONObject(0).getString("IDNo"));
            // capitalizeFully lowercases each word and then capitalizes its first letter, so "MAIN
            // ROAD" becomes "Main Road"; ID, pincode and sponsor ID are shown exactly as sent.
            txt_name.setText(WordUtils.capitalizeFully(dataJsonArray.getJSONObject(0).getString("MemFirstName")));
            txt_city.setText(WordUtils.capitalizeFully(dataJsonArray.getJSONObject(0).getString("City")));
            txt_address.setText(WordUtils.capitalizeFully(dataJsonArray.getJSONObject(0).getString("Address1")));
            txt_pincode.setText(dataJsonArray.getJSONObject(0).getString("Pincode"));
            txt_joiningDate.setText(AppUtils.getDateFromAPIDate(dataJsonArray.getJSONObject(0).getString("DOJ")));
            txt_sponsorId.setText(dataJsonArray.getJSONObject(0).getString("RefId"));
            // Reached only when every getString above succeeded; a missing key throws first and
            // leaves the section hidden.
            layout_info.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(WelcomeLetter_Activity.this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                // After finish the call still falls through to super, and its result is returned
                // for every item.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(WelcomeLetter_Activity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A request still running when the activity closes could otherwise leave its progress
            // dialog open.
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(WelcomeLetter_Activity.this);
        }
        // System.gc only asks the runtime to collect; it does not force a collection.
        System.gc();
    }

    private void enableExpandableList() {
        // Fresh lists replace the ones created in onCreate, so each header is added at the index
        // its children are later looked up by.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        // A logged-out user gets empty lists, and so a drawer with no groups.
        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
            // With a cached menu the lists are filled before the adapter is built; otherwise the
            // adapter starts empty and the async fetch fills these same list objects later.
            if (HeadingJarray != null && HeadingJarray.length() > 0)
                prepareListDataDistributor(listDataHeader, listDataChild, HeadingJarray);
            else
                executeTogetDrawerMenuItems();
        }
        ExpandableListAdapter listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                String heading = listDataHeader.get(groupPosition);
                // Headings are trimmed and compared ignoring case, so "  logout" still matches
                // "Logout"; headings that match none of these do nothing here.
                if (heading.trim().equalsIgnoreCase(getResources().getString(R.string.dashboard))) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, DashBoard_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START))
                        drawer.closeDrawer(GravityCompat.START);
                } else if (heading.trim().equalsIgnoreCase("Logout")) {
                    AppUtils.showDialogSignOut(WelcomeLetter_Activity.this);
                } else if (heading.trim().equalsIgnoreCase("New Joining")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Register_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START))
                        drawer.closeDrawer(GravityCompat.START);
                } else if (heading.trim().equalsIgnoreCase("View All Products")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Product_list_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START))
                        drawer.closeDrawer(GravityCompat.START);
                } else if (heading.trim().equalsIgnoreCase("Business Plan")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Business_Plan_Activity.class));
                    if (drawer.isDrawerOpen(GravityCompat.START))
                        drawer.closeDrawer(GravityCompat.START);
                }


                // Returning false leaves the default handling in place, so a group with children
                // still expands or collapses on the same tap.
                return false;
            }
        });
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: expanding group 4 while group 2 is open collapses
                // 2 and records 4, while re-expanding the recorded group collapses nothing.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children are looked up by the header's text, not by position, via the map built
                // in prepareListDataDistributor.
                String selectedChild = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                if (selectedChild.trim().equalsIgnoreCase(getResources().getString(R.string.view_profile))) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Profile_View_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase(getResources().getString(R.string.change_password))) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Change_Password_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase(getResources().getString(R.string.new_joining))) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Register_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase(getResources().getString(R.string.upload_kyc))) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "Update"));
                } else if (selectedChild.trim().equalsIgnoreCase(getResources().getString(R.string.generation_structure))) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Sponsor_genealogy_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase(getResources().getString(R.string.sponsor_downline))) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Sponsor_team_details_Activity.class).putExtra("Action", "Sponsor"));
                } else if (selectedChild.trim().equalsIgnoreCase(getResources().getString(R.string.bv_detail_report))) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Direct_team_details_Activity.class).putExtra("Action", "Direct"));
                } else if (selectedChild.trim().equalsIgnoreCase(getResources().getString(R.string.welcome_letter))) {
                    // Starts a fresh copy of this activity with no extras, so that copy shows the
                    // logged-in user's own stored form number.
                    startActivity(new Intent(WelcomeLetter_Activity.this, WelcomeLetter_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase(getResources().getString(R.string.purchase_reports))) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Repurchase_BV_Detail.class));
                } else if (selectedChild.trim().equalsIgnoreCase("Team Repurchase BV Summary")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Repurchase_BV_Summary_Team_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase(getResources().getString(R.string.wallet_detail))) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Wallet_Transaction_Report_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase("Wallet Request Report")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Wallet_Request_Status_Report_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase("Request For Wallet Amount")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Wallet_Request_Amount_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive))) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Monthly_Incentive_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase(getResources().getString(R.string.monthly_incentive_detail_report))) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Monthly_Incentive_Detail_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase("Update Profile")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Profile_Update_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase("OK Club Team Detail")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, OK_Club_team_details_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase("View KYC Documents")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, KYCUploadDocument_Activity.class).putExtra("HEADING", "View"));
                } else if (selectedChild.trim().equalsIgnoreCase("Flagship Bonus Detailed Report")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, FlagshipBonusReportActivity.class));
                } else if (selectedChild.trim().equalsIgnoreCase("TDS Detail Report")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, TDS_detail_report_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase("Repurchase Bill Summary")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Repurchase_Bill_Summary.class));
                } else if (selectedChild.trim().equalsIgnoreCase("Register Enquiry/Complaint")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, Register_Complaint_Activity.class));
                } else if (selectedChild.trim().equalsIgnoreCase("View Open/Pending Queries")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, ViewPendingQueries_Activity.class).putExtra("HEADING", "Open"));
                } else if (selectedChild.trim().equalsIgnoreCase("View Closed Queries")) {
                    startActivity(new Intent(WelcomeLetter_Activity.this, ViewPendingQueries_Activity.class).putExtra("HEADING", "Closed"));
                }
                // The drawer is closed after every child tap, including taps on rows that match no
                // entry.
                if (drawer.isDrawerOpen(GravityCompat.START))
                    drawer.closeDrawer(GravityCompat.START);
                return false;
            }
        });
    }

    private void LoadNavigationHeaderItems() {
        // Starts from the guest state with ID and wallet rows hidden; only the logged-in branch
        // below fills and reveals them.
        txt_id_number.setText("");
        txt_id_number.setVisibility(View.GONE);
        txt_available_wb.setText("");
        txt_available_wb.setVisibility(View.GONE);
        txt_welcome_name.setText("Guest");

        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
            String first_name = WordUtils.capitalizeFully(AppController.getSpUserInfo().getString(SPUtils.USER_FIRST_NAME, ""));
            txt_welcome_name.setText(first_name);
            // The default icon is set first and stays visible if no stored or fetched picture
            // replaces it.
            Bitmap defaultPic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_user);
            profileImage.setImageBitmap(defaultPic);
            String IDNo = AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "");
            txt_id_number.setText(IDNo);
            txt_id_number.setVisibility(View.VISIBLE);
            // The wallet request and the picture request run independently on the pool and update
            // different header views.
            executeWalletBalanceRequest();
            String encoded_pic = AppController.getSpUserInfo().getString(SPUtils.USER_profile_pic_byte_code, "");
            // An empty stored string means no picture has been cached yet, so it is fetched;
            // otherwise the stored string is decoded by AppUtils.getBitmapFromString without a
            // network call.
            if (encoded_pic.equalsIgnoreCase(""))
                executeGetProfilePicture();
            else
                profileImage.setImageBitmap(AppUtils.getBitmapFromString(encoded_pic));
        }
    }

    private void executeWalletBalanceRequest() {
        try {
            if (AppUtils.isNetworkAvailable(WelcomeLetter_Activity.this)) {
                new AsyncTask<Void, Void, String>() {
                    protected String doInBackground(Void... params) {
                        String response = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                            // Always uses the logged-in user's stored form number, not
                            // Form_number, even when this screen was opened for another member.
                            nameValuePairs.add(new BasicNameValuePair("Formno", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                            response = AppUtils.callWebServiceWithMultiParam(WelcomeLetter_Activity.this, nameValuePairs, QueryUtils.methodToGetWalletBalance, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return response;
                    }

                    // Any failure here is only printed; the balance row simply stays hidden.
                    protected void onPostExecute(String result) {
                        try {
                            JSONObject mainJsonObj = new JSONObject(result);
                            JSONArray dataJsonArray = mainJsonObj.getJSONArray("Data");
                            if (mainJsonObj.getString("Status").equalsIgnoreCase("True")) {
                                // Besides a "True" status, the message must equal "Successfully.!"
                                // ignoring case, or the balance is not shown.
                                if (mainJsonObj.getString("Message").equalsIgnoreCase("Successfully.!")) {
                                    // For example, a WBalance of "250.00" gives "Wallet Balance :
                                    // ", the currency sign and "250.00"; only the first Data entry
                                    // is read.
                                    String walletBalance = "Wallet Balance : \u20B9 " + dataJsonArray.getJSONObject(0).getString("WBalance");
                                    txt_available_wb.setText(walletBalance);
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

    /**
     * The caller passes empty lists, which keeps header index j equal to the index used to key its
     * children.
     */
    private void prepareListDataDistributor(List<String> listDataHeader, Map<String, List<String>> listDataChild, JSONArray jsonArray) {
        List<String> emptyChildList = new ArrayList<String>();
        try {
            ArrayList<String> parentList = new ArrayList<>();
            ArrayList<Integer> parentIndexes = new ArrayList<>();
            // First pass: entries with ParentId 0 become headers, in array order, with their array
            // positions saved. For example, {1, 0, "Reports"}, {5, 1, "wallet detail"} and {2, 0,
            // "Dashboard"} give the headers Reports and Dashboard, and Reports gets one child.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getInt("ParentId") == 0) {
                    parentList.add(jsonArray.getJSONObject(i).getString("MenuName"));
                    parentIndexes.add(i);
                }
            }
            // Each header scans the whole array, so the work grows as headers times entries.
            for (int j = 0; j < parentList.size(); j++) {
                List<String> childList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // This inner pass gathers every entry whose "ParentId" equals the "MenuId" of
                    // the j-th header's own entry into that header's child list.
                    if (jsonArray.getJSONObject(parentIndexes.get(j)).getInt("MenuId") == jsonArray.getJSONObject(i).getInt("ParentId"))
                        childList.add(AppUtils.CapsFirstLetterString(jsonArray.getJSONObject(i).getString("MenuName")));
                }
                listDataHeader.add(AppUtils.CapsFirstLetterString(parentList.get(j)));
                // Two headers with the same capitalized text share one key, and the later put
                // replaces the earlier one's children.
                listDataChild.put(listDataHeader.get(j), childList);
            }
            // These two fixed groups are always appended after the server's menu; both map to the
            // same shared empty list.
            listDataHeader.add("Business Plan");
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), emptyChildList);
            listDataHeader.add("Logout");
            listDataChild.put(listDataHeader.get(listDataHeader.size() - 1), emptyChildList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs only when no cached menu is available. It sends no parameters, and on a non-success
     * status nothing is added, so the drawer shows no groups.
     */
    private void executeTogetDrawerMenuItems() {
        new AsyncTask<Void, Void, String>() {
            protected void onPreExecute() {
                AppUtils.showProgressDialog(WelcomeLetter_Activity.this);
            }

            protected String doInBackground(Void... params) {
                // Raises the priority of the pool thread that runs this request.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                String response = "";
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    response = AppUtils.callWebServiceWithMultiParam(WelcomeLetter_Activity.this, nameValuePairs, QueryUtils.methodtoGetDrawerMenuItems, TAG);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return response;
            }

            protected void onPostExecute(String result) {
                try {
                    // Dismissed before parsing, so the dialog closes even when the reply cannot be
                    // parsed.
                    AppUtils.dismissProgressDialog();
                    JSONObject mainJsonObj = new JSONObject(result);
                    if (mainJsonObj.getString("Status").equalsIgnoreCase("True")) {
                        // The fetched menu is stored in the field and added to the same lists the
                        // adapter was built on. The adapter was created before this response
                        // arrived, so it is told that its data changed.
                        HeadingJarray = mainJsonObj.getJSONArray("Data");
                        prepareListDataDistributor(listDataHeader, listDataChild, HeadingJarray);
                        ((ExpandableListAdapter) expListView.getExpandableListAdapter()).notifyDataSetChanged();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reached only from LoadNavigationHeaderItems when no picture string is stored for the
     * logged-in user.
     */
    private void executeGetProfilePicture() {
        try {
            if (AppUtils.isNetworkAvailable(WelcomeLetter_Activity.this)) {
                new AsyncTask<Void, Void, String>() {
                    protected String doInBackground(Void... params) {
                        String response = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                            nameValuePairs.add(new BasicNameValuePair("IDNo", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            // Asks for the image of type "PP" belonging to the stored ID number.
                            nameValuePairs.add(new BasicNameValuePair("ImageType", "PP"));
                            response = AppUtils.callWebServiceWithMultiParam(WelcomeLetter_Activity.this, nameValuePairs, QueryUtils.methodGetImages, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return response;
                    }

                    protected void onPostExecute(String result) {
                        try {
                            JSONObject mainJsonObj = new JSONObject(result);
                            JSONArray dataJsonArray = mainJsonObj.getJSONArray("Data");
                            if (mainJsonObj.getString("Status").equalsIgnoreCase("True")) {
                                // An empty PhotoProof leaves the default icon and stores nothing,
                                // so the next load of the header fetches it again.
                                if (!dataJsonArray.getJSONObject(0).getString("PhotoProof").equals("")) {
                                    // commit writes the preference synchronously, so the string is
                                    // stored before the bitmap is shown, and later header loads
                                    // take it from the preferences.
                                    AppController.getSpUserInfo().edit().putString(SPUtils.USER_profile_pic_byte_code, dataJsonArray.getJSONObject(0).getString("PhotoProof")).commit();
                                    profileImage.setImageBitmap(AppUtils.getBitmapFromString(dataJsonArray.getJSONObject(0).getString("PhotoProof")));
                                }
                            }
                        } catch (Exception ex) {
                            // Unlike the wallet request, a failure here also shows the exception
                            // dialog.
                            ex.printStackTrace();
                            AppUtils.showExceptionDialog(WelcomeLetter_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(WelcomeLetter_Activity.this);
        }
    }

}
