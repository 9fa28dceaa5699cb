/*
 * Registers the "usermodule" route group in ARouter's root table by pointing it at its group
 * class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$usermodule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // A second put with the same group name would overwrite this entry.
    routes.put("usermodule", ARouter$$Group$$usermodule.class);
  }
}
