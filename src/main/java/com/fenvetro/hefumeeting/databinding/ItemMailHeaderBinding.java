/*
 * Holds typed references to the five views of the item_mail_header layout and gives static ways to
 * get one, either by inflating that layout or by binding a view already inflated from it. Each
 * inflate and bind variant without a component argument forwards
 * DataBindingUtil.getDefaultComponent() to its deprecated twin. That twin hands the work to
 * ViewDataBinding with the fixed layout id.
 */
package com.fenvetro.hefumeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.hefumeeting.R;

public abstract class ItemMailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  /**
   * Being protected in an abstract class, this constructor is reached through a subclass; it
   * stores the views it is given, and because the fields are final they never change after
   * construction.
   */
  protected ItemMailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView13, ImageView imageView14, TextView textView25, TextView textView26,
      TextView textView27) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView27 = textView27;
  }

  @NonNull
  public static ItemMailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMailHeaderBinding>inflateInternal(inflater, R.layout.item_mail_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent, because the two-argument overload passes a null root
    // and false for attachToRoot.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMailHeaderBinding>inflateInternal(inflater, R.layout.item_mail_header, null, false, component);
  }

  @NonNull
  public static ItemMailHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMailHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the inherited static bind is cast to this class, so a binding of any other
    // type would throw ClassCastException at this cast.
    return (ItemMailHeaderBinding)bind(component, view, R.layout.item_mail_header);
  }
}
