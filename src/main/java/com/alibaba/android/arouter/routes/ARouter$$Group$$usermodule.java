/*
 * Registers thirteen usermodule activity screens with ARouter: loadInto fills the map it is given,
 * keyed by route path, with one RouteMeta per activity class. ARouter calls it to fill its route
 * table for this group. It only writes into the caller's map and keeps no state of its own, so
 * calling it again just puts the same entries again.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvetro.usermodule.ui.FilePickerActivity;
import com.fenvetro.usermodule.ui.InvitationActivity;
import com.fenvetro.usermodule.ui.MeetingDetailAct;
import com.fenvetro.usermodule.ui.PasswordActivity;
import com.fenvetro.usermodule.ui.PhoneVerificationActivity;
import com.fenvetro.usermodule.ui.RetNameActivity;
import com.fenvetro.usermodule.ui.SettingActivity;
import com.fenvetro.usermodule.ui.UserComment;
import com.fenvetro.usermodule.ui.UserFileAct;
import com.fenvetro.usermodule.ui.UserInfoActivity;
import com.fenvetro.usermodule.ui.UserMeetingHistoryAct;
import com.fenvetro.usermodule.ui.UserMeetingRecord;
import com.fenvetro.usermodule.ui.VersionCopy;

import java.util.Map;

public class ARouter$$Group$$usermodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key keeps the path as written, while the path stored inside RouteMeta is lowercased;
    // for example, key "/usermodule/activity/FilePickerActivity" holds
    // "/usermodule/activity/filepickeractivity". Every entry here passes -1 and Integer.MIN_VALUE
    // as the last two arguments. A null map means the route declares no typed parameters.
    atlas.put("/usermodule/activity/FilePickerActivity", RouteMeta.build(RouteType.ACTIVITY, FilePickerActivity.class, "/usermodule/activity/filepickeractivity", "usermodule", null, -1, -2147483648));
    atlas.put("/usermodule/ui/Invitation", RouteMeta.build(RouteType.ACTIVITY, InvitationActivity.class, "/usermodule/ui/invitation", "usermodule", null, -1, -2147483648));
    atlas.put("/usermodule/ui/MeetingDetailAct", RouteMeta.build(RouteType.ACTIVITY, MeetingDetailAct.class, "/usermodule/ui/meetingdetailact", "usermodule", null, -1, -2147483648));
    // The inline map names req_id, the one extra this route declares, with the integer type code
    // ARouter uses when it injects that field from the Intent extras. The double-brace form builds
    // it as an anonymous HashMap subclass.
    atlas.put("/usermodule/ui/PasswordActivity", RouteMeta.build(RouteType.ACTIVITY, PasswordActivity.class, "/usermodule/ui/passwordactivity", "usermodule", new java.util.HashMap<String, Integer>(){{put("req_id", 8); }}, -1, -2147483648));
    atlas.put("/usermodule/ui/PhoneVerificationActivity", RouteMeta.build(RouteType.ACTIVITY, PhoneVerificationActivity.class, "/usermodule/ui/phoneverificationactivity", "usermodule", null, -1, -2147483648));
    atlas.put("/usermodule/ui/RetNameActivity", RouteMeta.build(RouteType.ACTIVITY, RetNameActivity.class, "/usermodule/ui/retnameactivity", "usermodule", null, -1, -2147483648));
    atlas.put("/usermodule/ui/Setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/usermodule/ui/setting", "usermodule", null, -1, -2147483648));
    atlas.put("/usermodule/ui/UserFileAct", RouteMeta.build(RouteType.ACTIVITY, UserFileAct.class, "/usermodule/ui/userfileact", "usermodule", null, -1, -2147483648));
    // This entry declares a single title parameter in the same way; the UserMeetingHistoryAct
    // entry on the next line declares it identically.
    atlas.put("/usermodule/ui/UserInfoActivity", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/usermodule/ui/userinfoactivity", "usermodule", new java.util.HashMap<String, Integer>(){{put("title", 8); }}, -1, -2147483648));
    atlas.put("/usermodule/ui/UserMeetingHistoryAct", RouteMeta.build(RouteType.ACTIVITY, UserMeetingHistoryAct.class, "/usermodule/ui/usermeetinghistoryact", "usermodule", new java.util.HashMap<String, Integer>(){{put("title", 8); }}, -1, -2147483648));
    atlas.put("/usermodule/ui/UserMeetingRecord", RouteMeta.build(RouteType.ACTIVITY, UserMeetingRecord.class, "/usermodule/ui/usermeetingrecord", "usermodule", null, -1, -2147483648));
    atlas.put("/usermodule/ui/VersionCopy", RouteMeta.build(RouteType.ACTIVITY, VersionCopy.class, "/usermodule/ui/versioncopy", "usermodule", null, -1, -2147483648));
    // This key has no slash between ui and UserComment, so callers must navigate with exactly this
    // string. A second put with the same key would replace the earlier entry.
    atlas.put("/usermodule/uiUserComment", RouteMeta.build(RouteType.ACTIVITY, UserComment.class, "/usermodule/uiusercomment", "usermodule", null, -1, -2147483648));
  }
}
