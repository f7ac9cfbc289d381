/*
 * Robolectric tests of the shop, for a logged-in member and for a guest, against a stub server.
 * Helpers follow the real screen path: splash, dashboard, then the drawer or the guest button,
 * product list, product detail, cart, checkout form, payment and thanks screen. Each hop is picked
 * up with TestSupport.next. A member's cart lives on the server and is read back by serverCart as
 * ProductID:Qty pairs. A guest's cart exists only in AppController.selectedProductsList, a static
 * list that outlives activities and so is cleared before each test. Assertions cover prices, BV,
 * the cart badge, row and net totals, alerts, order results and the balances the dashboard shows
 * afterwards.
 */
package com.pellebex.oklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.BadgeDrawable;
import com.pellebex.oklife.Utils.QueryUtils;
import com.pellebex.oklife.Utils.SPUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
    @Rule
    public final TestSupport.StubServerRule server = new TestSupport.StubServerRule();

    @Before
    public void setUp() {
        // The list is static, so without this a previous test's items would change counts and row
        // indexes.
        AppController.selectedProductsList.clear();
    }

    // ------------------------------------------------------------ paths through the screens

    /** Splash -> dashboard with the stored login -> drawer "View All Products". */
    private static Product_list_Activity memberProducts(String formNo, String id, String name, String password) {
        TestSupport.storeLogin(formNo, id, name, password);
        DashBoard_Activity dashboard = TestSupport.startApp();
        // the drawer is tapped once the dashboard has loaded: its progress dialogs coming and going
        // while the drawer scrolls to the tapped row can leave that scroll retried without end
        TextView walletBalance = dashboard.findViewById(R.id.txt_available_wb);
        TestSupport.waitUntil(() -> walletBalance.getText().length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        ExpandableListView drawer = dashboard.findViewById(R.id.left_drawer);
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        // Clicks every group labelled "View All Products"; if none matches, nothing is clicked.
        for (int group = 0; group < menu.getGroupCount(); group++)
            if (menu.getGroup(group).equals("View All Products"))
                drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        // Returns the activity the drawer click started.
        return TestSupport.next(dashboard);
    }

    /** Splash -> dashboard -> Login_Activity (no login) -> the guest button. */
    private static Product_list_Activity guestProducts() {
        DashBoard_Activity dashboard = TestSupport.startApp();
        // With no stored login the dashboard starts Login_Activity.
        Login_Activity login = TestSupport.next(dashboard);
        login.findViewById(R.id.btn_guest).performClick();
        return TestSupport.next(login);
    }

    private static ListView list(Activity products) {
        // The product list's content root is the ListView itself.
        return (ListView) ((ViewGroup) products.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the product in the list and waits for its details and the cart badge. */
    private static ProductDetail_Activity open(Product_list_Activity products, String name) {
        ListView list = list(products);
        TestSupport.waitUntil(() -> list.getCount() > 0);
        // List items are "name\nprice" strings; matching the name plus a newline keeps "Aloe" from
        // matching "Aloe Vera Juice\n₹ 380".
        for (int i = 0; i < list.getCount(); i++)
            if (((String) list.getItemAtPosition(i)).startsWith(name + "\n"))
                list.performItemClick(null, i, 0);
        ProductDetail_Activity detail = TestSupport.next(products);
        // the badge shows 0 until the member's server count arrives; a guest's is the in-memory cart
        String cart = AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)
                ? serverCart(AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")) : null;
        // The isEmpty check is needed because "".split(",") yields one empty element; "2:2,1:1"
        // gives 2 rows.
        String count = "" + (cart == null ? AppController.selectedProductsList.size() : cart.isEmpty() ? 0 : cart.split(",").length);
        // Waiting for both the name and the badge lets later assertions see the screen in its
        // settled state.
        TestSupport.waitUntil(() -> text(detail, R.id.txt_productName).equals(name) && badge(detail).equals(count));
        return detail;
    }

    private static String badge(ProductDetail_Activity detail) {
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // The toolbar may not have inflated its cart item yet; an empty result lets waitUntil keep
        // polling.
        if (toolbar.getMenu().findItem(R.id.menu_Cart) == null) return "";
        Drawable layer = ((LayerDrawable) toolbar.getMenu().findItem(R.id.menu_Cart).getIcon()).findDrawableByLayerId(R.id.ic_badge);
        // The badge layer only becomes a BadgeDrawable once a count is set; until then the empty
        // string is returned.
        return layer instanceof BadgeDrawable ? ((BadgeDrawable) layer).getCount() : "";
    }

    /** Clicks Add to Cart or Buy Now (a member's add waits 500 ms before its request). */
    private static void click(ProductDetail_Activity detail, int button) {
        detail.findViewById(button).performClick();
        // idleFor moves the main looper's clock forward by 500 ms, so the member's delayed request
        // actually runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String alertAndDismiss() {
        String message = TestSupport.alertMessage();
        // Dismissing clears the way so the next alert read is the next one shown.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return message;
    }

    private static AddCartCheckOut_Activity cart(Activity from) {
        AddCartCheckOut_Activity cart = TestSupport.next(from);
        // The cart's adapter is set only after its contents load.
        TestSupport.waitUntil(() -> ((ListView) cart.findViewById(R.id.list_cart)).getAdapter() != null);
        return cart;
    }

    /** The row as the cart's adapter draws it now. */
    private static View row(AddCartCheckOut_Activity cart, int index) {
        ListView list = cart.findViewById(R.id.list_cart);
        // Passing a null convertView makes the adapter build a fresh row, so the texts reflect its
        // data now rather than a recycled view.
        return list.getAdapter().getView(index, null, list);
    }

    private static void tap(AddCartCheckOut_Activity cart, int row, int id) {
        row(cart, row).findViewById(id).performClick();
        TestSupport.waitUntil(() -> true);
    }

    private static PaymentScreen_Activity checkout(AddCartCheckOut_Activity cart) {
        ((EditText) cart.findViewById(R.id.et_firstName)).setText("Asha");
        ((EditText) cart.findViewById(R.id.et_address)).setText("5 Lake Road");
        ((EditText) cart.findViewById(R.id.et_city)).setText("Pune");
        ((EditText) cart.findViewById(R.id.et_pinCode)).setText("411001");
        ((EditText) cart.findViewById(R.id.et_mobile)).setText("9800000000");
        // All five fields are filled first, so checkout goes on to the payment screen.
        cart.findViewById(R.id.btn_checkout).performClick();
        return TestSupport.next(cart);
    }

    private static void chooseWallet(PaymentScreen_Activity payment) {
        TestSupport.waitUntil(() -> text(payment, R.id.txt_available_wb).length() > 0);
        payment.findViewById(R.id.et_paymentMode).performClick();
        // Item 1 of the payment-mode list is the wallet; a guest's list has only item 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    }

    /** The member's cart on the server: ProductID:Qty of each row. */
    private static String serverCart(String formNo) {
        try {
            // Uses the application context, so the cart can be read when no particular screen is
            // at hand.
            JSONArray rows = new JSONObject(AppUtils.callWebServiceWithMultiParam(RuntimeEnvironment.getApplication(),
                    Arrays.<NameValuePair>asList(new BasicNameValuePair("FormNo", formNo)), QueryUtils.methodToGetCartDetail, "test")).getJSONArray("Data");
            StringBuilder cart = new StringBuilder();
            for (int i = 0; i < rows.length(); i++)
                cart.append(i > 0 ? "," : "").append(rows.getJSONObject(i).getString("ProductID")).append(':').append(rows.getJSONObject(i).getString("Qty"));
            return cart.toString();
        } catch (Exception e) {
            // Rethrown unchecked, so callers, including lambdas passed to waitUntil, need no
            // checked-exception handling.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String webText(Activity activity, int id) {
        // Returns the markup passed to loadDataWithBaseURL, not what the WebView would render.
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    // ------------------------------------------------------------ member

    @Test
    public void memberSeesTheProductWithItsPricesBvImagesAndTheServerCartCount() {
        Product_list_Activity products = memberProducts("1", "OK1001", "Rajesh Kumar", "pass123");
        TestSupport.waitUntil(() -> list(products).getCount() == 7);
        // A member sees the member price, 380; a guest sees 420 for the same product.
        assertEquals("Aloe Vera Juice\n\u20b9 380", list(products).getItemAtPosition(0));
        ProductDetail_Activity detail = open(products, "Aloe Vera Juice");
        TextView amount = detail.findViewById(R.id.txt_productAmount);
        // The 16% is the saving against the struck-out 450: 70 / 450 ≈ 15.6, rounded.
        assertEquals("\u20b9 380/-  450  16% off", amount.getText().toString());
        Spanned spans = (Spanned) amount.getText();
        // Takes the first strikethrough span and checks it covers exactly the MRP.
        StrikethroughSpan struck = spans.getSpans(0, spans.length(), StrikethroughSpan.class)[0];
        assertEquals("450", spans.subSequence(spans.getSpanStart(struck), spans.getSpanEnd(struck)).toString());
        assertEquals("BV : 30", text(detail, R.id.txt_productBV));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_productBV).getVisibility());
        assertEquals("aloe Vera Juice Made From Natural Ingredients.", text(detail, R.id.txt_productDetail));
        assertEquals("<ul><li>natural Ingredients</li><li>no Added Colour</li></ul>", webText(detail, R.id.webView_description));
        assertEquals("<p>aloe Vera Juice, Pack Of One.</p>", webText(detail, R.id.webView_specification));
        assertEquals("<p>aloe Vera Juice Made From Natural Ingredients.</p>", webText(detail, R.id.webView_otherInfo));
        // two images: two pages and two dots (3 radii each, radius 4 dp)
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.image_viewPager)).getAdapter().getCount());
        View dots = detail.findViewById(R.id.imagePageIndicator);
        dots.measure(0, 0);
        // At density 1.0 this is 2 × 3 × 4 + 1 = 25 px.
        assertEquals((int) (2 * 3 * 4 * detail.getResources().getDisplayMetrics().density + 1), dots.getMeasuredWidth());
        // The member's server cart already holds one row before anything is added.
        assertEquals("1", badge(detail));
    }

    @Test
    public void memberAddToCartAddsToTheServerCartAndBuyNowOpensIt() {
        ProductDetail_Activity detail = open(memberProducts("1", "OK1001", "Rajesh Kumar", "pass123"), "Aloe Vera Juice");
        click(detail, R.id.btn_addToCart);
        assertEquals("Success: You have added Aloe Vera Juice to your shopping cart!", alertAndDismiss());
        assertEquals("2", badge(detail));
        // The added product joins the existing row on the server.
        assertEquals("2:2,1:1", serverCart("1"));
        click(detail, R.id.btn_buyNow);
        AddCartCheckOut_Activity cart = cart(detail);
        assertEquals(2, AppController.selectedProductsList.size());
        // Buy Now added the same product again, so its row shows quantity 2: 2 × 380 = 760.
        assertEquals(Arrays.asList("Aloe Vera Juice", "Price : \u20b9 380", "BV : 30", "-", "2", "+", "Total Price : \u20b9 760.0", "Total BV : 60"),
                TestSupport.visibleTexts(row(cart, 1)));
        // Net payable adds both rows: 2 × 100 + 760 = 960.
        assertEquals("Net Payable : \u20b9 960", text(cart, R.id.txt_netPayable));
    }

    @Test
    public void memberCartChangesQuantityAndDeletesOnTheServer() {
        ProductDetail_Activity detail = open(memberProducts("1", "OK1001", "Rajesh Kumar", "pass123"), "Herbal Toothpaste");
        // Calls the menu handler directly, as a tap on the cart icon would.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_Cart));
        AddCartCheckOut_Activity cart = cart(detail);
        assertEquals(Arrays.asList("Herbal Toothpaste", "Price : \u20b9 100", "BV : 8", "-", "2", "+", "Total Price : \u20b9 200.0", "Total BV : 16"),
                TestSupport.visibleTexts(row(cart, 0)));
        assertEquals("Net Payable : \u20b9 200", text(cart, R.id.txt_netPayable));
        // One plus takes quantity 2 to 3, so the row total is 3 × 100 = 300.
        tap(cart, 0, R.id.txt_productPlus);
        assertEquals("Total Price : \u20b9 300.0", ((TextView) row(cart, 0).findViewById(R.id.txt_productTotalPrice)).getText().toString());
        assertEquals("Net Payable : \u20b9 300", text(cart, R.id.txt_netPayable));
        // The server update is asynchronous, so the cart is polled until it reflects the change.
        TestSupport.waitUntil(() -> serverCart("1").equals("2:3"));
        tap(cart, 0, R.id.txt_productMinus);
        assertEquals("2", ((TextView) row(cart, 0).findViewById(R.id.txt_productValue)).getText().toString());
        TestSupport.waitUntil(() -> serverCart("1").equals("2:2"));
        tap(cart, 0, R.id.img_delete);
        // Deleting the last row swaps the cart layout for the empty-cart layout.
        TestSupport.waitUntil(() -> cart.findViewById(R.id.layout_emptyCart).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.layout_cart).getVisibility());
        assertEquals("", serverCart("1"));
    }

    @Test
    public void minusStopsAtOneAndRowTotalsMultiplyPriceAndCutBv() {
        ProductDetail_Activity detail = open(memberProducts("1", "OK1001", "Rajesh Kumar", "pass123"), "Tulsi Drops");
        // a distributor pays the MRP here: 0% off shows the price alone
        assertEquals("\u20b9 250/-", text(detail, R.id.txt_productAmount));
        assertEquals("BV : 12.5", text(detail, R.id.txt_productBV));
        click(detail, R.id.btn_buyNow);
        AddCartCheckOut_Activity cart = cart(detail);
        // Buy Now adds the product as the second row, with quantity 1.
        assertEquals("1", AppController.selectedProductsList.get(1).getQty());
        tap(cart, 1, R.id.txt_productMinus);
        // Minus at quantity 1 leaves it at 1.
        assertEquals("1", ((TextView) row(cart, 1).findViewById(R.id.txt_productValue)).getText().toString());
        TestSupport.waitUntil(() -> serverCart("1").equals("2:2,7:1"));
        tap(cart, 1, R.id.txt_productPlus);
        tap(cart, 1, R.id.txt_productPlus);
        // Total BV is cut to a whole number: 3 × 12.5 = 37.5 shows as 37.
        assertEquals(Arrays.asList("Tulsi Drops", "Price : \u20b9 250", "BV : 12.5", "-", "3", "+", "Total Price : \u20b9 750.0", "Total BV : 37"),
                TestSupport.visibleTexts(row(cart, 1)));
        // 200 for the existing row plus 3 × 250 = 750 gives 950.
        assertEquals("Net Payable : \u20b9 950", text(cart, R.id.txt_netPayable));
        TestSupport.waitUntil(() -> serverCart("1").equals("2:2,7:3"));
    }

    private static PaymentScreen_Activity memberPayment() {
        ProductDetail_Activity detail = open(memberProducts("1", "OK1001", "Rajesh Kumar", "pass123"), "Herbal Toothpaste");
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_Cart));
        AddCartCheckOut_Activity cart = cart(detail);
        // The checkout form comes prefilled with the member's name.
        assertEquals("Rajesh Kumar", text(cart, R.id.et_firstName));
        assertEquals("Net Payable : \u20b9 200", text(cart, R.id.txt_netPayable));
        PaymentScreen_Activity payment = checkout(cart);
        assertEquals("\u20b9 200", text(payment, R.id.txt_amountPay));
        TestSupport.waitUntil(() -> text(payment, R.id.txt_available_wb).length() > 0);
        return payment;
    }

    private static String placeOrder(PaymentScreen_Activity payment) {
        payment.findViewById(R.id.btn_makePayment).performClick();
        ThanksScreen_Activity thanks = TestSupport.next(payment);
        // Placing the order empties the in-memory cart before the thanks screen reads.
        assertTrue(AppController.selectedProductsList.isEmpty());
        // The thanks screen's first content child is the TextView holding the order summary.
        return ((TextView) ((ViewGroup) thanks.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    private static DashBoard_Activity dashboard() {
        DashBoard_Activity dashboard = TestSupport.startApp();
        // Both BV and wallet fields must be filled before reading any dashboard figures.
        TestSupport.waitUntil(() -> text(dashboard, R.id.tv_ttl_bv_self).length() > 0 && text(dashboard, R.id.txt_available_wb).length() > 0);
        return dashboard;
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderEmptiesTheCartAndAddsItsBv() {
        PaymentScreen_Activity payment = memberPayment();
        assertEquals("Cash on Delivery", text(payment, R.id.et_paymentMode));
        assertEquals("Thank you for your order.\n\nOrder placed successfully\n\nOrder No : ORD1018\nOrder Amount : \u20b9 200", placeOrder(payment));
        assertEquals("", serverCart("1"));
        DashBoard_Activity dashboard = dashboard();
        assertEquals("216", text(dashboard, R.id.tv_current_bv_self));
        assertEquals("666", text(dashboard, R.id.tv_ttl_bv_self));
        // Cash on delivery leaves the wallet at 4250.
        assertEquals("Wallet Balance : \u20b9 4250", text(dashboard, R.id.txt_available_wb));
    }

    @Test
    public void walletPaysFromTheBalance() {
        PaymentScreen_Activity payment = memberPayment();
        chooseWallet(payment);
        assertEquals("\u20b9 4250", text(payment, R.id.txt_available_wb));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.layout_Wallet).getVisibility());
        assertEquals("Thank you for your order.\n\nOrder placed successfully\n\nOrder No : ORD1018\nOrder Amount : \u20b9 200", placeOrder(payment));
        // Paying by wallet takes the order amount off the balance: 4250 − 200 = 4050.
        assertEquals("Wallet Balance : \u20b9 4050", text(dashboard(), R.id.txt_available_wb));
    }

    @Test
    public void walletShortOfTheNetPayableIsRefused() {
        ProductDetail_Activity detail = open(memberProducts("2", "OK1002", "Sunita Sharma", "pass456"), "Aloe Vera Juice");
        click(detail, R.id.btn_buyNow);
        PaymentScreen_Activity payment = checkout(cart(detail));
        assertEquals("\u20b9 380", text(payment, R.id.txt_amountPay));
        chooseWallet(payment);
        // The balance of 150 is below the 380 due, so payment must be refused.
        assertEquals("\u20b9 150", text(payment, R.id.txt_available_wb));
        payment.findViewById(R.id.btn_makePayment).performClick();
        assertEquals("Insufficient Available Wallet Balance", TestSupport.alertMessage());
        // No screen opens, and the server cart keeps its row.
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertEquals("1:1", serverCart("2"));
    }

    @Test
    public void menuLoginSignsAMemberOut() {
        ProductDetail_Activity detail = open(memberProducts("1", "OK1001", "Rajesh Kumar", "pass123"), "Herbal Toothpaste");
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_Login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For a member, the login menu item asks to sign out instead of opening login.
        assertEquals("Are you sure!!! Do you want to Sign Out?", ((TextView) dialog.findViewById(R.id.txt_DialogTitle)).getText().toString());
        dialog.findViewById(R.id.txt_submit).performClick();
        assertEquals(Login_Activity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Confirming clears the login flag and opens Login_Activity.
        assertFalse(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
    }

    // ------------------------------------------------------------ guest

    @Test
    public void guestAddsToTheCartInMemoryAndIsWarnedOfADuplicate() {
        Product_list_Activity products = guestProducts();
        TestSupport.waitUntil(() -> list(products).getCount() == 7);
        assertEquals("Aloe Vera Juice\n\u20b9 420", list(products).getItemAtPosition(0));
        ProductDetail_Activity detail = open(products, "Herbal Toothpaste");
        // a guest pays the customer price, here the MRP: the price alone, no BV
        assertEquals("\u20b9 120/-", text(detail, R.id.txt_productAmount));
        // A guest sees no BV line.
        assertEquals(View.GONE, detail.findViewById(R.id.txt_productBV).getVisibility());
        // A guest's badge counts the in-memory list, which is empty at first.
        assertEquals("0", badge(detail));
        click(detail, R.id.btn_addToCart);
        assertEquals("Success: You have added Herbal Toothpaste to your shopping cart!", alertAndDismiss());
        assertEquals("1", badge(detail));
        click(detail, R.id.btn_addToCart);
        // A second add of the same product is refused; the list keeps one row with quantity 1.
        assertEquals("Selected Product alrady exist in Cart. Please update quantity in Cart.", alertAndDismiss());
        assertEquals(1, AppController.selectedProductsList.size());
        assertEquals("1", AppController.selectedProductsList.get(0).getQty());
    }

    @Test
    public void guestCartButtonsAddNothingBeforeTheProductHasLoaded() {
        Product_list_Activity products = guestProducts();
        open(products, "Herbal Toothpaste");
        // offline, the next product's details can't load
        shadowOf((ConnectivityManager) products.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView list = list(products);
        // Opens the last product while offline, so its details never load.
        list.performItemClick(null, list.getCount() - 1, 0);
        ProductDetail_Activity detail = TestSupport.next(products);
        // With no product loaded, Add to Cart must leave the list empty.
        click(detail, R.id.btn_addToCart);
        assertTrue(AppController.selectedProductsList.isEmpty());
    }

    @Test
    public void guestCartChangesAndDeletesLocally() {
        Product_list_Activity products = guestProducts();
        click(open(products, "Herbal Toothpaste"), R.id.btn_addToCart);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ProductDetail_Activity detail = open(products, "Tulsi Drops");
        click(detail, R.id.btn_buyNow);
        AddCartCheckOut_Activity cart = cart(detail);
        // A guest's row has no BV line, but the Total BV line still shows.
        assertEquals(Arrays.asList("Herbal Toothpaste", "Price : \u20b9 120", "-", "1", "+", "Total Price : \u20b9 120.0", "Total BV : 8"),
                TestSupport.visibleTexts(row(cart, 0)));
        tap(cart, 1, R.id.txt_productPlus);
        // Tulsi Drops at quantity 2 plus the toothpaste row: 120 + 2 × 250 = 620.
        assertEquals("Net Payable : \u20b9 620", text(cart, R.id.txt_netPayable));
        tap(cart, 1, R.id.txt_productMinus);
        // The second minus stops at 1.
        tap(cart, 1, R.id.txt_productMinus);
        assertEquals("1", AppController.selectedProductsList.get(1).getQty());
        tap(cart, 0, R.id.img_delete);
        assertEquals("Tulsi Drops", AppController.selectedProductsList.get(0).getName());
        // Deleting row 0 leaves only Tulsi Drops at quantity 1, so net payable is 250.
        assertEquals("Net Payable : \u20b9 250", text(cart, R.id.txt_netPayable));
        tap(cart, 0, R.id.img_delete);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_emptyCart).getVisibility());
    }

    @Test
    public void guestPaysCashOnDeliveryOnly() {
        ProductDetail_Activity detail = open(guestProducts(), "Herbal Toothpaste");
        click(detail, R.id.btn_buyNow);
        PaymentScreen_Activity payment = checkout(cart(detail));
        assertEquals("\u20b9 120", text(payment, R.id.txt_amountPay));
        payment.findViewById(R.id.et_paymentMode).performClick();
        // A guest is offered cash on delivery and nothing else.
        assertEquals(Arrays.asList("Cash on Delivery"), Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Thank you for your order.\n\nOrder placed successfully\n\nOrder No : ORD1018\nOrder Amount : \u20b9 120", placeOrder(payment));
    }

    @Test
    public void menuLoginOpensLoginForAGuest() {
        ProductDetail_Activity detail = open(guestProducts(), "Herbal Toothpaste");
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_Login));
        // For a guest, the same menu item goes straight to Login_Activity with no sign-out dialog.
        assertEquals(Login_Activity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
