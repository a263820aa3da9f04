/*
 * Holds one public, mutable array of activity class names. Because entries are relative, a full
 * class name must lose its package prefix and dot before comparing, so
 * com.zalmevik.ms.fly2tv.live.ActivityLive matches "live.ActivityLive".
 */
package com.zalmevik.ms.fly2tv.utils;

public class ToastActivityArray {
    /**
     * Activity class names relative to the com.zalmevik.ms.fly2tv package, with no leading dot, for
     * example "image.ActivityPhoto" for com.zalmevik.ms.fly2tv.image.ActivityPhoto.
     */
    public static String[] activityHasToast = new String[]{"Fly2TVActivity","ui.CleanCacheActivity","ui.search.SearchActivity","ui.search.SearchInputActivity",
    "ui.category.CategoryActivity","activity.ActivityChannelList","activity.ActivityAPP","activity.HelpWebActivity",
    "activity.TempActivity","activity.TempDetailActivity","activity.VideoActivity","DetailPages.ActivityDetailPage",
    "NetVideo.WebActivity","NetVideo.NetChooseActivity","image.ActivityPhoto","image.ActivityVideo","image.ImageActivity",
    "image.ImageGriActivity","image.VideoPlayerActivity","image.ActivityMusic","image.ActivityMusicList",
            "image.ActivityMusicPlayer","live.ActivityLive"};
}
