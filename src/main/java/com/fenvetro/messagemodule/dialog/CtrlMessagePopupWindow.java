/*
 * Shows a small action bar over a chat message with delete, recall, copy and forward options, and
 * reports the chosen option through CtrlMessageListener. showForMessage first hides options
 * according to the message's adapterViewType, its age and whether it is the user's own. It then
 * sizes the bar from the number of options still visible and places it above or below the message
 * with the matching arrow. Each option click dismisses the popup before calling the listener.
 * Visibility is only ever changed here, never reset, so a popup shown again keeps views that an
 * earlier call hid or revealed.
 */
package com.fenvetro.messagemodule.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.DateUtils;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.messagemodule.R;
import com.luck.picture.lib.tools.ScreenUtils;

public class CtrlMessagePopupWindow extends PopupWindow {
    private final CtrlMessageListener listener;
    private final Context context;
    private TextView tvOption1;
    private TextView tvOption2;
    private TextView tvOption3;
    private TextView tvForward;
    private ImageView arrowDown;
    private ImageView arrowTop;

    /**
     * Calling setContentView here goes through the override below, so all option and arrow fields
     * are bound before the constructor returns.
     */
    public CtrlMessagePopupWindow(Context context, CtrlMessageListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.msg_view_dialog_ctrl_msg, null);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setFocusable(true); // 获取焦点
        setOutsideTouchable(true); // 点击外部关闭
    }

    @Override
    public void setContentView(View view) {
        // The layout must contain all six ids: click listeners are attached without null checks,
        // and showForMessage reads all four options and both arrows.
        tvOption1 = view.findViewById(R.id.textView75);
        tvOption2 = view.findViewById(R.id.textView76);
        tvOption3 = view.findViewById(R.id.textView77);
        tvForward = view.findViewById(R.id.tv_pop_forward);
        arrowDown = view.findViewById(R.id.iv_arrow_down);
        arrowTop = view.findViewById(R.id.iv_arrow_top);

        tvOption1.setOnClickListener(v -> {
            onDeleteClicked(v);
        });

        tvOption2.setOnClickListener(v -> {
            onBackClicked(v);
        });
        tvOption3.setOnClickListener(v -> {
            onCopyClicked(v);
        });
        tvForward.setOnClickListener(v -> {
            onForwardClicked(v);
        });

        super.setContentView(view);
    }

    /**
     * Every option handler dismisses first, so the listener runs with the popup already closed.
     */
    private void onDeleteClicked(View v) {
        dismiss();
        listener.onDeleteMessage();
    }

    private void onBackClicked(View v) {
        dismiss();
        listener.onBackMessage();
    }

    private void onCopyClicked(View v) {
        dismiss();
        listener.onCopyMessage();
    }

    private void onForwardClicked(View v) {
        dismiss();
        listener.onForwardMessage();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    /**
     * The message must be non-null and the views already laid out, because the positioning reads
     * their current heights, widths and Y values.
     */
    public void showForMessage(View parentView, View anchor, View iChatHistoryListBg, TGroupChatMessage message) {
        LogUtil.logInfo("CtrlMessagePopupWindow", "showASDropAuto" + message.adapterViewType);
        switch (message.adapterViewType) {
            // After hiding forward, -11 falls through into the -12/-10 rule, because there is no
            // break.
            case -11:
                if (null != tvForward) {
                    tvForward.setVisibility(View.GONE);
                }
            case -12:
            case -10:
                // tvOption2 stays visible only while the difference is below 120,000 (two minutes
                // if both values are milliseconds).
                if (DateUtils.getUtcTime() - message.getTimestamp() < 2 * 1000 * 60) {
                    if (null != tvOption2) {
                        tvOption2.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != tvOption2) {
                        tvOption2.setVisibility(View.GONE);
                    }
                }
                if (null != tvOption3) {
                    tvOption3.setVisibility(View.GONE);
                }
                break;
            case -9:
                if (DateUtils.getUtcTime() - message.getTimestamp() < 2 * 1000 * 60) {
                    if (null != tvOption2) {
                        tvOption2.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != tvOption2) {
                        tvOption2.setVisibility(View.GONE);
                    }
                }
                break;
            // Types -8 and -2 keep only the first option.
            case -8:
            case -2:
                if (null != tvOption3) {
                    tvOption3.setVisibility(View.GONE);
                }
                if (null != tvOption2) {
                    tvOption2.setVisibility(View.GONE);
                }
                if (null != tvForward) {
                    tvForward.setVisibility(View.GONE);
                }
                break;
            // After hiding forward, -5 falls through into the -6/-4 rule.
            case -5:
                if (null != tvForward) {
                    tvForward.setVisibility(View.GONE);
                }
            case -6:
            case -4:
                // For messages from others, tvOption2 is hidden. For the user's own messages it is
                // left as it already is, not forced visible.
                if (!message.isSelf) {
                    if (null != tvOption2) {
                        tvOption2.setVisibility(View.GONE);
                    }
                }
                if (null != tvOption3) {
                    tvOption3.setVisibility(View.GONE);
                }
                break;
            case -3:
                if (!message.isSelf) {
                    if (null != tvOption2) {
                        tvOption2.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }

        // 获取父视图和锚视图属性
        float anchorTop =anchor.getY();
        float anchorHeight = anchor.getHeight(); // 获取锚视图高度
        iChatHistoryListBg.getY();
        float bgHeight = iChatHistoryListBg.getHeight(); // 获取背景视图高度
        // This 10 dp gap separates the bar from the view in both the above and below placements.
        int padding = ScreenUtils.dip2px(context, 10.0F);

        // 计算显示位置
        int parentViewWidth = parentView.getWidth();
        int parentViewHeight = parentView.getHeight();

        // 46 per visible option before dip2px; e.g. three visible options give 138.
        int requiredWidth = (tvOption1.getVisibility() == View.VISIBLE ? 46 : 0) +
                (tvOption2.getVisibility() == View.VISIBLE ? 46 : 0) +
                (tvOption3.getVisibility() == View.VISIBLE ? 46 : 0) +
                (tvForward.getVisibility() == View.VISIBLE ? 46 : 0);

        setBackgroundDrawable(null);
        int popupHeight = ScreenUtils.dip2px(context, 30);
        // The bar is centred on the parent: e.g. a 1080 px wide parent and three options (138 dp,
        // which is 414 px at a density of 3) give an x offset of (1080 - 414) / 2 = 333.
        int xOffset = (parentViewWidth - ScreenUtils.dip2px(context, requiredWidth)) / 2;
        // A drop-down starts below the anchor's bottom edge, so subtracting the parent's height,
        // the padding and the 30 dp bar height lifts the bar to sit just above the parent.
        int yOffset = 0 - (parentViewHeight + padding + popupHeight);

        // The three cases are: more than 60 dp above the anchor within its parent puts the bar on
        // top; otherwise more than 60 dp left below the anchor inside the background puts it
        // underneath; otherwise it overlaps the message halfway down.
        if (anchorTop > ScreenUtils.dip2px(context, 60.0F)) {
            // 显示在视图上方
            showAtOffset(parentView, xOffset, yOffset, Gravity.START);
            arrowDown.setVisibility(View.VISIBLE);
        } else if ((bgHeight - (anchorTop + anchorHeight)) > ScreenUtils.dip2px(context, 60.0F)) {
            // 显示在视图下方
            showAtOffset(parentView, xOffset, padding, Gravity.START);
            arrowTop.setVisibility(View.VISIBLE);
        } else {
            arrowDown.setVisibility(View.VISIBLE);
            showAtOffset(parentView, xOffset, (int) (anchorHeight / 2), Gravity.START);
        }
    }

    /**
     * Offsets are relative to the anchor's bottom-left corner under Gravity.START, as with
     * showAsDropDown.
     */
    public void showAtOffset(View anchor, int xOffset, int yOffset, int gravity) {
        showAsDropDown(anchor, xOffset, yOffset, gravity);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Each callback corresponds to one option: delete, recall (back), copy and forward.
     */
    public interface CtrlMessageListener {
        void onDeleteMessage();

        void onBackMessage();

        void onCopyMessage();

        void onForwardMessage();
    }
}
