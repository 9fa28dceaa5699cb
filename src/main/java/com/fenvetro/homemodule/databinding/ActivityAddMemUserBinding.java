/*
 * Gives typed access to four views of the activity_add_mem_user layout: a button, a RecyclerView,
 * a text view and a TitleLayout. It builds the binding by inflating that layout or by wrapping an
 * existing view. Both paths pass the default component on to ViewDataBinding with
 * R.layout.activity_add_mem_user.
 */
package com.fenvetro.homemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.homemodule.R;

public abstract class ActivityAddMemUserBinding extends ViewDataBinding {
  @NonNull
  public final Button button3;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TitleLayout titleview;

  /**
   * Keeps each view reference as given and passes the component, root and observed-field count to
   * ViewDataBinding; the fields are final, so they cannot be swapped after construction.
   */
  protected ActivityAddMemUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button3, RecyclerView recycleview, TextView textView13, TitleLayout titleview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button3 = button3;
    this.recycleview = recycleview;
    this.textView13 = textView13;
    this.titleview = titleview;
  }

  @NonNull
  public static ActivityAddMemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With a non-null root, attachToRoot decides whether
    // LayoutInflater adds the inflated tree to root or only uses root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddMemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddMemUserBinding>inflateInternal(inflater, R.layout.activity_add_mem_user, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddMemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddMemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attaching, so the top element's layout parameters are not
    // resolved against a parent.
    return ViewDataBinding.<ActivityAddMemUserBinding>inflateInternal(inflater, R.layout.activity_add_mem_user, null, false, component);
  }

  public static ActivityAddMemUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddMemUserBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated activity_add_mem_user hierarchy; the layout id passed in decides
    // which binding type is returned, which is what makes the cast hold.
    return (ActivityAddMemUserBinding)bind(component, view, R.layout.activity_add_mem_user);
  }
}
