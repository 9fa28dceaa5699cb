/*
 * Holds typed references to the list, the swipe-refresh container and the title bar of the
 * activity_user_file layout. Instances are built either by inflating that layout or by binding a
 * view that is already inflated. Every entry point ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_user_file. The overloads without a component
 * argument fill it in with DataBindingUtil.getDefaultComponent().
 */
package com.fenvetro.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.usermodule.R;

public abstract class ActivityUserFileBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshlayout;

  @NonNull
  public final TitleLayout titleview;

  /**
   * Protected, so callers get instances only from inflate or bind, which return a concrete
   * subclass of this abstract type. The view arguments are stored unchanged, and the first three
   * values go to the base class.
   */
  protected ActivityUserFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycleview, SwipeRefreshLayout swipeRefreshlayout, TitleLayout titleview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleview = recycleview;
    this.swipeRefreshlayout = swipeRefreshlayout;
    this.titleview = titleview;
  }

  @NonNull
  public static ActivityUserFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout parameters for the returned root view, and the tree is not attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserFileBinding>inflateInternal(inflater, R.layout.activity_user_file, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUserFileBinding>inflateInternal(inflater, R.layout.activity_user_file, null, false, component);
  }

  public static ActivityUserFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserFileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserFileBinding)bind(component, view, R.layout.activity_user_file);
  }
}
