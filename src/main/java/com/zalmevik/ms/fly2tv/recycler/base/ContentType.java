package com.zalmevik.ms.fly2tv.recycler.base;

/**
 * Values of contenttype; CommonDetailAdapter treats only CONTENT_CHANNEL differently.
 */
public interface ContentType {
  int CONTENT_VOD = 1;//点播内容
  int CONTENT_EDUCATION = 2;//教育内容
  int CONTENT_SHOPPING = 3;//购物内容
  int CONTENT_EVENT = 4;//活动内容
  int CONTENT_ALL = 5;//猜你喜欢内容
  int CONTENT_CHANNEL = 6;//CHANNEL类型的内容
  int CONTENT_GUIDE = 9;//指南类型的内容
}
