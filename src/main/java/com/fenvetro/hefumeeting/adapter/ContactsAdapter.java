/*
 * RecyclerView adapter for the contacts list, where each TContact's viewType picks the row kind:
 * search box, index header, empty placeholder, group entry, friend-request entry or plain contact.
 * onCreateViewHolder maps that type to a layout, and onBindViewHolder fills whichever views the
 * layout has and wires clicks through onClickEvent to the ContactsListener. getItemViewType reads
 * the same field. setData copies the caller's list into the adapter's own list and does not notify
 * the RecyclerView, so callers must trigger the refresh themselves.
 */
package com.fenvetro.hefumeeting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.hefumeeting.R;
import com.fenvetro.hefumeeting.inter.viewinter.ContactsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表主界面适配器
 * */
@SuppressWarnings("all")
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {
    private static final String TAG = "ContactsAdapter";

    /**
     * Row-type codes kept in TContact.viewType: negative values are special rows and 0 is a normal
     * contact. Any other value is handled like a contact, both for the layout and for clicks.
     */
    public static final byte CONTACT_INDEX = -5;
    public static final byte CONTACT_EMPTY = -4;
    public static final byte CONTACT_GROUP = -3;
    public static final byte CONTACT_REQUEST = -2;
    public static final byte CONTACT_SEARCH = -1;
    public static final byte CONTACT_CONTACT = 0;

    private ContactsListener listener;
    private List<TContact> data;

    public ContactsAdapter(ContactsListener mListener) {
        this.listener = mListener;
    }

    public ContactsAdapter(List<TContact> mData,ContactsListener mListener) {
        this.listener = mListener;
        // With a null list, data stays null and getItemCount reports 0 until setData is called.
        if (mData != null) setData(mData);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int typeLayout;
        // Group, request and contact rows share item_contact; ViewHolder fields whose ids are
        // missing from the chosen layout stay null, which is why binding null-checks them.
        switch (viewType) {
            case CONTACT_CONTACT:
            case CONTACT_GROUP:
            case CONTACT_REQUEST:
                typeLayout =R.layout.item_contact;
                break;
            case CONTACT_INDEX:
                typeLayout =R.layout.item_contacts_indexes;
                break;
            case CONTACT_SEARCH:
                typeLayout =R.layout.item_contacts_search;
                break;
            case CONTACT_EMPTY:
                typeLayout =R.layout.item_empty;
                break;
            default:
                typeLayout =R.layout.item_contact;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(typeLayout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 越界过滤
        if (position >= this.data.size()) return;

        int viewType = this.data.get(position).viewType;

        TContact itemData = this.data.get(position);

        if (viewType == CONTACT_SEARCH){
            //搜索框事件
            onClickEvent(itemData.viewType, itemData, holder.searchView);
        }
        else if (viewType != CONTACT_INDEX){
            //点击事件
            onClickEvent(itemData.viewType, itemData, holder.itemView);

            //加载头像
            if (holder.headPortrait!=null&&holder.headPortrait.getContext()!=null) {
                // Head images depend on position, not type: above 2 the contact's own head path, 2
                // the group icon, 1 the request icon. This relies on rows 1 and 2 being the
                // request and group entries.
                if (position>2)
                    Glide.with(holder.headPortrait.getContext())
                            .load(itemData.getHeadPortraitPath()).
                            placeholder(R.drawable.base_image).
                            error(R.drawable.base_image).into(holder.headPortrait);
                else if (position == 2){
                    //群组聊天
                    Glide.with(holder.headPortrait.getContext())
                            .load(R.drawable.app_contacts_group).
                                    placeholder(R.drawable.base_image).
                                    error(R.drawable.base_image).into(holder.headPortrait);
                }
                else if (position == 1){
                    //好友申请
                    Glide.with(holder.headPortrait.getContext())
                            .load(R.drawable.app_contacts_request).
                                    placeholder(R.drawable.base_image).
                                    error(R.drawable.base_image).into(holder.headPortrait);
                }
            }

            //加载用户名 \ 申请消息
            if (holder.textView != null){
                holder.textView.setText(this.data.get(position).getContactName());
            }

            // The request row shows its remarks as a count badge. Visibility is set in both
            // branches because a recycled holder may still show an earlier count.
            if (viewType == CONTACT_REQUEST && holder.countView != null) {
                String count = this.data.get(position).getRemarks();
                if (!TextUtils.isEmpty(count)) {
                    holder.countView.setText(count);
                    holder.countView.setVisibility(View.VISIBLE);
                }else {
                    holder.countView.setVisibility(View.GONE);
                }
            }
        }else if (viewType == CONTACT_INDEX && holder.indexView != null){
            // Header text is set only when the header is not the last row.
            if ( position < this.data.size()-1){
                holder.indexView.setText(String.valueOf(this.data.get(position).getContactName()));
            }
        }

        //重新设置背景
        if (holder.textView!=null){
            // Rows that end the list or sit just above an index header get plain white; others get
            // the divider shape. Example: [search, request, group, index A, Alice, Bob, index B,
            // Carol] gives Alice the divider, Bob white (next is a header) and Carol white (last
            // row).
            boolean endOrTitle = ((this.data.size() == ( position + 1)) || ((position+1 < this.data.size()) && (this.data.get(position+1).viewType == CONTACT_INDEX)));
            if (endOrTitle){ //单独设置背景
                holder.textView.setBackgroundResource(R.color.app_color_white);
            }else holder.textView.setBackgroundResource(R.drawable.shape_view_line);
        }
    }

    /**
     * 回调监听事件
     * */
    void onClickEvent(int viewType, TContact contact,View mView){
        if (this.listener == null || mView == null) return;
        // A new listener is set on every bind, so a recycled view acts on the contact bound to it
        // now.
        mView.setOnClickListener(view -> {
            switch (viewType) {
                case CONTACT_EMPTY:
                case CONTACT_INDEX:
                    break;

                case CONTACT_GROUP:
                    listener.toGroupContacts();
                    break;
                case CONTACT_REQUEST:
                    // Clearing remarks on the model and hiding the badge at once keeps the old
                    // count from reappearing when the row is bound again.
                    contact.setRemarks("");
                    TextView countView = mView.findViewById(R.id.countView);
                    if (countView != null) countView.setVisibility(View.GONE);
                    listener.toRequestContacts();
                    break;
                case CONTACT_SEARCH:
                    listener.searchContacts();
                    break;
                case CONTACT_CONTACT:
                default:
                    listener.toContactDetail(contact);
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // data is non-null here because RecyclerView asks only for positions below getItemCount,
        // which is 0 while data is null.
        return data.get(position).viewType;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView headPortrait;
        TextView countView;
        TextView searchView;
        TextView indexView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.textView40);
            headPortrait = itemView.findViewById(R.id.imageView15);
            countView = itemView.findViewById(R.id.countView);
            searchView = itemView.findViewById(R.id.editTextTextPersonName);
            indexView = itemView.findViewById(R.id.textView41);
        }
    }

    public List<TContact> getData() {
        return data;
    }

    /**
     * The adapter keeps its own list and reuses it across calls, so later changes to mData are not
     * seen here, while the list from getData is the live one. mData must not be null, since addAll
     * needs a collection.
     */
    public void setData(List<TContact> mData) {
        if (data == null) data = new ArrayList<>();
        else if (!data.isEmpty()) data.clear();
        data.addAll(mData);
    }

    public ContactsListener getListener() {
        return listener;
    }

    public void setListener(ContactsListener listener) {
        this.listener = listener;
    }

}
