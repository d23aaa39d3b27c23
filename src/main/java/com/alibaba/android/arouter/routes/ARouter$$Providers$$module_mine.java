/*
 * Provider index for the mine module: loadInto stores one RouteMeta under the fully qualified
 * IFragmentTagProvider name, pointing to MineFragmentTagService. Group$$mine routes the same class
 * under key "/mine/MineFragmentTagProvider".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.tormeto.alnenor.mine.arouter.MineFragmentTagService;

import java.util.Map;

public class ARouter$$Providers$$module_mine implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.tormeto.alnenor.service.provider.IFragmentTagProvider", RouteMeta.build(RouteType.PROVIDER, MineFragmentTagService.class, "/mine/MineFragmentTagProvider", "mine", null, -1, Integer.MIN_VALUE));
  }
}
