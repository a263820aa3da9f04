/*
 * Static front end that starts and stops microphone capture through a PcmRecorder at 16000 Hz with
 * 150 ms frames. init must supply the listener before startRecord, which otherwise returns without
 * doing anything. mState is 1 while recording and -1 otherwise.
 */
package com.zalmevik.ms.subfunc.pcmRecorder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class RecorderInferface {


    private static PcmRecorder mRecorder = null;
    
    /**
     * Gets a soft reference to each recorder that startRecord creates.
     */
    private static ArrayList<SoftReference<PcmRecorder> > mRecorderRefs =
            new ArrayList<SoftReference<PcmRecorder> >();
    private static int mState = -1;
    
    private static PcmRecorder.PcmRecordListener m_listener = null;
    private final static int mSampleRate = 16000;
    private final static int recordInterval = 150;
    public static void init(PcmRecorder.PcmRecordListener listener){
    	m_listener = listener;
	}
    
    /**
     * Ignored while already recording or before init. Each start builds a new PcmRecorder, because
     * a thread can be started only once. A SpeechError resets mState to -1.
     */
    public static void startRecord()
    {
    	if(mState == 1 || m_listener == null) return;

        try{
            mState = 1;
            mRecorder = new PcmRecorder(mSampleRate,recordInterval);
            mRecorderRefs.add(new SoftReference<PcmRecorder>(mRecorder));
            mRecorder.startRecording(m_listener);
        }catch(SpeechError e){
            mState = -1;
            e.printStackTrace();
        }
    }
    
    /**
     * mState is reset at once, though the recording thread ends only after its current read.
     */
    public static void stopRecord(){
    	mState = -1;
        if(mRecorder!=null){
            mRecorder.stopRecord();
        }
    }
}
