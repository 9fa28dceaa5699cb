/*
 * Exposes the views of the meeting file layout as final fields, filled once when the binding is
 * built. Callers get an instance by inflating activity_meeting_file or by binding a view already
 * inflated from it. The overloads without a component delegate to the deprecated ones, passing
 * DataBindingUtil's default component.
 */
package com.fenvetro.videomoudel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.videomoudel.R;

@SuppressWarnings("unchecked")
public abstract class ActivityMeetingFileBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final FrameLayout layoutBottom;

  @NonNull
  public final RecyclerView recycleFile;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshlayout;

  @NonNull
  public final TitleLayout titleview;

  /**
   * Arguments map to fields by position, so the order of the view parameters must match the order
   * a subclass passes them in.
   */
  protected ActivityMeetingFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, FrameLayout layoutBottom, RecyclerView recycleFile,
      SwipeRefreshLayout swipeRefreshlayout, TitleLayout titleview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.layoutBottom = layoutBottom;
    this.recycleFile = recycleFile;
    this.swipeRefreshlayout = swipeRefreshlayout;
    this.titleview = titleview;
  }

  @NonNull
  public static ActivityMeetingFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null, in which case inflation goes ahead without one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeetingFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_meeting_file with the standard LayoutInflater rules for
    // root and attachToRoot, then returns the binding attached to the new view tree.
    return ViewDataBinding.<ActivityMeetingFileBinding>inflateInternal(inflater, R.layout.activity_meeting_file, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMeetingFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeetingFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the new view tree is not attached anywhere, and its layout parameters are not
    // taken from a parent.
    return ViewDataBinding.<ActivityMeetingFileBinding>inflateInternal(inflater, R.layout.activity_meeting_file, null, false, component);
  }

  public static ActivityMeetingFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMeetingFileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from activity_meeting_file, because the layout id
    // decides which binding type is returned.
    return (ActivityMeetingFileBinding)bind(component, view, R.layout.activity_meeting_file);
  }
}
