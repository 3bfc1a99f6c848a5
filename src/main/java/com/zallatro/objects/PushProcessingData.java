/*
 * Pairs a device id string with a long visitor id. Both are set by the constructor and can be
 * replaced by the setters, with no checks, so null or zero is kept as given.
 */
package com.zallatro.objects;

public class PushProcessingData {

    private String DeviceId;
    private long VisitorId;

    public String getDeviceId() {
        return this.DeviceId;
    }
    public void setDeviceId(String newValue) {
        this.DeviceId = newValue;
    }
    public long getVisitorId() {
        return this.VisitorId;
    }
    public void setVisitorId(long newValue) {
        this.VisitorId = newValue;
    }

    public PushProcessingData(String DeviceId, long VisitorId) {
        this.DeviceId = DeviceId;
        this.VisitorId = VisitorId;
    }
}
