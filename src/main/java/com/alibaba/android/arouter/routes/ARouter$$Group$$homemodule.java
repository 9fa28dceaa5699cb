/*
 * Registers seven home-module screens under the "homemodule" group, writing one ACTIVITY RouteMeta
 * per mixed-case path into the router's map. Entries with extras list each key with its integer
 * type code; the others pass null and declare none. AppointMeetingAct and MeetingDetail both
 * declare "conferenceInfo" with code 9, so the same key and code serve both screens.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvetro.homemodule.ui.AddConfFileActivity;
import com.fenvetro.homemodule.ui.AddMeetingAct;
import com.fenvetro.homemodule.ui.AddMemberActivity;
import com.fenvetro.homemodule.ui.AppointMeetingAct;
import com.fenvetro.homemodule.ui.ConfFileAndContactsActivity;
import com.fenvetro.homemodule.ui.MeetingDetail;
import com.fenvetro.homemodule.ui.UserInfoReadActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$homemodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/homemodule/ui/AddConfFileActivity", RouteMeta.build(RouteType.ACTIVITY, AddConfFileActivity.class, "/homemodule/ui/addconffileactivity", "homemodule", null, -1, -2147483648));
    atlas.put("/homemodule/ui/AddMeetingAct", RouteMeta.build(RouteType.ACTIVITY, AddMeetingAct.class, "/homemodule/ui/addmeetingact", "homemodule", null, -1, -2147483648));
    // "selectedContacts" uses code 9, matching the contactmodule selection routes that pass the
    // same key.
    atlas.put("/homemodule/ui/AddMemberActivity", RouteMeta.build(RouteType.ACTIVITY, AddMemberActivity.class, "/homemodule/ui/addmemberactivity", "homemodule", new HashMap<String, Integer>() {{put("selectedContacts", 9); }}, -1, -2147483648));
    // Besides "conferenceInfo", this route reads "type" with code 3, the same code "type" has
    // across the contactmodule routes.
    atlas.put("/homemodule/ui/AppointMeetingAct", RouteMeta.build(RouteType.ACTIVITY, AppointMeetingAct.class, "/homemodule/ui/appointmeetingact", "homemodule", new HashMap<String, Integer>() {{put("conferenceInfo", 9); put("type", 3); }}, -1, -2147483648));
    // Shares "cf_id" (code 4) and "viewType" (code 1) with ContactsListActivity in the
    // contactmodule group, and adds "files" and "contacts" as code 11 entries.
    atlas.put("/homemodule/ui/ConfFileAndContactsActivity", RouteMeta.build(RouteType.ACTIVITY, ConfFileAndContactsActivity.class, "/homemodule/ui/conffileandcontactsactivity", "homemodule", new HashMap<String, Integer>() {{put("cf_id", 4); put("viewType", 1); put("files", 11); put("contacts", 11); }}, -1, -2147483648));
    atlas.put("/homemodule/ui/MeetingDetail", RouteMeta.build(RouteType.ACTIVITY, MeetingDetail.class, "/homemodule/ui/meetingdetail", "homemodule", new HashMap<String, Integer>() {{put("conferenceInfo", 9); }}, -1, -2147483648));
    atlas.put("/homemodule/ui/UserInfoReadActivity", RouteMeta.build(RouteType.ACTIVITY, UserInfoReadActivity.class, "/homemodule/ui/userinforeadactivity", "homemodule", null, -1, -2147483648));
  }
}
