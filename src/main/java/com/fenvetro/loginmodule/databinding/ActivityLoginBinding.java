/*
 * Declares the typed binding for activity_login. Its constructor stores each view found in the
 * layout, and the static inflate and bind methods create a binding for that layout or attach one
 * through ViewDataBinding. A subclass supplies setUser, which stores the model in mUser for
 * getUser to return.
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
 * Binding for activity_login. Each public field is the view with the matching id; user is the
 * LoginVm whose account and password the two input fields edit.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ImageView5;

  @NonNull
  public final ImageView ImageView6;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final KeyboardLayout keyboardLayout;

  /**
   * Unlike the neighbouring TextViews, textView3 and textView4 are EditText fields, the two inputs
   * the user can type into.
   */
  @NonNull
  public final EditText textView3;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final EditText textView4;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TitleLayout titleview;

  /**
   * Set only through the subclass's setUser. It is null until then, and getUser returns it
   * unchanged.
   */
  @Bindable
  protected LoginVm mUser;

  /**
   * _localFieldCount is how many observable fields the subclass can watch.
   * ActivityLoginBindingImpl passes 2, one for each of the userName and password LiveData.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ImageView5,
      ImageView ImageView6,
      ImageView imageView12,
      KeyboardLayout keyboardLayout,
      EditText textView3,
      TextView textView37,
      TextView textView39,
      EditText textView4,
      TextView textView40,
      TextView textView5,
      TextView textView8,
      TitleLayout titleview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImageView5 = ImageView5;
    this.ImageView6 = ImageView6;
    this.imageView12 = imageView12;
    this.keyboardLayout = keyboardLayout;
    this.textView3 = textView3;
    this.textView37 = textView37;
    this.textView39 = textView39;
    this.textView4 = textView4;
    this.textView40 = textView40;
    this.textView5 = textView5;
    this.textView8 = textView8;
    this.titleview = titleview;
  }

  public abstract void setUser(@Nullable LoginVm user);

  @Nullable
  public LoginVm getUser() {
    return mUser;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root. root may be null, and the
    // overloads without a parent pass null and false.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * Attaches a binding to an already inflated view. The view's tag must be
   * layout/activity_login_0, otherwise DataBinderMapperImpl throws.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
