package com.zalmevik.videochat.base.bean;

/**
 * Opinion feedback reply information
 *  Inherited from class BaseInfo
 */
public class OpinionFeedbackDataReply extends BaseInfo {
}
