/*
 * Lays out video tiles two per row. The data list holds one entity per member, getItemCount
 * returns half its size rounded up, and convert maps row r to entities 2r and 2r+1. Each tile's
 * SurfaceViewRenderer is added as a sink of the member's WebRTC VideoTrack and keeps that track in
 * its view tag. Detaching removes the sinks, attaching re-runs the bind so they are added back,
 * and recycling removes the sinks, clears the tags and releases the renderers.
 */
package com.fenvetro.videomoudel.adapter;

import android.util.Log;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.httpmodule.model.ReceiveSocket;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.model.QuickMultipleEntity;
import com.fenvetro.videomoudel.webrtc.WebRtcUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * Extends the multi-type quick adapter but overrides getItemCount, so adapter positions count rows
 * rather than entities.
 */
public class VideoMultAdapter extends BaseMultiItemQuickAdapter<QuickMultipleEntity, BaseViewHolder> {
    /**
     * Cached reference to getData(), refreshed when a holder is created and at each bind.
     */
    private List<QuickMultipleEntity> entities;
    private int itemViewWidth;
    private Set<SurfaceViewRenderer> rendererSets = new LinkedHashSet<>();

    /**
     * VIDEO is the only item type registered, with layout item_recycle_surface2.
     */
    public VideoMultAdapter(List<QuickMultipleEntity> data) {
        super(data);
        this.addItemType(QuickMultipleEntity.VIDEO, R.layout.item_recycle_surface2);
    }


