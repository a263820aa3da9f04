/*
 * Declares the data operations a detail page relies on: fetching details and paged comments,
 * toggling a collect flag, posting comments, pushing content to a TV, reporting logs, and reading
 * token and login state.
 */
package com.zalmevik.ms.fly2tv.DetailPages.model;

import com.zalmevik.ms.fly2tv.DetailPages.beans.AppComment;
import com.zalmevik.ms.fly2tv.DetailPages.beans.AppDetail;

import java.io.IOException;

public interface IDetailPageModel
{
	AppDetail getDetailData(String id, String source) throws IOException;

	AppComment getCommentData(final String id, int pageNum, int pageSize) throws IOException;

	int toggleCollect(String mContentId) throws IOException;

	Object postComment(String resourceId, String content);

	boolean pushToTv(String mContentId, Integer mSourceType, String mSourceName);

	void logReport(String content, String dataContent);

	String getToken();

	boolean isLogin();
}
