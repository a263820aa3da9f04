// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

/** A function of an air conditioner: a button (WidgetType 1) that also names the state it changes. */
public class AirConFunction {
    public int Id;
    public String Name;
    public int WidgetType;
    public int FunctionType;

    AirConFunction(int id, String name, int widgetType, int functionType) {
        Id = id;
        Name = name;
        WidgetType = widgetType;
        FunctionType = functionType;
    }
}
