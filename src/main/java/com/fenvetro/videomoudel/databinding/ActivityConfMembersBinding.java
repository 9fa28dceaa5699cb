/*
 * Gives typed access to the views of the conference members layout, so callers read fields instead
 * of looking views up by id. An instance comes from inflating the layout through an inflate
 * overload, or from wrapping an already inflated view with bind. The overloads without a component
 * fill in the default component and pass to the deprecated overloads that take one. The fields are
 * final and set once in the constructor.
 */
package com.fenvetro.videomoudel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.videomoudel.R;

@SuppressWarnings("unchecked")
public abstract class ActivityConfMembersBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout LayoutBottom;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final TextView textView71;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TitleLayout titleview;

  @NonNull
  public final View view19;

  @NonNull
  public final View view21;

  /**
   * Each view argument is stored as given, so a subclass must pass the views in exactly this
   * order; the first three arguments go to ViewDataBinding unchanged.
   */
  protected ActivityConfMembersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout LayoutBottom, RecyclerView recycleView, TextView textView10, TextView textView58,
      TextView textView71, TextView textView8, TextView textView9, TitleLayout titleview,
      View view19, View view21) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LayoutBottom = LayoutBottom;
    this.recycleView = recycleView;
    this.textView10 = textView10;
    this.textView58 = textView58;
    this.textView71 = textView71;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.titleview = titleview;
    this.view19 = view19;
    this.view21 = view21;
  }

  @NonNull
  public static ActivityConfMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil has registered as the default, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConfMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityConfMembersBinding>inflateInternal(inflater, R.layout.activity_conf_members, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConfMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConfMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false inflates the layout detached, so the caller must add
    // getRoot() to a parent itself.
    return ViewDataBinding.<ActivityConfMembersBinding>inflateInternal(inflater, R.layout.activity_conf_members, null, false, component);
  }

  public static ActivityConfMembersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConfMembersBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view that was inflated from activity_conf_members; the
    // cast relies on that layout id selecting this binding type.
    return (ActivityConfMembersBinding)bind(component, view, R.layout.activity_conf_members);
  }
}
