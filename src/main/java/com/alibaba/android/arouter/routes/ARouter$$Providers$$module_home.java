/*
 * Provider index for the home module: loadInto stores one RouteMeta under the fully qualified
 * IFragmentTagProvider name. It points to HomeFragmentTagService with path
 * "/home/HomeFragmentTagProvider", group "home", priority -1 and Integer.MIN_VALUE extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.tormeto.alnenor.home.arouter.HomeFragmentTagService;

import java.util.Map;

public class ARouter$$Providers$$module_home implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.tormeto.alnenor.service.provider.IFragmentTagProvider", RouteMeta.build(RouteType.PROVIDER, HomeFragmentTagService.class, "/home/HomeFragmentTagProvider", "home", null, -1, Integer.MIN_VALUE));
  }
}
