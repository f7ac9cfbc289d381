/*
 * Holds the web service's method names as string constants, so each screen names a call in one
 * place and the service receives exactly the spelling it expects.
 */
package com.pellebex.oklife.Utils;

// Method names of the web service; AppUtils.callWebServiceWithMultiParam appends them to serviceURL.
public class QueryUtils {
    public static final String methodMemberLoginOnPortal = "MemberLoginOnPortal";
    /**
     * Its reply carries the drawer's headings and entries in a "Data" array, and the drawer
     * screens group the entries under their headings whatever the order of the array.
     */
    public static final String methodtoGetDrawerMenuItems = "GetDrawerMenuItems";
    public static final String methodtoTemp_Dashboard = "Temp_Dashboard";
    public static final String methodToGetDashboard2Detail = "GetDashboard2Detail";
    public static final String methodToWebEncryption = "WebEncryption";
    public static final String methodToGetWalletBalance = "GetWalletBalance";
    public static final String methodGetImages = "GetImages";
    public static final String methodUploadImages = "UploadImages";
    public static final String methodToGetSponsorTeamDetail = "GetSponsorTeamDetail";
    public static final String methodToGetMyDirectMembers = "GetMyDirectMembers";
    public static final String methodWelcomeLetter = "WelcomeLetter";
    /**
     * The values keep the service's own spelling, including case and underscores, while the
     * constant names vary in case (methodto, methodTo, method). Callers must use each constant as
     * written.
     */
    public static final String methodtoTemp_MonthlyIncentive = "Temp_MonthlyIncentive";
    public static final String methodFillClubMonthMaster = "FillClubMonthMaster";
    public static final String methodFillClubRankMaster = "FillClubRankMaster";
    public static final String methodOkClubTeamDetail = "OkClubTeamDetail";
    public static final String methodToGetWalletTransactionReport = "GetWalletTransactionReport";
    public static final String methodToGetWallet_Request_Status_Report = "GetWallet_Request_Status_Report";
    /**
     * Product and cart calls follow. Each value must match a service method name exactly, because
     * it is sent as the method to invoke and not as a label.
     */
    public static final String methodToGetProductDetail = "GetProductDetail";
    public static final String methodToAddToDBCart = "AddToDBCart";
    public static final String methodToGetCartTotalCount = "GetCartTotalCount";
    public static final String methodToUpdateToDBCart = "UpdateToDBCart";
    public static final String methodToGetDeleteFromDBCart = "DeleteFromDBCart";
    public static final String methodToAddOrder = "AddOrder";
    public static final String methodToAddOrderforWallet = "AddOrderforWallet";
    public static final String methodToGetProductList = "GetProductList";
    public static final String methodToGetCartDetail = "GetCartDetail";
}
