// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

/** A device kept by the blaster: an IR device or an air conditioner. */
public interface IDevice {
    int getId();

    String getName();

    String getDeviceTypeName();

    String getBrand();

    Device.DeviceTypes getType();
}
