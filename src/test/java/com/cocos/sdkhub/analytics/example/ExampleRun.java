/*
 * Runs the example's lifecycle once and then waits. Nothing here loads Collector, so unless
 * another test did, the uploads go to LogManager's DEFAULT_SERVER, the port CollectorServer takes
 * when given none.
 */
package com.cocos.sdkhub.analytics.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives {@link ExampleGameActivity} through create, resume, pause and destroy under Robolectric.
 * It asserts nothing, so it runs only when asked for: {@code mvn test -Dtest=ExampleRun}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws InterruptedException {
		Robolectric.buildActivity(ExampleGameActivity.class).setup().pause().stop().destroy();
		// the uploads run on the library's own thread
		Thread.sleep(2000);
	}
}
