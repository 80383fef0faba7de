/*
 * Shows the accounts table as a list of rows and lets the user add, rename, delete, open and
 * export accounts, back up or restore the database file and images on external storage, and print
 * all entries. refreshAccountList rebuilds the whole container from the accounts table and runs
 * after any change that alters names or replaces the database file. addAccountRow builds one row
 * whose click handlers keep that row's id and name. buildCsv is shared by the print menu and
 * ExportSaveListener; printing goes loadHtmlForPrint, then the WebView's page-finished callback,
 * then printWebView. dbHelper is created in onCreate and must exist before any of these run.
 */
package cyralix.ccsh;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cyralix.expensem.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import base.BaseActivity;
import androidx.core.graphics.ColorUtils;
import database.DatabaseHelper;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.commons.io.FileUtils;

public class AccountsActivity extends BaseActivity {
	
	/**
	 * Same object as this; used inside anonymous listeners and print code, where this would mean
	 * the listener.
	 */
	private Activity hostActivity;
	/**
	 * Non-null only between loadHtmlForPrint and that WebView's page-finished callback.
	 */
	private WebView pendingPrintView;
	private DatabaseHelper dbHelper;
	/**
	 * Holds one inflated row per account; its child count decides whether the empty view is shown.
	 */
	private ViewGroup listContainer;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_accounts);
      hostActivity = this;
      
      listContainer = (ViewGroup) findViewById(R.id.container);
  		
  	  dbHelper = new DatabaseHelper(this);
  	  
  	  // Hides the soft keyboard at start so the add-account field does not raise it on entry; the
  	  // window mode keeps it hidden afterwards.
  	  EditText editAccount = (EditText)findViewById(R.id.editAccount);
	  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	  imm.hideSoftInputFromWindow(editAccount.getWindowToken(), 0);
	  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	  refreshAccountList();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	// Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.activity_accounts, menu);
	    return true;
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
	        case R.id.menuBackupAccounts:
	        	// The menu reuses the button handlers and passes button2 only so they have a View
	        	// whose context builds the dialog, so button2 must exist in this layout.
	        	backupAccounts(findViewById(R.id.button2));
	            return true;
	        case R.id.menuRestoreAccounts:
	        	restoreAccounts(findViewById(R.id.button2));
	            return true;
	        case R.id.menuPrint:
	        	// An empty account name makes buildCsv select entries of every account; each
	        	// newline becomes a <br> so every CSV row shows on its own line in the printed
	        	// page.
	        	loadHtmlForPrint("<html><body><br><h1>Transactions List</h1><br><p>" + buildCsv("").replace("\n", "<br>") + "</p></body></html>");
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);        
	     }
	}
    
    /**
     * Shows an error dialog and returns if the print framework class cannot be loaded or the print
     * service is missing; otherwise hands the WebView's print adapter to the print manager, with
     * the job named after the app. Call it only after the page has finished loading, as
     * loadHtmlForPrint does.
     */
    private void printWebView(@NonNull WebView webView) {
        try {
            // The class is loaded by name only to test whether it exists on this platform.
            Class.forName("android.print.PrintManager");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

            new AlertDialog.Builder(hostActivity)
                    .setTitle("Error!")
                    .setMessage("Printer not found.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton){

                        }
                    }).show();
            Log.e("Rou",e.toString());
            return;
        }
        PrintManager printManager= null;
        try {
            printManager = (PrintManager) hostActivity.getSystemService(PRINT_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(printManager== null){
            new AlertDialog.Builder(hostActivity)
                    .setTitle("Error!")
                    .setMessage("Printer not found.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton){

                        }
                    }).show();
            Log.e("Rou", "printManager == null");
            return;
        }

        PrintDocumentAdapter printAdapter;
        // The adapter prints what the WebView has laid out when it is created, which is why this
        // runs from onPageFinished.
        printAdapter = webView.createPrintDocumentAdapter();
        printManager.print(getString(R.string.app_name) + " Document", printAdapter, new PrintAttributes.Builder().build());    
    }

    /**
     * Renders the HTML in a new WebView that is never attached to a layout, and prints it once its
     * page-finished callback fires.
     */
    private void loadHtmlForPrint(@NonNull String htmlContent) {
        WebView webView = new WebView(hostActivity);
        // Kept until the page has loaded, so the WebView is not collected before it prints.
        pendingPrintView = webView;
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                Log.i("Rou", "page finished loading " + url);
                printWebView(view);
                pendingPrintView = null;
            }
            // Returning false lets the WebView handle any navigation itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	return false;
            }
        });
        // A null base URL loads the string as page data, decoded as UTF-8.
        webView.loadDataWithBaseURL(null, htmlContent, "text/HTML", "UTF-8", null);
    }
    
    /**
     * Returns entry rows as CSV text with a header line, for one account, or for all accounts when
     * account is null or empty. Rows are sorted by date, then by description descending, ignoring
     * case. Example: account "Cash" gives selection "account=?" with args {"Cash"}.
     */
    protected String buildCsv(String account){
    	
		SQLiteDatabase db = dbHelper.getReadableDatabase();
    	
		// How you want the results sorted in the resulting Cursor
		String sortOrder = "date ASC, description COLLATE NOCASE DESC";

		 // 1=1 with no arguments matches every row, so a single query call covers both the
		 // filtered and the unfiltered case.
		 String selection = "1=1";
		 String[] selectionArgs = {};
		 
		 if (account != null && !account.isEmpty())
		 {
			 selection = "account=?";
			 selectionArgs = new String[]{account};
		 }

		Cursor cursor = db.query(
		    "entry",                // The table to query
		    new String[]{"*"},		// The array of columns to return (pass null to get all)
		    selection,              // The columns for the WHERE clause
		    selectionArgs,          // The values for the WHERE clause
		    null,                   // don't group the rows
		    null,                   // don't filter by row groups
		    sortOrder               // The sort order
		    );
		
		System.out.println("entry table has " + cursor.getCount() + " records.");
		
    	// The header's column order must match the order in which fields are appended below.
    	String ret = "Account,Date,Description,Amount,Notes,Tip,Status\n";
    	
    	int id;
        String description;
        String notes;
        int date;
        float amount;
        float tip;
        int verified;
        String image;
        String accountRet;
		
        if (cursor.moveToFirst()) {
            do {
            	accountRet = cursor.getString(cursor.getColumnIndex("account"));
           		id = cursor.getInt(cursor.getColumnIndex("id"));
    			date = cursor.getInt(cursor.getColumnIndex("date"));
    			description = cursor.getString(cursor.getColumnIndex("description"));
    			notes = cursor.getString(cursor.getColumnIndex("notes"));
    			amount = cursor.getFloat(cursor.getColumnIndex("amount"));
    			tip = cursor.getFloat(cursor.getColumnIndex("tip"));
    			verified = cursor.getInt(cursor.getColumnIndex("status"));
    			image = cursor.getString(cursor.getColumnIndex("image"));
            	
            	// A status of 1 maps to Verified and any other value to Unverified. Amounts use
            	// two decimals in the default locale: 3.456 becomes 3.46, or 3,46 in a
            	// decimal-comma locale, which csvField then quotes as "3,46" so the row keeps
            	// seven columns.
            	ret += csvField(accountRet) + "," + LayoutChangesActivity.formatDate(date, true) + "," + csvField(description) + "," + csvField(String.format("%.2f", amount)) + "," + csvField(notes) + "," + csvField(String.format("%.2f", tip)) + "," + (verified == 1 ? "Verified" : "Unverified") + "\n";
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The cursor is closed before the database it reads from; callers receive only the string.
        db.close();
        
        System.out.println(ret);
    	
    	return ret;
    }
    
    /** Quotes a field that holds a comma, quote or line break, as CSV needs. */
    private static String csvField(String field) {
        // (?s) lets . cross line breaks, so a break anywhere in the field is detected. A null
        // field is returned as is and is appended as the text null.
        if (field == null || !field.matches("(?s).*[,\"\r\n].*"))
            return field;
        // Inner quotes are doubled and the whole field is wrapped: say "hi" becomes "say ""hi""".
        return "\"" + field.replace("\"", "\"\"") + "\"";
    }

    /**
     * Rebuilds the list from scratch from the accounts table and toggles the empty view.
     */
    protected void refreshAccountList()
    {
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	
		// How you want the results sorted in the resulting Cursor
		String sortOrder = "account COLLATE NOCASE DESC";

		String selection = "1=1";
		 
		 String[] selectionArgs = {};

		Cursor cursor = db.query(
		    "accounts",             // The table to query
		    new String[]{"*"},		// The array of columns to return (pass null to get all)
		    selection,              // The columns for the WHERE clause
		    selectionArgs,          // The values for the WHERE clause
		    null,                   // don't group the rows
		    null,                   // don't filter by row groups
		    sortOrder               // The sort order
		    );
		
		System.out.println("accounts table has " + cursor.getCount() + " records.");
    	
		int accountId;
		String accountName;
		
		// Old rows are removed first so that repeated calls do not duplicate them.
		listContainer.removeAllViews();
		int i = 0;
        if (cursor.moveToFirst()) {
            do {
            	accountId = cursor.getInt(cursor.getColumnIndex("id"));
    			accountName = cursor.getString(cursor.getColumnIndex("account"));
    			// ++i % 2 yields 1, 0, 1, … so the row backgrounds alternate, starting with style
    			// 1 for the first cursor row.
    			addAccountRow(accountId, accountName, ++i % 2);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        
        if (listContainer.getChildCount() > 0)
        {
	        findViewById(android.R.id.empty).setVisibility(View.GONE);
        }
        else findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
    }
    
    private void addAccountRow(final int accountId, final String accountName, int style)
    {
		// attachToRoot is false so the row takes layout params from listContainer but is added
		// explicitly at index 0 at the end of this method.
		final ViewGroup row = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.list_account, listContainer, false);
		
		if (style == 1)
		{
			// Style 1 and any other value choose between two fixed backgrounds.
			row.setBackgroundColor(0xFFFFD700);
		}
		else row.setBackgroundColor(0xFFFAFAD2);
		
		((TextView) row.findViewById(R.id.account1)).setText(accountName);
		
		// Delete asks for confirmation and then removes both the account and every entry recorded
		// under its name.
		row.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
	        public void onClick(final View v) {

	        	new AlertDialog.Builder(v.getContext())
	            .setTitle("Delete Confirmation")
	            .setMessage("Are you sure you want to delete all the transactions associated with account: " + accountName + "?")
	            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {

	                	// The row is removed from the view directly, so no full refresh is needed.
	                	listContainer.removeView(row);

    				  	// The account row is deleted by its id, then entries are deleted by the
    				  	// captured name, because entries refer to accounts by name.
    				  	SQLiteDatabase db = dbHelper.getReadableDatabase();
    					// Define 'where' part of query.
    					String selection = "id=" + accountId;
    					// Specify arguments in placeholder order.
    			        String[] selectionArgs = {  };
    			        
    			        // Issue SQL statement.
    			        int deletedRows = db.delete("accounts", selection, selectionArgs);
    			        System.out.println("Deleted from accounts " + deletedRows + " rows.");
    			        
    			        deletedRows = db.delete("entry", "account=?", new String[]{accountName});
    			        System.out.println("Deleted from entry " + deletedRows + " rows.");
    				  	db.close();

	                	// Shows the empty view once the last row has been deleted.
	                	if (listContainer.getChildCount() == 0)
	                	{
	                		findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
	                	}
	                }})
	             .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                }})
	             .show();

	        }
	    });
		
		row.findViewById(R.id.account1).setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// Opens the account's entry screen with both the displayed name and the account id
	        	// as extras.
	        	Intent intent = new Intent(v.getContext(), LayoutChangesActivity.class);
	    		intent.putExtra("ACCOUNT", ((TextView) v).getText().toString());
	    		intent.putExtra("ACCOUNTID", accountId);
	    		startActivity(intent);
	        }
	    });
		
		// A long press opens a rename dialog prefilled with the current name; returning true
		// consumes the press so the normal click does not also fire.
		row.findViewById(R.id.account1).setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
			    	final Dialog dialog = new Dialog(v.getContext());
	    			dialog.setContentView(R.layout.custom_dialog);
	    			dialog.setTitle("Rename Account");

	    			// The name shown when the dialog opens is later used to find the entries to
	    			// rename.
	    			String currentAccount = ((TextView) v).getText().toString();
	    			
	    			TextView text = (TextView) dialog.findViewById(R.id.textView1);
	    			text.setVisibility(View.VISIBLE);
	    			text.setText("Rename this account: ");
	    			final EditText accountText = (EditText) dialog.findViewById(R.id.editText);
	    			accountText.setHint("New name");
	    			accountText.setText(currentAccount);
	    			accountText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
	    			Button buttonSave = (Button) dialog.findViewById(R.id.save);
	    			buttonSave.setText(R.string.submit);
	    			Button buttonCancel = (Button) dialog.findViewById(R.id.cancel);

	    			dialog.show();
	    			
	    			buttonSave.setOnClickListener(new View.OnClickListener()
	    			{

						@Override
						public void onClick(View v) {
							// A blank or whitespace-only name is refused with a toast and the
							// dialog stays open.
							String name = accountText.getText().toString().trim();
							if (!name.equals(""))
							{
								// The row is removed and the whole list is rebuilt afterwards,
								// which re-sorts it under the new name.
								listContainer.removeView(row);
								
								SQLiteDatabase db = dbHelper.getReadableDatabase();
								// Define 'where' part of query.
								String selection = "id=" + accountId;
								// Specify arguments in placeholder order.
						        String[] selectionArgs = {  };
						        
						        ContentValues values = new ContentValues();
						        values.put("account", name);
						        
						        // Issue SQL statement.
						        int updatedRows = db.update("accounts", values, selection, selectionArgs);
						        System.out.println("Updated from accounts " + updatedRows + " rows.");
						        db.update("entry", values, "account=?", new String[]{currentAccount});
								db.close();
								
								Toast.makeText(hostActivity, "Account renamed!", Toast.LENGTH_LONG).show();
								dialog.dismiss();
								
								refreshAccountList();
							}
							else Toast.makeText(hostActivity, "Invalid account name!", Toast.LENGTH_LONG).show();
						}
	    				
	    			});
	    			
	    			buttonCancel.setOnClickListener(new View.OnClickListener()
	    			{
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
	    				
	    			});
				
				return true;
			}
		});
		
		// The foreground color is fully opaque, so the composite equals that foreground color.
		row.findViewById(R.id.button1).setBackgroundColor(ColorUtils.compositeColors(0xFFCCCCCC, 0xFFFFD700));
		// Export opens ExportListener's filename dialog, which later calls buildCsv with this
		// row's name.
		row.findViewById(R.id.button1).setOnClickListener(new ExportListener(this, accountName));
		// Index 0 puts each new row on top, which produces the A to Z order described in
		// refreshAccountList.
		listContainer.addView(row, 0);
    }


    /**
     * Bound to the add button. Trims the input and shows an error dialog for an empty name;
     * otherwise it inserts the name into accounts and rebuilds the list.
     */
    public void addAccount(View v) {
    	EditText accountText = (EditText) findViewById(R.id.editAccount);
    	
    	String name = accountText.getText().toString().trim();
    	
    	if (name.isEmpty())
    	{
    		new AlertDialog.Builder(this)
            .setTitle("Error")
            .setMessage("Please provide an account name to add!")
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton){

                }})
             .show();
    	}
    	else
    	{
	    	// Gets the data repository in write mode
	    	SQLiteDatabase db = dbHelper.getWritableDatabase();
	    	
	    	// Create a new map of values, where column names are the keys
	    	ContentValues values = new ContentValues();
	    	values.put("account", name);
	    	
	    	// Insert the new row, returning the primary key value of the new row
	    	long newRowId = db.insert("accounts", null, values);
	    	
	    	// insert returns -1 on failure, which is only logged; the refreshed list shows
	    	// whatever is stored.
	    	if (newRowId == -1) System.out.println ("Error writing to the database!");
	    	db.close();

	    	refreshAccountList();
	    	
	    	// After an add, the field is cleared and the keyboard is hidden again.
	    	accountText.setText("");
	    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(accountText.getWindowToken(), 0);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	}
    }
    
    /**
     * After confirmation, copies FeedReader.db to ccsh.db at the external storage root, then every
     * .jpg in the private images directory to that root, overwriting files with the same names. If
     * write permission is missing it only requests it and returns, so the user must confirm again
     * after granting.
     */
    public void backupAccounts(View v) {
    	
    	new AlertDialog.Builder(v.getContext())
        .setTitle("Confirmation")
        .setMessage("You are about to back up your accounts to the SD card.  This process will overwrite any existing backup files on the card.  If you are upgrading to the premium version, you should back up your accounts on the free version first and then restore them on the premium version.")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
            	int permissionCheck = ContextCompat.checkSelfPermission(AccountsActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            	
            	   if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AccountsActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            222);
                    return;
            	   }
            	
		        try {
		        	String sourceDb = getDatabasePath("FeedReader.db").getAbsolutePath();
		        	File source = new File(sourceDb);
		        	
		        	String destination = Environment.getExternalStorageDirectory() + "/ccsh.db";
		        	System.out.println("Copying " + sourceDb + " to " + destination);
		        	// try-with-resources closes both streams even on failure; read returns -1 at
		        	// end of file, which the > 0 test stops on.
		        	try (FileInputStream inputStream = new FileInputStream (source);
		        	     OutputStream outputStream = new FileOutputStream (destination)) {
		        		System.out.println("Copying " + sourceDb + " to " + destination);
	
		        		byte[] byteArray = new byte[1024];
		        		int bytesRead;
		        		while ((bytesRead = inputStream.read(byteArray)) > 0) {
		        		    outputStream.write(byteArray, 0, bytesRead);
		        		}
		        		outputStream.flush();
		        	}
		         	
		         	File file = new File(AccountsActivity.this.getDir("images", MODE_PRIVATE).getPath());
		         	DirectoryScanner scanner = new DirectoryScanner();
		            
		            // *.jpg matches only files directly in the base directory, not in
		            // subdirectories, regardless of case.
		            scanner.setIncludes(new String[]{"*.jpg"});
		            scanner.setBasedir(file.getPath());
		            scanner.setCaseSensitive(false);
		            
		            scanner.scan();
		            String[] files = scanner.getIncludedFiles();
		            
		            for (int i = 0; i < files.length; i++)
		            {
		            	File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
				        File sourceFile = new File (file.getPath() + File.separator + files[i]);
			         	System.out.println("Copying " + sourceFile + " to " + f);
		            	// Missing or zero-length images are skipped.
		            	if (sourceFile.exists() && sourceFile.length() > 0)
		            	{
		            		FileUtils.copyFileToDirectory(sourceFile, f);
		            	} 
		            }
		         	
		        } catch (IOException e) {
		        	Log.e("Exception", "File write failed: " + e.toString());
		        	Toast.makeText(AccountsActivity.this, "Backup to SD card failed!", Toast.LENGTH_LONG).show();
		        	return;
		        }	
		        try
		        {
		        	// Asks the media system to rescan storage; any exception is ignored, so the
		        	// backup is still reported as successful.
		        	AccountsActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +  Environment.getExternalStorageDirectory())));
		        }
		        catch (Exception e)
		        {
		        	
		        }
            	Toast.makeText(AccountsActivity.this, "Accounts were successfully backed up to SD card!", Toast.LENGTH_LONG).show();
            	dialog.dismiss();
            }})
         .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
            }})
         .show();
    	
    }
    
	/**
	 * After confirmation, copies ccsh.db from the storage root over FeedReader.db, then ccsh_*.jpg
	 * files from that root into the private images directory. It then runs the helper's onCreate
	 * and onUpgrade on the restored database and rebuilds the list. A missing permission is only
	 * requested, as in backupAccounts.
	 */
	public void restoreAccounts(View v) {
    	
    	new AlertDialog.Builder(v.getContext())
        .setTitle("Confirmation")
        .setMessage("You are about to restore your accounts from the SD card.  This process will overwrite any existing accounts.  If you are upgrading to the premium version, you should back up your accounts on the free version first and then restore them on the premium version.")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){

            	int permissionCheck = ContextCompat.checkSelfPermission(AccountsActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            	
            	   if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AccountsActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            222);
                    return;
            	   }
            	   
		        try {
		        	String sourceDb = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ccsh.db";
		        	System.out.println(sourceDb);
		        	File source = new File(sourceDb);
		        	
		        	String destination = getDatabasePath("FeedReader.db").getAbsolutePath();
		        	System.out.println(destination);
		        	try (FileInputStream inputStream = new FileInputStream (source);
		        	     OutputStream outputStream = new FileOutputStream (destination)) {
		        		byte[] byteArray = new byte[1024];
		        		int bytesRead;
		        		while ((bytesRead = inputStream.read(byteArray)) > 0) {
		        		    outputStream.write(byteArray, 0, bytesRead);
		        		}
		        		outputStream.flush();
		        	}
		         	
		        	File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		         	DirectoryScanner scanner = new DirectoryScanner();
		            
		            // Only images named ccsh_*.jpg at the storage root are restored.
		            scanner.setIncludes(new String[]{"ccsh_*.jpg"});
		            scanner.setBasedir(f.getPath());
		            scanner.setCaseSensitive(false);
		            
		            scanner.scan();
		            String[] files = scanner.getIncludedFiles();
		            
		            for (int i = 0; i < files.length; i++)
		            {
		            	// f now names the images directory, which is the copy target.
		            	f = new File(AccountsActivity.this.getDir("images", MODE_PRIVATE).getPath());
				        File sourceFile = new File (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + files[i]);
			         	System.out.println("Copying " + sourceFile + " to " + f);
		            	if (sourceFile.exists() && sourceFile.length() > 0)
		            	{
		            		FileUtils.copyFileToDirectory(sourceFile, f);
		            	} 
		            }
		        } catch (IOException e) {
		        	Log.e("Exception", "File write failed: " + e.toString());
		        	Toast.makeText(AccountsActivity.this, "Restore from SD card failed!", Toast.LENGTH_LONG).show();
		        	return;
		        }	 		
		        
				// onCreate and onUpgrade are called directly on the restored database, with the
				// file's stored version as the old version and 2 as the new.
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				dbHelper.onCreate(db);
				dbHelper.onUpgrade(db, db.getVersion(), 2);
				
		    	Toast.makeText(AccountsActivity.this, "Accounts were successfully restored from SD card!", Toast.LENGTH_LONG).show();
		    	dialog.dismiss();
		    	
		    	refreshAccountList();
            }})
         .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
            }})
         .show();
    }
}
