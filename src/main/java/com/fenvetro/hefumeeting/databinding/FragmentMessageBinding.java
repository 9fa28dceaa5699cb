/*
 * Gives typed access to the ten fragment_message views, among them a SearchLayout, a
 * SwipeRecyclerView, a ConstraintLayout and plain buttons, text and image views. A caller obtains
 * it through the static inflate or bind methods, which all end in inflateInternal or bind with
 * R.layout.fragment_message. The subclass constructor then fills each final field once from the
 * view tree. No variables are declared, so the binding serves only as a view holder.
 */
package com.fenvetro.hefumeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.contactsmodule.view.SearchLayout;
import com.fenvetro.hefumeeting.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binding for R.layout.fragment_message: the message tab with its title row, search box, add
 * menu, network error bar and swipeable message list.
 */
public abstract class FragmentMessageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addViewLayout;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ConstraintLayout messageLayout;

  @NonNull
  public final SwipeRecyclerView messageRecycleview;

  @NonNull
  public final SearchLayout slSearch;

  @NonNull
  public final TextView textView59;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View view21;

  @NonNull
  public final LinearLayout viewNetError;

  /**
   * Parameters run in field-name order, and the subclass maps each from its id slot, so reordering
   * here needs the matching change there.
   */
  protected FragmentMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addViewLayout,
      Button button5,
      Button button6,
      ImageView imageView16,
      ConstraintLayout messageLayout,
      SwipeRecyclerView messageRecycleview,
      SearchLayout slSearch,
      TextView textView59,
      View view21,
      LinearLayout viewNetError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addViewLayout = addViewLayout;
    this.button5 = button5;
    this.button6 = button6;
    this.imageView16 = imageView16;
    this.messageLayout = messageLayout;
    this.messageRecycleview = messageRecycleview;
    this.slSearch = slSearch;
    this.textView59 = textView59;
    this.view21 = view21;
    this.viewNetError = viewNetError;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout joins root only when root is non-null and attachToRoot is true; otherwise root
    // only supplies layout parameters.
    return ViewDataBinding.<FragmentMessageBinding>inflateInternal(inflater, R.layout.fragment_message, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view is returned detached.
    return ViewDataBinding.<FragmentMessageBinding>inflateInternal(inflater, R.layout.fragment_message, null, false, component);
  }

  public static FragmentMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_message layout for the cast to hold.
    return (FragmentMessageBinding)bind(component, view, R.layout.fragment_message);
  }
}
