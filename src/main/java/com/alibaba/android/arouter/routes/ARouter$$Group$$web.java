/*
 * Registers the "web" route group: loadInto puts five RouteMeta entries into the given map, three
 * of type FRAGMENT and two of type PROVIDER. Each is keyed by its mixed-case path and stores the
 * lower-cased path, group "web", no parameter types, priority -1 and Integer.MIN_VALUE extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tormeto.alnenor.web.arouter.CatChannelFragmentTagService;
import com.tormeto.alnenor.web.arouter.GiftExchangeFragmentTagService;
import com.tormeto.alnenor.web.fragment.CatChannelFragment;
import com.tormeto.alnenor.web.fragment.GiftExchangeFragment;
import com.tormeto.alnenor.web.web.HhyWebFragment;

import java.util.Map;

public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/web/CatChannelFragment", RouteMeta.build(RouteType.FRAGMENT, CatChannelFragment.class, "/web/catchannelfragment", "web", null, -1, Integer.MIN_VALUE));
    // Both PROVIDER classes in this group also appear in Providers$$biz_web. There they are keyed
    // by interface name, and the path keeps its mixed case.
    atlas.put("/web/CatChannelFragmentTagService", RouteMeta.build(RouteType.PROVIDER, CatChannelFragmentTagService.class, "/web/catchannelfragmenttagservice", "web", null, -1, Integer.MIN_VALUE));
    atlas.put("/web/GiftExchangeFragment", RouteMeta.build(RouteType.FRAGMENT, GiftExchangeFragment.class, "/web/giftexchangefragment", "web", null, -1, Integer.MIN_VALUE));
    atlas.put("/web/GiftExchangeFragmentTagService", RouteMeta.build(RouteType.PROVIDER, GiftExchangeFragmentTagService.class, "/web/giftexchangefragmenttagservice", "web", null, -1, Integer.MIN_VALUE));
    atlas.put("/web/HhyWebFragment", RouteMeta.build(RouteType.FRAGMENT, HhyWebFragment.class, "/web/hhywebfragment", "web", null, -1, Integer.MIN_VALUE));
  }
}
