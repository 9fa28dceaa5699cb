/*
 * Keeps the login screen's two input fields and the user model's LiveData in step in both
 * directions. Each change, whether a new user, a LiveData update or a full invalidation, sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under
 * the object lock and refreshes only the parts they touch. Text typed into a field goes the other
 * way: an inverse listener writes it into the LiveData, which in turn marks that field dirty.
 */
package com.fenvetro.loginmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.fenvetro.loginmodule.BR;
import com.fenvetro.loginmodule.viewmodel.LoginVm;

/**
 * Binds the account field (textView3) and the password field (textView4) both ways to the
 * userName and password LiveData of the user variable.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 to 2 have no entry here; they hold
        // the root and the two input fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.fenvetro.loginmodule.R.id.titleview, 3);
        sViewsWithIds.put(com.fenvetro.loginmodule.R.id.ImageView5, 4);
        sViewsWithIds.put(com.fenvetro.loginmodule.R.id.ImageView6, 5);
        sViewsWithIds.put(com.fenvetro.loginmodule.R.id.textView5, 6);
        sViewsWithIds.put(com.fenvetro.loginmodule.R.id.imageView12, 7);
        sViewsWithIds.put(com.fenvetro.loginmodule.R.id.textView40, 8);
        sViewsWithIds.put(com.fenvetro.loginmodule.R.id.textView8, 9);
        sViewsWithIds.put(com.fenvetro.loginmodule.R.id.textView37, 10);
        sViewsWithIds.put(com.fenvetro.loginmodule.R.id.textView39, 11);
    }
    // views
    // Inverse Binding Event Handlers
    private InverseBindingListener textView3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.userName.getValue()
            java.lang.String textString = TextViewBindingAdapter.getTextString(textView3);
            // mUser is read once into a local so that the null check and the write see the same
            // user. A null user or a null LiveData drops the typed text.
            LoginVm user = mUser;
            if (user != null) {
                MutableLiveData<java.lang.String> userUserName = user.getUserName();
                if (userUserName != null) {
                    // setValue notifies observers at once, including this binding. That sets flag
                    // 0x1 and causes the account field to be bound again. Text watchers run on the
                    // main thread, as setValue requires.
                    userUserName.setValue(textString);
                }
            }
        }
    };
    private InverseBindingListener textView4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.password.getValue()
            java.lang.String textString = TextViewBindingAdapter.getTextString(textView4);
            LoginVm user = mUser;
            if (user != null) {
                MutableLiveData<java.lang.String> userPassword = user.getPassword();
                if (userPassword != null) {
                    userPassword.setValue(textString);
                }
            }
        }
    };

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the number of binding slots, indices 0 to 11, as the private constructor reads
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 watches user.userName and slot 1 watches user.password,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (com.fenvetro.commonmodule.view.KeyboardLayout) bindings[0]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (com.fenvetro.basemodule.view.TitleLayout) bindings[3]
            );
        // Clears the tags on the three views that have no id entry, then sets the root's tag to
        // this binding.
        this.keyboardLayout.setTag(null);
        this.textView3.setTag(null);
        this.textView4.setTag(null);
        setRootTag(root);
        // Schedules the first binding with flag 0x8, the only flag that attaches the two text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already selects every branch in
                // executeBindings: both masks 0xd and 0xe include it.
                mDirtyFlags = 0x8L;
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
        // Only BR.user (2) is accepted. Any other id returns false and leaves the state unchanged.
        // A variable of the wrong type throws ClassCastException.
        if (BR.user == variableId) {
            setUser((com.fenvetro.loginmodule.viewmodel.LoginVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable com.fenvetro.loginmodule.viewmodel.LoginVm User) {
        this.mUser = User;
        synchronized(this) {
            // 0x4 makes both LiveData fields be read again but does not reattach the text
            // watchers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for userName and 1 for
        // password.
        switch (localFieldId) {
            case 0 :
                return onChangeUserUserName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeUserPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserUserName(androidx.lifecycle.MutableLiveData<java.lang.String> UserUserName, int fieldId) {
        // Only a change reported for BR._all marks userName dirty. Any other field id returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserPassword(androidx.lifecycle.MutableLiveData<java.lang.String> UserPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock, so changes that arrive during
            // binding set new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginVm user = mUser;
        androidx.lifecycle.MutableLiveData<java.lang.String> userUserName = null;
        java.lang.String userUserNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> userPassword = null;
        java.lang.String userPasswordGetValue = null;

        // 0xf means any bit is set, and the inner masks choose the side: 0xd (bits 0, 2 and 3) for
        // userName and 0xe (bits 1, 2 and 3) for password. Example: a password update sets 0x2,
        // and 0x2 & 0xd is 0, so only the password is read and set.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                    if (user != null) {
                        // read user.userName
                        userUserName = user.getUserName();
                    }
                    // Called even when userUserName is null, so a replaced or removed LiveData
                    // stops being observed on slot 0.
                    updateLiveDataRegistration(0, userUserName);


                    if (userUserName != null) {
                        // read user.userName.getValue()
                        userUserNameGetValue = userUserName.getValue();
                    }
            }

            if ((dirtyFlags & 0xeL) != 0) {

                    if (user != null) {
                        // read user.password
                        userPassword = user.getPassword();
                    }
                    updateLiveDataRegistration(1, userPassword);


                    if (userPassword != null) {
                        // read user.password.getValue()
                        userPasswordGetValue = userPassword.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, userUserNameGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, userPasswordGetValue);
        }
        // Bit 3 is set only by invalidateAll, so the inverse listeners are attached at the first
        // binding and again after each full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textView3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textView4androidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user.userName
        flag 1 (0x2L): user.password
        flag 2 (0x4L): user
        flag 3 (0x8L): null
    flag mapping end*/
}
