/*
 * Reads the Android media store to build lists of image folders and of image, video and audio
 * entries, and makes scaled video thumbnails with a fallback picture. The folder scans collect the
 * parent directory of each image path into the static sDirSet. They then fill the static sList in
 * three groups: DCIM roots, WEIXIN roots, and every other folder. The item queries wrap each kept
 * row in an ImageInfoes tagged with a type code: 1000 for images, 1001 for videos, 1002 for audio.
 * Thumbnails pass through a soft-reference cache keyed by path, and failures fall back to one
 * bitmap held in sDefault_Picture.
 */
package com.zalmevik.ms.fly2tv.mediacenter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.image.ImageInfoes;
import com.zalmevik.ms.fly2tv.image.Utils;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/****************************************************************************************
 *
 * 类描述：文件搜索类。完成对媒体库的文件搜索工作
 ******************************************************************************************/
public class MediaSearchCenter {
    
    /**
     * Parent directories gathered by the latest image folder scan. The HashSet drops duplicates,
     * so each folder appears once, and its iteration order sets the order of folders within each
     * group of sList.
     */
    private static Set<String> sDirSet = new HashSet<String>();
    /**
     * The very list both folder scans return. Each scan clears and refills it, so a list a caller
     * already holds changes on the next scan of either storage.
     */
    private static List<String> sList  = new ArrayList<String>();
    
