/*
 * Carries one name-search result between Android components by flattening its eighteen public
 * String fields into a Parcel and rebuilding them from it. writeToParcel writes the fields in a
 * fixed sequence, and the protected Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence, so the two lists have to stay aligned. The fields are public and
 * unvalidated, and any of them may be null, which Parcel.writeString and readString carry through
 * unchanged.
 */
package com.fenvonix.bus.modles;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvonix.bus.modles.base.ModelBase;

public class NameSearchModeler extends ModelBase implements Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Every field is a String, so
     * a mismatch raises no error and only shifts values: swapping the oDis and
     * destinationStationId reads would store the station id in oDis.
     */
    protected NameSearchModeler(Parcel in) {
        destinationBuilding = in.readString();
        originBuilding = in.readString();
        routeId = in.readString();
        originStationId = in.readString();
        oDis = in.readString();
        destinationStationId = in.readString();
        dDis = in.readString();
        Dis = in.readString();
        originStationName = in.readString();
        destinationStationName = in.readString();
        routesName = in.readString();
        serviceDate = in.readString();
        serviceTime = in.readString();
        sTime = in.readString();
        dServiceDate = in.readString();
        dServiceTime = in.readString();
        dSTime = in.readString();
        time_type = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays of them when unparcelling.
     */
    public static final Creator<NameSearchModeler> CREATOR = new Creator<NameSearchModeler>() {
        @Override
        public NameSearchModeler createFromParcel(Parcel in) {
            return new NameSearchModeler(in);
        }

        @Override
        public NameSearchModeler[] newArray(int size) {
            return new NameSearchModeler[size];
        }
    };

    /**
     * Distances and times are plain Strings too, so any numeric parsing is left to callers.
     */
    public String destinationBuilding;
    public String originBuilding;
    public String routeId;
    public String originStationId;
    public String oDis;
    public String destinationStationId;
    public String dDis;
    public String Dis;
    public String originStationName;
    public String destinationStationName;
    public String routesName;
    public String serviceDate;
    public String serviceTime;
    public String sTime;
    public String dServiceDate;
    public String dServiceTime;
    public String dSTime;
    public String time_type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(destinationBuilding);
        parcel.writeString(originBuilding);
        parcel.writeString(routeId);
        parcel.writeString(originStationId);
        parcel.writeString(oDis);
        parcel.writeString(destinationStationId);
        parcel.writeString(dDis);
        parcel.writeString(Dis);
        parcel.writeString(originStationName);
        parcel.writeString(destinationStationName);
        parcel.writeString(routesName);
        parcel.writeString(serviceDate);
        parcel.writeString(serviceTime);
        parcel.writeString(sTime);
        parcel.writeString(dServiceDate);
        parcel.writeString(dServiceTime);
        parcel.writeString(dSTime);
        parcel.writeString(time_type);
    }
}
