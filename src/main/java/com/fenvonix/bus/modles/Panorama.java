/*
 * Parcelable value object for a panorama view, holding a position (lng, lat), a pid, view angles,
 * overlay offsets and a zoom string. The only constructor takes a Parcel, so instances come from
 * unparcelling through CREATOR or from that constructor directly. After that, the fields can be
 * read only through getters.
 */
package com.fenvonix.bus.modles;

import android.os.Parcel;
import android.os.Parcelable;

public class Panorama implements Parcelable {

    private double lng;
    private double lat;
    private String pid;
    private float heading;
    private float pitch;
    private double overlayX;
    private double overlayY;
    private float overlayZ;
    private String zoom;

    /**
     * Reads pid first and lng and lat last, which follows writeToParcel and not the field
     * declaration order. Float and double reads have to match their writes: reading overlayZ with
     * readDouble would misalign every value after it.
     */
    protected Panorama(Parcel in) {
        pid = in.readString();
        heading = in.readFloat();
        pitch = in.readFloat();
        overlayX = in.readDouble();
        overlayY = in.readDouble();
        overlayZ = in.readFloat();
        zoom = in.readString();
        lng = in.readDouble();
        lat = in.readDouble();
    }

    public static final Creator<Panorama> CREATOR = new Creator<Panorama>() {
        @Override
        public Panorama createFromParcel(Parcel in) {
            return new Panorama(in);
        }

        @Override
        public Panorama[] newArray(int size) {
            return new Panorama[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pid);
        parcel.writeFloat(heading);
        parcel.writeFloat(pitch);
        parcel.writeDouble(overlayX);
        parcel.writeDouble(overlayY);
        parcel.writeFloat(overlayZ);
        parcel.writeString(zoom);
        parcel.writeDouble(lng);
        parcel.writeDouble(lat);
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getPid() {
        return pid;
    }

    public float getHeading() {
        return heading;
    }

    public float getPitch() {
        return pitch;
    }

    public double getOverlayX() {
        return overlayX;
    }

    public double getOverlayY() {
        return overlayY;
    }

    public float getOverlayZ() {
        return overlayZ;
    }

    public String getZoom() {
        return zoom;
    }

}
