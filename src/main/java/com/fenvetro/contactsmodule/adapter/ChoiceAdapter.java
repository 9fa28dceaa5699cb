/*
 * Drives a contact-picking list in which every row is a TContact whose viewType byte selects both
 * the layout and the binding logic, so a search box, index letters, navigation rows, a select-all
 * row and selectable contacts share one list. Selection state lives on each TContact's isSelected
 * field and is reported through ChoiceListener. The adapter swaps icons itself instead of
 * reloading rows. The 30-item limit only applies after setCheckNumber has turned isCheckMax on and
 * supplied the set that checkNumber counts.
 */
package com.fenvetro.contactsmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.view.SearchLayout;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.view.GlideImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ViewHolder> {

    /**
     * Row kinds are stored in TContact.viewType and returned unchanged by getItemViewType. Values
     * that onCreateViewHolder does not list, such as Choice_Contacts, Choice_ALLChecked or
     * Choice_Check_Group, fall to the contact layout.
     */
    public static final byte Choice_SEARCH = -1;
    public static final byte Choice_Group = -2;
    public static final byte Choice_Contacts = -3;
    public static final byte Choice_Index = -4;
    public static final byte Choice_Contact = -5;
    public static final byte Choice_IntoGroup = -6;
    public static final byte Choice_IntoContacts = -7;
    public static final byte Choice_ALLChecked = -8;
    public static final byte Choice_SingleContact = -9;
    public static final byte Choice_Check_Group = -10;


    /**
     * Set from the parent in onCreateViewHolder, so it exists only once a holder has been created;
     * bind code uses it for toasts and Glide.
     */
    private Context mContext;

    private List<TContact> mData;
    /**
     * Select-all state for the Choice_ALLChecked row; it is flipped on each tap of that row's icon
     * and read on rebind to pick the icon.
     */
    private boolean isAllChecked=false;
    /**
     * When true, checking another contact is refused once checkNumber reports the limit; it is set
     * only through setCheckNumber.
     */
    private boolean isCheckMax=false;
    private int checkedGroupsNumber=0;

    private final String TAG = getClass().getSimpleName()  ;
    private ChoiceListener listener;
    private LinkedHashSet<TContact>  checkedContacts;
    /**
     * Stores the limit-check inputs from the caller: the set of already checked contacts (the
     * reference itself, not a copy), the number of checked groups and whether the limit applies.
     */
    public void setCheckNumber(LinkedHashSet<TContact> checkedContacts,int checkedGroupNumber,boolean isCheckMax){
        this.checkedContacts=checkedContacts;
        this.checkedGroupsNumber=checkedGroupNumber;
        this.isCheckMax=isCheckMax;
    }

    /**
     * Returns true once the total, which starts at checkedGroupsNumber and walks checkedContacts,
     * reaches 30. For example, 10 groups plus 20 contacts give 30, and the next check is refused.
     */
    public boolean checkNumber(){
        int  total=checkedGroupsNumber;
        for (TContact contact:checkedContacts) {
            for (TContact item:mData) {
                if (item.getUser_id()==contact.getUser_id()&&item.isSelected==1){
                    continue;
                }
            }
            total++;
        }
        if (total>=30){
            return true;
        }
        return false;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because bind code needs a Context and no constructor takes one.
        mContext=parent.getContext();
        int layoutID = 0;
        // Choice_Contact shares its branch with default, so unknown types still inflate a contact
        // row. Choice_IntoGroup and Choice_IntoContacts share the navigation layout.
        switch (viewType) {
            case Choice_Contact:
            default:
                layoutID = R.layout.contact_item_choice_contact;
                break;
            case Choice_Group:
                layoutID = R.layout.contact_item_choice_group;
                break;
            case Choice_Index:
                layoutID = R.layout.contact_item_choice_index;
                break;
            case Choice_IntoGroup:
            case Choice_IntoContacts:
                layoutID = R.layout.contact_item_choice_intop;
                break;
            case Choice_SingleContact:
                layoutID= R.layout.contact_item_contact;
                break;
            case Choice_SEARCH:
                layoutID=R.layout.contact_item_search;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
         // The row kind is read from the item exactly as in getItemViewType, so the branch chosen
         // here matches the layout inflated for this holder.
         int  position_h=mData.get(position).viewType;
        switch (position_h){
            case Choice_Group:
                break;
            case Choice_Contacts:
                break;
            case Choice_ALLChecked:
                // Without a listener this row gets neither an icon state nor a click handler.
                if (holder.checkView!=null&&listener!=null){
                    if (isAllChecked){
                        holder.checkView.setImageResource(R.drawable.radio);
                    }else {
                        holder.checkView.setImageResource(R.drawable.radio_off);
                    }
                    holder.checkView.setOnClickListener(v -> {
                        if (isAllChecked){
                            holder.checkView.setImageResource(R.drawable.radio_off);
                        }else {
                            holder.checkView.setImageResource(R.drawable.radio);
                        }
                        // The listener gets the new state: a tap while isAllChecked is false sends
                        // 1 and then sets the flag true, and the next tap sends 0.
                        byte checked=1;
                        if (isAllChecked){
                            checked=0;
                        }
                        // The whole mData list is passed, including search, index and navigation
                        // rows, not only contacts.
                        listener.allChecked(mData,checked);
                        isAllChecked = !isAllChecked;
                    });
                }
                // The select-all row reuses the contact layout, so the avatar is hidden and the
                // name slot shows the select-all label.
                if (holder.headPortraitView!=null){
                    holder.headPortraitView.setVisibility(View.GONE);
                }
                if (holder.nameView!=null){
                    holder.nameView.setText("全选");
                }

                break;
            case Choice_SingleContact:
                if (holder.nameView!=null){
                    // Remarks take priority over the user name; a null or empty remark falls back
                    // to getUser_name.
                    String name="";
                    if (!TextUtils.isEmpty(mData.get(position).getRemarks())){
                        name=mData.get(position).getRemarks();
                    }else {
                        name=mData.get(position).getUser_name();
                    }
                    holder.nameView.setText(name);
                }
                if (holder.headPortraitView!=null){
                    holder.headPortraitView.setHeadPortrait(mData.get(position).getHeadPortraitPath(),false,mData.get(position).getUser_id(),mData.get(position).getUser_img());
                }
                // Single-contact rows have no check icon. Tapping the whole row reports the
                // contact with checked set to -1 instead of a selection state.
                holder.itemView.setOnClickListener(v->listener.checkContact(mData.get(position),(byte) -1));
                break;
            case Choice_Contact:
                if (holder.nameView!=null){
                    String name="";
                    if (!TextUtils.isEmpty(mData.get(position).getRemarks())){
                        name=mData.get(position).getRemarks();
                    }else {
                        name=mData.get(position).getUser_name();
                    }
                    holder.nameView.setText(name);
                }
                if (holder.headPortraitView!=null){
                    holder.headPortraitView.setHeadPortrait(mData.get(position).getHeadPortraitPath(),false,mData.get(position).getUser_id(),mData.get(position).getUser_img());
                }
                if (holder.checkView!=null){
                    // isSelected acts as a tri-state byte: 1 is checked, 0 is unchecked, and any
                    // negative value shows a disabled radio with no click handler.
                    byte checked=	mData.get(position).isSelected;
                    // The signed-in user's own row is always disabled. The return leaves
                    // onBindViewHolder at once, skipping the rest of this case.
                    if (mData.get(position).getUser_id()==UserAppParams.getUserInfo().getUserId()){
                        holder.checkView.setImageResource(R.drawable.radio_uncheck);
                        holder.checkView.setOnClickListener(null);
                        return;
                    }
                    if (checked>-1){
                        if (checked==1){
                            holder.checkView.setImageResource(R.drawable.radio);
                        }else {
                            holder.checkView.setImageResource(R.drawable.radio_off);
                        }
                        holder.checkView.setOnClickListener(v->{
                            // The state is reread at tap time because earlier taps on the same
                            // holder change isSelected without a rebind.
                            byte isChecked=	mData.get(position).isSelected;
                            if (isChecked==0){
                                // Only checking a contact is limited; unchecking always goes
                                // through. At the limit, the item and icon stay as they were and
                                // the listener is not called.
                                if (isCheckMax&&checkNumber()){
                                    ToastUtils.showToast(mContext,"最多只能选择30个聊天");
                                    return;
                                }
                                holder.checkView.setImageResource(R.drawable.radio);
                                mData.get(position).isSelected=1;
                            }else {
                                holder.checkView.setImageResource(R.drawable.radio_off);
                                mData.get(position).isSelected=0;
                            }
                            // The listener receives the state from before the tap: a contact going
                            // from 0 to 1 is reported with 0, and one going from 1 to 0 with 1.
                            if (listener!=null)
                                listener.checkContact(mData.get(position),isChecked);
                        });
                    }else {
                        holder.checkView.setImageResource(R.drawable.radio_uncheck);
                        holder.checkView.setOnClickListener(null);
                    }
                }
                break;
            case Choice_IntoContacts:
                // intoView exists only in the navigation layout. The icon comes from a drawable
                // resource loaded through Glide into intoImg.
                if (holder.intoView!=null){
                    Glide.with(mContext)
                            .load(R.drawable.ic_dashbord)
                            .into(holder.intoImg);
                    holder.intoView.setText("通讯录");
                    // Without a listener the row shows its label but does nothing when tapped.
                    if (listener!=null)
                        holder.intoView.setOnClickListener(v->listener.intoContacts());
                }
                break;
            case Choice_IntoGroup:
                if (holder.intoView!=null){
                    holder.intoView.setText("群组");
                    Glide.with(mContext)
                            .load(R.drawable.app_contacts_group)
                            .into(holder.intoImg);
                    if (listener!=null)
                    holder.intoView.setOnClickListener(v->listener.intoGroupContacts());

                }
                break;
            case Choice_Index:
                // Index rows use the TContact's contact name as their heading text.
                if (holder.indexView!=null){
                    holder.indexView.setText(mData.get(position).getContactName());
                }
                break;
            case Choice_SEARCH:
                // Focus is enabled on every bind. A search fires only on the keyboard's search
                // action, not on each keystroke.
                holder.searchLayout.searchEditText.setFocusable(true);
                holder.searchLayout.searchEditText.setFocusableInTouchMode(true);
                holder.searchLayout.searchEditText. setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId==EditorInfo.IME_ACTION_SEARCH){
                            EditText editText=holder.searchLayout.searchEditText;
                            // An empty query shows a toast and is not sent. A non-empty one goes
                            // to intoSearch exactly as typed, with no trimming.
                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                ToastUtils.showToast(mContext,"内容不能为空");
                                return false;
                            }
                            LogUtil.logInfo(TAG,"not null");
                            String str=holder. searchLayout.searchEditText.getText().toString();
                           listener.intoSearch(str);
                            return true;

                        }
                        return false;
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setmData is
        // called.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The byte is widened to int, so the negative Choice_ constants come through as -1 to -10
        // for both onCreateViewHolder and RecyclerView's recycling pools.
        byte  viewType=mData.get(position).viewType;
        return viewType ;
    }


    /**
     * Looks up every id any of the layouts may contain. Ids missing from the inflated layout leave
     * their field null, which is why binding checks most fields before use.
     */
    static class  ViewHolder extends RecyclerView.ViewHolder{
        GlideImageView headPortraitView, intoImg;
        TextView nameView, intoView ,indexView;
        ImageView checkView;
        SearchLayout searchLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            searchLayout =itemView.findViewById(R.id.sl_search);
            intoView=itemView.findViewById(R.id.textView40);
            indexView=itemView.findViewById(R.id.tv_index);
            checkView=itemView.findViewById(R.id.imageView12);
            headPortraitView=itemView.findViewById(R.id.imageView13);
            intoImg=itemView.findViewById(R.id.imageView15);
            nameView=itemView.findViewById(R.id.textView59);
        }
    }
    /**
     * checkContact gets the contact and its state from before the tap (or -1 for single-contact
     * rows). allChecked gets the whole list and the new select-all state.
     */
    public interface ChoiceListener{
        void checkContact(TContact contact,byte checked);
        void intoContacts();
        void intoGroupContacts();
        void intoSearch(String key);
        void allChecked(List<TContact> contactData,byte checked);
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents of the adapter's own list in place, keeping the same object that
     * getmData returns. It does not notify RecyclerView, so the caller must refresh the view.
     */
    public void setmData(List<TContact> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else if (!mData.isEmpty()) {
            mData.clear();
        }
        mData.addAll(data);
    }
    /**
     * Returns the live backing list, creating an empty one if needed; changes made through it show
     * up after the next refresh.
     */
    public List<TContact> getmData() {
        if (mData == null) {
            mData=new ArrayList<>();
        }
        return mData;
    }
}
