/*
 * Shows the shared cart list AppController.selectedProductsList as rows, each with a price, an
 * optional BV, quantity buttons and a delete icon. getView computes each row's totals from NewDP
 * and BV times Qty, and tags the buttons so click handlers can find the product object or its
 * index. Plus and minus change the product's quantity in place, then refresh the rows and
 * AddCartCheckOut_Activity's payable value; when logged in they also send the new quantity to the
 * server. When logged in, delete asks the server first and removes the item locally only after a
 * "True" status; otherwise it removes the item at once. The adapter keeps no copy of the list, so
 * every count and row reads the static list directly.
 */
package com.pellebex.oklife.Adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellebex.oklife.AddCartCheckOut_Activity;
import com.pellebex.oklife.AppController;
import com.pellebex.oklife.R;
import com.pellebex.oklife.SMS.UtilsIpAddress;
import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.QueryUtils;
import com.pellebex.oklife.Utils.SPUtils;
import com.pellebex.oklife.model.ProductsList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddCartCheckout_Adapter extends BaseAdapter
{
	private Context context;
	private String TAG = "AddCartCheckout_Adapter";
	/**
	 * Created once in the constructor and reused for every new row in getView.
	 */
	private LayoutInflater inflater = null;

	public AddCartCheckout_Adapter(Context context)
	{
		this.context = context;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(AppUtils.showLogs)
			Log.e(TAG, " AppController.selectedProductsList.size..."+AppController.selectedProductsList.size());
	}

	@Override
	public int getCount() {
		// Follows the live size of the static list, so an empty cart gives zero rows and removals
		// show up after notifyDataSetChanged.
		return AppController.selectedProductsList.size();
	}

	@Override
	public Object getItem(int position) {
		return AppController.selectedProductsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so ids of later items shift after a delete.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// Rows are recycled, so click listeners are attached only when a row is first inflated;
		// they read their target from the view tag, which is set again on every bind further down,
		// instead of capturing position.
		Holder holder;
		try
		{
			if (view == null)
			{
				view = inflater.inflate(R.layout.cartproductlist_adapter, parent, false);
				holder = new Holder();

				holder.layout_normalProduct = (LinearLayout) view.findViewById(R.id.layout_normalProduct);
				holder.imageView_product = (ImageView) view.findViewById(R.id.imageView_product);
				holder.txt_productName = (TextView) view.findViewById(R.id.txt_productName);
				holder.img_delete = (ImageView) view.findViewById(R.id.img_delete);
				holder.txt_productPrice = (TextView) view.findViewById(R.id.txt_productPrice);
				holder.txt_productBV = (TextView) view.findViewById(R.id.txt_productBV);
				holder.txt_productPlus = (TextView) view.findViewById(R.id.txt_productPlus);
				holder.txt_productValue = (TextView) view.findViewById(R.id.txt_productValue);
				holder.txt_productMinus = (TextView) view.findViewById(R.id.txt_productMinus);
				holder.txt_productTotalPrice = (TextView) view.findViewById(R.id.txt_productTotalPrice);
				holder.txt_productTotalBV = (TextView) view.findViewById(R.id.txt_productTotalBV);

				holder.img_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The login flag is read at click time, so a login that happens while the
						// list is open takes effect on the next tap.
						boolean isLogin=AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false);
						//----first check from server else delete locally.
						if(isLogin)
							executeToDeleteProduct((Integer)v.getTag());
						else
							deleteProduct((Integer) v.getTag());
					}
				});



				holder.txt_productMinus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int cart_quantity = 0;
						ProductsList productsList = (ProductsList)v.getTag();

						// Qty is held as a string, so it is parsed here and written back as a
						// string below.
						cart_quantity = Integer.parseInt(productsList.getQty());

						// Quantity never drops below 1: with Qty "1" it stays 1, yet it is still
						// re-sent to the server when logged in.
						if (cart_quantity > 1) {
							cart_quantity = cart_quantity - 1;
						}
						productsList.setQty(""+cart_quantity);

						String pid=productsList.getID();

						// Runs after the product object is updated, so the rebind recomputes this
						// row's totals and setNetPaybleValue sums the new quantity.
						notifyDataSetChanged();
						AddCartCheckOut_Activity.setNetPaybleValue();

						boolean isLogin=AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false);

						//----TO update to server.
						if(isLogin)
						executeToUpdateCart(pid,cart_quantity);
					}
				});

				holder.txt_productPlus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int cart_quantity = 0;
						ProductsList productsList = (ProductsList)v.getTag();

						cart_quantity = Integer.parseInt(productsList.getQty());

						// There is no upper limit; each tap adds one, e.g. "4" becomes "5".
						cart_quantity = cart_quantity + 1;

						productsList.setQty(""+cart_quantity);
						String pid=productsList.getID();

						notifyDataSetChanged();
						AddCartCheckOut_Activity.setNetPaybleValue();

						boolean isLogin=AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false);

						//----TO update to server.
						if(isLogin)
						executeToUpdateCart(pid,cart_quantity);
					}
				});

				// The holder is stored so recycled rows skip the findViewById lookups.
				view.setTag(holder);
			}
			else
				holder = (Holder) view.getTag();


			holder.layout_normalProduct.setVisibility(View.VISIBLE);

			// With no stored user type the default is empty, so BV stays hidden.
			String userType = AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, "");

			holder.txt_productName.setText(AppController.selectedProductsList.get(position).getName());
			holder.txt_productPrice.setText("Price : \u20B9 "+ Html.fromHtml(AppController.selectedProductsList.get(position).getNewDP()));
			// BV is cleared and hidden on every bind so that a recycled row never keeps text from
			// an earlier bind.
			holder.txt_productBV.setText("");
			holder.txt_productBV.setVisibility(View.GONE);

			if(userType.equalsIgnoreCase("DISTRIBUTOR"))
			{
				holder.txt_productBV.setText("BV : "+ Html.fromHtml(AppController.selectedProductsList.get(position).getBV()));
				holder.txt_productBV.setVisibility(View.VISIBLE);
			}

			// Backslashes are stripped from the path, so "img\/p.jpg" becomes "img/p.jpg" before
			// loading.
			AppUtils.loadProductImage(context, AppController.selectedProductsList.get(position).getImagePath().replace("\\", ""), holder.imageView_product);

			// For example, NewDP "250.5" and Qty "3" give 751.5; a whole result is printed in
			// Java's default double form, such as "500.0".
			double price = Double.parseDouble(AppController.selectedProductsList.get(position).getNewDP()) * Double.parseDouble(AppController.selectedProductsList.get(position).getQty());
			holder.txt_productTotalPrice.setText("Total Price : \u20B9 " + price);
			holder.txt_productTotalPrice.setTag(AppController.selectedProductsList.get(position));

			double bv = Double.parseDouble(AppController.selectedProductsList.get(position).getBV()) * Double.parseDouble(AppController.selectedProductsList.get(position).getQty());
			// The cast truncates: BV "12.5" times 3 gives 37.5, which is shown as "Total BV : 37".
			holder.txt_productTotalBV.setText("Total BV : " + (int)bv);
			holder.txt_productTotalBV.setTag(AppController.selectedProductsList.get(position));

			holder.txt_productValue.setText(AppController.selectedProductsList.get(position).getQty());
			holder.txt_productValue.setTag(AppController.selectedProductsList.get(position));

			holder.txt_productPlus.setTag(AppController.selectedProductsList.get(position));
			holder.txt_productMinus.setTag(AppController.selectedProductsList.get(position));

			// The delete icon carries the index rather than the product, because deleteProduct
			// removes by index.
			holder.img_delete.setTag(position);
		}
		catch (Exception ex)
		{
			// Any parse failure above lands here; the row is returned partly bound and an error
			// dialog is shown.
			ex.printStackTrace();
			AppUtils.showExceptionDialog(context);
		}
		return view;
	}

	private static class Holder
	{
		ImageView imageView_product, img_delete;
		TextView txt_productName, txt_productPrice, txt_productBV, txt_productPlus, txt_productValue, txt_productMinus, txt_productTotalPrice, txt_productTotalBV;
		TextView txt_packageName, txt_packagePrice, txt_packageBV;
		LinearLayout layout_normalProduct;
	}

	//----To delete from server cart then locally from app.
	private void executeToDeleteProduct(final int position)
	{
		try
		{
			// Without a network nothing is sent and the item stays in the cart with no message.
			if(AppUtils.isNetworkAvailable(context)) {
				AsyncTask<Void, Void, String> deleteTask = new AsyncTask<Void, Void, String>() {
					@Override
					protected void onPreExecute() {
						AppUtils.showProgressDialog(context);
					}

					@Override
					protected String doInBackground(Void... voids) {
						String response = "";
						try {
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
							nameValuePairs.add(new BasicNameValuePair("OrderByFormNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
							// The index is the one tapped and is read again on the background
							// thread; each value is trimmed and has its commas replaced by spaces
							// before sending.
							nameValuePairs.add(new BasicNameValuePair("UID", "" + AppController.selectedProductsList.get(position).getUID().trim().replace(",", " ")));
							nameValuePairs.add(new BasicNameValuePair("ProductId", "" + AppController.selectedProductsList.get(position).getID().trim().replace(",", " ")));
							nameValuePairs.add(new BasicNameValuePair("RandomNo", "" + AppController.selectedProductsList.get(position).getRandomNo().trim().replace(",", " ")));
							nameValuePairs.add(new BasicNameValuePair("SizeID", "" + AppController.selectedProductsList.get(position).getselectedSizeId().trim().replace(",", " ")));
							nameValuePairs.add(new BasicNameValuePair("ColorId", "" + AppController.selectedProductsList.get(position).getselectedColorId().trim().replace(",", " ")));
							nameValuePairs.add(new BasicNameValuePair("ProdType", "" + AppController.selectedProductsList.get(position).getProductType().trim().replace(",", " ")));
							String ipAddress = "" + UtilsIpAddress.getIPAddress(true);
							nameValuePairs.add(new BasicNameValuePair("IMEINo", "" + ipAddress.trim().replace(",", " ")));

							// If the call throws, the response stays "", and new JSONObject("")
							// then fails in onPostExecute, which shows the exception dialog.
							response = AppUtils.callWebServiceWithMultiParam(context, nameValuePairs, QueryUtils.methodToGetDeleteFromDBCart, TAG);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return response;
					}

					@Override
					protected void onPostExecute(String s) {
						try {
							AppUtils.dismissProgressDialog();
							JSONObject object = new JSONObject(s);

							// Only a status of "True", in any letter case, removes the item
							// locally; any other status shows the server's Message instead.
							if (object.getString("Status").equalsIgnoreCase("True")) {
								if (AppUtils.showLogs)
									Log.v(TAG, "executeToDeleteProduct executed...Failed... called");

								deleteProduct(position);
							} else {
								AppUtils.alertDialog(context, object.getString("Message"));

								if (AppUtils.showLogs)
									Log.v(TAG, "executeToDeleteProduct executed...Failed... called");
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							AppUtils.showExceptionDialog(context);
						}
					}
				};
				// Deletes run on the thread pool, so they are not queued behind the serial
				// quantity updates.
				deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			AppUtils.showExceptionDialog(context);
		}
	}

	/**
	 * Sends the new absolute quantity for one product id, one request after another in tap order;
	 * the reply only raises an alert when Status is not "True".
	 */
	private void executeToUpdateCart(String PID,int Qty)
	{
		try
		{
			if(AppUtils.isNetworkAvailable(context)) {
				// Copied into final locals so the anonymous task can use them.
				final String finalPID = PID;
				final int finalQty = Qty;

				AsyncTask<Void, Void, String> updateTask = new AsyncTask<Void, Void, String>()
				{
					@Override
					protected String doInBackground(Void... voids)
					{
						String response = "";
						try
						{
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

							nameValuePairs.add(new BasicNameValuePair("OrderByFormNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
							nameValuePairs.add(new BasicNameValuePair("ProductId", ""+ finalPID));
							nameValuePairs.add(new BasicNameValuePair("Qty", ""+finalQty));
							String ipAddress = ""+ UtilsIpAddress.getIPAddress(true);
							nameValuePairs.add(new BasicNameValuePair("IMEINo",""+ipAddress.trim().replace(",", " ")));

							response = AppUtils.callWebServiceWithMultiParam(context, nameValuePairs, QueryUtils.methodToUpdateToDBCart, TAG);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						return response;
					}

					@Override
					protected void onPostExecute(String s)
					{
						try
						{
							JSONObject object=new JSONObject(s);

							// A successful update is silent; the local quantity was already
							// changed before the request was sent.
							if (!object.getString("Status").equalsIgnoreCase("True"))
							{
								AppUtils.alertDialog(context,object.getString("Message"));
							}
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							AppUtils.showExceptionDialog(context);
						}
					}
				};
				updateTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			AppUtils.showExceptionDialog(context);
		}
	}

	private void deleteProduct(int position)
	{
		try
		{
			if(AppUtils.showLogs)
				Log.e(TAG,"holder.img_delete called..."+position);

			// Removing by index shifts later items down by one; notifyDataSetChanged rebinds them,
			// so their delete tags match the new positions.
			AppController.selectedProductsList.remove(position);

			// When the last item is removed, the activity's empty-cart view is shown instead of
			// refreshing the list and the total.
			if(AppController.selectedProductsList.size()>0)
			{
				notifyDataSetChanged();
				AddCartCheckOut_Activity.setNetPaybleValue();
			}
			else
			{
				AddCartCheckOut_Activity.showEmptyCart();
			}
		}
		catch (Exception e)
		{
			// Failures here are only printed; the list and the total are left as they were at the
			// moment of failure.
			e.printStackTrace();
		}
	}

}
