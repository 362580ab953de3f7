/*
 * Pairs a success flag with a Version; until the setters run, success is false and version is
 * null.
 */
package com.fenvonix.bus.modles;

public class VersionModel {

    private boolean success;

    private Version version;

    public Version getVersion() {
        return version;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setVersion(Version version) {
        this.version = version;
    }
}
