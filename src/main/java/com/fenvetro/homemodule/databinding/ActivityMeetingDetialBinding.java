/*
 * Exposes ten views of the activity_meeting_detial layout as final fields, one LinearLayout and
 * nine TextViews, and provides static inflate and bind entry points. Overloads without a component
 * look up DataBindingUtil's default component and forward to their deprecated counterparts. Those
 * pass R.layout.activity_meeting_detial to ViewDataBinding's inflateInternal or bind. A subclass
 * fills the fields once through the protected constructor with views it found in the tree.
 */
package com.fenvetro.homemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.homemodule.R;

/**
 * Binding for the activity_meeting_detial layout. Each final field points at one view in that layout.
 */
public abstract class ActivityMeetingDetialBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final TextView stateView;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textViewc32;

  /**
   * Parameters follow the field order; the concrete subclass supplies them from its bindings array
   * slots 1 to 10 in that order.
   */
  protected ActivityMeetingDetialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout passwordLayout,
      TextView stateView,
      TextView textView21,
      TextView textView24,
      TextView textView25,
      TextView textView27,
      TextView textView30,
      TextView textView32,
      TextView textView33,
      TextView textViewc32) {
    super(_bindingComponent, _root, _localFieldCount);
    this.passwordLayout = passwordLayout;
    this.stateView = stateView;
    this.textView21 = textView21;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView27 = textView27;
    this.textView30 = textView30;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textViewc32 = textViewc32;
  }

  @NonNull
  public static ActivityMeetingDetialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeetingDetialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing root lets the inflater build layout params from it; attachToRoot decides whether the
    // new tree is also added to it.
    return ViewDataBinding.<ActivityMeetingDetialBinding>inflateInternal(inflater, R.layout.activity_meeting_detial, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMeetingDetialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeetingDetialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the tree comes back detached and the caller must add it.
    return ViewDataBinding.<ActivityMeetingDetialBinding>inflateInternal(inflater, R.layout.activity_meeting_detial, null, false, component);
  }

  public static ActivityMeetingDetialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMeetingDetialBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a tree already inflated from this layout; the base result is cast back to this type.
    return (ActivityMeetingDetialBinding)bind(component, view, R.layout.activity_meeting_detial);
  }
}
