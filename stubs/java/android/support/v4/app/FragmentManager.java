// Stand-in for the support library's FragmentManager, as the app calls it: wraps the activity's
// framework android.app.FragmentManager for fragments, and keeps the stand-in DialogFragments
// shown on the activity so their dialogs follow its start, stop and destroy.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    final FragmentActivity activity;
    private final List<DialogFragment> dialogs = new ArrayList<DialogFragment>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(activity.getFragmentManager().beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        android.app.Fragment fragment = activity.getFragmentManager().findFragmentById(id);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }

    void addDialog(DialogFragment dialog) {
        dialogs.add(dialog);
    }

    void removeDialog(DialogFragment dialog) {
        dialogs.remove(dialog);
    }

    void dispatchStart() {
        for (DialogFragment dialog : new ArrayList<DialogFragment>(dialogs)) {
            dialog.onStart();
        }
    }

    void dispatchStop() {
        for (DialogFragment dialog : new ArrayList<DialogFragment>(dialogs)) {
            dialog.performStop();
        }
    }

    void dispatchDestroy() {
        for (DialogFragment dialog : new ArrayList<DialogFragment>(dialogs)) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
