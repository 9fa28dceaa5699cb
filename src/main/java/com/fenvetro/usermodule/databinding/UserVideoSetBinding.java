/*
 * Holds typed references to seven switches, two labels, a plain View and the title bar of the
 * user_video_set layout. The static inflate overloads build a new tree from
 * R.layout.user_video_set, and the bind overloads wrap an existing one. The variants without a
 * component delegate to the deprecated ones with DataBindingUtil.getDefaultComponent().
 */
package com.fenvetro.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.usermodule.R;

public abstract class UserVideoSetBinding extends ViewDataBinding {
  /**
   * switch1 through switch7 are platform Switch widgets. Their checked state lives in each widget,
   * not in this class, so reading it means calling isChecked() on the field.
   */
  @NonNull
  public final Switch switch1;

  @NonNull
  public final Switch switch2;

  @NonNull
  public final Switch switch3;

  @NonNull
  public final Switch switch4;

  @NonNull
  public final Switch switch5;

  @NonNull
  public final Switch switch6;

  @NonNull
  public final Switch switch7;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final TextView textView71;

  @NonNull
  public final TitleLayout titleview;

  @NonNull
  public final View view12;

  /**
   * Stores each argument unchanged. The first three parameters belong to ViewDataBinding, and the
   * rest are the eleven views in field-name order.
   */
  protected UserVideoSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch switch1, Switch switch2, Switch switch3, Switch switch4, Switch switch5, Switch switch6,
      Switch switch7, TextView textView58, TextView textView71, TitleLayout titleview, View view12) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.switch3 = switch3;
    this.switch4 = switch4;
    this.switch5 = switch5;
    this.switch6 = switch6;
    this.switch7 = switch7;
    this.textView58 = textView58;
    this.textView71 = textView71;
    this.titleview = titleview;
    this.view12 = view12;
  }

  @NonNull
  public static UserVideoSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserVideoSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserVideoSetBinding>inflateInternal(inflater, R.layout.user_video_set, root, attachToRoot, component);
  }

  @NonNull
  public static UserVideoSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserVideoSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and attachToRoot false, so the caller receives a detached tree and must add
    // binding.getRoot() to a parent itself.
    return ViewDataBinding.<UserVideoSetBinding>inflateInternal(inflater, R.layout.user_video_set, null, false, component);
  }

  public static UserVideoSetBinding bind(@NonNull View view) {
    // Delegates with the default component, so a component set through
    // DataBindingUtil.setDefaultComponent applies here too.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserVideoSetBinding bind(@NonNull View view, @Nullable Object component) {
    return (UserVideoSetBinding)bind(component, view, R.layout.user_video_set);
  }
}
