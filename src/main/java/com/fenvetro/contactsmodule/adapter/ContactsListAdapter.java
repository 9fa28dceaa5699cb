/*
 * Binds each TContact row to one text view showing its user name. The caller picks the row layout
 * through the constructor.
 */
package com.fenvetro.contactsmodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.room.entity.TContact;

public class ContactsListAdapter  extends BaseQuickAdapter<TContact, BaseViewHolder> {

    public ContactsListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TContact item) {
        helper.setText(R.id.textView59,item.getUser_name());
    }
}
