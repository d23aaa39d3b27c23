/*
 * Indexes web tag-service providers by interface name. A lookup by the fully qualified
 * IFragmentTagProvider name finds a RouteMeta of type PROVIDER with a web service class, its path
 * and group "web".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.tormeto.alnenor.web.arouter.CatChannelFragmentTagService;
import com.tormeto.alnenor.web.arouter.GiftExchangeFragmentTagService;

import java.util.Map;

public class ARouter$$Providers$$biz_web implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Unlike the group entries, the stored path here keeps its mixed case, for example
    // "/web/CatChannelFragmentTagService".
    providers.put("com.tormeto.alnenor.service.provider.IFragmentTagProvider", RouteMeta.build(RouteType.PROVIDER, CatChannelFragmentTagService.class, "/web/CatChannelFragmentTagService", "web", null, -1, Integer.MIN_VALUE));
    providers.put("com.tormeto.alnenor.service.provider.IFragmentTagProvider", RouteMeta.build(RouteType.PROVIDER, GiftExchangeFragmentTagService.class, "/web/GiftExchangeFragmentTagService", "web", null, -1, Integer.MIN_VALUE));
  }
}
