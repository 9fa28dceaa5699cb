/*
 * Implements the binding for activity_video_test: it collects the layout's views into an array,
 * passes them up to the parent constructor, and binds one expression, the meeting's cfCode, into
 * textView12. Setting the conference or invalidating sets bits in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object's lock and, if either
 * bit is set, reads cfCode and writes it. The lock guards only the flag word, so a setter and a
 * running bind pass do not lose each other's bits.
 */
package com.fenvetro.videomoudel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.videomoudel.ModuleConstants;
import com.fenvetro.videomoudel.R;

public class ActivityVideoTestBindingImpl extends ActivityVideoTestBinding  {

    /**
     * No included layouts, so mapBindings has nothing nested to merge.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 (the root) and slot 1
        // (textView12) are absent because those views are found by their binding tags rather than
        // by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageButton, 2);
        sViewsWithIds.put(R.id.titleView, 3);
        sViewsWithIds.put(R.id.imageView7, 4);
        sViewsWithIds.put(R.id.imageView8, 5);
        sViewsWithIds.put(R.id.textView11, 6);
        sViewsWithIds.put(R.id.textView13, 7);
        sViewsWithIds.put(R.id.videoListLayout, 8);
        sViewsWithIds.put(R.id.surfaceView9, 9);
        sViewsWithIds.put(R.id.surfaceView8, 10);
        sViewsWithIds.put(R.id.recycleview, 11);
        sViewsWithIds.put(R.id.indicator, 12);
        sViewsWithIds.put(R.id.fullScreenLayout, 13);
        sViewsWithIds.put(R.id.surfaceView3, 14);
        sViewsWithIds.put(R.id.textView46, 15);
        sViewsWithIds.put(R.id.hostLayout, 16);
        sViewsWithIds.put(R.id.textView39, 17);
        sViewsWithIds.put(R.id.imageView11, 18);
        sViewsWithIds.put(R.id.textView40, 19);
        sViewsWithIds.put(R.id.loadingLayout, 20);
        sViewsWithIds.put(R.id.progressBar4, 21);
        sViewsWithIds.put(R.id.setVoiceButton, 22);
        sViewsWithIds.put(R.id.imageViewvo9, 23);
        sViewsWithIds.put(R.id.textViewvo14, 24);
        sViewsWithIds.put(R.id.setVideoButton, 25);
        sViewsWithIds.put(R.id.imageViewve9, 26);
        sViewsWithIds.put(R.id.textViewve14, 27);
        sViewsWithIds.put(R.id.setmanagebutton, 28);
        sViewsWithIds.put(R.id.imageViewme9, 29);
        sViewsWithIds.put(R.id.textViewme14, 30);
        sViewsWithIds.put(R.id.setFileButton, 31);
        sViewsWithIds.put(R.id.imageViewf9, 32);
        sViewsWithIds.put(R.id.textViewf14, 33);
        sViewsWithIds.put(R.id.setSettingutton, 34);
        sViewsWithIds.put(R.id.imageView9, 35);
        sViewsWithIds.put(R.id.textView14, 36);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the view tree and fills an array of 37 slots, indices 0 to 36, which is
     * the largest index in sViewsWithIds plus one.
     */
    public ActivityVideoTestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast takes one slot from that array; for example, fullScreenLayout comes from slot 13
     * because sViewsWithIds maps R.id.fullScreenLayout to 13. The 0 passed as the local field
     * count matches onFieldChange ignoring every change.
     */
    private ActivityVideoTestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[23]
            , (com.fenvetro.commonmodule.view.RecyclePageCircleIndicator) bindings[12]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.ProgressBar) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[28]
            , (org.webrtc.SurfaceViewRenderer) bindings[14]
            , (org.webrtc.SurfaceViewRenderer) bindings[10]
            , (org.webrtc.SurfaceViewRenderer) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[24]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            );
        // The root LinearLayout is kept only here and has no public field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags mapBindings used to find the root and textView12, so those views no
        // longer carry binding markers.
        this.mboundView0.setTag(null);
        this.textView12.setTag(null);
        // Stores this binding on the root so a later lookup on the same view returns this
        // instance.
        setRootTag(root);
        // Sets the invalidate-all bit so the first bind pass writes textView12 even if
        // setConference is never called; in that case it shows a null code.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: pending bits are dropped, but bit 0x2 alone already makes
        // executeBindings rebind everything.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is, between a setter or invalidateAll and the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only ModuleConstants.MODULE_ID is recognised as a variable id; any other id returns false
     * and changes nothing. A value that is not an AppointMeeting makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (ModuleConstants.MODULE_ID == variableId) {
            setConference((com.fenvetro.commonmodule.bean.AppointMeeting) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Writes the field before taking the lock, then sets bit 0x1, notifies listeners of
     * ModuleConstants.MODULE_ID and schedules a rebind; the text does not change until
     * executeBindings runs.
     */
    @Override
    public void setConference(@Nullable com.fenvetro.commonmodule.bean.AppointMeeting Conference) {
        this.mConference = Conference;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ModuleConstants.MODULE_ID);
        super.requestRebind();
    }

    /**
     * Returns false for every field because there are no observable local fields, so no rebind is
     * ever triggered through this path.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes the flags inside the lock, so a setter that runs during binding sets a
     * fresh bit and causes another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String conferenceCfCode = null;
        com.fenvetro.commonmodule.bean.AppointMeeting conference = mConference;

        // The mask 0x3 covers both the conference bit and the invalidate-all bit; for example, 0x2
        // after construction and 0x1 after setConference both pass.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null conference leaves conferenceCfCode null, and setText then applies that
                // null to textView12.
                if (conference != null) {
                    // read Conference.cfCode
                    conferenceCfCode = conference.getCfCode();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // text, which avoids a redundant relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView12, conferenceCfCode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Conference
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
