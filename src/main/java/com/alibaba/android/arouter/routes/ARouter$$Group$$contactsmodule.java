/*
 * Registers three screens under the "contactsmodule" group, writing one RouteMeta each into the
 * caller's atlas map. The target classes come from the messagemodule package even though the paths
 * and the group name say contactsmodule, so callers reach them through /contactsmodule/ paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvetro.messagemodule.ui.CameraActivity;
import com.fenvetro.messagemodule.ui.ChatActivity;
import com.fenvetro.messagemodule.ui.SysNotificationMessageActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$contactsmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only CameraActivity declares an extra, "surebtntext" with code 8; the other two routes pass
    // null.
    atlas.put("/contactsmodule/ui/CameraActivity", RouteMeta.build(RouteType.ACTIVITY, CameraActivity.class, "/contactsmodule/ui/cameraactivity", "contactsmodule", new HashMap<String, Integer>() {{put("surebtntext", 8); }}, -1, -2147483648));
    atlas.put("/contactsmodule/ui/ChatActivity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/contactsmodule/ui/chatactivity", "contactsmodule", null, -1, -2147483648));
    atlas.put("/contactsmodule/ui/SysNotificationMessageActivity", RouteMeta.build(RouteType.ACTIVITY, SysNotificationMessageActivity.class, "/contactsmodule/ui/sysnotificationmessageactivity", "contactsmodule", null, -1, -2147483648));
  }
}
