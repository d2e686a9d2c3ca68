// Stand-in for the support library's FragmentTransaction, as the app calls it: wraps a framework
// android.app.FragmentTransaction. commit runs the transaction at once.
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction hide(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    public int commit() {
        transaction.commitNow();
        return -1;
    }
}
