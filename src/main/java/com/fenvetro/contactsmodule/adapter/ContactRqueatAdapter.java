/*
 * Lists contact requests in sections: head rows title the block of requests after them, and body
 * rows show one request with a status button. An empty or null list still shows a single
 * placeholder row. A tap on a body row's button sends the request and its invitation state to
 * RequestListener, where 0 means pending, 1 added and any other value declined. getHeadPortrait
 * downloads a missing avatar through TaskExecutor and posts the Glide load back through handler.
 */
package com.fenvetro.contactsmodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvetro.commonmodule.bean.ContactRequest;
import com.fenvetro.databasemodule.fileutils.FileManage;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.download.DownloadCallback;
import com.fenvetro.httpmodule.download.ImageDownloader;
import com.fenvetro.httpmodule.download.TaskExecutor;
import com.fenvetro.httpmodule.view.GlideImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContactRqueatAdapter extends RecyclerView.Adapter<ContactRqueatAdapter.ViewHolder> {

    private List<ContactRequest> dataList;

    private static final String TAG = "ContactRqueatAdapter";

    /**
     * REQUEST_HEAD and REQUEST_BODY come from ContactRequest.getViewType. REQUEST_EMPTY is
     * returned by getItemViewType only when there is no data.
     */
    public static final int REQUEST_EMPTY = -1;
    public static final int REQUEST_HEAD = 1;
    public static final int REQUEST_BODY = 0;

    /**
     * Created without a Looper argument, so it posts to the thread that constructed the adapter;
     * getHeadPortrait uses it to leave the download thread.
     */
    Handler handler = new Handler();

    private Activity mActivity;

    /**
     * Keeps the caller's list object itself, so setDataList later clears and refills that same
     * list.
     */
    public ContactRqueatAdapter(List<ContactRequest> dataList, RequestListener listener) {

        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than head or body, including REQUEST_EMPTY, gets the empty-record layout.
        int layoutID = viewType == REQUEST_HEAD ? R.layout.item_request_head : viewType == REQUEST_BODY ? R.layout.item_contact_request : R.layout.view_record_empty;
        View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The placeholder row counted by getItemCount has nothing to bind.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        int viewType = dataList.get(position).getViewType();

        // The divider is hidden under the last row and under any row, other than the first, whose
        // next row is a head. For head, body, body, head, body it is hidden at positions 2 and 4.
        if (position + 1 == dataList.size() || position != 0 && dataList.get(position + 1).getViewType() == REQUEST_HEAD) {
            if (holder.lineView != null) {
                holder.lineView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (holder.lineView != null) {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }

        if (viewType == REQUEST_HEAD) {
            // A head takes its title from the request just after it: state 0 shows the unprocessed
            // label and anything else the processed label. A head in the last position is left
            // unchanged.
            if (holder.headView != null && (position + 1) < dataList.size()) {
                if (dataList.get(position + 1).getInvitation_state() == 0) {
                    holder.headView.setText("未处理");
                } else {
                    holder.headView.setText("已处理");
                }
            }
        } else {

            ContactRequest request = dataList.get(position);
            if (holder.headPortraitView != null) {
                holder.headPortraitView.setHeadPortrait(request.headPortraitPath, false, request.getUser_id(), request.getUser_img());
            }

            if (holder.nameView != null) {
                holder.nameView.setText(request.getUser_name());
            }

            if (holder.handleView != null) {

                // State 0 gets the blue view button on the unchecked shape. State 1 and any other
                // value get grey added or declined labels.
                int state = request.getInvitation_state();
                if (state == 0) {
                    holder.handleView.setText("查看");
                    holder.handleView.setTextColor(Color.parseColor("#304EEC"));
                    holder.handleView.setBackgroundResource(R.drawable.contact_shape_rect_uncheck);
                } else {
                    if (state == 1) {
                        holder.handleView.setText("已添加");
                    } else {
                        holder.handleView.setText("已拒绝");
                    }
                    holder.handleView.setTextColor(Color.parseColor("#9EAAC4"));
                    holder.handleView.setBackgroundResource(R.drawable.contact_shape_rect_phone);
                }
                holder.handleView.setOnClickListener(v -> {
                    // The position is read at click time so a moved row reports its current item.
                    // NO_POSITION means the row was removed, and the tap is dropped.
                    int current = holder.getAdapterPosition();
                    if (listener != null && current != RecyclerView.NO_POSITION) {
                        // Sends the state of the item currently at this row.
                        ContactRequest item = dataList.get(current);
                        listener.handleRequest(item, item.getInvitation_state());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder row is shown.
        return dataList == null || dataList.isEmpty() ? 1 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList != null && !dataList.isEmpty()) {
            int size = dataList.size();
            if (size > 0) {
                return dataList.get(position).getViewType();
            }
        }
        return REQUEST_EMPTY;
    }

    public List<ContactRequest> getDataList() {
        return dataList;
    }

    /**
     * Clears and refills the existing list in place, creating it only if null; a null argument
     * just empties it. RecyclerView is not notified.
     */
    public void setDataList(List<ContactRequest> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        } else if (!this.dataList.isEmpty()) {
            this.dataList.clear();
        }
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView headView, nameView, handleView;

        View lineView;
        GlideImageView headPortraitView;

        public ViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.rquestHeadView);
            headPortraitView = itemView.findViewById(R.id.imageView11);
            nameView = itemView.findViewById(R.id.textView54);
            handleView = itemView.findViewById(R.id.textView56);
            lineView = itemView.findViewById(R.id.view12);
        }
    }

    private RequestListener listener;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * A non-empty local path is loaded straight away. Otherwise the avatar is downloaded from the
     * URL built from userId into the head-portrait folder.
     */
    private void getHeadPortrait(final long userId, final String path, final ImageView
            imageView, final Context context) {

        if (!TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .load(path)
                    .error(R.drawable.base_image)
                    .into(imageView);
        } else {
            String url = ApiUrls.getHeadPortraitUrl(userId);
            String savePath = FileManage.getInstance().getHeadPortraitPath(context);
            ImageDownloader downloader = new ImageDownloader(savePath, url, new DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    // The file is recorded before the activity check, so it is saved even when
                    // nothing is shown. The image appears only if setActivity supplied an activity
                    // that is not finishing.
                    HeadPortraitManager.saveHeadPortrait(userId, file.getAbsolutePath(), (long) file.length());
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageView != null) {
                                Glide.with(context)
                                        .load(file)
                                        .placeholder(R.drawable.base_image)
                                        .error(R.drawable.base_image)
                                        .into(imageView);
                            }
                        }
                    });

                }

                @Override
                public void onFailure(String msg) {

                }
            });
            TaskExecutor.getInstance().execute(downloader);
        }
    }

    public interface RequestListener {
        void handleRequest(ContactRequest request, int state);
    }
}
