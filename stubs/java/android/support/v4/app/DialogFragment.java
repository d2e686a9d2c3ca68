// Stand-in for the support library's DialogFragment: a fragment-like owner of a framework
// android.app.Dialog. It does not extend android.app.DialogFragment because callers need
// getActivity() to return FragmentActivity, and the framework's getActivity() is final.
// show() attaches it to the activity and builds the dialog at once: onAttach, onCreateDialog,
// onCreateView (set as the dialog's content when not null), onActivityCreated, then onStart shows
// the dialog while the activity is started. The dialog hides when the activity stops and is
// dismissed when the activity is destroyed. getLoaderManager() gives the fragment's own loaders,
// which start and stop with the dialog and are destroyed when it is dismissed.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment {

    private FragmentActivity activity;
    private FragmentManager manager;
    private Bundle arguments;
    private Dialog dialog;
    private boolean dismissed;
    private LoaderManager loaderManager;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final Resources getResources() {
        if (activity == null) {
            throw new IllegalStateException("DialogFragment " + this + " not attached to an activity");
        }
        return activity.getResources();
    }

    public void startActivity(Intent intent) {
        if (activity == null) {
            throw new IllegalStateException("DialogFragment " + this + " not attached to an activity");
        }
        activity.startActivity(intent);
    }

    public LoaderManager getLoaderManager() {
        if (loaderManager == null) {
            loaderManager = new LoaderManager(activity.isStartedForFragments());
        }
        return loaderManager;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** The theme of the dialog that onCreateDialog makes; 0 is the default dialog theme. */
    public int getTheme() {
        return 0;
    }

    public void show(FragmentManager manager, String tag) {
        if (this.manager != null) {
            return;
        }
        this.manager = manager;
        dismissed = false;
        activity = manager.activity;
        manager.addDialog(this);

        onAttach(activity);
        dialog = onCreateDialog(null);
        View view = onCreateView(LayoutInflater.from(dialog.getContext()), null, null);
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setOwnerActivity(activity);
        dialog.setOnDismissListener(new DialogListener());
        onActivityCreated(null);
        if (!dismissed && activity.isStartedForFragments()) {
            onStart();
        }
    }

    public void onAttach(Activity activity) {
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(activity, getTheme());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    /** Shows the dialog. */
    public void onStart() {
        if (dialog != null && !dismissed) {
            dialog.show();
        }
        if (loaderManager != null && !dismissed) {
            loaderManager.doStart();
        }
    }

    void performStop() {
        if (dialog != null) {
            dialog.hide();
        }
        if (loaderManager != null) {
            loaderManager.doStop();
        }
    }

    public void dismissAllowingStateLoss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        detach();
    }

    private void detach() {
        if (loaderManager != null) {
            loaderManager.doDestroy();
        }
        if (manager != null) {
            manager.removeDialog(this);
            manager = null;
        }
    }

    /** The dialog closed by itself (a button, Back or a touch outside). */
    private final class DialogListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface d) {
            if (!dismissed) {
                dismissed = true;
                detach();
            }
        }
    }
}
