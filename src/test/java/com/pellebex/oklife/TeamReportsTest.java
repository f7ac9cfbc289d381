/*
 * Tests the team report screens reached from the dashboard drawer, each against the stub service.
 * openFromDrawer stores a login, starts the app, clicks the named drawer entry and returns the
 * screen that opens. rows waits for the report panel and flattens its table, and click and
 * pickDate drive a screen's buttons and date dialogs before the table is read again. Expected
 * texts and counts are those the stub service returns for each login.
 */
package com.pellebex.oklife;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class TeamReportsTest {
    /**
     * One test calls this rule's after() partway through to stand for the service being down.
     */
    @Rule
    public final TestSupport.StubServerRule server = new TestSupport.StubServerRule();

    /** Splash -> dashboard with the stored login, then the drawer entry; returns the screen it opens. */
    static <T extends Activity> T openFromDrawer(String formNo, String id, String name, String password, String entry) {
        TestSupport.storeLogin(formNo, id, name, password);
        DashBoard_Activity dashboard = TestSupport.startApp();
        ExpandableListView drawer = dashboard.findViewById(R.id.left_drawer);
        // The drawer's groups come from the menu the app loads, so matching before more than two
        // groups exist would find no entry.
        TestSupport.waitUntil(() -> drawer.getExpandableListAdapter() != null && drawer.getExpandableListAdapter().getGroupCount() > 2);
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        // Every group and child is searched, and each match is expanded and clicked; if no entry
        // matches, nothing is clicked.
        for (int group = 0; group < menu.getGroupCount(); group++)
            for (int child = 0; child < menu.getChildrenCount(group); child++)
                if (menu.getChild(group, child).equals(entry)) {
                    drawer.expandGroup(group);
                    // performItemClick takes the child's flat position in the list, which is why
                    // the group is expanded first and the packed child position is converted.
                    drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
                }
        return TestSupport.next(dashboard);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the table, then returns its data rows, each as "cell|cell|...". */
    static List<String> rows(Activity activity, int shownId) {
        // shownId is the panel the screen reveals once data has arrived, so the table is read only
        // after that.
        TestSupport.waitUntil(() -> activity.findViewById(shownId).getVisibility() == View.VISIBLE);
        TableLayout table = activity.findViewById(R.id.displayLinear);
        List<String> rows = new ArrayList<>();
        // Rows are read from child 2 onward at every second index, and the children in between are
        // skipped; for 44 records the loop reads children 2, 4, …, 88.
        for (int i = 2; i < table.getChildCount(); i += 2) {
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++)
                if (row.getChildAt(c) instanceof TextView)
                    cells.add(((TextView) row.getChildAt(c)).getText().toString());
            rows.add(String.join("|", cells));
        }
        return rows;
    }

    static List<String> click(Activity activity, int buttonId, int shownId) {
        activity.findViewById(buttonId).performClick();
        return rows(activity, shownId);
    }

    /** Opens the date picker of that field and sets the date as the user would. */
    static void pickDate(Activity activity, int fieldId, int year, int month, int day) {
        activity.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in Calendar, so Calendar.MARCH gives March.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close, so the field is updated before the next step reads it.
        TestSupport.waitUntil(() -> !picker.isShowing());
    }

    @Test
    public void sponsorDownlineShowsEveryGenerationPagesBy25AndOpensTheGenealogy() {
        Sponsor_team_details_Activity screen = openFromDrawer("1", "OK1001", "Rajesh Kumar", "pass123", "Sponsor Downline");
        List<String> rows = rows(screen, R.id.ll_showData);
        assertEquals("Sponsor Downline", text(screen, R.id.txt_heading));
        // The first page holds 25 of the 44 downline records; loading more shows all 44, so index
        // 34 is the 35th row and index 43 the last.
        assertEquals("(Showing 25 of 44 records)", text(screen, R.id.txt_count));
        assertEquals("1|OK1002|Sunita Sharma|25 Jan 2025|28/01/2025|OK1001|OK1001|Left|500", rows.get(0));
        assertEquals(25, rows.size());

        rows = click(screen, R.id.btn_load_more, R.id.ll_showData);
        assertEquals("(Showing 44 of 44 records)", text(screen, R.id.txt_count));
        assertEquals("2|OK1020|Swati Bhatt|22 Oct 2025|25/10/2025|OK1010|OK1010|Left|500", rows.get(34));
        assertEquals("3|OK1045|Sachin More|01 Nov 2026|04/11/2026|OK1022|OK1022|Right|100", rows.get(43));

        // Proceed reruns the query from the first page, so the count drops back to 25.
        click(screen, R.id.btn_proceed, R.id.ll_showData);
        assertEquals("(Showing 25 of 44 records)", text(screen, R.id.txt_count));

        TableLayout table = screen.findViewById(R.id.displayLinear);
        ViewGroup firstRow = (ViewGroup) table.getChildAt(2);
        ((ViewGroup) firstRow.getChildAt(firstRow.getChildCount() - 1)).getChildAt(0).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Spo_Team_Sponsor_genealogy_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("OK1002", started.getStringExtra("member_id"));
    }

    @Test
    public void directMembersAreOnlyThoseTheUserSponsored() {
        Direct_team_details_Activity screen = openFromDrawer("1", "OK1001", "Rajesh Kumar", "pass123", "Direct Member Detail");
        List<String> rows = rows(screen, R.id.ll_showData);
        assertEquals("Direct Members Detail", text(screen, R.id.txt_heading));
        // The list is 25 records first, then the remaining 9 after loading more, so index 33 is
        // the last of the 34.
        assertEquals("(Showing 25 of 34 records)", text(screen, R.id.txt_count));
        assertEquals("1|OK1002|Sunita Sharma|25 Jan 2025|28/01/2025|OK1001", rows.get(0));

        rows = click(screen, R.id.btn_load_more, R.id.ll_showData);
        assertEquals("(Showing 34 of 34 records)", text(screen, R.id.txt_count));
        assertEquals("1|OK1039|Dinesh Rathore|03 Aug 2026|06/08/2026|OK1001", rows.get(33));
    }

    @Test
    public void joiningDateFilterNarrowsTheDownlineAndALaterDateIsRefused() {
        Sponsor_team_details_Activity screen = openFromDrawer("1", "OK1001", "Rajesh Kumar", "pass123", "Sponsor Downline");
        rows(screen, R.id.ll_showData);
        // Ticking the joining box shows the from and to date fields.
        screen.findViewById(R.id.cb_joining).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_joining).getVisibility());

        pickDate(screen, R.id.txt_from_joining, 2026, Calendar.JANUARY, 1);
        // Picking the from date also fills the to date with the same day.
        assertEquals("01 Jan 2026", text(screen, R.id.txt_to_joining));
        pickDate(screen, R.id.txt_to_joining, 2026, Calendar.MARCH, 31);
        List<String> rows = click(screen, R.id.btn_proceed, R.id.ll_showData);
        // Proceed with 1 Jan to 31 Mar 2026 narrows the 44 records to 6.
        assertEquals("(Showing 6 of 6 records)", text(screen, R.id.txt_count));
        assertEquals("1|OK1025|Ajay Thakur|05 Jan 2026|08/01/2026|OK1001|OK1012|Right|200", rows.get(0));
        assertEquals("1|OK1030|Geeta Bansal|21 Mar 2026|24/03/2026|OK1001|OK1015|Left|100", rows.get(5));

        // a picker that lets a later date through: refused, the field keeps its date
        screen.findViewById(R.id.txt_to_joining).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Calling the dialog's listener directly skips any limit set on the picker widget, so the
        // screen's own check against today is what refuses the date; tomorrow comes from the
        // clock, so the test holds on any run date.
        shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback()
                .onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("Selected Date Can't be After today", TestSupport.alertMessage());
        assertEquals("31 Mar 2026", text(screen, R.id.txt_to_joining));
    }

    @Test
    public void okClubTeamLoadsTheFirstSessionAndThePickersChangeTheQuery() {
        OK_Club_team_details_Activity screen = openFromDrawer("1", "OK1001", "Rajesh Kumar", "pass123", "OK Club Team Detail");
        List<String> rows = rows(screen, R.id.ll_showData);
        // The month starts at the first session the service lists, Nov 2026, and the status starts
        // at All.
        assertEquals("Nov 2026", text(screen, R.id.txt_month));
        assertEquals("All", text(screen, R.id.txt_id_status));
        assertEquals("(Showing 6 records)", text(screen, R.id.txt_count));
        assertEquals("1|OK1002|Sunita Sharma|Silver|05/11/2026|Nagpur|Maharashtra", rows.get(0));
        assertEquals("1|OK1009|Suresh Patil|Silver|14/11/2026|Mumbai|Maharashtra", rows.get(2));
        assertEquals("2|OK1012|Pooja Iyer|Platinum|22/11/2026|Jaipur|Rajasthan", rows.get(5));

        screen.findViewById(R.id.txt_month).performClick();
        // Item 1 is the second choice in each list, Oct 2026 for the month and Silver for the
        // status; with the left side also chosen, the query returns one record.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        screen.findViewById(R.id.txt_id_status).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        screen.findViewById(R.id.rb_left).performClick();
        rows = click(screen, R.id.btn_proceed, R.id.ll_showData);
        assertEquals("Oct 2026", text(screen, R.id.txt_month));
        assertEquals("Silver", text(screen, R.id.txt_id_status));
        assertEquals("(Showing 1 records)", text(screen, R.id.txt_count));
        assertEquals("1|OK1005|Vikram Singh|Silver|11/10/2026|Ahmedabad|Gujarat", rows.get(0));
    }

    @Test
    public void okClubTeamWithNoAchieversShowsTheServiceMessage() {
        // Member OK1045 has no achievers in the stub data, so the service's message is shown and
        // the data panel stays hidden.
        OK_Club_team_details_Activity screen = openFromDrawer("45", "OK1045", "Sachin More", "pass45", "OK Club Team Detail");
        assertEquals("No Record Found", TestSupport.alertMessage());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_showData).getVisibility());
    }

    @Test
    public void okClubTeamOpenedWhileTheServiceIsDownSaysSo() {
        OK_Club_team_details_Activity screen = openFromDrawer("1", "OK1001", "Rajesh Kumar", "pass123", "OK Club Team Detail");
        // The first load is awaited before the service goes down, so only the rebuilt screen's
        // request meets the outage.
        rows(screen, R.id.ll_showData);
        server.after();
        // A new screen built from the same intent makes a new request, which now fails.
        Robolectric.buildActivity(OK_Club_team_details_Activity.class, screen.getIntent()).setup();
        assertEquals("Something went wrong. Please try again later.", TestSupport.alertMessage());
    }
}
