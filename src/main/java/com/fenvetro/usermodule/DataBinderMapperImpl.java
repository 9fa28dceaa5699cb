/*
 * Maps this module's data-binding layouts to their generated binding classes. A layout resource id
 * is first turned into a small local number through a lookup table. The view's tag is then checked
 * against the expected "layout/<name>_0" string before the matching binding is built. The reverse
 * path turns a tag back into a layout id, and BR ids into property names. Unknown layouts yield
 * null or 0, and the mappers of the modules this one depends on are listed separately.
 */
package com.fenvetro.usermodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.usermodule.databinding.ActivityIserInfoBindingImpl;
import com.fenvetro.usermodule.databinding.ActivityUserCommentBindingImpl;
import com.fenvetro.usermodule.databinding.ActivityUserDetailBindingImpl;
import com.fenvetro.usermodule.databinding.ActivityUserFileBindingImpl;
import com.fenvetro.usermodule.databinding.ActivityUserHistoryBindingImpl;
import com.fenvetro.usermodule.databinding.ActivityUserMeetingRecordBindingImpl;
import com.fenvetro.usermodule.databinding.ActivityVersionCopyBindingImpl;
import com.fenvetro.usermodule.databinding.UserVideoSetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * mean "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYISERINFO = 1;

  private static final int LAYOUT_ACTIVITYUSERCOMMENT = 2;

  private static final int LAYOUT_ACTIVITYUSERDETAIL = 3;

  private static final int LAYOUT_ACTIVITYUSERFILE = 4;

  private static final int LAYOUT_ACTIVITYUSERHISTORY = 5;

  private static final int LAYOUT_ACTIVITYUSERMEETINGRECORD = 6;

  private static final int LAYOUT_ACTIVITYVERSIONCOPY = 7;

  private static final int LAYOUT_USERVIDEOSET = 8;

  /**
   * Maps R.layout id to local number; the capacity of 8 matches the eight entries added below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_iser_info, LAYOUT_ACTIVITYISERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_comment, LAYOUT_ACTIVITYUSERCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_detail, LAYOUT_ACTIVITYUSERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_file, LAYOUT_ACTIVITYUSERFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_history, LAYOUT_ACTIVITYUSERHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_meeting_record, LAYOUT_ACTIVITYUSERMEETINGRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_version_copy, LAYOUT_ACTIVITYVERSIONCOPY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_video_set, LAYOUT_USERVIDEOSET);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module looks up as 0, so the branch is skipped and null is
    // returned. Example: R.layout.activity_user_file maps to 4 and selects the activity_user_file
    // case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked only for known layouts. A null tag means the view did not come from a
      // data-binding layout, and it is rejected with a RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYISERINFO: {
          // Only the _0 variant of each layout is accepted. Any other tag value, such as one from
          // a different layout, makes the case throw rather than bind the wrong class.
          if ("layout/activity_iser_info_0".equals(tag)) {
            return new ActivityIserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_iser_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERCOMMENT: {
          if ("layout/activity_user_comment_0".equals(tag)) {
            return new ActivityUserCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERDETAIL: {
          if ("layout/activity_user_detail_0".equals(tag)) {
            return new ActivityUserDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERFILE: {
          if ("layout/activity_user_file_0".equals(tag)) {
            return new ActivityUserFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERHISTORY: {
          if ("layout/activity_user_history_0".equals(tag)) {
            return new ActivityUserHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERMEETINGRECORD: {
          if ("layout/activity_user_meeting_record_0".equals(tag)) {
            return new ActivityUserMeetingRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_meeting_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVERSIONCOPY: {
          if ("layout/activity_version_copy_0".equals(tag)) {
            return new ActivityVersionCopyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_version_copy is invalid. Received: " + tag);
        }
        case  LAYOUT_USERVIDEOSET: {
          if ("layout/user_video_set_0".equals(tag)) {
            return new UserVideoSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_video_set is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverses the tag check above by mapping a tag string to its R.layout id; both null and
    // unknown tags give 0.
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is a nested class, so its table is built only when this line first runs.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids without an entry, meaning anything other than 0 and 1, give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the mappers of the modules this one builds on, so that their layouts can be resolved
    // too. A new list is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.fenvetro.basemodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.commonmodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.messagemodule.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps BR property ids to names. Id 0, "_all", stands for every property at once in data
   * binding.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "confInfo");
    }
  }

  /**
   * Maps each tag to its R.layout id, the inverse of the tag strings tested in getDataBinder. A
   * layout added there needs a matching entry here.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_iser_info_0", R.layout.activity_iser_info);
      sKeys.put("layout/activity_user_comment_0", R.layout.activity_user_comment);
      sKeys.put("layout/activity_user_detail_0", R.layout.activity_user_detail);
      sKeys.put("layout/activity_user_file_0", R.layout.activity_user_file);
      sKeys.put("layout/activity_user_history_0", R.layout.activity_user_history);
      sKeys.put("layout/activity_user_meeting_record_0", R.layout.activity_user_meeting_record);
      sKeys.put("layout/activity_version_copy_0", R.layout.activity_version_copy);
      sKeys.put("layout/user_video_set_0", R.layout.user_video_set);
    }
  }
}
