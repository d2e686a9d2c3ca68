// Stand-in for the support library's AppCompatActivity, the app's base activity: a
// FragmentActivity (supportInvalidateOptionsMenu comes from there).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
