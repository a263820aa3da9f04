/*
 * Declares requests for program-guide version, count, list and current channel, plus sending a
 * channel index; answers reach the caller through the CallBack set with setEpgCallBack, one method
 * for each of the four queries.
 */
package com.zalmevik.ms.interfaces.base;

import java.util.ArrayList;

public interface EpgInterface {

    /**
     * Filled from the 64k link's GET_CHANNEL_* replies.
     */
    public static interface CallBack {
        public void epgCountCallBack(int count);

        public void epgVersionCallBack(String version);

        public void epgListCallBack(ArrayList<String> epgs);

        public void epgCurrentChannelCallBack(String channel);
    }

    public boolean getEpgVersion();

    public boolean getEpgCount();

    public boolean getEpgList();

    public boolean getCurrentChannel();

    public boolean sendEpgChannel(String channelIdx);

    public void setEpgCallBack(CallBack callBack);
}
