/*
 * Robolectric tests that start the app with a stored login against a stub server rule and check
 * the dashboard: its figures and bar chart, tab switching, drawer header and entries, logout and
 * exit dialogs, and what happens when the service rejects the stored password. Most tests go
 * through openDashboard, which polls until the loaded values are shown. The last two tests open
 * each drawer screen directly and check that the drawer menu is grouped correctly whatever order
 * its items arrive in, and whether they arrive before or after the screen opened.
 */
package com.pellebex.oklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.QueryUtils;
import com.pellebex.oklife.Utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {
    @Rule
    public final TestSupport.StubServerRule server = new TestSupport.StubServerRule();

    /** From Splash_Activity with the stored login of the main seed member, until the figures are shown. */
    private DashBoard_Activity openDashboard() {
        // Storing the login before startApp makes the app start already logged in; the
        // rejected-login test stores a different password instead.
        TestSupport.storeLogin("1", "OK1001", "Rajesh Kumar", "pass123");
        DashBoard_Activity dashboard = TestSupport.startApp();
        TextView walletBalance = dashboard.findViewById(R.id.txt_available_wb);
        // Polls until both the self BV total and the wallet balance are non-empty, so the caller's
        // assertions never read text that is still loading.
        TestSupport.waitUntil(() -> text(dashboard, R.id.tv_ttl_bv_self).length() > 0 && walletBalance.getText().length() > 0);
        return dashboard;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFiguresTheServiceComputesAndSwitchesTabs() {
        DashBoard_Activity dashboard = openDashboard();
        assertEquals("Welcome, Rajesh Kumar", text(dashboard, R.id.txt_welcome_name_header));
        assertEquals("ID : OK1001", text(dashboard, R.id.txt_user_id));
        // Current BV for self and teams A and B, then the totals, as the dashboard shows the
        // stub's numbers.
        assertEquals("200", text(dashboard, R.id.tv_current_bv_self));
        assertEquals("200", text(dashboard, R.id.tv_current_bv_team_a));
        assertEquals("150", text(dashboard, R.id.tv_current_bv_team_b));
        assertEquals("650", text(dashboard, R.id.tv_ttl_bv_self));
        assertEquals("420", text(dashboard, R.id.tv_ttl_bv_team_a));
        assertEquals("365", text(dashboard, R.id.tv_ttl_bv_team_b));
        // The first data set of the first bar chart, whose first three bars must carry 29, 15 and
        // 44 in that order.
        IBarDataSet joining = ((BarChart) dashboard.findViewById(R.id.BarChart1)).getData().getDataSets().get(0);
        assertEquals(29f, joining.getEntryForIndex(0).getY(), 0);
        assertEquals(15f, joining.getEntryForIndex(1).getY(), 0);
        assertEquals(44f, joining.getEntryForIndex(2).getY(), 0);
        // Each bonus and fund amount is shown as a whole number after a fixed prefix and a space.
        assertEquals("\u20b9 250", text(dashboard, R.id.txt_total_active_bonus));
        assertEquals("\u20b9 375", text(dashboard, R.id.txt_total_leadership_bonus));
        assertEquals("\u20b9 100", text(dashboard, R.id.txt_total_mentor_bonus));
        assertEquals("\u20b9 120", text(dashboard, R.id.txt_total_car_fund));
        assertEquals("\u20b9 80", text(dashboard, R.id.txt_total_house_fund));
        assertEquals("\u20b9 110", text(dashboard, R.id.txt_total_education_fund));
        assertEquals("Ok Club Rank:Gold", text(dashboard, R.id.tv_ok_club_rank));

        // The income tab is visible first, and each tab click must show its own layout and hide
        // the one visible before.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.lay_income).getVisibility());
        dashboard.findViewById(R.id.txt_current_joining).performClick();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.lay_current_joining).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.lay_income).getVisibility());
        dashboard.findViewById(R.id.txt_BV_details).performClick();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.lay_BV_details).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.lay_current_joining).getVisibility());
    }

    @Test
    public void drawerHeaderShowsTheMemberAndOpensTheProfileScreens() {
        DashBoard_Activity dashboard = openDashboard();
        assertEquals("Rajesh Kumar", text(dashboard, R.id.txt_welcome_name));
        assertEquals("OK1001", text(dashboard, R.id.txt_id_number));
        // This is the same view openDashboard polled, so its text is already final here.
        assertEquals("Wallet Balance : \u20b9 4250", text(dashboard, R.id.txt_available_wb));
        dashboard.findViewById(R.id.LL_Nav).performClick();
        // getNextStartedActivity removes the recorded intent it returns, so each click is checked
        // against the start it caused.
        assertEquals(Profile_View_Activity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.iv_Profile_Pic).performClick();
        assertEquals(Profile_Pic_Update_Activity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyDrawerEntryOpensItsScreen() {
        DashBoard_Activity dashboard = openDashboard();
        // Keyed by visible label because two KYC entries and two query entries share a screen, so
        // screens alone could not tell the entries apart.
        Map<String, Class<?>> expected = new HashMap<>();
        expected.put("Dashboard", DashBoard_Activity.class);
        expected.put("View Profile", Profile_View_Activity.class);
        expected.put("Update Profile", Profile_Update_Activity.class);
        expected.put("Change Password", Change_Password_Activity.class);
        expected.put("Upload KYC", KYCUploadDocument_Activity.class);
        expected.put("View KYC Documents", KYCUploadDocument_Activity.class);
        expected.put("New Joining", Register_Activity.class);
        expected.put("Generation Structure", Sponsor_genealogy_Activity.class);
        expected.put("Sponsor Downline", Sponsor_team_details_Activity.class);
        expected.put("Direct Member Detail", Direct_team_details_Activity.class);
        expected.put("OK Club Team Detail", OK_Club_team_details_Activity.class);
        expected.put("Welcome Letter", WelcomeLetter_Activity.class);
        expected.put("Repurchase BV Detail", Repurchase_BV_Detail.class);
        expected.put("Team Repurchase BV Summary", Repurchase_BV_Summary_Team_Activity.class);
        expected.put("Repurchase Bill Summary", Repurchase_Bill_Summary.class);
        expected.put("Wallet Transaction Report", Wallet_Transaction_Report_Activity.class);
        expected.put("Wallet Request Report", Wallet_Request_Status_Report_Activity.class);
        expected.put("Request For Wallet Amount", Wallet_Request_Amount_Activity.class);
        expected.put("Monthly Incentive", Monthly_Incentive_Activity.class);
        expected.put("Monthly Incentive Detail Report", Monthly_Incentive_Detail_Activity.class);
        expected.put("Flagship Bonus Detailed Report", FlagshipBonusReportActivity.class);
        expected.put("TDS Detail Report", TDS_detail_report_Activity.class);
        expected.put("Register Enquiry/Complaint", Register_Complaint_Activity.class);
        expected.put("View Open/Pending Queries", ViewPendingQueries_Activity.class);
        expected.put("View Closed Queries", ViewPendingQueries_Activity.class);
        expected.put("Business Plan", Business_Plan_Activity.class);
        expected.put("Product Handbook", Product_Plan_Activity.class);
        expected.put("View All Products", Product_list_Activity.class);

        ExpandableListView drawer = dashboard.findViewById(R.id.left_drawer);
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        int opened = 0;
        // Headings without children are clicked directly, and headings with children are expanded
        // first because a child has a flat list position only while its group is open.
        for (int group = 0; group < menu.getGroupCount(); group++) {
            String name = (String) menu.getGroup(group);
            if (menu.getChildrenCount(group) == 0) {
                // Logout opens a confirmation dialog rather than a screen, so it is left to the
                // logout test.
                if (name.equals("Logout")) continue;
                // A label missing from the map yields null here, which makes clickOpens fail on
                // screen.getName().
                opened += clickOpens(dashboard, drawer, ExpandableListView.getPackedPositionForGroup(group), expected.get(name));
            } else {
                drawer.expandGroup(group);
                for (int child = 0; child < menu.getChildrenCount(group); child++)
                    opened += clickOpens(dashboard, drawer, ExpandableListView.getPackedPositionForChild(group, child),
                            expected.get((String) menu.getChild(group, child)));
            }
        }
        // Since an unmapped label already fails, equal counts mean the drawer has as many
        // clickable entries, apart from Logout, as the map has labels.
        assertEquals(expected.size(), opened);
    }

    private static int clickOpens(Activity activity, ExpandableListView drawer, long packedPosition, Class<?> screen) {
        // The click goes by flat position with a null view and id 0, so the drawer's own click
        // handling decides what is started.
        drawer.performItemClick(null, drawer.getFlatListPosition(packedPosition), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // each screen opens without a crash
        Robolectric.buildActivity(screen.asSubclass(Activity.class), started).setup();
        return 1;
    }

    @Test
    public void logoutAsksThenClearsTheLoginAndShowsLogin() {
        DashBoard_Activity dashboard = openDashboard();
        ExpandableListView drawer = dashboard.findViewById(R.id.left_drawer);
        // Logout is taken to be the drawer's last heading.
        int logout = drawer.getExpandableListAdapter().getGroupCount() - 1;
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(logout)), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // txt_submit confirms the dialog, and after it both the login flag and the stored form
        // number must be cleared.
        dialog.findViewById(R.id.txt_submit).performClick();
        assertFalse(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
        assertEquals("", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, ""));
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void backAsksToExitAndExitEndsTheAppThroughCloseActivity() {
        DashBoard_Activity dashboard = openDashboard();
        dashboard.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exit dialog reuses the same confirm view id, so its label shows which dialog is
        // open.
        assertEquals("Exit", ((TextView) dialog.findViewById(R.id.txt_submit)).getText().toString());
        dialog.findViewById(R.id.txt_submit).performClick();
        // The exit button must start CloseActivity, and that activity must already be finishing.
        CloseActivity close = TestSupport.next(dashboard);
        assertTrue(close.isFinishing());
    }

    @Test
    public void aStoredLoginTheServiceRejectsEndsOnLogin() {
        // Only the stored password differs from openDashboard's login, so landing on login,
        // clearing the flag and setting SendToHome must come from the service's rejection.
        TestSupport.storeLogin("1", "OK1001", "Rajesh Kumar", "changed");
        DashBoard_Activity dashboard = TestSupport.startApp();
        Login_Activity login = TestSupport.next(dashboard);
        assertEquals("Please Login to continue..", ShadowToast.getTextOfLatestToast());
        assertTrue(login.getIntent().getBooleanExtra("SendToHome", false));
        assertFalse(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
    }

    /**
     * These screens each build the drawer themselves, and each is opened directly without the
     * splash screen.
     */
    private static final Class<?>[] DRAWER_SCREENS = {DashBoard_Activity.class, Sponsor_team_details_Activity.class,
            Direct_team_details_Activity.class, Monthly_Incentive_Activity.class, Monthly_Incentive_Detail_Activity.class,
            Wallet_Transaction_Report_Activity.class, Wallet_Request_Status_Report_Activity.class, WelcomeLetter_Activity.class};

    /** Opens the screen with the main member's stored login and the menu the splash screen left (null: none). */
    private static ExpandableListView drawerOf(Class<?> screen, JSONArray menuLeftBySplash) {
        TestSupport.storeLogin("1", "OK1001", "Rajesh Kumar", "pass123");
        // HeadingJarray is static, so setting it before start stands for a menu the splash screen
        // already fetched.
        Splash_Activity.HeadingJarray = menuLeftBySplash;
        // Direct_team_details_Activity gets the Action "Direct" and every other screen gets
        // "Sponsor".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Action", screen == Direct_team_details_Activity.class ? "Direct" : "Sponsor");
        ExpandableListView drawer = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get().findViewById(R.id.left_drawer);
        // More than two groups means the service's menu has arrived, since each screen adds only
        // two headings of its own.
        TestSupport.waitUntil(() -> drawer.getExpandableListAdapter() != null && drawer.getExpandableListAdapter().getGroupCount() > 2);
        return drawer;
    }

    @Test
    public void everyDrawerPutsEachEntryUnderItsHeadingWhateverTheMenuOrder() throws Exception {
        // Fetches the menu with the same call the app uses, answered by the stub service.
        JSONArray menu = new JSONObject(AppUtils.callWebServiceWithMultiParam(RuntimeEnvironment.getApplication(), new ArrayList<>(),
                QueryUtils.methodtoGetDrawerMenuItems, "test")).getJSONArray("Data");
        JSONArray childrenFirst = new JSONArray();
        // The reversed copy puts the last items first, and every drawer must still place each
        // entry under its own heading.
        for (int i = menu.length() - 1; i >= 0; i--) childrenFirst.put(menu.get(i));
        for (Class<?> screen : DRAWER_SCREENS) {
            ExpandableListAdapter drawer = drawerOf(screen, childrenFirst).getExpandableListAdapter();
            List<String> wallet = new ArrayList<>();
            for (int group = 0; group < drawer.getGroupCount(); group++)
                for (int child = 0; drawer.getGroup(group).equals("Wallet") && child < drawer.getChildrenCount(group); child++)
                    wallet.add((String) drawer.getChild(group, child));
            // The screen name in the message identifies the failing drawer, and the wallet entries
            // must appear in exactly this order.
            assertEquals(screen.getSimpleName(), Arrays.asList("Request For Wallet Amount", "Wallet Request Report", "Wallet Transaction Report"), wallet);
        }
    }

    @Test
    public void everyDrawerShowsAMenuThatArrivesAfterTheScreenOpened() {
        for (Class<?> screen : DRAWER_SCREENS) {
            ExpandableListView drawer = drawerOf(screen, null);
            // once the screen's requests are done: the service's 10 headings and the screen's own 2, each once
            TestSupport.waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(screen.getSimpleName(), 12, drawer.getExpandableListAdapter().getGroupCount());
            // getCount counts visible flat rows, so matching the group count also shows that no
            // group is expanded.
            assertEquals(screen.getSimpleName(), 12, drawer.getCount());
        }
    }
}
