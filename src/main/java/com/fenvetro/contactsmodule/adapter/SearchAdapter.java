/*
 * Renders a mixed search result list from SearchItem entries: section headers, contacts, groups,
 * group members found by name, message hits, "see more" rows and empty rows. Each entry's view
 * type picks both the layout and the binding branch, and the keyword from setKeyWord is
 * highlighted in names and snippets. In multiple-choice mode, contact, group and member rows
 * toggle SearchItem.isSelected and report through ContactActionListener.checkItem; otherwise taps
 * open a contact, group or chat. setData only stores the list, so the caller sets it before the
 * RecyclerView asks for items and notifies the adapter itself.
 */
package com.fenvetro.contactsmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.callback.ContactActionListener;
import com.fenvetro.contactsmodule.model.SearchItem;
import com.fenvetro.databasemodule.bean.GroupSearchBean;
import com.fenvetro.databasemodule.bean.MessageSearchGroupBean;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.httpmodule.view.GlideImageView;
import com.fenvetro.messagemodule.view.SearchTextView;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * View-type codes are negative bytes read back through SearchItem.getViewType. The same
     * constants select the layout in onCreateViewHolder and the branch in onBindViewHolder, so a
     * new type needs a case in both.
     */
    public static final byte ITEM_INDEX = -2;
    public static final byte ITEM_CHECKMORE = -3;
    public static final byte ITEM_CONTACT = -1;
    public static final byte ITEM_EMPTY = -4;
    public static final byte ITEM_GROUP = -5;
    public static final byte ITEM_MESSAGE = -6;
    public static final byte ITEM_GROUP_CONTACT = -7;
    public static final int ITEM_CHECKMORE_CONTACT = 1;
    public static final int ITEM_CHECKMORE_GROUP = 2;
    public static final int ITEM_CHECKMORE_MESSAGE = 3;
    private final String TAG = this.getClass().getSimpleName();

    /**
     * When true, contact, group and member rows show a check icon that toggles selection. When
     * false, those rows open on tap instead. Message rows open on tap either way.
     */
    private boolean isMultipleChoice = false;
    /**
     * Highlighted by SearchTextView.setKeyWord and used to decide whether a remark or a real name
     * is shown. The list itself is not filtered by it here.
     */
    private String keyWord = "";

    /**
     * Read by getItemCount and getItemViewType without a null check, so setData must run before
     * the adapter is attached.
     */
    private List<SearchItem> data;

    private Context mContext;

    private ContactActionListener listener;

    public void setListener(ContactActionListener listener) {
        this.listener = listener;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Only stores the reference; nothing is notified here. Click handlers bound earlier read
     * data.get(position) through this field, so replacing the list without rebinding makes them
     * act on whatever now sits at that index.
     */
    public void setData(List<SearchItem> data) {
        this.data = data;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        isMultipleChoice = multipleChoice;
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed, including positive ones, falls back to
        // contact_item_choice_contact. Four row kinds share item_search_chat, so their holders
        // find the same views.
        mContext = parent.getContext();
        int layoutId = R.layout.contact_item_choice_contact;
        switch (viewType) {
            case ITEM_GROUP:
            case ITEM_MESSAGE:
            case ITEM_CONTACT:
            case ITEM_GROUP_CONTACT:
                layoutId = (R.layout.item_search_chat);
                break;
            case ITEM_INDEX:
                layoutId = R.layout.item_search_index;
                break;
            case ITEM_CHECKMORE:
                layoutId = R.layout.item_search_checkmore;
                break;
            case ITEM_EMPTY:
                layoutId = R.layout.layout_empty;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchAdapter.ViewHolder holder, int position) {
        // Null entries bind nothing; getItemViewType has already given them the empty layout.
        SearchItem item = data.get(position);
        if (item == null) return;
        switch (item.viewType) {
            case ITEM_INDEX:
                if (holder.indexView != null) holder.indexView.setText(item.getText());
                break;
            case ITEM_CONTACT:
                if (item.getData() instanceof TContact) {
                    TContact contact = (TContact) item.getData();
                    if (holder.headPortraitView != null)
                        holder.headPortraitView.setHeadPortrait(contact.getHeadPortraitPath(), false, contact.getUser_id(), contact.getUser_img());
                    // tvContent is used inside this check without its own null test, relying on
                    // item_search_chat holding both text views.
                    if (holder.tvName != null) {
                        holder.tvContent.setVisibility(View.GONE);
                        // A non-empty remark replaces the real name. If the remark lacks the
                        // keyword, the real name is shown on the second line so the match stays
                        // visible. Example: remark "Boss", name "Li Wei" and keyword "Li" give the
                        // title "Boss" and a second line with "Li" highlighted.
                        if (contact.getRemarks() != null && !contact.getRemarks().equals("")) {
                            holder.tvName.setText(contact.getRemarks());
                            if (!contact.getRemarks().contains(keyWord)) {
                                holder.tvContent.setVisibility(View.VISIBLE);
                                holder.tvContent.setText("姓名: " + contact.getUser_name());
                                holder.tvContent.setKeyWord(keyWord, R.color.text_color1);
                            }
                        } else holder.tvName.setText(contact.getUser_name());
                        holder.tvName.setKeyWord(keyWord, R.color.text_color1);
                    }
                    if (isMultipleChoice) {
                        if (holder.ivCheck != null) {
                            holder.ivCheck.setVisibility(View.VISIBLE);
                            byte isSelected = data.get(position).isSelected;
                            // Cleared first because a recycled holder may carry a toggle handler
                            // from another row. The own-user row and rows with isSelected below 0
                            // keep no handler.
                            holder.ivCheck.setOnClickListener(null);
                            // The signed-in user's own contact always shows the disabled icon and
                            // cannot be picked.
                            if (contact.getUser_id() == UserAppParams.getUserInfo().getUserId()) {
                                holder.ivCheck.setImageResource(R.drawable.radio_uncheck);
                            } else {
                                if (isSelected>-1){
                                    if (isSelected==1) holder.ivCheck.setImageResource(R.drawable.radio);
                                    else holder.ivCheck.setImageResource(R.drawable.radio_off);
                                    // The handler captures the bind-time position and reads
                                    // data.get(position) again on each click. It flips 0 to 1 and
                                    // any other value to 0, then passes that SearchItem to
                                    // checkItem.
                                    holder.ivCheck.setOnClickListener(v -> {
                                        if (data.get(position).isSelected == 0) {
                                            holder.ivCheck.setImageResource(R.drawable.radio);
                                            data.get(position).isSelected = 1;
                                        } else {
                                            holder.ivCheck.setImageResource(R.drawable.radio_off);
                                            data.get(position).isSelected = 0;
                                        }
                                        if (listener != null) listener.checkItem(data.get(position));
                                    });
                                }else {
                                    holder.ivCheck.setImageResource(R.drawable.radio_uncheck);
                                }
                            }
                        }
                    } else {
                        LogUtil.logInfo(TAG, "not multiplesdasd");
                        // Single-choice rows open the contact on a tap anywhere in the row.
                        holder.itemView.setOnClickListener(v -> {
                            if (listener != null) listener.intoContact(contact.getUser_id());
                        });
                    }
                }
                break;
            case ITEM_CHECKMORE:
                // Example: item text "12" yields a label ending in "(12)". The click handler calls
                // the listener with no null check, so a listener must be set before such a row is
                // tapped.
                String str = "(" + item.getText() + ")";
                if (holder.tvName != null) holder.tvName.setText("查看更多 " + str);
                holder.itemView.setOnClickListener(v -> {
                    listener.checkMore(item.getCheckMore());
                });
                break;
            case ITEM_GROUP:
                TGroup group = null;
                GroupSearchBean childBean = null;
                // Group hits arrive either as a TGroup or as a GroupSearchBean. The bean is copied
                // into a new TGroup holding only id, name and image, so one code path binds both.
                // The bean itself is kept for the member line.
                if (item.getData() instanceof TGroup) {
                    group = (TGroup) item.getData();
                } else if (item.getData() instanceof GroupSearchBean) {
                    GroupSearchBean groupBean = (GroupSearchBean) item.getData();
                    group = new TGroup();
                    group.setGroup_id(groupBean.getGroup_id());
                    group.setGroup_name(groupBean.getGroup_name());
                    group.setGroup_img(groupBean.getGroup_img());
                    childBean = groupBean;
                }
                if (group != null) {
                    if (holder.headPortraitView != null)
                        holder.headPortraitView.setHeadPortrait("", true, group.getGroup_id(), group.getGroup_img());
                    if (holder.tvName != null) {
                        holder.tvName.setText(group.getGroup_name());
                        holder.tvName.setKeyWord(keyWord, R.color.text_color1);
                    }
                    if (holder.tvContent != null) {
                        // A nonzero user_id means the bean names a member, whose name is then
                        // shown and highlighted under the group name.
                        if (childBean != null && childBean.getUser_id() != 0) {
                            holder.tvContent.setVisibility(View.VISIBLE);
                            holder.tvContent.setText("包含 " + childBean.getUser_name());
                            holder.tvContent.setKeyWord(keyWord, R.color.text_color1);
                        } else holder.tvContent.setVisibility(View.GONE);
                    }
                    if (isMultipleChoice) {
                        // ivCheck is used here without a null check, relying on item_search_chat
                        // holding it. This branch reads and writes isSelected on the captured item
                        // itself rather than by position.
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        byte isSelected = item.isSelected;
                        holder.ivCheck.setOnClickListener(null);
                        if (isSelected>-1){
                            if (isSelected==1) holder.ivCheck.setImageResource(R.drawable.radio);
                            else holder.ivCheck.setImageResource(R.drawable.radio_off);
                            holder.ivCheck.setOnClickListener(v -> {
                                if (item.isSelected == 0) {
                                    holder.ivCheck.setImageResource(R.drawable.radio);
                                    item.isSelected = 1;
                                } else {
                                    holder.ivCheck.setImageResource(R.drawable.radio_off);
                                    item.isSelected = 0;
                                }
                                if (listener != null) listener.checkItem(item);
                            });
                        }else holder.ivCheck.setImageResource(R.drawable.radio_uncheck);

                    } else {
                        // Copied into a local because group is reassigned above and the lambda
                        // needs an effectively final variable.
                        TGroup finalGroup = group;
                        holder.itemView.setOnClickListener(v -> {
                            if (listener != null) listener.intoGroup(finalGroup.getGroup_id());
                        });
                    }
                }

                break;
            case ITEM_GROUP_CONTACT:
                // For member-in-group hits, the remark becomes the title only when it contains the
                // keyword; otherwise the user name is used. The second line always names the group
                // when tvContent exists.
                if (item.getData() instanceof GroupSearchBean) {
                    GroupSearchBean bean = (GroupSearchBean) item.getData();
                    if (holder.headPortraitView != null)
                        holder.headPortraitView.setHeadPortrait("", false, bean.getUser_id(), bean.getUser_img());
                    if (holder.tvName != null) {
                        holder.tvContent.setVisibility(View.GONE);
                        if (bean.getRemarks() != null && bean.getRemarks().contains(keyWord)) {
                            holder.tvName.setText(bean.getRemarks());
                        } else holder.tvName.setText(bean.getUser_name());
                        if (holder.tvContent != null) {
                            holder.tvContent.setVisibility(View.VISIBLE);
                            holder.tvContent.setText("包含: " + bean.getGroup_name());
                        }
                        holder.tvName.setKeyWord(keyWord, R.color.text_color1);
                    }
                    if (isMultipleChoice && holder.ivCheck != null) {
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        byte isSelected = data.get(position).isSelected;
                        holder.ivCheck.setOnClickListener(null);
                        // Same rule as contact rows: the signed-in user cannot be picked, and
                        // other rows toggle by position as above.
                        if (bean.getUser_id() == UserAppParams.getUserInfo().getUserId()) {
                            holder.ivCheck.setImageResource(R.drawable.radio_uncheck);
                        } else {
                            if (isSelected>-1){
                                if (isSelected==1) holder.ivCheck.setImageResource(R.drawable.radio);
                                else holder.ivCheck.setImageResource(R.drawable.radio_off);
                                holder.ivCheck.setOnClickListener(v -> {
                                    if (data.get(position).isSelected == 0) {
                                        holder.ivCheck.setImageResource(R.drawable.radio);
                                        data.get(position).isSelected = 1;
                                    } else {
                                        holder.ivCheck.setImageResource(R.drawable.radio_off);
                                        data.get(position).isSelected = 0;
                                    }
                                    if (listener != null) listener.checkItem(data.get(position));
                                });
                            }else holder.ivCheck.setImageResource(R.drawable.radio_uncheck);
                        }
                    }
                }
                break;
            case ITEM_MESSAGE:
                // A non-null exPandList means several matching messages in one conversation, shown
                // as a count; otherwise the single message text is shown. Example: 3 entries and
                // keyword "hi" give "3条与"hi"有关的聊天记录".
                if (item.getData() instanceof MessageSearchGroupBean) {
                    MessageSearchGroupBean parent = (MessageSearchGroupBean) item.getData();
                    // For a group conversation with a single hit, the row shows the bean's user
                    // portrait and remark or user name instead of the group's.
                    if (parent.isGroup) {
                        if (holder.tvContent != null) {
                            if (parent.exPandList != null) {
                                if (holder.headPortraitView != null)
                                    holder.headPortraitView.setHeadPortrait("", true, parent.getGroup_id(), parent.getGroup_img());
                                if (holder.tvName != null) {
                                    holder.tvName.setText(parent.getGroup_name());
                                }
                                holder.tvContent.setText(parent.exPandList.size() + "条与\"" + keyWord + "\"有关的聊天记录");
                            } else {
                                if (holder.headPortraitView != null)
                                    holder.headPortraitView.setHeadPortrait("", false, parent.getUser_id(), parent.getUser_img());
                                if (holder.tvName != null)
                                    holder.tvName.setText(!TextUtils.isEmpty(parent.getRemarks()) ? parent.getRemarks() : parent.getUser_name());
                                holder.tvContent.setText(parent.getText());
                            }
                            holder.tvContent.setKeyWord(keyWord, R.color.text_color1);
                        }
                    } else {
                        if (holder.headPortraitView != null)
                            holder.headPortraitView.setHeadPortrait("", false, parent.getUser_id(), parent.getUser_img());
                        if (holder.tvName != null)
                            holder.tvName.setText(!TextUtils.isEmpty(parent.getRemarks()) ? parent.getRemarks() : parent.getUser_name());
                        if (holder.tvContent != null) {
                            if (parent.exPandList != null) {
                                holder.tvContent.setText(parent.exPandList.size() + "条与\"" + keyWord + "\"有关的聊天记录");
                            } else holder.tvContent.setText(parent.getText());
                            holder.tvContent.setKeyWord(keyWord, R.color.text_color1);
                        }
                    }
                    // Message rows open on tap in both selection modes. With exPandList set, the
                    // expanded list opens titled by the group name, or for a one-to-one chat by
                    // the remark if non-empty, else the user name. Otherwise the chat opens at the
                    // message timestamp, keyed by group id or user id according to isGroup.
                    holder.itemView.setOnClickListener(v -> {
                        if (listener != null) {
                            if (parent.exPandList != null) {
                                String title = parent.isGroup ? parent.getGroup_name() :
                                        parent.getRemarks() != null && !parent.getRemarks().equals("") ? parent.getRemarks() : parent.getUser_name();
                                listener.intoExpandMsg(parent.exPandList, title);
                            } else {
                                listener.intoChat(parent.isGroup ? parent.getGroup_id()
                                        : parent.getUser_id(), parent.getTimestamp(), parent.isGroup);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Throws if setData was never called, because data starts null.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to -4, the ITEM_EMPTY code, so it gets layout_empty and
        // onBindViewHolder skips it.
        if (data.get(position) == null) return -4;
        return data.get(position).getViewType();
    }

    /**
     * Looks up every view any layout might use. findViewById yields null for ids missing from the
     * inflated layout, which is why most binding steps test the field first.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        GlideImageView headPortraitView;
        TextView indexView;

        SearchTextView tvName, tvContent;
        ImageView ivCheck;

        public ViewHolder(View view) {
            super(view);
            headPortraitView = view.findViewById(R.id.imageView13);
            indexView = view.findViewById(R.id.tv_index);
            tvName = view.findViewById(R.id.tv_text);
            tvContent = view.findViewById(R.id.tv_contect);
            ivCheck = view.findViewById(R.id.iv_check);

        }
    }
}
