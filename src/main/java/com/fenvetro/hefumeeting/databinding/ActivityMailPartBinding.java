/*
 * Gives typed access to the title bar and list views of the activity_mail_part layout, either by
 * inflating that layout or by wrapping a view already inflated from it. Each factory method ends
 * in inflateInternal or bind with R.layout.activity_mail_part, and the subclass constructor fills
 * the two final fields from the view tree.
 */
package com.fenvetro.hefumeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.hefumeeting.R;

/**
 * Binding for R.layout.activity_mail_part: a title bar over a contact list.
 */
public abstract class ActivityMailPartBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final TitleLayout titleview;

  /**
   * The subclass passes 0 for _localFieldCount because it watches no observable fields.
   */
  protected ActivityMailPartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycleview,
      TitleLayout titleview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleview = recycleview;
    this.titleview = titleview;
  }

  @NonNull
  public static ActivityMailPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component held by DataBindingUtil, which is null unless the app
    // set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMailPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the layout is added to root; otherwise root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityMailPartBinding>inflateInternal(inflater, R.layout.activity_mail_part, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMailPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMailPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the returned root view is detached.
    return ViewDataBinding.<ActivityMailPartBinding>inflateInternal(inflater, R.layout.activity_mail_part, null, false, component);
  }

  public static ActivityMailPartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMailPartBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMailPartBinding)bind(component, view, R.layout.activity_mail_part);
  }
}
