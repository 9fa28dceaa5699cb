/*
 * Builds the contacts list for the dashboard. ContactsModel reports results through the
 * ContactQueryListener methods. updateContacts sorts the contacts, moves '#' entries to the end,
 * prepends three header rows, inserts one label row per initial, and records each label's adapter
 * position in contactsIndex before pushing the list to the ContactUpdateListener. mListener is
 * used without a null check, so setListener must run before any request or query. mRequestCount is
 * cached so every rebuilt header keeps its badge.
 */
package com.fenvetro.hefumeeting.ui.dashboard;

import androidx.lifecycle.ViewModel;

import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.hefumeeting.contacts.query.ContactQueryListener;
import com.fenvetro.hefumeeting.contacts.update.ContactUpdateListener;
import com.fenvetro.hefumeeting.model.ContactsModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DashboardViewModel extends ViewModel implements ContactQueryListener {
    //key:字母
    Map<String, Integer> contactsIndex = new HashMap<>();

    private int mRequestCount;
    private ContactUpdateListener mListener;

    ContactsModel model = new ContactsModel(this);

    public DashboardViewModel() {

    }

    @Override
    public void requestTContactsError() {
        mListener.updateContactsError();
    }

    @Override
    public void requestRequestCount(int requestCount) {
        // Example: a count of 3 followed by 3 again sends nothing. A count of 3 followed by 0
        // stores 0 without calling the listener, so the old badge stays until the list is rebuilt.
        if (requestCount != mRequestCount) {
            mRequestCount = requestCount;
            if (mRequestCount > 0) {
                mListener.updateRequestCountView(String.valueOf(mRequestCount));
            }
        }
    }


    @Override
    public void queryTContactsSuccess(List<TContact> tContacts) {
        updateContacts(tContacts);
    }

    @Override
    public void queryTContactsFail(String message) {
        mListener.updateContactsFail(message);
        // On failure the view still receives the three header rows, with no contacts.
        mListener.updateContactsView(getHeadList());
    }

    /**
     * 生成搜索、好友申请、群组三个header view
     */
    public List<TContact> getHeadList() {
        List<TContact> tContacts = new ArrayList<>();
        // The header viewTypes are -1, -2 and -3, and label rows use -5. The fragment identifies
        // rows by these values.
        tContacts.add(0, new TContact("", (byte) -1));
        tContacts.add(1, new TContact("好友申请", (byte) -2));
        // A rebuilt list keeps the request count already shown.
        if (mRequestCount > 0) {
            tContacts.get(1).setRemarks(String.valueOf(mRequestCount));
        }
        tContacts.add(2, new TContact("群组", (byte) -3));
        return tContacts;
    }

    /**
     * 通讯录联系人更新
     *
     * @param contacts
     */
    synchronized void updateContacts(List<TContact> contacts) {
        List<TContact> headList = getHeadList();
        // A null or empty list returns without calling the listener, so the view keeps its
        // previous list.
        if (contacts == null || contacts.size() <= 0) {
            return;
        }
        //中文与字母排序
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(contacts, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                TContact entity1 = (TContact) o1;
                TContact entity2 = (TContact) o2;
                return compareSortStrings(entity1, entity2);
            }

            public int compareSortStrings(TContact s1, TContact s2) {
                //通讯录获取的SortString2
                return collator.compare(s1.getSortString2(), s2.getSortString2());

            }
        });

        //移除以#开头的字符串，添加到最后面
        //##,#$,#2,#V,#1,
        List<TContact> hashContacts = new ArrayList<>();
        Iterator<TContact> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            TContact next = iterator.next();
            // The scan stops at the first 'A' entry, so only '#' entries sorted ahead of it are
            // moved to the end.
            if (next.getSortIndex2() == 'A') break;
            if (next.getSortIndex2() == '#') {
                hashContacts.add(next);
                iterator.remove();
            }
        }
        contacts.addAll(hashContacts);

        //添加标签
        contactsIndex.clear();
        // Starting at '0' gives the first contact a label row unless its own initial is '0'.
        char lastLabel = '0';
        int dataAndLabelSize = headList.size();
        for (int i = 0; i < contacts.size(); i++) {
            //通讯录获取的SortString2
            char pinyin = contacts.get(i).getSortIndex2();
            if (pinyin != lastLabel) {
                //添加标签
                headList.add(new TContact(String.valueOf(pinyin), (byte) -5));
                // The stored value is i plus the three header rows and the earlier label rows. For
                // example, the first contact (i=0) stores 3.
                contactsIndex.put(String.valueOf(pinyin), i + dataAndLabelSize);
                // Example: initials A, A, B give label A stored at 3, contacts at 4 and 5, and
                // label B stored at 2 + 4 = 6.
                dataAndLabelSize++;
                lastLabel = pinyin;
            }
            headList.add(contacts.get(i));
        }

        mListener.updateContactsView(headList);
    }


    public void request() {
        model.loadContacts();
    }

    public void getRequestCount() {
        model.loadRequestCount();
    }

    public void query() {
        model.loadLocalContacts();
    }


    public void setListener(ContactUpdateListener listener) {
        mListener = listener;
    }

    public ContactsModel getModel() {
        return model;
    }
}
