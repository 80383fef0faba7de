/*
 * Shows one account's transactions from the "entry" table as a scrolling list of rows, with
 * in-place editing, deletion, status and subtotal toggles, receipt images, an emailed text report
 * and chart launches. onCreate reads the account from the intent, then loadCategories must run
 * before loadTransactions, because row building, the report and category totals all index into the
 * category lists it fills. loadTransactions rebuilds the rows, the report string and the per-row
 * and per-category totals from the current filter preferences. Every row handler writes to the
 * database and, where the change affects sums or ordering, calls loadTransactions again to redraw.
 */
package cyralix.ccsh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NavUtils;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import base.BaseActivity;
import cyralix.expensem.R;
import database.DatabaseHelper;
import util.ExpressionEvaluator;

public class LayoutChangesActivity extends BaseActivity implements AdListener {

    /**
     * Look-back window in days, used as the fallback when the "number_of_days" preference is
     * absent; rows dated before today minus this many days are not queried.
     */
    private int numberOfDays=45;
    private String descriptionFilter="";
    private String notesFilter="";
    private String amountFilter="";
    private Boolean verifiedFilter=false;
    /**
     * Comparison operator for the amount filter; '=' is handled as a small tolerance window, and
     * any other character is spliced directly between "amount" and the number.
     */
    private char compareFilter='=';
    /**
     * Category id to filter on; -1 means no category filter is applied.
     */
    private int categoryFilter=-1;

    /**
     * Plain-text report rebuilt on each loadTransactions call and sent as the body of the email in
     * emailList.
     */
    private String report;

    /**
     * Holds the edit dialog currently on screen, so a second tap on a row does not open another
     * one over it.
     */
    private Dialog updateDialog;

    /**
     * Parent view of the transaction rows; its child count also decides whether the empty message
     * and charts are shown.
     */
    private ViewGroup container;

    private SharedPreferences preferences;

    private String accountName;
    private int accountId;

    public DatabaseHelper dbHelper;

    /**
     * categoryNames and categoryIds are parallel lists in name order, so the same index gives a
     * category's name and its id.
     */
    private ArrayList<String> categoryNames;
    private ArrayList<Integer> categoryIds;

    /**
     * Sum of positive amounts per category, aligned by index with categoryIds; fed to the pie
     * chart.
     */
    private List<Double> categoryTotals = new ArrayList<>();
    /**
     * One entry per queried row in cursor order (newest first), holding 0 for cancelled rows; used
     * for subtotals and the bar chart.
     */
    private List<Double> amounts = new ArrayList<>();

    /**
     * Cursor positions of rows whose isCalc flag is set; a sorted set so showSubtotal can find the
     * next marked row with higher().
     */
    private TreeSet<Integer> paymentIndices= new TreeSet<Integer>();

    private Activity activity;

