// Stand-in for the support library's Loader: loads data for a LoaderManager and hands results to
// the one listener the manager registers. Written from the app's callers; plain Java on the
// framework's Context.
package android.support.v4.content;

import android.content.Context;

public class Loader<D> {

    /** How a loader reports a result to its LoaderManager. */
    public interface OnLoadCompleteListener<D> {
        void onLoadComplete(Loader<D> loader, D data);
    }

    private final Context context;
    private OnLoadCompleteListener<D> listener;
    private boolean started;
    private boolean reset = true;

    public Loader(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void registerListener(OnLoadCompleteListener<D> listener) {
        if (this.listener != null) {
            throw new IllegalStateException("There is already a listener registered");
        }
        this.listener = listener;
    }

    public void unregisterListener(OnLoadCompleteListener<D> listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** Passes a result to the registered listener. Called on the main thread. */
    public void deliverResult(D data) {
        if (listener != null) {
            listener.onLoadComplete(this, data);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isReset() {
        return reset;
    }

    public final void startLoading() {
        started = true;
        reset = false;
        onStartLoading();
    }

    protected void onStartLoading() {
    }

    public void forceLoad() {
        onForceLoad();
    }

    protected void onForceLoad() {
    }

    public void stopLoading() {
        started = false;
        onStopLoading();
    }

    protected void onStopLoading() {
    }

    /** Stops the loader and drops its state; a load still running is abandoned. */
    public void reset() {
        onReset();
        reset = true;
        started = false;
    }

    protected void onReset() {
    }
}
