// Stand-in for the router library com.chenenyu.router (not served in the version the app calls): route result.
package com.chenenyu.router;

/** How a route ended. */
public class RouteResponse {
    public enum Status { SUCCEED, INTERRUPTED, FAILED }

    private final Status status;

    public RouteResponse(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
