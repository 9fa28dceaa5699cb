/*
 * Maps this module's layout resource ids to their binding classes for the data binding library,
 * and also maps binding tags back to layout ids and numeric property ids back to names. A binding
 * request first turns the resource id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. It
 * then checks the root view's tag and constructs the matching binding. collectDependencies hands
 * the library one mapper per dependent module, so ids this class does not know can be answered
 * there. All lookup tables are filled once in static initializers and are only read afterwards.
 */
package com.fenvetro.hefumeeting;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvetro.hefumeeting.databinding.ActivityMailPartBindingImpl;
import com.fenvetro.hefumeeting.databinding.FragmentDashboardBindingImpl;
import com.fenvetro.hefumeeting.databinding.FragmentHomeBindingImpl;
import com.fenvetro.hefumeeting.databinding.FragmentMessageBindingImpl;
import com.fenvetro.hefumeeting.databinding.FragmentNotificationsBindingImpl;
import com.fenvetro.hefumeeting.databinding.ItemMailBindingImpl;
import com.fenvetro.hefumeeting.databinding.ItemMailHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to mean
   * "not one of this module's layouts".
   */
  private static final int LAYOUT_ACTIVITYMAILPART = 1;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 2;

  private static final int LAYOUT_FRAGMENTHOME = 3;

  private static final int LAYOUT_FRAGMENTMESSAGE = 4;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONS = 5;

  private static final int LAYOUT_ITEMMAIL = 6;

  private static final int LAYOUT_ITEMMAILHEADER = 7;

  /**
   * Translates an R.layout value to one of the seven local constants above; the initial capacity
   * matches the seven entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mail_part, LAYOUT_ACTIVITYMAILPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_message, LAYOUT_FRAGMENTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notifications, LAYOUT_FRAGMENTNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mail, LAYOUT_ITEMMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mail_header, LAYOUT_ITEMMAILHEADER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a resource id from another module this yields 0, so the test below fails and the method
    // returns null, leaving that layout to a dependency mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag is required because it confirms the view was inflated from the
      // expected layout file before a binding is built over it.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag of its layout, e.g. a view from item_mail must be
      // tagged "layout/item_mail_0"; any other tag throws instead of returning a binding over the
      // wrong view tree.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAILPART: {
          if("layout/activity_mail_part_0".equals(tag)) {
            return new ActivityMailPartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mail_part is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARD: {
          if("layout/fragment_dashboard_0".equals(tag)) {
            return new FragmentDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGE: {
          if("layout/fragment_message_0".equals(tag)) {
            return new FragmentMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONS: {
          if("layout/fragment_notifications_0".equals(tag)) {
            return new FragmentNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAIL: {
          if("layout/item_mail_0".equals(tag)) {
            return new ItemMailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAILHEADER: {
          if("layout/item_mail_header_0".equals(tag)) {
            return new ItemMailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mail_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layout ids that are not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Variant for bindings that span several root views: null or empty arrays return null at once, a
   * null tag on the first view throws, and since no layout here has a case, a known id still ends
   * in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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

  /**
   * Reverse lookup keyed by tag, e.g. "layout/fragment_home_0" gives R.layout.fragment_home; a
   * null or unknown tag gives 0, the same "not found" value used by the layout table.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup, e.g. 2 gives "user"; ids not in the table give null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the libraries and modules this one depends on so the data binding library
   * can consult each of them; the list is sized for its eleven entries.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.fenvetro.basemodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.commonmodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.contactsmodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.filemodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.homemodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.loginmodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.messagemodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.usermodule.DataBinderMapperImpl());
    result.add(new com.fenvetro.videomoudel.DataBinderMapperImpl());
    return result;
  }

  /**
   * Numeric binding-property ids to their names; id 0, "_all", is the data binding value that
   * stands for every property at once.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "appoint");
      sKeys.put(2, "user");
      sKeys.put(3, "confInfo");
      sKeys.put(4, "conference");
      sKeys.put(5, "record");
      sKeys.put(6, "model");
    }
  }

  /**
   * Binding tag to layout resource id, the inverse of INTERNAL_LAYOUT_ID_LOOKUP, read only by
   * getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_mail_part_0", com.fenvetro.hefumeeting.R.layout.activity_mail_part);
      sKeys.put("layout/fragment_dashboard_0", com.fenvetro.hefumeeting.R.layout.fragment_dashboard);
      sKeys.put("layout/fragment_home_0", com.fenvetro.hefumeeting.R.layout.fragment_home);
      sKeys.put("layout/fragment_message_0", com.fenvetro.hefumeeting.R.layout.fragment_message);
      sKeys.put("layout/fragment_notifications_0", com.fenvetro.hefumeeting.R.layout.fragment_notifications);
      sKeys.put("layout/item_mail_0", com.fenvetro.hefumeeting.R.layout.item_mail);
      sKeys.put("layout/item_mail_header_0", com.fenvetro.hefumeeting.R.layout.item_mail_header);
    }
  }
}
