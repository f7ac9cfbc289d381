/*
 * Robolectric tests of the monthly incentive screens, run against a stub server. Each test stores
 * a login, starts the app through the splash and dashboard path, opens a screen with an intent
 * from the dashboard, and waits until its table holds data rows. Rows are found by position in the
 * TableLayout: a header and a divider come first, and each data row takes two children, so data
 * row i is child 2 + 2i. A View cell either opens a details dialog, whose visible texts are
 * compared in order, or opens the statement screen. For the statement screen, the WebView URL is
 * checked and the page is fetched straight from the stub server. The summary and detail screens
 * are each tested for a member with new-layout rows and a member with old-layout rows.
 */
package com.pellebex.oklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TableLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;


@RunWith(RobolectricTestRunner.class)
public class IncentiveTest {
    /**
     * JUnit only applies a rule held in a public field; the stub answers the web service calls and
     * page requests these screens make.
     */
    @Rule
    public final TestSupport.StubServerRule server = new TestSupport.StubServerRule();

    /** From Splash_Activity with the stored login, the screen as the drawer opens it, once its table is filled. */
    private static <T extends Activity> T open(Class<T> screen, String formNo, String idNo, String name, String password) {
        // The login must be stored before the app starts, because without one the dashboard leads
        // to Login_Activity, as the guest path in the shopping tests shows.
        TestSupport.storeLogin(formNo, idNo, name, password);
        DashBoard_Activity dashboard = TestSupport.startApp();
        // setup() drives the screen through create, start and resume, which is when it sends its
        // load request.
        T activity = Robolectric.buildActivity(screen, new Intent(dashboard, screen)).setup().get();
        TableLayout table = activity.findViewById(R.id.displayLinear);
        // The table starts with just the header and divider; more than two children means at least
        // one data row has arrived.
        TestSupport.waitUntil(() -> table.getChildCount() > 2);
        return activity;
    }

    /** Data row i (after the header and its divider line). */
    private static ViewGroup row(Activity activity, int i) {
        // The cast assumes the data row is a ViewGroup of cells. Example: i = 1 gives child 4, the
        // second data row.
        return (ViewGroup) ((TableLayout) activity.findViewById(R.id.displayLinear)).getChildAt(2 + 2 * i);
    }

