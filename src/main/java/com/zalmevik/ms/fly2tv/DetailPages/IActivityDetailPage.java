/*
 * Screen operations the detail-page presenter calls. Most arrive through its Handler, while
 * showPostBtn runs on the caller's thread and getContentId runs on a push worker thread.
 */
package com.zalmevik.ms.fly2tv.DetailPages;

import com.zalmevik.ms.fly2tv.DetailPages.beans.AppComment;
import com.zalmevik.ms.fly2tv.DetailPages.beans.AppDetail;
import com.zalmevik.ms.fly2tv.DetailPages.beans.Comment;

public interface IActivityDetailPage {

    void showDetail(AppDetail object);

    void focusEdit();

    void showLoading();

    void showFailing();

    void dismissLoading();

    void notifyEpisodeIndex(Integer integer);

    void showComment(AppComment object);

    void refreshView();

    void refreshCollectedState();

    /**
     * The presenter passes a string resource id and a Toast length constant.
     */
    void showToast(int contentId, int duration);

    String getContentId();

    void unFocusEdit();

    void startLogin();

    void showPostBtn(boolean show);

    void showMyComment(Comment comment);

    void showDataNull();

}
