// Stand-in for the Facebook SDK's app events logger: records each event it gets in a list that the start and tests read.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
	public static final String ACTIVATE_APP = "activate_app";

	/** Every event logged, in order. */
	public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

	public static final class Event {
		public final String name;
		/** The value to sum; null when the event was logged without one. */
		public final Double value;
		public final Bundle parameters;

		Event(String name, Double value, Bundle parameters) {
			this.name = name;
			this.value = value;
			this.parameters = parameters;
		}
	}

	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public static void activateApp(Context context) {
		events.add(new Event(ACTIVATE_APP, null, null));
	}

	/**
	 * Only records the event; the SDK's logger queues it for sending to Facebook.
	 */
	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		events.add(new Event(eventName, valueToSum, parameters));
	}

	public void logEvent(String eventName, Bundle parameters) {
		events.add(new Event(eventName, null, parameters));
	}
}