    /**
     * Inflates one row for a transaction, fills its text and controls, wires its click handlers
     * and inserts it at the top of the container. row_counter is the row's cursor position, which
     * links it to amounts and paymentIndices.
     */
    private void addTransactionRow(final int id, final int date, final String description, final String notes, final float amount, float tip, final int status, final String imagePath,
                                   final int categoryId, final int row_counter, boolean isCalc, boolean isCancelled) {

        // Alternates the background shade: rows at even cursor positions get parity 1 and the
        // first colour, odd positions get the second.
        int parity= (row_counter+1)%2;

        final ViewGroup row= (ViewGroup) LayoutInflater.from(this).inflate(R.layout.list_item_example, container, false);
        row.setBackgroundColor(parity==1?0xFFFAFAA2:0xFFFAFAD2);

        ((Switch) row.findViewById(R.id.switch1)).setChecked(isCalc);

        ((Switch) row.findViewById(R.id.switch1)).setOnClickListener(new View.OnClickListener() {
            // Toggling the switch saves isCalc for this id and reloads everything, because
            // paymentIndices and so every subtotal boundary depend on which rows are marked.
            @Override
            public void onClick(View view) {
                ContentValues values;

                SQLiteDatabase db2 = dbHelper.getReadableDatabase();

                values = new ContentValues();
                values.put("isCalc", ((Switch) view).isChecked());
                String whereClause = "id=" + id;
                int count = db2.update("entry", values, whereClause, new String[0]);
                System.out.println( "Updated status of " + count + " rows with id=" + id + " to " + values);

                db2.close();

                loadTransactions(true);
            }
        });


        // The image column is read as "" when null, so an empty path means no attachment and the
        // view-image button is hidden.
        boolean hasImage= !imagePath.isEmpty();

        if (!hasImage)
            ((Button) row.findViewById(R.id.button1)).setVisibility(View.GONE);

        // A row marked as a subtotal point shows the sum of itself and the older rows down to the
        // next marked row.
        if (paymentIndices.contains(row_counter)) {
            showSubtotal(row_counter , row);
        }

        // The tip is shown in parentheses only when positive; cancelled entries are wrapped in red
        // HTML and tagged, and notes go on a second line.
        String s= description +
                (tip>0.0 ? " (tip=" + String.format("%.2f", tip) + ")" : "");
        s= isCancelled?"<font color=\"red\">"+ s +" CANCELLED!</font>":s;
        ((TextView) row.findViewById(R.id.description1)).setText
                (Html.fromHtml(s + (notes.isEmpty() ? "" : ("<br>Notes: " + notes))));

        // Rows with notes get blue text so they stand out.
        if (!notes.isEmpty())
            ((TextView) row.findViewById(R.id.description1)).setTextColor(0xFF0000FF);

        // Negative amounts (debits) are drawn in magenta; positive ones keep the layout's colour.
        if (amount < 0)
            ((TextView) row.findViewById(R.id.amount1)).setTextColor(0xFFFF00FF);

        ((TextView) row.findViewById(R.id.amount1)).setText(String.format("%.2f", amount) );

        // formatDate with the year gives month/day/year without leading zeros.
        String dateFormatted = formatDate(date,true);

        ((TextView) row.findViewById(R.id.date1)).setText(dateFormatted);

        // The old listener is cleared before setting the checked state; the click listener that
        // saves changes is attached further down.
        row.findViewById(R.id.checkBox1).setOnClickListener(null);
        ((CheckBox) row.findViewById(R.id.checkBox1)).setChecked(status==1);

        ((CheckBox) row.findViewById(R.id.checkBox1)).invalidate();
        ((CheckBox) row.findViewById(R.id.checkBox1)).refreshDrawableState();

        // Deletion asks for confirmation first, showing the description so the user can see which
        // row will be removed.
        row.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("Delete Confirmation")
                        .setMessage("Are you sure you want to delete the transaction below?\n" + description)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SQLiteDatabase db2 = dbHelper.getReadableDatabase();
                                String whereClause= "id="+id;
                                int count = db2.delete("entry", whereClause, new String[0]);
                                System.out.println("Deleted " + count + " rows.");
                                db2.close();

                                // The rows and the empty message are rebuilt, because the deleted
                                // amount may lie in another row's subtotal.
                                loadTransactions(true);
                            }}
                        )
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });


        // Saves the checkbox as the row's status and also writes accountId onto the entry. The
        // list is not reloaded here, so the report's Verified text and the unverified-only filter
        // reflect the change only after the next loadTransactions.
        row.findViewById(R.id.checkBox1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues values;

                SQLiteDatabase db2 = dbHelper.getReadableDatabase();

                values = new ContentValues();
                values.put("status", ((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());
                values.put("accountId", accountId);
                String whereClause = "id=" + id;
                int count = db2.update("entry", values, whereClause, new String[0]);
                System.out.println( "Updated status of " + count + " rows with id=" + id + " to " + values);

                db2.close();
            }
        });


        // Opens the attached image in the activity-wide image view, not inside the row;
        // imageClicked hides it again. Nothing happens if the file is missing or cannot be
        // decoded.
        row.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File image= new File(imagePath);
                if (image.exists()) {
                    System.out.println("Image exists: " + imagePath);
                    // Makes the file readable by everyone before decoding it.
                    image.setReadable(true, false);

                    Bitmap bmp= decodeScaledBitmap(image.getAbsolutePath());

                    if (bmp==null) {
                        return;
                    }

                    // Reads the EXIF orientation and rotates the bitmap to match; if reading
                    // fails, the exception is logged and the unrotated bitmap is still shown.
                    try {
                        ExifInterface exif = new ExifInterface(imagePath);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

                        System.out.println("Orientation: "+orientation);

                        Matrix matrix = new Matrix();
                        // Only the three rotation tags change the matrix; mirrored orientations
                        // and the default value 1 leave it as identity, so the copy keeps the
                        // original orientation.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                break;
                        }

                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ImageView iv = (ImageView) findViewById(R.id.imageView1);
                    iv.setImageBitmap(bmp);
                    iv.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping the row body opens the edit dialog, pre-filled with the row's current values.
        row.findViewById(R.id.elel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens a dialog only when none is on screen, so double taps do not stack dialogs.
                if (updateDialog==null || !updateDialog.isShowing()) {

                    final Dialog dialog = new Dialog(view.getContext());
                    updateDialog = dialog;
                    dialog.setContentView(R.layout.custom_dialog_update);
                    dialog.setTitle("View/Update Transaction");

                    ((TextView) dialog.findViewById(R.id.date1)).setText(formatDate(date, true));

                    ((TextView) dialog.findViewById(R.id.date1)).setVisibility(View.GONE);

                    final DatePicker datePicker= (DatePicker) dialog.findViewById(R.id.datePicker1);

                    datePicker.setSpinnersShown(true);
                    datePicker.setCalendarViewShown(false);

                    // Splits the yyyymmdd-style integer: division by 10000 gives the year, the
                    // middle two digits give the month (converted to DatePicker's 0-based month),
                    // and the last two digits give the day.
                    int year = (date) / (10000);
                    int month = (date - year * 10000) / 100 - 1; // 0-based
                    int dayOfMonth = date - (date / 100) * 100;
                    datePicker.init(year, month, dayOfMonth, null);

                    final EditText et = (EditText) dialog.findViewById(R.id.description);
                    et.setText(description);

                    final EditText notesET = (EditText) dialog.findViewById(R.id.notes);
                    notesET.setText(notes);

                    final EditText amountET = (EditText) dialog.findViewById(R.id.totalAmount);
                    // Locale.US keeps a dot as the decimal separator, so the text can be parsed
                    // back by the evaluator and Float.parseFloat.
                    amountET.setText(String.format(Locale.US, "%.2f", amount));

                    final EditText tipET = (EditText) dialog.findViewById(R.id.tipAmount);
                    tipET.setText( String.format(Locale.US, "%.2f", tip) );

                    Button updateButton = (Button) dialog.findViewById(R.id.update);
                    Button cancelButton = (Button) dialog.findViewById(R.id.cancel);

                    final CheckBox isCancelledCheckBox = (CheckBox) dialog.findViewById(R.id.isCancelledCheckBox);
                    isCancelledCheckBox.setChecked(isCancelled);

                    Spinner spinnerCategory= (Spinner) dialog.findViewById(R.id.spinner1);

                    // Application of the Array to the Spinner
                    ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(activity,android.R.layout.simple_spinner_item, categoryNames);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerCategory.setAdapter(spinnerArrayAdapter);

                    // Spinner positions line up with categoryIds, so the id's index is its
                    // position.
                    spinnerCategory.setSelection(categoryIds.indexOf(categoryId));

                    dialog.show();

                    // Validates and saves the edited fields, then reloads the list and closes the
                    // dialog. Any early return leaves the dialog open for correction.
                    updateButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // These locals shadow the row's original values; the outer ones stay
                            // unchanged until the reload rebuilds the row.
                            String description = et.getText().toString().trim();
                            String notes = notesET.getText().toString().trim();
                            float amount = 0, tip = 0;

                            try {
                                // The amount field accepts an arithmetic expression; if it cannot
                                // be evaluated, a toast is shown and nothing is saved.
                                amount = ExpressionEvaluator.evaluate(amountET.getText().toString());

                                System.out.println(amount);
                            } catch (Exception e) {
                                Log.e("UpdateTransaction", "Exception thrown: " + e.toString());
                                Toast.makeText(activity,"Invalid amount!",Toast.LENGTH_LONG).show();
                                return;
                            }

                            // An unparsable tip is only logged, and the tip saved stays 0.
                            try {
                                tip = Float.parseFloat(tipET.getText().toString());

                            } catch (Exception e) {
                                Log.e("UpdateTransaction", "Exception thrown: " + e.toString());
                            }

                            // Falls back to the row's original category if the spinner position
                            // cannot be mapped to an id.
                            int category = categoryId;

                            try {
                                Spinner spinnerCategory = (Spinner) dialog.findViewById(R.id.spinner1);
                                category = categoryIds.get(spinnerCategory.getSelectedItemPosition()); // select category in spinner
                            } catch (Exception e) {
                                Log.e("UpdateTransaction", "Exception thrown: " + e.toString());
                            }


                            if (description.isEmpty()) {
                                Toast.makeText(LayoutChangesActivity.this, "Description cannot be empty!", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Rebuilds the integer date as year*10000 + (month+1)*100 + day, the
                            // same format that formatDate and the query's cutoff use.
                            int date = datePicker.getYear() * 10000 + (datePicker.getMonth() + 1) * 100 + datePicker.getDayOfMonth();


                            // UPDATE ///////////////////////////////////////

                            SQLiteDatabase db = dbHelper.getReadableDatabase();

                            ContentValues values = new ContentValues();
                            values.put("description", description);
                            values.put("notes", notes);
                            values.put("amount", amount);
                            values.put("tip", tip);
                            values.put("category", category);
                            values.put("date", date);
                            values.put("accountId", accountId);

                            // isCancelled is stored as 0 or 1; loadTransactions treats any value
                            // above 0 as cancelled.
                            int is_cancelled = 0;
                            if (isCancelledCheckBox.isChecked())
                                is_cancelled = 1;

                            values.put("isCancelled", is_cancelled);

                            String whereClause = "id=" + id;
                            int count = db.update("entry", values, whereClause, new String[0]);
                            System.out.println("Updated " + count + " transactions with id=" + id + " to " + values);

                            db.close();

                            // refresh
                            loadTransactions(true);

                            dialog.dismiss();

                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                }

                    );
                }
            }
        });

        // Index 0 puts each new row on top. Rows arrive newest first, so the oldest transaction
        // ends up at the top and the newest at the bottom.
        container.addView(row, 0);
        container.invalidate();
    }

    /**
     * Sums amounts from start up to, but not including, the next marked cursor position, or up to
     * the end if none follows. Example: amounts [-10, 20, -5, 30] with marks {1, 3} gives row 1
     * credit 20.00, debit -5.00 and sub-total 15.00, and gives row 3 a sub-total of 30.00.
     */
    private void showSubtotal (int start, ViewGroup row) {
        int end;

        Integer i= paymentIndices.higher(start);
        if (i==null)
            end=amounts.size();
        else
            end=i;

        Log.i("Rou", "Subtotal " + start + " to " + (end-1));

        float subtotal_credit = 0.0f, subtotal_debit = 0.0f;

        // compute subtotal
        for (int j = start; j < end; j++) {
            // Positive amounts add to credit and negative ones to debit; the debit stays negative,
            // so the sub-total is just their sum. Cancelled rows count as 0 here.
            subtotal_credit += (amounts.get(j)>0.0 ? amounts.get(j) : 0.0);
            subtotal_debit  += (amounts.get(j)<0.0 ? amounts.get(j) : 0.0);
        }

        String subtotalStr = "<font color=\"#009900\">Credit: "+String.format("%.2f", subtotal_credit)+"</font><br>";
        subtotalStr += "<font color=\"#FF00FF\">Debit: "+String.format("%.2f", subtotal_debit)+"</font><br>";

        subtotalStr += "<b><font color=\"black\">Sub-total: "+String.format("%.2f", subtotal_credit+subtotal_debit) +"</font></b>";

        ((TextView) row.findViewById(R.id.subtotal)).setText
                (Html.fromHtml(subtotalStr));

        ((TextView) row.findViewById(R.id.subtotal)).setVisibility(View.VISIBLE);
        // Both the subtotal text and its separator stay hidden in the row layout unless this
        // method runs for that row.
        row.findViewById(R.id.subtotalSeparater).setVisibility(View.VISIBLE);
    }


    /**
     * Decodes an image file, halving each dimension when it has more than 4,200,000 pixels.
     * Returns null if decoding throws.
     */
    private Bitmap decodeScaledBitmap(String filePath) {

        try {
            // the simple count to define the inSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels, to choose the
            // sample size.
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;

            BitmapFactory.decodeFile(filePath, options);

            System.out.println("orig-width: " + options.outWidth + ", orig-height: " + options.outHeight);

            int maxPixelCount = 4200000;

            // Example: 3000x2000 is 6,000,000 pixels, over the limit, so inSampleSize 2 decodes it
            // at 1500x1000. 2000x2000 (4,000,000) decodes at full size.
            if (options.outWidth * options.outHeight > maxPixelCount) {
                options.inJustDecodeBounds = false;
                options.inSampleSize = 2;
            } else {
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
            }

            Bitmap tmpBitmap = BitmapFactory.decodeFile(filePath, options);

            // After the second decode, outWidth and outHeight hold the sampled size.
            System.out.println("final-width: " + options.outWidth + ", final-height: " + options.outHeight);

            return tmpBitmap;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Turns the integer date into month/day, plus /year when asked. There is no zero padding, so
     * month 3 and day 7 print as "3/7".
     */
    public static String formatDate (int date, boolean includeYear) {
        int year = (date) / (10000);
        int month = (date - year * 10000) / 100;
        String s;

        // The day is what remains after removing the year and month parts.
        s = month + "/" + (date - year * 10000 - month * 100);

        if (includeYear)
            s += "/" + year;

        return s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout_changes);

        activity=this;
        container = ( ViewGroup ) findViewById( R.id.container );

        // The filter preferences read in loadTransactions come from this file.
        preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        dbHelper=new DatabaseHelper(this);

        Intent intent= getIntent();
        accountName=intent.getStringExtra("ACCOUNT");
        accountId=intent.getIntExtra("ACCOUNTID",0);

        // An intent without an account name closes the screen.
        if (accountName==null || accountName.isEmpty())
            finish(); // null intent

        setTitle(accountName + " " + getString(R.string.title_layout_changes));

        // Categories must load first: the transaction pass looks up names and totals by category
        // index.
        loadCategories();

        loadTransactions(true);

    }


    /**
     * Evaluates the calculator expression and shows the result to two decimals; on any failure the
     * result shown is 0.00.
     */
    public void calculatorUsed (View view) {
        float result=0;
        try {
            result= ExpressionEvaluator.evaluate(((EditText) findViewById(R.id.calculatorEditText)).getText().toString());
            System.out.println(result);
        }
        catch (Exception e) {
            Log.e("Convert numbers","Exception thrown: " + e.toString());
        }

        ((TextView) findViewById(R.id.textView7)) .setText(String.format("%.2f",result)  );
    }

    /**
     * Queries the account's entries matching the saved filters, newest first, and rebuilds the
     * report, amounts, paymentIndices, categoryTotals and the summary line. When updateView is
     * false, the rows are left as they are, but the data and report are still recomputed.
     */
    protected void loadTransactions (boolean updateView) {
        SQLiteDatabase db;

        if (updateView)
            container.removeAllViews();


        // Filters are reread on every call, so changes saved to the preferences take effect on the
        // next reload, with current field values as the defaults.
        numberOfDays = preferences.getInt("number_of_days", numberOfDays);
        descriptionFilter = preferences.getString("description_filter", descriptionFilter);
        notesFilter = preferences.getString("notes_filter", notesFilter);
        // The stored operator is a one-character string; only its first character is used.
        compareFilter = preferences.getString("compare_filter", ""+compareFilter).charAt(0);
        amountFilter = preferences.getString("amount_filter", amountFilter);
        verifiedFilter = preferences.getBoolean("verified_filter", verifiedFilter);
        categoryFilter = preferences.getInt("category_filter", categoryFilter);

        System.out.println(numberOfDays+" "+descriptionFilter + " " + compareFilter + " " + amountFilter + " " + verifiedFilter);

        db = dbHelper.getReadableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                "*"
        };

        // Computes the cutoff as today minus numberOfDays in the same integer date format; rows
        // dated on or after it are kept.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -numberOfDays);
        int date = (cal.get(Calendar.YEAR) * 10000) + ((cal.get(Calendar.MONTH) + 1) * 100) + cal.get(Calendar.DAY_OF_MONTH);


        // user-supplied text is bound as arguments instead of being spliced into the SQL
        ArrayList<String> selectionArgs = new ArrayList<>();
        // Matches rows tied to the account either by its name or by its id; the name is bound as a
        // parameter.
        String selection = "date >= " + date
                + " AND (account=? OR accountId="+accountId+")";
        selectionArgs.add(String.valueOf(accountName));

        // Set when any filter narrows the results; it controls whether the reset-filter text is
        // shown.
        boolean show_reset_filter_button=false;

        if (!descriptionFilter.isEmpty()) {
            // Description matching is a prefix match (value followed by %), while notes below use
            // a contains match.
            selection += " AND description LIKE ?";
            selectionArgs.add(descriptionFilter + "%");

            show_reset_filter_button=true;
        }

        if (!notesFilter.isEmpty()) {
            selection += " AND notes LIKE ?";
            selectionArgs.add("%" + notesFilter + "%");
            show_reset_filter_button=true;
        }


        if (!amountFilter.isEmpty()) {
            // Equality on a float column uses a window of plus or minus 0.001 around the value, so
            // an amount stored as 12.5 matches a filter of "12.50".
            if (compareFilter=='=')
                selection += " AND amount>" + (Float.parseFloat(amountFilter) - 0.001) + " AND amount<" + (Float.parseFloat(amountFilter) + 0.001);
            else
                selection += " AND amount" + compareFilter + Double.parseDouble(amountFilter);

            show_reset_filter_button=true;
        }

        // With the verified filter on, only rows with status 0 (unchecked) are listed.
        if (verifiedFilter) {
            selection += " AND status=0";
            show_reset_filter_button=true;
        }

        if (categoryFilter != -1) {
            selection += " AND category=" + categoryFilter;
            show_reset_filter_button=true;
        }

        // How you want the results sorted in the resulting Cursor
        String sortOrder = "date DESC, description COLLATE NOCASE DESC"; // Z->A or 2018 -> 2008

        Cursor c = db.query(
                "entry",  // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs.toArray(new String[0]), // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        if (show_reset_filter_button)
            ((TextView) findViewById(R.id.textView1)).setVisibility(View.VISIBLE);
        else
            ((TextView) findViewById(R.id.textView1)).setVisibility(View.GONE);

        System.out.println("entry table has " + c.getCount() + " records.");

        // The report is rebuilt from scratch on every load, so the email always reflects the last
        // query.
        report = "Your credit card or bank statement report:\n\n";
        report += "Account: " + accountName + "\n\n";
        report += "Date    Description    Amount    Tip    Category    Notes    (Status)\n";
        report += "---------------------------------------------------------------------\n";

        float total=0.0f;
        int count=0;

        // Totals are reset in place rather than replaced, so the list keeps one slot per category
        // as filled by loadCategories.
        for (int i=0; i<categoryTotals.size(); i++)
            categoryTotals.set(i,0.0);

        // New collections replace the old ones, which the chart screen may still hold.
        amounts= new ArrayList<>();
        paymentIndices= new TreeSet<Integer>();

        // The first pass only collects amounts and marked positions, because showSubtotal for a
        // row needs the amounts of the rows after it, and those are not read yet during the second
        // pass.
        if (c.moveToFirst()) {
            int row_counter=0;
            do {
                String description = c.getString(c.getColumnIndex("description"));
                float amount = c.getFloat(c.getColumnIndex("amount"));
                boolean isCalc = c.getInt(c.getColumnIndex("isCalc"))>0;
                boolean isCancelled = c.getInt(c.getColumnIndex("isCancelled"))>0;

                // Cancelled rows take 0 so they do not change subtotals or the bar chart.
                amounts.add( (isCancelled?0.0:amount) );

                if (isCalc) {
                    paymentIndices.add(row_counter);
                    Log.i("Rou","Payment counter "+row_counter);
                }

                row_counter++;

            } while (c.moveToNext());
        }

        // The second pass builds the rows, report lines and totals, using the same cursor order so
        // row_counter matches the first pass.
        if (c.moveToFirst()) {
            int row_counter=0;

            do {
                int id = c.getInt(c.getColumnIndex("id"));
                int date2 = c.getInt(c.getColumnIndex("date"));
                String description = c.getString(c.getColumnIndex("description"));
                String notes = c.getString(c.getColumnIndex("notes"));
                if (notes==null)
                    notes="";

                float amount = c.getFloat(c.getColumnIndex("amount"));
                float tip = c.getFloat(c.getColumnIndex("tip"));
                int status = c.getInt(c.getColumnIndex("status"));
                String image = c.getString(c.getColumnIndex("image"));
                if (image==null)
                    image="";
                int category = c.getInt(c.getColumnIndex("category"));
                boolean isCalc = c.getInt(c.getColumnIndex("isCalc"))>0;
                boolean isCancelled = c.getInt(c.getColumnIndex("isCancelled"))>0;

                total+=amount;
                count++;

                // The category name comes through categoryIds.indexOf, so each entry's category id
                // is expected to exist in the categories table.
                report+=formatDate(date2, true) + " " + description + " " + String.format("%.2f", amount) + " " + String.format("%.2f", tip) + " " + categoryNames.get(categoryIds.indexOf(category)) + " " + (notes.isEmpty() ? "N/A" : notes) + " " + (status == 1 ? "(Verified)" : "(Unverified)") + "\n";

                if (updateView)
                    addTransactionRow(id, date2, description, notes, amount, tip, status, image, category, row_counter, isCalc, isCancelled);

                // Only credits (positive amounts) go into the per-category totals for the pie
                // chart.
                if (amount>0.0)
                    categoryTotals.set(categoryIds.indexOf(category), categoryTotals.get(categoryIds.indexOf(category)) + amount);

                row_counter++;

            } while (c.moveToNext());
        }

        c.close();

        db.close();

        // If the loop didn't return anything, the app displays the empty message.
        if (container.getChildCount() > 0) {
            findViewById(android.R.id.empty).setVisibility(View.GONE);
        } else {
            findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.textView3)).setTextColor(0xFF0000FF);
        // The summary uses the raw amounts of all queried rows, cancelled ones included.
        String summaryStr =count + " transaction(s), total = <font color=\"red\"><b>"+String.format("%.2f", total) +"</b></font>";
        ((TextView) findViewById(R.id.textView3)).setText(Html.fromHtml(summaryStr));

        report += "\n\n" + count + " transactions, total amount = " + String.format("%.2f",total) + "\n";

        if (updateView)
            container.refreshDrawableState();
    }

    /**
     * Asks for a destination address, prefilled from the saved one, then hands the latest report
     * to an email app through a chooser.
     */
    public void emailList (View view) {

        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.custom_dialog);
        d.setTitle("Email Transactions Report");

        final EditText et = (EditText) d.findViewById(R.id.editText);

        Button saveButton = (Button) d.findViewById(R.id.save);
        Button cancelButton = (Button) d.findViewById(R.id.cancel);

        String email=preferences.getString("email_address", "");

        et.setText(email);

        d.show();

        saveButton.setOnClickListener(new View.OnClickListener() {
                                          public void onClick(View v) {
                                              String email=et.getText().toString().toLowerCase();

                                              // Validation is only a check that '@' and '.' both
                                              // appear; an address that fails shows a toast and
                                              // leaves the dialog open.
                                              if (!(email.contains("@") && email.contains(".")))
                                              {
                                                  Toast.makeText(LayoutChangesActivity.this,"Invalid email!",Toast.LENGTH_SHORT).show();
                                              }
                                              else {
                                                  // The lowercased address is saved before sending, so
                                                  // it fills in the dialog next time even if sending
                                                  // fails.
                                                  SharedPreferences.Editor editor2 = preferences.edit();
                                                  editor2.putString("email_address", email);
                                                  editor2.commit();

                                                  Intent i = new Intent(Intent.ACTION_SEND);
                                                  // The message/rfc822 type limits the chooser to apps
                                                  // that handle email.
                                                  i.setType("message/rfc822");
                                                  i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                                                  i.putExtra(Intent.EXTRA_SUBJECT, "Expense Master Report");
                                                  i.putExtra(Intent.EXTRA_TEXT, report);

                                                  Log.d("SendEmail", report);
                                                  try {
                                                      startActivity(Intent.createChooser(i, "Sending email..."));
                                                  } catch (ActivityNotFoundException ex) {
                                                      Toast.makeText(LayoutChangesActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                                  }

                                                  d.dismiss();
                                              }
                                          }
                                      }

                );

        cancelButton.setOnClickListener(new View.OnClickListener()

            {
                public void onClick(View v) {
                    d.dismiss();
            }
        }

        );

    }

    /**
     * Loads all categories, sorted by name ignoring case, into the parallel name and id lists and
     * adds a zero total for each one. categoryTotals is appended to, not rebuilt, so its indexes
     * line up with categoryIds only when this runs once, as it does from onCreate.
     */
    protected void loadCategories() {
        // Replaces the helper created in onCreate; later database access goes through this
        // instance.
        dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c2 = db.query(
                "categories",  // The table to query
                new String[] {"*"},                // The columns to return
                "1=1",                             // The columns for the WHERE clause
                new String[] {},                            // The values for the WHERE clause
                null,                            // don't group the rows
                null,                            // don't filter by row groups
                "category COLLATE NOCASE ASC"               // The sort order
        );

        System.out.println("categories table has " + c2.getCount() + " records.");

        categoryNames= new ArrayList<>();
        categoryIds= new ArrayList<>();

        if (c2.moveToFirst()) {
            do {
                int id = c2.getInt(c2.getColumnIndex("id"));
                String category = c2.getString(c2.getColumnIndex("category"));

                categoryNames.add(category);
                categoryIds.add(id);
                categoryTotals.add(0.0);

            } while (c2.moveToNext());
        }

        c2.close();

        db.close();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_layout_changes, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The ad listener callbacks only log ad events.
     */
    @Override
    public void onAdCollapsed(Ad ad) {
        Log.d("Amazon", "Ad collapsed.");
    }

    @Override
    public void onAdExpanded (Ad ad) {
        Log.d("Amazon", "Ad expanded.");
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
        Log.w("Amazon", "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        Log.d("Amazon", adProperties.getAdType().toString() + " Ad loaded successfully.");
    }

    /**
     * Opens the bar chart with one value per listed row (cancelled ones as 0). The data goes
     * through static fields on ChartActivity, which must be set before startActivity.
     */
    public void showChartClicked (View view) {

        // With no rows on screen there is nothing to chart, so no chart is opened.
        if (container.getChildCount()==0)
            return;

        Intent intent = new Intent(this, ChartActivity.class);

        ChartActivity.values=amounts;
        ChartActivity.labels=categoryNames;
        ChartActivity.usePieChart=false;

        startActivity(intent);
    }

    /**
     * Opens the pie chart of credit totals per category, labelled with the category names in the
     * same index order.
     */
    public void showPieChartClicked (View view) {

        if (container.getChildCount()==0)
            return;

        Intent intent = new Intent(this, ChartActivity.class);

        ChartActivity.values=categoryTotals;
        ChartActivity.labels=categoryNames;
        ChartActivity.usePieChart=true;

        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns to the accounts screen; the add and filter actions both pass the account's
        // name and id under the same extra keys that onCreate reads.
        switch (item.getItemId()) {

            case android.R.id.home:
                Intent intent = new Intent(this, AccountsActivity.class);
                NavUtils.navigateUpTo(this, intent);
                return true;

            case R.id.action_add_item:
                // The empty message is hidden before adding, and the next reload sets it again
                // from the row count.
                findViewById(android.R.id.empty).setVisibility(View.GONE);
                Intent intent3 = new Intent(LayoutChangesActivity.this, AddExpenseActivity.class);

                intent3.putExtra("ACCOUNT", accountName);
                intent3.putExtra("ACCOUNTID", accountId);
                startActivity(intent3);
                return true;

            case R.id.action_search_filters:
                Intent intent2 = new Intent(LayoutChangesActivity.this, FilterActivity.class);

                intent2.putExtra("ACCOUNT", accountName);
                intent2.putExtra("ACCOUNTID", accountId);
                startActivity(intent2);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows or hides the calculator panel and updates the button label. Hiding also closes the
     * soft keyboard, and showing evaluates whatever expression is already in the field.
     */
    public void updateTable (View view) {
        LinearLayout ll= (LinearLayout) findViewById(R.id.calculatorLinearLayout);

        if (ll.getVisibility()==View.VISIBLE) {
            ll.setVisibility(View.GONE);
            ((Button) view).setText("Show Calculator");

            EditText editText = (EditText) findViewById(R.id.calculatorEditText);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        else {
            ll.setVisibility(View.VISIBLE);
            ((Button) view).setText("Hide Calculator");
            calculatorUsed(null);
        }
    }

    /**
     * Tapping the enlarged image hides it, bringing the list back into view.
     */
    public void imageClicked(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The base class handles the change; this override only logs it.
        System.out.println("onConfigurationChanged");
    }
}
