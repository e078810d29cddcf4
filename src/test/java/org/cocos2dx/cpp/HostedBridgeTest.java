package org.cocos2dx.cpp;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the bridges in AppActivity, as a game does. The bridges keep static state across tests,
 * so each test has its own appIds; destroying the activity after each test destroys its ads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedBridgeTest {

	/**
	 * Built but not created: each test drives the lifecycle itself, with create(), setup() or
	 * single steps.
	 */
	protected final ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);

	@After
	public void destroyActivity() {
		// Some tests end by destroying the activity themselves; this skips a second destroy.
		if(!controller.get().isDestroyed()) {
			controller.destroy();
		}
	}
}
