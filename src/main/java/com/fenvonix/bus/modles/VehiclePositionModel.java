/*
 * Response holding a vehicle position as two lat/lng string pairs inside an inner Positions
 * object.
 */
package com.fenvonix.bus.modles;

import com.fenvonix.bus.modles.base.ModelBase;

public class VehiclePositionModel extends ModelBase {


    public Positions positions;

    public class Positions {
        public String lng;
        public String lat;
        public String nLat;
        public String nLng;
    }
}
