// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

/** A key of an IR device. */
public class IRFunction {
    public int Id;
    public String Name;
    public boolean IsLearned;

    IRFunction(int id, String name, boolean isLearned) {
        Id = id;
        Name = name;
        IsLearned = isLearned;
    }
}
