/*
 * Static helpers that decode, rotate, cache and save image bitmaps, plus a few shared holders for
 * media state. The decodeFile path reads a file's EXIF orientation, decodes it at a reduced size
 * and rotates it. On OutOfMemoryError it falls back to DecodeStream and then to DecodeStream_Cut,
 * which samples more coarsely. Those decoders store each result under its file path as a soft
 * reference, and getBitmapforViewPager serves from that cache before decoding again. Snapshots are
 * written as PNG into a fixed directory on external storage, and the last pushed item is kept in
 * default SharedPreferences under a caller-chosen key prefix. All state is static and shared by
 * every caller.
 */
package com.zalmevik.ms.fly2tv.mediacenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.zalmevik.ms.fly2tv.widget.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MutilMediaUtils {
	//bmp sample size
	public static int SampleSize = 40;
	public static int Drift_1 = 30;
	public static int Drift_2 = 30;
	/**
	 * Public flag that setImagePlayerOpenedFalse resets; nothing in this class sets it to true.
	 */
	public static boolean mImagePlayerOpened = false; 
	private static Bitmap sBitmap;
	/**
	 * Maps a file path to its last decoded bitmap; soft references let the garbage collector drop
	 * entries under memory pressure, so a hit can still yield null.
	 */
	private static Map<String, SoftReference<Bitmap>> mViewPagerBitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	public static final int HIDE_SOUNDBAR_TIME = 5000;
	private static Handler mMediaHandler = null;
	public static void setImagePlayerOpenedFalse()
	{
		mImagePlayerOpened = false;
	}
	/**
	 * Plain holder for one video's details, with public fields and no behaviour of its own.
	 */
	public static class VideoInfo{
		public int ID;
		public int size;
		public int time;
		public String title;
		public Bitmap bitmap;
		public String resolution;
		public String filePath;
		public String mimeType;
	}
	/**
	 * The same four values that saveCurPushedArray stores and loadPushedArray reads back.
	 */
	public static class PushedArray{
		public int pushedType;
		public String pushedFilepath;
		public String pushedFileTitle;
		public int pushedID;
	}
	public static ArrayList<VideoInfo> sVideoList = new ArrayList<MutilMediaUtils.VideoInfo>();
	/**
	 * Starts at -1, which is outside any index of sVideoList.
	 */
	public static int VideoPosition = -1;
	public static PushedArray sPushedArray = new PushedArray();

	/**
     * Calculate an inSampleSize for use in a {@link BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link BitmapFactory}. This implementation does not
     * ensure a power of 2 is returned for inSampleSize.
     *
     * @param options   An options object with out* params already populated (run through a decode*
     *                  method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 image asked for at 800x600 is landscape, so the height ratio
        // round(3000/600)=5 is taken; 12,000,000/25=480,000 pixels is under the cap of 960,000, so
        // 5 is returned. An image within both limits keeps 1.
        if (height > reqHeight || width > reqWidth) {

            // Ratio of the shorter side to its requested size
            inSampleSize = (width > height) ? Math.round((float) height / reqHeight):
                                        Math.round((float) width / reqWidth);


            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should be more
            // aggressive with sample down the image (=larger inSampleSize).

            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // A panorama of 8000x1000 at 800x600 starts at round(1000/600)=2, but 8,000,000/4
            // exceeds 960,000, so the loop climbs to 3 (888,888 pixels). If rounding gave 0, as
            // for 2000x200 at 800x600, the float division yields infinity and the loop lifts the
            // value to 1.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes a file with the caller's options and closes both streams once they were opened. It
     * returns null if the file cannot be opened, if decoding fails or if memory runs out, which is
     * logged. With inJustDecodeBounds set, only the out* fields of options are filled and null
     * comes back.
     */
    public static Bitmap readBitmap(String filePath, BitmapFactory.Options options)
    {
    	Bitmap image = null;
    	FileInputStream fi = null;
        BufferedInputStream bi = null;
    	
    	try
        {
            fi = new FileInputStream(filePath);
            bi = new BufferedInputStream(fi);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return image;
        }
        
        try
        {
            image = BitmapFactory.decodeStream(bi, null, options);
        }
        catch (OutOfMemoryError e)
        {
            Log.d("IMAGE_PUSH", "outmemory" + e.getMessage());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
        	 try
             {
                 bi.close();
                 fi.close();              
             }
             catch (Exception e)
             {
                 e.printStackTrace();
             }
        }
        
    	return image;
    }
	    /**
	     * Rotates bm to match the EXIF orientation of the file at imgpath and returns the rotated
	     * copy. If the EXIF cannot be read, or the tag is not a plain 90, 180 or 270 rotation
	     * (mirrored values included), bm itself is returned unchanged; the passed bitmap is not
	     * recycled here.
	     */
	    public static Bitmap loadBitmap(Bitmap bm,String imgpath){
		int digree=0;
		ExifInterface exif = null;  

		try {
			exif = new ExifInterface(imgpath);
		} catch (IOException e) {
			e.printStackTrace();  
			exif = null;  
		}  
		if(exif!=null){  
			int ori=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);  

			switch(ori){  
			case ExifInterface.ORIENTATION_ROTATE_90:  
				digree=90;  
				break;  
			case ExifInterface.ORIENTATION_ROTATE_180:  
				digree=180;  
				break;  
			case ExifInterface.ORIENTATION_ROTATE_270:  
				digree=270;  
				break;  
			}  
		}  

		if(digree!=0){  

			Matrix m = new Matrix();  
			m.postRotate(digree);  
			bm=Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);  
		}

		return bm;
	}
		
	/**
	 * Checks only for a file of that name in the fixed directory that saveBmpToSDcard writes into,
	 * not whether it is a readable image.
	 */
	public static boolean IsBitmapExist(String filename){        		    	
	    	boolean flag=false;     	
	        File file=new File("/mnt/sdcard/com.zalmevik.allshare/"+filename);        	
	    	if(file.exists() )
	    	{	
	    		flag=true;
	    	}    	
	    	return flag;
	 }
	 public static Bitmap readBitmapResource(Context context, int resId) {
	        final BitmapFactory.Options opt = new BitmapFactory.Options();
	        // RGB_565 uses two bytes per pixel instead of four, and a sample of 2 halves each
	        // side, so the bitmap takes about one eighth of the memory of a full ARGB_8888 decode.
	        opt.inPreferredConfig = Bitmap.Config.RGB_565;
	        opt.inPurgeable = true;
	        opt.inSampleSize = 2;
	        opt.inInputShareable = true;
	        return decodeAndClose(context.getResources().openRawResource(resId), opt);
	    }

	 // Decodes the stream and closes it, also when decoding fails.
	 static Bitmap decodeAndClose(InputStream in, BitmapFactory.Options options) {
		 // The decoders below pass freshly opened streams here, so those streams are closed even
		 // when decodeStream throws.
		 try {
			 return BitmapFactory.decodeStream(in, null, options);
		 } finally {
			 try {
				 in.close();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		 }
	 }

	 // The file name without its extension; a name without a dot after the last '/' is kept whole.
	 public static String titleOf(String path) {
		 // Example: "/music/song.mp3" gives "song"; in "/a.b/c" the only dot lies before the name
		 // start, so "c" is returned; a path without '/' starts the name at index 0.
		 int nameStart = path.lastIndexOf("/")+1;
		 int nameEnd = path.lastIndexOf(".");
		 return path.substring(nameStart, nameEnd >= nameStart ? nameEnd : path.length());
	 }

	 /**
	  * Writes bm as PNG under filename in the fixed directory, first rotating it by the EXIF
	  * orientation of filepath when that is non-null. A null bitmap is skipped, an unmounted
	  * storage state is only logged and the write still goes ahead, and I/O errors are logged and
	  * swallowed. PNG is lossless, so the quality value 100 has no effect.
	  */
	 public static void saveBmpToSDcard(Bitmap bm,String filename,String filepath){        		    	
	    	if(bm==null)
	    		{Log.i("TEST", " trying to save null bitmap");
	    		return;
	    		}
	    	Log.i("TEST", "Image filename="+filename);
	    	String state = Environment.getExternalStorageState();
	    	if (!state.equals(Environment.MEDIA_MOUNTED)) {
	    		Log.i("TEST", "sdcard is not exist***********8");
	    	}
	    	File file=new File("/mnt/sdcard/com.zalmevik.allshare",filename);
	    
	    	OutputStream outStream = null;
	    	try {
				// createNewFile returns false when the file already exists; FileOutputStream then
				// truncates it, so an existing snapshot is overwritten.
				file.createNewFile();
				outStream = new FileOutputStream(file);
				if(filepath!= null){
					bm = loadBitmap(bm, filepath);
				}
				bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				
				outStream.flush();
				outStream.close();
				Log.i("TEST", "Image saved to SDcard");
	        } catch (FileNotFoundException e) {
	        	Log.e("TEST", "FileNotFoundException");
	                e.printStackTrace();
	        } catch (IOException e) {
	                Log.e("TEST", "IOException:"+e.toString());
	        } finally {
	        	// Closes the stream when an exception skipped the close above.
	        	if (outStream != null) {
	        		try {
	        			outStream.close();
	        		} catch (IOException e) {
	        			e.printStackTrace();
	        		}
	        	}
	        }
	    	return;
	 }
	    
	 /**
	  * Each value is stored under name followed by a fixed suffix, so different names keep
	  * separate records that loadPushedArray reads back with the same name. commit writes
	  * synchronously before returning.
	  */
	 public static void saveCurPushedArray(Context context,int pushType,String filePath,int fileId,String fileTitle,String name){
		 android.util.Log.d("tt","11pushType="+pushType +"  title="+fileTitle);
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor mEdit = sp.edit();
			mEdit.putInt(name+"pushedtype", pushType);
			mEdit.putString(name+"pushedfilePath", filePath);
			mEdit.putString(name+"pushedfileTitle", fileTitle);
			mEdit.putInt(name+"pushedID", fileId);
			mEdit.commit();
		}
		/**
		 * Missing keys come back as 0 for type and ID and null for path and title, so a
		 * never-saved name yields an empty record rather than null.
		 */
		public static PushedArray loadPushedArray(Context context,String name){
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			PushedArray pushedArray = new PushedArray();
			pushedArray.pushedType = sp.getInt(name+"pushedtype", 0);
			pushedArray.pushedFilepath = sp.getString(name+"pushedfilePath", null);
			pushedArray.pushedFileTitle = sp.getString(name+"pushedfileTitle", null);
			pushedArray.pushedID = sp.getInt(name+"pushedID", 0);
			return pushedArray;
		}
	    
	    /**
	     * Returns a bitmap for filepath oriented by its EXIF tag, or null. Rotated images are
	     * decoded at 1/8 per side; upright ones go through DecodeStream. An OutOfMemoryError
	     * during rotation falls back to an unrotated DecodeStream result; one raised anywhere
	     * else, that fallback included, goes to DecodeStream_Cut; any other exception yields null.
	     */
	    public static Bitmap decodeFile(String filepath){
	      Bitmap bitmap;
	 	  try {
			int digree=0;
			ExifInterface exif=null;
			try {
				exif = new ExifInterface(filepath);
			} catch (IOException e) {
				e.printStackTrace();
				exif=null;
			}
			
			if(exif!=null){
				int ori=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				switch(ori){
					case ExifInterface.ORIENTATION_ROTATE_90:
						digree=90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						digree=180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						digree=270;
						break;
				}
			}
			if(digree!=0){
				Matrix m = new Matrix();
				Bitmap bm = null;
				//处理方向调整时候的OOM
				try {
					//旋转照片时候防止OOM
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Rotated images always use a fixed sample of 8 per side, whatever their size.
					// The rotated copy replaces the unrotated bitmap in the cache and is what gets
					// returned.
					options.inSampleSize = 8;
					bm = decodeAndClose(new FileInputStream(filepath), options);
					//将图片中间放入内存缓存中，为了在翻页时快速得到该bitmap
					if(bm!=null){
						mViewPagerBitmapCache.put(filepath, new SoftReference<Bitmap>(bm)); 
					}
					m.postRotate(digree);  
					bitmap=Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
					mViewPagerBitmapCache.put(filepath, new SoftReference<Bitmap>(bitmap));
				} catch (OutOfMemoryError e1) { 
					//OOM 释放内存
					Log.e("yzf","OutOfMemoryError_direction1");
					// The recycled bitmap may still sit in the cache from the put above;
					// getBitmapforViewPager treats a recycled entry as a miss and decodes again.
					if (bm != null) {
						bm.recycle();
						} 
					bitmap=DecodeStream(filepath);
				}catch (FileNotFoundException e) {
					e.printStackTrace();
					bitmap = null;
				} 
			}
			else{
				bitmap=DecodeStream(filepath);
			}
		}      
		// 捕获OOM
		  catch (OutOfMemoryError e) { 
			     Log.e("yzf","OutOfMemoryError_direction2");
		    bitmap = DecodeStream_Cut(filepath);
		  }
			  catch (Exception e) { 
				e.printStackTrace(); 
				bitmap=null;
			} 
		return bitmap;
		}

	    
	    
	   
	    /**
	     * Same orientation handling as loadBitmap with the arguments swapped: bitmap is rotated by
	     * the EXIF tag of filepath, or returned itself when no 90, 180 or 270 rotation applies.
	     */
	    public static Bitmap changeBitmap(String filepath,Bitmap bitmap){
	    	
	    	int digree=0;
			ExifInterface exif=null;
			
			try {
				exif = new ExifInterface(filepath);
			} catch (IOException e) {
				e.printStackTrace();
				exif=null;
			}
			if(exif!=null){
				int ori=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				switch(ori){
				
					case ExifInterface.ORIENTATION_ROTATE_90:
						digree=90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						digree=180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						digree=270;
						break;
				}
			}
			Bitmap bm = bitmap;
			if(digree!=0){
				Matrix m = new Matrix();
				m.postRotate(digree);  
				bm=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			}
			
			return bm;
	    }
	    
	   /**
	    * Two passes: the first reads only the dimensions, the second decodes with a power-of-two
	    * sample chosen from them. Returns null when the file cannot be opened or decoding fails;
	    * only a non-null result is cached.
	    */
	   public static Bitmap DecodeStream(String filepath) {
		  try {
			BitmapFactory.Options o = new BitmapFactory.Options();  
			  o.inJustDecodeBounds = true;  
			   
			  decodeAndClose(new FileInputStream(filepath), o);  
			   
			  final int REQUIRED_SIZE=400;  
			   
			  int width_tmp=o.outWidth, height_tmp=o.outHeight;  
			  int scale=1;  
			   
			  // Halves both sides while each half stays at least 400. Example: 3000x2000 goes to
			  // 1500x1000 (scale 2), then 750x500 (scale 4); halving 750 gives 375, below 400, so
			  // scale stays 4. A side under 800 keeps scale 1.
			  while(true){  
			    if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE){  
			              break;  
			         }  
			         width_tmp/=2;  
			         height_tmp/=2;  
			         scale*=2;  
			  } 
			  
			 BitmapFactory.Options o2 = new BitmapFactory.Options();  
			  o2.inSampleSize=scale;  
			  Bitmap bitmap1 =  decodeAndClose(new FileInputStream(filepath), o2);
			//将图片中间放入内存缓存中，为了在翻页时快速得到该bitmap
			if(bitmap1!=null){
				  mViewPagerBitmapCache.put(filepath, new SoftReference<Bitmap>(bitmap1)); 
			}
			  return bitmap1;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}  
		return null;
		}
		/**
		 * Last-resort decode after an OutOfMemoryError: it samples 1/6 per side, then 1/10 on a
		 * second OutOfMemoryError. It returns null if the file is missing or both attempts run out
		 * of memory; each non-null result is cached like the other decoders.
		 */
		public static Bitmap DecodeStream_Cut(String filepath){
			Bitmap bitmap;
			//防止图片过大，OOM
			 try {
			 	BitmapFactory.Options o3 = new BitmapFactory.Options();  
			 	o3.inSampleSize=6; //压缩大小
				 bitmap = decodeAndClose(new FileInputStream(filepath), o3);
				//将图片中间放入内存缓存中，为了在翻页时快速得到该bitmap
				if(bitmap!=null){
					 mViewPagerBitmapCache.put(filepath, new SoftReference<Bitmap>(bitmap)); 
				}
			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				 bitmap = null;
			}catch (OutOfMemoryError e) { 
				//将Options给modify一下，获得一个较大的inSampleSize参数
				BitmapFactory.Options o4 = new BitmapFactory.Options(); 
				o4.inSampleSize = 10;
				try {
					bitmap = decodeAndClose(new FileInputStream(filepath), o4);
					if(bitmap!=null){
						 mViewPagerBitmapCache.put(filepath, new SoftReference<Bitmap>(bitmap)); 
					}
				} catch (OutOfMemoryError e1) {
					 Log.d("yzf", "out of memory");
					 bitmap = null;
				}catch (FileNotFoundException e2) {
					e2.printStackTrace();
					 bitmap = null;
				}
			     
			}
			return bitmap;
			}
		/**
		 * Serves the cached bitmap for url while its soft reference is set and not recycled;
		 * otherwise decodeFile decodes again and the decoders it reaches refresh the entry. url is
		 * a file path, used both as cache key and as the file to read.
		 */
		public static Bitmap getBitmapforViewPager(String url){
			Bitmap bitmap;
			if (mViewPagerBitmapCache.containsKey(url)) {
				 SoftReference<Bitmap> softReference = mViewPagerBitmapCache.get(url);
				 bitmap = softReference.get();
				if (bitmap==null || bitmap.isRecycled()) {
					bitmap = decodeFile(url);
				}else{
					Log.d("yzf", "is exist");
				}
			}else{
				bitmap = decodeFile(url);
			}
			 return bitmap;
		}
	    
		
		/**
		 * Replaces the shared handler, so only the latest call's handler is kept.
		 */
		public static void setHandler(Handler handler){
			mMediaHandler = handler;
		}
}
