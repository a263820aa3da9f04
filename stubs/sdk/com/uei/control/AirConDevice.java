// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

import java.util.ArrayList;
import java.util.List;

/** An air conditioner kept by the blaster; its remote sends the whole state with every key. */
public class AirConDevice implements IDevice {
    public int Id;
    public String Name;
    public String Version = "1.0";
    public List<AirConFunction> AirConFunctions = new ArrayList<AirConFunction>();

    String mBrand;
    Blaster.Codeset mCodeset;
    /** One state per function type that has a state, keyed by the first function of that type. */
    AirConState[] mStates;
    long mStatesTime;

    AirConDevice(int id, String name, Blaster.Codeset codeset) {
        Id = id;
        Name = name;
        mBrand = codeset.brand;
        mCodeset = codeset;
        for (int i = 0; i < Blaster.AC_FUNCTIONS.length; i++) {
            AirConFunctions.add(new AirConFunction(i + 1, Blaster.AC_FUNCTIONS[i], 1, Blaster.AC_TYPES[i]));
        }
        resetStates();
    }

    void resetStates() {
        ArrayList<AirConState> states = new ArrayList<AirConState>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        for (AirConFunction f : AirConFunctions) {
            if (types.contains(f.FunctionType)) continue;
            types.add(f.FunctionType);
            boolean temperature = AirConDefines.values(f.FunctionType) == null;
            states.add(new AirConState(f.Id, temperature ? 2 : 0, temperature ? 26 : 0));
        }
        mStates = states.toArray(new AirConState[0]);
        mStatesTime = System.currentTimeMillis();
    }

    AirConState state(int functionType) {
        for (AirConState s : mStates) {
            if (getFunctionById(s.Id).FunctionType == functionType) return s;
        }
        return null;
    }

    public AirConFunction getFunctionById(int id) {
        for (AirConFunction f : AirConFunctions) {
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
        return "Air Conditioner";
    }

    public String getBrand() {
        return mBrand;
    }

    public Device.DeviceTypes getType() {
        return Device.DeviceTypes.AirConDevice;
    }
}
