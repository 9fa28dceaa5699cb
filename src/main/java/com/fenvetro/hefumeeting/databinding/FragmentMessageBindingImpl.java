/*
 * Builds the fragment_message binding by walking the view tree once, collecting the FrameLayout
 * root and ten id-marked views into an array, and passing them to the base constructor. It binds
 * no variables and watches no fields, so the rebind cycle only sets and then clears one dirty
 * flag.
 */
package com.fenvetro.hefumeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for fragment_message. It binds no variables; it only looks up the views.
 */
public class FragmentMessageBindingImpl extends FragmentMessageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id to its slot in the mapBindings array; slots 1 to 10 follow this listing and
        // slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.messageLayout, 1);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.textView59, 2);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.imageView16, 3);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.sl_search, 4);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.viewNetError, 5);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.messageRecycleview, 6);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.view21, 7);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.addViewLayout, 8);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.button5, 9);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.button6, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 covers the root plus the ten ids above; a new id needs a larger count, or
        // its slot falls out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's field order, so addViewLayout is slot 8 and button5
        // is slot 9; a view of another type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.yanzhenjie.recyclerview.SwipeRecyclerView) bindings[6]
            , (com.fenvetro.contactsmodule.view.SearchLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag on the root; setRootTag then records this binding on root for
        // later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and serves as the full-refresh mark.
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
        // Returns true for every id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so a change never asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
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
