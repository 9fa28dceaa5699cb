/*
 * Provides typed fields for the views of the member management layout, each set once in the
 * constructor and final afterwards. Callers either inflate activity_member_manage, optionally into
 * a parent, or bind a view tree already inflated from it. The overloads without a component fill
 * in DataBindingUtil's default component and forward to the deprecated overloads, which take the
 * component explicitly.
 */
package com.fenvetro.videomoudel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.videomoudel.R;

@SuppressWarnings("unchecked")
public abstract class ActivityMemberManageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout LayoutBottom;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final RecyclerView memeberRecycle;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TitleLayout titleview;

  /**
   * The constructor copies each view argument to its field by position, so a caller that swaps two
   * views of the same type would still compile but bind them wrongly. The first three arguments
   * are handed to ViewDataBinding unchanged.
   */
  protected ActivityMemberManageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout LayoutBottom, FrameLayout frameLayout, ImageView imageView10,
      RecyclerView memeberRecycle, RelativeLayout relativeLayout2, TextView textView10,
      TextView textView8, TextView textView9, TitleLayout titleview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LayoutBottom = LayoutBottom;
    this.frameLayout = frameLayout;
    this.imageView10 = imageView10;
    this.memeberRecycle = memeberRecycle;
    this.relativeLayout2 = relativeLayout2;
    this.textView10 = textView10;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.titleview = titleview;
  }

  @NonNull
  public static ActivityMemberManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which is null unless one was registered on
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemberManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_member_manage and returns its binding; if attachToRoot is true the tree is
    // added to root, otherwise root only supplies layout parameters.
    return ViewDataBinding.<ActivityMemberManageBinding>inflateInternal(inflater, R.layout.activity_member_manage, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMemberManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemberManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with no parent yields a detached tree, so the caller must attach getRoot() to a
    // parent to show it.
    return ViewDataBinding.<ActivityMemberManageBinding>inflateInternal(inflater, R.layout.activity_member_manage, null, false, component);
  }

  public static ActivityMemberManageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMemberManageBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from activity_member_manage, creating it when the
    // view has none yet; the cast assumes that layout.
    return (ActivityMemberManageBinding)bind(component, view, R.layout.activity_member_manage);
  }
}
