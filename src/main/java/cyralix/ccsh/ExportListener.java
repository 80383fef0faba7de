/*
 * Shows a filename dialog for exporting one account's entries as CSV, with the target directory
 * shown as a hint. One instance is made per account row, and ExportSaveListener reads activity and
 * accountName from it when Save is pressed.
 */
package cyralix.ccsh;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cyralix.expensem.R;

class ExportListener implements View.OnClickListener {

    final AccountsActivity activity;
    final String accountName;

    ExportListener(final AccountsActivity activity, final String accountName) {
        this.activity = activity;
        this.accountName = accountName;
    }

    public void onClick(final View v) {
    	
    	final Dialog dialog = new Dialog(v.getContext());
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setTitle("Export Account to SD Card");

		TextView text = (TextView) dialog.findViewById(R.id.textView1);
		text.setVisibility(View.VISIBLE);
		text.setText("Your .csv file will be saved in: " + Environment.getExternalStorageDirectory().toString());
		final EditText editText = (EditText) dialog.findViewById(R.id.editText);
		editText.setHint("Enter filename here to continue");
		Button buttonSave = (Button) dialog.findViewById(R.id.save);
		buttonSave.setText(R.string.submit);
		Button buttonCancel = (Button) dialog.findViewById(R.id.cancel);

		dialog.show();
		
		// The save handler receives the dialog so that it can close it only after a successful
		// write.
		buttonSave.setOnClickListener(new ExportSaveListener(this, editText, dialog));

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    }
}
