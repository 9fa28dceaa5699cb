/*
 * Shows conference members in a RecyclerView list, one row per Contact, with avatar, name, host
 * and sponsor/self badges, and microphone and camera icons. The adapter owns the list and changes
 * it through addData, addDatas and updateAllData. These merge or replace entries but never notify
 * RecyclerView, so callers must call a notify method afterwards. Entries are matched by
 * Contact.equals, which compares contactId alone. Row clicks go to an optional
 * OnContactClickListener.
 */
package com.fenvetro.videomoudel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.httpmodule.view.GlideImageView;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class ConfMemberAdapter extends RecyclerView.Adapter<ConfMemberAdapter.ViewHolder> {
    /**
     * This is the live list: getData returns this same object, so edits made through it show after
     * the next notify.
     */
    private List<Contact> data = new ArrayList<>();
    private Context mContext;
    private ConfMemberAdapter.OnContactClickListener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conf_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Contact contact = data.get(position);

        holder.headPortraitView.setHeadPortrait(contact.headPortraitPath, false, contact.contactId, contact.headPortraitId);

        holder.nameView.setText(contact.name);
        // The host badge follows ConferenceState's host id through isConferenceHost, not the
        // contact's isHost field.
        if(contact.isConferenceHost()){
            holder.hostView.setVisibility(View.VISIBLE);
            holder.hostView.setText("主持人");
        }else {
            holder.hostView.setVisibility(View.GONE);
        }

        // Sponsor and self share one badge. Both together give the combined label, sponsor alone
        // gives its own label, self alone gives the self label, and neither hides the badge. The
        // combined case must be tested first, or the plain isSponsor branch would catch it.
        if(contact.isSponsor() && contact.isSelf()){
            holder.sponsorView.setVisibility(View.VISIBLE);
            holder.sponsorView.setText("发起人，我");
        }else if(contact.isSponsor()){
            holder.sponsorView.setVisibility(View.VISIBLE);
            holder.sponsorView.setText("发起人");
        }else {
            if(contact.isSelf()){
                holder.sponsorView.setVisibility(View.VISIBLE);
                holder.sponsorView.setText("我");
            }else {
                holder.sponsorView.setVisibility(View.GONE);
            }
        }

        if(contact.voiced){
            holder.voiceView.setImageResource(R.drawable.voice_ing);
        }else {
            holder.voiceView.setImageResource(R.drawable.voice_off);
        }
        if(contact.camera){
            holder.videoView.setImageResource(R.drawable.video_on);
        }else {
            holder.videoView.setImageResource(R.drawable.video_off);
        }

        // The click listener is attached only if a listener exists at bind time. Rows bound before
        // setListener get one only when they are bound again.
        if(listener != null){
            holder.itemView.setOnClickListener(v -> listener.onItemClickContact(contact));
        }
    }

    @Override
    public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }

    public List<Contact> getData(){
        return data;
    }

    /**
     * Works as an upsert by contactId: an existing entry is replaced and keeps its position, and a
     * new one is appended.
     */
    public void addData(Contact contact){
        if(data == null){
            data = new ArrayList<>();
        }
        int index = data.indexOf(contact);
        if(index > -1){
            data.set(index,contact);
        }else{
            data.add(contact);
        }
    }

    public void addDatas(List<Contact> contacts){
        if(data == null){
            data = new ArrayList<>();
        }

        // A null or empty input clears every member rather than leaving the list unchanged.
        if(contacts == null || contacts.isEmpty()){
            data.clear();
            return;
        }

        // Into an empty list the input is copied as is, so duplicate ids inside it are kept.
        // Otherwise each item is merged through addData; adding [A, B] to [A', C] gives [A, C, B],
        // with A replacing A' in slot 0.
        if(data.isEmpty()){
            data.addAll(contacts);
        }else{
            for (Contact c : contacts) {
                addData(c);
            }
        }
    }

    /**
     * Replaces the whole list with the given contacts; a null argument leaves it empty.
     */
    public void updateAllData(List<Contact> contacts){
        if(data == null){
            data = new ArrayList<>();
        }
        data.clear();
        if(contacts != null){
            data.addAll(contacts);
        }
    }

    /**
     * Takes effect for rows bound after this call.
     */
    public void setListener(OnContactClickListener listener){
        this.listener = listener;
    }

    /**
     * Holds the row's views, looked up once by id when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        GlideImageView headPortraitView;
        TextView nameView;
        TextView hostView;
        TextView sponsorView;
        TextView stateView;

        ImageView voiceView;
        ImageView videoView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headPortraitView = itemView.findViewById(R.id.imageView5);
            nameView = itemView.findViewById(R.id.textView3);
            hostView = itemView.findViewById(R.id.textView2);
            sponsorView = itemView.findViewById(R.id.textView38);
            stateView = itemView.findViewById(R.id.textView83);

            voiceView = itemView.findViewById(R.id.imageView2);
            videoView = itemView.findViewById(R.id.imageView3);
        }
    }

    public interface OnContactClickListener {
        /**
         * 成员列表item点击回调
         */
        void onItemClickContact(Contact contact);

    }
}
