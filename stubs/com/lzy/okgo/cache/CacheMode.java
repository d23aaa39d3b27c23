// Stand-in for OkGo 3.x (com.lzy.okgo, not served): cache modes. This stand-in keeps no cache of its own:
// DEFAULT leaves caching to HTTP (what the OkHttp client does), NO_CACHE never caches; both go to the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE
}
