package com.zalmevik.ms.fly2tv.recycler.base;

/***
 * 模板类别、特殊内容类别
 */
public interface ShowType {
    int TEMPLETE_NULL = 0;//空模板
    int CAROUSEL = 1;//轮播模板，即第一个模板
    int ONE_COLUMN = 2;//1列
    /**
     * CommonDetailAdapter maps 3 and 9 to two-column sizing and 4 to three-column sizing; every
     * other value gets no image resizing.
     */
    int TWO_COLUMN_VIDEO = 3;//两列点播
    int THREE_COLUMN = 4;//三列
    int HALF_COLUMN_VIDEO = 5;//1/2列点播
    int GUIDE_TAB = 6;//频道指南中的TAB置顶
    int HALF_COLUMN_LIVE = 7;//1/2列直播含EPG
    int HALF_COLUMN_LIVE_ORDER = 8;//1/2列直播含EPG预约信息
    int TWO_COLUMN_LIVE = 9;//两列直播含EPG
    int VOD_CATEGORY = 10;//点播频道类别
    int LIVE_CATEGORY = 11;//直播频道类别
    int CHATANDLIVE = 12;//直播中的互动条或者观看条
    int BIGDATA_FOUR_HAS_TITLE = 13;//第一种猜你喜欢，4图带标题
    int BIGDATA_FOUR_NO_TITLE = 14;//第二种猜你喜欢，4图
    int BIGDATA_SIX_HAS_TITLE = 15;//第三种猜你喜欢，6图带标题
    int BIGDATA_SIX_NO_TITLE = 16;//第四种猜你喜欢，6图

}
