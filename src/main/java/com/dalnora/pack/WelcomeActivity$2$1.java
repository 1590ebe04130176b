package com.dalnora.pack;

class WelcomeActivity$2$1 implements Runnable {
	final WelcomeActivity$2 outer;

	/**
	 * Runs on the activity's main-thread handler to go home after a failed ad load.
	 */
	WelcomeActivity$2$1(WelcomeActivity$2 outerListener) { outer = outerListener; }

	@Override
	public void run() {
		this.outer.activity.startHomeActivity();
	}
}
