/*
 * Registers the group name "account" against ARouter$$Group$$account in the routes map that
 * ARouter passes in, so paths in that group resolve through that class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * This module owns the "account" group.
 */
public class ARouter$$Root$$module_account implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("account", ARouter$$Group$$account.class);
  }
}
