// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

/** Setup map states: 0-2 test the next key, 5-7 decided, -1, 3 and 4 no match. */
public class SetupMapStatusCode {
    public static final int ERROR = -1;
    public static final int TEST_NEXT_KEY = 0;
    public static final int NO_MATCH = 3;
    public static final int TEST_LIMIT = 4;
    public static final int FOUND = 5;

    public static String getString(int status) {
        switch (status) {
        case ERROR: return "Error";
        case TEST_NEXT_KEY: return "Test next key";
        case NO_MATCH: return "No match";
        case TEST_LIMIT: return "Test limit reached";
        case FOUND: return "Codeset found";
        default: return "Status " + status;
        }
    }
}
