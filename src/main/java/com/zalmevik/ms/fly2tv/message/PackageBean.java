package com.zalmevik.ms.fly2tv.message;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * <p>Description: 应用信息</p>
 */
public class PackageBean extends BaseInfo {

	/**
	 * Keep this value fixed so serialized instances stay readable across builds.
	 */
	private static final long serialVersionUID = 8859192705626220024L;
	/**
	 * getMsg joins these names into the comma-separated licenses parameter of the message request.
	 */
	private String packageName;
    private int    pullFlag;

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }
    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    /**
     * @return the pullFlag
     */
    public int getPullFlag() {
        return pullFlag;
    }
    /**
     * @param pullFlag the pullFlag to set
     */
    public void setPullFlag(int pullFlag) {
        this.pullFlag = pullFlag;
    }

}
