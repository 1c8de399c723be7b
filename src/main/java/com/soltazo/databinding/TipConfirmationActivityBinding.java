/*
 * Wraps the tip_confirmation_activity layout, a BoxInsetLayout root with two texts and cancel and
 * send buttons, in typed view fields. Callers get an instance from the inflate or bind factories.
 * Both paths end in the constructor, which maps the views by index from sViewsWithIds. The layout
 * declares no variables or observed fields, so the only shared state is mDirtyFlags, guarded by
 * synchronizing on this.
 */
package com.soltazo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltazo.R;

public class TipConfirmationActivityBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the array mapBindings fills; slot 0 is the root, so these
        // use 1 to 6, and the count 7 at the constructor must cover every slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.relative_layout, 1);
        sViewsWithIds.put(R.id.tip_confirmation_text1, 2);
        sViewsWithIds.put(R.id.tip_confirmation_text2, 3);
        sViewsWithIds.put(R.id.buttons_layout, 4);
        sViewsWithIds.put(R.id.tip_confirmation_cancel, 5);
        sViewsWithIds.put(R.id.tip_confirmation_send, 6);
    }
    /**
     * Starts with all bits set, so hasPendingBindings reports true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout buttonsLayout;
    @NonNull
    private final android.support.wearable.view.BoxInsetLayout rootLayout;
    @NonNull
    public final android.widget.RelativeLayout relativeLayout;
    @NonNull
    public final android.widget.Button tipConfirmationCancel;
    @NonNull
    public final android.widget.Button tipConfirmationSend;
    @NonNull
    public final android.widget.TextView tipConfirmationText1;
    @NonNull
    public final android.widget.TextView tipConfirmationText2;

    public TipConfirmationActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six views with ids; with sIncludes null there are no
        // included layouts to resolve.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.buttonsLayout = (android.widget.LinearLayout) bindings[4];
        this.rootLayout = (android.support.wearable.view.BoxInsetLayout) bindings[0];
        // Clears the layout tag that bind checked, before setRootTag stores this binding on the
        // root.
        this.rootLayout.setTag(null);
        this.relativeLayout = (android.widget.RelativeLayout) bindings[1];
        this.tipConfirmationCancel = (android.widget.Button) bindings[5];
        this.tipConfirmationSend = (android.widget.Button) bindings[6];
        this.tipConfirmationText1 = (android.widget.TextView) bindings[2];
        this.tipConfirmationText2 = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so a first pass through executeBindings
        // is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write in step with the read-and-clear in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is pending; once executeBindings clears the flags
            // this returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables exist, so every variableId is rejected with false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears in one locked step; with no bound expressions the copied flags are
            // not used further.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static TipConfirmationActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component kept by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TipConfirmationActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TipConfirmationActivityBinding)DataBindingUtil.<TipConfirmationActivityBinding>inflate(inflater, com.soltazo.R.layout.tip_confirmation_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TipConfirmationActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TipConfirmationActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the view to bind for the tag
        // check.
        return bind(inflater.inflate(com.soltazo.R.layout.tip_confirmation_activity, null, false), bindingComponent);
    }
    @NonNull
    public static TipConfirmationActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TipConfirmationActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with a null tag, fails this equals check, and the
        // exception message shows the tag found.
        if (!"layout/tip_confirmation_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TipConfirmationActivityBinding(bindingComponent, view);
    }
}
