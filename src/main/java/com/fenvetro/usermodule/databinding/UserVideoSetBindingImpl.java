/*
 * Binds the video settings layout, which has no data variables. It finds the root LinearLayout and
 * eleven id-tagged views once: seven Switches, two TextViews, a TitleLayout and a plain View.
 * These are passed to the parent binding as fields. A dirty flag is its only state: construction
 * sets it and requests a rebind, and executeBindings clears it.
 */
package com.fenvetro.usermodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.usermodule.R;

public class UserVideoSetBindingImpl extends UserVideoSetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root LinearLayout, found
        // by its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switch1, 1);
        sViewsWithIds.put(R.id.switch2, 2);
        sViewsWithIds.put(R.id.switch3, 3);
        sViewsWithIds.put(R.id.switch4, 4);
        sViewsWithIds.put(R.id.switch5, 5);
        sViewsWithIds.put(R.id.switch6, 6);
        sViewsWithIds.put(R.id.switch7, 7);
        sViewsWithIds.put(R.id.textView58, 8);
        sViewsWithIds.put(R.id.textView71, 9);
        sViewsWithIds.put(R.id.titleview, 10);
        sViewsWithIds.put(R.id.view12, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public UserVideoSetBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the length of the bindings array: the root in slot 0 plus the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private UserVideoSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // switch1 to switch7 take slots 1 to 7 in order, followed by textView58, textView71,
        // titleview and view12 in slots 8 to 11. The casts must keep that order or a
        // ClassCastException follows.
        super(bindingComponent, root, 0
            , (android.widget.Switch) bindings[1]
            , (android.widget.Switch) bindings[2]
            , (android.widget.Switch) bindings[3]
            , (android.widget.Switch) bindings[4]
            , (android.widget.Switch) bindings[5]
            , (android.widget.Switch) bindings[6]
            , (android.widget.Switch) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.fenvetro.basemodule.view.TitleLayout) bindings[10]
            , (android.view.View) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's layout tag after mapBindings has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one rebind pending for the first frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the sole flag, so it is assigned directly.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has taken and cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist here, so every id is accepted and its value ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets the flags under the same lock as invalidateAll. The read value is
            // unused.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
