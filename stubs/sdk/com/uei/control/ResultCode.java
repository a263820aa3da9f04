// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

/** Result codes of the ISetup and IControl calls. */
public class ResultCode {
    public static final int NOT_ACTIVATED = -1;
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int INVALID_ARGUMENT = 2;
    public static final int INVALID_INDEX = 3;
    public static final int INVALID_DEVICE = 4;
    public static final int INVALID_FUNCTION = 5;
    public static final int SESSION_EXPIRED = 6;
    public static final int NOT_SUPPORTED = 7;
    public static final int MAX_DEVICES = 8;
    public static final int SERVICE_STARTING = 9;

    public static String getString(int code) {
        switch (code) {
        case NOT_ACTIVATED: return "Service not activated";
        case SUCCESS: return "Success";
        case ERROR: return "Error";
        case INVALID_ARGUMENT: return "Invalid argument";
        case INVALID_INDEX: return "Invalid index";
        case INVALID_DEVICE: return "Unknown device";
        case INVALID_FUNCTION: return "Unknown function";
        case SESSION_EXPIRED: return "Session expired";
        case NOT_SUPPORTED: return "Not supported";
        case MAX_DEVICES: return "Maximum number of devices reached";
        case SERVICE_STARTING: return "Service starting";
        default: return "Unknown result " + code;
        }
    }
}
