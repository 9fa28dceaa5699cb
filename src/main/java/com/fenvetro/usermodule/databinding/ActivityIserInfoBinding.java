/*
 * Holds typed references to six views of activity_iser_info: three LinearLayouts, a GlideImageView
 * and two TextViews. Its static inflate and bind factories all end in ViewDataBinding calls made
 * with that layout id. There is no variable, setter or getter, so callers only read the view
 * fields. The concrete subclass supplies the views through the protected constructor.
 */
package com.fenvetro.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.httpmodule.view.GlideImageView;
import com.fenvetro.usermodule.R;

/**
 * Binding for the activity_iser_info layout. Each final field points at one view in that layout.
 */
public abstract class ActivityIserInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout changePasswordLayout;

  @NonNull
  public final LinearLayout headPortraitLayout;

  @NonNull
  public final GlideImageView imageView13;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textViewc6;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. Each view arrives
   * already cast from the mapped bindings array and is stored as given.
   */
  protected ActivityIserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout changePasswordLayout,
      LinearLayout headPortraitLayout,
      GlideImageView imageView13,
      LinearLayout nameLayout,
      TextView textView6,
      TextView textViewc6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changePasswordLayout = changePasswordLayout;
    this.headPortraitLayout = headPortraitLayout;
    this.imageView13 = imageView13;
    this.nameLayout = nameLayout;
    this.textView6 = textView6;
    this.textViewc6 = textViewc6;
  }

  @NonNull
  public static ActivityIserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the inflated view stays
    // detached.
    return ViewDataBinding.<ActivityIserInfoBinding>inflateInternal(inflater, R.layout.activity_iser_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the new view has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach, so the caller must add the returned root view to a parent
    // itself.
    return ViewDataBinding.<ActivityIserInfoBinding>inflateInternal(inflater, R.layout.activity_iser_info, null, false, component);
  }

  public static ActivityIserInfoBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from activity_iser_info, because the base bind builds
    // the binding class for the layout id given.
    return (ActivityIserInfoBinding)bind(component, view, R.layout.activity_iser_info);
  }
}
