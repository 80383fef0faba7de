/*
 * Main screen: a list of four entries, each opening another activity, with a stored password asked
 * before the accounts entry when one is set. onCreate also opens the database through
 * DatabaseHelper and sets up the action bar. It also counts launches in the "user_input" shared
 * preferences and shows a rating prompt every sixth time. The activity is its own ad listener, and
 * the ad callbacks only log. The options menu opens the about and privacy screens or the app's
 * store page.
 */
package cyralix.ccsh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.google.firebase.analytics.FirebaseAnalytics;

import cyralix.expensem.R;

import java.util.ArrayList;

import database.DatabaseHelper;

public class MainActivity extends AppCompatActivity implements AdListener {

	public DatabaseHelper	dbHelper;
	private SharedPreferences		prefs;
	ListView listView;
	private SharedPreferences.Editor prefsEditor;
	Activity						activity;

	/**
	 * Static but rebuilt on each onCreate; the list's click handler reads it by position.
	 */
	private static ArrayList<MenuEntry> menuItems;
	

	/**
	 * A non-static inner class, so its constructor can resolve the title through the activity's
	 * getResources; key is what click handling compares against.
	 */
	private class MenuEntry {

		private String key;

		private Class<? extends AppCompatActivity> activityClass;

		private CharSequence title;

		public MenuEntry(String key, int title, Class<? extends AppCompatActivity> activityClass) {
			super();
			this.key			= key;
			this.activityClass	= activityClass;
			// The title string resource is resolved once, at construction.
			this.title			= getResources().getString(title);
		}

		@Override
		public String toString() {
			// ArrayAdapter shows each row through toString, so this returns the title.
			return this.title.toString();
		}
	}

