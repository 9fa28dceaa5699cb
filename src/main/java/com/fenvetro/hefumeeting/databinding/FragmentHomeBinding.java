/*
 * Gives typed access to the fragment_home views and holds one bindable variable, record, a
 * HomeViewModel. Callers inflate or bind through the static methods, which all end in
 * inflateInternal or bind with R.layout.fragment_home, and then pass a model to setRecord. The
 * subclass stores it in mRecord and refreshes the views that read it on the next rebind.
 */
package com.fenvetro.hefumeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.hefumeeting.R;
import com.fenvetro.hefumeeting.ui.home.HomeViewModel;

/**
 * Binding for R.layout.fragment_home: the conference tab. record is the HomeViewModel whose
 * greeting the header shows.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final LinearLayout appointLayout;

  @NonNull
  public final LinearLayout homeUserLayout;

  /**
   * Typed as a plain View, unlike the LinearLayout rows.
   */
  @NonNull
  public final View recordLayout;

  @NonNull
  public final LinearLayout startLayout;

  @NonNull
  public final TextView textView1;

  /**
   * Written by the subclass's setRecord; it is null until then, and getRecord returns it as is.
   */
  @Bindable
  protected HomeViewModel mRecord;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addLayout,
      LinearLayout appointLayout,
      LinearLayout homeUserLayout,
      View recordLayout,
      LinearLayout startLayout,
      TextView textView1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addLayout = addLayout;
    this.appointLayout = appointLayout;
    this.homeUserLayout = homeUserLayout;
    this.recordLayout = recordLayout;
    this.startLayout = startLayout;
    this.textView1 = textView1;
  }

  /**
   * The implementation stores the model, marks it dirty and schedules a rebind; null is accepted
   * and empties the greeting.
   */
  public abstract void setRecord(@Nullable HomeViewModel record);

  @Nullable
  public HomeViewModel getRecord() {
    return mRecord;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root receives the layout only when attachToRoot is true; otherwise it only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent and no parent layout parameters.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_home layout; record starts null either way.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
