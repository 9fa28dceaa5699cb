/*
 * Maps this module's data-binding layouts to their binding classes, and converts between layout
 * tags, layout resource ids and binding variable names. A resource id is first turned into a small
 * local number through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag is then checked against the
 * expected tag string before the matching binding is built. getLayoutId goes the other way, from
 * tag to resource id, through InnerLayoutIdLookup, and convertBrIdToString turns the ids in BR
 * into names. collectDependencies lists the mappers of the libraries and modules this one builds
 * on.
 */
package com.fenvetro.homemodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.homemodule.databinding.ActivityAddMeetingBindingImpl;
import com.fenvetro.homemodule.databinding.ActivityAddMemUserBindingImpl;
import com.fenvetro.homemodule.databinding.ActivityAddMemberBindingImpl;
import com.fenvetro.homemodule.databinding.ActivityMeetingDetialBindingImpl;
import com.fenvetro.homemodule.databinding.ActivityStartMeetingBindingImpl;
import com.fenvetro.homemodule.databinding.ActivityUserInfoReadBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout that is not in this table.
   */
  private static final int LAYOUT_ACTIVITYADDMEETING = 1;

  private static final int LAYOUT_ACTIVITYADDMEMUSER = 2;

  private static final int LAYOUT_ACTIVITYADDMEMBER = 3;

  private static final int LAYOUT_ACTIVITYMEETINGDETIAL = 4;

  private static final int LAYOUT_ACTIVITYSTARTMEETING = 5;

  private static final int LAYOUT_ACTIVITYUSERINFOREAD = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvetro.homemodule.R.layout.activity_add_meeting, LAYOUT_ACTIVITYADDMEETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvetro.homemodule.R.layout.activity_add_mem_user, LAYOUT_ACTIVITYADDMEMUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvetro.homemodule.R.layout.activity_add_member, LAYOUT_ACTIVITYADDMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvetro.homemodule.R.layout.activity_meeting_detial, LAYOUT_ACTIVITYMEETINGDETIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvetro.homemodule.R.layout.activity_start_meeting, LAYOUT_ACTIVITYSTARTMEETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvetro.homemodule.R.layout.activity_user_info_read, LAYOUT_ACTIVITYUSERINFOREAD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id from another module is not in the table and gives 0, which skips straight to
    // the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Binding needs the tag set on the layout's root view; without one the view cannot be
      // checked, so a RuntimeException is thrown.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDMEETING: {
          // The tag must equal this exact string. A view tagged with anything else throws an
          // IllegalArgumentException naming the tag it got, and each case below repeats the same
          // check for its own layout.
          if ("layout/activity_add_meeting_0".equals(tag)) {
            return new ActivityAddMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_meeting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDMEMUSER: {
          if ("layout/activity_add_mem_user_0".equals(tag)) {
            return new ActivityAddMemUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_mem_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDMEMBER: {
          if ("layout/activity_add_member_0".equals(tag)) {
            return new ActivityAddMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEETINGDETIAL: {
          if ("layout/activity_meeting_detial_0".equals(tag)) {
            return new ActivityMeetingDetialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_meeting_detial is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARTMEETING: {
          if ("layout/activity_start_meeting_0".equals(tag)) {
            return new ActivityStartMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start_meeting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINFOREAD: {
          if ("layout/activity_user_info_read_0".equals(tag)) {
            return new ActivityUserInfoReadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info_read is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup, so views[0] below always exists.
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
    if (tag == null) {
      return 0;
    }
    // A tag that is not in the map gives null and so 0. For example,
    // "layout/activity_add_member_0" gives R.layout.activity_add_member.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids never put, so 0 gives "_all", 1 gives "appoint" and any
    // other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds fresh instances, and the list holds exactly the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.fenvetro.basemodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.commonmodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.filemodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.messagemodule.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "appoint");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the same tag strings that getDataBinder checks, so both must change together when a
     * layout is added or renamed.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_add_meeting_0", com.fenvetro.homemodule.R.layout.activity_add_meeting);
      sKeys.put("layout/activity_add_mem_user_0", com.fenvetro.homemodule.R.layout.activity_add_mem_user);
      sKeys.put("layout/activity_add_member_0", com.fenvetro.homemodule.R.layout.activity_add_member);
      sKeys.put("layout/activity_meeting_detial_0", com.fenvetro.homemodule.R.layout.activity_meeting_detial);
      sKeys.put("layout/activity_start_meeting_0", com.fenvetro.homemodule.R.layout.activity_start_meeting);
      sKeys.put("layout/activity_user_info_read_0", com.fenvetro.homemodule.R.layout.activity_user_info_read);
    }
  }
}
