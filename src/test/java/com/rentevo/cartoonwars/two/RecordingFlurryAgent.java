/*
 * A Robolectric shadow for FlurryAgent that passes each logEvent call to the real implementation
 * and then adds the returned status, the event name and the parameter map to a static list that
 * tests read. The one-argument form forwards with null parameters, so each call of either form
 * adds exactly one entry. Nothing here clears the list, so it keeps growing across calls.
 */
package com.rentevo.cartoonwars.two;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Test helper (robolectric.properties): hands each event on to Flurry and notes it with Flurry's answer.
 */
@Implements(FlurryAgent.class)
public class RecordingFlurryAgent {

	/**
	 * Each entry reads "<status> <name> <parameters>", with "null" as the last part when the
	 * one-argument form was used.
	 */
	public static final List<String> events = new ArrayList<String>();

	@Implementation
	protected static FlurryEventRecordStatus logEvent(String name) {
		return logEvent(name, null);
	}

	@Implementation
	protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> parameters) {
		// The reflector's @Direct method calls FlurryAgent's own static logEvent and not this
		// shadow, so the call does not loop back into this method.
		FlurryEventRecordStatus status = reflector(Flurry.class).logEvent(name, parameters);
		events.add(status + " " + name + " " + parameters);
		return status;
	}

	@ForType(FlurryAgent.class)
	interface Flurry {
		@Static
		@Direct
		FlurryEventRecordStatus logEvent(String name, Map<String, String> parameters);
	}
}
