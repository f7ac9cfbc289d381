/*
 * Robolectric tests of the wallet ledger, wallet request report and welcome letter screens against
 * the stub server that StubServerRule starts around each test. Each test opens a screen as a seed
 * member, lets TestSupport.waitUntil idle the main looper until the results show, and compares the
 * shown texts, joined with "|", against the seed data.
 */
package com.pellebex.oklife;

import static com.pellebex.oklife.TeamReportsTest.click;
import static com.pellebex.oklife.TeamReportsTest.openFromDrawer;
import static com.pellebex.oklife.TeamReportsTest.pickDate;
import static com.pellebex.oklife.TeamReportsTest.rows;
import static com.pellebex.oklife.TeamReportsTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class WalletAndLetterTest {
    @Rule
    public final TestSupport.StubServerRule server = new TestSupport.StubServerRule();

    @Test
    public void walletLedgerShowsNewestFirstWithTheBalanceAndLoadsMore() {
        Wallet_Transaction_Report_Activity screen = openFromDrawer("1", "OK1001", "Rajesh Kumar", "pass123", "Wallet Transaction Report");
        List<String> rows = rows(screen, R.id.ll_showData);
        // The rows arriving does not by itself mean the balance label is filled, so the test waits
        // for that text too.
        TestSupport.waitUntil(() -> text(screen, R.id.txt_WB).length() > 0);
        assertEquals("(Available Wallet Balance \u20b9 4250 )", text(screen, R.id.txt_WB));
        // The first page holds 25 entries, newest date first: 13/11/2026 comes before 21/10/2026,
        // with a minus sign on the debit and a plus sign on the credit.
        assertEquals(25, rows.size());
        assertEquals("13/11/2026|\u20b9 -590|Product Purchase\nFrom Wallet", rows.get(0));
        assertEquals("21/10/2026|\u20b9 +580|Wallet Amount Request\nApproved", rows.get(1));

        TableLayout table = screen.findViewById(R.id.displayLinear);
        screen.findViewById(R.id.btn_load_more).performClick();
        // Load More counts as done once the table reaches 2 + 2 * 30 = 62 children, the count the
        // test expects for 30 rows; index 29, dated 15/01/2025, is then the last row.
        TestSupport.waitUntil(() -> table.getChildCount() == 2 + 2 * 30);
        assertEquals("15/01/2025|\u20b9 +300|Wallet Amount Request\nApproved", rows(screen, R.id.ll_showData).get(29));
    }

    @Test
    public void walletLedgerRangeWithoutRowsShowsTheServiceMessage() {
        Wallet_Transaction_Report_Activity screen = openFromDrawer("1", "OK1001", "Rajesh Kumar", "pass123", "Wallet Transaction Report");
        // The first page is awaited first, so the alert checked below comes from the filtered
        // request and not from the initial load.
        rows(screen, R.id.ll_showData);
        pickDate(screen, R.id.txt_from_date, 2025, Calendar.JANUARY, 1);
        pickDate(screen, R.id.txt_to_date, 2025, Calendar.JANUARY, 10);
        screen.findViewById(R.id.btn_proceed).performClick();
        // No entry falls between 1 and 10 January 2025, so the service answers with its "No Record
        // Found" message, which the screen shows in an alert while hiding the list.
        assertEquals("No Record Found", TestSupport.alertMessage());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_showData).getVisibility());
    }

    @Test
    public void walletRequestsShowStatusAndRemarksAndFilterByDate() {
        Wallet_Request_Status_Report_Activity screen = openFromDrawer("1", "OK1001", "Rajesh Kumar", "pass123", "Wallet Request Report");
        List<String> rows = rows(screen, R.id.HSV);
        assertEquals(6, rows.size());
        // A pending request has no remarks, so its row ends with an empty field after the last
        // "|".
        assertEquals("\u20b9 800|Hdfc Bank|HDFC20261201|01 Dec 2026|01 Dec 2026|10.0.0.9|Pending|", rows.get(0));
        assertEquals("\u20b9 700|Icici Bank|ICICI20251105|05 Nov 2025|06 Nov 2025|10.0.0.8|Rejected|Deposit Slip Not Clear", rows.get(3));

        pickDate(screen, R.id.txt_from_date, 2026, Calendar.MARCH, 1);
        rows = click(screen, R.id.btn_proceed, R.id.HSV);
        // With only a start date set, the requests from 1 March 2026 onward remain: 3 of the 6,
        // newest first, so the 14 Mar 2026 request comes last.
        assertEquals(3, rows.size());
        assertEquals("\u20b9 2000|State Bank\nOf India|SBI20260314|14 Mar 2026|14 Mar 2026|10.0.0.8|Approved|Amount Credited", rows.get(2));
    }

    @Test
    public void welcomeLetterShowsTheMembersRecordAndSponsor() {
        WelcomeLetter_Activity screen = openFromDrawer("2", "OK1002", "Sunita Sharma", "pass456", "Welcome Letter");
        TestSupport.waitUntil(() -> screen.findViewById(R.id.layout_info).getVisibility() == View.VISIBLE);
        assertEquals("OK1002|Sunita Sharma|12 Main Road|Nagpur|440001|25 Jan 2025|OK1001", letter(screen));
    }

    @Test
    public void welcomeLetterWithAFormNumberShowsThatMember() {
        TestSupport.storeLogin("1", "OK1001", "Rajesh Kumar", "pass123");
        DashBoard_Activity dashboard = TestSupport.startApp();
        // The dashboard only supplies the context for the intent; the "Form Number" extra makes
        // the letter show member 45 although member 1 is logged in.
        WelcomeLetter_Activity screen = Robolectric.buildActivity(WelcomeLetter_Activity.class,
                new Intent(dashboard, WelcomeLetter_Activity.class).putExtra("Form Number", "45")).setup().get();
        TestSupport.waitUntil(() -> screen.findViewById(R.id.layout_info).getVisibility() == View.VISIBLE);
        assertEquals("OK1045|Sachin More|55 Main Road|Ahmedabad|380001|01 Nov 2026|OK1022", letter(screen));
    }

    /**
     * The seven fields are joined in a fixed order, so an empty field still keeps its slot between
     * separators.
     */
    private static String letter(WelcomeLetter_Activity screen) {
        return String.join("|", text(screen, R.id.txt_id), text(screen, R.id.txt_name), text(screen, R.id.txt_address), text(screen, R.id.txt_city),
                text(screen, R.id.txt_pincode), text(screen, R.id.txt_joiningDate), text(screen, R.id.txt_sponsorId));
    }
}
