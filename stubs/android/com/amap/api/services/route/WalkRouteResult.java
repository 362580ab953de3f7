// Stand-in for AMap search SDK (com.amap.api.services.route): walk route result (never searched here).
package com.amap.api.services.route;

public class WalkRouteResult {
}
