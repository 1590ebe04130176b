package com.dalnora.pack;

import com.dalnora.pack.weakhandler.SplashAdLoader;
import com.dalnora.pack.tracking.AppTracker;

import java.util.HashMap;

/**
 * Splash ad callbacks. Each outcome other than a successful show sends the user home.
 */
class WelcomeActivity$2 implements SplashAdLoader.SplashAdListener {
	final WelcomeActivity activity;
	final long startMillis;

	WelcomeActivity$2(WelcomeActivity activity, long startMillis) {
		this.activity = activity;
		this.startMillis = startMillis;
	}

	@Override
	public void onFailed2() {
		this.activity.startHomeActivity();
	}

	@Override
	public void onAdShown() {
		// Marking the ad as shown and clearing the 5-second fallback lets the ad, not the timer,
		// decide when to leave.
		this.activity.isLoadAdFinish = true;
		HashMap showMap = new HashMap();
		long justCurrentTimeMillis = System.currentTimeMillis() - BaseApplication.startTime;
		showMap.put("duration", justCurrentTimeMillis + "");
		// Time from the ad request to the show. For example, a request at 800 ms and a show at
		// 2300 ms since start gives 1500.
		showMap.put("wait_time", System.currentTimeMillis() - BaseApplication.startTime - this.startMillis + "");
		AppTracker.reportEvent("b_splash_ad_show", showMap);
		this.activity.mAdHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onAdSkipped() {
		this.activity.startHomeActivity();
	}

	@Override
	public void onAdCountdownEnd() {
		this.activity.startHomeActivity();
	}

	@Override
	public void onLoadError() {
		// The fallback timer is cancelled here, and the user goes home after 3 seconds instead.
		this.activity.isLoadAdFinish = true;
		this.activity.mAdHandler.removeCallbacksAndMessages(null);
		this.activity.handler.postDelayed(new WelcomeActivity$2$1(this), 3000L);
	}
}
