/*
 * Plain holder for one queued IR request: target device, key or function id, and whether it stops
 * IR.
 */
package com.sample;

/**
 * Send IR command
 *
 */
public class IRCommand {
	public int DeviceId = 0;
	public int KeyId = 0;
	public boolean IsStopIR = false;
	public boolean IsKeyId = false;
	
	public IRCommand(int deviceId, int keyId, boolean isStopIR) {
		DeviceId = deviceId;
		KeyId = keyId;
		IsStopIR = isStopIR;
	}
}
