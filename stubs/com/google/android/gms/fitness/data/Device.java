// Stand-in for Google Fit's Device (play-services-fitness): the device a data source sits on.
package com.google.android.gms.fitness.data;

public final class Device {
    private final String mManufacturer;
    private final String mModel;

    public Device(String manufacturer, String model) {
        mManufacturer = manufacturer;
        mModel = model;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getModel() {
        return mModel;
    }
}
