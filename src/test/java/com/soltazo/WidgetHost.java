/*
 * Robolectric shadow of AppWidgetManager, plus a nested shadow of RemoteViewsAdapter, so widget
 * code under test sees launcher-like behaviour. Updates sent to a provider go to each of its
 * widget ids, partial updates are reapplied onto the widget's current view, and data-change
 * notices post an adapter reload to the main looper. The nested ListHost binds the list's
 * RemoteViewsService on the first isDataReady call, keeps the factory it gets, and answers counts,
 * views and ids from it. Until that posted bind runs, the list reports no rows.
 */
package com.soltazo;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DataSetObservable;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;

import com.android.internal.widget.IRemoteViewsFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher's side of widgets, over Robolectric's: updates by provider and partial updates
 * reach the widgets' views, and a list whose data the app reports changed reloads (set in
 * robolectric.properties).
 */
@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // Resolves the provider to its widget ids and hands them to the id-array overload, so
        // every widget of that provider gets the views.
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        // reapply updates the view already shown instead of inflating a new one, so settings that
        // the partial update leaves out stay in place.
        views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
    }

    @Implementation
    protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
        for (int id : appWidgetIds) {
            final AdapterView<?> list = getViewFor(id).findViewById(viewId);
            // The reload runs when the main looper next runs its queue, not during this call; with
            // ListHost in place, it reaches the factory's onDataSetChanged.
            new Handler(Looper.getMainLooper()).post(() -> ((BaseAdapter) list.getAdapter()).notifyDataSetChanged());
        }
    }

    /** The factory that a RemoteViewsService gives the host binding it with this intent. */
    public static IRemoteViewsFactory bind(Intent intent) throws Exception {
        // Loads the service class named by the intent's component, creates it through Robolectric
        // and wraps the binder from onBind as the factory interface; a class that is not a Service
        // throws.
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        return IRemoteViewsFactory.Stub.asInterface(Robolectric.buildService(type, intent).create().get().onBind(intent));
    }

    /**
     * A widget list's adapter as the host runs it: it binds the list's RemoteViewsService after the
     * list is shown, loads a new factory's data, and reloads it when told the data changed.
     */
    @Implements(value = RemoteViewsAdapter.class, isInAndroidSdk = false)
    public static class ListHost {
        @RealObject
        private RemoteViewsAdapter adapter;
        /**
         * Stays null until the posted bind has run, and getCount, hasStableIds and
         * notifyDataSetChanged check for that.
         */
        private IRemoteViewsFactory factory;
        /**
         * Set on the first isDataReady call so that only one bind is ever posted.
         */
        private boolean binding;

        @Implementation
        protected boolean isDataReady() {
            // The first call posts the bind and returns false; later calls return true once that
            // post has run. A factory that is not yet created loads its data before it is stored,
            // and the owning list is then told the adapter connected so it asks again.
            if (!binding) {
                binding = true;
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        IRemoteViewsFactory bound = bind(adapter.getRemoteViewsServiceIntent());
                        if (!bound.isCreated())
                            bound.onDataSetChanged();
                        factory = bound;
                    } catch (Exception e) {
                        // Runnable cannot throw checked exceptions, so a failed bind surfaces on
                        // the looper as an unchecked one.
                        throw new IllegalStateException(e);
                    }
                    ((AbsListView) ReflectionHelpers.getField(adapter, "mCallback")).onRemoteAdapterConnected();
                });
            }
            return factory != null;
        }

        @Implementation
        protected void notifyDataSetChanged() throws RemoteException {
            if (factory != null)
                factory.onDataSetChanged();
            // Observers registered on the adapter, such as its list, are notified after the
            // factory reloads, so they read the new data.
            ReflectionHelpers.<DataSetObservable>getField(adapter, "mDataSetObservable").notifyChanged();
        }

        @Implementation
        protected int getCount() throws RemoteException {
            // Reports no rows until bound, which also keeps the list from requesting views before
            // a factory exists.
            return factory == null ? 0 : factory.getCount();
        }

        @Implementation
        protected View getView(int position, View convertView, ViewGroup parent) throws RemoteException {
            // The list only requests views when the count is above zero, and that needs a bound
            // factory.
            return factory.getViewAt(position).apply(parent.getContext(), parent);
        }

        @Implementation
        protected long getItemId(int position) throws RemoteException {
            return factory.getItemId(position);
        }

        @Implementation
        protected Object getItem(int position) {
            return null;
        }

        @Implementation
        protected boolean hasStableIds() throws RemoteException {
            return factory != null && factory.hasStableIds();
        }

        @Implementation
        protected int getViewTypeCount() {
            return 1;
        }

        @Implementation
        protected int getItemViewType(int position) {
            return 0;
        }

        @Implementation
        protected boolean isEmpty() throws RemoteException {
            return getCount() == 0;
        }
    }
}
