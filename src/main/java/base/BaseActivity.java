package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base screen, with the AppCompat action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
