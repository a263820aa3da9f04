/*
 * Routes a tapped Link to the screen for its content type. VOD links open the detail page. Live,
 * activity and type 9 links open TempActivity with the link's url. Guide-tab links open
 * VideoActivity, and any other type does nothing.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevik.ms.fly2tv.DetailPages.ActivityDetailPage;
import com.zalmevik.ms.fly2tv.activity.TempActivity;
import com.zalmevik.ms.fly2tv.activity.VideoActivity;
import com.zalmevik.ms.fly2tv.bean.ImageLink;
import com.zalmevik.ms.fly2tv.bean.Link;
import com.zalmevik.ms.fly2tv.widget.Log;

public class SkipUtil {
    public static void skipActivity(Context context, Link link){
        Log.d("SKIP",""+link.contenttype);
        switch (link.contenttype) {
            case ILinkConst.VOD_DETAIL:
                if(link instanceof ImageLink){
                    ImageLink imageLink=(ImageLink)link;
                    // An ImageLink's officialcontentid takes precedence, and an empty or null one
                    // falls back to contentid.
                    if(!TextUtils.isEmpty(imageLink.officialcontentid)){
                        ActivityDetailPage.openActivity(context, imageLink.officialcontentid,imageLink.license,imageLink.contentname);

                    }else {
                        ActivityDetailPage.openActivity(context, imageLink.contentid, imageLink.license, imageLink.contentname);

                    }
                }else {
                    ActivityDetailPage.openActivity(context, link.contentid, link.license, link.contentname);

                }
                break;
            case ILinkConst.LIVE_DETAIL:
                TempActivity.openActivity(context,link.url);
                break;
            case ILinkConst.ACTIVITY_DETAIL:
                TempActivity.openActivity(context,link.url);
                break;
            case ILinkConst.GUIDE_TAB:
                // The link must be an ImageLink here, since any other Link subtype makes this cast
                // throw ClassCastException.
                VideoActivity.openActivity(context,(ImageLink)link);
                break;
            case 9:
                TempActivity.openActivity(context,link.url);
                break;
            default:
                break;
        }
    }

    /**
     * These are the content type codes compared with Link.contenttype; the switch also handles 9,
     * which has no constant here.
     */
    public interface ILinkConst {
        int VOD_DETAIL=1;
        int ACTIVITY_DETAIL=4;
        int LIVE_DETAIL=5;
        int GUIDE_TAB=6;
    }
}
