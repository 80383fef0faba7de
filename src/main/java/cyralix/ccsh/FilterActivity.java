/*
 * Lets the user edit a set of filter settings stored in the "MyPrefsFile" shared preferences: day
 * span, description, notes, an amount with a comparison, verified-only and category. onCreate
 * fills the comparison and category spinners, loads the saved values into fields and pushes them
 * to the form through updateViews. update_list reads the form back, saves it with saveFilters and
 * navigates up to LayoutChangesActivity with the account name and id it received. clear_filters
 * resets the defaults and saves without leaving. categoryIds must be filled before updateViews
 * runs, because it maps the stored category id to a spinner position.
 */
package cyralix.ccsh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import cyralix.expensem.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import database.DatabaseHelper;

public class FilterActivity extends Activity {

	/**
	 * Account id handed back unchanged on the way up; it is 0 when the starting intent carries
	 * none.
	 */
	private int accountId;

	private String accountName;
	private DatabaseHelper dbHelper;

	private SharedPreferences prefs;

	// data variables for filter parameters
	private int numberOfDays = 45;
	private String descriptionFilter = "";
	private String notesFilter = "";
	private String amountFilter = "";
	private boolean verifiedOnly = false;
	private char compareOperator = '>';
	/**
	 * Category id to filter on; -1 means all categories and matches the "All" spinner entry.
	 */
	private int categoryFilter = -1;
	/**
	 * Ids in the same order as the category spinner entries, so a spinner position indexes this
	 * list directly; position 0 holds -1.
	 */
	private ArrayList<Integer> categoryIds;

	/*-----------------------------------------------------------------------------------------------------------------
	 *  END Variables
	 ----------------------------------------------------------------------------------------------------------------*/

	public void saveFilters() {
		// commit writes synchronously, so the values are stored before update_list navigates away.
		SharedPreferences.Editor editor	= prefs.edit();
		editor.putInt("number_of_days", numberOfDays);
		editor.putString("description_filter", descriptionFilter);
		editor.putString("notes_filter", notesFilter);
		editor.putString("amount_filter", amountFilter);
		// The operator char is stored as a one-character string and read back with charAt(0).
		editor.putString("compare_filter", String.valueOf(compareOperator));
		editor.putBoolean("verified_filter", verifiedOnly);
		editor.putInt("category_filter", categoryFilter);
		editor.commit();
		System.out.println(numberOfDays + " " + descriptionFilter + " " + compareOperator + " " + amountFilter + " "
				+ verifiedOnly);
	}

	public void updateViews() {
		Calendar		calendar			= Calendar.getInstance();
		( ( EditText ) findViewById(R.id.editDays) ).setText(Integer.toString(numberOfDays));
		// The start date is today minus numberOfDays. Calendar.MONTH is zero-based, and 1 + month
		// is integer addition done before string concatenation, so month index 0 shows as "1/".
		calendar.add(Calendar.DATE, -1 * numberOfDays);
		( ( TextView ) findViewById(R.id.startDateTextView) )
				.setText(1 + calendar.get(Calendar.MONTH) + "/" + calendar.get(Calendar.DATE));
		( ( EditText ) findViewById(R.id.editDescription) ).setText(descriptionFilter);
		( ( EditText ) findViewById(R.id.editNotes) ).setText(notesFilter);
		// Spinner positions 0, 1 and 2 hold '>', '=' and '<'; any other char leaves the selection
		// as it was.
		switch (compareOperator) {
			case '>':
				( ( Spinner ) findViewById(R.id.spinner1) ).setSelection(0);
				break;
			case '=':
				( ( Spinner ) findViewById(R.id.spinner1) ).setSelection(1);
				break;
			case '<':
				( ( Spinner ) findViewById(R.id.spinner1) ).setSelection(2);
				break;
		}
		( ( Spinner ) findViewById(R.id.spinner2) ).setSelection(categoryIds.indexOf(categoryFilter));
		( ( EditText ) findViewById(R.id.editAmount) ).setText(amountFilter);
		( ( CheckBox ) findViewById(R.id.onlyVerified) ).setChecked(verifiedOnly);
	}

	/**
	 * Bound to a view click; resets every field to its declared default, redraws the form and
	 * saves at once.
	 */
	public void clear_filters(View view) {
		numberOfDays		= 45;
		descriptionFilter	= "";
		notesFilter			= "";
		amountFilter		= "";
		verifiedOnly		= false;
		compareOperator		= '>';
		categoryFilter		= -1;
		updateViews();
		saveFilters();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_filter);
		
