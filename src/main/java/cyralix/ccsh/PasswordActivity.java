/*
 * Lets the user set or change a password kept under the key "password" in the "user_input"
 * preferences. When no password is stored yet, the old-password field is disabled, because the
 * stored value to compare against is empty. setPassword is a view click handler: it checks the
 * entered old password against the stored one, saves the new one and returns to MainActivity.
 */
package cyralix.ccsh;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import cyralix.expensem.R;

public class PasswordActivity extends AppCompatActivity {

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        preferences = getSharedPreferences("user_input", 0);
        if ( preferences.getString("password","").isEmpty() ) {
            ((EditText) findViewById(R.id.oldPassword)).setEnabled(false);
        }
    }

    public void setPassword(View v) {
        String oldPassword = ((EditText) findViewById(R.id.oldPassword)).getText().toString();
        String myPassword = preferences.getString("password", "");
        // Whitespace is stripped from both sides only for the comparison, so an entry of "ab c"
        // matches a stored "abc", while the new password below is saved as typed.
        oldPassword = oldPassword.replaceAll("\\s+","");
        myPassword = myPassword.replaceAll("\\s+","");
        if ( !oldPassword.equals(myPassword) ) {
            Toast.makeText(this, "The current password was incorrect!", Toast.LENGTH_SHORT).show();
            return;
        }
        String newPassword = ((EditText) findViewById(R.id.newPassword)).getText().toString();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("password", newPassword);
        // commit writes synchronously, so the value is stored before navigation leaves this
        // screen.
        editor.commit();
        NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
    }
}
