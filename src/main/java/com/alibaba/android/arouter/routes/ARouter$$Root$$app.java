/*
 * Maps group name "hefumeeting" to ARouter$$Group$$hefumeeting in the caller's group index, which
 * ARouter uses to load that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("hefumeeting", ARouter$$Group$$hefumeeting.class);
  }
}