    // Each row shows two members: left is entities[row * 2], right is entities[row * 2 + 1]
    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuickMultipleEntity quickMultipleEntity) {
        Log.d("itemView", "----------------------------------------" + baseViewHolder.getAdapterPosition());
        // entities is the adapter's current data list, read at each bind; an empty list leaves the
        // row unbound.
        entities = getData();
        if (entities.size() == 0) {
            return;
        }
        // This is the row's layout position, not an entity index. With three members, row 1 binds
        // entity 2 on the left and finds no entity 3 for the right.
        int position = baseViewHolder.getLayoutPosition();
        if (position * 2 % 2 == 0 && position * 2 < entities.size()) {
            QuickMultipleEntity leftEntity = entities.get(position * 2);
            ReceiveSocket member = leftEntity.getReceiveSocket();
            //是否房间拥有者
            if (member.isHost()) {
                baseViewHolder.setGone(R.id.hostLayout, false);
            } else {
                baseViewHolder.setGone(R.id.hostLayout, true);
            }
            //麦克状态
            if (member.isMicro()) {
                baseViewHolder.setImageResource(R.id.imageView11, R.drawable.microphone_on);
            } else {
                baseViewHolder.setImageResource(R.id.imageView11, R.drawable.microphone_forbid);
            }
            //名字
            baseViewHolder.setText(R.id.textView40, member.getName() == null ? "" : member.getName());
            //是否开启摄像头
            if(baseViewHolder.getItemViewType() == QuickMultipleEntity.VIDEO ){
                SurfaceViewRenderer surface = baseViewHolder.findView(R.id.surfaceView);
                // A holder may be reused from another row, so the track stored on an earlier bind
                // is unhooked before the renderer is released and re-initialised on the shared EGL
                // context.
                VideoTrack track = (VideoTrack) surface.getTag();
                if ( track!= null) {
                    track.removeSink(surface);
                }
                surface.release();
                surface.init(WebRtcUtil.eglBaseContext, null);

                // The track goes into the tag so a later bind, detach or recycle can remove this
                // sink. Without a camera track, the placeholder text shows getPetName() instead.
                if (member.isCamera()&&leftEntity.getVideoTrack()!=null) {
                    surface.setTag(leftEntity.getVideoTrack());
                    baseViewHolder.setGone(R.id.textView43, true);
                    leftEntity.getVideoTrack().addSink(surface);
                } else {
                    baseViewHolder.setGone(R.id.textView43, false);
                    baseViewHolder.setText(R.id.textView43, member.getPetName());

                }
            }

        }
        // Same steps for the right tile, using the views whose ids end in 2.
        if ((position * 2) + 1 < entities.size() && ((position * 2) + 1) % 2 != 0) {
            baseViewHolder.setVisible(R.id.relativeLayout2,true);
            QuickMultipleEntity rightEntity = entities.get((position * 2) + 1);
            ReceiveSocket member = rightEntity.getReceiveSocket();
            if(member.isHost()){
                baseViewHolder.setGone(R.id.hostLayout2,false);
            }else{
                baseViewHolder.setGone(R.id.hostLayout2,true);
            }
            if (member.isMicro()) {
                baseViewHolder.setImageResource(R.id.imageView112, R.drawable.microphone_on);
            } else {
                baseViewHolder.setImageResource(R.id.imageView112, R.drawable.microphone_forbid);
            }
            baseViewHolder.setText(R.id.textView402, member.getName() == null ? "" : member.getName());
            if(baseViewHolder.getItemViewType() == QuickMultipleEntity.VIDEO ){
                SurfaceViewRenderer surface = baseViewHolder.findView(R.id.surfaceView2);
                VideoTrack track = (VideoTrack) surface.getTag();
                if ( track!= null) {
                    track.removeSink(surface);
                }
                surface.release();
                surface.init(WebRtcUtil.eglBaseContext, null);

                if (member.isCamera() &&rightEntity.getVideoTrack()!=null) {
                    surface.setTag(rightEntity.getVideoTrack());
                    baseViewHolder.setGone(R.id.textView432, true);
                    rightEntity.getVideoTrack().addSink(surface);
                } else {
                    baseViewHolder.setGone(R.id.textView432, false);
                    baseViewHolder.setText(R.id.textView432, member.getPetName());
                }
            }
        }else{
            // An odd member count leaves the last row with no right entity, so its right half is
            // hidden. For example, five members give row 2 only entity 4.
            baseViewHolder.setVisible(R.id.relativeLayout2,false);
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("adapter itemView", "onCreateViewHolder");
        entities = getData();
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Log.d("adapter itemView", "onCreateDefViewHolder");
        return super.onCreateDefViewHolder(parent, viewType);
    }

    // One row per two members, rounded up
    @Override
    public int getItemCount() {
        int count = getData().size();
        // Five members give 5 / 2 + 1 = 3 rows, and zero members give 0 rows.
        if (count % 2 == 0) {
            return count / 2;
        } else {
            return (count / 2) + 1;
        }

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);
        Log.d("adapter itemView", position + "可见二 bindView");

    }

    @Override
    public QuickMultipleEntity getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Clearing the tag after removing the sink means the next bind finds no old track to unhook.
     * Both renderers are released before the holder goes back to the pool.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        Log.d("adapter itemView", holder.getLayoutPosition() + "销毁");
        for (int id : new int[]{R.id.surfaceView, R.id.surfaceView2}) {
            SurfaceViewRenderer surface = holder.findView(id);
            VideoTrack track = (VideoTrack) surface.getTag();
            if (track != null) {
                track.removeSink(surface);
            }
            surface.setTag(null);
            surface.release();
        }
        super.onViewRecycled(holder);
    }

    /**
     * Only the sinks are removed here. Tags and renderers are kept, so the bind that runs on
     * reattach can find and unhook the same tracks before adding them again.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        SurfaceViewRenderer surfLeft = holder.findView(R.id.surfaceView);
        VideoTrack leftTrack = (VideoTrack)surfLeft.getTag();
        if(leftTrack!=null){
            leftTrack.removeSink(surfLeft);
        }
        SurfaceViewRenderer surfRight = holder.findView(R.id.surfaceView2);
        VideoTrack rightTrack = (VideoTrack)surfRight.getTag();
        if(rightTrack!=null){
            rightTrack.removeSink(surfRight);
        }
        Log.d("adapter itemView", holder.getLayoutPosition() + "不可 detached");
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {


        super.onViewAttachedToWindow(holder);


        // Rebinding here re-adds the sinks removed on detach, because RecyclerView can reattach a
        // cached holder without calling onBindViewHolder.
        this.onBindViewHolder(holder, holder.getLayoutPosition());
        Log.d("adapter itemView", holder.getLayoutPosition() + "可见一 attached");
    }

    public void setItemViewWidth(int width) {
        this.itemViewWidth = width;
    }

}
