/*
 * Builds the fragment_home binding from a view tree and keeps the header text view showing
 * record.getUserName(). Two dirty bits track staleness: 0x1 for a new record and 0x2 for a full
 * refresh. setRecord and invalidateAll set them and request a rebind, and executeBindings later
 * takes and clears them under the lock and rewrites the text if either is set.
 */
package com.fenvetro.hefumeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.hefumeeting.BR;
import com.fenvetro.hefumeeting.ui.home.HomeViewModel;

/**
 * Shows record.userName in the header greeting (textView1). The getter is plain, so the text
 * is read again only when a new record is set.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the views without expressions are listed here; textView1, in slot 1, is found by
        // its binding tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.homeUserLayout, 2);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.startLayout, 3);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.addLayout, 4);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.appointLayout, 5);
        sViewsWithIds.put(com.fenvetro.hefumeeting.R.id.recordLayout, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 covers the root, textView1 and the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.textView1.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit, and it also passes the 0x3 mask, so the text is
                // written even if record was never set.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (BR.record == variableId) {
            // A value of another type throws ClassCastException here.
            setRecord((com.fenvetro.hefumeeting.ui.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecord(@Nullable com.fenvetro.hefumeeting.ui.home.HomeViewModel Record) {
        this.mRecord = Record;
        synchronized(this) {
            // The OR keeps a pending 0x2 bit; for example, 0x2 | 0x1 = 0x3, and one rebind handles
            // both.
            mDirtyFlags |= 0x1L;
        }
        // Callbacks added to this binding hear of BR.record before the views update.
        notifyPropertyChanged(BR.record);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the bits are taken and cleared under the lock, a setRecord that races this
            // call sets a fresh bit and gets its own rebind.
            mDirtyFlags = 0;
        }
        HomeViewModel record = mRecord;
        java.lang.String recordUserName = null;

        // For example, after setRecord alone the flags are 0x1, and 0x1 & 0x3 = 0x1, so the name
        // is read.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null record leaves recordUserName null, which leaves the text view empty.
                if (record != null) {
                    // read record.userName
                    recordUserName = record.getUserName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView1, recordUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): record
        flag 1 (0x2L): null
    flag mapping end*/
}
