/*
 * Application class built on MultiDexApplication so the app's code can span several dex files.
 */
package cyralix.ccsh;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication{
}
