/*
 * Shows the cart and collects delivery details before payment. A logged-in member's cart is
 * fetched from the service by form number and replaces the shared
 * AppController.selectedProductsList; a guest's cart is that list as it stands. Either way,
 * showCart binds the list to the adapter and switches between the cart layout, with its net
 * payable total, and the empty-cart layout. Checkout copies the typed address onto every product
 * row and then opens PaymentScreen_Activity.
 */
package com.pellebex.oklife;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellebex.oklife.Adapters.AddCartCheckout_Adapter;
import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.QueryUtils;
import com.pellebex.oklife.Utils.SPUtils;
import com.pellebex.oklife.model.ProductsList;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// the cart: a member's server cart or a guest's in-memory one, the net payable, and the delivery details
public class AddCartCheckOut_Activity extends AppCompatActivity {
    private static final String TAG = "AddCartCheckOut_Activity";
    /**
     * Static so the static setNetPaybleValue and showEmptyCart can reach them; they hold the views
     * of the latest onCreate, so those methods need an onCreate to have run first.
     */
    private static TextView txt_netPayable;
    private static LinearLayout layout_cart, layout_emptyCart;
    private ListView list_cart;
    private EditText et_firstName, et_lastName, et_address, et_stateName, et_district, et_city, et_pinCode, et_mobile, et_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cart_checkout);
        AppUtils.setActionbarTitle(getSupportActionBar(), this);
        txt_netPayable = (TextView) findViewById(R.id.txt_netPayable);
        layout_cart = (LinearLayout) findViewById(R.id.layout_cart);
        layout_emptyCart = (LinearLayout) findViewById(R.id.layout_emptyCart);
        list_cart = (ListView) findViewById(R.id.list_cart);
        et_firstName = (EditText) findViewById(R.id.et_firstName);
        et_lastName = (EditText) findViewById(R.id.et_lastName);
        et_address = (EditText) findViewById(R.id.et_address);
        et_stateName = (EditText) findViewById(R.id.et_stateName);
        et_district = (EditText) findViewById(R.id.et_district);
        et_city = (EditText) findViewById(R.id.et_city);
        et_pinCode = (EditText) findViewById(R.id.et_pinCode);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_email = (EditText) findViewById(R.id.et_email);

        Button btn_checkout = (Button) findViewById(R.id.btn_checkout);
        btn_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboardOnClick(AddCartCheckOut_Activity.this, v);
                checkout();
            }
        });

        // The stored login flag picks the path. Members load the server cart, or see only the
        // network alert when offline. Guests see the in-memory cart at once.
        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
            // capitalizeFully also lowercases the rest of each word, e.g. a stored "aBC dEF" shows
            // as "Abc Def".
            et_firstName.setText(WordUtils.capitalizeFully(AppController.getSpUserInfo().getString(SPUtils.USER_FIRST_NAME, "")));
            if (AppUtils.isNetworkAvailable(this))
                executeToGetCartItems();
            else
                AppUtils.alertDialog(this, getResources().getString(R.string.txt_networkAlert));
        } else
            showCart();
    }

    private void showCart() {
        list_cart.setAdapter(new AddCartCheckout_Adapter(this));
        // An empty list goes straight to the empty-cart layout without computing a total.
        if (AppController.selectedProductsList.size() > 0)
            setNetPaybleValue();
        else
            showEmptyCart();
    }

    // the net payable as PaymentScreen_Activity computes it: whole rupees of price x quantity, plus shipping
    public static void setNetPaybleValue() {
        // Each sum is cut to whole rupees separately before adding, e.g. NewDP "199.75" x Qty "2"
        // = 399.5 -> 399, plus ShipCharge "40.5" -> 40, shows 439.
        double totalAmount = 0, shippingCharge = 0;
        for (ProductsList product : AppController.selectedProductsList) {
            // Every row must hold numeric strings here; parseDouble throws on anything else, and
            // this method does not catch it.
            totalAmount += Double.parseDouble(product.getNewDP()) * Double.parseDouble(product.getQty());
            // Shipping is added once per row and is not multiplied by the quantity.
            shippingCharge += Double.parseDouble(product.getShipCharge());
        }
        txt_netPayable.setText("Net Payable : \u20B9 " + ((int) totalAmount + (int) shippingCharge));
        // The cart layout is made visible here, so a non-empty cart needs no separate visibility
        // call.
        layout_cart.setVisibility(View.VISIBLE);
        layout_emptyCart.setVisibility(View.GONE);
    }

    public static void showEmptyCart() {
        layout_cart.setVisibility(View.GONE);
        layout_emptyCart.setVisibility(View.VISIBLE);
    }

    private void executeToGetCartItems() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                AppUtils.showProgressDialog(AddCartCheckOut_Activity.this);
            }

            @Override
            protected String doInBackground(Void... params) {
                List<NameValuePair> parameters = new ArrayList<>();
                // The member is identified only by the form number saved at login; an empty string
                // is sent if none is stored.
                parameters.add(new BasicNameValuePair("FormNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                return AppUtils.callWebServiceWithMultiParam(AddCartCheckOut_Activity.this, parameters, QueryUtils.methodToGetCartDetail, TAG);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    // Called first, inside the try, so the dialog closes even when parsing fails;
                    // an empty reply from a failed call makes JSONObject throw and lands in the
                    // catch.
                    AppUtils.dismissProgressDialog();
                    JSONObject mainObject = new JSONObject(result);
                    if (mainObject.getString("Status").equalsIgnoreCase("True")) {
                        // The server cart replaces whatever the list held, guest items included,
                        // but only when Status is "True"; otherwise the list is kept and only the
                        // service's Message is shown.
                        AppController.selectedProductsList.clear();
                        JSONArray jsonArray = mainObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            ProductsList productsList = new ProductsList();
                            // Every fetched row gets the same fixed ProductType and OrderFor.
                            productsList.setProductType("P");
                            productsList.setOrderFor("WR");
                            productsList.setUID(row.getString("UID"));
                            productsList.setRandomNo(row.getString("RandomNo"));
                            productsList.setID(row.getString("ProductID"));
                            productsList.setName(WordUtils.capitalizeFully(row.getString("ProductName").trim()));
                            productsList.setQty(row.getString("Qty"));
                            productsList.setNewDP(row.getString("NewDP"));
                            productsList.setNewMRP(row.getString("NewMRP"));
                            productsList.setBV(row.getString("BV"));
                            productsList.setDiscountPer(row.getString("DiscountPer"));
                            productsList.setShipCharge(row.getString("ShipCharge"));
                            // The full image address is the productImageURL string resource
                            // followed by the row's ImagePath.
                            productsList.setImagePath(getResources().getString(R.string.productImageURL) + row.getString("ImagePath"));
                            AppController.selectedProductsList.add(productsList);
                        }
                        showCart();
                    } else
                        AppUtils.alertDialog(AddCartCheckOut_Activity.this, mainObject.getString("Message"));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showExceptionDialog(AddCartCheckOut_Activity.this);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // puts the delivery details on every row, where PaymentScreen_Activity reads them
    private void checkout() {
        // An empty cart does nothing: no alert and no navigation.
        if (AppController.selectedProductsList.size() == 0) return;
        // Only these five fields are required; last name, state, district and email may stay
        // blank.
        EditText[] required = {et_firstName, et_address, et_city, et_pinCode, et_mobile};
        for (EditText field : required) {
            // Text is trimmed only for this check, so a field of spaces counts as blank, while the
            // values copied below keep their spaces.
            if (field.getText().toString().trim().isEmpty()) {
                // The alert names the field by its hint, e.g. a blank field hinted "City" gives
                // "Please enter City."; checking stops at the first blank field in the array's
                // order.
                AppUtils.alertDialog(this, "Please enter " + field.getHint() + ".");
                return;
            }
        }
        for (ProductsList product : AppController.selectedProductsList) {
            product.setDeliveryAddressFirstName(et_firstName.getText().toString());
            product.setDeliveryAddressLastName(et_lastName.getText().toString());
            product.setDeliveryAddress(et_address.getText().toString());
            // The state code is always "0"; only the typed state name varies.
            product.setDeliveryAddressStateCode("0");
            product.setDeliveryAddressStateName(et_stateName.getText().toString());
            product.setDeliveryAddressDistrict(et_district.getText().toString());
            product.setDeliveryAddressCity(et_city.getText().toString());
            product.setDeliveryAddressPinCode(et_pinCode.getText().toString());
            product.setDeliveryAddressMob(et_mobile.getText().toString());
            product.setDeliveryAddressEmail(et_email.getText().toString());
        }
        startActivity(new Intent(this, PaymentScreen_Activity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes the screen, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
