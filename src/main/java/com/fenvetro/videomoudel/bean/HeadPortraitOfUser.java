/*
 * Maps an avatar image id to the list of contact ids that use that image, so one image lookup
 * reaches every contact that shares it.
 */
package com.fenvetro.videomoudel.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadPortraitOfUser {

    public List<Long> contactIds;
    public Map<Long, List<Long>> imageOfContacts;

    public HeadPortraitOfUser() {
        if (imageOfContacts == null) {
            imageOfContacts = new HashMap<>();
        }
    }

    public void add(long imgId, long contactId) {
        if (imageOfContacts == null) {
            imageOfContacts = new HashMap<>();
        }
        // Appends to the existing list for imgId, making a new list if the stored value is null;
        // the same contactId can be added more than once.
        if (imageOfContacts.containsKey(imgId)) {
            List<Long> longs = imageOfContacts.get(imgId);
            if (longs == null) {
                longs = new ArrayList<>();
            }
            longs.add(contactId);
            imageOfContacts.put(imgId, longs);
        } else {
            List<Long> longs = new ArrayList<>();
            longs.add(contactId);
            imageOfContacts.put(imgId, longs);
        }
    }


    /**
     * An unknown key yields a new empty list that is not stored, so adding to it does not change
     * the map.
     */
    public List<Long> get(long key) {
        if (imageOfContacts.containsKey(key)) {
            return imageOfContacts.get(key);
        }
        return new ArrayList<>();
    }

    /**
     * Returns the removed list, or null when the key was not present.
     */
    public List<Long> remove(long key) {
        return imageOfContacts.remove(key);
    }
}
