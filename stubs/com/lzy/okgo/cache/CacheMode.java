// Stand-in for the OkGo HTTP library (not served in the version the app calls): cache modes.
package com.lzy.okgo.cache;

/**
 * NO_CACHE: network only. FIRST_CACHE_THEN_REQUEST: the body kept from the last answer first
 * (onCacheSuccess), then the network's (onSuccess).
 */
public enum CacheMode {
    /**
     * OkGo also has DEFAULT, REQUEST_FAILED_READ_CACHE and IF_NONE_CACHE_REQUEST; this stub has
     * only these two.
     */
    NO_CACHE, FIRST_CACHE_THEN_REQUEST
}
