/*
 * Gives typed access to the fragment_dashboard views: a TitleLayout, a RecyclerView and a SideBar.
 * It is created either by inflating the layout or by wrapping a view already inflated from it, and
 * every path ends in inflateInternal or bind with R.layout.fragment_dashboard; the subclass
 * constructor then fills the three final fields.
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
import com.fenvetro.hefumeeting.view.SideBar;

/**
 * Binding for R.layout.fragment_dashboard: the contacts tab with its title bar, contact list and
 * letter index.
 */
public abstract class FragmentDashboardBinding extends ViewDataBinding {
  @NonNull
  public final TitleLayout fragTitleLayout;

  @NonNull
  public final RecyclerView mailRecycle;

  @NonNull
  public final SideBar sidebar;

  /**
   * View arguments arrive in field-name order, and the subclass maps each one from its id slot.
   */
  protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleLayout fragTitleLayout,
      RecyclerView mailRecycle,
      SideBar sidebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragTitleLayout = fragTitleLayout;
    this.mailRecycle = mailRecycle;
    this.sidebar = sidebar;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the layout to root only when root is non-null and attachToRoot is true; otherwise root
    // just supplies layout parameters.
    return ViewDataBinding.<FragmentDashboardBinding>inflateInternal(inflater, R.layout.fragment_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view comes back detached.
    return ViewDataBinding.<FragmentDashboardBinding>inflateInternal(inflater, R.layout.fragment_dashboard, null, false, component);
  }

  public static FragmentDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of an inflated fragment_dashboard layout.
    return (FragmentDashboardBinding)bind(component, view, R.layout.fragment_dashboard);
  }
}
