/*
 * Lays out conference participants as pages of six video tiles, with one RecyclerView item per
 * page. Page p shows contacts p*6 to p*6+5 in the six ConferenceSurfaceView slots of its holder,
 * and slots past the end of the list are hidden. The list is changed in place by add, replace,
 * remove and per-contact flag updates. None of these notifies the adapter, so the caller has to
 * refresh it. Contacts are found by contactId, the only field Contact.equals compares.
 */
package com.fenvetro.videomoudel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.model.Contact;
import com.fenvetro.videomoudel.view.ConferenceSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class ConfTablePagerAdapter extends RecyclerView.Adapter<ConfTablePagerAdapter.PagerViewHolder> {
    private static final String TAG = "ConfTablePagerAdapter";

    /**
     * 用户数据
     */
    private List<Contact> data = new ArrayList<>();

    @NonNull
    @Override
    public PagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_view_adapter_conference,
                parent, false);

        return new PagerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PagerViewHolder holder, int position) {
        //一页6个人
        int begin = position * 6, end = begin + 6 , j = 0;
        // j walks the six holder slots while i walks contact indices. For page 1 with 7 contacts,
        // i runs 6..11: slot 0 shows contact 6, and slots 1-5 become INVISIBLE, which unlike GONE
        // keeps their grid space.
        for (int i = begin; i < end; i++, j++) {
            ConferenceSurfaceView surfaceView = holder.surfaceView.get(j);
            if(i < data.size()){
                surfaceView.setVisibility(View.VISIBLE);
                Contact contact = data.get(i);
                if(contact != null){
                    surfaceView.setName(contact.getDisplayName());
                    surfaceView.showHeadPortrait(contact.headPortraitPath, contact.contactId, contact.headPortraitId);
                    surfaceView.setHost(contact.isConferenceHost());
                    surfaceView.setCamera(contact.camera);
                    surfaceView.setVoiced(contact.voiced);
                    // A video track is handed to the tile only when camera is true; otherwise
                    // setTrack is not called for this bind.
                    if (contact.camera) {
                        surfaceView.setTrack(contact.videoTrack);
                    }
                }else {
                    surfaceView.setVisibility(View.INVISIBLE);
                }
            }else {
                surfaceView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = data == null ? 0 : data.size();
        // The page count is the ceiling of size / 6, never below one. Zero contacts give 1 empty
        // page, 6 give 1, and 7 give 2.
        return Math.max((size % 6 == 0) ? size / 6 : (size / 6) + 1, 1);
    }

    /**
     * Replaces the entry with the same contactId in place, or appends a new one.
     */
    public void addContact(Contact contact) {
        if (data == null) {
            data = new ArrayList<>();
        }
        int index = data.indexOf(contact);
        if (index > -1) {
            data.set(index, contact);
        } else {
            data.add(contact);
        }
    }

    /**
     * Replaces the list's contents with the given contacts; the list object itself is kept.
     */
    public void updateContact(List<Contact> contacts) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if(!data.isEmpty()){
            data.clear();
        }
        data.addAll(contacts);
    }

    /**
     * Matches by contactId, and List.remove(Object) drops only the first match for each given
     * contact.
     */
    public void removeContact(List<Contact> contacts) {
        if (data == null || data.isEmpty()) {
            return;
        }

        for (Contact contact : contacts) {
            data.remove(contact);
        }
    }

    /**
     * A blank Contact holding only the id works as a search key, because equals compares contactId
     * alone. The stored entry is changed in place, and nothing is redrawn until the caller
     * notifies.
     */
    public void updateContactVoice(long contactId, boolean voice) {
        Contact contact = new Contact();
        contact.contactId = contactId;
        int index = data.indexOf(contact);
        if (index > -1) {
            data.get(index).voiced = voice;
        }
    }

    public void updateContactCamera(long contactId, boolean camera) {
        Contact contact = new Contact();
        contact.contactId = contactId;
        int index = data.indexOf(contact);
        if (index > -1) {
            data.get(index).camera = camera;
        }
    }

    /**
     * Sets the stored isHost field only. The tile's host mark is drawn from isConferenceHost,
     * which reads ConferenceState.
     */
    public void updateContactHost(long contactId, boolean isHost) {
        Contact contact = new Contact();
        contact.contactId = contactId;
        int index = data.indexOf(contact);
        if (index > -1) {
            data.get(index).isHost = isHost;
        }
    }

    /**
     * The slot order is surface1, 3, 4, 6, 7, 9 for j = 0..5, so these layout ids decide where
     * each of a page's six contacts appears.
     */
    static class PagerViewHolder extends RecyclerView.ViewHolder {
        List<ConferenceSurfaceView> surfaceView = new ArrayList<>();

        public PagerViewHolder(@NonNull View itemView) {
            super(itemView);
            surfaceView.add(itemView.findViewById(R.id.surface1));
            surfaceView.add(itemView.findViewById(R.id.surface3));
            surfaceView.add(itemView.findViewById(R.id.surface4));
            surfaceView.add(itemView.findViewById(R.id.surface6));
            surfaceView.add(itemView.findViewById(R.id.surface7));
            surfaceView.add(itemView.findViewById(R.id.surface9));
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Contact> getData(){
        return data;
    }
}
