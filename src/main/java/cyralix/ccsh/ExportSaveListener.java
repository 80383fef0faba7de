/*
 * Writes the CSV that AccountsActivity.buildCsv builds for one account to <name>.csv at the
 * external storage root when the export dialog's Save button is pressed. It checks write
 * permission first, rejects a blank filename, and reports the result with a toast. The dialog is
 * closed only on success.
 */
package cyralix.ccsh;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class ExportSaveListener implements View.OnClickListener {

		final ExportListener exportListener;
		final EditText filenameField;
		final Dialog dialog;

		ExportSaveListener(final ExportListener exportListener, final EditText filenameField, final Dialog dialog) {
			this.exportListener = exportListener;
			this.filenameField = filenameField;
			this.dialog = dialog;
		}

		public void onClick(final View v) {
			int permissionCheck = ContextCompat.checkSelfPermission(exportListener.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

			// Without permission it only requests it and returns; the user must press Save again
			// after granting.
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				 ActivityCompat.requestPermissions(exportListener.activity,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
						222);
				return;
			}

			String name = filenameField.getText().toString().trim();
			if (!name.equals(""))
			{
				String ret = exportListener.activity.buildCsv(exportListener.accountName);
				String filename = "";

				try {
					// Example: " march " trims to march, giving march.csv at the storage root;
					// FileWriter truncates any existing file of that name.
					File file = new File(Environment.getExternalStorageDirectory().toString(), name + ".csv");
					filename = file.getAbsolutePath();
					// try-with-resources closes the writer, and an IOException from opening,
					// writing or closing goes to the catch below.
					try (FileWriter fileWriter = new FileWriter(file)) {
						fileWriter.write(ret);
					}

				} catch (IOException e) {
					Log.e("Exception", "File write failed: " + e.toString());
					Toast.makeText(exportListener.activity, "File write to SD card failed!", Toast.LENGTH_LONG).show();
					return;
				}

				Toast.makeText(exportListener.activity, filename + " saved to SD card!", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
			else Toast.makeText(exportListener.activity, "Invalid filename!", Toast.LENGTH_LONG).show();
		}
	}
