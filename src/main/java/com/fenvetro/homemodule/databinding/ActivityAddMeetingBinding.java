/*
 * Gives typed access to the twelve id-bearing views of the activity_add_meeting layout and builds
 * the binding either by inflating that layout or by wrapping a view that is already inflated. Each
 * public view field is final and set once in the protected constructor, so the concrete subclass
 * must find every view and pass it in. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_add_meeting.
 */
package com.fenvetro.homemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.homemodule.R;

public abstract class ActivityAddMeetingBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final EditText editTextn;

  @NonNull
  public final Switch switch1;

  @NonNull
  public final Switch switch2;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textViewn3;

  @NonNull
  public final TitleLayout titleview;

  @NonNull
  public final LinearLayout touristLayout;

  @NonNull
  public final View view2;

  @NonNull
  public final View view5;

  /**
   * Stores each view reference exactly as the subclass passes it. _bindingComponent, _root and
   * _localFieldCount go straight to ViewDataBinding, where the count is the number of observable
   * fields the binding watches; ActivityAddMeetingBindingImpl passes 0.
   */
  protected ActivityAddMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, EditText editText2, EditText editTextn, Switch switch1, Switch switch2,
      TextView textView2, TextView textView4, TextView textViewn3, TitleLayout titleview,
      LinearLayout touristLayout, View view2, View view5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.editText2 = editText2;
    this.editTextn = editTextn;
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.textViewn3 = textViewn3;
    this.titleview = titleview;
    this.touristLayout = touristLayout;
    this.view2 = view2;
    this.view5 = view5;
  }

  @NonNull
  public static ActivityAddMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. Per LayoutInflater, a non-null root with attachToRoot true adds
    // the inflated tree to root, while false only uses root to resolve the top element's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddMeetingBinding>inflateInternal(inflater, R.layout.activity_add_meeting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attaching, so the top element's layout parameters are not
    // resolved against any parent.
    return ViewDataBinding.<ActivityAddMeetingBinding>inflateInternal(inflater, R.layout.activity_add_meeting, null, false, component);
  }

  public static ActivityAddMeetingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddMeetingBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view hierarchy already inflated from activity_add_meeting; the cast holds because
    // the layout id given here selects this binding type.
    return (ActivityAddMeetingBinding)bind(component, view, R.layout.activity_add_meeting);
  }
}
