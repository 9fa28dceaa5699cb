/*
 * Exposes the seven switches and the other views of the video settings layout as final fields, set
 * once when the binding is constructed. An instance comes from inflating activity_video_set or
 * from binding a view already inflated from it. The overloads without a component pass
 * DataBindingUtil's default component on to the deprecated overloads that take one.
 */
package com.fenvetro.videomoudel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.videomoudel.R;

@SuppressWarnings("unchecked")
public abstract class ActivityVideoSetBinding extends ViewDataBinding {
  @NonNull
  public final Switch switch1;

  @NonNull
  public final Switch switch2;

  @NonNull
  public final Switch switch3;

  @NonNull
  public final Switch switch4;

  @NonNull
  public final Switch switch5;

  @NonNull
  public final Switch switch6;

  @NonNull
  public final Switch switch7;

  @NonNull
  public final TextView textView85;

  @NonNull
  public final TitleLayout titleview;

  @NonNull
  public final View view12;

  /**
   * The switches arrive as seven positional parameters of the same type, so their order must match
   * the layout order or each field would point at a different switch.
   */
  protected ActivityVideoSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch switch1, Switch switch2, Switch switch3, Switch switch4, Switch switch5, Switch switch6,
      Switch switch7, TextView textView85, TitleLayout titleview, View view12) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.switch3 = switch3;
    this.switch4 = switch4;
    this.switch5 = switch5;
    this.switch6 = switch6;
    this.switch7 = switch7;
    this.textView85 = textView85;
    this.titleview = titleview;
    this.view12 = view12;
  }

  @NonNull
  public static ActivityVideoSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null; inflation then proceeds without a custom component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_video_set using the usual LayoutInflater meaning of root and attachToRoot
    // and returns the binding for the new tree.
    return ViewDataBinding.<ActivityVideoSetBinding>inflateInternal(inflater, R.layout.activity_video_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the inflated tree unattached and without parent
    // layout parameters.
    return ViewDataBinding.<ActivityVideoSetBinding>inflateInternal(inflater, R.layout.activity_video_set, null, false, component);
  }

  public static ActivityVideoSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoSetBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from activity_video_set; the cast holds
    // only for views from that layout.
    return (ActivityVideoSetBinding)bind(component, view, R.layout.activity_video_set);
  }
}
