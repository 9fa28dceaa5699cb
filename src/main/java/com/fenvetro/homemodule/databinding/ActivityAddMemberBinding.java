/*
 * Gives typed access to the two views of the activity_add_member layout, a RecyclerView and a
 * TitleLayout. It creates the binding either by inflating the layout or by wrapping an existing
 * view. Each factory ends in ViewDataBinding with R.layout.activity_add_member, using the default
 * component unless one is given.
 */
package com.fenvetro.homemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.homemodule.R;

public abstract class ActivityAddMemberBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView expandableListView;

  @NonNull
  public final TitleLayout titleview;

  /**
   * Stores both view references as given; the remaining arguments go to ViewDataBinding, which
   * owns the root view and the observed-field count.
   */
  protected ActivityAddMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView expandableListView, TitleLayout titleview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandableListView = expandableListView;
    this.titleview = titleview;
  }

  @NonNull
  public static ActivityAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. A non-null root with attachToRoot true makes LayoutInflater add
    // the inflated tree to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddMemberBinding>inflateInternal(inflater, R.layout.activity_add_member, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the caller must add the returned root
    // view wherever it is needed.
    return ViewDataBinding.<ActivityAddMemberBinding>inflateInternal(inflater, R.layout.activity_add_member, null, false, component);
  }

  public static ActivityAddMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a hierarchy already inflated from activity_add_member; the layout id passed in selects
    // this binding type for the cast.
    return (ActivityAddMemberBinding)bind(component, view, R.layout.activity_add_member);
  }
}
