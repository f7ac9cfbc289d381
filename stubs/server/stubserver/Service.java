// Stand-in for the app's web service: the methods of shared/api.md, computed from data.json (changes kept in memory).
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Service {
    private static final DateTimeFormatter API_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter FILTER_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final String OK = "Successfully.!";
    private static final String NO_ROWS = "No Record Found";
    private static final String[] INCOMES = {"ActiveBonus", "MentorBonus", "ConsistencyBonus", "LeadershipBonus",
            "EducationFund", "TravelFund", "CarFund", "HouseFund", "RoyaltyIncome"};

    private final JSONObject data;

    public Service() throws IOException, JSONException {
        data = new JSONObject(new String(resource("data.json"), StandardCharsets.UTF_8));
        // seed orders are dated relative to today: the 1st of the month MonthsAgo months back
        for (JSONObject o : list("Orders")) {
            if (o.has("MonthsAgo")) {
                o.put("OrderDate", LocalDate.now().withDayOfMonth(1).minusMonths(o.getInt("MonthsAgo")).format(API_DATE));
                o.remove("MonthsAgo");
            }
        }
    }

    static byte[] resource(String name) throws IOException {
        InputStream in = Service.class.getResourceAsStream("/stubserver/" + name);
        if (in == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    public JSONObject call(String method, Map<String, String> p) throws JSONException {
        switch (method) {
            case "MemberLoginOnPortal": return login(p.get("UserID"), p.get("Password"));
            case "GetDrawerMenuItems": return rows(data.getJSONArray("Menu"), "Success");
            case "Temp_Dashboard": return dashboard(p.get("FormNo"));
            case "GetWalletBalance": return reply(true, OK).put("Data", new JSONArray().put(new JSONObject().put("WBalance", fmt(balance(p.get("Formno"))))));
            case "GetImages": return photo(p.get("IDNo"), null);
            case "UploadImages": return photo(p.get("IDNo"), p.get("ImageByteCode"));
            case "GetSponsorTeamDetail": return team(p, false);
            case "GetMyDirectMembers": return team(p, true);
            case "WelcomeLetter": return welcomeLetter(p.get("FormNo"));
            case "Temp_MonthlyIncentive": return rows(new JSONArray(payoutRows(p.get("FormNo"))), "Success");
            case "FillClubMonthMaster": return rows(data.getJSONArray("ClubSessions"), "Success");
            case "FillClubRankMaster": return rows(data.getJSONArray("ClubRanks"), "Success");
            case "OkClubTeamDetail": return clubTeam(p);
            case "GetWalletTransactionReport": return walletTransactions(p);
            case "GetWallet_Request_Status_Report": return walletRequests(p);
            case "GetProductList": return productList(p.get("UserType"));
            case "GetProductDetail": return productDetail(p.get("ProductID"), p.get("UserType"));
            case "AddToDBCart": return addToCart(new JSONArray(p.get("MainCart")));
            case "GetCartTotalCount": return reply(true, "Success").put("Data", new JSONArray().put(new JSONObject().put("TotalCartCount", "" + cart(p.get("FormNo")).size())));
            case "GetCartDetail": return cartDetail(p.get("FormNo"));
            case "UpdateToDBCart": return updateCart(p.get("OrderByFormNo"), p.get("ProductId"), p.get("Qty"));
            case "DeleteFromDBCart": return deleteFromCart(p.get("OrderByFormNo"), p.get("UID"), p.get("ProductId"));
            case "AddOrder": return addOrder(p, false);
            case "AddOrderforWallet": return addOrder(p, true);
            default: return fail("Unknown method " + method);
        }
    }

    // ---------------------------------------------------------------- members and teams

    private JSONObject login(String id, String password) throws JSONException {
        for (JSONObject m : list("Members"))
            if (m.getString("IDNo").equalsIgnoreCase(id == null ? "" : id.trim()) && m.getString("Password").equals(password))
                return reply(true, "Login Successfully").put("Data", new JSONArray().put(new JSONObject()
                        .put("FormNo", m.getString("FormNo")).put("IDNo", m.getString("IDNo")).put("MemFirstName", m.getString("MemFirstName"))));
        return fail("Invalid ID or Password");
    }

    private JSONObject photo(String idNo, String newPhoto) throws JSONException {
        for (JSONObject m : list("Members")) {
            if (m.getString("IDNo").equalsIgnoreCase(idNo)) {
                if (newPhoto != null)
                    m.put("PhotoProof", newPhoto);
                return reply(true, newPhoto != null ? "Image uploaded successfully" : "Success")
                        .put("Data", new JSONArray().put(new JSONObject().put("PhotoProof", m.getString("PhotoProof"))));
            }
        }
        return fail("Member not found");
    }

    private JSONObject welcomeLetter(String formNo) throws JSONException {
        JSONObject m = member(formNo);
        if (m == null)
            return fail("Member not found");
        JSONObject sponsor = member(m.getString("SponsorFormNo"));
        return reply(true, "Success").put("Data", new JSONArray().put(new JSONObject()
                .put("IDNo", m.getString("IDNo")).put("MemFirstName", m.getString("MemFirstName")).put("City", m.getString("City"))
                .put("Address1", m.getString("Address1")).put("Pincode", m.getString("Pincode")).put("DOJ", m.getString("DOJ"))
                .put("RefId", sponsor == null ? "" : sponsor.getString("IDNo"))));
    }

    private JSONObject dashboard(String formNo) throws JSONException {
        JSONObject m = member(formNo);
        if (m == null)
            return fail("Member not found");
        List<JSONObject> left = subtree(child(formNo, "1")), right = subtree(child(formNo, "2"));
        JSONObject r = reply(true, "Success");
        r.put("TeamTotalBVDetail", new JSONArray().put(new JSONObject()
                .put("CTeamA", fmt(bv(left, true))).put("CTeamB", fmt(bv(right, true)))
                .put("Leg1TotalBV", fmt(bv(left, false))).put("Leg2TotalBV", fmt(bv(right, false)))));
        JSONObject details = new JSONObject();
        for (String k : new String[]{"FormNo", "IDNo", "MemFirstName", "City", "StateName", "DOJ", "TopUpDate"})
            details.put(k, m.getString(k));
        details.put("Status", m.getString("TopUpDate").isEmpty() ? "Inactive" : "Active");
        r.put("MemberDetails", new JSONArray().put(details));
        r.put("FillTotalSelfBVDetails", new JSONArray().put(new JSONObject().put("TotalBV", fmt(bv(Collections.singletonList(m), false)))));
        r.put("FillTotalCurrentMonthSelfBVDetails", new JSONArray().put(new JSONObject().put("TotalBV", fmt(bv(Collections.singletonList(m), true)))));
        r.put("FillDownlineTeamDetails", new JSONArray().put(new JSONObject()
                .put("LeftJoining", "" + left.size()).put("RightJoining", "" + right.size()).put("TotalJoining", "" + (left.size() + right.size()))
                .put("LeftBv", fmt(joiningBv(left))).put("RightBv", fmt(joiningBv(right)))));
        List<JSONObject> payouts = payoutRows(formNo);
        JSONObject last = payouts.isEmpty() ? null : payouts.get(payouts.size() - 1);
        JSONObject income = new JSONObject();
        for (String k : new String[]{"ActiveBonus", "LeadershipBonus", "ConsistencyBonus", "CarFund", "HouseFund"})
            income.put(k, last == null ? "0" : last.getString(k));
        income.put("LeadershipOverridingBonus", last == null ? "0" : last.getString("RoyaltyIncome"));
        r.put("IncomeDeails", new JSONArray().put(income));
        JSONObject best = null;
        for (JSONObject a : list("ClubAchievements"))
            if (a.getString("FormNo").equals(formNo) && (best == null || a.getInt("DesigID") > best.getInt("DesigID")))
                best = a;
        r.put("OKClubRank", best == null ? new JSONArray() : new JSONArray().put(new JSONObject().put("Designation", rankName(best.getString("DesigID")))));
        return r;
    }

    private JSONObject team(Map<String, String> p, boolean directOnly) throws JSONException {
        LocalDate fromJ = filterDate(p.get("FromJD")), toJ = filterDate(p.get("ToJD"));
        LocalDate fromA = filterDate(p.get("FromAD")), toA = filterDate(p.get("ToAD"));
        // the whole sponsor downline, generation by generation
        final List<Object[]> found = new ArrayList<>();
        List<String> generation = Collections.singletonList(p.get("Formno"));
        for (int level = 1; !generation.isEmpty() && !(directOnly && level > 1); level++) {
            List<String> next = new ArrayList<>();
            for (JSONObject m : list("Members")) {
                if (generation.contains(m.getString("SponsorFormNo"))) {
                    next.add(m.getString("FormNo"));
                    boolean activated = !m.getString("TopUpDate").isEmpty();
                    if (inRange(apiDate(m.getString("DOJ")), fromJ, toJ)
                            && (fromA == null && toA == null || activated && inRange(apiDate(m.getString("TopUpDate")), fromA, toA)))
                        found.add(new Object[]{level, m});
                }
            }
            generation = next;
        }
        Collections.sort(found, new Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) {
                int c = Integer.compare((Integer) a[0], (Integer) b[0]);
                if (c == 0)
                    c = apiDate(((JSONObject) a[1]).optString("DOJ")).compareTo(apiDate(((JSONObject) b[1]).optString("DOJ")));
                return c != 0 ? c : Integer.compare(((JSONObject) a[1]).optInt("FormNo"), ((JSONObject) b[1]).optInt("FormNo"));
            }
        });
        JSONArray rows = new JSONArray();
        for (int i = 0; i < found.size() && i < topRows(p); i++) {
            JSONObject m = (JSONObject) found.get(i)[1];
            JSONObject sponsor = member(m.getString("SponsorFormNo")), parent = member(m.getString("PlacementFormNo"));
            rows.put(new JSONObject().put(directOnly ? "MLevel" : "Mlevel", "" + found.get(i)[0]).put("IdNo", m.getString("IDNo"))
                    .put("MemName", m.getString("MemFirstName")).put("DOJ", m.getString("DOJ")).put("TopUpDate", m.getString("TopUpDate"))
                    .put("ReferralIdNo", sponsor == null ? "" : sponsor.getString("IDNo"))
                    .put("SponserIdNo", parent == null ? "" : parent.getString("IDNo"))
                    .put("Leg", m.getString("Leg").equals("1") ? "Left" : "Right").put("JoiningBV", m.getString("JoiningBV")));
        }
        return rows(rows, OK).put("NoOfRows", "" + found.size());
    }

    private JSONObject clubTeam(Map<String, String> p) throws JSONException {
        String session = p.get("MSessID"), rank = p.get("IDStatus"), position = p.get("Position");
        JSONArray rows = new JSONArray();
        for (String leg : new String[]{"1", "2"}) {
            if (!"0".equals(position) && !leg.equals(position))
                continue;
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : subtree(child(p.get("FormNo"), leg)))
                for (JSONObject a : list("ClubAchievements"))
                    if (a.getString("FormNo").equals(m.getString("FormNo")) && ("0".equals(session) || a.getString("SessID").equals(session))
                            && ("0".equals(rank) || a.getString("DesigID").equals(rank)))
                        found.add(new JSONObject().put("LegNo", leg).put("IdNo", m.getString("IDNo")).put("MemName", m.getString("MemFirstName"))
                                .put("Designation", rankName(a.getString("DesigID"))).put("AchievementDt", a.getString("AchievementDt"))
                                .put("City", m.getString("City")).put("StateName", m.getString("StateName")));
            sortByDate(found, "AchievementDt", false);
            for (JSONObject o : found)
                rows.put(o);
        }
        return rows(rows, "Success");
    }

    // ---------------------------------------------------------------- payouts

    /** The member's payout rows, oldest first, with gross, TDS, admin charge, net and balances computed. */
    List<JSONObject> payoutRows(String formNo) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : list("Payouts"))
            if (r.getString("FormNo").equals(formNo))
                mine.add(r);
        Collections.sort(mine, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.optInt("SessId"), b.optInt("SessId"));
            }
        });
        double tdsRate = num(data.getJSONObject("Settings").getString("TdsRate")), adminRate = num(data.getJSONObject("Settings").getString("AdminRate"));
        double prev = 0;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : mine) {
            JSONObject s = null;
            for (JSONObject x : list("PayoutSessions"))
                if (x.getString("SessId").equals(r.getString("SessId")))
                    s = x;
            double progInc = num(r.getString("ProgIncSelf")) + num(r.getString("ProgIncTeam"));
            double gross = progInc;
            for (String k : INCOMES)
                gross += num(r.getString(k));
            double tds = round2(gross * tdsRate / 100), admin = round2(gross * adminRate / 100), net = gross - tds - admin;
            JSONObject o = new JSONObject().put("SessId", r.getString("SessId")).put("MonthNm", s.getString("MonthNm"))
                    .put("FromDate", s.getString("FromDate")).put("ToDate", s.getString("ToDate")).put("MFlag", r.getString("MFlag"))
                    .put("PBSlab", r.getString("PBSlab")).put("ProgIncSelf", r.getString("ProgIncSelf")).put("ProgIncTeam", r.getString("ProgIncTeam"))
                    .put("ProgInc", fmt(progInc)).put("SelfBV", r.getString("SelfBV")).put("DwnlineBV", r.getString("DwnlineBV"))
                    .put("TotalBVThisMnth", fmt(num(r.getString("SelfBV")) + num(r.getString("DwnlineBV"))))
                    .put("LegA", r.getString("LegA")).put("LegB", r.getString("LegB"));
            for (String k : new String[]{"ActiveBonusPoint", "ActiveBonus", "MentorBonusPoint", "MentorBonus", "ConsistencyBonusPoint",
                    "ConsistencyBonus", "LBonusPoint", "LeadershipBonus", "EducationFund", "TravelFund", "CarFund", "HouseFund", "RoyaltyIncome"})
                o.put(k, r.getString(k));
            o.put("NetIncome", fmt(gross)).put("TdsAmount", fmt(tds)).put("AdminCharge", fmt(admin)).put("Prevbal", fmt(prev))
                    .put("ChqAmt", fmt(net)).put("ClosingBalance", fmt(prev + net));
            prev += net;
            out.add(o);
        }
        return out;
    }

    /** The Statement (ViewIncentive.aspx) or Payout Report (ViewPayoutStatement.aspx) page of one payout row. */
    public String page(boolean statement, String sessB64, String formB64) throws JSONException {
        String sess = unbase64(sessB64), formNo = unbase64(formB64);
        JSONObject m = member(formNo), row = null;
        for (JSONObject r : payoutRows(formNo))
            if (r.getString("SessId").equals(sess))
                row = r;
        String title = statement ? "Incentive Statement" : "Payout Report";
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>");
        if (m == null || row == null)
            return b.append("<p>No Record Found</p></body></html>").toString();
        b.append("<p>").append(m.getString("IDNo")).append(" - ").append(m.getString("MemFirstName")).append("<br>")
                .append(row.getString("MonthNm")).append(" (").append(row.getString("FromDate")).append(" - ").append(row.getString("ToDate")).append(")</p><table border=\"1\">");
        String[] keys = statement
                ? new String[]{"Performance Incentive", "ProgInc", "Active Bonus", "ActiveBonus", "Mentor Bonus", "MentorBonus", "Consistency Bonus", "ConsistencyBonus",
                "Leadership Bonus", "LeadershipBonus", "Education Fund", "EducationFund", "Travel Fund", "TravelFund", "Car Fund", "CarFund",
                "House Fund", "HouseFund", "Royalty Income", "RoyaltyIncome", "Gross Incentive", "NetIncome", "TDS", "TdsAmount",
                "Admin Charge", "AdminCharge", "Net Incentive", "ChqAmt"}
                : new String[]{"Self BV", "SelfBV", "Downline BV", "DwnlineBV", "Total BV", "TotalBVThisMnth", "Leg A BV", "LegA", "Leg B BV", "LegB",
                "PB Slab", "PBSlab", "Gross Incentive", "NetIncome", "TDS", "TdsAmount", "Admin Charge", "AdminCharge",
                "Previous Balance", "Prevbal", "Net Incentive", "ChqAmt", "Closing Balance", "ClosingBalance"};
        for (int i = 0; i < keys.length; i += 2)
            b.append("<tr><td>").append(keys[i]).append("</td><td>").append(row.getString(keys[i + 1])).append("</td></tr>");
        return b.append("</table></body></html>").toString();
    }

    // ---------------------------------------------------------------- wallet

    private double balance(String formNo) throws JSONException {
        double b = 0;
        for (JSONObject r : list("WalletLedger"))
            if (r.getString("FormNo").equals(formNo))
                b += num(r.getString("Credit")) - num(r.getString("Debit"));
        return b;
    }

    private JSONObject walletTransactions(Map<String, String> p) throws JSONException {
        LocalDate from = filterDate(p.get("FromJD")), to = filterDate(p.get("ToJD"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : list("WalletLedger"))
            if (r.getString("FormNo").equals(p.get("Formno")) && inRange(apiDate(r.getString("Date")), from, to)) {
                double amount = num(r.getString("Credit")) - num(r.getString("Debit"));
                found.add(new JSONObject().put("DeductionDD", r.getString("Date")).put("Amount", (amount >= 0 ? "+" : "") + fmt(amount))
                        .put("Remarks", r.getString("Remarks")));
            }
        sortByDate(found, "DeductionDD", true);
        return rows(new JSONArray(found.subList(0, Math.min(found.size(), topRows(p)))), OK);
    }

    private JSONObject walletRequests(Map<String, String> p) throws JSONException {
        LocalDate from = filterDate(p.get("FromJD")), to = filterDate(p.get("ToJD"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : list("WalletRequests"))
            if (r.getString("FormNo").equals(p.get("FormNo")) && inRange(apiDate(r.getString("ReqRTS")), from, to)) {
                JSONObject o = new JSONObject(r.toString());
                o.remove("FormNo");
                found.add(o);
            }
        sortByDate(found, "ReqRTS", true);
        return rows(new JSONArray(found.subList(0, Math.min(found.size(), topRows(p)))), OK);
    }

    // ---------------------------------------------------------------- products, cart, orders

    private JSONObject productList(String userType) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject pr : list("Products"))
            rows.put(new JSONObject().put("ProductID", pr.getString("ProductID")).put("ProductName", pr.getString("ProductName"))
                    .put("NewDP", price(pr, userType)).put("NewMRP", pr.getString("MRP")).put("BV", pr.getString("BV"))
                    .put("ImagePath", pr.getJSONArray("Images").getString(0)));
        return rows(rows, "Success");
    }

    private JSONObject productDetail(String productId, String userType) throws JSONException {
        JSONObject pr = product(productId);
        if (pr == null)
            return fail("Product not found");
        JSONArray images = pr.getJSONArray("Images");
        JSONObject o = new JSONObject().put("ProductID", pr.getString("ProductID")).put("UserProdID", pr.getString("UserProdID"))
                .put("ProductName", pr.getString("ProductName")).put("NewMRP", pr.getString("MRP")).put("NewDP", price(pr, userType))
                .put("BV", pr.getString("BV")).put("DiscountPer", discount(pr, userType));
        for (String k : new String[]{"ProductDesc", "SellerCode", "ProdDetail", "KeyFeature", "CatID", "IsshipChrg", "ShipCharge"})
            o.put(k, pr.getString(k));
        o.put("ImagePath", images.getString(0));
        for (String k : new String[]{"ImgPath1", "ImgPath2", "ImgPath3", "Imgpath4"})
            o.put(k, images.optString(Integer.parseInt(k.substring(7)), ""));
        o.put("ImgPath", images.getString(0));
        return reply(true, "Success").put("Data", new JSONArray().put(o));
    }

    private List<JSONObject> cart(String formNo) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : list("Carts"))
            if (c.getString("FormNo").equals(formNo))
                rows.add(c);
        return rows;
    }

    private JSONObject addToCart(JSONArray items) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            if (member(it.getString("OrderByFormNo")) == null)
                return fail("Member not found");
            if (product(it.getString("ProductID")) == null)
                return fail("Product not found");
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i), row = null;
            for (JSONObject c : cart(it.getString("OrderByFormNo")))
                if (c.getString("ProductID").equals(it.getString("ProductID")))
                    row = c;
            if (row != null) {
                row.put("Qty", "" + (row.getInt("Qty") + it.getInt("Qty")));
            } else {
                int uid = 0;
                for (JSONObject c : list("Carts"))
                    uid = Math.max(uid, c.getInt("UID"));
                data.getJSONArray("Carts").put(new JSONObject().put("UID", "" + (uid + 1)).put("FormNo", it.getString("OrderByFormNo"))
                        .put("ProductID", it.getString("ProductID")).put("Qty", it.getString("Qty")).put("RandomNo", "R" + (uid + 1)));
            }
        }
        return reply(true, "Product added to cart successfully").put("Data", new JSONArray());
    }

    private JSONObject cartDetail(String formNo) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject c : cart(formNo)) {
            JSONObject pr = product(c.getString("ProductID"));
            rows.put(new JSONObject().put("UID", c.getString("UID")).put("ProductID", pr.getString("ProductID"))
                    .put("ProductName", pr.getString("ProductName")).put("Qty", c.getString("Qty")).put("NewDP", price(pr, "D"))
                    .put("NewMRP", pr.getString("MRP")).put("BV", pr.getString("BV")).put("DiscountPer", discount(pr, "D"))
                    .put("ShipCharge", pr.getString("ShipCharge")).put("ImagePath", pr.getJSONArray("Images").getString(0))
                    .put("RandomNo", c.getString("RandomNo")).put("IsshipChrg", pr.getString("IsshipChrg")).put("CatID", pr.getString("CatID"))
                    .put("SellerCode", pr.getString("SellerCode")).put("UserProdID", pr.getString("UserProdID")));
        }
        return rows(rows, "Success");
    }

    private JSONObject updateCart(String formNo, String productId, String qty) throws JSONException {
        for (JSONObject c : cart(formNo)) {
            if (c.getString("ProductID").equals(productId)) {
                c.put("Qty", "" + Integer.parseInt(qty.trim()));
                return reply(true, "Cart updated successfully").put("Data", new JSONArray());
            }
        }
        return fail("Product not found in cart");
    }

    private JSONObject deleteFromCart(String formNo, String uid, String productId) throws JSONException {
        JSONArray carts = data.getJSONArray("Carts");
        for (int i = 0; i < carts.length(); i++) {
            JSONObject c = carts.getJSONObject(i);
            if (c.getString("FormNo").equals(formNo) && (c.getString("UID").equals(uid) || c.getString("ProductID").equals(productId))) {
                carts.remove(i);
                return reply(true, "Product removed from cart").put("Data", new JSONArray());
            }
        }
        return fail("Product not found in cart");
    }

    private JSONObject addOrder(Map<String, String> p, boolean wallet) throws JSONException {
        JSONObject order = new JSONArray(p.get("Order")).getJSONObject(0);
        JSONArray lines = new JSONArray(p.get("OrderDetails"));
        boolean guest = !"I".equalsIgnoreCase(p.get("OrderType"));
        String formNo = guest ? "" : order.optString("FormNo");
        if (!guest && member(formNo) == null)
            return fail("Member not found");
        if (lines.length() == 0)
            return fail("No products in the order");
        double amount = 0, bv = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject pr = product(line.getString("Productid"));
            if (pr == null)
                return fail("Product not found");
            int qty = Integer.parseInt(line.getString("Qty").trim());
            amount += num(price(pr, order.optString("UserType", "N"))) * qty + num(pr.getString("ShipCharge"));
            bv += num(pr.getString("BV")) * qty;
        }
        String orderNo = "ORD" + (1001 + data.getJSONArray("Orders").length());
        String today = LocalDate.now().format(API_DATE);
        if (wallet) {
            double pay = num(p.get("PayWalletAmount"));
            if (balance(p.get("LoginFormNo")) < pay)
                return fail("Insufficient Available Wallet Balance");
            data.getJSONArray("WalletLedger").put(new JSONObject().put("FormNo", p.get("LoginFormNo")).put("Date", today)
                    .put("Credit", "0").put("Debit", fmt(pay)).put("Remarks", "Paid for order " + orderNo));
        }
        data.getJSONArray("Orders").put(new JSONObject().put("OrderNo", orderNo).put("FormNo", formNo).put("OrderDate", today)
                .put("Amount", fmt(amount)).put("BV", fmt(bv)).put("PayMode", order.optString("PayMode")).put("Lines", lines));
        if (!guest) {
            JSONArray carts = data.getJSONArray("Carts");
            for (int i = carts.length() - 1; i >= 0; i--)
                if (carts.getJSONObject(i).getString("FormNo").equals(formNo))
                    carts.remove(i);
        }
        return reply(true, "Order placed successfully").put("Data", new JSONArray().put(new JSONObject().put("OrderNo", orderNo)
                .put("OrderAmount", fmt(amount)).put("TotalBV", fmt(bv)).put("PayMode", order.optString("PayMode")).put("OrderDate", today)));
    }

    // ---------------------------------------------------------------- helpers

    private List<JSONObject> list(String name) throws JSONException {
        JSONArray a = data.getJSONArray(name);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++)
            l.add(a.getJSONObject(i));
        return l;
    }

    private JSONObject member(String formNo) throws JSONException {
        for (JSONObject m : list("Members"))
            if (m.getString("FormNo").equals(formNo))
                return m;
        return null;
    }

    private JSONObject product(String productId) throws JSONException {
        for (JSONObject pr : list("Products"))
            if (pr.getString("ProductID").equals(productId))
                return pr;
        return null;
    }

    /** The member placed directly under formNo on that leg ("1" left, "2" right), or null. */
    private JSONObject child(String formNo, String leg) throws JSONException {
        for (JSONObject m : list("Members"))
            if (m.getString("PlacementFormNo").equals(formNo) && m.getString("Leg").equals(leg))
                return m;
        return null;
    }

    /** top and everyone placed below it. */
    private List<JSONObject> subtree(JSONObject top) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        if (top != null)
            out.add(top);
        for (int i = 0; i < out.size(); i++)
            for (String leg : new String[]{"1", "2"}) {
                JSONObject c = child(out.get(i).getString("FormNo"), leg);
                if (c != null)
                    out.add(c);
            }
        return out;
    }

    /** BV of the members' orders, all time or this month only. */
    private double bv(List<JSONObject> members, boolean thisMonth) throws JSONException {
        List<String> formNos = new ArrayList<>();
        for (JSONObject m : members)
            formNos.add(m.getString("FormNo"));
        LocalDate now = LocalDate.now();
        double sum = 0;
        for (JSONObject o : list("Orders")) {
            LocalDate d = apiDate(o.getString("OrderDate"));
            if (formNos.contains(o.getString("FormNo")) && (!thisMonth || d.getYear() == now.getYear() && d.getMonth() == now.getMonth()))
                sum += num(o.getString("BV"));
        }
        return sum;
    }

    private double joiningBv(List<JSONObject> members) throws JSONException {
        double sum = 0;
        for (JSONObject m : members)
            sum += num(m.getString("JoiningBV"));
        return sum;
    }

    private String rankName(String desigId) throws JSONException {
        for (JSONObject r : list("ClubRanks"))
            if (r.getString("DesigID").equals(desigId))
                return r.getString("Designation");
        return "";
    }

    private String price(JSONObject pr, String userType) throws JSONException {
        return "D".equalsIgnoreCase(userType) ? pr.getString("DP") : pr.getString("CustomerPrice");
    }

    private String discount(JSONObject pr, String userType) throws JSONException {
        double mrp = num(pr.getString("MRP"));
        return "" + Math.round((mrp - num(price(pr, userType))) * 100 / mrp);
    }

    private static int topRows(Map<String, String> p) {
        String t = p.get("TopRows");
        return t == null || t.trim().isEmpty() ? 25 : Integer.parseInt(t.trim());
    }

    private static void sortByDate(List<JSONObject> rows, final String key, final boolean newestFirst) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int c = apiDate(a.optString(key)).compareTo(apiDate(b.optString(key)));
                return newestFirst ? -c : c;
            }
        });
    }

    /** "dd/MM/yyyy", optionally followed by " HH:mm". */
    static LocalDate apiDate(String s) {
        return LocalDate.parse(s.trim().split(" ")[0], API_DATE);
    }

    /** A date filter as the app sends it ("dd MMM yyyy"), or null when empty. */
    static LocalDate filterDate(String s) {
        if (s == null || s.trim().isEmpty())
            return null;
        try {
            return LocalDate.parse(s.trim(), FILTER_DATE);
        } catch (RuntimeException e) {
            return apiDate(s);
        }
    }

    static boolean inRange(LocalDate d, LocalDate from, LocalDate to) {
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    static String unbase64(String s) {
        return new String(Base64.getDecoder().decode(s == null ? "" : s.replaceAll("\\s", "")), StandardCharsets.UTF_8).trim();
    }

    static double num(String s) {
        return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Plain number: "1250" when whole, else two decimals ("12.50"). */
    static String fmt(double v) {
        v = round2(v);
        return v == Math.rint(v) ? "" + (long) v : String.format(Locale.US, "%.2f", v);
    }

    static JSONObject reply(boolean status, String message) throws JSONException {
        return new JSONObject().put("Status", status ? "True" : "False").put("Message", message);
    }

    static JSONObject fail(String message) throws JSONException {
        return reply(false, message).put("Data", new JSONArray());
    }

    /** Rows found: "True" with the message; none: "True", "No Record Found", empty Data. */
    static JSONObject rows(JSONArray rows, String message) throws JSONException {
        return reply(true, rows.length() > 0 ? message : NO_ROWS).put("Data", rows);
    }
}
