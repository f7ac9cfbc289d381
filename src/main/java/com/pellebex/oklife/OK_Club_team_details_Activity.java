/*
 * Shows a table of team members for the logged-in user, filtered by a month session, a designation
 * status and a left, right or all side. On start it runs background web calls in a fixed chain:
 * the month list loads first, its handler fills MonthList and starts the status list load, and
 * that handler fills IDStatusList and then requests the table with the first month, first status
 * and the checked side. MonthList and IDStatusList are shared state: the pickers read them to
 * offer choices, and the table request reads them to turn the shown label text back into ids.
 * Tapping a row's icon opens a genealogy screen for that member.
 */
package com.pellebex.oklife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.QueryUtils;
import com.pellebex.oklife.Utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each network call runs in an anonymous AsyncTask whose onPreExecute and onPostExecute read and
 * write this activity's fields on the main thread.
 */
public class OK_Club_team_details_Activity extends AppCompatActivity {
	/**
	 * Passed as the last argument to each of the three web service calls here, so every request
	 * carries this class's simple name.
	 */
	private String TAG = OK_Club_team_details_Activity.class.getSimpleName();
	
	
	/**
	 * WriteValues fetches this same table again by id and fills it with a header row, data rows
	 * and 1-pixel dividers.
	 */
	private TableLayout displayLinear;
	private TextView txt_month, txt_id_status, txt_heading, txt_count;
	private Button btn_proceed, btn_load_more;

    /**
     * The checked button's label text decides the Position parameter, so the labels must read
     * Left, Right or All, with case ignored.
     */
    RadioGroup rg_side;
    RadioButton rb_left, rb_right, rb_all;

	/**
	 * Starts at 25, grows by 25 per Load More click and returns to 25 on Proceed.
	 */
	private int TopRows = 25;
	
