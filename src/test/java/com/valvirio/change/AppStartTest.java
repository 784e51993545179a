/*
 * Checks under Robolectric that the intent the package manager resolves as this package's launcher
 * entry starts MainActivity.
 */
package com.valvirio.change;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	
	@Test
	public void launcherIntentStartsMainActivity() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This is null if the manifest declares no launcher activity, and the next line then fails
		// with NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws if the launcher component is not an Activity, so that misconfiguration
		// fails here rather than at the assertion.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives the activity through create, start and resume, so a crash in any of them
		// fails the test.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		assertTrue(activity instanceof MainActivity);
		System.out.println("Started " + activity.getComponentName().flattenToShortString() + " from the launcher intent");
	}
}
