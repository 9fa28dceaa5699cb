package com.fenvetro.contactsmodule.group;

import com.fenvetro.databasemodule.room.entity.TContact;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ContactSorter {


    public static List<TContact> sortContacts(List<TContact> contacts) {
        if (null==contacts||contacts.isEmpty())
            return contacts;

        // 按中文地区规则（拼音）排序
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(contacts, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                TContact contact1 = (TContact) o1;
                TContact contact2 = (TContact) o2;
                return compareSortStrings(contact1, contact2);
            }

            /**
             * 比较字串顺序
             */
            public int compareSortStrings(TContact contact1, TContact contact2) {
                String str1 = contact1.getSortString2();
                String str2 = contact2.getSortString2();

                return collator.compare(str1, str2);
            }
        });

        // Entries indexed '#' that the collator placed before the first 'A' entry are pulled out
        // and appended at the end. The scan stops at the first 'A', so any '#' entry after it
        // stays where it is.
        List<TContact> hashContacts = new ArrayList<TContact>();
        Iterator<TContact> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            TContact contact = iterator.next();
            if (contact.getSortIndex2() == 'A')
             break;
            if (contact.getSortIndex2() == '#') // 索引为 # 的移除，放到列表结尾
            {
                hashContacts.add(contact);
                iterator.remove();
            }

        }
        contacts.addAll(hashContacts);
    return contacts;

    }


    public static List<TContact> addSectionHeaders(List<TContact> contacts, byte parentViewType,byte childViewType) {
        if (null == contacts) {
            return contacts;
        }
        char before = '0';
        for (int i = 0; i < contacts.size(); i++) {
            TContact contact = contacts.get(i);
            char sort = contact.getSortIndex2();
            // Example: A1, A2, B1 becomes hA, A1, A2, hB, B1. After a header is inserted at i, the
            // next pass reaches the same contact, whose index now equals before, so it is marked
            // with parentViewType while headers carry childViewType.
            if (sort != before) {
                TContact sectionHeader = new TContact(String.valueOf(sort),childViewType);
                before = sort;
                contacts.add(i, sectionHeader);
            } else {
                contacts.get(i).viewType=parentViewType;
            }
        }

        return contacts;
    }



}
