// Stand-in for the support library's FragmentActivity, built on the framework's Activity (whose
// own FragmentManager keeps the framework fragments): adds the support-style FragmentManager and
// LoaderManager. Loaders start when the activity starts, stop when it stops and are destroyed with
// it; shown DialogFragments follow the same steps.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager fragmentManager;
    private LoaderManager loaderManager;
    private boolean started;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    public LoaderManager getSupportLoaderManager() {
        if (loaderManager == null) {
            loaderManager = new LoaderManager(started);
        }
        return loaderManager;
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }

    boolean isStartedForFragments() {
        return started;
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        if (loaderManager != null) {
            loaderManager.doStart();
        }
        if (fragmentManager != null) {
            fragmentManager.dispatchStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        if (fragmentManager != null) {
            fragmentManager.dispatchStop();
        }
        if (loaderManager != null) {
            loaderManager.doStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragmentManager != null) {
            fragmentManager.dispatchDestroy();
        }
        if (loaderManager != null) {
            loaderManager.doDestroy();
        }
    }
}
