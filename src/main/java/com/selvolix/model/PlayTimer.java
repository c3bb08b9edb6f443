package com.selvolix.model;

import com.selvolix.app.Prefs;

/** Tracks the played time, which is kept in the preferences. */
public final class PlayTimer {
	
	public static final long ONE_MINUTE = 60 * 1000;
	/** Whether there's an active timer counting the time. */
	public boolean running = false;
	public long startedAt = 0;
	/**
	 * Counts down from one minute; getPlayedTime adds whatever of that minute has been used.
	 */
	public long remaining = ONE_MINUTE;
	public long playedTime;
	
	public final TimerListener listener;
	
	public interface TimerListener {
		void onStart();
		void onStop();
	}
	
	public PlayTimer(TimerListener listener) {
		this.listener = listener;
		// The stored total is loaded once here and saved back on every stop.
		playedTime = Prefs.getPreferences().getLong("playedTime");
	}

	public void stop() {
		// Only a running timer saves; stopping an idle timer just clears the flag.
		if (running) {
			playedTime = getPlayedTime();
			remaining = ONE_MINUTE;
			Prefs.setPlayedTime(playedTime);
			listener.onStop();
		}
		running = false;
	}
	
	public long getPlayedTime() {
		// Example: 5000 stored and 20000 remaining gives 5000 + 60000 - 20000 = 45000.
		return playedTime + ONE_MINUTE  - remaining;
	}
}
