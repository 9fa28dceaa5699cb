/*
 * Holds typed references to fourteen views of the activity_version_copy layout: three images,
 * seven text views, a ProgressBarNoTextView, a LinearLayout, a plain View and the title bar.
 * Instances come only from the static factories. inflate creates the view tree and bind attaches
 * to one already present, and each passes R.layout.activity_version_copy to ViewDataBinding. The
 * overloads without a component argument fill it with DataBindingUtil.getDefaultComponent(), and
 * the ones taking a component are marked deprecated.
 */
package com.fenvetro.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.basemodule.view.ProgressBarNoTextView;
import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.usermodule.R;

public abstract class ActivityVersionCopyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageView3;

  /**
   * Declared with the base module's ProgressBarNoTextView type rather than a platform progress
   * widget, so the methods available on it are those that class exposes.
   */
  @NonNull
  public final ProgressBarNoTextView progressBar4;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final TitleLayout titleview;

  @NonNull
  public final TextView tvUnrigister;

  @NonNull
  public final LinearLayout updateLayout;

  @NonNull
  public final View view19;

  /**
   * The fourteen view arguments are stored in parameter-list order. That order is alphabetical by
   * field name, which is why imageView15 and imageView16 come before imageView3.
   */
  protected ActivityVersionCopyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView15, ImageView imageView16, ImageView imageView3,
      ProgressBarNoTextView progressBar4, TextView textView16, TextView textView18,
      TextView textView19, TextView textView20, TextView textView48, TextView textView49,
      TitleLayout titleview, TextView tvUnrigister, LinearLayout updateLayout, View view19) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView15 = imageView15;
    this.imageView16 = imageView16;
    this.imageView3 = imageView3;
    this.progressBar4 = progressBar4;
    this.textView16 = textView16;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView48 = textView48;
    this.textView49 = textView49;
    this.titleview = titleview;
    this.tvUnrigister = tvUnrigister;
    this.updateLayout = updateLayout;
    this.view19 = view19;
  }

  @NonNull
  public static ActivityVersionCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false but a non-null root, the tree is not added to root, yet it still
    // gets layout parameters generated from root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVersionCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVersionCopyBinding>inflateInternal(inflater, R.layout.activity_version_copy, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVersionCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVersionCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVersionCopyBinding>inflateInternal(inflater, R.layout.activity_version_copy, null, false, component);
  }

  public static ActivityVersionCopyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVersionCopyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns ViewDataBinding. The view should be the
    // root of an activity_version_copy tree.
    return (ActivityVersionCopyBinding)bind(component, view, R.layout.activity_version_copy);
  }
}
