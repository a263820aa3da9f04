/*
 * Static helpers for the media screens: file existence and modification-time checks, duration
 * formatting, dp-to-px conversion, string lookup through the application context, and a single
 * shared toast. It also holds media type codes, two status flags that activities set through
 * setters, and two routines that downscale a bitmap and write it as JPEG to the external storage
 * root. The toast and the flags are static, so every caller reads and replaces the same values.
 */
package com.zalmevik.ms.fly2tv.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.widget.Toast;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	public static final String TAG = "IMAGE_PUSH";
	
    public final static int IMAGE_TYPE = 1000;     
    public final static int VIDEO_TYPE = 1001;     
    public final static int AUDIO_TYPE = 1002;        
    public final static int VIDEO_TYPE_MP4 = 3001;
	public final static int VIDEO_TYPE_AVI = 3002;
	public final static int VIDEO_TYPE_3GP = 3003;
	public final static int VIDEO_TYPE_OTHER = 3004;
	public static boolean isImagePlayerStarted = false;
	public static boolean isImageDirStarted = false;
	public final static int TOUCH_FIRST_MOVE = -10000;
	public static final int VIEWPAGER_BACKGROUND = 5;//viewpager background
	/**
	 * The one toast on screen at a time; onShowToast cancels it before replacing it.
	 */
	public static Toast mediaToast = null;

	public static final int MUSIC_QQ_INDEX = 0;
	public static final int MUSIC_KUWO_INDEX = 1;
	public static final int MUSIC_NETEASE_INDEX = 2;
	public static final int MUSIC_OTHER_INDEX = 3;
	
	public static final int MAX_THREAD_POOL = 50;
	public static final int MIN_THREAD_POOL = 3;
	public static final int THREAD_TIMEOUT = 50;
	public static final int IMAGE_PUSH = 2001;
	
    /**
     * 
     * judge photo exists
     * @param imagePath  photo path
     * @return true exists  false not exists
     */
    public static boolean fileIsExists(String imagePath) {
    	// Any exception while building or checking the File, such as the NullPointerException from
    	// a null path, is caught and reported as false.
    	boolean flag = false;  
    	try {
			File file = new File(imagePath);
			if (file.exists()) {
			    flag = true;  
			}
		} catch (Exception e) {  
		    flag = false;  
		}
		return flag; 
	}

    /**
     * photo last modify time
     * @param imagePath photo path
     * @return formatted time, or " " if the file does not exist
     */
    public static String fileLastModified(String imagePath){
    	// A single space, not an empty string, is returned when the file is missing or any step
    	// throws.
    	String timeStr = " ";
    	try {
			File file=new File(imagePath);
			if(file.exists()){
				long l = file.lastModified();
				Date date = new Date();
				date.setTime(l);
				// Formats the modification time in the device's default time zone as
				// year-month-day hours:minutes:seconds on a 24-hour clock.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
			    String dateString = formatter.format(date);
			    timeStr=dateString;
			}
		} catch (Exception e) {  
		}
		return timeStr; 
    }
	
    public static void dismissToast() {
    	if (mediaToast != null) {
    		mediaToast.cancel();
    		mediaToast = null;
    	}
	}

    /**
     * Shows a short toast in place of the previous one.
     */
    public static void onShowToast(Context context, String text) {
    	// Cancelling first means rapid calls replace the message instead of queueing a row of
    	// toasts.
    	dismissToast();
    	mediaToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    	mediaToast.show();
    }
    
	/**
	 * Turns milliseconds into [hh:]mm:ss, truncating any sub-second remainder. The hour part
	 * appears only when non-zero, and each part below 10 gets a leading zero: 3725000 ms gives
	 * 3725 s, so 1 h, 2 min, 5 s and "01:02:05"; 65000 ms gives "01:05".
	 */
	public static String getDurationStandard(int duration){
		String playTime = "";
		int dura = duration / 1000;
		int hour = dura / 3600;
		int minute = (dura - hour * 3600) / 60;
		int second = dura - hour * 3600 - minute * 60;
		if (hour != 0) {
			if (hour > 9) {
				playTime += hour + ":";
			} else {
				playTime += "0" + hour + ":";
			}
		}
		if (minute > 9) {
			playTime += minute + ":";
		} else {
			playTime += "0" + minute + ":";
		}

		if (second > 9) {
			playTime += second;
		} else {
			playTime += "0" + second;
		}
		return playTime;
	}
	
	/**
	 * Formats milliseconds as m:ss with no hour part, so minutes go past 59 and are not
	 * zero-padded: 3725000 ms gives 62 min 5 s and "62:05", and 65000 ms gives "1:05".
	 */
	public static String getDurationSecond(int duration){
		String playTime = "";
		int dura = duration / 1000;
		int minute = (dura ) / 60;
		int second = dura - minute * 60;
		playTime += minute + ":";
		if (second > 9) {
			playTime += second;
		} else {
			playTime += "0" + second;
		}
		return playTime;
	}
	
	 /**
     * dip to px
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {  
          final float scale = context.getResources().getDisplayMetrics().density;  
          // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
          // density 1.5 is 4.5, plus 0.5 gives 5 rather than the truncated 4.
          return (int) (dpValue * scale + 0.5f);  
    } 
    /**
     * get string resource
     * @param resuId
     * @return
     */
    
    public static String getString(int resuId) {
    	// Returns empty text when the application context or its resources are not available.
    	Context context = Fly2tvApplication.getAppContext();
    	String text = "";
		if (context != null) {
			Resources res = context.getResources();
			if (res != null) {
				text = res.getString(resuId);
			}
		}
		return text;
	}
    
    public static void setImagePlayerStartedStatus(boolean isStarted){
    	isImagePlayerStarted = isStarted;
    }
    
    public static void setImageDirStartedStatus(boolean isStarted){
    	isImageDirStarted = isStarted;
    }
    /**
     * Scales the decoded image by the larger of 1920/width and 1080/height, so the result covers a
     * 1920x1080 frame on both axes and may overshoot on one; small images are enlarged. It saves
     * the result at JPEG quality 100 as fileName.jpeg in the external storage root, replacing any
     * existing file, and returns that path, or "" if decoding or writing fails.
     */
    private String compressMatrix(String url,String fileName){
		String filepath = url;
		Bitmap original = BitmapFactory.decodeFile(filepath);
		if(original == null){
			return "";
		}
		int OriginalWidth=original.getWidth(); 
		int OriginalHeight=original.getHeight();
		Log.i("IMAGE_PUSH","压缩前图片宽度为"+OriginalWidth+"高度为"+OriginalHeight);
		Log.d("IMAGE_PUSH", "compressBitmap start ********************");
		double a=1920/(double)OriginalWidth;
		double b=1080/(double)OriginalHeight;
		Log.d("IMAGE_PUSH", "A == "+a+"b == "+b);
		// Keeps the larger factor: for 4000x3000, a=0.48 and b=0.36, so f=0.48 and the output is
		// 1920x1440.
		double f=a;
		if(a<b){
			f=b;
		}
		Matrix matrix = new Matrix();
		matrix.setScale((float)f,(float)f);
		Bitmap result = Bitmap.createBitmap(original, 0, 0, OriginalWidth, OriginalHeight, matrix, true);
		int ResultWidth=result.getWidth(); 
		int ResultHeight=result.getHeight();
		Log.i("IMAGE_PUSH","压缩后图片宽度为"+ResultWidth+"高度为"+ResultHeight);

		String mDir = Environment.getExternalStorageDirectory().getPath();
		File file=new File(mDir,fileName+".jpeg");
		String url1=file.getAbsolutePath();
		Log.d(TAG, "url"+url1);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			result.compress(Bitmap.CompressFormat.JPEG,100, out);
			out.flush();
			out.close();
			Log.d("IMAGE_PUSH", "compressBitmap save end ********************");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} 
		Log.i("IMAGE_PUSH","保存图片大小file.length()="+file.length()/1024);
		return url1;
		
	}
    /**
     * Finds a power-of-two sample size by halving the size while both sides exceed 1920x1080,
     * decodes the file again with it, and writes fileName.jpeg at JPEG quality number (0–100) in
     * the external storage root. Because the loop needs both sides too large, an image such as
     * 3000x1000 keeps SCALE 1 and nothing is written.
     */
    private void compressBitmap(String url,String fileName,int number){
		String filepath = url;
		Bitmap original = BitmapFactory.decodeFile(filepath);
		if(original == null){
			return ;
		}
		int OriginalWidth=original.getWidth(); 
		int OriginalHeight=original.getHeight();
		Log.i("IMAGE_PUSH","压缩前图片宽度为"+OriginalWidth+"高度为"+OriginalHeight);
		Log.d("IMAGE_PUSH", "compressBitmap start ********************");
		int SCALE = 1;
		// Trace: 4000x3000 becomes 2000x1500 (SCALE 2), then 1000x750 (SCALE 4), where the loop
		// stops.
		while(OriginalWidth > 1920 && OriginalHeight > 1080){
			OriginalWidth = OriginalWidth/2;
			OriginalHeight = OriginalHeight/2;
			SCALE = SCALE*2;	
		}
		Log.d("IMAGE_PUSH", "SCALE == "+SCALE);
		Bitmap bt = null;
		if(SCALE !=1){
			
			FileInputStream in = null;
			try {
				BitmapFactory.Options options=new BitmapFactory.Options();
				// inSampleSize makes the decoder keep every SCALE-th pixel on each axis, so the
				// bitmap is about width/SCALE by height/SCALE.
				options.inSampleSize=SCALE;
				in = new FileInputStream(filepath);
				bt=BitmapFactory.decodeStream(in, null, options);
			} catch (Exception e) {
				Log.d("IMAGE_PUSH", e.toString());
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.d("IMAGE_PUSH", e.toString());
					}
				}
			}
			// If the sampled decode failed, nothing is written.
			if (bt == null) {
				return;
			}
			
			int ResultWidth=bt.getWidth(); 
			int ResultHeight=bt.getHeight();
			Log.i("IMAGE_PUSH","压缩后图片宽度为"+ResultWidth+"高度为"+ResultHeight);

			String mDir = Environment.getExternalStorageDirectory().getPath();
			File dir = new File(mDir);
			if(!dir.exists()){  
				dir.mkdirs();  
			}
			File file=new File(mDir,fileName+".jpeg");
			String savePath=file.getAbsolutePath();
			Log.d(TAG, "url"+savePath);
			if (file.exists()) {
				file.delete();
			}
			Log.d("IMAGE_PUSH", "图片保存时压缩比例为 == "+number);
			try {
				FileOutputStream out = new FileOutputStream(file);
				bt.compress(Bitmap.CompressFormat.JPEG,number, out);
				out.flush();
				out.close();
				Log.d("IMAGE_PUSH", "compressBitmap save end ********************");
			} catch (IOException e) {
				e.printStackTrace();
			} 
			Log.i("IMAGE_PUSH","保存图片大小file.length()="+file.length()/1024);
			Log.d("IMAGE_PUSH", "compressBitmap end ********************");
			// Both bitmaps are recycled after the write attempt to release their pixel memory.
			if (!original.isRecycled()) {
				original.recycle();
			}
			if (!bt.isRecycled()) {
				bt.recycle();
			}
		}
	}

}
