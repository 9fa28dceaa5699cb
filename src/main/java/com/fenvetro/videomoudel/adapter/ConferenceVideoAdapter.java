/*
 * Shows one ConferenceSurfaceView tile per conference participant in a RecyclerView. Each tile is
 * bound from the Contact's name, avatar, host state, camera and voice flags, and video track. Most
 * mutators post their work through the activity's runOnUiThread, so each list change and its
 * fine-grained notify call run together on the UI thread. The work runs at once when already on
 * that thread, and later otherwise. setData and getData touch the list directly. Contacts are
 * matched by contactId through Contact.equals.
 */
package com.fenvetro.videomoudel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.model.Contact;
import com.fenvetro.videomoudel.view.ConferenceSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class ConferenceVideoAdapter extends RecyclerView.Adapter<ConferenceVideoAdapter.VideoViewHolder> {
    private final String TAG = this.getClass().getSimpleName();

    private BaseActivity activity;

    private List<Contact> data = new ArrayList<>();

    public ConferenceVideoAdapter(BaseActivity activity){
        this.activity = activity;
    }

    /**
     * Adopts the caller's list itself, not a copy, on the calling thread and without notifying, so
     * later edits the caller makes to it show up here.
     */
    public void setData(List<Contact> list){
        data = list;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_recycleview_adapter_conference, parent, false);
        return new VideoViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        Contact contact = data.get(position);
        holder.surfaceView.setName(contact.getDisplayName());
        holder.surfaceView.showHeadPortrait(contact.headPortraitPath, contact.contactId, contact.headPortraitId);
        holder.surfaceView.setHost(contact.isConferenceHost());
        holder.surfaceView.setCamera(contact.camera);
        holder.surfaceView.setVoiced(contact.voiced);
        // The track is set only while camera is true.
        if (contact.camera) {
            holder.surfaceView.setTrack(contact.videoTrack);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces a contact with the same id in place and reports a change, or appends it and reports
     * an insertion at its new last position.
     */
    public void addContact(Contact contact) {
        activity.runOnUiThread(()->{
            if (data == null) {
                data = new ArrayList<>();
            }
            // The index is computed on the UI thread, so the notify call uses the position at the
            // time of the change.
            int index = data.indexOf(contact);
            if (index > -1) {
                data.set(index, contact);
                notifyItemChanged(index);
            } else {
                data.add(contact);
                notifyItemInserted(data.indexOf(contact));
            }
        });

    }

    public void updateContact(List<Contact> contacts) {
        // The list is copied before posting, so changes the caller makes to its list after this
        // call do not reach the adapter.
        List<Contact> copy = new ArrayList<>(contacts);
        activity.runOnUiThread(()->{
            if (data == null) {
                data = new ArrayList<>();
            }

            if(!data.isEmpty()){
                data.clear();
            }

            data.addAll(copy);
            notifyDataSetChanged();
        });
    }

    /**
     * Removes the first entry with this id and reports that single position, so later tiles shift
     * up by one.
     */
    public void removeContact(long contactId) {
        activity.runOnUiThread(()->{
            Contact contact = new Contact();
            contact.contactId = contactId;
            int index = data.indexOf(contact);
            if (index > -1) {
                data.remove(index);
                notifyItemRemoved(index);
            }
        });
    }

    /**
     * The search key is built at once, but the index is looked up inside the posted task, so it
     * matches the list as it is when the task runs.
     */
    public void updateContactVoice(long contactId, boolean voice) {
        Contact contact = new Contact();
        contact.contactId = contactId;
        activity.runOnUiThread(()->{
            int index = data.indexOf(contact);
            if (index > -1) {
                data.get(index).voiced = voice;
                notifyItemChanged(index);
            }
        });
    }

    public void updateContactCamera(long contactId, boolean camera) {
        Contact contact = new Contact();
        contact.contactId = contactId;
        activity.runOnUiThread(()->{
            int index = data.indexOf(contact);
            if (index > -1) {
                data.get(index).camera = camera;
                notifyItemChanged(index);
            }
        });
    }

    /**
     * Updates only the isHost field; the tile's host state is bound from isConferenceHost, which
     * reads ConferenceState.
     */
    public void updateContactHost(long contactId, boolean isHost) {
        Contact contact = new Contact();
        contact.contactId = contactId;
        activity.runOnUiThread(()->{
            int index = data.indexOf(contact);
            if (index > -1) {
                data.get(index).isHost = isHost;
                notifyItemChanged(index);
            }
        });
    }

    class VideoViewHolder extends RecyclerView.ViewHolder{
        ConferenceSurfaceView surfaceView;
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            surfaceView = itemView.findViewById(R.id.surface);
        }
    }

    /**
     * The list is emptied on the calling thread right away; only notifyDataSetChanged is posted to
     * the UI thread.
     */
    public void clear(){
        if(data != null && !data.isEmpty()){
            data.clear();
        }
        activity.runOnUiThread(()->{notifyDataSetChanged();});
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Contact> getData() {
        return data;
    }
}
