/*
 * Holds typed references to ten views of activity_user_comment: a Button, an EditText, six
 * ImageViews and two TextViews. Its static inflate and bind factories all end in ViewDataBinding
 * calls made with that layout id. No variable is declared, so there is no setter or getter. The
 * constructor stores whatever views the concrete subclass passes to it.
 */
package com.fenvetro.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.usermodule.R;

/**
 * Binding for the activity_user_comment layout. Each final field points at one view in that layout.
 */
public abstract class ActivityUserCommentBinding extends ViewDataBinding {
  @NonNull
  public final Button button2;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView phone1;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView25;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. Each view comes
   * already cast from the mapped bindings array, in the order that the subclass passes them.
   */
  protected ActivityUserCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button2,
      EditText editText2,
      ImageView imageView10,
      ImageView imageView5,
      ImageView imageView6,
      ImageView imageView8,
      ImageView imageView9,
      ImageView phone1,
      TextView textView23,
      TextView textView25) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button2 = button2;
    this.editText2 = editText2;
    this.imageView10 = imageView10;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.phone1 = phone1;
    this.textView23 = textView23;
    this.textView25 = textView25;
  }

  @NonNull
  public static ActivityUserCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and wraps it in a binding; attachToRoot decides whether
    // the view is also added to root.
    return ViewDataBinding.<ActivityUserCommentBinding>inflateInternal(inflater, R.layout.activity_user_comment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), which leaves the new view without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach, so the caller must place the returned root view in a parent
    // itself.
    return ViewDataBinding.<ActivityUserCommentBinding>inflateInternal(inflater, R.layout.activity_user_comment, null, false, component);
  }

  public static ActivityUserCommentBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_user_comment, because the base
    // bind builds the binding class for that layout id.
    return (ActivityUserCommentBinding)bind(component, view, R.layout.activity_user_comment);
  }
}
