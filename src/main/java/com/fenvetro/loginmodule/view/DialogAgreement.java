/*
 * Shows an agreement dialog whose two buttons report agree or refuse to a listener and then close
 * it. The two 《…》 titles in the agreement text act as links that close the dialog and ask the
 * listener to open agreement 1 or 2. Views are found and wired in onCreate, so they are null until
 * the dialog is first created.
 */
package com.fenvetro.loginmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.loginmodule.R;

public class DialogAgreement extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView cancelBut;
    private TextView sureBut;
    private TextView agreeView;
    /**
     * Only the (Context, listener) constructor sets this. onClick and TextClick call it without a
     * null check, so it must be set before the dialog is used.
     */
    public DialogAgreementListener agreementListener;

    public interface DialogAgreementListener {
         void agreeEvent(View view);
         void refuseEvent(View view);
         void toAgreementEvent(View view, int type);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textView181) {// 同意并注册
            agreementListener.agreeEvent(v);
        } else if (id == R.id.textView180) {// 不同意
            agreementListener.refuseEvent(v);
        }
        // Both buttons close the dialog after the listener has run.
        cancel();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void setMessage(String msg) {

    }

    @Override
    public void show() {
        super.show();
    }

    public DialogAgreement(Context context, DialogAgreementListener agreementListener) {
        super(context);
        this.agreementListener = agreementListener;
    }

    public DialogAgreement(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DialogAgreement(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_agreement);
        context = getContext();
        setCanceledOnTouchOutside(true);

        initView();
        initEvent();
    }

    private void initView() {
        cancelBut = findViewById(R.id.textView180);
        sureBut = findViewById(R.id.textView181);
        agreeView = findViewById(R.id.textView182);
        String userAgreement = getContext().getResources().getString(R.string.user_agreement);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(userAgreement);
        // 《 start
        int start1 = userAgreement.indexOf("《");
        // The string resource must contain both 《 and 》; if either is missing, indexOf returns -1
        // and setSpan throws. For the text "x《A》y《B》", start1=1, end1=4, start2=5 and end2=8, so
        // each span includes its brackets because the end index is exclusive.
        int end1 = userAgreement.indexOf("》") + 1;
        int start2 = userAgreement.lastIndexOf("《");
        int end2 = userAgreement.lastIndexOf("》") + 1;

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#304EEC"));
        stringBuilder.setSpan(new TextClick(1),start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new TextClick(2),start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // One color span from the first 《 to the last 》 tints both titles and any text between
        // them. If there is only one pair of brackets, both click spans and the color cover the
        // same title.
        stringBuilder.setSpan(colorSpan,start1, end2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, the TextView does not pass taps on to ClickableSpan objects.
        agreeView.setMovementMethod(LinkMovementMethod.getInstance());
        agreeView.setText(stringBuilder);
    }

    private void initEvent() {
        sureBut.setOnClickListener(this);
        cancelBut.setOnClickListener(this);
    }

    class TextClick extends ClickableSpan {
        private int id;
        public TextClick(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View widget) {
            DialogAgreement.this.cancel();
            DialogAgreement.this.agreementListener.toAgreementEvent(agreeView, id);
        }
    }
}
