/*
 * Lazily builds a transparent full-screen container for native ad views and shows or hides it. A
 * root RelativeLayout is added to the activity from AdSDKApi.GetContext() through addContentView,
 * and the native container is nested inside it. Both are kept in Redis under fixed keys, so each
 * is built only while its key is empty. Per-ad views and shown flags live in Redis under keys
 * built from the ad id. HideNative and ResumeNative post messages to a main-looper handler that
 * flips the container's visibility.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;

public class NativeManager {
	private static final String CUSTOM_VIEW_CONTAINER = "custom_native_view_container";
	private static final String NATIVE_CONTAINER = "native_container";
	private static final int MSG_HIDE_NATIVE = 1;
	private static final int MSG_RESUME_NATIVE = 2;
	private static Handler mHandler = null;
	
	public static ViewGroup getNativeContainer() {
		ViewGroup view = (ViewGroup) Redis.getKey(NATIVE_CONTAINER);
		if (view == null) {
			view = createView();
			view.setBackgroundColor(Color.TRANSPARENT);
			Redis.setKey(NATIVE_CONTAINER, view);
		}
		return view;
	}
	
	/**
	 * For example, setNativeView("42", v) stores v under "_native_view_42", and the status for
	 * that id lives under "_native_status_42", so the two never collide.
	 */
	private static String getNativeViewKey(String tag) {
		return "_native_" + tag;
	}
	public static View getNativeView(String adId) {
		String key = getNativeViewKey("view_" + adId);
		return (View) Redis.getKey(key);
	}
	public static void setNativeView(String adId, View view) {
		String key = getNativeViewKey("view_" + adId);
		Redis.setKey(key, view);
	}
	public static void setNativeStatus(String adId, boolean value) {
		String key = getNativeViewKey("status_" + adId);
		Redis.setKey(key, value);
	}
	public static boolean getNativeStatus(String adId) {
		String key = getNativeViewKey("status_" + adId);
		Object o = Redis.getKey(key);
		// An ad id that was never given a status reads as false.
		return o == null ? false : (Boolean)o;
	}

	public static boolean isNativeShown() {
		// Reads the key directly instead of calling getNativeContainer, so asking whether anything
		// is shown never creates views.
		ViewGroup container = (ViewGroup) Redis.getKey(NATIVE_CONTAINER);
		if (container == null) {
			return false;
		} else {
			if (container.getVisibility() == View.VISIBLE) {
				// Counts as shown only if the container is visible and at least one non-null child
				// is visible. An empty visible container counts as hidden.
				for (int i = 0; i < container.getChildCount(); i++) {
					View v = container.getChildAt(i);
					if (v == null) continue;
					if (v.getVisibility() == View.VISIBLE) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private static ViewGroup createView() {
		Activity act = AdSDKApi.GetContext();
		ViewGroup root = getRootView();
		RelativeLayout layout = new RelativeLayout(act);
		RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(containerParam);
		root.addView(layout);
		return layout;
	}
	
	private static ViewGroup getRootView() {
		ViewGroup view = (ViewGroup) Redis.getKey(CUSTOM_VIEW_CONTAINER);
		if (view == null) {
			view = createRootView();
			Redis.setKey(CUSTOM_VIEW_CONTAINER, view);
		}
		return view;
	}
	
	private static ViewGroup createRootView() {
		Activity act = AdSDKApi.GetContext();
		RelativeLayout root = new RelativeLayout(act);
		ViewGroup.LayoutParams rootParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		act.addContentView(root, rootParam);
		return root;
	}
	
	
	public static void HideNative() {
		getHandler().sendEmptyMessage(MSG_HIDE_NATIVE);
	}
	
	public static void ResumeNative() {
		Logger.i("isFirstshow ="+AdSDKApi.isFirstshow);
		// While AdSDKApi.isFirstshow is true, resume requests are dropped, not queued.
		if (!AdSDKApi.isFirstshow) {
			getHandler().sendEmptyMessage(MSG_RESUME_NATIVE);
		}
	}
	
	private static Handler getHandler() {
		if (mHandler == null) {
			// Created on first use and bound to the main looper, so visibility changes run on the
			// UI thread whatever thread calls HideNative or ResumeNative.
			mHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void dispatchMessage(Message msg) {
					switch(msg.what){
					case MSG_HIDE_NATIVE:
					{
						Logger.e("HideNative>>>>>" + msg.arg1);
						ViewGroup container = getNativeContainer();
						if (container != null) {
							container.setVisibility(View.GONE);
							break;
						}
						return;
					}
					case MSG_RESUME_NATIVE:
					{
						Logger.e("ResumeNative>>>>>" + msg.arg1);
						ViewGroup container = getNativeContainer();
						if (container != null) {
							container.setVisibility(View.VISIBLE);
							break;
						}
						return;
					}
					}
					// Handled messages also break out to here, so the base Handler dispatch still
					// runs after the visibility change.
					super.dispatchMessage(msg);
				}
			};
		}
		return mHandler;
	}
	
}
