/*
 * Carries one message as plain properties with getters and setters and no logic of its own. Being
 * Serializable, a whole instance can be written and read with Java serialization.
 */
package com.zalmevik.ms.fly2tv.message;

import java.io.Serializable;

/**
 * One pulled message: its id, the notification texts, and what a tap opens (startupCommand "0"
 * live channel, "1" video, with the target in the JSON text startupUrl).
 */
public class MessageInfo implements Serializable {

	/**
	 * A fixed value keeps already serialized instances readable after compatible field changes.
	 * Without it, Java derives the value from the class shape, and a mismatch fails with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3409751263574529531L;

	/**
	 * A primitive long, so an unset id reads as 0.
	 */
	private long id;
	private String title;
	private String content;
	private String packageName;
	private String startupCommand;
	private int startupType;
	private String startupUrl;
	private String logoUrl;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getStartupCommand() {
		return startupCommand;
	}

	public void setStartupCommand(String startupCommand) {
		this.startupCommand = startupCommand;
	}

	public void setStartupType(int startupType) {
		this.startupType = startupType;
	}

	public String getStartupUrl() {
		return startupUrl;
	}

	public void setStartupUrl(String startupUrl) {
		this.startupUrl = startupUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
