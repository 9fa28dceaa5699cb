/*
 * Fills the binding behind ActivityUserInfoReadBinding. The public constructor gathers the root
 * LinearLayout and sixteen id'd views into a seventeen-slot array through mapBindings. The private
 * constructor casts slots 1 and 2 to ImageView, 3 to 14 to TextView, 15 to TitleLayout and 16 to
 * RelativeLayout, passing them to the parent in slot order. There are no variables or observed
 * fields. invalidateAll sets one flag and requests a rebind, and executeBindings clears it.
 * hasPendingBindings reads it under the lock.
 */
package com.fenvetro.homemodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.homemodule.R;

public class ActivityUserInfoReadBindingImpl extends ActivityUserInfoReadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root LinearLayout, found
        // by its layout tag.
        sViewsWithIds = new SparseIntArray();
        // The slot order is the parent constructor's parameter order; inserting an id here shifts
        // every later index in the casts below.
        sViewsWithIds.put(R.id.imageView11, 1);
        sViewsWithIds.put(R.id.imageView12, 2);
        sViewsWithIds.put(R.id.textView2, 3);
        sViewsWithIds.put(R.id.textView4, 4);
        sViewsWithIds.put(R.id.textView5, 5);
        sViewsWithIds.put(R.id.textView6, 6);
        sViewsWithIds.put(R.id.textViewc5, 7);
        sViewsWithIds.put(R.id.textViewc6, 8);
        sViewsWithIds.put(R.id.textViewm5, 9);
        sViewsWithIds.put(R.id.textViewm6, 10);
        sViewsWithIds.put(R.id.textViewp5, 11);
        sViewsWithIds.put(R.id.textViewp6, 12);
        sViewsWithIds.put(R.id.textViewt5, 13);
        sViewsWithIds.put(R.id.textViewt6, 14);
        sViewsWithIds.put(R.id.titleview, 15);
        // userDefImg is a RelativeLayout, not an image, so it is cast to that container type.
        sViewsWithIds.put(R.id.userDefImg, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityUserInfoReadBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots: slot 0 for the root plus the sixteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityUserInfoReadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's type in the layout, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (com.fenvetro.basemodule.view.TitleLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[16]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it; setRootTag then attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag so hasPendingBindings is true and a first rebind is scheduled.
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
        // Holds no variable; any id is answered with true and nothing is stored.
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
        // Resets the flags to 0 under the lock; no view is written, so the run only ends the
        // pending state.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
