/*
 * Carries one set of launch parameters as plain properties with getters and setters and no logic:
 * a package name, an intent action, intent flags kept as strings, a URL data string, and arrays of
 * Extras and BundleInfo. Play_ways holds one instance in its centralized_play_params field.
 */
package com.zalmevik.hiphone.webappbase.bean;

public class Centralized_play_params {

    private String Package;

    private String[] IntentFlags;
    private String IntentUrlData;
    /**
     * The field has the same name as its element type Extras, which Java tells apart by context.
     */
    private Extras[] Extras;
    private BundleInfo[] BundleInfo;
    private String IntentAction;

    public String getPackage() {
        return Package;
    }

    public void setPackage(String aPackage) {
        Package = aPackage;
    }

    public String[] getIntentFlags() {
        return IntentFlags;
    }

    public void setIntentFlags(String[] intentFlags) {
        IntentFlags = intentFlags;
    }

    public String getIntentUrlData() {
        return IntentUrlData;
    }

    public void setIntentUrlData(String intentUrlData) {
        IntentUrlData = intentUrlData;
    }

    public Extras[] getExtras() {
        return Extras;
    }

    public void setExtras(Extras[] extras) {
        Extras = extras;
    }

    public BundleInfo[] getBundleInfo() {
        return BundleInfo;
    }

    public void setBundleInfo(BundleInfo[] bundleInfo) {
        BundleInfo = bundleInfo;
    }

    public String getIntentAction() {
        return IntentAction;
    }

    public void setIntentAction(String intentAction) {
        IntentAction = intentAction;
    }
}
