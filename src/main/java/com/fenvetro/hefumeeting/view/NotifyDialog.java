/*
 * Shows a two-button confirmation dialog built from item_dialog_notify. The view with id
 * textView180 counts as cancel and textView181 counts as confirm. Any button click closes the
 * dialog first and then reports which button was pressed to the optional onClickListener.
 */
package com.fenvetro.hefumeeting.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.hefumeeting.R;

public class NotifyDialog extends Dialog implements View.OnClickListener {

    private onClickListener listener;

    public NotifyDialog(Context context, onClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_notify);
        initView();
    }

    @Override
    public void onClick(View view) {
       // The dialog closes on every button click; with a null listener a click only closes it.
       // Touching outside also closes it but calls neither listener method.
       cancel();
       if(listener!=null){
           if(view.getId()==R.id.textView180){
               listener.cancelClick();
           }else if(view.getId()==R.id.textView181){
               listener.sureClick();
           }
       }
    }

    private void initView(){
        TextView cancelView = findViewById(R.id.textView180);
        TextView sure = findViewById(R.id.textView181);
        cancelView.setOnClickListener(this);
        sure.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * One callback per button, chosen by the clicked view's id.
     */
    public interface onClickListener{
        void cancelClick();
        void sureClick();
    }
}
