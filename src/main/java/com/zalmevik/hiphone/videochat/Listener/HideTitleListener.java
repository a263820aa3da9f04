/*
 * Callback that sets a title's hidden state from a flag and reports its visibility.
 */
package com.zalmevik.hiphone.videochat.Listener;

public interface HideTitleListener { 
	public void hideTitle(boolean bool);
	public boolean isTitleVisible();
}
