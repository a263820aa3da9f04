/*
 * Lets a component be told which ChatBaseFragment is now selected.
 */
package com.zalmevik.hiphone.videochat.Listener;

import com.zalmevik.hiphone.videochat.fragment.ChatBaseFragment;

public interface EventHandlerInterface {

	public void setSelectFragment(ChatBaseFragment fragment);
}
