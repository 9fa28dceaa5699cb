/*
 * Keeps the start-meeting form and an AppointViewmodel's ten LiveData values in step in both
 * directions. Setting the view model, a change in one observed LiveData, or a full invalidation
 * sets bits in mDirtyFlags and asks for a rebind. executeBindings later takes and clears those
 * bits. It re-reads only the affected LiveData, moves the observers onto them and writes the
 * values into the edit texts and switches. In the other direction, text watchers and checked
 * listeners, attached on a full bind, copy user input back into the matching LiveData with
 * setValue.
 */
package com.fenvetro.homemodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.fenvetro.homemodule.BR;
import com.fenvetro.homemodule.viewmodle.AppointViewmodel;

public class ActivityStartMeetingBindingImpl extends ActivityStartMeetingBinding  {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the 29-entry bindings array; slots 11 to 28 are found
        // by id, while slots 0 to 10 are the root and the tagged views that take bound values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.titleview, 11);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.textView5, 12);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.view3, 13);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.textView6, 14);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.view4, 15);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.textView7, 16);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.addMem, 17);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.textView8, 18);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.addMemberLayout, 19);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.textView9, 20);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.editText8, 21);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.addUserFile, 22);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.textView10, 23);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.editText9, 24);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.view10, 25);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.switch4, 26);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.view11, 27);
        sViewsWithIds.put(com.fenvetro.homemodule.R.id.button2, 28);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener editText3androidTextAttrChanged = new InverseBindingListener() {
        // Called after the user changes editText3's text; copies it into appoint.cf_password, so
        // the view model sees input without waiting for a bind pass.
        @Override
        public void onChange() {
            // Inverse of appoint.cf_password.getValue()
            java.lang.String textString = TextViewBindingAdapter.getTextString(editText3);
            // The field is copied to a local so the null check and the call below use the same
            // view model even if setAppoint runs in between.
            AppointViewmodel appoint = mAppoint;
            // With no view model, or a null LiveData below, the typed text is kept only in the
            // view and is not stored anywhere.
            if (appoint != null) {
                MutableLiveData<java.lang.String> appointCfPassword = appoint.getCf_password();
                if (appointCfPassword != null) {
                    // setValue wakes this binding's observer on slot 7, which sets flag 0x80 and
                    // schedules a pass that writes the same text back.
                    // TextViewBindingAdapter.setText leaves the view untouched when the text
                    // already matches, so the round trip ends there.
                    appointCfPassword.setValue(textString);
                }
            }
        }
    };
    /**
     * Same pattern for editText4, feeding cf_name (slot 1, flag 0x2).
     */
    private InverseBindingListener editText4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of appoint.cf_name.getValue()
            java.lang.String textString = TextViewBindingAdapter.getTextString(editText4);
            AppointViewmodel appoint = mAppoint;
            if (appoint != null) {
                MutableLiveData<java.lang.String> appointCfName = appoint.getCf_name();
                if (appointCfName != null) {
                    appointCfName.setValue(textString);
                }
            }
        }
    };
    /**
     * Same pattern for editText5, feeding cf_start_time (slot 8, flag 0x100).
     */
    private InverseBindingListener editText5androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of appoint.cf_start_time.getValue()
            java.lang.String textString = TextViewBindingAdapter.getTextString(editText5);
            AppointViewmodel appoint = mAppoint;
            if (appoint != null) {
                MutableLiveData<java.lang.String> appointCfStartTime = appoint.getCf_start_time();
                if (appointCfStartTime != null) {
                    appointCfStartTime.setValue(textString);
                }
            }
        }
    };
    /**
     * Same pattern for editText6, feeding cf_end_time (slot 5, flag 0x20).
     */
    private InverseBindingListener editText6androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of appoint.cf_end_time.getValue()
            java.lang.String textString = TextViewBindingAdapter.getTextString(editText6);
            AppointViewmodel appoint = mAppoint;
            if (appoint != null) {
                MutableLiveData<java.lang.String> appointCfEndTime = appoint.getCf_end_time();
                if (appointCfEndTime != null) {
                    appointCfEndTime.setValue(textString);
                }
            }
        }
    };
    /**
     * Copies switch3's checked state into cf_need_password; the resulting pass also changes
     * switch3's background and shows or hides editText3.
     */
    private InverseBindingListener switch3androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of appoint.cf_need_password.getValue()
            boolean checked = switch3.isChecked();
            AppointViewmodel appoint = mAppoint;
            if (appoint != null) {
                // LiveData setValue must run on the main thread, which holds here because the
                // switch reports changes there.
                MutableLiveData<java.lang.Boolean> appointCfNeedPassword = appoint.getCf_need_password();
                if (appointCfNeedPassword != null) {
                    appointCfNeedPassword.setValue(checked);
                }
            }
        }
    };
    /**
     * Copies switch5's checked state into cf_allow_add_file (slot 4, flag 0x10).
     */
    private InverseBindingListener switch5androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of appoint.cf_allow_add_file.getValue()
            boolean checked = switch5.isChecked();
            AppointViewmodel appoint = mAppoint;
            if (appoint != null) {
                MutableLiveData<java.lang.Boolean> appointCfAllowAddFile = appoint.getCf_allow_add_file();
                if (appointCfAllowAddFile != null) {
                    appointCfAllowAddFile.setValue(checked);
                }
            }
        }
    };
    /**
     * Copies switch6's checked state into cf_allow_unmutex (slot 6, flag 0x40).
     */
    private InverseBindingListener switch6androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of appoint.cf_allow_unmutex.getValue()
            boolean checked = switch6.isChecked();
            AppointViewmodel appoint = mAppoint;
            if (appoint != null) {
                MutableLiveData<java.lang.Boolean> appointCfAllowUnmutex = appoint.getCf_allow_unmutex();
                if (appointCfAllowUnmutex != null) {
                    appointCfAllowUnmutex.setValue(checked);
                }
            }
        }
    };
    /**
     * Copies switch7's checked state into cf_lock (slot 2, flag 0x4).
     */
    private InverseBindingListener switch7androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of appoint.cf_lock.getValue()
            boolean checked = switch7.isChecked();
            AppointViewmodel appoint = mAppoint;
            if (appoint != null) {
                MutableLiveData<java.lang.Boolean> appointCfLock = appoint.getCf_lock();
                if (appointCfLock != null) {
                    appointCfLock.setValue(checked);
                }
            }
        }
    };
    /**
     * Copies switchq6's checked state into cf_auto_mutex (slot 9, flag 0x200).
     */
    private InverseBindingListener switchq6androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of appoint.cf_auto_mutex.getValue()
            boolean checked = switchq6.isChecked();
            AppointViewmodel appoint = mAppoint;
            if (appoint != null) {
                MutableLiveData<java.lang.Boolean> appointCfAutoMutex = appoint.getCf_auto_mutex();
                if (appointCfAutoMutex != null) {
                    appointCfAutoMutex.setValue(checked);
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated tree once and fills a 29-slot array with views, using the
     * tags for slots 0 to 10 and sViewsWithIds for the rest.
     */
    public ActivityStartMeetingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityStartMeetingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of local observer slots, one per LiveData, matching the ids 0 to 9
        // handled in onFieldChange.
        super(bindingComponent, root, 10
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.Button) bindings[28]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.Switch) bindings[4]
            , (android.widget.Switch) bindings[26]
            , (android.widget.Switch) bindings[7]
            , (android.widget.Switch) bindings[9]
            , (android.widget.Switch) bindings[10]
            , (android.widget.Switch) bindings[8]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (com.fenvetro.basemodule.view.TitleLayout) bindings[11]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[15]
            );
        // Clears the tags that mapBindings used to locate the bound views.
        this.editText3.setTag(null);
        this.editText4.setTag(null);
        this.editText5.setTag(null);
        this.editText6.setTag(null);
        this.editText7.setTag(null);
        // Slot 0 is the root LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switch3.setTag(null);
        this.switch5.setTag(null);
        this.switch6.setTag(null);
        this.switch7.setTag(null);
        this.switchq6.setTag(null);
        // Tags the root so this binding can be found again from the root view.
        setRootTag(root);
        // Queues the first full bind; until it runs, the views show only the layout's own values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 11 appears in every mask tested in executeBindings, so the next pass
                // recomputes every value and also attaches the listeners. Assigning instead of
                // OR-ing discards other bits, which does not matter because this bit already
                // covers them.
                mDirtyFlags = 0x800L;
        }
        // Only schedules executeBindings; nothing is written to the views on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit, including a lone view-model change, counts as pending; the lock keeps the
            // read consistent with writers on other threads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // appoint is the only variable this layout declares; any other id returns false so the
        // caller can tell it was not applied.
        if (BR.appoint == variableId) {
            setAppoint((com.fenvetro.homemodule.viewmodle.AppointViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppoint(@Nullable com.fenvetro.homemodule.viewmodle.AppointViewmodel Appoint) {
        // The model is stored before the flag is raised, so the scheduled pass reads the new one.
        // Bit 0x400 is part of the mask for each of the ten values, so all are re-read from the
        // new model and their observers are moved onto its LiveData.
        this.mAppoint = Appoint;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Tells callbacks registered on this binding that the appoint property changed.
        notifyPropertyChanged(BR.appoint);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and each case sets bit 1
        // shifted by the slot; for example slot 5, cf_end_time, sets 0x20 and slot 9 sets 0x200.
        switch (localFieldId) {
            case 0 :
                return onChangeAppointCfNop((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeAppointCfName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeAppointCfLock((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeAppointCfNeedPassword((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeAppointCfAllowAddFile((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeAppointCfEndTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeAppointCfAllowUnmutex((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeAppointCfPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeAppointCfStartTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeAppointCfAutoMutex((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot returns false, so no rebind is requested.
        return false;
    }
    private boolean onChangeAppointCfAutoMutex(androidx.lifecycle.MutableLiveData<java.lang.Boolean> AppointCfAutoMutex, int fieldId) {
        // A LiveData change is reported as BR._all; returning true makes the base class schedule a
        // rebind for the bit just set.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppointCfEndTime(androidx.lifecycle.MutableLiveData<java.lang.String> AppointCfEndTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppointCfAllowUnmutex(androidx.lifecycle.MutableLiveData<java.lang.Boolean> AppointCfAllowUnmutex, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppointCfPassword(androidx.lifecycle.MutableLiveData<java.lang.String> AppointCfPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppointCfNop(androidx.lifecycle.MutableLiveData<java.lang.Integer> AppointCfNop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppointCfLock(androidx.lifecycle.MutableLiveData<java.lang.Boolean> AppointCfLock, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppointCfStartTime(androidx.lifecycle.MutableLiveData<java.lang.String> AppointCfStartTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppointCfNeedPassword(androidx.lifecycle.MutableLiveData<java.lang.Boolean> AppointCfNeedPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppointCfName(androidx.lifecycle.MutableLiveData<java.lang.String> AppointCfName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppointCfAllowAddFile(androidx.lifecycle.MutableLiveData<java.lang.Boolean> AppointCfAllowAddFile, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets fresh bits and is handled by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appointCfEndTimeGetValue = null;
        // mAppoint is read once, so every value in this pass comes from the same model.
        com.fenvetro.homemodule.viewmodle.AppointViewmodel appoint = mAppoint;
        androidx.lifecycle.MutableLiveData<java.lang.String> appointCfStartTime = null;
        boolean appointCfAllowAddFileGetValue = false;
        java.lang.String appointCfNopString = null;
        boolean appointCfAllowUnmutexGetValue = false;
        java.lang.String appointCfPasswordGetValue = null;
        java.lang.String appointCfNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> appointCfAutoMutex = null;
        java.lang.String appointCfStartTimeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> appointCfPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> appointCfName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> appointCfLock = null;
        boolean appointCfLockGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> appointCfNeedPassword = null;
        boolean appointCfAutoMutexGetValue_1 = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> appointCfAllowUnmutex = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> appointCfNop = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> appointCfEndTime = null;
        java.lang.Boolean appointCfNeedPasswordGetValue = null;
        boolean appointCfNeedPasswordGetValue_1 = false;
        java.lang.Integer appointCfNopGetValue = null;
        android.graphics.drawable.Drawable switch3AndroidDrawableSwitch3BooleanAppointCfNeedPasswordGetValueDrawableShapeViewLineDrawableViewTableCorner = null;
        int switch3AppointCfNeedPasswordGetValueViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> appointCfAllowAddFile = null;

        // 0xfff covers bits 0 to 11; if none is set, every value keeps its default and no view is
        // written below.
        if ((dirtyFlags & 0xfffL) != 0) {


            // 0xc01 is 0x800 or 0x400 or 0x1, so this runs on a full bind, a new view model, or a
            // change to cf_nop alone; the other masks follow the same pattern with their own bit.
            if ((dirtyFlags & 0xc01L) != 0) {

                    if (appoint != null) {
                        // read appoint.cf_nop
                        appointCfNop = appoint.getCf_nop();
                    }
                    // Registers the observer in slot 0 on the LiveData just read, dropping any
                    // earlier one; with a null LiveData the slot is only unregistered.
                    updateLiveDataRegistration(0, appointCfNop);


                    // Example: a value of 5 gives "5" followed by the unitPerson string. A null
                    // LiveData or value leaves appointCfNopGetValue null, and String.valueOf then
                    // yields the text "null" before the unit.
                    if (appointCfNop != null) {
                        // read appoint.cf_nop.getValue()
                        appointCfNopGetValue = appointCfNop.getValue();
                    }


                    // read String.valueOf(appoint.cf_nop.getValue()) followed by the unit text
                    appointCfNopString = java.lang.String.valueOf(appointCfNopGetValue) + editText7.getResources().getString(com.fenvetro.homemodule.R.string.unitPerson);
            }
            // 0xc02 covers cf_name; a null model or value leaves the text null for editText4.
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (appoint != null) {
                        // read appoint.cf_name
                        appointCfName = appoint.getCf_name();
                    }
                    updateLiveDataRegistration(1, appointCfName);


                    if (appointCfName != null) {
                        // read appoint.cf_name.getValue()
                        appointCfNameGetValue = appointCfName.getValue();
                    }
            }
            // 0xc04 covers cf_lock; safeUnbox turns a missing value into false, so switch7 shows
            // unchecked.
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (appoint != null) {
                        // read appoint.cf_lock
                        appointCfLock = appoint.getCf_lock();
                    }
                    updateLiveDataRegistration(2, appointCfLock);


                    // read appoint.cf_lock.getValue()
                    appointCfLockGetValue = ViewDataBinding.safeUnbox(appointCfLock != null ? appointCfLock.getValue() : null);
            }
            // 0xc08 covers cf_need_password, which drives three things on switch3 and editText3 at
            // once.
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (appoint != null) {
                        // read appoint.cf_need_password
                        appointCfNeedPassword = appoint.getCf_need_password();
                    }
                    updateLiveDataRegistration(3, appointCfNeedPassword);


                    if (appointCfNeedPassword != null) {
                        // read appoint.cf_need_password.getValue()
                        appointCfNeedPasswordGetValue = appointCfNeedPassword.getValue();
                    }


                    // A null Boolean unboxes to false, so with no model editText3 is hidden and
                    // switch3 gets the view_table_corner background.
                    appointCfNeedPasswordGetValue_1 = ViewDataBinding.safeUnbox(appointCfNeedPasswordGetValue);
                // Records the branch taken in the bits 12 to 15 named in the flag mapping; only
                // the local copy is changed, not mDirtyFlags.
                if((dirtyFlags & 0xc08L) != 0) {
                    if(appointCfNeedPasswordGetValue_1) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read appoint.cf_need_password.getValue() ? shape_view_line : view_table_corner
                    switch3AndroidDrawableSwitch3BooleanAppointCfNeedPasswordGetValueDrawableShapeViewLineDrawableViewTableCorner = appointCfNeedPasswordGetValue_1 ? getDrawableFromResource(switch3, com.fenvetro.homemodule.R.drawable.shape_view_line) : getDrawableFromResource(switch3, com.fenvetro.homemodule.R.drawable.view_table_corner);
                    // read appoint.cf_need_password.getValue() ? View.VISIBLE : View.GONE
                    switch3AppointCfNeedPasswordGetValueViewGONEViewVISIBLE = appointCfNeedPasswordGetValue_1 ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // 0xc10 covers cf_allow_add_file for switch5, with null read as false.
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (appoint != null) {
                        // read appoint.cf_allow_add_file
                        appointCfAllowAddFile = appoint.getCf_allow_add_file();
                    }
                    updateLiveDataRegistration(4, appointCfAllowAddFile);


                    // read appoint.cf_allow_add_file.getValue()
                    appointCfAllowAddFileGetValue = ViewDataBinding.safeUnbox(appointCfAllowAddFile != null ? appointCfAllowAddFile.getValue() : null);
            }
            // 0xc20 covers cf_end_time for editText6.
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (appoint != null) {
                        // read appoint.cf_end_time
                        appointCfEndTime = appoint.getCf_end_time();
                    }
                    updateLiveDataRegistration(5, appointCfEndTime);


                    if (appointCfEndTime != null) {
                        // read appoint.cf_end_time.getValue()
                        appointCfEndTimeGetValue = appointCfEndTime.getValue();
                    }
            }
            // 0xc40 covers cf_allow_unmutex for switch6, with null read as false.
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (appoint != null) {
                        // read appoint.cf_allow_unmutex
                        appointCfAllowUnmutex = appoint.getCf_allow_unmutex();
                    }
                    updateLiveDataRegistration(6, appointCfAllowUnmutex);


                    // read appoint.cf_allow_unmutex.getValue()
                    appointCfAllowUnmutexGetValue = ViewDataBinding.safeUnbox(appointCfAllowUnmutex != null ? appointCfAllowUnmutex.getValue() : null);
            }
            // 0xc80 covers cf_password for editText3.
            if ((dirtyFlags & 0xc80L) != 0) {

                    if (appoint != null) {
                        // read appoint.cf_password
                        appointCfPassword = appoint.getCf_password();
                    }
                    updateLiveDataRegistration(7, appointCfPassword);


                    if (appointCfPassword != null) {
                        // read appoint.cf_password.getValue()
                        appointCfPasswordGetValue = appointCfPassword.getValue();
                    }
            }
            // Here the own bit is 0x100, so the mask is 0x800 plus 0x400 plus 0x100, which gives
            // 0xd00 rather than a 0xc-prefixed value.
            if ((dirtyFlags & 0xd00L) != 0) {

                    if (appoint != null) {
                        // read appoint.cf_start_time
                        appointCfStartTime = appoint.getCf_start_time();
                    }
                    updateLiveDataRegistration(8, appointCfStartTime);


                    if (appointCfStartTime != null) {
                        // read appoint.cf_start_time.getValue()
                        appointCfStartTimeGetValue = appointCfStartTime.getValue();
                    }
            }
            // Likewise 0x800 plus 0x400 plus 0x200 gives 0xe00 for cf_auto_mutex.
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (appoint != null) {
                        // read appoint.cf_auto_mutex
                        appointCfAutoMutex = appoint.getCf_auto_mutex();
                    }
                    updateLiveDataRegistration(9, appointCfAutoMutex);


                    // read appoint.cf_auto_mutex.getValue()
                    appointCfAutoMutexGetValue_1 = ViewDataBinding.safeUnbox(appointCfAutoMutex != null ? appointCfAutoMutex.getValue() : null);
            }
        }
        // Views are written only after every value has been read, and each write is guarded by the
        // same mask as its read, so a view is touched only when its value was recomputed.
        if ((dirtyFlags & 0xc80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText3, appointCfPasswordGetValue);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            // VISIBLE when a password is required, GONE otherwise, so the password field takes no
            // space when switched off.
            this.editText3.setVisibility(switch3AppointCfNeedPasswordGetValueViewGONEViewVISIBLE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.switch3, switch3AndroidDrawableSwitch3BooleanAppointCfNeedPasswordGetValueDrawableShapeViewLineDrawableViewTableCorner);
            // CompoundButtonBindingAdapter.setChecked changes the switch only when its state
            // differs, which keeps the switch3 listener from echoing an unchanged value.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switch3, appointCfNeedPasswordGetValue_1);
        }
        // Guarded by bit 0x800 alone, so the listeners are attached only on full invalidation and
        // not when setAppoint runs. They read mAppoint each time they fire, so they still follow a
        // newly set model.
        if ((dirtyFlags & 0x800L) != 0) {

            // The three null callbacks mean only the inverse listener is installed; it forwards
            // each text change to the view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editText3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editText4androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText5, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editText5androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editText6androidTextAttrChanged);
            // Installs only the inverse listener for each switch; no other checked-change listener
            // is attached here.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switch3, (android.widget.CompoundButton.OnCheckedChangeListener)null, switch3androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switch5, (android.widget.CompoundButton.OnCheckedChangeListener)null, switch5androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switch6, (android.widget.CompoundButton.OnCheckedChangeListener)null, switch6androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switch7, (android.widget.CompoundButton.OnCheckedChangeListener)null, switch7androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchq6, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchq6androidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText4, appointCfNameGetValue);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText5, appointCfStartTimeGetValue);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText6, appointCfEndTimeGetValue);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            // editText7 receives no text watcher, so it only displays cf_nop with its unit and
            // never writes back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText7, appointCfNopString);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switch5, appointCfAllowAddFileGetValue);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switch6, appointCfAllowUnmutexGetValue);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switch7, appointCfLockGetValue);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            // switchq6 mirrors cf_auto_mutex, unchecked when the model or value is null.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchq6, appointCfAutoMutexGetValue_1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appoint.cf_nop
        flag 1 (0x2L): appoint.cf_name
        flag 2 (0x4L): appoint.cf_lock
        flag 3 (0x8L): appoint.cf_need_password
        flag 4 (0x10L): appoint.cf_allow_add_file
        flag 5 (0x20L): appoint.cf_end_time
        flag 6 (0x40L): appoint.cf_allow_unmutex
        flag 7 (0x80L): appoint.cf_password
        flag 8 (0x100L): appoint.cf_start_time
        flag 9 (0x200L): appoint.cf_auto_mutex
        flag 10 (0x400L): appoint
        flag 11 (0x800L): null
        flags 12-15 (0x1000L-0x8000L): branches taken on appoint.cf_need_password
    flag mapping end*/
}
