// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

/** The state kept for one air conditioner function; Id is the function's id. */
public class AirConState {
    public int Id;
    public boolean Enabled;
    /** 2: degrees Celsius, 3: degrees Fahrenheit, 0: a list value. */
    public int StateDataType;
    /** The stand-in's value: a temperature, or an index into the state's words (AirConDefines). */
    public int Value;

    AirConState(int id, int stateDataType, int value) {
        Id = id;
        Enabled = true;
        StateDataType = stateDataType;
        Value = value;
    }
}