	/**
	 * Each entry maps "SessID" to the month's id and "SessnName" to the name shown in txt_month.
	 */
	public ArrayList<HashMap<String, String>> MonthList = new ArrayList<HashMap<String, String>>();
	/**
	 * Each entry maps "Id" to a DesigID and "Name" to the capitalized designation shown in
	 * txt_id_status.
	 */
	public ArrayList<HashMap<String, String>> IDStatusList = new ArrayList<HashMap<String, String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ok_club_team_details);
		
		try {
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			AppUtils.setActionbarTitle(getSupportActionBar(), this);

			txt_month = (TextView) findViewById(R.id.txt_month);
			txt_id_status = (TextView) findViewById(R.id.txt_id_status);
			txt_heading = (TextView) findViewById(R.id.txt_heading);
			txt_count = (TextView) findViewById(R.id.txt_count);
			btn_proceed = (Button) findViewById(R.id.btn_proceed);
			btn_load_more = (Button) findViewById(R.id.btn_load_more);
			btn_load_more.setVisibility(View.GONE);
			displayLinear = (TableLayout) findViewById(R.id.displayLinear);
			rg_side = (RadioGroup) findViewById(R.id.rg_side);
            rb_left = (RadioButton) findViewById(R.id.rb_left);
            rb_right = (RadioButton) findViewById(R.id.rb_right);
            rb_all = (RadioButton) findViewById(R.id.rb_all);

			btn_load_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// increment for next click
					TopRows = TopRows + 25;

					
					// Reuses the current month, status and side, so for example TopRows goes from
					// 25 to 50 and the same filter is requested again.
					createOkClubTeamListRequest();
				}
			});
			
			btn_proceed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resets TopRows to 25, for example from 75 after two Load More clicks, and
					// requests with whatever month, status and side are now chosen.
					TopRows = 25;
					createOkClubTeamListRequest();
				}
			});
			

			txt_month.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					    // The pickers only change the label text; the table is not reloaded until
					    // Proceed is pressed.
					    showMonthDialog();
				}
			});
			
			txt_id_status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					    showIDStatusDialog();
				}
			});

			
			// check network is available or not
			if (AppUtils.isNetworkAvailable(this))
			{
				// Starts the month, then status, then table chain.
				executeMonthRequest();
			}
			else
			{
				// Offline, none of the lists load, so both pickers later open with no items and
				// the table is never requested.
				AppUtils.alertDialog(this, getResources().getString(R.string.txt_networkAlert));
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showExceptionDialog(this);
		}
	}
	
	
	/**
	 * Builds the four POST parameters from the current screen state and hands them to
	 * executeOkClubTeamRequest. The result area is hidden first and shown again only when
	 * WriteValues draws new rows, so an error or empty reply leaves it hidden.
	 */
	private void createOkClubTeamListRequest() {
        findViewById(R.id.ll_showData).setVisibility(View.GONE);

		// Both ids default to "0" and keep that value when the shown text matches no list entry,
		// for example before the lists have loaded.
		String Session = "0";
		String Status = "0";

		// Compares the trimmed label with each SessnName; if two entries share a name the later
		// SessID wins, because the loop does not stop at a match.
		for (int i = 0;i<MonthList.size();i++)
		{
				if (txt_month.getText().toString().trim().equals(MonthList.get(i).get("SessnName")))
				{
						Session = MonthList.get(i).get("SessID");
				}
		}
		
		for (int i = 0;i<IDStatusList.size();i++)
		{
				// Matches because getIDStatusResult both stores and displays the capitalized name;
				// a label holding the raw designation would not match and would send "0".
				if (txt_id_status.getText().toString().trim().equals(IDStatusList.get(i).get("Name")))
				{
						Status = IDStatusList.get(i).get("Id");
				}
		}

        // Reads the label of the checked radio button; the chain below turns Left into "1", Right
        // into "2", and All or any other label into "0".
        String position = ((RadioButton) findViewById(rg_side.getCheckedRadioButtonId())).getText().toString().trim();

        String position_sent = "0";
        if (position.equalsIgnoreCase("Left"))
        {
            position_sent = "1";
        }
        else if (position.equalsIgnoreCase("Right"))
        {
            position_sent = "2";
        }
        else if (position.equalsIgnoreCase("All"))
        {
            position_sent = "0";
        }
		
		List<NameValuePair> postparameters = new ArrayList<NameValuePair>();
		// FormNo comes from the stored user info, with "" when no form number is saved.
		postparameters.add(new BasicNameValuePair("FormNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
		postparameters.add(new BasicNameValuePair("MSessID", Session));
		postparameters.add(new BasicNameValuePair("IDStatus", Status));
        postparameters.add(new BasicNameValuePair("Position", position_sent));
		executeOkClubTeamRequest(postparameters);
	}
	
	
	/**
	 * Posts the filter to the team detail method on a pool thread and draws the reply. When no
	 * network is available nothing is sent and no alert is shown, so the result area simply stays
	 * hidden.
	 */
	private void executeOkClubTeamRequest(final List<NameValuePair> postparameters) {
		try {
			if (AppUtils.isNetworkAvailable(this)) {
				new AsyncTask<Void, Void, String>() {
					@Override
					protected void onPreExecute() {
						// show dialog
						AppUtils.showProgressDialog(OK_Club_team_details_Activity.this);
					}
					
					@Override
					protected String doInBackground(Void... params) {
						String response = "";
						try
						{
							// An exception is only printed; response stays "" and the JSONObject
							// constructor in onPostExecute then throws, which leads to the
							// exception dialog.
							response = AppUtils.callWebServiceWithMultiParam(OK_Club_team_details_Activity.this, postparameters, QueryUtils.methodOkClubTeamDetail, TAG);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						return response;
					}
					
					@Override
					protected void onPostExecute(String response) {
						// hide dialog
						AppUtils.dismissProgressDialog();
						try
						{
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.getString("Status");
							// Status is compared ignoring case, so "true" or "TRUE" also count as
							// success; a success with an empty Data array is treated like a
							// failure and the server's Message is shown.
							if (status.equalsIgnoreCase("True")) {
                                JSONArray resultArray = jsonObject.getJSONArray("Data");
                                if (resultArray.length() > 0) {
                                    WriteValues(resultArray);
                                }
                                else
                                {
                                    AppUtils.alertDialog(OK_Club_team_details_Activity.this, jsonObject.getString("Message"));

                                }

							} else {
								AppUtils.alertDialog(OK_Club_team_details_Activity.this, jsonObject.getString("Message"));
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							AppUtils.showExceptionDialog(OK_Club_team_details_Activity.this);
						}
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showExceptionDialog(this);
		}
	}
	
	
	/**
	 * Rebuilds the whole table from the reply: one header row, then one row per array entry, each
	 * followed by a 1-pixel grey divider.
	 */
	private void WriteValues(JSONArray listArray)
	{
		findViewById(R.id.ll_showData).setVisibility(View.VISIBLE);

        // Converts 10 scaled pixels to pixels, for example scaledDensity 2.0 gives 20 px of
        // padding on every side of each cell.
        int padding = (int) (10 * getResources().getDisplayMetrics().scaledDensity);
        float mTextSize = getResources().getDisplayMetrics().scaledDensity;
		
        // Counts every array entry, for example "(Showing 12 records)", including entries later
        // skipped because a field is missing.
        String str_show_count = "(Showing "+listArray.length() + " records)";
        txt_count.setText(str_show_count);

        String str_color = "#666666";
		TableLayout stk = (TableLayout) findViewById(R.id.displayLinear);
		// Clears rows from any earlier request so Proceed and Load More replace the table instead
		// of appending to it.
		stk.removeAllViews();
		
		
		// set ttf
		Typeface opensans_regular = ResourcesCompat.getFont(this, R.font.opensans_regular);
		
		// header row
		TableRow titlerow = new TableRow(this);
		// The eight header cells line up with the seven text cells plus the icon container in each
		// data row, so a column change has to be made in both places.
		titlerow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
		titlerow.setBackgroundColor(Color.WHITE);

		TextView temp1 = new TextView(this);
        TextView temp2 = new TextView(this);
        TextView temp3 = new TextView(this);
        TextView temp4 = new TextView(this);
        TextView temp5 = new TextView(this);
        TextView temp6 = new TextView(this);
        TextView temp7 = new TextView(this);
        TextView temp13 = new TextView(this);
        

        temp1.setText("Team\nLeg No");
        temp2.setText("Member ID");
        temp3.setText("Name");
        temp4.setText("OK Club\nDesignation");
        temp5.setText("Achievement\nDate");
        temp6.setText("City");
        temp7.setText("State");
        temp13.setText("Genealogy");

        temp1.setPadding(padding, padding, padding, padding);
        temp2.setPadding(padding, padding, padding, padding);
        temp3.setPadding(padding, padding, padding, padding);
        temp4.setPadding(padding, padding, padding, padding);
        temp5.setPadding(padding, padding, padding, padding);
        temp6.setPadding(padding, padding, padding, padding);
        temp7.setPadding(padding, padding, padding, padding);
        temp13.setPadding(padding, padding, padding, padding);
		
		temp1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		temp2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		temp3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		temp4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		temp5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        temp6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        temp7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        temp13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		temp1.setGravity(Gravity.CENTER_VERTICAL);
		temp2.setGravity(Gravity.CENTER_VERTICAL);
		temp3.setGravity(Gravity.CENTER_VERTICAL);
		temp4.setGravity(Gravity.CENTER_VERTICAL);
		temp5.setGravity(Gravity.CENTER_VERTICAL);
        temp6.setGravity(Gravity.CENTER);
        temp7.setGravity(Gravity.CENTER);
        temp13.setGravity(Gravity.CENTER_VERTICAL);
		
		temp1.setTypeface(opensans_regular);
		temp2.setTypeface(opensans_regular);
		temp3.setTypeface(opensans_regular);
		temp4.setTypeface(opensans_regular);
		temp5.setTypeface(opensans_regular);
        temp6.setTypeface(opensans_regular);
        temp7.setTypeface(opensans_regular);
        temp13.setTypeface(opensans_regular);

        temp1.setTextColor(Color.BLACK);
        temp2.setTextColor(Color.BLACK);
        temp3.setTextColor(Color.BLACK);
        temp4.setTextColor(Color.BLACK);
        temp5.setTextColor(Color.BLACK);
        temp6.setTextColor(Color.BLACK);
        temp7.setTextColor(Color.BLACK);
        temp13.setTextColor(Color.BLACK);

		titlerow.addView(temp1);
		titlerow.addView(temp2);
		titlerow.addView(temp3);
		titlerow.addView(temp4);
		titlerow.addView(temp5);
        titlerow.addView(temp6);
        titlerow.addView(temp7);
        titlerow.addView(temp13);

		View view1 = new View(this);
		view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		view1.setBackgroundColor(Color.parseColor(str_color));

		stk.addView(titlerow);
		stk.addView(view1);
		
		// Each entry is handled in its own try, so an entry with a missing key is printed and
		// skipped while later rows are still drawn.
		for (int i = 0; i < listArray.length(); i++) {

            try {
                JSONObject object_json = listArray.getJSONObject(i);

                // getString throws when a key is absent, which drops the whole row rather than
                // leaving one cell empty.
                final String str_Legno = object_json.getString("LegNo");
                final String str_IdNo = object_json.getString("IdNo");
                // capitalizeFully also lowercases the rest of each word, so "ABC DEF" shows as
                // "Abc Def".
                final String str_MemName = WordUtils.capitalizeFully(object_json.getString("MemName"));
                final String str_Designation = object_json.getString("Designation");
                final String str_AchievementDate = object_json.getString("AchievementDt");
                final String str_City = object_json.getString("City");
                String str_StateName = object_json.getString("StateName");




                // The server's placeholder state becomes null, and setText(null) then leaves the
                // State cell blank.
                str_StateName = str_StateName.equalsIgnoreCase("-- No State Found --") ? null : str_StateName;
                
                TableRow row = new TableRow(this);
                TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(params);
                // Even indexes get light grey and odd ones white, so the first data row (i = 0) is
                // grey.
                if (i%2 == 0)
                {
                    row.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
                else
                {
                    row.setBackgroundColor(Color.WHITE);
                }

                TextView tv1 = new TextView(this);
                TextView tv2 = new TextView(this);
                TextView tv3 = new TextView(this);
                TextView tv4 = new TextView(this);
                TextView tv5 = new TextView(this);
                TextView tv6 = new TextView(this);
                TextView tv7 = new TextView(this);

                // The icon is sized with density, not scaledDensity, so the font scale does not
                // change it; density 2.0 gives a 50 by 50 px icon, a 10 px top margin and 10 px
                // padding.
                float scale = getResources().getDisplayMetrics().density;

                int wdp = (int)(25 * scale);
                int hdp = (int)(25 * scale);

                int margindp = (int)(5 * scale);

                LinearLayout.LayoutParams Paramsll = new LinearLayout.LayoutParams(wdp,hdp);
                Paramsll.setMargins(0, margindp, 0, 0);
                LinearLayout ll_genealogy = new LinearLayout(getApplicationContext());
                ll_genealogy.setOrientation(LinearLayout.VERTICAL);
                ll_genealogy.setMinimumHeight(hdp);
                ll_genealogy.setMinimumWidth(wdp);

                ImageView imgViewgenelogy = new ImageView(this);
                imgViewgenelogy.setLayoutParams(Paramsll);
                int padding_ic = (int) (10 * scale);
                imgViewgenelogy.setPadding(padding_ic, padding_ic, padding_ic, padding_ic);
                imgViewgenelogy.setBackground(getResources().getDrawable(R.drawable.genealogylpic));
                // Paramsll is the same object the ImageView already holds, so setting gravity
                // after setLayoutParams still applies when the container lays out the icon.
                Paramsll.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER;
                ll_genealogy.addView(imgViewgenelogy);



                tv1.setText(str_Legno);
                tv2.setText(str_IdNo);
                tv3.setText(str_MemName);
                tv4.setText(str_Designation);
                tv5.setText(str_AchievementDate);
                tv6.setText(str_City);
                tv7.setText(str_StateName);


                tv1.setGravity(Gravity.CENTER_VERTICAL);
                tv2.setGravity(Gravity.CENTER_VERTICAL);
                tv3.setGravity(Gravity.CENTER_VERTICAL);
                tv4.setGravity(Gravity.CENTER_VERTICAL);
                tv5.setGravity(Gravity.CENTER_VERTICAL);
                tv6.setGravity(Gravity.CENTER_VERTICAL);
                tv7.setGravity(Gravity.CENTER_VERTICAL);

                tv1.setTypeface(opensans_regular);
                tv2.setTypeface(opensans_regular);
                tv3.setTypeface(opensans_regular);
                tv4.setTypeface(opensans_regular);
                tv5.setTypeface(opensans_regular);
                tv6.setTypeface(opensans_regular);
                tv7.setTypeface(opensans_regular);

                tv1.setPadding(padding, padding, padding, padding);
                tv2.setPadding(padding, padding, padding, padding);
                tv3.setPadding(padding, padding, padding, padding);
                tv4.setPadding(padding, padding, padding, padding);
                tv5.setPadding(padding, padding, padding, padding);
                tv6.setPadding(padding, padding, padding, padding);
                tv7.setPadding(padding, padding, padding, padding);

                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);


                row.addView(tv1);
                row.addView(tv2);
                row.addView(tv3);
                row.addView(tv4);
                row.addView(tv5);
                row.addView(tv6);
                row.addView(tv7);
                row.addView(ll_genealogy);


                View view = new View(this);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                view.setBackgroundColor(Color.parseColor(str_color));

                stk.addView(row);
                stk.addView(view);


                // open the genealogy of this member
                imgViewgenelogy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OK_Club_team_details_Activity.this, Spo_Team_Sponsor_genealogy_Activity.class);
                        // str_IdNo is a final local captured per row, so each icon opens the
                        // genealogy of its own member.
                        intent.putExtra("member_id", str_IdNo);
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try
		{
			// The toolbar's up arrow closes this screen; the call still falls through to the
			// superclass.
			if (item.getItemId() == android.R.id.home)
			{
					finish();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			AppUtils.showExceptionDialog(this);
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try
		{
			// Closes a progress dialog that a pending request may still be showing, so it does not
			// stay up after the activity is gone.
			AppUtils.dismissProgressDialog();
		} catch (Exception e)
		{
			e.printStackTrace();
			AppUtils.showExceptionDialog(this);
		}
	}
	
	/**
	 * First link of the start-up chain: calls the month master method with no parameters and
	 * passes a non-empty Data array to getMonthResult.
	 */
	private void executeMonthRequest() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				AppUtils.showProgressDialog(OK_Club_team_details_Activity.this);
			}
			
			@Override
			protected String doInBackground(Void... params) {
				String response = "";
				try {
					List<NameValuePair> postparameters = new ArrayList<NameValuePair>();
					response = AppUtils.callWebServiceWithMultiParam(OK_Club_team_details_Activity.this, postparameters, QueryUtils.methodFillClubMonthMaster, TAG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}
			
			@Override
			protected void onPostExecute(String response) {
				try {
					AppUtils.dismissProgressDialog();
					// If the call failed, response is "" and the JSONObject constructor throws.
					// The catch then shows the exception dialog and the chain stops.
					JSONObject jsonObject = new JSONObject(response);
					// Data is read before Status is checked, so a reply without Data ends in the
					// exception dialog rather than the Message alert.
					JSONArray listArray = jsonObject.getJSONArray("Data");
					String status = jsonObject.getString("Status");
					if (status.equalsIgnoreCase("True")) {
						// verify response
						if (listArray.length() != 0) {
							getMonthResult(listArray);
						} else {
							AppUtils.alertDialog(OK_Club_team_details_Activity.this, jsonObject.getString("Message"));
						}
					} else {
						AppUtils.alertDialog(OK_Club_team_details_Activity.this, jsonObject.getString("Message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.showExceptionDialog(OK_Club_team_details_Activity.this);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Refills MonthList, selects the first month and then starts the status request, so the status
	 * request begins only after the months are stored.
	 */
	private void getMonthResult(JSONArray listArray) {
		try {
			
			// Clearing first keeps a repeated load from leaving duplicate months in the picker.
			MonthList.clear();

			for (int i = 0; i < listArray.length(); i++) {
				JSONObject object = listArray.getJSONObject(i);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("SessID", object.getString("SessID"));
				hashMap.put("SessnName", object.getString("SessnName"));
				MonthList.add(hashMap);
				// Each pass overwrites the label and leaves the last name, which the block below
				// replaces with the first.
				txt_month.setText(object.getString("SessnName"));
			}

			// select the first month
			if (MonthList.size() > 0) {
				txt_month.setText(MonthList.get(0).get("SessnName"));
			}

			executeIDStatusRequest();
			
		} catch (Exception e) {
			// Only printed: if a month entry lacks a key, the chain stops here with no dialog and
			// the status list never loads.
			e.printStackTrace();
		}
	}
	
	/**
	 * A failed call returns "". onPostExecute then fails to parse it, shows the exception dialog
	 * and the chain ends.
	 */
	private void executeIDStatusRequest() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				AppUtils.showProgressDialog(OK_Club_team_details_Activity.this);
			}
			
			@Override
			protected String doInBackground(Void... params) {
				String response = "";
				try {
					List<NameValuePair> postparameters = new ArrayList<NameValuePair>();
					response = AppUtils.callWebServiceWithMultiParam(OK_Club_team_details_Activity.this, postparameters, QueryUtils.methodFillClubRankMaster, TAG);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}
			
			@Override
			protected void onPostExecute(String response) {
				try {
					AppUtils.dismissProgressDialog();
					
					JSONObject jsonObject = new JSONObject(response);
					// As with the months, a missing Data key throws before Status is looked at.
					JSONArray listArray = jsonObject.getJSONArray("Data");
					String status = jsonObject.getString("Status");
					if (status.equalsIgnoreCase("True")) {
						// verify response
						if (listArray.length() != 0) {
							getIDStatusResult(listArray);
						} else {
							AppUtils.alertDialog(OK_Club_team_details_Activity.this, jsonObject.getString("Message"));
						}
					} else {
						AppUtils.alertDialog(OK_Club_team_details_Activity.this, jsonObject.getString("Message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.showExceptionDialog(OK_Club_team_details_Activity.this);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Refills IDStatusList, selects the first status and then requests the table, which ends the
	 * start-up chain.
	 */
	private void getIDStatusResult(JSONArray listArray) {
		try {
			
			IDStatusList.clear();
			
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject object = listArray.getJSONObject(i);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("Id", object.getString("DesigID"));
				// Name is stored capitalized because createOkClubTeamListRequest matches the label
				// text against it.
				hashMap.put("Name", WordUtils.capitalizeFully(object.getString("Designation")));
				IDStatusList.add(hashMap);
				// The raw designation set on each pass is replaced after the loop by the
				// capitalized first Name.
				txt_id_status.setText(object.getString("Designation"));
			}
			
			// set id status 
			if (IDStatusList.size() > 0) {
				txt_id_status.setText(IDStatusList.get(0).get("Name"));
			}
			
			// The first table load uses the first month, the first status and whichever side
			// button is checked.
			createOkClubTeamListRequest();
		} catch (Exception e) {
			// Only printed: an entry missing DesigID or Designation stops the chain with no dialog
			// and no table request.
			e.printStackTrace();
		}
	}

	
	/**
	 * Lists the month names in a dialog; picking one only changes txt_month, and the table reloads
	 * on Proceed. With an empty MonthList the dialog shows its title and no items.
	 */
	private void showMonthDialog() {
		try
		{
			final String strSpinnerCaption = "Select Month";
			int total = MonthList.size();
			final String monthNames[] = new String[total];

        	for (int i = 0; i < total; i++)
        			monthNames[i] = MonthList.get(i).get("SessnName");
        	
            AlertDialog.Builder builder = new AlertDialog.Builder(OK_Club_team_details_Activity.this);
            builder.setTitle(strSpinnerCaption);
            builder.setItems(monthNames, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                	// item is the tapped index into monthNames, which keeps the same order as
                	// MonthList.
                	txt_month.setText(monthNames[item]);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
		} catch (Exception e)
		{
			e.printStackTrace();
			AppUtils.showExceptionDialog(this);
		}
    }
	
	/**
	 * Works like showMonthDialog for the designation list; the chosen Name goes into the label,
	 * where createOkClubTeamListRequest later looks up its Id.
	 */
	private void showIDStatusDialog() {
		try
		{
			final String strSpinnerCaption = "Select Status";
			int total = IDStatusList.size();
			final String statusNames[] = new String[total];
			
			for (int i = 0; i < total; i++)
					statusNames[i] = IDStatusList.get(i).get("Name");
			
			AlertDialog.Builder builder = new AlertDialog.Builder(OK_Club_team_details_Activity.this);
			builder.setTitle(strSpinnerCaption);
			builder.setItems(statusNames, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					txt_id_status.setText(statusNames[item]);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e)
		{
			e.printStackTrace();
			AppUtils.showExceptionDialog(this);
		}
    }
}