    private static List<String> viewMore(ViewGroup row, int cell) {
        // The dialog is read as the latest one shown, so this must run right after the click. Its
        // texts begin with Close and end with OK around the figures.
        row.getChildAt(cell).performClick();
        return TestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Clicks the cell, checks the page screen's WebView loads the URL built for the row, returns the page the stub serves there. */
    private static String page(Activity activity, View cell, String expectedUrl) throws Exception {
        cell.performClick();
        // Picks up the activity that the click started.
        Incentive_Statement_Activity statement = TestSupport.next(activity);
        // The page screen's content view holds the WebView as its first child.
        WebView webView = (WebView) ((ViewGroup) statement.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(expectedUrl, shadowOf(webView).getLastLoadedUrl());
        // a browser drops the newlines that Base64.DEFAULT leaves in the URL
        try (InputStream in = new URL(expectedUrl.replace("\n", "")).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page as one token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void newLayoutRowsOpenTheirFiguresStatementAndPayoutReport() throws Exception {
        Monthly_Incentive_Activity screen = open(Monthly_Incentive_Activity.class, "1", "OK1001", "Rajesh Kumar", "pass123");
        // Six data rows: 2 + 2 × 6 = 14 children.
        assertEquals(2 + 2 * 6, ((TableLayout) screen.findViewById(R.id.displayLinear)).getChildCount());
        ViewGroup july = row(screen, 1);
        // Cells 4, 5 and 6 are the three View cells: figures dialog, statement page and payout
        // report.
        assertEquals(Arrays.asList("July 2026", "1370", "68.50", "1233", "View", "View", "View"), TestSupport.visibleTexts(july));
        // month, active, consistency, leadership, car, house, royalty, gross, TDS, previous balance, net, closing balance
        assertEquals(Arrays.asList("Close", "July 2026", "210", "100", "275", "0", "0", "70", "1370", "68.50", "1125", "1233", "2358", "OK"),
                viewMore(july, 4));

        // The id parameter is not the form number; both page URLs carry the same id and FNo
        // values, each with the newline Base64.DEFAULT appends.
        String statement = page(screen, july.getChildAt(5), "http://127.0.0.1:8085/ViewIncentive.aspx?id=Mg==\n&FNo=MQ==\n");
        assertTrue(statement, statement.contains("Incentive Statement") && statement.contains("OK1001 - Rajesh Kumar<br>July 2026"));
        assertTrue(statement, statement.contains("<td>Gross Incentive</td><td>1370</td>") && statement.contains("<td>Net Incentive</td><td>1233</td>"));
        String report = page(screen, july.getChildAt(6), "http://127.0.0.1:8085/ViewPayoutStatement.aspx?id=Mg==\n&FNo=MQ==\n");
        assertTrue(report, report.contains("Payout Report") && report.contains("July 2026"));
        // Closing balance is previous balance plus net: 1125 + 1233 = 2358.
        assertTrue(report, report.contains("<td>Previous Balance</td><td>1125</td>") && report.contains("<td>Closing Balance</td><td>2358</td>"));
    }

    @Test
    public void oldLayoutRowsOfAnOldMemberOpenTheirFiguresStatementAndPayoutReport() throws Exception {
        Monthly_Incentive_Activity screen = open(Monthly_Incentive_Activity.class, "3", "OK1003", "Amit Verma", "pass789");
        // Three data rows: 2 + 2 × 3 = 8 children.
        assertEquals(2 + 2 * 3, ((TableLayout) screen.findViewById(R.id.displayLinear)).getChildCount());
        ViewGroup october = row(screen, 1);
        assertEquals(Arrays.asList("October 2026", "650", "32.50", "585", "View", "View", "View"), TestSupport.visibleTexts(october));
        // month, performance, active, mentor, consistency, leadership, education, travel, car, house, royalty,
        // gross, TDS, previous balance, net, closing balance
        assertEquals(Arrays.asList("Close", "October 2026", "240", "150", "0", "50", "180", "0", "0", "0", "0", "30",
                "650", "32.50", "558", "585", "1143", "OK"), viewMore(october, 4));
        String statement = page(screen, october.getChildAt(5), "http://127.0.0.1:8085/ViewIncentive.aspx?id=NQ==\n&FNo=Mw==\n");
        assertTrue(statement, statement.contains("OK1003 - Amit Verma<br>October 2026") && statement.contains("<td>Net Incentive</td><td>585</td>"));
        String report = page(screen, october.getChildAt(6), "http://127.0.0.1:8085/ViewPayoutStatement.aspx?id=NQ==\n&FNo=Mw==\n");
        assertTrue(report, report.contains("Payout Report") && report.contains("OK1003 - Amit Verma<br>October 2026"));
        // Same rule for the old layout: 558 + 585 = 1143.
        assertTrue(report, report.contains("<td>Previous Balance</td><td>558</td>") && report.contains("<td>Closing Balance</td><td>1143</td>"));
    }

    @Test
    public void detailReportShowsNewLayoutRowsAndTheirDetails() {
        // The detail screen has a single View cell, at index 5, after serial, month, gross, net
        // and closing balance.
        Monthly_Incentive_Detail_Activity screen = open(Monthly_Incentive_Detail_Activity.class, "1", "OK1001", "Rajesh Kumar", "pass123");
        ViewGroup july = row(screen, 1);
        assertEquals(Arrays.asList("2", "July 2026", "1370", "1233", "2358", "View"), TestSupport.visibleTexts(july));
        assertEquals(Arrays.asList("Close", "2", "July 2026", "01/07/2026", "31/07/2026", "5", "120", "350", "470", "110", "640", "750",
                "375", "265", "3", "210", "2", "155", "1", "100", "1", "275", "50", "40", "0", "0", "70",
                "1370", "68.50", "1125", "1233", "2358", "OK"), viewMore(july, 5));
    }

    @Test
    public void detailReportShowsOldLayoutRowsAndTheirDetails() {
        Monthly_Incentive_Detail_Activity screen = open(Monthly_Incentive_Detail_Activity.class, "3", "OK1003", "Amit Verma", "pass789");
        // Row 0 has no previous balance, so closing equals net: 0 + 558 = 558.
        ViewGroup september = row(screen, 0);
        assertEquals(Arrays.asList("4", "September 2026", "620", "558", "558", "View"), TestSupport.visibleTexts(september));
        assertEquals(Arrays.asList("Close", "4", "September 2026", "01/09/2026", "30/09/2026", "5", "80", "150", "230", "75", "230", "305",
                "135", "95", "1", "150", "0", "0", "1", "50", "0", "160", "0", "0", "0", "0", "30",
                "620", "31", "0", "558", "558", "OK"), viewMore(september, 5));
    }
}
