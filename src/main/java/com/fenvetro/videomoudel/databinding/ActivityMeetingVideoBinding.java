/*
 * Declares the typed view fields and the bound meeting variable for the meeting video layout.
 * Views are set once through the constructor and never change afterwards. The meeting object lives
 * in mConference, but this class only reads it back; setting it goes through the abstract
 * setConference, so the concrete subclass can record the change and schedule a rebind. Instances
 * are made by inflating activity_meeting_video, or by binding a view already inflated from it. The
 * overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads.
 */
package com.fenvetro.videomoudel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.commonmodule.view.RecyclePageCircleIndicator;
import com.fenvetro.commonmodule.bean.AppointMeeting;
import com.fenvetro.videomoudel.R;

import org.webrtc.SurfaceViewRenderer;

@SuppressWarnings("unchecked")
public abstract class ActivityMeetingVideoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout fullScreenLayout;

  @NonNull
  public final LinearLayout hostLayout;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView imageViewf9;

  @NonNull
  public final ImageView imageViewme9;

  @NonNull
  public final ImageView imageViewve9;

  @NonNull
  public final ImageView imageViewvo9;

  @NonNull
  public final RecyclePageCircleIndicator indicator;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final ProgressBar progressBar4;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final LinearLayout setFileButton;

  @NonNull
  public final LinearLayout setSettingutton;

  @NonNull
  public final LinearLayout setVideoButton;

  @NonNull
  public final LinearLayout setVoiceButton;

  @NonNull
  public final LinearLayout setmanagebutton;

  @NonNull
  public final SurfaceViewRenderer surfaceView3;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView46;

  @NonNull
  public final TextView textViewf14;

  @NonNull
  public final TextView textViewme14;

  @NonNull
  public final TextView textViewve14;

  @NonNull
  public final TextView textViewvo14;

  @NonNull
  public final RelativeLayout titleView;

  @NonNull
  public final LinearLayout videoListLayout;

  @Bindable
  protected AppointMeeting mConference;

  /**
   * A subclass must pass the thirty-three views in this exact order, because each parameter is
   * copied to the field of the same name. A swap of two views of the same type would compile and
   * still bind the wrong view.
   */
  protected ActivityMeetingVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout fullScreenLayout, LinearLayout hostLayout,
      ImageView imageView11, ImageView imageView7, ImageView imageView8, ImageView imageView9,
      ImageView imageViewf9, ImageView imageViewme9, ImageView imageViewve9, ImageView imageViewvo9,
      RecyclePageCircleIndicator indicator, RelativeLayout loadingLayout,
      ProgressBar progressBar4, RecyclerView recycleview, LinearLayout setFileButton,
      LinearLayout setSettingutton, LinearLayout setVideoButton, LinearLayout setVoiceButton,
      LinearLayout setmanagebutton, SurfaceViewRenderer surfaceView3, TextView textView11,
      TextView textView12, TextView textView13, TextView textView14, TextView textView39,
      TextView textView40, TextView textView46, TextView textViewf14, TextView textViewme14,
      TextView textViewve14, TextView textViewvo14, RelativeLayout titleView,
      LinearLayout videoListLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fullScreenLayout = fullScreenLayout;
    this.hostLayout = hostLayout;
    this.imageView11 = imageView11;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.imageViewf9 = imageViewf9;
    this.imageViewme9 = imageViewme9;
    this.imageViewve9 = imageViewve9;
    this.imageViewvo9 = imageViewvo9;
    this.indicator = indicator;
    this.loadingLayout = loadingLayout;
    this.progressBar4 = progressBar4;
    this.recycleview = recycleview;
    this.setFileButton = setFileButton;
    this.setSettingutton = setSettingutton;
    this.setVideoButton = setVideoButton;
    this.setVoiceButton = setVoiceButton;
    this.setmanagebutton = setmanagebutton;
    this.surfaceView3 = surfaceView3;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView39 = textView39;
    this.textView40 = textView40;
    this.textView46 = textView46;
    this.textViewf14 = textViewf14;
    this.textViewme14 = textViewme14;
    this.textViewve14 = textViewve14;
    this.textViewvo14 = textViewvo14;
    this.titleView = titleView;
    this.videoListLayout = videoListLayout;
  }

  /**
   * The subclass implementation stores the value, marks it dirty and requests a rebind; a null
   * conference is allowed and results in empty text in the bound view.
   */
  public abstract void setConference(@Nullable AppointMeeting conference);

  @Nullable
  public AppointMeeting getConference() {
    return mConference;
  }

  @NonNull
  public static ActivityMeetingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the registered default component, which may be null, to the overload that accepts a
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeetingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_meeting_video and returns its binding; when attachToRoot is true the new
    // tree is added to root, otherwise root only provides layout parameters.
    return ViewDataBinding.<ActivityMeetingVideoBinding>inflateInternal(inflater, R.layout.activity_meeting_video, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMeetingVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeetingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the returned tree has no parent until the caller
    // attaches getRoot().
    return ViewDataBinding.<ActivityMeetingVideoBinding>inflateInternal(inflater, R.layout.activity_meeting_video, null, false, component);
  }

  public static ActivityMeetingVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMeetingVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from activity_meeting_video; the cast
    // depends on the view coming from that layout.
    return (ActivityMeetingVideoBinding)bind(component, view, R.layout.activity_meeting_video);
  }
}
