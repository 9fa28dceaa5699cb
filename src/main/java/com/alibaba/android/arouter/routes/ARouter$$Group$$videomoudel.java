/*
 * Registers six videomoudel activities with ARouter by filling the caller's atlas, keyed by route
 * path, with one RouteMeta each. It follows the same build pattern as the usermodule group,
 * storing a lowercased path inside each RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvetro.videomoudel.ui.ConfContactDetailActivity;
import com.fenvetro.videomoudel.ui.ConfMembersActivity;
import com.fenvetro.videomoudel.ui.ConferenceActivity;
import com.fenvetro.videomoudel.ui.VideoConfFileActivity;
import com.fenvetro.videomoudel.ui.VideoSetActivity;
import com.fenvetro.videomoudel.ui.VideoTestActivity;

import java.util.Map;

public class ARouter$$Group$$videomoudel implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/videomoudel/ui/ConfContactDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ConfContactDetailActivity.class, "/videomoudel/ui/confcontactdetailactivity", "videomoudel", null, -1, -2147483648));
    atlas.put("/videomoudel/ui/ConfMembersActivity", RouteMeta.build(RouteType.ACTIVITY, ConfMembersActivity.class, "/videomoudel/ui/confmembersactivity", "videomoudel", null, -1, -2147483648));
    atlas.put("/videomoudel/ui/ConferenceActivity", RouteMeta.build(RouteType.ACTIVITY, ConferenceActivity.class, "/videomoudel/ui/conferenceactivity", "videomoudel", null, -1, -2147483648));
    // The key and path say VideoActivity, but the destination is VideoTestActivity, since lookup
    // goes by path alone. This route declares two parameters, addPacket and code, each with its
    // own integer type code for injection.
    atlas.put("/videomoudel/ui/VideoActivity", RouteMeta.build(RouteType.ACTIVITY, VideoTestActivity.class, "/videomoudel/ui/videoactivity", "videomoudel", new java.util.HashMap<String, Integer>(){{put("addPacket", 9); put("code", 8); }}, -1, -2147483648));
    atlas.put("/videomoudel/ui/VideoConfFileActivity", RouteMeta.build(RouteType.ACTIVITY, VideoConfFileActivity.class, "/videomoudel/ui/videoconffileactivity", "videomoudel", null, -1, -2147483648));
    atlas.put("/videomoudel/ui/VideoSetActivity", RouteMeta.build(RouteType.ACTIVITY, VideoSetActivity.class, "/videomoudel/ui/videosetactivity", "videomoudel", null, -1, -2147483648));
  }
}
