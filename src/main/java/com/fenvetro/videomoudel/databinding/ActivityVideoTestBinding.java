/*
 * Holds a typed reference to each view that has an id in the activity_video_test layout, plus one
 * bindable AppointMeeting, so callers can reach views without calling findViewById. Instances come
 * from the static inflate and bind factories. These hand layout inflation and view lookup to
 * ViewDataBinding and DataBindingUtil, and return the concrete subclass built for this layout.
 * setConference is abstract: the subclass stores the meeting in mConference and schedules a
 * rebind, and getConference reads that field back.
 */
package com.fenvetro.videomoudel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

/**
 * Abstract so that wiring the view fields stays here while the logic for the Conference variable
 * lives in the subclass; every view field is final and assigned once in the constructor.
 */
public abstract class ActivityVideoTestBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout fullScreenLayout;

  @NonNull
  public final LinearLayout hostLayout;

  @NonNull
  public final ImageButton imageButton;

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

  /**
   * The binding only holds these WebRTC renderers and never calls init on them; that and attaching
   * video sinks must happen before any frame can be drawn.
   */
  @NonNull
  public final SurfaceViewRenderer surfaceView3;

  @NonNull
  public final SurfaceViewRenderer surfaceView8;

  @NonNull
  public final SurfaceViewRenderer surfaceView9;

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
   * Receives views the subclass has already located, one per field and in parameter order;
   * _localFieldCount tells the base class how many observable fields to track.
   */
  protected ActivityVideoTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout fullScreenLayout, LinearLayout hostLayout, ImageButton imageButton,
      ImageView imageView11, ImageView imageView7, ImageView imageView8, ImageView imageView9,
      ImageView imageViewf9, ImageView imageViewme9, ImageView imageViewve9, ImageView imageViewvo9,
      RecyclePageCircleIndicator indicator, RelativeLayout loadingLayout, ProgressBar progressBar4,
      RecyclerView recycleview, LinearLayout setFileButton, LinearLayout setSettingutton,
      LinearLayout setVideoButton, LinearLayout setVoiceButton, LinearLayout setmanagebutton,
      SurfaceViewRenderer surfaceView3, SurfaceViewRenderer surfaceView8,
      SurfaceViewRenderer surfaceView9, TextView textView11, TextView textView12,
      TextView textView13, TextView textView14, TextView textView39, TextView textView40,
      TextView textView46, TextView textViewf14, TextView textViewme14, TextView textViewve14,
      TextView textViewvo14, RelativeLayout titleView, LinearLayout videoListLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fullScreenLayout = fullScreenLayout;
    this.hostLayout = hostLayout;
    this.imageButton = imageButton;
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
    this.surfaceView8 = surfaceView8;
    this.surfaceView9 = surfaceView9;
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
   * Implementations store the value, mark it dirty and request a rebind; null is accepted and
   * results in a null code being bound to the text view.
   */
  public abstract void setConference(@Nullable AppointMeeting Conference);

  /**
   * Returns the value last passed to setConference, or null before any call.
   */
  @Nullable
  public AppointMeeting getConference() {
    return mConference;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil; root and attachToRoot behave as
   * they do in LayoutInflater.inflate.
   */
  @NonNull
  public static ActivityVideoTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component; inflateInternal inflates the layout resource and builds the
   * binding for its root view.
   */
  @NonNull
  @Deprecated
  public static ActivityVideoTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoTestBinding>inflateInternal(inflater, R.layout.activity_video_test, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root element's layout params are not resolved against a
   * container and the view is not attached anywhere.
   */
  @NonNull
  public static ActivityVideoTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument form with root null and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static ActivityVideoTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoTestBinding>inflateInternal(inflater, R.layout.activity_video_test, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_video_test instead of inflating a new one.
   */
  public static ActivityVideoTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the layout id so the library can build the binding class registered for that layout;
   * the cast then narrows the result to this type.
   */
  @Deprecated
  public static ActivityVideoTestBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVideoTestBinding)bind(component, view, R.layout.activity_video_test);
  }
}
