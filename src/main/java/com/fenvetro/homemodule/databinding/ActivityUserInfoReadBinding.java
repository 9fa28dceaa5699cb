/*
 * Binds the user-info screen layout to typed references of its views, and offers several ways to
 * obtain an instance. Every inflate overload ends in the superclass's inflateInternal with that
 * layout resource, filling in the default binding component when the caller gives none. The bind
 * overloads wrap a view that has already been inflated from the same layout instead of inflating a
 * new one.
 */
package com.fenvetro.homemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.homemodule.R;

public abstract class ActivityUserInfoReadBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textViewc5;

  @NonNull
  public final TextView textViewc6;

  @NonNull
  public final TextView textViewm5;

  @NonNull
  public final TextView textViewm6;

  @NonNull
  public final TextView textViewp5;

  @NonNull
  public final TextView textViewp6;

  @NonNull
  public final TextView textViewt5;

  @NonNull
  public final TextView textViewt6;

  @NonNull
  public final TitleLayout titleview;

  @NonNull
  public final RelativeLayout userDefImg;

  /**
   * Receives view references already resolved from the layout and stores each in the same-named
   * final field, so callers reach views without findViewById; the bindingComponent, root and local
   * field count go to the superclass unchanged.
   */
  protected ActivityUserInfoReadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView11, ImageView imageView12, TextView textView2, TextView textView4,
      TextView textView5, TextView textView6, TextView textViewc5, TextView textViewc6,
      TextView textViewm5, TextView textViewm6, TextView textViewp5, TextView textViewp6,
      TextView textViewt5, TextView textViewt6, TitleLayout titleview, RelativeLayout userDefImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textViewc5 = textViewc5;
    this.textViewc6 = textViewc6;
    this.textViewm5 = textViewm5;
    this.textViewm6 = textViewm6;
    this.textViewp5 = textViewp5;
    this.textViewp6 = textViewp6;
    this.textViewt5 = textViewt5;
    this.textViewt6 = textViewt6;
    this.titleview = titleview;
    this.userDefImg = userDefImg;
  }

  @NonNull
  public static ActivityUserInfoReadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form with the default component, which inflates with no parent
    // and attachToRoot false, so the caller must attach the root view itself, for example through
    // setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUserInfoReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form but always uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserInfoReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root with attachToRoot false returns a detached hierarchy; a non-null root with true
    // adds it to that parent.
    return ViewDataBinding.<ActivityUserInfoReadBinding>inflateInternal(inflater, R.layout.activity_user_info_read, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityUserInfoReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes root to null and attachToRoot to false, so layout params from a parent are never
    // applied here.
    return ViewDataBinding.<ActivityUserInfoReadBinding>inflateInternal(inflater, R.layout.activity_user_info_read, null, false, component);
  }

  public static ActivityUserInfoReadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserInfoReadBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds the given view against this layout and casts the result to this type.
    return (ActivityUserInfoReadBinding)bind(component, view, R.layout.activity_user_info_read);
  }
}
