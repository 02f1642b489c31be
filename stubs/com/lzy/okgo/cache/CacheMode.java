// Stand-in for the OkGo HTTP library (not served in the version the app calls): cache modes.
package com.lzy.okgo.cache;

/**
 * NO_CACHE and DEFAULT: network only. REQUEST_FAILED_READ_CACHE: the kept body when the network fails.
 * IF_NONE_CACHE_REQUEST: the kept body if any, else the network. FIRST_CACHE_THEN_REQUEST: the kept body
 * first (onCacheSuccess), then the network's (onSuccess).
 */
public enum CacheMode {
    NO_CACHE, DEFAULT, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
