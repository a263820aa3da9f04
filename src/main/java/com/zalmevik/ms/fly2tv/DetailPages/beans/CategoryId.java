package com.zalmevik.ms.fly2tv.DetailPages.beans;

/**
 * Codes compared with Data.categoryId. FragmentAbstract shows the news rows for any code it does
 * not list, including MUSIC and SPORT.
 */
public interface CategoryId {

    int TV_DRAMA = 1001;// 电视剧

    int VARITY_SHOW = 1002;// 综艺

    int RECORD = 1003;// 记录

    int FILM = 1004;// 电影

    int CARTOON = 1005;// 动漫

    int MUSIC = 1006;// 音乐

    int SPORT = 1007;// 体育

    int NEWS = 1009;// 新闻

    int KIDS = 1012;// 少儿

    int OTHER = 1100;// 其他
}
