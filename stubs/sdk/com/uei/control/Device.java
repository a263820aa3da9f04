// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An IR device (TV, STB, audio, DVD, projector) kept by the blaster. */
public class Device implements IDevice {
    public enum DeviceTypes { IRDevice, AirConDevice }

    public int Id;
    public String Name;
    public List<IRFunction> KeyFunctions = new ArrayList<IRFunction>();
    /** The ids of KeyFunctions, in the same order. */
    public int[] Functions = new int[0];

    int mType;
    String mBrand;
    /** The codeset whose codes the keys send; null for an empty or learned device. */
    Blaster.Codeset mCodeset;
    /** Learned signals by function id. */
    Map<Integer, int[]> mLearned = new HashMap<Integer, int[]>();

    Device(int id, int type, String brand, String name, Blaster.Codeset codeset) {
        Id = id;
        mType = type;
        mBrand = brand;
        Name = name;
        mCodeset = codeset;
        if (codeset != null) {
            for (int f : codeset.functions) {
                KeyFunctions.add(new IRFunction(f, Blaster.LABELS[f - 1], false));
            }
            syncFunctions();
        }
    }

    void syncFunctions() {
        Functions = new int[KeyFunctions.size()];
        for (int i = 0; i < Functions.length; i++) {
            Functions[i] = KeyFunctions.get(i).Id;
        }
    }

    IRFunction function(int id) {
        for (IRFunction f : KeyFunctions) {
            if (f.Id == id) return f;
        }
        return null;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDeviceTypeName() {
        return Blaster.TYPE_NAMES[mType];
    }

    public String getBrand() {
        return mBrand;
    }

    public DeviceTypes getType() {
        return DeviceTypes.IRDevice;
    }
}
