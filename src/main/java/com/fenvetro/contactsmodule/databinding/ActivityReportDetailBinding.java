/*
 * Typed holder for the views of activity_report_detail, with static factories that either inflate
 * the layout or wrap a view that is already inflated. Every factory ends in
 * ViewDataBinding.inflateInternal or bind, which route through the registered DataBinderMapper.
 * For this layout id that mapper builds ActivityReportDetailBindingImpl.
 */
package com.fenvetro.contactsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.contactsmodule.R;

/**
 * Binding for the activity_report_detail layout. Each final field points at one view in that layout.
 */
public abstract class ActivityReportDetailBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText2;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView phone1;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TitleLayout titleview;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the concrete subclass
   * passes 0, as it observes none.
   */
  protected ActivityReportDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText2,
      ImageView imageView10,
      ImageView imageView5,
      ImageView imageView6,
      ImageView imageView8,
      ImageView imageView9,
      ImageView phone1,
      TextView textView23,
      TextView textView25,
      TitleLayout titleview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText2 = editText2;
    this.imageView10 = imageView10;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.phone1 = phone1;
    this.textView23 = textView23;
    this.textView25 = textView25;
    this.titleview = titleview;
  }

  @NonNull
  public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the returned root view is
    // left unattached.
    return ViewDataBinding.<ActivityReportDetailBinding>inflateInternal(inflater, R.layout.activity_report_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller attaches getRoot() itself.
    return ViewDataBinding.<ActivityReportDetailBinding>inflateInternal(inflater, R.layout.activity_report_detail, null, false, component);
  }

  public static ActivityReportDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReportDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the mapper builds ActivityReportDetailBindingImpl for this layout id.
    // A view without the expected tag makes the mapper throw instead.
    return (ActivityReportDetailBinding)bind(component, view, R.layout.activity_report_detail);
  }
}
