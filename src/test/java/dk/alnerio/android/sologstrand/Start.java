package dk.alnerio.android.sologstrand;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: a fresh install, then the launcher activity started as Android starts it, and what
 * its screen shows. Run by the README's start command; not part of the test run.
 */
public class Start extends Host {
	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		TabActivity launched = (TabActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		System.out.print(screen(launched));
		Intent next = started();
		System.out.println("Asked to start: " + (next == null ? "nothing" : next.getComponent().getClassName()));
	}
}
