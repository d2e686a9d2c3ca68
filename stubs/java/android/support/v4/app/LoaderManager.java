// Stand-in for the support library's LoaderManager: one per FragmentActivity, loaders kept by id.
// initLoader reuses an existing loader (handing its last result to the new callbacks) or creates
// one through onCreateLoader; restartLoader replaces it. Loaders run while the activity is
// started. Written from the app's callers; results arrive on the main thread.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.SparseArray;

public class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final SparseArray<Record<?>> records = new SparseArray<Record<?>>();
    private boolean started;

    LoaderManager(boolean started) {
        this.started = started;
    }

    @SuppressWarnings("unchecked")
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        Record<D> record = (Record<D>) records.get(id);
        if (record == null) {
            return create(id, args, callbacks);
        }
        record.callbacks = callbacks;
        if (record.hasData && started) {
            callbacks.onLoadFinished(record.loader, record.data);
        }
        return record.loader;
    }

    /**
     * The old loader is destroyed at once, so its callbacks get onLoaderReset before the new
     * loader has any data. The support library keeps the old loader's data until the new loader
     * delivers.
     */
    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        destroyLoader(id);
        return create(id, args, callbacks);
    }

    public void destroyLoader(int id) {
        Record<?> record = records.get(id);
        if (record != null) {
            records.remove(id);
            record.destroy();
        }
    }

    private <D> Loader<D> create(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        Loader<D> loader = callbacks.onCreateLoader(id, args);
        if (loader == null) {
            throw new IllegalArgumentException("onCreateLoader returned null for id " + id);
        }
        Record<D> record = new Record<D>(id, loader, callbacks);
        records.put(id, record);
        loader.registerListener(record);
        if (started) {
            loader.startLoading();
        }
        return loader;
    }

    void doStart() {
        started = true;
        for (int i = 0; i < records.size(); i++) {
            Loader<?> loader = records.valueAt(i).loader;
            if (!loader.isStarted()) {
                loader.startLoading();
            }
        }
    }

    void doStop() {
        started = false;
        for (int i = 0; i < records.size(); i++) {
            records.valueAt(i).loader.stopLoading();
        }
    }

    void doDestroy() {
        started = false;
        while (records.size() > 0) {
            destroyLoader(records.keyAt(0));
        }
    }

    private final class Record<D> implements Loader.OnLoadCompleteListener<D> {
        final int id;
        final Loader<D> loader;
        LoaderCallbacks<D> callbacks;
        boolean hasData;
        D data;
        boolean destroyed;

        Record(int id, Loader<D> loader, LoaderCallbacks<D> callbacks) {
            this.id = id;
            this.loader = loader;
            this.callbacks = callbacks;
        }

        @Override
        public void onLoadComplete(Loader<D> source, D result) {
            if (destroyed || records.get(id) != this) {
                return;
            }
            data = result;
            hasData = true;
            if (started) {
                callbacks.onLoadFinished(loader, result);
            }
        }

        void destroy() {
            destroyed = true;
            loader.unregisterListener(this);
            if (hasData) {
                hasData = false;
                data = null;
                callbacks.onLoaderReset(loader);
            }
            loader.reset();
        }
    }
}
