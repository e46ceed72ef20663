// Stand-in for the AppsFlyer analytics library (com.appsflyer): an analytics service that is not
// rebuilt; it records each event.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

	public static final class Event {
		public final String name;
		public final Map<String, Object> values;

		Event(String name, Map<String, Object> values) {
			this.name = name;
			this.values = values;
		}
	}

	public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

	private static final AppsFlyerLib instance = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		events.add(new Event(eventName, eventValues == null ? null : new HashMap<String, Object>(eventValues)));
	}
}
