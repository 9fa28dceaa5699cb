/*
 * Holds typed references to the text input, a label, the title bar and a plain View of the
 * activity_user_meeting_record layout. Callers get it from inflate, which builds a new view tree,
 * or from bind, which wraps a tree that already exists. In both cases the layout id is fixed to
 * R.layout.activity_user_meeting_record, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.fenvetro.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.usermodule.R;

public abstract class ActivityUserMeetingRecordBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TitleLayout titleview;

  @NonNull
  public final View view4;

  /**
   * All four views are non-null for a view tree from this layout. The constructor stores them and
   * hands the component, the root and the local field count to ViewDataBinding.
   */
  protected ActivityUserMeetingRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editText, TextView textView11, TitleLayout titleview,
      View view4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.textView11 = textView11;
    this.titleview = titleview;
    this.view4 = view4;
  }

  @NonNull
  public static ActivityUserMeetingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserMeetingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserMeetingRecordBinding>inflateInternal(inflater, R.layout.activity_user_meeting_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserMeetingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserMeetingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUserMeetingRecordBinding>inflateInternal(inflater, R.layout.activity_user_meeting_record, null, false, component);
  }

  public static ActivityUserMeetingRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserMeetingRecordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in should be the root of a tree inflated from activity_user_meeting_record.
    // The base call returns a plain ViewDataBinding, hence the cast to this type.
    return (ActivityUserMeetingRecordBinding)bind(component, view, R.layout.activity_user_meeting_record);
  }
}
