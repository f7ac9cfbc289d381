/*
 * Shows one product's details fetched from a web service and lets the user add it to a cart or buy
 * it now, while keeping a cart-count badge on the toolbar. onCreate binds the views and, when the
 * launching intent has extras, starts the detail request. The JSON reply fills the ProductDetails
 * map and imageList, which setProductDetails and setImageSlider then render. Both buttons share
 * goToAddProductInCart, and the isBuyClick flag decides whether a successful add opens the
 * checkout screen or shows a message. Logged-in users go through server calls to add and count
 * cart items, guests use AppController.selectedProductsList, and both paths update the badge
 * through the static menu_Cart item.
 */
package com.pellebex.oklife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pellebex.oklife.Adapters.ProductDetailImageSliderViewPagerAdapter;
import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.BadgeDrawable;
import com.pellebex.oklife.Utils.CirclePageIndicator;
import com.pellebex.oklife.Utils.QueryUtils;
import com.pellebex.oklife.Utils.SPUtils;
import com.pellebex.oklife.model.ProductsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetail_Activity extends AppCompatActivity
{
    /**
     * Passed as the tag argument to every AppUtils web-service call here and used for Log output.
     */
    private static String TAG=ProductDetail_Activity.class.getSimpleName();

    /**
     * String copy of the loaded product, keyed by the server's field names (ProductID, NewDP, BV
     * and so on). It stays empty until saveProductDetails runs, and goToAddProductInCart uses that
     * emptiness to refuse adds before loading finishes.
     */
    private HashMap<String,String> ProductDetails=new HashMap<>();

    /**
     * Ordered slider entries, each a one-key map from "image" to a full URL. When a main image
     * exists it is entry 0, and entry 0 also becomes the guest cart item's image path.
     */
    private ArrayList<HashMap<String,String>> imageList=new ArrayList<>();
    private ViewPager image_viewPager;
    private CirclePageIndicator imagePageIndicator;
    /**
     * Header views filled by setProductDetails: name, plain-text detail, the spanned price line
     * and the BV line.
     */
    private TextView txt_productName,txt_productAmount,txt_productBV,txt_productDetail;
    private Button btn_addToCart,btn_buyNow;
    TextView txt_productCode;

    /**
     * Three HTML panes filled in setProductDetails. The key feature pane is bound to
     * R.id.webView_description, and the product detail pane to R.id.webView_otherInfo.
     */
    private WebView webView_key_feature,webView_specification,webView_product_detail;

    /**
     * setSelectedTab reads the displayed child index: 0, 1, or any other value.
     */
    private ViewFlipper viewFlipper;
    /**
     * Loaded in onCreate. SwipeLeft uses the forward pair and SwipeRight uses the backward pair.
     */
    private Animation animFlipInForeward,animFlipOutForeward,animFlipInBackward, animFlipOutBackward;
    /**
     * Tab header labels and underline views. setSelectedTab recolours them so one tab is
     * highlighted at a time.
     */
    private TextView txt_key_feature,txt_specification,txt_product_detail;
    private View view_key_feature,view_specification,view_product_detail;

    /**
     * Each button sets this just before calling goToAddProductInCart. When true, a completed add
     * opens AddCartCheckOut_Activity; when false, a dialog is shown instead.
     */
    private Boolean isBuyClick=true;

    //for slider
    private Timer timer;
    /**
     * Index of the next page the auto-slider will show, not the page currently shown. It wraps to
     * 0 once it equals imageList.size().
     */
    private int currentPage = 0;
    /**
     * Static so the static setBadgeCount can reach it. It is null until onCreateOptionsMenu runs,
     * and setBadgeCount does nothing while it is null.
     */
    private static MenuItem menu_Cart=null;
    /**
     * Assigned in onCreateOptionsMenu. setOptionMenu swaps its icon between the logout and login
     * drawables.
     */
    private static MenuItem menu_Login=null;

    /**
     * Server-side cart total for logged-in users. executeToGetCartItemCount loads it, and each
     * successful server add increments it locally, so the badge changes without a second count
     * request.
     */
    private int CartCount=0;

    /**
     * Writes count as text into the R.id.ic_badge layer of the cart icon. If that layer already
     * holds a BadgeDrawable it is reused; otherwise a new one is created. The cart icon must be a
     * LayerDrawable. A failed cast or any other error is caught and printed, and the badge is left
     * as it was.
     */
    private static void setBadgeCount(Context context, int count)
    {
        try
        {
            if(menu_Cart!=null)
            {
                // The cast holds only if the cart menu item's icon is a layer-list with an
                // ic_badge layer.
                LayerDrawable layerDrawable = (LayerDrawable) menu_Cart.getIcon();
                BadgeDrawable iconBadge;
                Drawable drawable = layerDrawable.findDrawableByLayerId(R.id.ic_badge);

                if (drawable != null && drawable instanceof BadgeDrawable)
                {
                    iconBadge = (BadgeDrawable) drawable;
                }
                else
                {
                    iconBadge = new BadgeDrawable(context);
                }

                iconBadge.setCount("" + count);

                // mutate() gives this drawable its own state before the layer is replaced, so the
                // change does not reach other drawables loaded from the same resource.
                layerDrawable.mutate();
                layerDrawable.setDrawableByLayerId(R.id.ic_badge, iconBadge);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the screen in a fixed order. First views and animations are bound, then the product
     * request starts, then the buttons are wired. Any exception during setup shows the exception
     * dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetail_activity);

        try
        {
            // The toolbar becomes the action bar here, which is where onCreateOptionsMenu later
            // inflates the cart and login items.
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            AppUtils.setActionbarTitle(getSupportActionBar(),ProductDetail_Activity.this);
            animFlipInForeward = AnimationUtils.loadAnimation(this, R.anim.flipin);
            animFlipOutForeward = AnimationUtils.loadAnimation(this, R.anim.flipout);
            animFlipInBackward = AnimationUtils.loadAnimation(this, R.anim.flipin_reverse);
            animFlipOutBackward = AnimationUtils.loadAnimation(this, R.anim.flipout_reverse);

            txt_productName=(TextView)findViewById(R.id.txt_productName);
            txt_productDetail=(TextView)findViewById(R.id.txt_productDetail);
            txt_productAmount=(TextView)findViewById(R.id.txt_productAmount);
            txt_productBV=(TextView)findViewById(R.id.txt_productBV);

            webView_key_feature=(WebView)findViewById(R.id.webView_description);
            webView_specification =(WebView) findViewById(R.id.webView_specification);
            webView_product_detail =(WebView)findViewById(R.id.webView_otherInfo);

            image_viewPager= (ViewPager)findViewById(R.id.image_viewPager);
            imagePageIndicator= (CirclePageIndicator)findViewById(R.id.imagePageIndicator);

            txt_key_feature=(TextView)findViewById(R.id.txt_description);
            txt_specification =(TextView)findViewById(R.id.txt_specification);
            txt_product_detail =(TextView)findViewById(R.id.txt_moreInfo);

            view_key_feature=findViewById(R.id.view_description);
            view_specification =findViewById(R.id.view_specification);
            view_product_detail =findViewById(R.id.view_moreInfo);

            btn_addToCart =(Button)findViewById(R.id.btn_addToCart);
            btn_buyNow =(Button) findViewById(R.id.btn_buyNow);

            // With no extras there is no productID to send, so the same network-alert dialog is
            // shown in that case and when the network check fails.
            if(getIntent().getExtras()!=null)
            {
                if(AppUtils.isNetworkAvailable(ProductDetail_Activity.this))
                    executeToGetProductDetailRequest();
                else
                    AppUtils.alertDialog(ProductDetail_Activity.this,getResources().getString(R.string.txt_networkAlert));
            }
            else
                AppUtils.alertDialog(ProductDetail_Activity.this,getResources().getString(R.string.txt_networkAlert));


            // Add-to-cart clears isBuyClick first, so a successful add shows a confirmation dialog
            // instead of opening checkout.
            btn_addToCart.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    isBuyClick=false;
                    goToAddProductInCart();
                }
            });

            // Buy-now sets isBuyClick, so the same add path ends by opening
            // AddCartCheckOut_Activity. Checkout opens even when the product is already in the
            // guest cart.
            btn_buyNow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    isBuyClick=true;
                    goToAddProductInCart();
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
            AppUtils.showExceptionDialog(ProductDetail_Activity.this);
        }
    }

    /**
     * Common entry point for both buttons. The caller must set isBuyClick first. Exceptions are
     * only printed.
     */
    private void goToAddProductInCart()
    {
        try
        {
            // Logged-in users add to the server cart; guests add to the in-memory
            // AppController.selectedProductsList.
            // Nothing is added before this screen's product details have loaded.
            if(ProductDetails.isEmpty())
                return;
            // The login flag is read from the shared preferences on every tap, so a sign-in or
            // sign-out made elsewhere takes effect without reloading the screen.
            boolean isLogin=AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN,false);
            if(isLogin)
            {
                //add to server side api
                final Handler handler = new Handler();
                // The server add starts 500 ms after the tap. The Handler is bound to the calling
                // UI thread's looper, so executeToAddItemInCart, and the AsyncTask it creates,
                // start on the main thread.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        executeToAddItemInCart();
                    }
                }, 500);
            }
            else
                addItemInSelectedProductList();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Guest path. The product counts as already in the cart when any entry's name matches
     * ProductName, ignoring case, so two products with the same name are treated as one. A match
     * sends buy-now to checkout and makes add-to-cart only warn. Otherwise a one-unit entry is
     * appended and the badge is set to the list size.
     */
    private void addItemInSelectedProductList()
    {
        try
        {
            //add in session
            boolean isAlreadyExist=false;
            for(int i=0;i<AppController.selectedProductsList.size();i++)
            {
                if(AppController.selectedProductsList.get(i).getName().equalsIgnoreCase(ProductDetails.get("ProductName")))
                {
                    isAlreadyExist=true;
                }
            }
            if(isAlreadyExist)
            {
                if(isBuyClick)
                    startActivity(new Intent(ProductDetail_Activity.this, AddCartCheckOut_Activity.class));
                else
                    AppUtils.alertDialog(ProductDetail_Activity.this,"Selected Product alrady exist in Cart. Please update quantity in Cart.");
            }
            else
            {
                ProductsList productsList=new ProductsList();
                // The entry's RandomNo is AppUtils' random alphanumeric, trimmed, with any commas
                // replaced by spaces.
                String TrNo= AppUtils.generateRandomAlphaNumeric();
                // These are fixed codes: product type "P", order for "WR", and parent product and
                // UID "0". The OrderFor and UID values match what executeToAddItemInCart sends for
                // logged-in users.
                productsList.setProductType("P");
                productsList.setOrderFor("WR");
                productsList.setRandomNo(""+ TrNo.trim().replace(",", " "));
                productsList.setParentProductID("0");
                productsList.setUID("0");

                // Values are copied from ProductDetails with "" + in front, so a key absent from
                // the map becomes the text "null", not a Java null.
                productsList.setID(""+ProductDetails.get("ProductID"));
                productsList.setcode(""+ProductDetails.get("UserProdID"));
                productsList.setName(""+ProductDetails.get("ProductName"));
                productsList.setNewMRP(""+ProductDetails.get("NewMRP"));
                productsList.setNewDP(""+ProductDetails.get("NewDP"));
                productsList.setBV(""+ProductDetails.get("BV"));
                productsList.setDiscountPer(""+ProductDetails.get("DiscountPer"));
                // Each new guest entry starts at quantity 1. Later adds of the same name never
                // raise it; they stop at the duplicate check above.
                productsList.setQty("1");
                productsList.setBaseQty("1");
                productsList.setsellerCode(""+ProductDetails.get("SellerCode"));
                productsList.setCatID(""+ProductDetails.get("CatID"));
                productsList.setIsshipChrg(""+ProductDetails.get("IsshipChrg"));
                productsList.setShipCharge(""+ProductDetails.get("ShipCharge"));
                // The image is set only when the slider list has entries. Entry 0 is the main
                // ImagePath when that path was non-empty.
                if(imageList.size()>0)
                    productsList.setImagePath(""+imageList.get(0).get("image"));

                AppController.selectedProductsList.add(productsList);
                // The badge shows the guest list size. For example, adding a third distinct
                // product shows 3.
                setBadgeCount(ProductDetail_Activity.this,AppController.selectedProductsList.size());

                if(isBuyClick)
                    startActivity(new Intent(ProductDetail_Activity.this, AddCartCheckOut_Activity.class));
                else
                    AppUtils.alertDialog(ProductDetail_Activity.this,"Success: You have added "+ProductDetails.get("ProductName")+" to your shopping cart!");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Logged-in path. It posts a one-item MainCart JSON array and an empty SubCart to
     * methodToAddToDBCart in the background, then handles the reply on the UI thread. When the
     * network check fails it does nothing and shows no message.
     */
    private void executeToAddItemInCart()
    {
        try
        {
            if(AppUtils.isNetworkAvailable(ProductDetail_Activity.this))
            {
                AsyncTask<Void, Void, String> mTask = new AsyncTask<Void, Void, String>()
                {
                    @Override
                    protected void onPreExecute()
                    {
                        AppUtils.showProgressDialog(ProductDetail_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... params)
                    {
                        // The result starts empty, so a failed call returns "". onPostExecute then
                        // cannot parse it and lands in its catch, which shows the exception
                        // dialog.
                        String result = "";
                        try
                        {
                            List<NameValuePair> parameters = new ArrayList<>();
                            JSONArray jsonArray=new JSONArray();
                            JSONObject jsonObject=new JSONObject();
                            // The stored form number goes in OrderByFormNo, or "" if none is
                            // saved. For product 12 the array is
                            // [{"OrderByFormNo":…,"ProductID":"12","Qty":"1","OrderFor":"WR","UID":"0"}].
                            jsonObject.put("OrderByFormNo",""+AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER,""));
                            jsonObject.put("ProductID",""+ProductDetails.get("ProductID"));
                            jsonObject.put("Qty","1");
                            jsonObject.put("OrderFor","WR");
                            jsonObject.put("UID","0");
                            jsonArray.put(jsonObject);

                            parameters.add(new BasicNameValuePair("MainCart",""+jsonArray.toString().trim()));
                            parameters.add(new BasicNameValuePair("SubCart",""));

                            result = AppUtils.callWebServiceWithMultiParam(ProductDetail_Activity.this, parameters, QueryUtils.methodToAddToDBCart, TAG);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result)
                    {
                        try
                        {
                            // The progress dialog is dismissed before parsing, so it closes even
                            // when the reply is not valid JSON.
                            AppUtils.dismissProgressDialog();
                            JSONObject mainObject= new JSONObject(result);
                            // Status is compared ignoring case, so "true" and "TRUE" both count as
                            // success.
                            if(mainObject.getString("Status").equalsIgnoreCase("True"))
                            {
                                // The local count is incremented instead of re-queried. For
                                // example, a total of 4 from executeToGetCartItemCount shows 5
                                // after this add.
                                CartCount=CartCount+1;
                                setBadgeCount(ProductDetail_Activity.this,CartCount);

                                if(isBuyClick)
                                    startActivity(new Intent(ProductDetail_Activity.this, AddCartCheckOut_Activity.class));
                                else
                                    AppUtils.alertDialog(ProductDetail_Activity.this,"Success: You have added "+ProductDetails.get("ProductName")+" to your shopping cart!");
                            }
                            else
                            {
                                // On a rejected add, buy-now still opens checkout, while
                                // add-to-cart shows the server's Message.
                                if(isBuyClick)
                                    startActivity(new Intent(ProductDetail_Activity.this, AddCartCheckOut_Activity.class));
                                else
                                    AppUtils.alertDialog(ProductDetail_Activity.this,mainObject.getString("Message"));
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(ProductDetail_Activity.this);
                        }
                    }
                };
                // THREAD_POOL_EXECUTOR lets this task run alongside the detail and count tasks
                // instead of waiting on AsyncTask's default serial executor.
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            AppUtils.showExceptionDialog(ProductDetail_Activity.this);
        }
    }

    /**
     * Fetches the product by the intent's productID together with a UserType code, then passes the
     * first Data element to saveProductDetails. onCreate, onResume and onRestart all call it, and
     * each call clears and refills ProductDetails and imageList.
     */
    private void executeToGetProductDetailRequest()
    {
        try
        {
            if(AppUtils.isNetworkAvailable(ProductDetail_Activity.this) && getIntent().getExtras()!=null)
            {
                AsyncTask<Void, Void, String> mTask = new AsyncTask<Void, Void, String>()
                {
                    @Override
                    protected void onPreExecute()
                    {
                        AppUtils.showProgressDialog(ProductDetail_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... params)
                    {
                        String result = "";

                        try
                        {
                            List<NameValuePair> parameters = new ArrayList<>();
                            // The product id comes from the "productID" intent extra; details are
                            // only requested when extras exist.
                            parameters.add(new BasicNameValuePair("ProductID",getIntent().getExtras().getString("productID")));

                            // UserType is "D" only for a logged-in user whose stored type is
                            // DISTRIBUTOR, in any case. Customers, any other stored type and
                            // guests all send "N".
                            boolean isLogin=AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN,false);
                            if(isLogin)
                            {
                                String UserType=AppController.getSpUserInfo().getString(SPUtils.USER_TYPE,"");
                                if(UserType.equalsIgnoreCase("CUSTOMER"))
                                    parameters.add(new BasicNameValuePair("UserType","N"));
                                else if(UserType.equalsIgnoreCase("DISTRIBUTOR"))
                                    parameters.add(new BasicNameValuePair("UserType","D"));
                                else
                                    parameters.add(new BasicNameValuePair("UserType","N"));
                            }
                            else
                                parameters.add(new BasicNameValuePair("UserType","N"));

                            // The price fields in the reply depend on UserType. setProductDetails
                            // also shows BV only to distributors.
                            result = AppUtils.callWebServiceWithMultiParam(ProductDetail_Activity.this, parameters, QueryUtils.methodToGetProductDetail, TAG);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result)
                    {
                        try
                        {
                            AppUtils.dismissProgressDialog();

                            JSONObject mainObject= new JSONObject(result);
                            if(mainObject.getString("Status").equalsIgnoreCase("True"))
                            {
                                // Only the first Data element is used. An empty array shows the
                                // reply's Message as an alert, and the screen stays unfilled.
                                JSONArray jsonArray=mainObject.getJSONArray("Data");
                                if(jsonArray.length()>0)
                                    saveProductDetails(jsonArray.getJSONObject(0));
                                else
                                    AppUtils.alertDialog(ProductDetail_Activity.this,mainObject.getString("Message"));
                            }
                            else
                                AppUtils.alertDialog(ProductDetail_Activity.this,mainObject.getString("Message"));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(ProductDetail_Activity.this);
                        }
                    }
                };

                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            AppUtils.showExceptionDialog(ProductDetail_Activity.this);
        }
    }

    /**
     * Copies the reply's fields into ProductDetails, renders them, then rebuilds imageList and the
     * slider. getString throws on any missing key. That stops the method at that point; the
     * exception is printed, and the steps after it do not run.
     */
    private void saveProductDetails(JSONObject jsonObject)
    {
        try
        {
            // ProductDetails holds this screen's product; it is cleared before refill so stale keys
            // from an earlier load cannot survive.
            ProductDetails.clear();

            ProductDetails.put("ProductID",""+jsonObject.getString("ProductID"));
            ProductDetails.put("UserProdID",""+jsonObject.getString("UserProdID"));
            // The name is trimmed and converted with WordUtils.capitalizeFully, so "GREEN tea"
            // becomes "Green Tea". ProductDesc, ProdDetail and KeyFeature are capitalized the same
            // way before being shown as HTML.
            ProductDetails.put("ProductName",""+WordUtils.capitalizeFully(jsonObject.getString("ProductName").trim()));
            ProductDetails.put("NewMRP",""+jsonObject.getString("NewMRP"));
            ProductDetails.put("NewDP",""+jsonObject.getString("NewDP"));
            ProductDetails.put("BV",""+jsonObject.getString("BV"));
            ProductDetails.put("DiscountPer",""+jsonObject.getString("DiscountPer"));
            ProductDetails.put("ProductDesc",""+WordUtils.capitalizeFully(jsonObject.getString("ProductDesc")));
            ProductDetails.put("SellerCode",""+jsonObject.getString("SellerCode"));
            ProductDetails.put("ProdDetail",""+WordUtils.capitalizeFully(jsonObject.getString("ProdDetail")));
            ProductDetails.put("KeyFeature",""+WordUtils.capitalizeFully(jsonObject.getString("KeyFeature")));
            ProductDetails.put("CatID",""+jsonObject.getString("CatID"));
            ProductDetails.put("IsshipChrg",""+jsonObject.getString("IsshipChrg"));
            ProductDetails.put("ShipCharge",""+jsonObject.getString("ShipCharge"));

            // Text is rendered before any image key is read, so a failure while reading image
            // paths still leaves the details on screen.
            setProductDetails();

            // Cleared on every load, so a reload from onResume or onRestart does not append the
            // same images again.
            imageList.clear();
            //add main image first
            if(!jsonObject.getString("ImagePath").equals(""))
            {
                HashMap<String,String> map=new HashMap<>();
                // Each URL is the productImageURL string resource followed by the server's
                // relative path. Empty paths are skipped, which keeps the order: main, 1, 2, 3, 4.
                map.put("image",getResources().getString(R.string.productImageURL)+jsonObject.getString("ImagePath"));
                imageList.add(map);
            }

            //add other image
            if(!jsonObject.getString("ImgPath1").equals(""))
            {
                HashMap<String,String> map=new HashMap<>();
                map.put("image",getResources().getString(R.string.productImageURL)+jsonObject.getString("ImgPath1"));
                imageList.add(map);
            }
            if(!jsonObject.getString("ImgPath2").equals(""))
            {
                HashMap<String,String> map=new HashMap<>();
                map.put("image",getResources().getString(R.string.productImageURL)+jsonObject.getString("ImgPath2"));
                imageList.add(map);
            }
            if(!jsonObject.getString("ImgPath3").equals(""))
            {
                HashMap<String,String> map=new HashMap<>();
                map.put("image",getResources().getString(R.string.productImageURL)+jsonObject.getString("ImgPath3"));
                imageList.add(map);
            }
            if(!jsonObject.getString("Imgpath4").equals(""))
            {
                HashMap<String,String> map=new HashMap<>();
                map.put("image",getResources().getString(R.string.productImageURL)+jsonObject.getString("Imgpath4"));
                imageList.add(map);
            }
            if(AppUtils.showLogs)
                Log.e(TAG,"imageList..."+imageList);

            // When all five paths are empty, one entry is built from the ImgPath key instead, so
            // the slider still gets a page.
            if(imageList.size()==0)
            {
                HashMap<String,String> map=new HashMap<>();
                map.put("image",getResources().getString(R.string.productImageURL)+jsonObject.getString("ImgPath"));
                imageList.add(map);
            }

            if(imageList.size()>0)
                setImageSlider();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Renders ProductDetails into the header views and the three WebViews. saveProductDetails must
     * have filled the map first.
     */
    private void setProductDetails()
    {
        try
        {
            txt_productName.setText(ProductDetails.get("ProductName"));
            // Html.fromHtml turns the markup into plain text for the TextView. The same ProdDetail
            // string is loaded as real HTML in the detail WebView below.
            txt_productDetail.setText(Html.fromHtml(ProductDetails.get("ProdDetail")).toString().trim());

            // BV is hidden by default. It is shown only when the stored user type is DISTRIBUTOR;
            // the login flag is not checked here.
            txt_productBV.setText("");
            txt_productBV.setVisibility(View.GONE);
            String UserType=AppController.getSpUserInfo().getString(SPUtils.USER_TYPE,"");
                    if(UserType.equalsIgnoreCase("DISTRIBUTOR"))
            {
                txt_productBV.setText("BV : "+ProductDetails.get("BV"));
                txt_productBV.setVisibility(View.VISIBLE);
            }

            String NewDP=ProductDetails.get("NewDP");
            // The price becomes the rupee sign, a space, the NewDP value and "/-". That full
            // string's length sets every span offset below.
            NewDP="\u20B9 "+NewDP+"/-";
            String OldMRP=ProductDetails.get("NewMRP");
            String DiffMRP=ProductDetails.get("DiscountPer");
            DiffMRP=DiffMRP+"% off";
            Spannable spanProductAmount;
            // The compare is on text, so only a DiscountPer of exactly "0" takes this single-price
            // branch. A value such as "0.00" produces "0.00% off" and takes the three-part branch.
            if(DiffMRP.equalsIgnoreCase("0% off"))
            {
                spanProductAmount=new SpannableString(""+NewDP);
                spanProductAmount.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_green_text)),0, NewDP.length(),0);
                // With no discount, only the price is shown: green and 1.1× size, but not bold,
                // unlike the price in the discounted branch.
                spanProductAmount.setSpan(new RelativeSizeSpan(1.1f),0, NewDP.length(),0);
            }
            else
            {
                // Layout is "<price>  <old MRP>  <discount>": each span below offsets by
                // NewDP.length()+2 for the two spaces; changing the separator means changing
                // every offset.
                spanProductAmount=new SpannableString(""+NewDP+"  "+OldMRP+"  "+DiffMRP);
                spanProductAmount.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_green_text)),0, NewDP.length(),0);
                spanProductAmount.setSpan(new RelativeSizeSpan(1.1f),0, NewDP.length(),0);
                spanProductAmount.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0, NewDP.length(), 0);

                // Example: NewDP "₹ 450/-" (7 chars), OldMRP "500" gives the strikethrough range
                // [9, 12) and the discount span starts at 14.
                spanProductAmount.setSpan(new StrikethroughSpan(), NewDP.length()+2, NewDP.length()+2+OldMRP.length(), 0);
                spanProductAmount.setSpan(new ForegroundColorSpan(Color.GRAY),NewDP.length()+2,NewDP.length()+2+OldMRP.length(),0);

                // This last span starts after the second two-space gap and runs to the end,
                // greying the "N% off" text. In the example above it covers from 14 to the end.
                spanProductAmount.setSpan(new ForegroundColorSpan(Color.GRAY),NewDP.length()+2+OldMRP.length()+2, spanProductAmount.length(),0);
            }
            txt_productAmount.setText(spanProductAmount);

            /*--------------------------Set Description,specification and otherInfo--------------------*/
            webView_specification.loadDataWithBaseURL(null,ProductDetails.get("ProductDesc"),"text/html","utf-8",null);
            // loadDataWithBaseURL with a null base renders the stored HTML string directly.
            // Specification shows ProductDesc, key feature shows KeyFeature, and detail shows
            // ProdDetail.
            webView_key_feature.loadDataWithBaseURL(null,ProductDetails.get("KeyFeature"),"text/html","utf-8",null);
            webView_product_detail.loadDataWithBaseURL(null,ProductDetails.get("ProdDetail"),"text/html","utf-8",null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the image adapter and page indicator, then auto-advances one page every 3 s,
     * starting after 0.5 s. Each reload replaces the adapter and restarts the timer.
     */
    private void setImageSlider()
    {
        try
        {
            image_viewPager.setAdapter(new ProductDetailImageSliderViewPagerAdapter(ProductDetail_Activity.this,imageList,ProductDetails.get("ProductID")));
            // The indicator radius is 4 dp converted to pixels. For example, a density of 2.0
            // gives 8 px.
            final float density = getResources().getDisplayMetrics().density;
            imagePageIndicator.setFillColor(getResources().getColor(R.color.colorPrimaryDark));
            imagePageIndicator.setStrokeColor(getResources().getColor(R.color.app_color_gry));
            imagePageIndicator.setPageColor(getResources().getColor(R.color.app_color_gry));
            imagePageIndicator.setStrokeWidth();
            imagePageIndicator.setRadius(4 * density);
            imagePageIndicator.setViewPager(image_viewPager);


            // This Handler is created on the UI thread. The Timer thread only posts Update to it,
            // so setCurrentItem always runs on the main thread.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable()
            {
                public void run()
                {
                    // With 3 images the pages shown are 0, 1, 2; when currentPage reaches 3 it
                    // resets and page 0 is shown again.
                    if (currentPage == imageList.size())
                        currentPage = 0;

                    image_viewPager.setCurrentItem(currentPage++, true);
                }
            };

            // stop the previous slider before starting a new one
            if (timer != null)
                timer.cancel();
            timer = new Timer(); // This will create a new Thread
            // First run after 500 ms, then every 3000 ms until cancelled here on the next reload
            // or in onDestroy.
            timer .schedule(new TimerTask()
            { // task to be scheduled
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 500, 3000);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Plays the backward animations, shows the previous child, then re-highlights the header for
     * whichever child is now displayed.
     */
    private void SwipeRight()
    {
        viewFlipper.setInAnimation(animFlipInBackward);
        viewFlipper.setOutAnimation(animFlipOutBackward);

        viewFlipper.showPrevious();
        setSelectedTab();
    }

    /**
     * Plays the forward animations, shows the next child, then re-highlights the header to match.
     */
    private void SwipeLeft()
    {
        viewFlipper.setInAnimation(animFlipInForeward);
        viewFlipper.setOutAnimation(animFlipOutForeward);
        viewFlipper.showNext();
        setSelectedTab();
    }

    /**
     * Child 0 highlights key feature, child 1 highlights specification, and any other index
     * highlights product detail. The selected header gets black text and an orange underline; the
     * other two get darker gray for both.
     */
    private void setSelectedTab()
    {
        try
        {
            if (viewFlipper.getDisplayedChild() == 0)
            {
                txt_key_feature.setTextColor(getResources().getColor(android.R.color.black));
                txt_specification.setTextColor(getResources().getColor(android.R.color.darker_gray));
                txt_product_detail.setTextColor(getResources().getColor(android.R.color.darker_gray));

                view_key_feature.setBackgroundColor(getResources().getColor(R.color.color__bg_orange));
                view_specification.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                view_product_detail.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            }
            else if (viewFlipper.getDisplayedChild() == 1)
            {
                txt_key_feature.setTextColor(getResources().getColor(android.R.color.darker_gray));
                txt_specification.setTextColor(getResources().getColor(android.R.color.black));
                txt_product_detail.setTextColor(getResources().getColor(android.R.color.darker_gray));

                view_key_feature.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                view_specification.setBackgroundColor(getResources().getColor(R.color.color__bg_orange));
                view_product_detail.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));

            }
            else
            {
                txt_key_feature.setTextColor(getResources().getColor(android.R.color.darker_gray));
                txt_specification.setTextColor(getResources().getColor(android.R.color.darker_gray));
                txt_product_detail.setTextColor(getResources().getColor(android.R.color.black));

                view_key_feature.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                view_specification.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                view_product_detail.setBackgroundColor(getResources().getColor(R.color.color__bg_orange));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /*-----------------------------------method to setup option menu in toolbar......----------------------------------------*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        try
        {
            // Inflates menu_home and stores the login and cart items in the static fields before
            // setOptionMenu reads them. Until this runs, setBadgeCount skips its work.
            getMenuInflater().inflate(R.menu.menu_home, menu);

            menu_Login=menu.findItem(R.id.menu_Login);
            menu_Cart=menu.findItem(R.id.menu_Cart);

            setOptionMenu();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Logged in and online: the badge is reset to 0, the server count is requested and the logout
     * icon is shown. Logged in and offline: the login icon is shown with a network alert. Guest:
     * the badge shows the size of selectedProductsList.
     */
    private void setOptionMenu()
    {
        try
        {
            boolean isLogin=AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN,false);
            if(isLogin)
            {
                if(AppUtils.isNetworkAvailable(ProductDetail_Activity.this))
                {
                    // The badge is zeroed first, so no earlier count stays visible while the count
                    // request runs.
                    setBadgeCount(ProductDetail_Activity.this,0);
                    executeToGetCartItemCount();
                    menu_Login.setIcon(getResources().getDrawable(R.drawable.ic_menu_user_logout));
                }
                else
                {
                    menu_Login.setIcon(getResources().getDrawable(R.drawable.ic_menu_user_login));
                    AppUtils.alertDialog(ProductDetail_Activity.this,getResources().getString(R.string.txt_networkAlert));
                }
            }
            else
                setBadgeCount(ProductDetail_Activity.this,AppController.selectedProductsList.size());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        // Refreshes the menu state and reloads the product each time the screen comes to the
        // foreground, picking up login or cart changes made on other screens.
        super.onResume();
        try
        {
            setOptionMenu();
            executeToGetProductDetailRequest();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    protected void onRestart()
    {
        // Android follows onRestart with onStart and onResume, so when the screen returns from the
        // background this code and onResume both run.
        super.onRestart();
        try
        {
            setOptionMenu();
            executeToGetProductDetailRequest();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Requests the cart total for the stored form number. When Status is true and the first Data
     * element has a non-empty TotalCartCount, the total is stored in CartCount and shown on the
     * badge. Failures are only printed, leaving the badge at the 0 that setOptionMenu set.
     */
    private void executeToGetCartItemCount()
    {
        try
        {
            if(AppUtils.isNetworkAvailable(ProductDetail_Activity.this))
            {
                AsyncTask<Void, Void, String> mTask = new AsyncTask<Void, Void, String>()
                {
                    @Override
                    protected void onPreExecute()
                    {
                        AppUtils.showProgressDialog(ProductDetail_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... params)
                    {
                        String result = "";
                        try
                        {
                            List<NameValuePair> parameters = new ArrayList<>();
                            parameters.add(new BasicNameValuePair("FormNo",AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER,"")));

                            result = AppUtils.callWebServiceWithMultiParam(ProductDetail_Activity.this, parameters, QueryUtils.methodToGetCartTotalCount, TAG);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result)
                    {
                        try
                        {
                            AppUtils.dismissProgressDialog();

                            JSONObject mainObject= new JSONObject(result);
                            if(mainObject.getString("Status").equalsIgnoreCase("True"))
                            {
                                if(mainObject.getJSONArray("Data").length()>0)
                                {
                                    if(!mainObject.getJSONArray("Data").getJSONObject(0).getString("TotalCartCount").equals(""))
                                    {
                                        // getInt and Integer.parseInt read the same field. A
                                        // non-numeric value throws at getInt, and CartCount keeps
                                        // its earlier value.
                                        CartCount=mainObject.getJSONArray("Data").getJSONObject(0).getInt("TotalCartCount");
                                        setBadgeCount(ProductDetail_Activity.this, Integer.parseInt(mainObject.getJSONArray("Data").getJSONObject(0).getString("TotalCartCount")));
                                    }
                                }

                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                };
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The cart item opens checkout for guests and logged-in users alike. The login item opens
        // the login screen or the sign-out dialog, and home finishes this activity. Every case
        // still returns super's result.
        switch (item.getItemId()) {
            case R.id.menu_Cart:
                if(AppUtils.showLogs)
                    Log.e(TAG,"clicked on cart Menu");

                startActivity(new Intent(ProductDetail_Activity.this,AddCartCheckOut_Activity.class));
                break;

            case R.id.menu_Login:
                boolean isLogin=AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN,false);
                if(!isLogin)
                    startActivity(new Intent(ProductDetail_Activity.this,Login_Activity.class));
                else
                    AppUtils.showDialogSignOut(ProductDetail_Activity.this);
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //for swipe code
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A fling counts only if it travels more than 120 px and moves faster than 200 px/s along
         * the same axis.
         */
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Horizontal movement is checked first, so a diagonal fling that passes both checks is
            // treated as horizontal. Vertical flings are detected but do nothing, and every branch
            // returns false.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // Right to left
                SwipeLeft();
                return false;
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // Left to right
                SwipeRight();
                return false;
            }

            if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // Bottom to top

                return false;
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // Top to bottom

                return false;
            }

            return false;
        }
    }

    /**
     * Cancels the slider timer so its thread stops posting page changes, and dismisses any
     * progress dialog a running task left open.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            if (timer != null)
                timer.cancel();
            AppUtils.dismissProgressDialog();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtils.showExceptionDialog(ProductDetail_Activity.this);
        }
    }
}
