/*
 * Declares typed handles for the views of the activity_verificaiton layout, plus a bindable
 * LoginVm held in mUser. Every static inflate and bind factory ends in a ViewDataBinding call made
 * with that layout id. The constructor only stores the view references that the concrete subclass
 * passes in. That subclass also implements setUser, whose value getUser later reads back from
 * mUser.
 */
package com.fenvetro.loginmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.commonmodule.view.KeyboardLayout;
import com.fenvetro.loginmodule.R;
import com.fenvetro.loginmodule.viewmodel.LoginVm;

/**
 * Binding for activity_verificaiton. Each public field is the view with the matching id; user is
 * the LoginVm whose phone number and code the two input fields edit.
 */
public abstract class ActivityVerificaitonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ImageView5;

  @NonNull
  public final EditText editText11;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final KeyboardLayout keyboardLayout;

  @NonNull
  public final EditText textView3;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TitleLayout titleview;

  @Bindable
  protected LoginVm mUser;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. Each view argument
   * arrives already cast from the mapped bindings array and is stored as given.
   */
  protected ActivityVerificaitonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ImageView5,
      EditText editText11,
      ImageView imageView13,
      KeyboardLayout keyboardLayout,
      EditText textView3,
      TextView textView37,
      TextView textView38,
      TextView textView43,
      TextView textView5,
      TextView textView8,
      TitleLayout titleview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImageView5 = ImageView5;
    this.editText11 = editText11;
    this.imageView13 = imageView13;
    this.keyboardLayout = keyboardLayout;
    this.textView3 = textView3;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView43 = textView43;
    this.textView5 = textView5;
    this.textView8 = textView8;
    this.titleview = titleview;
  }

  /**
   * Abstract so the implementation can also set its dirty bit and schedule a rebind; null is
   * allowed and unbinds the model.
   */
  public abstract void setUser(@Nullable LoginVm user);

  /**
   * Returns null until setUser has been given a model.
   */
  @Nullable
  public LoginVm getUser() {
    return mUser;
  }

  @NonNull
  public static ActivityVerificaitonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerificaitonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and wraps the result in a binding; with
    // attachToRoot false, root only lends layout parameters and the view stays detached.
    return ViewDataBinding.<ActivityVerificaitonBinding>inflateInternal(inflater, R.layout.activity_verificaiton, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVerificaitonBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like inflate(inflater, null, false), so the new view has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerificaitonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach, so the caller must add the returned root view to a parent
    // itself.
    return ViewDataBinding.<ActivityVerificaitonBinding>inflateInternal(inflater, R.layout.activity_verificaiton, null, false, component);
  }

  public static ActivityVerificaitonBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVerificaitonBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_verificaiton, because the base
    // bind builds the binding class for the layout id given.
    return (ActivityVerificaitonBinding)bind(component, view, R.layout.activity_verificaiton);
  }
}
