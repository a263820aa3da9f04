/*
 * Holds the status fields shared by reply types (an update time, a numeric result code, an error
 * code and an error description) and builds a one-line text dump of them. Subclasses add their own
 * text by overriding the appendString hook, which toString calls only after it has written the
 * four base fields.
 */
package com.zalmevik.ms.fly2tv.bean;

//返回的状态信息的基类
public class BaseInfo {
    private long lastUpdateTime;
    private long resultCode;
    private String errorCode;
    private String errorDesc;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getResultCode() {
        return resultCode;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(getClass().getSimpleName()).append(" content is :");
        sBuilder.append(" lastUpdateTime = ").append(lastUpdateTime)
                .append(" resultCode = ").append(resultCode)
                .append(" errorCode = ").append(errorCode)
                .append(" errorDesc = ").append(errorDesc);
        // This hook runs last, so anything a subclass appends comes after errorDesc in the output.
        appendString(sBuilder);
        return sBuilder.toString();
    }

    /**
     * 提供给子类在在{@link #toString()} 的方法中实现追加内容到StringBuilder中
     */
    protected void appendString(StringBuilder sBuilder) {

    }
}
