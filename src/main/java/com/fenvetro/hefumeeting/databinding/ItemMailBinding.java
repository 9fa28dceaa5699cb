/*
 * Holds the two views of the item_mail layout, an ImageView and a TextView, and offers static ways
 * to obtain it. The inflate overloads build a new view tree from R.layout.item_mail, while bind
 * wraps a tree that already exists. Overloads without a component argument fetch DataBindingUtil's
 * default component and forward to the deprecated overloads that take one. Every path therefore
 * ends in inflateInternal or the base bind with the same layout id. The fields are final and are
 * filled once by the protected constructor, which a subclass calls with the views it looked up.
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

/**
 * Binding for R.layout.item_mail, one contact row: head portrait and name.
 */
public abstract class ItemMailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final TextView textView40;

  protected ItemMailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView15,
      TextView textView40) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView15 = imageView15;
    this.textView40 = textView40;
  }

  @NonNull
  public static ItemMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller's root lets the inflater build layout params from that parent; attachToRoot
    // decides whether the new tree is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMailBinding>inflateInternal(inflater, R.layout.item_mail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree, so the caller must add the
    // root view itself.
    return ViewDataBinding.<ItemMailBinding>inflateInternal(inflater, R.layout.item_mail, null, false, component);
  }

  public static ItemMailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMailBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general binding for the view's layout, so it is cast back to this
    // type.
    return (ItemMailBinding)bind(component, view, R.layout.item_mail);
  }
}