    private static Set<String> sDirVideoSet = new HashSet<String>();
    private static List<String> sVideoList  = new ArrayList<String>();
    private static ArrayList<String>mPathModifiedTimes=new ArrayList<String>();
    private static String dir_path="/mnt/sdcard/DCIM";
    /**
     * Fallback bitmap shared by both resource readers. readDefaultBitmapResource returns it once
     * set, whatever resource id is asked for, and readBitmapResource overwrites it.
     */
    private static Bitmap sDefault_Picture;
    /**
     * Thumbnail cache keyed by video file path. Soft references let the garbage collector reclaim
     * bitmaps under memory pressure, so a hit still has to be checked for null.
     */
    private static Map<String, SoftReference<Bitmap>> sBitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    
    /**音频文件*/
    public static ArrayList<ImageInfoes> getMusicAll(Context context){
    	String[] mediaColumns = { MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.DATE_MODIFIED,
    			MediaStore.Audio.Media.DURATION,MediaStore.Audio.Media.ARTIST};
		Cursor cursor;
		ArrayList<ImageInfoes>MusicList=new ArrayList<ImageInfoes>();
		try{
			// Newest files come first, ordered by DATE_MODIFIED.
			String selectOrder=MediaStore.Audio.Media.DATE_MODIFIED+" desc";
			cursor = context.getContentResolver().query(
				    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				    mediaColumns, null, null,
				    selectOrder);
			// A null cursor and any exception both give null, not an empty list, so callers must
			// check for null.
			if (cursor == null) {
	            return null;
	        }
			while (cursor.moveToNext()) {
				ImageInfoes audioInfo = new ImageInfoes();
				audioInfo.path = cursor.getString(cursor
				                .getColumnIndex(MediaStore.Audio.Media.DATA));
				Log.d("IMAGE_PUSH", "audioInfo"+audioInfo.path);
				// Rows that fail Utils.fileIsExists are skipped, so the result can be shorter than
				// the cursor.
				if(Utils.fileIsExists(audioInfo.path)){
					audioInfo.title = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.TITLE));

					// 1002 marks audio, as 1000 marks images and 1001 videos elsewhere in this
					// class.
					audioInfo.type = 1002;
					audioInfo.Duration=cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
					audioInfo.artist=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					MusicList.add(audioInfo);
			}
			}
			cursor.close();
			
		}catch(Exception e){
			Log.e("mediaSearch", e.toString());
			return null;
		}

		return MusicList;
	}
    /**SDCARD目录地址*/
    public static List<String> getPicPathFromSdcard(Context context) {
        // Clearing the shared state first makes each call start fresh. The returned sList is this
        // same static list, so the result of an earlier call to either folder scan is lost.
        sDirSet.clear();
        sList.clear();
        mPathModifiedTimes.clear();
        
        String[] mediaColumns = { MediaStore.Images.Media.DATA };
        
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    mediaColumns, null, null, null);
        } catch (Exception e) {
            Log.e("mediaSearch", e.toString());
            // A failed query gives null, while a null cursor below gives the empty sList. Callers
            // therefore see two different kinds of empty result.
            return null;
        }
        
        if (cursor == null) {
            return sList;
        }
        
        Set<String> dirSet = sDirSet;
        
        int photoIndex = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String photoPath = cursor.getString(photoIndex);
            
            // getPicDir turns "/s/DCIM/Camera/a.jpg" into "/s/DCIM/Camera". A path with no slash
            // gives null and is skipped.
            String tt = getPicDir(photoPath);
            if (tt != null) {
                dirSet.add(tt);
            }
        }

        cursor.close();
        
        ArrayList<String> temp = new ArrayList<String>();
        for (String dirString : dirSet) {
            // Any folder with DCIM anywhere in its path, in any case, is taken for merging into
            // its DCIM root.
            if (dirString.toUpperCase().contains("DCIM")) {
                Log.v("IMAGE_PUSH", "SCARD dri is " + dirString);
                temp.add(dirString);
            }
        }
        // 多个DCIM子目录合并为其DCIM根目录
        while(temp.size()>0){
            String imagepath=temp.get(0);
            // The path is cut just after the first DCIM, so "/s/DCIM/Camera" gives "/s/DCIM" and
            // "/s/dcim/x" gives "/s/dcim".
            String dcimpath=imagepath.substring(0, imagepath.toUpperCase(Locale.ENGLISH).indexOf("DCIM")+4);
            Log.d("janedoe remove dcimpath","add "+dcimpath);
            sList.add(dcimpath);
            // Drops every later entry that has the same DCIM root. j-- keeps the index on the
            // element that shifted into the freed slot. With "/s/DCIM/Camera", "/s/DCIM/Shots" and
            // "/t/DCIM/x", the first pass adds "/s/DCIM" and removes the second entry. The next
            // pass adds "/t/DCIM".
            for(int j=1;j<temp.size();j++){
                String otherImagepath=temp.get(j);
                String otherDcimpath = otherImagepath.substring(0, otherImagepath.toUpperCase(Locale.ENGLISH).indexOf("DCIM")+4);
                if(otherDcimpath.equals(dcimpath)){
                    Log.d("janedoe remove",""+temp.get(j));
                    temp.remove(j);
                    j--;
                }
            }
            // Removing the head last ends the loop once the list is empty, so each distinct root
            // is added exactly once.
            temp.remove(0);
        }
        // temp is emptied here so the WEIXIN pass can reuse it.
        temp.clear();
        
        for (String dirString : dirSet) {
            String dir=dirString.toUpperCase();
            // Folders whose path also holds DCIM are left out, since the DCIM pass already placed
            // them under a DCIM root.
            if (dir.contains("WEIXIN")&&!dir.contains("DCIM")) {
            	Log.v("IMAGE_PUSH", "SCARD dri is " + dirString);
                temp.add(dirString);
                
            }
        }
        for (String imagepath : temp) {
        	// Each distinct WEIXIN root is added once. It is cut just after the first "WEIXIN" of
        	// each matching directory, so "/s/a/WeiXin/sub" gives "/s/a/WeiXin".
        	String dcimpath=imagepath.substring(0, imagepath.toUpperCase(Locale.ENGLISH).indexOf("WEIXIN")+6);
        	if (!sList.contains(dcimpath)) {
        	Log.v("IMAGE_PUSH", "sList +++++++ SCARD dri is " + dcimpath);
            sList.add(dcimpath);
        	}
		}
        // All other directories are listed as they are, one per folder holding images. sList
        // therefore ends up as DCIM roots, then the WEIXIN roots, then these.
        for (String dirString : dirSet) {
            String dir= dirString.toUpperCase();
            // These conditions put each folder in exactly one group. A folder listed here can't
            // equal a root added above, because every such root contains DCIM or WEIXIN.
            if (!dir.contains("DCIM") && !dir.contains("WEIXIN")) {
                sList.add(dirString);
                Log.v("IMAGE_PUSH", "sList +++++++ SCARD dri is " + dirString);
            }
        }
        Log.v("IMAGE_PUSH", "dri size "+sList.size());
        return sList;
    }
    
    /**内存目录地址*/
    public static List<String> getPicPathFromInternal(Context context) {
    	// Runs the same scan as getPicPathFromSdcard over INTERNAL_CONTENT_URI. It clears and
    	// returns the same static sList, so calling one replaces the other's result.
    	sDirSet.clear();
        sList.clear();
        mPathModifiedTimes.clear();
        
        String[] mediaColumns = { MediaStore.Images.Media.DATA };
        
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, mediaColumns, null, null, null);
        } catch (Exception e) {
            Log.e("mediaSearch", e.toString());
            return null;
        }
        
        if (cursor == null) {
            return sList;
        }
        
        Set<String> dirSet = sDirSet;
        
        int photoIndex = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String photoPath = cursor.getString(photoIndex);
            Log.v("IMAGE_PUSH", "internal photopath" + photoPath);
            String tt = getPicDir(photoPath);
            if (tt != null) {
                // Duplicate directories collapse in the set, so a folder with many images counts
                // once.
                dirSet.add(tt);
            }
        }
    
        cursor.close();
        
        ArrayList<String> temp = new ArrayList<String>();
        for (String dirString : dirSet) {
            if (dirString.toUpperCase().contains("DCIM")) {
            	Log.v("IMAGE_PUSH", "internal dri is " + dirString);
                temp.add(dirString);
            }
        }
        
        // 多个DCIM子目录合并为其DCIM根目录
        while(temp.size()>0){
            String imagepath=temp.get(0);
            String dcimpath=imagepath.substring(0, imagepath.toUpperCase(Locale.ENGLISH).indexOf("DCIM")+4);
            Log.d("janedoe remove dcimpath","add "+dcimpath);
            sList.add(dcimpath);
            for(int j=1;j<temp.size();j++){
                String otherImagepath=temp.get(j);
                String otherDcimpath = otherImagepath.substring(0, otherImagepath.toUpperCase(Locale.ENGLISH).indexOf("DCIM")+4);
                if(otherDcimpath.equals(dcimpath)){
                    Log.d("janedoe remove",""+temp.get(j));
                    temp.remove(j);
                    j--;
                }
            }
            temp.remove(0);
        }
        temp.clear();
        
        for (String dirString : dirSet) {
            String dir=dirString.toUpperCase();
            if (dir.contains("WEIXIN")&&!dir.contains("DCIM")) {
            	Log.v("IMAGE_PUSH", "dri is " + dirString);
                temp.add(dirString);
                
            }
        }
        // Only the first WEIXIN folder the set yields is cut to its root and added. Other WEIXIN
        // folders, even under a different root, are not listed here, and the last pass skips them
        // as well.
        if (temp.size()!=0) {
        	String imagepath=temp.get(0);
        	String dcimpath=imagepath.substring(0, imagepath.toUpperCase(Locale.ENGLISH).indexOf("WEIXIN")+6);
        	Log.v("IMAGE_PUSH", "sList +++++++ internal dri is " + dcimpath);
            sList.add(dcimpath);
		}
        // All remaining folders are added as they are, after the DCIM and WEIXIN roots.
        for (String dirString : dirSet) {
            String dir=dirString.toUpperCase();
            if (!dir.contains("DCIM") && !dir.contains("WEIXIN")) {
                sList.add(dirString);
                Log.v("IMAGE_PUSH", "sList +++++++ internal dri is " + dirString);
            }
        }
        Log.v("IMAGE_PUSH", "internal dri size "+sList.size());
        return sList;
    }
  
    /**内存DCIM及相机目录下所有视频*/
    public static ArrayList<ImageInfoes> getDCIMandXCVideoFromInternal(Context context) {
        // Resets the shared video and time lists. The result is built in a new local list, not in
        // shared state.
        sDirVideoSet.clear();
        sVideoList.clear();
        mPathModifiedTimes.clear();
        
        String[] mediaColumns = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.RESOLUTION,MediaStore.Video.Media.DURATION};
        
        // Keeps videos whose path contains DCIM or 相机 anywhere, including in a parent folder name.
        String selection = MediaStore.Video.Media.DATA+" like '%DCIM%' "+"OR "+MediaStore.Video.Media.DATA
                +" like '%相机%'";
 
        ArrayList<ImageInfoes> videoList = new ArrayList<ImageInfoes>();
        // Newest videos first, by DATE_MODIFIED.
        String selectOrder=MediaStore.Video.Media.DATE_MODIFIED+" desc";
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                    mediaColumns, selection, null, selectOrder);
            // A null cursor or a query exception both give null rather than an empty list.
            if (cursor == null) {
                return null;
            }
        } catch (Exception e) {
            Log.e("mediaSearch", e.toString());
            return null;
        }
        
        while (cursor.moveToNext()) {
            ImageInfoes videoInfo = new ImageInfoes();
            
            videoInfo.path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Video.Media.DATA));
            Log.d("IMAGE_PUSH", "imageArrayList"+videoInfo.path);
            // Rows whose file fails Utils.fileIsExists are dropped before any other column is
            // read.
            if(Utils.fileIsExists(videoInfo.path)){
            	videoInfo.title = cursor.getString(cursor
            			.getColumnIndex(MediaStore.Video.Media.TITLE));

            	videoInfo.ID = cursor.getInt(cursor
            			.getColumnIndex(MediaStore.Video.Media._ID));

            	videoInfo.resolution = cursor.getString(cursor
            			.getColumnIndex(MediaStore.Video.Media.RESOLUTION));

            	// 1001 marks video. videoType below adds the finer container code.
            	videoInfo.type = 1001;

            	videoInfo.Duration = cursor.getInt(cursor
            			.getColumnIndex(MediaStore.Video.Media.DURATION));
            	// The full path is passed. getVideoType reads only the text after its last dot.
            	videoInfo.videoType = getVideoType(videoInfo.path);
            	videoList.add(videoInfo);
            	Log.d("media", "video"+videoInfo.path);
            	Log.d("media", "video"+videoInfo.Duration);
            }
        }
        
        cursor.close();
        return videoList;
    }
    
    /**SDCARD DCIM及相机目录下所有视频*/
    public static ArrayList<ImageInfoes> getDCIMandXCVideoFromSdcard(Context context) {
        // Same as getDCIMandXCVideoFromInternal but on EXTERNAL_CONTENT_URI. Each call returns its
        // own new list.
        sDirVideoSet.clear();
        sVideoList.clear();
        mPathModifiedTimes.clear();
        
        String[] mediaColumns = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.RESOLUTION,MediaStore.Video.Media.DURATION};
        
        String selection = MediaStore.Video.Media.DATA+" like '%DCIM%' "+"OR "+MediaStore.Video.Media.DATA
                +" like '%相机%'";
 
        ArrayList<ImageInfoes> videoList = new ArrayList<ImageInfoes>();
        String selectOrder=MediaStore.Video.Media.DATE_MODIFIED+" desc";
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    mediaColumns, selection, null, selectOrder);
            if (cursor == null) {
                return null;
            }
        } catch (Exception e) {
            Log.e("mediaSearch", e.toString());
            return null;
        }
        
        while (cursor.moveToNext()) {
            ImageInfoes videoInfo = new ImageInfoes();
            
            videoInfo.path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Video.Media.DATA));
            Log.d("IMAGE_PUSH", "imageArrayList"+videoInfo.path);
            if(Utils.fileIsExists(videoInfo.path)){
            	videoInfo.title = cursor.getString(cursor
            			.getColumnIndex(MediaStore.Video.Media.TITLE));

            	videoInfo.ID = cursor.getInt(cursor
            			.getColumnIndex(MediaStore.Video.Media._ID));

            	videoInfo.resolution = cursor.getString(cursor
            			.getColumnIndex(MediaStore.Video.Media.RESOLUTION));

            	videoInfo.type = 1001;

            	videoInfo.Duration = cursor.getInt(cursor
            			.getColumnIndex(MediaStore.Video.Media.DURATION));
            	videoInfo.videoType = getVideoType(videoInfo.path);
            	videoList.add(videoInfo);
            	Log.d("media", "video"+videoInfo.path);
            	Log.d("media", "video"+videoInfo.Duration);
            }
        }
        
        cursor.close();
        return videoList;
    }
    
    /**SDCARD 当前目录及子目录下的图片集合*/
    public static ArrayList<ImageInfoes> getImageArrayListDeep(Context context,String path) {
        // Appending "/" keeps the prefix match from also taking sibling folders, such as
        // "/s/DCIM2" for path "/s/DCIM".
        String dirPath = path+"/";
        String selection = MediaStore.Images.Media.DATA+" like ?";
        // dirPath% is a prefix match. It returns images in path and in every subfolder. A % or _
        // inside path acts as a wildcard. Rows come newest first by DATE_MODIFIED.
        String[] selectionArgs = { dirPath+"%" };
        String selectOrder=MediaStore.Images.Media.DATE_MODIFIED+" desc";
        ArrayList<ImageInfoes> imageList = new ArrayList<ImageInfoes>();
        
        String[] mediaColumns = { MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_ADDED,MediaStore.Images.Media.SIZE};
        
      
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                    selection, selectionArgs, selectOrder);
            // A null cursor or query exception gives null. A folder with no images gives an empty
            // list.
            if (cursor == null) {
                return null;
            }
        } catch (Exception e) {
            Log.e("mediaSearch", e.toString());
            return null;
        }
        
        while (cursor.moveToNext()) {
            ImageInfoes imageInfoes = new ImageInfoes();
            imageInfoes.path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));

            Log.d("util", "imageArrayList"+imageInfoes.path);
            imageInfoes.title = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.TITLE));
            // An empty or missing TITLE falls back to MutilMediaUtils.titleOf on the path.
            if (imageInfoes.title == null || imageInfoes.title.length() == 0) {
                imageInfoes.title = MutilMediaUtils.titleOf(imageInfoes.path);
            }

            imageInfoes.ID = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Images.Media._ID));

            // DATE_MODIFIED is kept as text. MediaStore stores it as seconds since the epoch.
            imageInfoes.date = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            // Unlike the video and audio scans, this loop doesn't check that the file still
            // exists.
            imageInfoes.type = 1000;
            imageList.add(imageInfoes);
        }
        
        cursor.close();
        return imageList;
    }
    
    /**内存 当前目录及子目录下的图片集合*/
    public static ArrayList<ImageInfoes> getInternalImageArrayListDeep(Context context,String path) {
        // Same deep query as getImageArrayListDeep, but against INTERNAL_CONTENT_URI, so it
        // returns images in path and every subfolder, newest first.
        String dirPath = path+"/";
        String selection = MediaStore.Images.Media.DATA+" like ?";
        String[] selectionArgs = { dirPath+"%" };
        String selectOrder=MediaStore.Images.Media.DATE_MODIFIED+" desc";
        ArrayList<ImageInfoes> imageList = new ArrayList<ImageInfoes>();
        
        String[] mediaColumns = { MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_ADDED,MediaStore.Images.Media.SIZE};
        
      
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, mediaColumns,
                    selection, selectionArgs, selectOrder);
            if (cursor == null) {
                return null;
            }
        } catch (Exception e) {
            Log.e("mediaSearch", e.toString());
            return null;
        }
        
        while (cursor.moveToNext()) {
            ImageInfoes imageInfoes = new ImageInfoes();
            imageInfoes.path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            
          
                Log.d("IMAGE_PUSH", "imageArrayList"+imageInfoes.path);
                imageInfoes.title = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.TITLE));
                // A missing or empty title falls back to a name taken from the path.
                if (imageInfoes.title == null || imageInfoes.title.length() == 0) {
                    imageInfoes.title = MutilMediaUtils.titleOf(imageInfoes.path);
                }
    
                imageInfoes.ID = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));
    
                imageInfoes.date = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                imageInfoes.type = 1000;
                imageList.add(imageInfoes);
            
            
        }

        cursor.close();
        return imageList;
    }
    
    /**SDCARD 当前目录下的图片集合*/
    public static ArrayList<ImageInfoes> getImageArrayList(Context context,String path) {
        // dirPath is used only by the filter in the loop. The query itself matches on path without
        // the slash.
        String dirPath = path+"/";
        String selection = MediaStore.Images.Media.DATA+" like ?";
        // "path%" matches files in path, in its subfolders, and in sibling folders whose names
        // start with path, such as "/s/DCIM2". The loop narrows these down.
        String[] selectionArgs = { path+"%" };
        String selectOrder=MediaStore.Images.Media.DATE_MODIFIED+" desc";
        ArrayList<ImageInfoes> imageList = new ArrayList<ImageInfoes>();
        
        String[] mediaColumns = { MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_ADDED,MediaStore.Images.Media.SIZE};
        
      
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                    selection, selectionArgs, selectOrder);
            if (cursor == null) {
                return null;
            }
        } catch (Exception e) {
            Log.e("mediaSearch", e.toString());
            return null;
        }
        
        while (cursor.moveToNext()) {
            ImageInfoes imageInfoes = new ImageInfoes();
            // The filter compares only the index of the last slash. With path "/s/DCIM" that index
            // is 7, so "/s/DCIM/a.jpg" (last slash at 7) is kept and "/s/DCIM/x/b.jpg" (last slash
            // at 9) is dropped.
            imageInfoes.path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            
            // 只保留直接位于该目录下的文件
            if(dirPath.lastIndexOf("/")==imageInfoes.path.lastIndexOf("/")){
                imageInfoes.title = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.TITLE));
                if (imageInfoes.title == null || imageInfoes.title.length() == 0) {
                    imageInfoes.title = MutilMediaUtils.titleOf(imageInfoes.path);
                }
    
                imageInfoes.ID = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));
    
                imageInfoes.date = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                // 1000 marks an image entry.
                imageInfoes.type = 1000;
                imageList.add(imageInfoes);
            }
            
        }
        
        cursor.close();
        return imageList;
    }
    
    /**内存 当前目录下的图片集合*/
    public static ArrayList<ImageInfoes> getInternalImageArrayList(Context context,String path) {
        // Same as getImageArrayList but on INTERNAL_CONTENT_URI, with the same last-slash filter
        // narrowing the prefix match to files directly in path.
        String dirPath = path+"/";
        String selection = MediaStore.Images.Media.DATA+" like ?";
        String[] selectionArgs = { path+"%" };
        String selectOrder=MediaStore.Images.Media.DATE_MODIFIED+" desc";
        ArrayList<ImageInfoes> imageList = new ArrayList<ImageInfoes>();
        
        String[] mediaColumns = { MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_ADDED,MediaStore.Images.Media.SIZE};
        
      
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, mediaColumns,
                    selection, selectionArgs, selectOrder);
            if (cursor == null) {
                return null;
            }
        } catch (Exception e) {
            Log.e("mediaSearch", e.toString());
            return null;
        }
        
        while (cursor.moveToNext()) {
            ImageInfoes imageInfoes = new ImageInfoes();
            imageInfoes.path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            
            // 只保留直接位于该目录下的文件
            if(dirPath.lastIndexOf("/")==imageInfoes.path.lastIndexOf("/")){
                imageInfoes.title = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.TITLE));
                if (imageInfoes.title == null || imageInfoes.title.length() == 0) {
                    imageInfoes.title = MutilMediaUtils.titleOf(imageInfoes.path);
                }
    
                imageInfoes.ID = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));
    
                imageInfoes.date = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                imageInfoes.type = 1000;
                imageList.add(imageInfoes);
            }
            
        }

        cursor.close();
        return imageList;
    }
    
    
    /**文件所在目录地址*/
    private static String getPicDir(String filepath) {
        String dir = null;
        if (filepath == null) {
            return null;
        }
        
        // Everything before the last slash is returned. "/s/DCIM/a.jpg" gives "/s/DCIM", a path
        // ending in "/" gives itself minus that slash, and "/a.jpg" gives the empty string.
        int pos = filepath.lastIndexOf("/");
        if (pos == -1) {
            return null;
        } else {
            dir = filepath.substring(0, pos);
        }
        return dir;
    }
    
    /**
     * Maps the text after the last dot to a code: 3001 for mp4, 3002 for avi, 3003 for 3gp, 3004
     * otherwise. Only all-lower or all-upper spellings match, so "clip.Mp4" gives 3004, as does a
     * name with no dot. A dot in a folder name of a file with no extension, as in "/a.b/c", yields
     * "b/c" and so 3004.
     */
    private static int getVideoType(String videoTitle){
    	int videoType = 3004;
    	int index = videoTitle.lastIndexOf(".");
    	if(index != -1){
    		String type = videoTitle.substring(index+1);
    		Log.d("JANEDOE", type);
			switch (type) {
			case "mp4":
			case "MP4":
				videoType = 3001;
				break;
			case "avi":
			case "AVI":
				videoType = 3002;
				break;
			case "3gp":
			case "3GP":
				videoType = 3003;
				break;

			default:
				break;
			}
    	}
    	return videoType;
    }
    
    /**
     * Returns a live cached thumbnail when there is one. Otherwise it builds one with
     * createVideoThumbnail, which stores the result in the cache. kind is passed straight to
     * ThumbnailUtils.createVideoThumbnail, which uses it to choose the thumbnail size.
     */
    public static Bitmap getVideoThumbnail(Context context,String videoPath,int kind){
    	Bitmap bitmap = null;
    	
    	if(sBitmapCache.containsKey(videoPath)){
    		SoftReference<Bitmap> bitmapRef = sBitmapCache.get(videoPath);
    		bitmap = bitmapRef.get();
    		
    		// A reference cleared by the garbage collector, or a recycled bitmap, counts as a
    		// miss. The thumbnail is then rebuilt, and a successful rebuild replaces the cache
    		// entry.
    		if(bitmap != null && !bitmap.isRecycled()){
    			return bitmap;
    		}
    		
    		bitmap = createVideoThumbnail(context,videoPath, kind);
    		return bitmap;
    	}
    	
    	bitmap = createVideoThumbnail(context,videoPath, kind);
    		
    	return bitmap;
    }
    
    /**
     * Decodes a frame, shrinks it by width band and caches the result under filePath. When
     * decoding fails, runs out of memory or shrinking gives null, it falls back to the shared
     * default picture, which is not cached here.
     */
    private static Bitmap createVideoThumbnail(Context context,String filePath, int kind){
    	Bitmap bitmap = null;
    	try{
    	
    		bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
    	
    	}catch(java.lang.OutOfMemoryError e){
    		Log.d("IMAGE_PUSH","outofmemory"+e.getMessage());
    		bitmap = null;
    	}
    	
    	if(bitmap != null){
    		int bmWidth = bitmap.getWidth();
    		int bmHeight = bitmap.getHeight();
    		int scaledWidth;
    		int scaledHeight;
    		// Width over 1000 scales to 30%, 400 to 1000 scales to 50%, and under 400 keeps its
    		// size. So 1920x1080 gives 576x324 and 640x480 gives 320x240, with the cast to int
    		// dropping any fraction.
    		if(bmWidth > 1000){
    			scaledWidth = (int) (bmWidth * 0.3);
    			scaledHeight = (int) (bmHeight * 0.3);
    		}else if(bmWidth < 400){
    			scaledWidth =bmWidth;
    			scaledHeight = bmHeight;
    		}else{
    			scaledWidth = (int) (bmWidth * 0.5);
    			scaledHeight = (int) (bmHeight * 0.5);
    		}
    		// OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the full-size frame once the
    		// smaller copy exists, so only the returned bitmap may be used afterwards.
    		bitmap = ThumbnailUtils.extractThumbnail(bitmap, scaledWidth, scaledHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    		if(bitmap != null){
    			// Only the shrunk bitmap is cached, so a later cache hit returns the same size
    			// this call did.
    			sBitmapCache.put(filePath, new SoftReference<Bitmap>(bitmap));
    		}
    		else{
    			bitmap = readDefaultBitmapResource(context, R.drawable.no_picture);
    		}
    	}
    	else{

			bitmap = readDefaultBitmapResource(context, R.drawable.no_picture);

    	}
    	
    	return bitmap;
    }
    
    /**
     * Works like createVideoThumbnail but with no scaling and no caching. Each call decodes a
     * fresh frame at the size kind asks for and falls back to the shared default picture on
     * failure or out-of-memory.
     */
    public static Bitmap getVideoImage(Context context,String videoPath,int kind){
    	Bitmap bitmap = null;
    	try{
    	
    		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
    	
    	}catch(java.lang.OutOfMemoryError e){
    		Log.d("IMAGE_PUSH","outofmemory"+e.getMessage());
    		bitmap = null;
    	}
    	
    	if(bitmap == null){
    		bitmap = readDefaultBitmapResource(context, R.drawable.no_picture);
    	}
    	
    	return bitmap;
    }
    
	/**
	 * Decodes the resource once and then returns the same bitmap on every later call, whatever
	 * resId is given. If decoding gives null, the next call tries again.
	 */
	public static Bitmap readDefaultBitmapResource(Context context, int resId)
	{
		if (sDefault_Picture != null)
		{
			Log.d("IMAGE_PUSH", "default  != null");
			return sDefault_Picture;
		} else
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores two bytes a pixel. inSampleSize 2 halves width and height, so a
			// 200x200 image decodes to 100x100.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inSampleSize = 2;
			opt.inInputShareable = true;
			sDefault_Picture = MutilMediaUtils.decodeAndClose(context.getResources().openRawResource(resId), opt);
			if (sDefault_Picture == null)
			{
				Log.d("IMAGE_PUSH", "get default  == null");
			}
			return sDefault_Picture;
		}
	}
    
    /**
     * Decodes resId with the same options on every call and stores the result in sDefault_Picture.
     * Later readDefaultBitmapResource calls then return this bitmap instead of their own resource.
     */
    public static Bitmap readBitmapResource(Context context, int resId)
    {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inSampleSize = 2;
		opt.inInputShareable = true;
		sDefault_Picture = MutilMediaUtils.decodeAndClose(context.getResources().openRawResource(resId), opt);

		return sDefault_Picture;
	}
}
