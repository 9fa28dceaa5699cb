/*
 * Sorts contacts by Chinese-locale collation of their sort strings, then inserts a header entry
 * wherever the sort index changes. Both methods edit the given list in place and return it;
 * addContactIndex expects the grouping that sort leaves.
 */
package com.fenvetro.contactsmodule.util;

import com.fenvetro.databasemodule.room.entity.TContact;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录工具类
 */

public class ContactsSort {
    private static final String TAG = "ContactsSort";

    public static List<TContact> sort(List<TContact> mData) {
        if (mData == null || mData.isEmpty()) {
            return mData;
        }
        final Comparator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(mData, new Comparator<TContact>() {
            @Override
            public int compare(TContact contact1, TContact contact2) {
                return collator.compare(contact1.getSortString2(), contact2.getSortString2());
            }
        });
        // 排序后位于 'A' 之前的 '#' 联系人移到列表末尾
        List<TContact> lastContact = new ArrayList<>();
        // Only entries before the first 'A' index are scanned; '#' entries among them move, in
        // their sorted order, to the end. If no entry has 'A', every entry is scanned.
        Iterator<TContact> iterator = mData.iterator();
        while (iterator.hasNext()) {
            TContact next = iterator.next();
            if (next.getSortIndex() == 'A') {
                break;
            }
            if (next.getSortIndex() == '#') {
                lastContact.add(next);
                iterator.remove();
            }
        }
        mData.addAll(lastContact);
        return mData;
    }

    public static List<TContact> addContactIndex(List<TContact> mData, byte contactViewType, byte indexViewType) {
        if (mData == null) {
            return mData;
        }
        char value = '0';
        for (int i = 0; i < mData.size(); i++) {
            char index = mData.get(i).getSortIndex();
            // An insert shifts the current contact to i + 1, where the next pass finds its index
            // equal to value and tags it with contactViewType; e.g. indexes A, A, B become header
            // A, A, A, header B, B.
            if (index != value) {
                mData.add(i, new TContact(String.valueOf(index), indexViewType));
                value = index;
            } else {
                mData.get(i).viewType = contactViewType;
            }
        }
        return mData;
    }
}
