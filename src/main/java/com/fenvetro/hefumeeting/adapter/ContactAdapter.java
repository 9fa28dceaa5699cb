/*
 * Shows the contact list in a RecyclerView, where each TContact carries its own viewType that
 * picks the row layout: search box, index header, friend-request or group entry, contact, or empty
 * row. ListAdapter diffs submitted lists with the supplied ItemCallback, and setData and getData
 * forward to submitList and getCurrentList. Binding fills each row from its item and wires taps to
 * the ContactActionListener, through which the host screen opens search, requests, groups or a
 * contact's detail. A row's divider depends on whether the next row is an index header.
 */
package com.fenvetro.hefumeeting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvetro.contactsmodule.view.SearchLayout;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.hefumeeting.R;
import com.fenvetro.hefumeeting.contacts.action.ContactActionListener;
import com.fenvetro.httpmodule.view.GlideImageView;

import java.util.List;

public class ContactAdapter extends ListAdapter<TContact, ContactAdapter.ViewHolder> {

    /**
     * View-type codes read from TContact.viewType; any value not matched in onCreateViewHolder,
     * CONTACT_EMPTY included, gets the empty layout.
     */
    public final static byte CONTACT_EMPTY = -4;
    public final static byte CONTACT_INDEX = -5;

    public static final byte CONTACT_SEARCH = -1;
    public static final byte CONTACT_REQUEST = -2;
    public static final byte CONTACT_GROUP = -3;
    public static final byte CONTACT_CONTACT = 0;
    /**
     * May be null, in which case onClickEvent attaches no row click handler.
     */
    public ContactActionListener listener;
    private static final String TAG = "ContactAdapter";

    public ContactAdapter(@NonNull DiffUtil.ItemCallback<TContact> diffCallback, ContactActionListener listener) {
        super(diffCallback);
        this.listener = listener;
    }

    /**
     * The type comes from the item itself rather than from its position, so rows of each kind can
     * appear anywhere in the submitted list.
     */
    @Override
    public int getItemViewType(int position) {
        TContact item = getCurrentList().get(position);
        return item.viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resourceId;
        switch (viewType) {
            case CONTACT_INDEX:
                resourceId = R.layout.item_contacts_indexes;
                break;
            case CONTACT_CONTACT:
                resourceId = R.layout.item_contact;
                break;
            // Group and request rows share the contact layout; they differ only in icon, badge and
            // click action.
            case CONTACT_GROUP:
            case CONTACT_REQUEST:
                resourceId = R.layout.item_contact;
                break;
            case CONTACT_SEARCH:
                resourceId = R.layout.contact_item_search;
                break;
            default:
                resourceId = R.layout.item_empty;
                break;
        }
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds one row by its view type; fields of the holder are null when the row layout lacks
     * those views, so each is checked before use.
     */
    public void BindViewHolder(ContactAdapter.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        TContact item = getItem(position);
        if (viewType == CONTACT_SEARCH) {
            // Tapping the search field starts a search with an empty name through the listener.
            holder.searchLayout.searchEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.searchContacts("");
                }
            });
        } else if (viewType == CONTACT_INDEX) {//分组检索
            {
                if (holder.indexView != null) {
                    // Index rows show the item's contact name as their header text.
                    holder.indexView.setText(String.valueOf(item.getContactName()));
                }
            }
        } else {
            // Click wiring is redone on every bind, replacing any handler left on a recycled row
            // view.
            onClickEvent(item.viewType, item, holder.itemView);

            if (holder.headPortrait != null && holder.headPortrait.getContext() != null) {
                // Rows after position 2 load the contact's own avatar; positions 1 and 2 get the
                // fixed request and group icons, and position 0 gets neither, e.g. index 3 is the
                // first row whose image comes from the item.
                if (position > 2) {
                    holder.headPortrait.setHeadPortrait(item.getHeadPortraitPath(), false, item.getUser_id(), item.getUser_img());
                } else {
                    // 第 1、2 项为好友申请与群组入口，使用固定图标
                    if (position == 2) {
                        Glide.with(holder.headPortrait.getContext()).load(R.drawable.app_contacts_group).placeholder(R.drawable.base_image).error(R.drawable.base_image).into(holder.headPortrait);
                    } else if (position == 1) {
                        Glide.with(holder.headPortrait.getContext()).load(R.drawable.app_contacts_request).placeholder(R.drawable.base_image).error(R.drawable.base_image).into(holder.headPortrait);
                    }
                }
            }
            if (holder.textView != null) {
                holder.textView.setText(item.getContactName());
            }

            // Only request rows use the badge: it shows the remarks when they are non-empty and is
            // hidden otherwise, so a recycled row does not keep an old value.
            if (viewType == CONTACT_REQUEST && holder.countView != null) {
                String remarks = item.getRemarks();
                if (!TextUtils.isEmpty(remarks)) {
                    holder.countView.setText(remarks);
                    holder.countView.setVisibility(View.VISIBLE);
                } else {
                    holder.countView.setVisibility(View.GONE);
                }
            }
        }

        if (holder.textView != null) {
            // A white background, without the divider line, goes to the last row and to any row
            // directly followed by an index header; e.g. with 10 rows, row 9 is white, as is row 4
            // if row 5 is CONTACT_INDEX. The size check keeps getItemViewType from reading past
            // the end.
            if (getItemCount() - 1 == position || (position + 1 < getData().size() && getItemViewType(position + 1) == CONTACT_INDEX)) {
                holder.textView.setBackgroundResource(R.color.app_color_white);
            } else {
                holder.textView.setBackgroundResource(R.drawable.shape_view_line);
            }
        }
    }


    /**
     * 获取数据集合点击事件
     */

    void onClickEvent(int type, TContact contact, View view) {
        // The type is captured when the handler is set, so a tap acts on the row's type at bind
        // time.
        if (listener != null && view != null) {
            view.setOnClickListener((v) -> {
                switch (type) {
                    case CONTACT_GROUP:////跳转到群组联系人列表
                        listener.toGroupContacts();
                        break;
                    case CONTACT_REQUEST://收到所有好友申请
                        // Clearing the remarks and hiding the badge before navigating means a
                        // later bind of this row also keeps the badge hidden.
                        contact.setRemarks("");
                        TextView countView = view.findViewById(R.id.countView);
                        if (countView != null) {
                            countView.setVisibility(View.GONE);
                        }
                        listener.toRequestContacts();
                        break;
                    // Search, empty and index rows ignore a tap on the row itself; search reacts
                    // to its text field instead.
                    case CONTACT_SEARCH:
                    case CONTACT_EMPTY:
                    case CONTACT_INDEX:
                        break;
                    // Every other type, CONTACT_CONTACT included, opens the tapped contact's
                    // detail.
                    default:
                        listener.toContactDetail(contact);
                        break;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ContactAdapter.ViewHolder holder, int position) {
        BindViewHolder(holder, position);
    }

    public List<TContact> getData() {
        return getCurrentList();
    }

    public void setData(List<TContact> contacts) {
        submitList(contacts);
    }

    /**
     * Looks up every view any row layout might have; an id missing from the inflated layout leaves
     * its field null, which BindViewHolder checks for.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView indexView;
        TextView countView;
        GlideImageView headPortrait;
        SearchLayout searchLayout;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textView40);
            headPortrait = view.findViewById(R.id.imageView15);
            countView = view.findViewById(R.id.countView);
            indexView = view.findViewById(R.id.textView41);
            searchLayout = view.findViewById(R.id.sl_search);
        }
    }
}