	@Override
	public void onAdFailedToLoad(Ad ad, AdError error) {
		Log.w("Amazon", "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());

	}

	@Override
	public void onAdLoaded(Ad ad, AdProperties adProperties) {
		Log.d("Amazon", adProperties.getAdType().toString() + " Ad loaded successfully.");
		
	}

	@Override
	public void onAdExpanded(Ad ad) {
		Log.d("Amazon", "Ad expanded.");
		
	}

	@Override
	public void onAdCollapsed(Ad ad) {
		Log.d("Amazon", "Ad collapsed.");
		
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);

		activity			= this;

		prefs			= getSharedPreferences("user_input", 0);
		prefsEditor = prefs.edit();
		dbHelper		= new DatabaseHelper(this);
		SQLiteDatabase	database	= dbHelper.getReadableDatabase();
        // Calls the helper's onCreate and onUpgrade directly, with the database's current version
        // as old version and 2 as new, each time this activity is created.
        dbHelper.onCreate(database);
        dbHelper.onUpgrade(database, database.getVersion(), 2);

		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics   mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeButtonEnabled(true);
		bar.setIcon(R.drawable.ic_statement);

		listView = (ListView) findViewById(R.id.listView);

		menuItems = new ArrayList<MenuEntry>();

		menuItems.add(new MenuEntry("accounts", R.string.title_accounts, AccountsActivity.class));
		menuItems.add(new MenuEntry("categories", R.string.title_categories, CategoriesActivity.class));
		menuItems.add(new MenuEntry("password", R.string.title_password, PasswordActivity.class));
		menuItems.add(new MenuEntry("tip_calculator", R.string.title_tip_calculator, TipCalculatorActivity.class));

		listView.setAdapter(new ArrayAdapter<MenuEntry>(this, R.layout.list_simple_item, android.R.id.text1,
				menuItems));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, final int position, long arg3) {
				if ( menuItems.get(position).key.equals("accounts") )
				{
					// An empty stored password, which is also the result when none is stored,
					// opens accounts with no prompt.
					final String password = prefs.getString("password", "");
                    if(!password.isEmpty())
					{
						final Dialog dialog = new Dialog(activity);
						dialog.setContentView(R.layout.custom_dialog);
						dialog.setTitle("Enter Password");
						final EditText passwordField = ((EditText) dialog.findViewById(R.id.editText));
						passwordField.setHint("Enter password here to continue");
						Button saveButton = ((Button) dialog.findViewById(R.id.save));
						saveButton.setText(R.string.submit);
						Button cancelButton = ((Button) dialog.findViewById(R.id.cancel));
						dialog.show();
						saveButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Exact string match; on a wrong entry the toast shows and the
								// dialog stays open for another try.
								if(passwordField.getText().toString().equals(password))
								{
									dialog.dismiss();

									// position is final, so this handler, run later, opens the
									// entry that was tapped.
									Intent intent = new Intent(MainActivity.this, menuItems.get(position).activityClass);
									startActivity(intent);
								}
								else
								{
								    Toast.makeText(MainActivity.this,"Incorrect password!", Toast.LENGTH_LONG).show();
								}
							}
						});
						cancelButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
                    else
                    {
                        Intent intent = new Intent(MainActivity.this, menuItems.get(position).activityClass);
                        startActivity(intent);
                    }
				}

				else
				{
					Intent intent = new Intent(MainActivity.this, menuItems.get(position).activityClass);
                    startActivity(intent);
				}
				
			}
		});
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		Drawable background = linearLayout.getBackground();
		// An alpha of 30 out of 255 leaves the background about 12% opaque.
		background.setAlpha(30); // opacity level 0-255

		// Launch counter; -1 marks that the prompt was answered for good and stops the counting.
		int times = prefs.getInt("times_used", 0);
		// -1 means the user has already rated or declined
		if (times != -1) {
			times++;
			prefsEditor.putInt("times_used", times);
			prefsEditor.commit();
		}
		// The prompt shows on launches 6, 12, 18 and so on; -1 never matches, since -1 % 6 is -1
		// in Java.
		if (times >= 6 && times % 6 == 0) {
			new AlertDialog.Builder(this).setTitle("Rate The App!")
					.setMessage(Html.fromHtml("If you enjoy using this app, would you mind taking a moment to rate it? It wouldn't take more than a minute. Thanks for your support!"))
					.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// "No Thanks" sets the counter to -1, ending the prompts.
							prefsEditor.putInt("times_used", -1);
							prefsEditor.commit();
						}
					}).setPositiveButton("Rate The App", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							Intent marketIntent = new Intent("android.intent.action.VIEW",
									Uri.parse("https://play.google.com/store/apps/details?id=" + ( MainActivity.this )
											.getPackageName()));
							marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							MainActivity.this.startActivity(marketIntent);

							// Opening the store page also stops further prompts.
							prefsEditor.putInt("times_used", -1);
							prefsEditor.commit();
						}
					}).setNeutralButton("Remind  Me Later", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// "Remind Me Later" resets the counter to 0, so the prompt returns
							// after six more launches.
							prefsEditor.putInt("times_used", 0);
							prefsEditor.commit();
						}
					}).show();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		try {
			// Exceptions from the superclass teardown are logged rather than rethrown.
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Rou", e.toString());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent	myIntent;
		switch (item.getItemId()) {
			case R.id.menuAbout:

				// About opens CrossfadeActivity; the privacy policy item opens
				// ScreenSlideActivity.
				myIntent	= new Intent(this, CrossfadeActivity.class);
				startActivity(myIntent);
				return true;
			case R.id.menuPrivacyPolicy:

				myIntent	= new Intent(this, ScreenSlideActivity.class);
				startActivity(myIntent);
				return true;
			case R.id.menuLeaveComment:
				// Opens the store listing built from this package name, like the rating prompt but
				// without adding FLAG_ACTIVITY_CLEAR_TOP.
				Intent marketIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("https://play.google.com/store/apps/details?id=" + ( MainActivity.this )
								.getPackageName()));
				MainActivity.this.startActivity(marketIntent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
