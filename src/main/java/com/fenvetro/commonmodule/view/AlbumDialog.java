/*
 * A selection sheet anchored to the bottom of the window, with a photo option, a camera option and
 * a cancel option. The photo and camera taps go to the DialogListener, and the dialog stays open
 * after them, so the caller must dismiss it. Any other tap on a registered view cancels the
 * dialog. The text and style setters work on views found in initView, so they only take effect
 * after the dialog has been created, which normally happens on the first show().
 */
package com.fenvetro.commonmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvetro.commonmodule.R;
import com.fenvetro.commonmodule.inter.DialogListener;

public class AlbumDialog extends Dialog implements View.OnClickListener {

    private DialogListener listener;

    private TextView cancelView;
    private TextView photo;
    private TextView camera;
    private View view;

    /**
     * The listener may be null, in which case photo and camera taps are ignored.
     */
    public AlbumDialog(Context context, DialogListener listener) {
        super(context);
        this.listener =  listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_album);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Only cancelView, photo and camera have this as their click listener, so the else branch
        // is reached only by the cancel view.
        if (v.getId() == R.id.textView15 ||v.getId() == R.id.textView16) {
            if (listener != null) listener.onClick(v);
        }else {
            cancel();
        }
    }

    private void initView() {
        // The window is stretched to the full screen in both directions and given bottom gravity,
        // so the layout decides where the visible sheet sits.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        cancelView = findViewById(R.id.textView17);
        photo = findViewById(R.id.textView15);
        camera = findViewById(R.id.textView16);
        view = findViewById(R.id.view4);
        cancelView.setOnClickListener(this);
        photo.setOnClickListener(this);
        camera.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Like the other setters below, this throws if called before onCreate, because cancelView is
     * still null until initView assigns it.
     */
    public void setBottomCancelText(String text) {
        cancelView.setText(text);
    }

    public void setCenterPhotoText(String text) {
        photo.setText(text);
    }

    public void setTopCameraText(String text) {
        camera.setText(text);
    }

    public void setCenterPhotoTextColor(int color) {
        photo.setTextColor(color);
    }

    /**
     * Switches the sheet to a delete confirmation: the photo row shows a delete label in red and
     * the camera row is removed. view4 is set to INVISIBLE rather than GONE, so it still keeps its
     * space in the layout.
     */
    public void setDeletedFileStyle() {
        cancelView.setTextColor(Color.parseColor("#273553"));
        photo.setText("删除");
        photo.setTextColor(Color.parseColor("#FF2B2B"));
        camera.setVisibility(View.GONE);
        view.setVisibility(View.INVISIBLE);
    }
}
