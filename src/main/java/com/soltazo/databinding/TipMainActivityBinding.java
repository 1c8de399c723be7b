/*
 * Data binding for the tip_main_activity layout: the constructor maps the layout's views once and
 * exposes its WearableListView. It accepts no variables, so executeBindings only clears the dirty
 * flag.
 */
package com.soltazo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.soltazo.R;

/**
 * Binding of the watch's tip list screen (tip_main_activity): its list of categories.
 */
public class TipMainActivityBinding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The WearableListView maps to slot 1 of the bindings array; slot 0 is the root view.
        sViewsWithIds.put(R.id.wearable_list_view, 1);
    }
    /**
     * Starts at -1, all bits set, so bindings count as pending before the first invalidateAll.
     * invalidateAll sets it to 1 and executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final android.support.wearable.view.WearableListView wearableListView;

    public TipMainActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Asks for an array of 2, one slot for the root and one for the list view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.wearableListView = (android.support.wearable.view.WearableListView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TipMainActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's binding tag is accepted; any other tag, including
        // null, throws RuntimeException.
        if (!"layout/tip_main_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TipMainActivityBinding(bindingComponent, view);
    }
}
