/*
 * Keeps a process-wide stack of activities so the app can reach the top one or finish them all at
 * exit. A lazily created singleton owns the static stack. Callers push with addActivity and drop
 * entries with finishActivity(Activity), while finishActivity() and finishAllActivity (via
 * appExit) call finish on entries.
 */
package com.zalmevik.videochat.base.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Stack;

public class AppExitManager {
	private final static String TAG = AppExitManager.class.getSimpleName();
	private volatile static Stack<Activity> mActivityStack;
	private volatile static AppExitManager mAppExitManager;

	private AppExitManager() {
		//初始化activity列表 ，用于activity的堆栈控制
		if (mActivityStack == null) {
			mActivityStack = new Stack<Activity>();
		}
	}

	public static AppExitManager getInstance() {
		//基于单例化设计
		if (mAppExitManager == null) {
			// Double-checked locking; the volatile field lets other threads see the fully built
			// instance.
			synchronized (AppExitManager.class) {
				if (mAppExitManager == null) {
					mAppExitManager = new AppExitManager();
				}
			}
		}
		return mAppExitManager;
	}

	/**
	 * 增加activity到管理列表当中
	 * 
	 * @param _Activity
	 */
	public void addActivity(Activity _Activity) {
		Log.d("TAG", "--dev7--add activity to stack, activity is: " + _Activity);
		mActivityStack.add(_Activity);
	}

	/**
	 * 得到当前界面Activity
	 * 
	 * @return
	 */
	public Activity currentActivity() {
		// lastElement throws NoSuchElementException on an empty stack instead of returning null.
		Activity mActivity = mActivityStack.lastElement();
		return mActivity;
	}

	/**
	 * 结束栈中的最上面activity
	 */
	public void finishActivity() {
		// Finishes the top activity but leaves it on the stack, so it stays until
		// finishActivity(Activity) removes it.
		Activity mActivity = mActivityStack.lastElement();
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	/**
	 * 从mActivityStack中删除activity
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			try {
				mActivityStack.remove(activity);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 结束程序中的所有activity
	 */
	public void finishAllActivity() {
		Log.d("TAG", "Finish all activity:" + mActivityStack.size());
		for (int i = 0; i < mActivityStack.size(); i++) {
			try {
				if (null != mActivityStack.get(i)) {
					// remove(i) shifts later entries down, so i is decremented to revisit that
					// index; null entries are skipped and dropped by the clear below.
					mActivityStack.remove(i).finish();
					i--;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (mActivityStack != null && mActivityStack.size() > 0) {
			mActivityStack.clear();
		}
	}
	
	
	public void clearStack(){
		Log.d("TAG", "--dev7--clear activity stack--" + mActivityStack.size());
		mActivityStack.clear();
		Log.d("TAG", "--dev7--stachk num is: " + mActivityStack.size());
	}

	/**
	 * 退出程序，结束所有activity
	 * @param context
	 */
	public void appExit(Context context) {
		try {
			finishAllActivity();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
