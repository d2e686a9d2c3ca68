// Stand-in for the support library's base activity, which the app names by its obfuscated name
// android.support.v7.app.e: a FragmentActivity (supportInvalidateOptionsMenu comes from there).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class e extends FragmentActivity {
}
