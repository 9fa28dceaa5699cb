/*
 * Holds typed references to ten views of activity_user_detail: the LinearLayout llBtn and nine
 * TextViews. Its static inflate and bind factories all end in ViewDataBinding calls made with that
 * layout id. There is no variable, setter or getter, so callers only read or change the view
 * fields. The concrete subclass supplies every view through the protected constructor.
 */
package com.fenvetro.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.usermodule.R;

/**
 * Binding for the activity_user_detail layout. Each final field points at one view in that layout.
 */
public abstract class ActivityUserDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textViewe8;

  @NonNull
  public final TextView textViewf8;

  @NonNull
  public final TextView textViewin8;

  @NonNull
  public final TextView textViewn8;

  @NonNull
  public final TextView textViewp8;

  @NonNull
  public final TextView textViews8;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The views are stored
   * exactly as passed, so the subclass must supply them in this parameter order.
   */
  protected ActivityUserDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llBtn,
      TextView textView10,
      TextView textView8,
      TextView textView9,
      TextView textViewe8,
      TextView textViewf8,
      TextView textViewin8,
      TextView textViewn8,
      TextView textViewp8,
      TextView textViews8) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llBtn = llBtn;
    this.textView10 = textView10;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textViewe8 = textViewe8;
    this.textViewf8 = textViewf8;
    this.textViewin8 = textViewin8;
    this.textViewn8 = textViewn8;
    this.textViewp8 = textViewp8;
    this.textViews8 = textViews8;
  }

  @NonNull
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so callers can skip that argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_user_detail and wraps it; with attachToRoot false, root
    // only provides layout parameters.
    return ViewDataBinding.<ActivityUserDetailBinding>inflateInternal(inflater, R.layout.activity_user_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like inflate(inflater, null, false), so the view starts without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach, so the caller must add the returned root view to a parent
    // itself.
    return ViewDataBinding.<ActivityUserDetailBinding>inflateInternal(inflater, R.layout.activity_user_detail, null, false, component);
  }

  public static ActivityUserDetailBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new view tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_user_detail, because the base bind
    // builds the binding class for that layout id.
    return (ActivityUserDetailBinding)bind(component, view, R.layout.activity_user_detail);
  }
}
