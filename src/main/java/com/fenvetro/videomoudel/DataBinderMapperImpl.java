/*
 * Maps this module's six data-binding layouts to their generated binding classes. A layout
 * resource id is first turned into a small internal constant. Then the root view's tag must match
 * the layout's expected tag before the binding is built. Layouts not known here return null, so
 * the framework can try the mappers listed in collectDependencies. Reverse lookups turn a tag back
 * into a layout id and a BR id into a variable name.
 */
package com.fenvetro.videomoudel;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.videomoudel.databinding.ActivityConfMembersBindingImpl;
import com.fenvetro.videomoudel.databinding.ActivityMeetingFileBindingImpl;
import com.fenvetro.videomoudel.databinding.ActivityMeetingVideoBindingImpl;
import com.fenvetro.videomoudel.databinding.ActivityMemberManageBindingImpl;
import com.fenvetro.videomoudel.databinding.ActivityVideoSetBindingImpl;
import com.fenvetro.videomoudel.databinding.ActivityVideoTestBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * "not this module's layout".
   */
  private static final int LAYOUT_ACTIVITYCONFMEMBERS = 1;

  private static final int LAYOUT_ACTIVITYMEETINGFILE = 2;

  private static final int LAYOUT_ACTIVITYMEETINGVIDEO = 3;

  private static final int LAYOUT_ACTIVITYMEMBERMANAGE = 4;

  private static final int LAYOUT_ACTIVITYVIDEOSET = 5;

  private static final int LAYOUT_ACTIVITYVIDEOTEST = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_conf_members, LAYOUT_ACTIVITYCONFMEMBERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_meeting_file, LAYOUT_ACTIVITYMEETINGFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_meeting_video, LAYOUT_ACTIVITYMEETINGVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_member_manage, LAYOUT_ACTIVITYMEMBERMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_set, LAYOUT_ACTIVITYVIDEOSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_test, LAYOUT_ACTIVITYVIDEOTEST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_video_set gives 5 and goes to that case, while a layout from
    // another module gives 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The binding compiler tags each layout's root view; a null tag means the view was not
      // inflated from a data-binding layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONFMEMBERS: {
          // Only the "_0" tag is accepted here; any other tag throws instead of returning null.
          if ("layout/activity_conf_members_0".equals(tag)) {
            return new ActivityConfMembersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_conf_members is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEETINGFILE: {
          if ("layout/activity_meeting_file_0".equals(tag)) {
            return new ActivityMeetingFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_meeting_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEETINGVIDEO: {
          if ("layout/activity_meeting_video_0".equals(tag)) {
            return new ActivityMeetingVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_meeting_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMBERMANAGE: {
          if ("layout/activity_member_manage_0".equals(tag)) {
            return new ActivityMemberManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_member_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOSET: {
          if ("layout/activity_video_set_0".equals(tag)) {
            return new ActivityVideoSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOTEST: {
          if ("layout/activity_video_test_0".equals(tag)) {
            return new ActivityVideoTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_test is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This overload serves layouts with several root views. None of this module's layouts are
    // listed here, so a known id with a tag still ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagLookup.LAYOUT_TAGS.get(tag);
    // A missing tag gives 0 rather than unboxing a null Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0 and 1.
    String tmpVal = BrIdLookup.BR_NAMES.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // These five mappers cover the layouts and BR ids of the libraries and modules this one
    // depends on.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.fenvetro.basemodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.commonmodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.messagemodule.DataBinderMapperImpl());
    return result;
  }

  private static class BrIdLookup {
    static final SparseArray<String> BR_NAMES = new SparseArray<String>(3);

    static {
      // Id 0 is the data-binding "_all" entry, used when every property has changed.
      BR_NAMES.put(0, "_all");
      BR_NAMES.put(1, "conference");
    }
  }

  private static class LayoutTagLookup {
    /**
     * Keys are the root-view tags checked in getDataBinder, each mapped back to its layout
     * resource id.
     */
    static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<String, Integer>(6);

    static {
      LAYOUT_TAGS.put("layout/activity_conf_members_0", R.layout.activity_conf_members);
      LAYOUT_TAGS.put("layout/activity_meeting_file_0", R.layout.activity_meeting_file);
      LAYOUT_TAGS.put("layout/activity_meeting_video_0", R.layout.activity_meeting_video);
      LAYOUT_TAGS.put("layout/activity_member_manage_0", R.layout.activity_member_manage);
      LAYOUT_TAGS.put("layout/activity_video_set_0", R.layout.activity_video_set);
      LAYOUT_TAGS.put("layout/activity_video_test_0", R.layout.activity_video_test);
    }
  }
}
