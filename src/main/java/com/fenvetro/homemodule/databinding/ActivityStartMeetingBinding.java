/*
 * Gives typed access to the activity_start_meeting layout: three LinearLayouts, a button, two
 * EditTexts, twelve TextViews, six Switches, a TitleLayout and four plain Views. It also carries
 * one bindable variable, an AppointViewmodel. The view fields are final and set once by the
 * protected constructor. The variable is written only through the abstract setAppoint and read
 * back through getAppoint. The static factories inflate R.layout.activity_start_meeting or wrap an
 * existing view; the overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent().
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.homemodule.R;
import com.fenvetro.homemodule.viewmodle.AppointViewmodel;

public abstract class ActivityStartMeetingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addMem;

  @NonNull
  public final LinearLayout addMemberLayout;

  @NonNull
  public final LinearLayout addUserFile;

  @NonNull
  public final Button button2;

  @NonNull
  public final EditText editText3;

  @NonNull
  public final EditText editText4;

  @NonNull
  public final TextView editText5;

  @NonNull
  public final TextView editText6;

  @NonNull
  public final TextView editText7;

  @NonNull
  public final TextView editText8;

  @NonNull
  public final TextView editText9;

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
  public final Switch switchq6;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TitleLayout titleview;

  @NonNull
  public final View view10;

  @NonNull
  public final View view11;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Holds the bound AppointViewmodel and stays null until a setAppoint call stores one. Being
   * protected, it is written by the concrete subclass rather than by callers outside the package.
   */
  @Bindable
  protected AppointViewmodel mAppoint;

  /**
   * Takes the views in the order of the parameter list and stores each in the matching final
   * field. A subclass must pass them in this exact order, since several neighbouring parameters
   * share a type and a swap would still compile.
   */
  protected ActivityStartMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addMem, LinearLayout addMemberLayout, LinearLayout addUserFile, Button button2,
      EditText editText3, EditText editText4, TextView editText5, TextView editText6,
      TextView editText7, TextView editText8, TextView editText9, Switch switch3, Switch switch4,
      Switch switch5, Switch switch6, Switch switch7, Switch switchq6, TextView textView10,
      TextView textView5, TextView textView6, TextView textView7, TextView textView8,
      TextView textView9, TitleLayout titleview, View view10, View view11, View view3, View view4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addMem = addMem;
    this.addMemberLayout = addMemberLayout;
    this.addUserFile = addUserFile;
    this.button2 = button2;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.editText5 = editText5;
    this.editText6 = editText6;
    this.editText7 = editText7;
    this.editText8 = editText8;
    this.editText9 = editText9;
    this.switch3 = switch3;
    this.switch4 = switch4;
    this.switch5 = switch5;
    this.switch6 = switch6;
    this.switch7 = switch7;
    this.switchq6 = switchq6;
    this.textView10 = textView10;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.titleview = titleview;
    this.view10 = view10;
    this.view11 = view11;
    this.view3 = view3;
    this.view4 = view4;
  }

  /**
   * Left to the concrete subclass, which decides how the value reaches mAppoint and what rebinding
   * follows; callers should set the variable through this method rather than the field.
   */
  public abstract void setAppoint(@Nullable AppointViewmodel appoint);

  @Nullable
  public AppointViewmodel getAppoint() {
    return mAppoint;
  }

  @NonNull
  public static ActivityStartMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. A non-null root with attachToRoot true adds the inflated tree to
    // root; false only uses root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStartMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStartMeetingBinding>inflateInternal(inflater, R.layout.activity_start_meeting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStartMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStartMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attaching, so the top element's layout parameters are not
    // resolved against any parent.
    return ViewDataBinding.<ActivityStartMeetingBinding>inflateInternal(inflater, R.layout.activity_start_meeting, null, false, component);
  }

  public static ActivityStartMeetingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStartMeetingBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated activity_start_meeting hierarchy; the layout id passed in selects
    // this binding type, which the cast relies on.
    return (ActivityStartMeetingBinding)bind(component, view, R.layout.activity_start_meeting);
  }
}
