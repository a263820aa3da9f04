// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

/** How air conditioner states read. */
public class AirConDefines {
    static final String[] ON_OFF = {"Off", "On"};
    static final String[] MODES = {"Auto", "Cool", "Dry", "Fan", "Heat"};
    static final String[] SPEEDS = {"Auto", "Low", "Medium", "High"};
    static final String[] SWINGS = {"Off", "Full Swing"};

    /** The words a state of this function type steps through; null for temperatures. */
    static String[] values(int functionType) {
        switch (functionType) {
        case 11: return MODES;
        case 6: return SPEEDS;
        case 7: case 13: case 14: return SWINGS;
        case 8: case 15: case 17: return null;
        default: return ON_OFF;
        }
    }

    public static String getStateDisplay(int functionType, AirConState state) {
        String[] words = values(functionType);
        if (words == null) {
            return state.Value + (state.StateDataType == 3 ? "F" : "C");
        }
        return words[state.Value % words.length];
    }
}
