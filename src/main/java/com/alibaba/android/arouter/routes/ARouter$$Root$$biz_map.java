/*
 * Root index for biz_map: loadInto maps the single group name "map" to its IRouteGroup class and
 * adds no other entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$biz_map implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("map", ARouter$$Group$$map.class);
  }
}
