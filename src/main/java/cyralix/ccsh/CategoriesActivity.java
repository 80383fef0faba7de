/*
 * Shows every category name in a list and inserts a new one typed into the edit field. onCreate
 * and each successful add both call refreshCategoryList, which reloads all names from the
 * categories table and replaces the list's adapter, so the screen shows the table as it stands
 * after the change.
 */
package cyralix.ccsh;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cyralix.expensem.R;

import java.util.ArrayList;

import base.BaseActivity;
import database.DatabaseHelper;

/**
 * Lists the categories by name and adds one from the text field.
 */
public class CategoriesActivity extends BaseActivity {

    private DatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        dbHelper = new DatabaseHelper(this);
        refreshCategoryList();
    }

    private void refreshCategoryList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Case-insensitive order, matching the category spinner on the add screen: "food",
        // "General" and "Travel" come out in that order.
        Cursor cursor = db.query("categories", new String[]{"category"}, null, null, null, null, "category COLLATE NOCASE ASC");
        ArrayList<String> names = new ArrayList<>();
        while (cursor.moveToNext())
            names.add(cursor.getString(0));
        cursor.close();
        db.close();
        ((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<>(this, R.layout.list_simple_item, android.R.id.text1, names));
    }

    public void addCategory(View v) {
        EditText categoryText = (EditText) findViewById(R.id.editCategory);
        String name = categoryText.getText().toString().trim();
        // A name made only of spaces trims to empty, gets the error dialog and inserts nothing.
        if (name.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("Please provide a category name to add!")
                    .setPositiveButton(android.R.string.yes, null)
                    .show();
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("category", name);
        db.insert("categories", null, values);
        db.close();
        // The field is cleared for the next name, and the reload shows the new row in its sorted
        // place.
        categoryText.setText("");
        refreshCategoryList();
    }
}
