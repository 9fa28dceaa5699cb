/*
 * Fills the activity_meeting_detial binding. The public constructor gathers the root LinearLayout
 * and ten id'd views into an eleven-slot array through mapBindings. The private constructor casts
 * slot 1 to LinearLayout and slots 2 to 10 to TextView, passing them to the parent in slot order.
 * No variables or observable fields exist, so the class only runs the dirty-flag cycle under its
 * lock. invalidateAll sets flag 0x1L and requests a rebind, and executeBindings resets it.
 * hasPendingBindings reports whether it is set.
 */
package com.fenvetro.homemodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.homemodule.R;

public class ActivityMeetingDetialBindingImpl extends ActivityMeetingDetialBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root LinearLayout, found
        // by its layout tag.
        sViewsWithIds = new SparseIntArray();
        // The ids are listed in the parent constructor's parameter order, so slot n feeds the n-th
        // view argument.
        sViewsWithIds.put(R.id.passwordLayout, 1);
        sViewsWithIds.put(R.id.stateView, 2);
        sViewsWithIds.put(R.id.textView21, 3);
        sViewsWithIds.put(R.id.textView24, 4);
        sViewsWithIds.put(R.id.textView25, 5);
        sViewsWithIds.put(R.id.textView27, 6);
        sViewsWithIds.put(R.id.textView30, 7);
        sViewsWithIds.put(R.id.textView32, 8);
        sViewsWithIds.put(R.id.textView33, 9);
        sViewsWithIds.put(R.id.textViewc32, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMeetingDetialBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityMeetingDetialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A type change in the layout for any of these ids must be mirrored here, or the cast
        // fails at construction.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it; setRootTag then ties this binding
        // to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the flag set, so a rebind is requested and hasPendingBindings is true until
        // it runs.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; every id is answered with true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags out and resets them to 0 under the lock; no view value is written.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
