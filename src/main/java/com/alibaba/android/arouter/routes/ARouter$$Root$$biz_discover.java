/*
 * Root index for biz_discover: loadInto adds five entries mapping the group names "activity",
 * "avatar", "clip", "comment" and "discover" to the IRouteGroup classes that hold those groups'
 * routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$biz_discover implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("activity", ARouter$$Group$$activity.class);
    routes.put("avatar", ARouter$$Group$$avatar.class);
    routes.put("clip", ARouter$$Group$$clip.class);
    routes.put("comment", ARouter$$Group$$comment.class);
    routes.put("discover", ARouter$$Group$$discover.class);
  }
}
