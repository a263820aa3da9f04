/*
 * Captures 16-bit PCM audio from the microphone on its own thread and hands each frame to a
 * listener. startRecording stores the listener and starts the thread. run sets up the AudioRecord
 * through initRecord, starts capture and calls readRecordData every 50 ms until the exit flag is
 * set, then releases the recorder. stopRecord, called from another thread, sets that flag and
 * clears the listener through volatile fields. Setup and read failures reach the listener's
 * onError as a SpeechError.
 */
package com.zalmevik.ms.subfunc.pcmRecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zalmevik.ms.Utils.Log;

public class PcmRecorder extends Thread
{
    private static final String TAG = "PcmRecordDemo";

    /**
     * The AudioRecord's internal buffer is sized to this many frames, unless the platform minimum
     * is larger.
     */
    private static final int RECORD_BUFFER_TIMES_FOR_FRAME = 4;

    private static final short DEFAULT_CHANNELS = 1;

    private final short DEFAULT_BIT_SAMPLES = 16;

    public static void LogD(String txt)
    {
        Log.i(TAG,txt);
    }

    private byte[] mDataBuffer = null;

    private AudioRecord mRecorder = null;

    /**
     * Written by stopRecord on the caller's thread and read by the recording thread, hence
     * volatile; null makes the read loop end.
     */
    private volatile PcmRecordListener mOutListener = null;

    /**
     * Loop flag for run; set by stopRecord, or by readRecordData when a read yields nothing or no
     * listener remains.
     */
    private volatile boolean exit = false;
    
    private int mRate=16000;
    
    private int mInterval=150;


    public interface PcmRecordListener
    {
        public void onError(SpeechError error);

        public void onRecoedBuffer(byte[] soundDataBuffer, int realLength);
    }
    
    /**
     * Sample rate in Hz and frame length in milliseconds, used later when run calls initRecord.
     */
    public PcmRecorder(int rate,int interval){
        this.mRate=rate;
        this.mInterval=interval;
    }

    /**
     * Releases any earlier recorder, then builds a new microphone AudioRecord and a one-frame read
     * buffer. With 16000 Hz, 150 ms and one channel, frameSamples is 16000*150/1000 = 2400. The
     * record buffer is then 2400*4*16*1/8 = 19200 bytes, and mDataBuffer is 2400*1*16/8 = 4800
     * bytes. Throws SpeechError when the AudioRecord does not reach STATE_INITIALIZED.
     */
    public void initRecord(short channels, int sampleRate, int frameInterval) throws SpeechError
    {
        if(mRecorder != null)
            this.release();
        exit = false;
        Log.i("VoiceInterface", "start ->>>initRecord");
        short bitSamples = DEFAULT_BIT_SAMPLES;

        int frameSamples = (sampleRate * frameInterval / 1000);
        int recordBufferSize = frameSamples * RECORD_BUFFER_TIMES_FOR_FRAME * bitSamples * channels / 8;

        int channelConfig;
        if (channels == 1) {
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        }
        else {
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        }

        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        
        
        int minBufSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
            audioFormat);

        // AudioRecord refuses buffers below the platform minimum, so the computed size is raised
        // to it when smaller.
        if (recordBufferSize < minBufSize) {
            recordBufferSize = minBufSize;
        }
        

        int audioSource = MediaRecorder.AudioSource.MIC;
        mRecorder = new AudioRecord(audioSource, sampleRate, channelConfig,
                audioFormat, recordBufferSize);

        // Holds exactly one frame; every read refills this same array.
        mDataBuffer = new byte[frameSamples * channels * bitSamples / 8];

        LogD("\nSampleRate:" + sampleRate + "\nChannel:" + channelConfig
            + "\nFormat:" + audioFormat + "\nFramePeriod:" + frameSamples
            + "\nBufferSize:" + recordBufferSize + "\nMinBufferSize:"
            + minBufSize + "\nActualBufferSize:" + mDataBuffer.length +"\n");

        if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            LogD("create AudioRecord error");
            throw new SpeechError(9, 30000);
        }
    }

    /**
     * Reads up to one frame into mDataBuffer and passes it, with the byte count, to the listener.
     * A count of zero or less, or a missing listener, sets exit so that run's loop ends. Returns
     * the count, or 0 when no recorder exists yet.
     */
    private int readRecordData() throws SpeechError
    {
        int tmpLength = 0;

        if (mRecorder == null)
            return tmpLength;

        if (mOutListener != null)
        {
            tmpLength = mRecorder.read(mDataBuffer, 0, mDataBuffer.length);
            
            Log.i("VoiceInterface", "read mDataBuffer from mRecorder count== " + tmpLength);
            // Checked again because stopRecord may clear the listener on another thread while the
            // read blocks.
            if (tmpLength > 0 && mOutListener != null)
            {
                Log.i(TAG, "Record read data = "+mDataBuffer.length + " real="+tmpLength);
                
                // The listener gets the shared buffer, which the next read overwrites. Only the
                // first realLength bytes are valid, and data that must be kept has to be copied.
                mOutListener.onRecoedBuffer(mDataBuffer, tmpLength);
            }
            else
            {
                exit = true; 
            }
        }
        else
        {
            exit = true;
        }
        return tmpLength;
    }

    /**
     * Takes effect on the recording thread after its current read and pause, and run then releases
     * the recorder. Clearing the listener also means no onError is reported afterwards.
     */
    public void stopRecord()
    {
        exit = true;
        mOutListener = null;
    }

    /**
     * Starts this thread, so it works once per instance; a second call throws
     * IllegalThreadStateException.
     */
    public  void startRecording(PcmRecordListener listener)
            throws SpeechError
    {
        
       Log.i("VoiceInterface", "runing thread   start");
        
        mOutListener = listener;
        
        this.setPriority(Thread.MAX_PRIORITY);
        this.start();
    }
    
    
    @Override
    public void run()
    {
        
        try
        {
            
            Log.i("VoiceInterface", "runing thread   run");
            // A first setup failure is retried once after 200 ms; a second failure goes to the
            // outer catch.
            try
            {
                initRecord(DEFAULT_CHANNELS, mRate, mInterval);
            }
            catch (Exception e)
            {
                this.sleep(200);
                initRecord(DEFAULT_CHANNELS, mRate, mInterval);
            }
            if (mRecorder.getState() == AudioRecord.RECORDSTATE_RECORDING)
                throw new SpeechError(9, 30000);
            // Capture starts only if no stop was requested since initRecord.
            if (!exit)
                mRecorder.startRecording();
            while (!exit)
            {
                readRecordData();
                Log.i("VoiceInterface", "runing thread ->>>readRecordData");
                sleep(50);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Errors are reported only while a listener is set, so a stopped recorder stays
            // silent.
            if (mOutListener != null)
            {
                mOutListener.onError(new SpeechError(9, 30000));
            }
        }
        Log.i("VoiceInterface", "stop thread ->>>readRecordData");
        // Reached after both normal loop exit and the catch, freeing the microphone and nulling
        // the field.
        if (mRecorder != null)
        {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Frees the recorder if the object is collected while still holding one.
     */
    @Override
    protected void finalize() throws Throwable
    {
        this.release();
        super.finalize();
    }

    /**
     * Does nothing when no recorder is held, so it may be called more than once.
     */
    private void release()
    {
        if (mRecorder != null)
        {
            LogD("release record begin");
            mRecorder.release();
            mRecorder = null;
            LogD("release record over");
        }
    }
}
