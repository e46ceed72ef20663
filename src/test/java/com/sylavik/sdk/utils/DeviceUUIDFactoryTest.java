/*
 * Checks that DeviceUUIDFactory saves its install id under customUserId in the games37_config
 * preferences. It then checks that the id is read back after the static uuid cache is cleared, and
 * that a stored value that is not a UUID makes the constructor throw.
 */
package com.sylavik.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceUUIDFactoryTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Clearing the static cache keeps one test's id from leaking into the next.
		DeviceUUIDFactory.uuid = null;
	}

	@Test
	public void keepsOneInstallIdAcrossRestarts() {
		String first = new DeviceUUIDFactory(context).getDeviceUUID().toString();
		assertEquals(first, context.getSharedPreferences("games37_config", 0).getString("customUserId", null));
		DeviceUUIDFactory.uuid = null;
		assertEquals(first, new DeviceUUIDFactory(context).getDeviceUUID().toString());
	}

	@Test(expected = IllegalArgumentException.class)
	public void storedIdThatIsNoUuidIsRejected() {
		context.getSharedPreferences("games37_config", 0).edit().putString("customUserId", "not-a-uuid").commit();
		new DeviceUUIDFactory(context);
	}
}
