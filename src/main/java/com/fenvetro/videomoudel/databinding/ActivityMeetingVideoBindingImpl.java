/*
 * Concrete binding for the meeting video layout, which fills the views in one pass and keeps a
 * single text view in step with the bound meeting. The public constructor collects the layout's
 * views into a 34-slot array and hands them to the abstract parent. It then marks everything
 * dirty, so the first pass writes the initial text. setConference and invalidateAll set bits in
 * mDirtyFlags under a lock and request a rebind. executeBindings later takes a snapshot of the
 * bits, clears them, and writes the meeting's cfCode into textView12 when either bit is set.
 */
package com.fenvetro.videomoudel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.videomoudel.ModuleConstants;
import com.fenvetro.videomoudel.R;

public class ActivityMeetingVideoBindingImpl extends ActivityMeetingVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slots 0 and 1 are absent because the
     * root and textView12 are found by their tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleView, 2);
        sViewsWithIds.put(R.id.imageView7, 3);
        sViewsWithIds.put(R.id.imageView8, 4);
        sViewsWithIds.put(R.id.textView11, 5);
        sViewsWithIds.put(R.id.textView13, 6);
        sViewsWithIds.put(R.id.videoListLayout, 7);
        sViewsWithIds.put(R.id.recycleview, 8);
        sViewsWithIds.put(R.id.indicator, 9);
        sViewsWithIds.put(R.id.fullScreenLayout, 10);
        sViewsWithIds.put(R.id.surfaceView3, 11);
        sViewsWithIds.put(R.id.textView46, 12);
        sViewsWithIds.put(R.id.hostLayout, 13);
        sViewsWithIds.put(R.id.textView39, 14);
        sViewsWithIds.put(R.id.imageView11, 15);
        sViewsWithIds.put(R.id.textView40, 16);
        sViewsWithIds.put(R.id.loadingLayout, 17);
        sViewsWithIds.put(R.id.progressBar4, 18);
        sViewsWithIds.put(R.id.setVoiceButton, 19);
        sViewsWithIds.put(R.id.imageViewvo9, 20);
        sViewsWithIds.put(R.id.textViewvo14, 21);
        sViewsWithIds.put(R.id.setVideoButton, 22);
        sViewsWithIds.put(R.id.imageViewve9, 23);
        sViewsWithIds.put(R.id.textViewve14, 24);
        sViewsWithIds.put(R.id.setmanagebutton, 25);
        sViewsWithIds.put(R.id.imageViewme9, 26);
        sViewsWithIds.put(R.id.textViewme14, 27);
        sViewsWithIds.put(R.id.setFileButton, 28);
        sViewsWithIds.put(R.id.imageViewf9, 29);
        sViewsWithIds.put(R.id.textViewf14, 30);
        sViewsWithIds.put(R.id.setSettingutton, 31);
        sViewsWithIds.put(R.id.imageView9, 32);
        sViewsWithIds.put(R.id.textView14, 33);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMeetingVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the slot count: index 0 for the root, 1 for textView12, and 2 to 33 for the ids in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityMeetingVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type of its position in the parent constructor. For example,
        // R.id.fullScreenLayout is stored at slot 10, so bindings[10] comes first as
        // fullScreenLayout. Changing an index in sViewsWithIds means changing its position here
        // too.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (com.fenvetro.commonmodule.view.RecyclePageCircleIndicator) bindings[9]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ProgressBar) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[25]
            , (org.webrtc.SurfaceViewRenderer) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root and textView12 were located through tags; those tags are cleared here once they
        // have been mapped.
        this.mboundView0.setTag(null);
        this.textView12.setTag(null);
        setRootTag(root);
        // This overwrites the all-ones initial value of mDirtyFlags with 0x2, so the first
        // executeBindings sets textView12 even when no conference has been set yet, in which case
        // the text is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh, separate from bit 0x1 for a conference
                // change; executeBindings acts on either one.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any invalidate or setConference until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the Conference variable id is accepted; any other id leaves the binding untouched
        // and returns false so the caller knows the layout has no such variable.
        if (ModuleConstants.Conference == variableId) {
            setConference((com.fenvetro.commonmodule.bean.AppointMeeting) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConference(@Nullable com.fenvetro.commonmodule.bean.AppointMeeting Conference) {
        this.mConference = Conference;
        synchronized(this) {
            // The OR keeps any pending 0x2 refresh bit, so a full refresh that was requested
            // earlier is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ModuleConstants.Conference);
        // The rebind is scheduled rather than run at once, so several calls to setConference
        // before the next frame result in a single executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count passed to super is 0), so no
        // change is ever reported from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setConference that arrives
            // during this pass sets a new bit and brings another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String conferenceCfCode = null;
        com.fenvetro.commonmodule.bean.AppointMeeting Conference = mConference;

        // 0x3 tests both bits: after setConference only (flags 0x1), or after invalidateAll only
        // (0x2), 1 & 3 and 2 & 3 are both non-zero, so the text is refreshed either way.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null conference leaves conferenceCfCode null, so the text view is cleared
                // instead of causing an exception.
                if (Conference != null) {
                    // read Conference.cfCode
                    conferenceCfCode = Conference.getCfCode();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // one, which avoids needless relayouts.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView12, conferenceCfCode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Conference
        flag 1 (0x2L): null
    flag mapping end*/
}