		Spinner spinner		= (Spinner) findViewById(R.id.spinner1);
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter2	= ArrayAdapter.createFromResource(this, R.array.comparisons,
				android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinner.setAdapter(adapter2);
		
		// access database for categories
		String					categoryName;

		int						catId;
		dbHelper		= new DatabaseHelper(this);
		SQLiteDatabase database	= dbHelper.getReadableDatabase();
		// "1=1" with no arguments selects every category row, sorted by name ignoring case.
		Cursor categoryCursor = database.query("categories", new String[] { "*" }, "1=1", new String[] {}, null, null, "category COLLATE NOCASE ASC");
		System.out.println("categories table has " + categoryCursor.getCount() + " records.");
		final List<String>	category_spinner_strings	= new ArrayList<>();
		categoryIds = new ArrayList<>();
		// "All" and -1 go first, so the names list and the id list stay in step from index 0.
		category_spinner_strings.add("All");
		categoryIds.add(-1);
		if (categoryCursor.moveToFirst()) {
			do {
				catId	= categoryCursor.getInt(categoryCursor.getColumnIndex("id"));
				categoryName	= categoryCursor.getString(categoryCursor.getColumnIndex("category")
						);
				category_spinner_strings.add(categoryName);
				categoryIds.add(catId);
			} while (categoryCursor.moveToNext());
		}
		// Names and ids are already copied into lists, so the cursor and database can be closed
		// before the adapter is built.
		categoryCursor.close();
		database.close();
		Spinner	spinner2	= (Spinner) findViewById(R.id.spinner2);
		// Creating adapter for spinner
		final ArrayAdapter<String>	dataAdapter2	= new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
				category_spinner_strings);
		// Drop down layout style - list view with radio button
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner2.setAdapter(dataAdapter2);

		// Open the shared preferences
		prefs	= getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		
		accountName			= getIntent().getStringExtra("ACCOUNT");
		accountId			= getIntent().getIntExtra("ACCOUNTID", 0);
		// read stored preferences
		numberOfDays		= prefs.getInt("number_of_days", numberOfDays);
		descriptionFilter	= prefs.getString("description_filter", descriptionFilter);
		notesFilter			= prefs.getString("notes_filter", notesFilter);
		// The stored comparison string must be non-empty for charAt(0).
		compareOperator		= prefs.getString("compare_filter", String.valueOf(compareOperator)).charAt(0);
		amountFilter		= prefs.getString("amount_filter", amountFilter);
		verifiedOnly		= prefs.getBoolean("verified_filter", verifiedOnly);
		categoryFilter		= prefs.getInt("category_filter", categoryFilter);
		// Runs only after categoryIds is filled and the preferences are read, since it needs both.
		updateViews();


		EditText	editDays	= (EditText) findViewById(R.id.editDays);
		editDays.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// If the text is not a number, for example while the box is empty, numdays stays 0
				// and the shown start date becomes today.
				int numdays = 0;
				try {
					numdays		= Integer.parseInt(( ( EditText ) findViewById(R.id.editDays) ).getText().toString());
				} catch (Exception e) {
					Log.e("Rou", "Exception thrown: " + e.toString());
				}
				Calendar		currentDate			= Calendar.getInstance();
				currentDate.add(Calendar.DATE, -1 * numdays);
				( ( TextView ) findViewById(R.id.startDateTextView) )
						.setText(1 + currentDate.get(Calendar.MONTH) + "/" + currentDate.get(Calendar.DATE));

			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, the home button included, goes up with the same account extras without
		// saving the edits.
		Intent	upIntent	= new Intent(this, LayoutChangesActivity.class);
		upIntent.putExtra("ACCOUNT", accountName);
		upIntent.putExtra("ACCOUNTID", accountId);
		NavUtils.navigateUpTo(this, upIntent);
		return true;
	}

	public void update_list(View view) {
		// On a parse failure numberOfDays keeps its previous value, while the other fields are
		// still read and saved.
		try {
			numberOfDays	= Integer.parseInt(( ( EditText ) findViewById(R.id.editDays) ).getText().toString());
		} catch (Exception e) {
			Log.e("PARSE INT", "Exception thrown: " + e.toString());
		}
		descriptionFilter	= ( ( EditText ) findViewById(R.id.editDescription) ).getText().toString();
		notesFilter			= ( ( EditText ) findViewById(R.id.editNotes) ).getText().toString();
		amountFilter		= ( ( EditText ) findViewById(R.id.editAmount) ).getText().toString();
		verifiedOnly		= ( ( CheckBox ) findViewById(R.id.onlyVerified) ).isChecked();
		// The operator is the first character of the selected comparison text, so those entries
		// must start with '>', '=' and '<' in that order to match updateViews.
		compareOperator		= ( ( Spinner ) findViewById(R.id.spinner1) ).getSelectedItem().toString().charAt(0);
		// The spinner position maps straight to an id through the parallel categoryIds list.
		categoryFilter		= categoryIds.get(( ( Spinner ) findViewById(R.id.spinner2) ).getSelectedItemPosition()
				);
		saveFilters();
		Intent	upIntent	= new Intent(this, LayoutChangesActivity.class);
		upIntent.putExtra("ACCOUNT", accountName);
		upIntent.putExtra("ACCOUNTID", accountId);
		NavUtils.navigateUpTo(this, upIntent);
	}
	
	
}
