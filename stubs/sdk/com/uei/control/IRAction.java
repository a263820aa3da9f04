// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

/** One key of one device to send; Duration in ms (0: until stopIR). */
public class IRAction {
    public int DeviceId;
    public int Function;
    public int Duration;

    public IRAction(int deviceId, int function, int duration) {
        DeviceId = deviceId;
        Function = function;
        Duration = duration;
    }
}
