package com.zalmevik.ms.subfunc.pcmRecorder;

/**
 * Recorder failure: an error kind and a detail code.
 */
public class SpeechError extends Exception {

    public SpeechError(int errorType, int errorCode) {
        super("speech error " + errorType + "/" + errorCode);
    }
}
