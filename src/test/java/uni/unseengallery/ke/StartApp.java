package uni.unseengallery.ke;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: main comes up under Robolectric and its screen is printed. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		main screen = AppHost.startMain().get();
		assertNotNull(screen._activity);
		System.out.print(AppHost.describe(screen.layout, ""));
	}
}
