/*
 * Registers the "mine" route group: loadInto fills the given map with two entries keyed by route
 * path. Each RouteMeta holds the target class, the lower-cased path, group "mine", no parameter
 * types, priority -1 and Integer.MIN_VALUE extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tormeto.alnenor.mine.arouter.MineFragmentTagService;
import com.tormeto.alnenor.mine.me.MineOldFragment;

import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mine/MineFragment", RouteMeta.build(RouteType.FRAGMENT, MineOldFragment.class, "/mine/minefragment", "mine", null, -1, Integer.MIN_VALUE));
    // The same service class is also registered in Providers$$module_mine, keyed there by
    // interface name with the mixed-case path.
    atlas.put("/mine/MineFragmentTagProvider", RouteMeta.build(RouteType.PROVIDER, MineFragmentTagService.class, "/mine/minefragmenttagprovider", "mine", null, -1, Integer.MIN_VALUE));
  }
}
