// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

/** Whether an air conditioner button can be used now. */
public class AirConWidgetStatus {
    public int Id;
    public boolean Enabled;

    AirConWidgetStatus(int id, boolean enabled) {
        Id = id;
        Enabled = enabled;
    }
}
