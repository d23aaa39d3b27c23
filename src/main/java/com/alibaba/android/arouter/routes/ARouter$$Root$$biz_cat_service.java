/*
 * Root index for biz_cat_service: loadInto maps the group names "cs" and "feedback" to their
 * IRouteGroup classes, so each group's class can be found by its name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$biz_cat_service implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("cs", ARouter$$Group$$cs.class);
    routes.put("feedback", ARouter$$Group$$feedback.class);
  }
}
