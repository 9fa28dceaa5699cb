/*
 * Holds typed references to an image view, a plain View and the title bar of the
 * activity_user_history layout, and is created only through the static inflate and bind factories.
 * The factories without a component delegate to their deprecated counterparts with
 * DataBindingUtil.getDefaultComponent(), so both paths reach ViewDataBinding with
 * R.layout.activity_user_history.
 */
package com.fenvetro.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.usermodule.R;

public abstract class ActivityUserHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView4;

  /**
   * Typed only as View, so callers must cast it themselves to reach any widget-specific methods.
   */
  @NonNull
  public final View include;

  @NonNull
  public final TitleLayout titleview;

  protected ActivityUserHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView4, View include, TitleLayout titleview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView4 = imageView4;
    this.include = include;
    this.titleview = titleview;
  }

  @NonNull
  public static ActivityUserHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserHistoryBinding>inflateInternal(inflater, R.layout.activity_user_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null and attachToRoot is false, so the returned tree is detached. The layout
    // parameters declared on its root element are not applied until the caller adds it to a
    // parent.
    return ViewDataBinding.<ActivityUserHistoryBinding>inflateInternal(inflater, R.layout.activity_user_history, null, false, component);
  }

  public static ActivityUserHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserHistoryBinding)bind(component, view, R.layout.activity_user_history);
  }
}
