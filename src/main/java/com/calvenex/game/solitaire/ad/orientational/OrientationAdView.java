/*
 * Lets one AdView slot hold either a portrait or a landscape ad. Most queries and actions go
 * through OrientationDispatcher, so they reach only the ad that matches the stored orientation;
 * setVisibility is the exception and goes to both. innerListener logs each event from the chosen
 * ad and forwards it to the listener given to load. setOrientation is where the switch happens: it
 * loads the newly chosen ad if load was called, and it moves the display into the same container
 * if addInViewGroup was called.
 */
package com.calvenex.game.solitaire.ad.orientational;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.utility.ad.common.AbstractAd;
import com.utility.ad.view.AdView;
import com.utility.ad.view.AdViewListener;

/**
 * 同时具有竖屏和横屏两个广告需往同一个VIEW中添加时
 */
public class OrientationAdView extends AdView implements Orientational {
	private static final String TAG = "OrientationAdView";
	/** 是否调用了{@link #load(AdViewListener)} */
	private boolean callLoad = false;
	private final AdView portAd; // 竖屏展示的广告
	private final AdView landAd; // 横屏展示的广告
	/** 当前真正的广告 */
	private AdView curAd = null;
	/** 暴露给外部的{@link AdViewListener},以{@link #callLoad}为标志 */
	private AdViewListener outerListener = null;
	/** 内部的{@link AdViewListener},记录日志后转发给{@link #outerListener} */
	private final AdViewListener innerListener = new AdViewListener() {
		// Every callback is logged and then passed on unchanged; until load(listener) supplies an
		// outer listener, events are only logged.
		@Override
		public void onClick(AdView view) {
			Log.i(TAG, "click ad: " + view.getDescription());
			if (null != outerListener) {
				outerListener.onClick(view);
			}
		}
		
		@Override
		public void onFailure(AdView view) {
			Log.i(TAG, "load ad failure:" + view.getDescription());
			if (null != outerListener) {
				outerListener.onFailure(view);
			}
		}
		
		@Override
		public void onSuccess(AdView view) {
			Log.i(TAG, "load ad success:" + view.getDescription());
			if (null != outerListener) {
				outerListener.onSuccess(view);
			}
		}
	};
	/**
	 * OrientationDispatcher compares this with Configuration.ORIENTATION_LANDSCAPE and
	 * ORIENTATION_PORTRAIT; any other value is treated as portrait.
	 */
	private int orientation;
	/**
	 * Holds the last container given to addInViewGroup. It is null before that call and after
	 * removeFromContainer, and setOrientation re-adds the ad only while it is set.
	 */
	private ViewGroup container = null;
	
	/**
	 * Only stores both delegates; nothing loads or attaches until load or addInViewGroup is
	 * called.
	 */
	public OrientationAdView(int orientation, @NonNull AdView portAd, @NonNull AdView landAd) {
		this.portAd = portAd;
		this.landAd = landAd;
		this.orientation = orientation;
	}
	
	@Override
	public void addInViewGroup(@NonNull ViewGroup container) {
		// Removing the previous delegate first keeps at most one of the two ads attached at a
		// time.
		if (null != curAd) {
			removeFromContainer();
		}
		curAd = (AdView) callByOrientation(() -> {
			portAd.addInViewGroup(container);
			return portAd;
		}, () -> {
			landAd.addInViewGroup(container);
			return landAd;
		});
		// This is assigned after the add because removeFromContainer above clears the field. When
		// setOrientation calls this method, the parameter still holds the old container, so the
		// same container is restored.
		this.container = container;
		Log.i(TAG, "add in view group");
	}
	
	@Override
	public String getDescription() {
		return (String) callByOrientation(portAd::getDescription, landAd::getDescription);
	}
	
	@Override
	public String getID() {
		return (String) callByOrientation(portAd::getID, landAd::getID);
	}
	
	@Override
	public int getOrientation() {
		return orientation;
	}
	
	@Override
	public AbstractAd.ADProvider getProvider() {
		return (AbstractAd.ADProvider) callByOrientation(portAd::getProvider, landAd::getProvider);
	}
	
	@Override
	public boolean isLoaded() {
		// Reports only the current orientation's ad, so just after a switch it reflects the newly
		// chosen ad, which may still be loading.
		return (Boolean) callByOrientation(portAd::isLoaded, landAd::isLoaded);
	}
	
	@Override
	public void load(AdViewListener listener) {
		// Recording the request lets setOrientation start loading the other orientation's ad
		// later.
		callLoad = true;
		outerListener = listener;
		load();
		Log.i(TAG, "load");
	}
	
	@Override
	public void removeFromContainer() {
		// Does nothing unless an ad is placed. Clearing container stops a later setOrientation
		// from re-adding the ad.
		if (null != curAd) {
			curAd.removeFromContainer();
			curAd = null;
			container = null;
		}
	}
	
	/**
	 * 当切换横竖屏时需调用此方法<br>
	 * 此方式会使当前真实的广告的代码与{@link #addInViewGroup(ViewGroup)}中指定的容器中移除
	 */
	public void setOrientation(int newOrientation) {
		if (orientation == newOrientation) {
			return;
		}
		orientation = newOrientation;
		if (callLoad) {
			// 切换方向之前已经调用load()了
			load();
			// Cleared after one reload, so a second orientation change loads nothing unless
			// load(listener) is called again.
			callLoad = false;
		}
		// For example, going from portrait to landscape removes portAd from the container and adds
		// landAd to it.
		if (null != container) {
			// 容器不为空时切换广告
			addInViewGroup(container);
		} // 容器为空时什么都不需做
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Both ads get the value, so the hidden one already matches when an orientation change
		// swaps it in.
		portAd.setVisibility(visibility);
		landAd.setVisibility(visibility);
	}
	
	/**
	 * Loads only the ad for the current orientation, with innerListener so that events are logged
	 * before they reach the caller.
	 */
	private void load() {
		runByOrientation(() -> {
			portAd.load(innerListener);
		}, () -> {
			landAd.load(innerListener);
		});
	}
	
	public Object callByOrientation(OrientationCall portCall, OrientationCall landCall) {
		return OrientationDispatcher.dispatchCall(this, portCall, landCall);
	}
	
	public void runByOrientation(OrientationRunnable portRun, OrientationRunnable landRun) {
		OrientationDispatcher.dispatchRun(this, portRun, landRun);
	}
}
