/*
 * Shows the user-agreement prompt with agree and disagree buttons and two tappable agreement
 * links, reporting each choice to an AgreementListener. onCreate inflates the layout, blocks
 * outside-touch dismissal, builds the linked text and wires the buttons. Any button or link tap
 * cancels the dialog.
 */
package com.fenvetro.loginmodule.agreement;

import android.app.Dialog;
import android.content.Context;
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

public class AgreementDialog extends Dialog implements View.OnClickListener {

  private TextView leftButton;
  private TextView rightButton;
  private TextView agreementText;
  private Context context;
  public AgreementListener listener;

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    // textView181 is the right button (agree) and textView180 the left (disagree). The dialog
    // closes after either.
    if (viewId == R.id.textView181) {
      listener.onAgree(v);
    } else if (viewId == R.id.textView180) {
      listener.onDisagree(v);
    }
    cancel();
  }

  @Override
  public void cancel() {
    super.cancel();
  }

  public interface AgreementListener {
    void onAgree(View view);

    void onDisagree(View view);

    void onLinkClick(View view, int linkType);
  }

  public AgreementDialog(Context context, AgreementListener listener) {
    super(context);
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login_dialog_agreement);
    context = getContext();
    // The user must press a button or link, because tapping outside does nothing.
    setCanceledOnTouchOutside(false);
    initViews();
    bindListeners();
  }

  private void initViews() {
    leftButton = findViewById(R.id.textView180);
    rightButton = findViewById(R.id.textView181);
    agreementText = findViewById(R.id.textView182);
    String agreementStr =
        getContext().getResources().getString(R.string.user_agreement);
    SpannableStringBuilder spannableString = new SpannableStringBuilder(agreementStr);
    // Link 1 spans the first 《…》 pair and link 2 the last, with each end moved past 》 by +1. For
    // example, in "读《甲》和《乙》" link 1 is 1–4 and link 2 is 5–8. The string must contain 《 and 》, and
    // with only one pair both links cover it.
    int start1 = agreementStr.indexOf("《");
    int end1 = agreementStr.indexOf("》") + 1;
    int start2 = agreementStr.lastIndexOf("《");
    int end2 = agreementStr.lastIndexOf("》") + 1;
    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#304EEC"));
    spannableString.setSpan(new AgreementSpan(1), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new AgreementSpan(2), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The colour runs from the first 《 to the last 》, so text between the two links is coloured
    // too.
    spannableString.setSpan(foregroundColorSpan, start1, end2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    // Without LinkMovementMethod, the ClickableSpans would not receive taps.
    agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    agreementText.setText(spannableString);
  }

  private void bindListeners() {
    rightButton.setOnClickListener(this);
    leftButton.setOnClickListener(this);
  }

  @Override
  public void show() {
    super.show();
  }

  /**
   * A clickable link that closes the dialog, then reports linkType 1 or 2 with the agreement text
   * view rather than the tapped widget.
   */
  class AgreementSpan extends ClickableSpan {

    private int linkType;

    public AgreementSpan(int type) {
      linkType = type;
    }

    @Override
    public void onClick(View widget) {
      cancel();
      listener.onLinkClick(agreementText, linkType);
    }
  }
}
