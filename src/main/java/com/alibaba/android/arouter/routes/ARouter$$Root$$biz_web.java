/*
 * Registers the group name "web" against ARouter$$Group$$web in the routes map that ARouter passes
 * in, so paths in that group resolve through that class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * This module owns the "web" group.
 */
public class ARouter$$Root$$biz_web implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("web", ARouter$$Group$$web.class);
  }
}
