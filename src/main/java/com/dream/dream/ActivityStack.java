/*
 * A single instance, created when the class loads, holds activities in the order they were added.
 * finishAll finishes each one that is not already finishing and then empties the list. This class
 * has no way to remove a single activity, so an entry stays until finishAll.
 */
package com.dream.dream;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The one registry of the open activities, so that exit can finish them all.
 */
public class ActivityStack {
	private static final ActivityStack instance = new ActivityStack();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAll() {
		for (Activity activity : activities) {
			// Activities already closing are skipped, so finish is not called on them twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
