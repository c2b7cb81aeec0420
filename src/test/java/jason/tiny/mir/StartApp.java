package jason.tiny.mir;

import android.app.Activity;

import java.io.File;

import jason.tiny.mir.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its phone here: Splash from the launcher, then the screen it
 * opens, named on the console and drawn to target/start.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity screen = Host.start();
		Host.idle(100);
		File png = Host.screenshot(screen, "start");
		System.out.println("Screen opened: " + screen.getClass().getName());
		System.out.println("Picture: " + png.getAbsolutePath());
	}
}
