// Stand-in for AMap search SDK (com.amap.api.services.route): one step of a drive path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;
    private final String instruction;
    private final String action;
    private final String assistantAction;
    private final float distance;
    private final float duration;
    private final List<TMC> tmcs;

    DriveStep(List<LatLonPoint> polyline, String instruction, String action, String assistantAction,
              float distance, float duration) {
        this.polyline = polyline;
        this.instruction = instruction;
        this.action = action;
        this.assistantAction = assistantAction;
        this.distance = distance;
        this.duration = duration;
        // One stretch with the status "畅通" spans the whole step, whatever the traffic.
        this.tmcs = Collections.singletonList(new TMC("畅通", polyline));
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getRoad() {
        // Always empty here; the SDK gives the road's name.
        return "";
    }

    public String getAction() {
        return action;
    }

    public String getAssistantAction() {
        return assistantAction;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public List<TMC> getTMCs() {
        return tmcs;
    }
}
