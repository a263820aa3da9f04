// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The device behind it is Blaster.
package com.uei.control;

/** A step of the setup map: the key to test next, or the outcome (Status, see SetupMapStatusCode). */
public class SetupMapResult {
    public int Status;
    public int CurrentCandidatesCount;
    public int CurrentTestKeyIndex;
    public int FunctionId;
    public String FunctionLabel;

    @Override
    public String toString() {
        return "Status=" + SetupMapStatusCode.getString(Status) + " Candidates=" + CurrentCandidatesCount
                + " TestKey=" + CurrentTestKeyIndex + " Function=" + FunctionId + " " + FunctionLabel;
    }
}
