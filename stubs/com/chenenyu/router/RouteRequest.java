// Stand-in for the router library com.chenenyu.router (not served in the version the app calls): route request.
package com.chenenyu.router;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A route name with its extras and request code (-1: none); Parcelable so it can travel in extras. */
public class RouteRequest implements Parcelable {
    private final String path;
    private final Bundle extras;
    private int requestCode = -1;

    public RouteRequest(String path) {
        this(path, new Bundle());
    }

    private RouteRequest(String path, Bundle extras) {
        this.path = path;
        this.extras = extras;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getRequestCode() {
        return requestCode;
    }

    void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeBundle(extras);
        dest.writeInt(requestCode);
    }

    public static final Creator<RouteRequest> CREATOR = new Creator<RouteRequest>() {
        @Override
        public RouteRequest createFromParcel(Parcel in) {
            RouteRequest request = new RouteRequest(in.readString(), in.readBundle(RouteRequest.class.getClassLoader()));
            request.requestCode = in.readInt();
            return request;
        }

        @Override
        public RouteRequest[] newArray(int size) {
            return new RouteRequest[size];
        }
    };
}
