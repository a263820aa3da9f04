/*
 * Runs IR send and stop requests on a background thread, fed through a small lock-guarded queue by
 * callers on other threads. addIRCommand accepts only commands that keep the queue in a start/stop
 * pattern of at most three entries, and the worker removes them one at a time, polling every 10
 * ms. A command with a positive device id goes to the control service; otherwise it goes to the
 * setup service's test calls, authenticated with a session and an encrypted key. Nothing queued
 * runs until startManager is called, and stopManager only signals the worker to end.
 */
package com.sample;

import android.os.RemoteException;
import android.util.Log;

import com.uei.control.IRAction;
import com.uei.control.ISetup;
import com.uei.control.ResultCode;
import com.uei.encryption.helpers.CallerHelper;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class IRActionManager {
	/**
	 * Set by the constructor, so getSingleton returns null until an instance is built, and the
	 * most recently built one after that.
	 */
	private static IRActionManager _Singleton = null;
	private ArrayList<IRCommand> _commandQueue = new ArrayList<IRCommand>();
	private final Lock _commandQueueLock = new ReentrantLock();
	private CallerHelper _authenticator = new CallerHelper();

	private byte[] _encryptionKey = null;
	/**
	 * Volatile, like _commandThread, because the worker reads both in its loop while other threads
	 * change them.
	 */
	private volatile boolean _working = false;
	private volatile CommandThread _commandThread = null;

	public IRActionManager(byte[] encryptionKey) {
		_encryptionKey = encryptionKey;
		_Singleton = this;
	}
	
	public static IRActionManager getSingleton()
	{
		return _Singleton;
	}
	
	/**
	 * Gets the next IR command
	 */
	private IRCommand getNextIRCommand() {
		IRCommand command = null;
		_commandQueueLock.lock();
		try {
			if (_commandQueue.size() > 0) {
				command = _commandQueue.remove(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			_commandQueueLock.unlock();
		}		
		return command;
	}

	/**
	 * Adds an IR command to the list of commands
	 *  Either a list of one start or stop IR or a list of one start and one stop
	 */
	public boolean addIRCommand(IRCommand command) {
		boolean success = false;
		if (command != null) {
			_commandQueueLock.lock();
			try {
				boolean add = false;				
				// Acceptance depends on queue size. An empty queue accepts anything. One entry
				// accepts only the opposite kind, so [start] plus stop gives [start, stop], but a
				// second start is rejected. Two entries accept only a stop after a trailing start,
				// so [stop, start] plus stop gives [stop, start, stop]. Three or more accept
				// nothing. A rejected command is dropped and false is returned.
				int count = _commandQueue.size();
				if (count == 1) {					
					IRCommand previousCommand = _commandQueue.get(count -1);					
					if (command.IsStopIR != previousCommand.IsStopIR)
						add = true;					
				} else if (count == 2) {
					if (command.IsStopIR && (_commandQueue.get(count - 1).IsStopIR == false))  
						add = true; 
				} else if (count == 0) {
					add = true;				
				}
				if (add) {
					_commandQueue.add(command);	
					success = true;
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				_commandQueueLock.unlock();
			}	
		}
		return success;
	}
	
	public void startManager() {
		startThread();
	}
	
	public void stopManager() {
		stopThread();
	}

	/**
	 *  Starts the command thread
	 */
	private void startThread() {		
		try {			
			// Clearing the old reference first makes a still-running worker leave its loop,
			// because it checks that it is the current thread, even though _working is set true
			// again right after.
			stopThread();					
			_working = true;
			_commandThread = new CommandThread(); 
			_commandThread.start();
		} catch (Exception ex)
		{
			Log.e("QSampleApplication", "startThread: " + ex.toString());
		}
	}
	
	/**
	 * Stops the command thread
	 */
	private void stopThread() {	
		try {
			if (_commandThread != null) {
				// Only signals the worker and does not wait, so the thread may finish its current
				// command and its sleep before exiting.
				_working = false;				
				_commandThread = null;				
			}		
		} catch (Exception ex)
		{
			Log.e("QSampleApplication", "stopThread: " + ex.toString());
		}		
	}
	
	/**
	 * Encrypts the key used to authenticate the setup test calls
	 */
	private String getAuthenticationKey() {
		return _authenticator.getEncryptedStringBase64(_encryptionKey);
	}
	/**
	 * Executes the queued IR commands while the manager is working
	 */
	private class CommandThread extends Thread {		
		@Override
		public void run() {			
			super.run();
			try { 
				while (_working && _commandThread == this) {				
					try {
						IRCommand command = getNextIRCommand(); 
						ISetup setup = QuicksetSampleApplication.getSetup();
						int result = 0;
						// Commands taken while the setup service is unavailable are discarded,
						// including those for the control-service path.
						if (command != null && setup != null) {							
							if (!command.IsStopIR) {										
								try {					
                                    if (command.DeviceId <= 0) {
                                        // test the function by id only
                                        Log.d("QSampleApplication", " -- testStartIrFunction: Id = " + command.KeyId + " ByKeyId=" + command.IsKeyId);
                                        if (command.IsKeyId) {
                                            result = QuicksetSampleApplication.getSetup().testFunctionByKeyIdStartIR(QuicksetSampleApplication.getSession(), getAuthenticationKey(), command.KeyId);
                                        }
                                        else {
                                            result = QuicksetSampleApplication.getSetup().testFunctionStartIR(QuicksetSampleApplication.getSession(), getAuthenticationKey(), command.KeyId);
                                        }
								    }
								    else {
								    	// send IR by device and function ids
								    	Log.d("QSampleApplication"," -- Send IR: Id = " + command.KeyId);						
								    	IRAction action = new IRAction(command.DeviceId, command.KeyId, 0);					    
								    	result = QuicksetSampleApplication.getControl().sendIR(action);					    	
								    }
								} catch (RemoteException e) {
									e.printStackTrace();
									Log.d("QSampleApplication", "Send IR failed: " + e.getMessage());
								}				
							} else {	// stop IR
								try {
									Log.d("QSampleApplication", " -- testStopIrFunction");
									if (command.DeviceId <= 0) {
										// test the function by id only
										result = QuicksetSampleApplication.getSetup().testFunctionStopIR(QuicksetSampleApplication.getSession(), getAuthenticationKey());
									}
									else 
										result = QuicksetSampleApplication.getControl().stopIR();
								}catch (RemoteException e) {
									e.printStackTrace();
									Log.d("QSampleApplication", "Stop IR failed: " + e.getMessage());
								}							
							}			
							if (result != 0) {
								Log.e("QSampleApplication","Result =  " + ResultCode.getString(result));	
								// result code 6 requires a new session
								if (result == 6) {
									QuicksetSampleApplication.renewSession();
								}
							}
						}
					} catch (Exception e) {
						Log.e("QSampleApplication", "IR execution: " + e.toString());
					}	
					try {
						// Polling interval; an empty queue costs one lock and unlock per pass.
						sleep(10); 
				    } catch (Exception e) {
				    	Log.e("QSampleApplication",e.toString());
				    }
					
				}		
				
			} catch (Exception ex) {
				// exception down here means the thread is dead! LOG it!
				Log.e("QSampleApplication", ex.toString());
			}
		}
	}

}
