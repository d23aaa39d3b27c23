/*
 * Root index for biz_qa: loadInto maps the group name "qa" to Group$$qa, whose own loadInto
 * registers the nine qa fragment routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$biz_qa implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("qa", ARouter$$Group$$qa.class);
  }
}
