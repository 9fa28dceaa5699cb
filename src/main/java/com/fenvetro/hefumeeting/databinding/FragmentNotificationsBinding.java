/*
 * Gives typed access to the eleven fragment_notifications views: a button, a GlideImageView, seven
 * text views and two layouts. The static inflate and bind methods all end in inflateInternal or
 * bind with R.layout.fragment_notifications, and the subclass constructor then fills each final
 * field once from the view tree. It declares no variables, so it works only as a holder for these
 * views.
 */
package com.fenvetro.hefumeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.hefumeeting.R;
import com.fenvetro.httpmodule.view.GlideImageView;

/**
 * Binding for R.layout.fragment_notifications: the "my" tab with the user header and the menu
 * rows.
 */
public abstract class FragmentNotificationsBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final GlideImageView imageView8;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final RelativeLayout titleviewrelative;

  @NonNull
  public final LinearLayout userInfoLayout;

  /**
   * Parameters run in field-name order, which the subclass matches when it picks each view from
   * its id slot.
   */
  protected FragmentNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button,
      GlideImageView imageView8,
      TextView textView15,
      TextView textView16,
      TextView textView17,
      TextView textView18,
      TextView textView19,
      TextView textView20,
      TextView textView21,
      RelativeLayout titleviewrelative,
      LinearLayout userInfoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // Every view field is final and non-null once construction finishes.
    this.button = button;
    this.imageView8 = imageView8;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.titleviewrelative = titleviewrelative;
    this.userInfoLayout = userInfoLayout;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is added to root only when root is non-null and attachToRoot is true; otherwise
    // root just supplies layout parameters.
    return ViewDataBinding.<FragmentNotificationsBinding>inflateInternal(inflater, R.layout.fragment_notifications, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root comes back detached, without parent layout
    // parameters.
    return ViewDataBinding.<FragmentNotificationsBinding>inflateInternal(inflater, R.layout.fragment_notifications, null, false, component);
  }

  public static FragmentNotificationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationsBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_notifications layout for the cast to hold.
    return (FragmentNotificationsBinding)bind(component, view, R.layout.fragment_notifications);
  }
}
