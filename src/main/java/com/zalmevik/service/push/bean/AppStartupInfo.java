/*
 * Serializable holder of the package, command, URL and type used to start an app; fields are
 * filled only through setters, and the fixed serialVersionUID keeps serialized forms readable
 * while the fields stay the same.
 */
package com.zalmevik.service.push.bean;

import java.io.Serializable;

/**
 * How a pushed message starts an app.
 */
public class AppStartupInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String packageName;
    private String startupCommand;
    private String startupUrl;
    private int startupType;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStartupCommand(String startupCommand) {
        this.startupCommand = startupCommand;
    }

    public void setStartupUrl(String startupUrl) {
        this.startupUrl = startupUrl;
    }

    public void setStartupType(int startupType) {
        this.startupType = startupType;
    }
}
