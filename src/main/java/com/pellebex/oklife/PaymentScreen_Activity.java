/*
 * Checkout screen that turns the shared selected-products list in AppController into an order
 * request and sends it to the server. onCreate picks the allowed payment modes from the stored
 * user type. Distributors get the resource list of modes and a background fetch of their wallet
 * balance; everyone else gets cash on delivery only. The user picks a mode through a dialog, which
 * sets selectedModePosition and swaps the remarks layouts. Make Payment then builds an order
 * header and one detail object per product. These are posted on a background task, which clears
 * the shared list and opens the thanks screen once the server reports success.
 */
package com.pellebex.oklife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellebex.oklife.SMS.UtilsIpAddress;
import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.QueryUtils;
import com.pellebex.oklife.Utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentScreen_Activity extends AppCompatActivity {
    private String TAG = "PaymentScreen_Activity";
    /**
     * Mode labels shown in the picker; the chosen label's index becomes selectedModePosition.
     */
    private String[] paymentMode ;

    /**
     * Index into paymentMode. 0 is sent as COD, 1 as wallet and 2 as "O". Non-distributors have a
     * single entry, so for them it stays 0.
     */
    private int selectedModePosition = 0 ;
    private TextView txt_amountPay, txt_available_wb ;
    private Button btn_cancel, btn_makePayment ;
    private LinearLayout layout_Wallet, layout_COD ;
    private TextInputEditText edtxt_remarks_cod, edtxt_remarks_wallet, et_paymentMode ;
    /**
     * Available wallet balance from the balance service. It stays 0.0 until that response is
     * parsed, so a wallet payment tried before then fails the balance check.
     */
    private double AWB=0.0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentscreen_activity);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        try
        {
                // Setting Actionbar Title //
                AppUtils.setActionbarTitle(getSupportActionBar(), PaymentScreen_Activity.this) ;

                // The same stored user type later sets UserType and OrderType in
                // startPaymentRequest, so these modes match what the server is told.
                if(AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "").equalsIgnoreCase("DISTRIBUTOR"))
                {
                    // Distributor Can Pay From Wallet, So Fetching Available Wallet Balance //
                    executeGetAvailableBalance() ;
                    // Wallet must sit at index 1 of this array, because the make-payment handler
                    // and startPaymentRequest treat position 1 as wallet.
                    paymentMode = getResources().getStringArray(R.array.paymentMode);
                }
                else
                {
                    paymentMode = new String[]{"Cash on Delivery"} ;
                }

                txt_amountPay = (TextView)findViewById(R.id.txt_amountPay) ;
                txt_available_wb = (TextView)findViewById(R.id.txt_available_wb) ;
                et_paymentMode = (TextInputEditText)findViewById(R.id.et_paymentMode) ;

                // Shows the rounded-down net payable (goods total plus shipping) after a rupee
                // sign.
                txt_amountPay.setText("\u20b9 "+calculateSelectedProductTotalNetPayable()) ;
                btn_cancel = (Button)findViewById(R.id.btn_cancel) ;
                btn_makePayment = (Button)findViewById(R.id.btn_makePayment) ;
                layout_Wallet = (LinearLayout)findViewById(R.id.layout_Wallet) ;
                layout_COD = (LinearLayout)findViewById(R.id.layout_COD) ;

                // selectedModePosition is 0 here, so the first mode is preselected and matches the
                // COD layout shown next.
                et_paymentMode.setText(paymentMode[selectedModePosition]);

                // Showing COD Layout On Load //
                showCODLayout();

                // When User Click On EditText For Payment Mode Dialog Box To Open //
                et_paymentMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(paymentMode.length!=0)
                        {
                            showPaymentDialog();
                        }
                        else
                        {
                            AppUtils.showExceptionDialog(PaymentScreen_Activity.this) ;
                        }
                    }
                });

                // When User Click On Button Cancel Payment Activity Screen To Finish //
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.hideKeyboardOnClick(PaymentScreen_Activity.this, v) ;
                        finish();
                    }
                });

                // When User Click On Button Make Payment To Start Order Place Request //
                btn_makePayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.hideKeyboardOnClick(PaymentScreen_Activity.this, v) ;

                        // Only wallet payments are checked against the balance; COD and the third
                        // mode go straight to building the order.
                        if(selectedModePosition==0)
                        {
                            // Execute Only For Cash On Delivery //
                            startPaymentRequest() ;
                        }
                        else if(selectedModePosition==1)
                        {
                            // Execute Only For Wallet //
                            if(AWB>=Double.parseDouble(calculateSelectedProductTotalNetPayable()))
                            {
                                // If Available Balance Is Greater or Equal To Total Net Payable Then Allow Request To Execute //
                                startPaymentRequest() ;
                            }
                            else
                            {
                                AppUtils.alertDialog(PaymentScreen_Activity.this, "Insufficient Available Wallet Balance") ;
                            }
                        }
                        else
                        {
                            // To Execute For Other Payment Mode //
                            startPaymentRequest() ;
                        }
                    }
                });

        }catch (Exception ex){ex.printStackTrace();AppUtils.showExceptionDialog(PaymentScreen_Activity.this);}
    }

    /** Show COD Payment Mode Related Field */
    private void showCODLayout()
    {
        layout_Wallet.setVisibility(View.GONE);
        layout_COD.setVisibility(View.VISIBLE);
        // The COD remarks field is looked up here, not in onCreate, so it is only bound once this
        // layout has been shown; startPaymentRequest reads it for mode 0.
        edtxt_remarks_cod = (TextInputEditText)findViewById(R.id.edtxt_remarks_cod) ;
    }

    /** Show Wallet Payment Mode Related Field */
    private void showWalletLayout()
    {
        layout_Wallet.setVisibility(View.VISIBLE);
        layout_COD.setVisibility(View.GONE);
        // Binds the wallet remarks field. This only runs after wallet is picked in the dialog,
        // which must happen before mode 1 can be sent.
        edtxt_remarks_wallet = (TextInputEditText)findViewById(R.id.edtxt_remarks_wallet) ;
    }

    /** Hide Both Payment Mode Related Field */
    private void HideBothLayout()
    {
        // Used for the third mode, which sends no remarks.
        layout_Wallet.setVisibility(View.GONE);
        layout_COD.setVisibility(View.GONE);
    }


    /***************************************************** Available Balance Execution ********************************************************************************/

    /** AsyncTask Executing To Call Web Service Which Returns The Available Wallet Balance Of The Distributor **/
    private void executeGetAvailableBalance()
    {
        // Runs on the thread pool executor rather than the serial default, so it does not queue
        // behind other AsyncTasks.
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected void onPreExecute()
            {
                AppUtils.showProgressDialog(PaymentScreen_Activity.this);
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(Void... params)
            {
                String jsonString = "" ;
                try
                {
                    // Creating Params To Pass In Web Service Request //
                    List<NameValuePair> postParameters = new ArrayList<>();

                    // The server finds the wallet by the user's stored form number; an empty
                    // string is sent if none is stored.
                    postParameters.add(new BasicNameValuePair("Formno", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, ""))) ;

                    // Pass Request To AppUtils Class And Receive Response As JsonString //
                    jsonString = AppUtils.callWebServiceWithMultiParam(PaymentScreen_Activity.this, postParameters, QueryUtils.methodToGetWalletBalance, TAG);
                }catch (Exception ex){ex.printStackTrace();}

                // On any network or request failure this returns the empty string. onPostExecute
                // then fails to parse it and shows the exception dialog.
                return jsonString ;
            }

            @Override
            protected void onPostExecute(String JsonString)
            {
                AppUtils.dismissProgressDialog();

                try
                {

                    // The response must be a JSON object with Status, Message and a Data array.
                    JSONObject jsonObject = new JSONObject(JsonString);

                    // Data is read before Status is checked, so a response without a Data array
                    // ends in the exception dialog rather than the server's message.
                    JSONArray jsonArray = jsonObject.getJSONArray("Data") ;

                    if(jsonObject.getString("Status").equalsIgnoreCase("True"))
                    {
                        // The balance is only applied when the message matches this exact text,
                        // ignoring case. Any other message is shown to the user even though Status
                        // is True.
                        if(jsonObject.getString("Message").equalsIgnoreCase("Successfully.!"))
                        {
                            // Only the first Data element is used. The HTML rupee entity is
                            // rendered by Html.fromHtml below.
                            String walletBalanceString = "&#8377 "+jsonArray.getJSONObject(0).getString("WBalance") ;

                            // Getting Available Balance For Comparison With Net Payable //
                            AWB = jsonArray.getJSONObject(0).getDouble("WBalance") ;

                            // Setting Available Wallet Balance To TextView //
                            txt_available_wb.setText(Html.fromHtml(walletBalanceString));
                        }
                        else
                        {
                            AppUtils.alertDialog(PaymentScreen_Activity.this, jsonObject.getString("Message")) ;
                        }
                    }
                    else // Status False //
                    {
                        AppUtils.alertDialog(PaymentScreen_Activity.this, jsonObject.getString("Message")) ;
                    }
                }catch (Exception ex){ex.printStackTrace();AppUtils.showExceptionDialog(PaymentScreen_Activity.this);}
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /***************************************************** All Else Methods For Selected Product List ********************************************************************************/

    /** Show Alert Dialog When User Select Edit Text To Choose Payment Mode To Make Payment Of Product(s) */
    private void showPaymentDialog()
    {
        try
        {
            AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(PaymentScreen_Activity.this) ;
            dialogbuilder.setTitle("Select Payment Mode");

            // Each list item maps to its array index, so picking an entry sets both the shown
            // label and the mode index.
            dialogbuilder.setItems(paymentMode, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int mode) {
                    et_paymentMode.setText(paymentMode[mode]);
                    selectedModePosition = mode ;

                    if(selectedModePosition==0)
                    {
                        showCODLayout();
                    }
                    else if(selectedModePosition==1)
                    {
                        showWalletLayout();
                    }
                    else if(selectedModePosition==2)
                    {
                        // A fourth or later entry would only update the label and index, leaving
                        // the previous layout visible.
                        HideBothLayout();
                    }
                }
            });

            AlertDialog pPaymentDialog = dialogbuilder.create();
            pPaymentDialog.show();
        }catch (Exception ex){ex.printStackTrace();AppUtils.showExceptionDialog(PaymentScreen_Activity.this);}
    } // Method To Show Payment Mode Ends Here //

    /** Get Total Amount For Selected Product */
    private String calculateSelectedProductTotalAmount()
    {
        // Sums price times quantity over every selected product, then drops the fraction when
        // converting to a string. For example, "99.5" times "3" gives 298.5, returned as "298". An
        // empty list gives "0".
        double finalTotalAmount = 0 ;

        try
        {
            int iter = 0 ;
            while(iter<AppController.selectedProductsList.size())
            {
                // A value that does not parse throws, and the catch below returns the partial sum
                // built so far.
                finalTotalAmount = finalTotalAmount + (Double.parseDouble(AppController.selectedProductsList.get(iter).getNewDP())) * (Double.parseDouble(AppController.selectedProductsList.get(iter).getQty())) ;

                iter++ ;
            }
        }catch (Exception ex){ex.printStackTrace();}

        return ""+(int)finalTotalAmount ;
    }

    /** Get Total BV Amount For Selected Product */
    private String calculateSelectedProductTotalBVAmount()
    {
        // Same loop as the amount total but using each product's BV. The result is also truncated
        // to a whole number.
        double finalTotalBVAmount = 0 ;

        try
        {
            int iter = 0 ;
            while(iter<AppController.selectedProductsList.size())
            {
                finalTotalBVAmount = finalTotalBVAmount + (Double.parseDouble(AppController.selectedProductsList.get(iter).getBV())) * (Double.parseDouble(AppController.selectedProductsList.get(iter).getQty())) ;

                iter++ ;
            }
        }catch (Exception ex){ex.printStackTrace();}

        return ""+(int)finalTotalBVAmount ;
    }


    /** Get Total Quantity For Selected Product */
    private String calculateSelectedProductTotalQty()
    {
        // Quantities must parse as whole numbers here. A value such as "2.0" throws, and the catch
        // returns the count reached so far.
        int finalTotalQty = 0 ;

        try
        {
            int iter = 0 ;
            while(iter<AppController.selectedProductsList.size())
            {
                finalTotalQty = finalTotalQty + (Integer.parseInt(AppController.selectedProductsList.get(iter).getQty())) ;

                iter++ ;
            }
        }catch (Exception ex){ex.printStackTrace();}

        return ""+finalTotalQty ;
    }


    /** Get Total Net Payable (Total Amount + Shipping Charge) */
    private String calculateSelectedProductTotalNetPayable()
    {
        // Adds two strings that were each truncated already. A goods total of 298.5 and shipping
        // of 10.7 become 298 + 10 = 308, not 309.
        double netPayable = 0 ;

        try
        {
            // Shown on screen, checked against the wallet and sent as the wallet amounts, so all
            // three see the same figure.
            netPayable = Double.parseDouble(calculateSelectedProductTotalAmount()) + Double.parseDouble(calculateSelectedProductTotalShippingCharge()) ;
        }catch (Exception ex){ex.printStackTrace();}

        return ""+(int)netPayable ;
    }

    /** Get Total Shipping Charge For Selected Product */
    private String calculateSelectedProductTotalShippingCharge()
    {
        // Adds each product's shipping charge once, without multiplying by quantity, and truncates
        // the total.
        double finalTotalShippingCharge = 0 ;

        try
        {
            int iter = 0 ;
            while(iter<AppController.selectedProductsList.size())
            {
                finalTotalShippingCharge = finalTotalShippingCharge + (Double.parseDouble(AppController.selectedProductsList.get(iter).getShipCharge())) ;

                iter++ ;
            }
        }catch (Exception ex){ex.printStackTrace();}

        return ""+(int)finalTotalShippingCharge ;
    }


    /** Using To Send User Order Request To Server For Further Processing */
    private void startPaymentRequest()
    {
        // Exactly one header object goes into orderArray and one detail object per product into
        // orderDetailsArray. Both are sent as JSON strings in form fields.
        try
        {
            List<NameValuePair> postParameters = new ArrayList<>();
            JSONArray orderArray = new JSONArray() ;
            JSONArray orderDetailsArray = new JSONArray() ;

            JSONObject orderJsonObject = new JSONObject() ;

            // Header fields come from the first product only, so every selected product is assumed
            // to share its delivery address, colour, size and order-for values. An empty list
            // throws here and shows the exception dialog.
            orderJsonObject.put("MemFirstName", AppController.selectedProductsList.get(0).getDeliveryAddressFirstName().trim()) ;
            orderJsonObject.put("MemLasttName", AppController.selectedProductsList.get(0).getDeliveryAddressLastName().trim()) ;
            // Commas in text values are replaced by spaces, here and in almost every field below.
            orderJsonObject.put("Address1", AppController.selectedProductsList.get(0).getDeliveryAddress().trim().replaceAll(",", " ")) ;
            orderJsonObject.put("Address2", "") ;
            orderJsonObject.put("StateID", AppController.selectedProductsList.get(0).getDeliveryAddressStateCode().trim().replaceAll(","," ")) ;
            orderJsonObject.put("StateName", AppController.selectedProductsList.get(0).getDeliveryAddressStateName().trim().replaceAll(","," ")) ;
            orderJsonObject.put("District", AppController.selectedProductsList.get(0).getDeliveryAddressDistrict().trim().replaceAll(","," ")) ;

            // A user who is not logged in, or any type other than distributor, is sent as "N".
            if(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false))
            {
                if(AppController.getSpUserInfo().getString(SPUtils.USER_TYPE,"").equalsIgnoreCase("DISTRIBUTOR"))
                {
                    orderJsonObject.put("UserType", "D") ;
                }
                else
                {
                    orderJsonObject.put("UserType", "N") ;
                }
            }
            else
            {
                orderJsonObject.put("UserType", "N") ;
            }

            if(selectedModePosition==0) // if Payment Mode is (COD) Then Hitting This Block's Codes //
            {
                orderJsonObject.put("PayMode", "COD") ;
                // Relies on showCODLayout having bound this field, which onCreate always does.
                orderJsonObject.put("Remarks", edtxt_remarks_cod.getText().toString().trim().replaceAll(",", " ")) ;
            }
            else if(selectedModePosition==1) // if Payment Mode is (Wallet) Then Hitting This Block's Codes //
            {
                orderJsonObject.put("PayMode", "W") ;
                orderJsonObject.put("Remarks", edtxt_remarks_wallet.getText().toString().trim().replaceAll(",", " ")) ;

            }
            else if(selectedModePosition==2) // if Payment Mode is at Position 2 Then Hitting This Block's Codes //
            {
                // The third mode sends no Remarks key at all.
                orderJsonObject.put("PayMode", "O") ;
            }

            // Cheque, bank, pack and packing fields are sent as fixed placeholders, since no
            // screen field feeds them.
            orderJsonObject.put("ChDDNo", "0") ;
            orderJsonObject.put("ChDate", "") ;
            orderJsonObject.put("BankName", "") ;
            orderJsonObject.put("BranchName", "") ;
            // These totals are recomputed from the shared list at send time, so they reflect any
            // change made since the screen opened.
            orderJsonObject.put("TotalDP",calculateSelectedProductTotalAmount().trim().replace(",", " ")) ;
            orderJsonObject.put("Item", ""+ AppController.selectedProductsList.size()) ;
            orderJsonObject.put("TotalQty", calculateSelectedProductTotalQty().trim().replace(",", " ")) ;
            // The device's own IP address is sent with the order. If the lookup returns null,
            // string concatenation sends the text "null".
            orderJsonObject.put("HostIp", (UtilsIpAddress.getIPAddress(true) + "").trim().replace(",", " ")) ;
            orderJsonObject.put("ShippingCharge", calculateSelectedProductTotalShippingCharge().trim().replaceAll(",", " ")+"") ;
            orderJsonObject.put("color", AppController.selectedProductsList.get(0).getselectedColorName().trim().replace(",", " ")) ;
            orderJsonObject.put("Size", AppController.selectedProductsList.get(0).getselectedSizeName().trim().replace(",", " ")) ;
            orderJsonObject.put("Pack", "0") ;
            orderJsonObject.put("Packing", "0") ;
            orderJsonObject.put("OrderFor", AppController.selectedProductsList.get(0).getOrderFor().trim().replace(",", " ")) ;
            orderJsonObject.put("City", AppController.selectedProductsList.get(0).getDeliveryAddressCity().trim().replace(",", " ")) ;
            orderJsonObject.put("PinCode", AppController.selectedProductsList.get(0).getDeliveryAddressPinCode().trim().replace(",", " ")) ;
            orderJsonObject.put("MobileNo", AppController.selectedProductsList.get(0).getDeliveryAddressMob().trim().replace(",", " ")) ;
            orderJsonObject.put("Email", AppController.selectedProductsList.get(0).getDeliveryAddressEmail().trim().replace(",", " ")) ;
            orderJsonObject.put("FormNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "").trim().replace(",", " ")) ;
            orderJsonObject.put("TotalBV",calculateSelectedProductTotalBVAmount().trim().replace(",", " ")) ;

            // orderArray ends up holding only this header object.
            orderArray.put(orderJsonObject) ;

            int iter = 0 ;

            while(iter < AppController.selectedProductsList.size())
            {
                JSONObject orderDetailsJsonObject = new JSONObject() ;

                orderDetailsJsonObject.put("Productid", AppController.selectedProductsList.get(iter).getID().trim().replace(",", " ")) ;
                orderDetailsJsonObject.put("ProductName", AppController.selectedProductsList.get(iter).getName().trim().replace(",", " ")) ;
                orderDetailsJsonObject.put("Qty", AppController.selectedProductsList.get(iter).getQty().trim().replace(",", " ")) ;
                orderDetailsJsonObject.put("DP", AppController.selectedProductsList.get(iter).getNewDP().trim().replace(",", " ")) ;
                orderDetailsJsonObject.put("Price", AppController.selectedProductsList.get(iter).getNewMRP().trim().replace(",", " ")) ;
                // Subtotal per product is truncated on its own. Because of this, the detail
                // subtotals can add up to less than TotalDP, which truncates only the sum.
                orderDetailsJsonObject.put("SubTotal", ""+(int)((Double.parseDouble(AppController.selectedProductsList.get(iter).getNewDP())) * (Double.parseDouble(AppController.selectedProductsList.get(iter).getQty())))) ;
                orderDetailsJsonObject.put("colorDetails", AppController.selectedProductsList.get(iter).getselectedColorName().trim().replace(",", " ")) ;
                orderDetailsJsonObject.put("SizeDetails", ""+AppController.selectedProductsList.get(iter).getselectedSizeName().trim().replace(",", " ")) ;
                orderDetailsJsonObject.put("PackDetails", "0") ;
                orderDetailsJsonObject.put("PackingDetails", "0") ;
                orderDetailsJsonObject.put("OrderForDetails", ""+AppController.selectedProductsList.get(iter).getOrderFor().trim().replace(",", " ")) ;
                orderDetailsJsonObject.put("ShipChargeDetails", ""+AppController.selectedProductsList.get(iter).getShipCharge().trim().replace(",", " ")) ;
                // For these fields backslashes are also stripped, besides the comma replacement.
                orderDetailsJsonObject.put("ImageUrl", ""+AppController.selectedProductsList.get(iter).getImagePath().trim().replace(",", " ").replace("\\","")) ;
                orderDetailsJsonObject.put("BV", ""+AppController.selectedProductsList.get(iter).getBV().trim().replace(",", " ").replace("\\","")) ;
                orderDetailsJsonObject.put("UID", ""+AppController.selectedProductsList.get(iter).getUID().trim().replace(",", " ").replace("\\","")) ;
                orderDetailsJsonObject.put("IsKit", "0") ;
                orderDetailsJsonObject.put("ProdType", ""+AppController.selectedProductsList.get(iter).getProductType().trim().replace(",", " ").replace("\\","")) ;
                orderDetailsJsonObject.put("DiscountPer", ""+AppController.selectedProductsList.get(iter).getDiscountPer().trim().replace(",", " ").replace("\\","")) ;

                orderDetailsArray.put(orderDetailsJsonObject) ;

                iter++ ;
            }

            // The server receives both arrays as JSON text in form fields, not as a JSON request
            // body.
            postParameters.add(new BasicNameValuePair("Order", ""+ orderArray.toString().trim())) ;
            postParameters.add(new BasicNameValuePair("OrderDetails", ""+ orderDetailsArray.toString().trim())) ;

            // Based On Guest Or Register User // We Need To Send UserType To Server Using : OrderType //
            if(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false))
            {
                // Logged-in distributors are sent as "I". Customers, other types and users who are
                // not logged in are all sent as "G".
                String userTypeString = AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "") ;

                if(userTypeString.equalsIgnoreCase("CUSTOMER"))
                {
                    postParameters.add(new BasicNameValuePair("OrderType", "G")) ;
                }
                else if(userTypeString.equalsIgnoreCase("DISTRIBUTOR"))
                {
                    postParameters.add(new BasicNameValuePair("OrderType", "I")) ;
                }
                else
                {
                    postParameters.add(new BasicNameValuePair("OrderType", "G")) ;
                }
            }
            else
            {
                postParameters.add(new BasicNameValuePair("OrderType", "G")) ;
            }


            // Wallet orders add the payer's identity and amounts. Both amount fields carry the
            // same truncated net payable.
            if (selectedModePosition == 1) // if Payment Mode is (Wallet) Then Hitting This Block's Codes //
            {
                postParameters.add(new BasicNameValuePair("LoginIDNo", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, ""))) ;
                postParameters.add(new BasicNameValuePair("LoginFormNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, ""))) ;
                postParameters.add(new BasicNameValuePair("PayWalletAmount", calculateSelectedProductTotalNetPayable())) ;
                postParameters.add(new BasicNameValuePair("OrderAmount", calculateSelectedProductTotalNetPayable())) ;
                postParameters.add(new BasicNameValuePair("LoginUserName", AppController.getSpUserInfo().getString(SPUtils.USER_FIRST_NAME, ""))) ;
            }

            // After Building Order To Send Server For Processing //
            executeToMakeOrderPaymentRequest(postParameters) ;
        }catch (Exception ex){ex.printStackTrace();AppUtils.showExceptionDialog(PaymentScreen_Activity.this);}
    }


    /** Executing Web Service To Make Order Request */
    private void executeToMakeOrderPaymentRequest(final List<NameValuePair> postParameters)
    {
        try
        {
            // Without a network connection, the network alert is shown and no request is made.
            if(AppUtils.isNetworkAvailable(PaymentScreen_Activity.this))
            {
                // The order parameters are captured as final, so later changes to the screen
                // cannot alter a request already started.
                new AsyncTask<Void, Void, String>()
                {
                    @Override
                    protected void onPreExecute()
                    {
                        AppUtils.showProgressDialog(PaymentScreen_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... params)
                    {
                        String jsonString = "" ;
                        try
                        {
                            // selectedModePosition is read when the background work starts, which
                            // selects the wallet endpoint or the default order endpoint.
                            if(selectedModePosition == 1)
                            {
                                // If Payment Mode Is Wallet, So Call Method To Add Order with Wallet Payment Mode //
                                jsonString = AppUtils.callWebServiceWithMultiParam(PaymentScreen_Activity.this, postParameters, QueryUtils.methodToAddOrderforWallet, TAG);
                            }
                            else
                            {
                                // For Other Payment Mode, So Call Default Method To Add Order //
                                jsonString = AppUtils.callWebServiceWithMultiParam(PaymentScreen_Activity.this, postParameters, QueryUtils.methodToAddOrder, TAG);
                            }
                        }catch (Exception ex){ex.printStackTrace();}

                        return jsonString ;
                    }

                    @Override
                    protected void onPostExecute(String JsonString)
                    {
                        try
                        {
                            AppUtils.dismissProgressDialog();

                            // An empty or non-JSON reply from a failed call throws here and shows
                            // the exception dialog. The selected products are kept, so the user
                            // can try again.
                            JSONObject jsonObject = new JSONObject(JsonString) ;

                            // The success test is the Status field only, compared ignoring case.
                            if(jsonObject.getString("Status").equalsIgnoreCase("True")) // Order Executed Successfully
                            {
                                // Clearing Selected ProductList //
                                AppController.selectedProductsList.clear() ;

                                // Redirect User To ThanksScreen Activity With Order Details //
                                Intent thankScreenIntent = new Intent(PaymentScreen_Activity.this, ThanksScreen_Activity.class) ;
                                // The whole server reply is passed on as a string under
                                // "orderDetails" for the thanks screen to read.
                                thankScreenIntent.putExtra("orderDetails", ""+jsonObject.toString().trim()) ;
                                startActivity(thankScreenIntent);

                                // Finishing removes this screen, so Back from the thanks screen
                                // cannot resubmit the order.
                                finish();
                            }
                            else
                            {
                                AppUtils.alertDialog(PaymentScreen_Activity.this, jsonObject.getString("Message")) ;
                            }
                        }catch (Exception ex){ex.printStackTrace();AppUtils.showExceptionDialog(PaymentScreen_Activity.this);}
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else
            {
                AppUtils.alertDialog(PaymentScreen_Activity.this, getResources().getString(R.string.txt_networkAlert)) ;
            }
        }catch (Exception ex){ex.printStackTrace();AppUtils.showExceptionDialog(PaymentScreen_Activity.this);}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        try
        {
            // Only the toolbar home button is handled here; it closes the screen like Cancel does.
            switch (item.getItemId())
            {
                case android.R.id.home:
                    finish();
                    break ;
            }
        }catch (Exception ex){ex.printStackTrace();AppUtils.showExceptionDialog(PaymentScreen_Activity.this);}

        // The superclass is called even after home is handled, so the return value comes from the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        try
        {
            // Dismisses any progress dialog still shown by an unfinished request, since the screen
            // that owned it is being destroyed.
            AppUtils.dismissProgressDialog();
        }catch (Exception ex){ex.printStackTrace();AppUtils.showExceptionDialog(PaymentScreen_Activity.this);}
    }
}
