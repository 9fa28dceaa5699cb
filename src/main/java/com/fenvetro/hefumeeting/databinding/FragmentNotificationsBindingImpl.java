/*
 * Builds the fragment_notifications binding by collecting the RelativeLayout root and eleven
 * id-marked views from the tree into an array and handing them to the base constructor. With no
 * variables and no observed fields, invalidateAll sets the only dirty flag, requestRebind
 * schedules executeBindings, and executeBindings clears the flag without changing any view.
 */
package com.fenvetro.hefumeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for fragment_notifications. It binds no variables; it only looks up the views.
 */
public class FragmentNotificationsBindingImpl extends FragmentNotificationsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id to its array slot; slots 1 to 11 follow this listing and slot 0 is the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.titleviewrelative, 1);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.userInfoLayout, 2);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.imageView8, 3);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.textView15, 4);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.textView16, 5);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.textView17, 6);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.textView18, 7);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.textView19, 8);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.textView20, 9);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.textView21, 10);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.button, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentNotificationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 covers the root plus eleven ids; it must grow with any new id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentNotificationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's field order, so button is slot 11 and imageView8
        // is slot 3; a layout view of another type throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (com.fenvetro.httpmodule.view.GlideImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones start value becomes 0x1 and one rebind
        // is scheduled.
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
            // Returns true from construction until the scheduled executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so this never asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are cleared under the same lock invalidateAll uses, so an invalidation in
            // between is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
