/*
 * Derives pixel sizes for grid cells, columns, picture tiles and detail pages from the current
 * display width and height. All values keep their initial numbers until init runs, and each call
 * to init recomputes them from the latest display metrics. Fixed margins are either raw pixels or
 * dp converted for the device density, and heights follow from widths by fixed ratios such as 2/3,
 * 3/2, 9/16 and 1.4.
 */
package com.zalmevik.ms.fly2tv.mediacenter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.zalmevik.ms.fly2tv.image.Utils;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

public class ScreenConfig {
	public static int screenHeight;
	public static int screenWidth;
	
	public static int galleryItemWidth = 0;
	public static int galleryItemHeight =0;
	public static int gridViewItemWidth =  0;
	public static int gridViewItemHeight =  0;
	public static int gridViewMargin = 0;
	public static int scrollItemWidth =0;
	public static int scrollItemHeight =0;
	
	/**
	 * screenWidth divided by this gives categoryHeight; a 1080-pixel width gives 261.
	 */
	public static double categoryScale = 4.13;
	public static int imageItemWidth = 0;
	public static int imageItemHeight = 0;
	public static int categoryHeight = 0;
	
	/**
	 * Multipliers that turn a width into a height: 1.4 makes a tile taller than wide, while 0.5625
	 * equals 9/16 for a wide 16:9 tile.
	 */
	public static double sizeScaleX = 1.4;
	public static double sizeScaleY = 0.5625;
	
	public static int delayItemWidth = 0;
	public static int delayItemHeight =0;
	
	
	//image grid view item width
	public static int imageGridViewItemWidth = 0;
	public static int imageGridViewItemHeight = 0;

	//scroll bar item 
	public static int scrollBarItemWidth =0;
	public static int scrollBarItemHeight =0;
	
	//detail
	public static int detailPageWidth_H = 0;
	public static int detailPageHeight_H =0;
	public static int detailPageWidth_V = 0;
	public static int detailPageHeight_V =0;
	
	//audio size
	public static int musicListViewHeight = 0;
	
	public static int sDirItemHeight = 0;
	public static int fragmentToolWidth = 0;
	public static int fragmentToolHeight = 0;
	
	public static int oneRowItemWidth = 0;
	public static int oneRowItemHeight = 0;
	
	public static int twoColummWidth = 0;
	public static int twoColumnHeight = 0;
	
	 public static int onePictureWidth = 0;
	 public static int onePictureHeight = 0;
	
	 public static int twoPictureWidth = 0;
	 public static int twoPictureHeight = 0;
	
	 public static int threePictureWidth = 0;
	 public static int threePictureHeight = 0;
	 
	 public static int fourPictureWidth = 0;
	 public static int fourPictureHeight = 0;
	 
	/**
	 * Returns without change on null; any non-null context must be an Activity, or the cast throws
	 * ClassCastException.
	 */
	public static void init(Context context){
		if(context == null ){
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		//two column
		twoColummWidth = (screenWidth - 20)/2;
		twoColumnHeight = twoColummWidth *2/3;
		
		//fragment tool item 
		fragmentToolWidth = (screenWidth - 6) /2;
		fragmentToolHeight = Utils.dip2px(context,92f);
		
		//image grid view item
		imageGridViewItemWidth = (screenWidth - 20)/3;
		imageGridViewItemHeight = imageGridViewItemWidth*3/2;
		
		//music list view 
		musicListViewHeight = (int)(screenHeight*0.1);
		
		//dir item 
		sDirItemHeight = (screenWidth) /2;
		
		oneRowItemWidth = (screenWidth - Utils.dip2px(context,110f)) / 5;
		oneRowItemHeight = oneRowItemWidth + Utils.dip2px(context,20f);
		
		onePictureWidth = screenWidth - Util.dip2px(context, 24f);
		// Multiplying before dividing truncates only once: a width of 1000 gives 9000/16=562.
		onePictureHeight=onePictureWidth*9/16;
		categoryHeight = (int)(screenWidth/categoryScale);
		
		twoPictureWidth = (screenWidth - Utils.dip2px(context,39f)) / 2;
		twoPictureHeight = (int)(twoPictureWidth*sizeScaleY);
		 
		threePictureWidth = (screenWidth - Utils.dip2px(context,52f)) / 3;
		threePictureHeight = (int)(threePictureWidth*sizeScaleX);
		
		
		// Detail pages reuse the grid cell: the vertical page scales a cell's width by 1.4 (353 to
		// 494), and the horizontal page takes the cell's height as its width and scales it by
		// 0.5625 (529 to 297).
		detailPageWidth_V = imageGridViewItemWidth;
		detailPageHeight_V = (int)(detailPageWidth_V*sizeScaleX);
		detailPageWidth_H = imageGridViewItemHeight;
		detailPageHeight_H =   (int)(detailPageWidth_H*sizeScaleY);
		
		fourPictureWidth = (screenWidth - Utils.dip2px(context,45f)) / 4;
		fourPictureHeight = fourPictureWidth*9/16;
		Log.d("ScreenConfig", "screenWidth=" + screenWidth +"  screenHeight=" + screenHeight+"  imageGridViewItemWidth="+imageGridViewItemWidth);
		
	}
}
