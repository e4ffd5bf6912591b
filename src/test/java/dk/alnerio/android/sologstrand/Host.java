package dk.alnerio.android.sologstrand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Android's part as the host: a fresh install of the app before each test or start, a new
 * process, and shadows (registered in robolectric.properties) that let the real TabActivity,
 * TabHost and tab activities run. Tests extend it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	static final File DATA = new File("/data/data/dk.alnerio.android.sologstrand");
	ActivityController<SolOgStrandActivity> controller;
	SolOgStrandActivity main;

	/** A fresh install: the data folder made, its databases gone, and a new process. */
	@Before
	public void freshInstall() {
		DATA.mkdirs();
		for (File f : DATA.listFiles()) {
			if (f.getName().contains(".sqlite")) {
				f.delete();
			}
		}
		newProcess();
	}

	/** The launcher activity started, as in a new process; one started before is left first. */
	void start() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		newProcess();
		controller = Robolectric.buildActivity(SolOgStrandActivity.class).setup();
		main = controller.get();
	}

	/** A tap on tab i; the tab's activity. */
	Activity tab(int i) {
		main.getTabHost().setCurrentTab(i);
		idle();
		return main.getCurrentActivity();
	}

	/** The activity that the app last asked to start, started in front of the main one. */
	Activity open() throws ClassNotFoundException {
		Intent intent = started();
		controller.pause();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Words typed into the Search tab's field, then a tap on its button; the Search tab. */
	Activity search(String words) {
		Activity search = tab(3);
		((EditText) search.findViewById(R.id.searchInput)).setText(words);
		search.findViewById(R.id.searchButton).performClick();
		idle();
		return search;
	}

	/** The installed translations database. */
	static SQLiteDatabase z18n() {
		return SQLiteDatabase.openDatabase(new File(DATA, "z18n.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/** A location fix from GPS. */
	static void fix(double latitude, double longitude) {
		shadowOf(locations()).simulateLocation(at(latitude, longitude));
		idle();
	}

	/** A GPS location at these coordinates. */
	static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	static LocationManager locations() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The intent the app last asked to start an activity with. */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The map of the map view with this id, once it is ready. */
	static GoogleMap map(Activity activity, int id) {
		final GoogleMap[] map = new GoogleMap[1];
		((MapView) activity.findViewById(id)).getMapAsync(ready -> map[0] = ready);
		idle();
		return map[0];
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap on "Settings" in the title bar, then on the menu item with this id; its title. */
	String menu(int id) {
		main.findViewById(R.id.titleRadiusTextView).performClick();
		Menu menu = shadowOf((Activity) main).getOptionsMenu();
		String title = menu.findItem(id).getTitle().toString();
		menu.performIdentifierAction(id, 0);
		return title;
	}

	/** In the dialog that shows, a tap on the item at position, then on the button. */
	static void choose(int position, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (position >= 0) {
			shadowOf(dialog).clickOnItem(position);
		}
		dialog.getButton(button).performClick();
		idle();
	}

	/** The view of the row at position in the activity's list; from the end when negative. */
	static View row(Activity activity, int position) {
		ListView list = find(activity.getWindow().getDecorView(), ListView.class);
		int count = list.getAdapter().getCount();
		return list.getAdapter().getView(position < 0 ? count + position : position, null, list);
	}

	/** The drawable resource that the footer logo below the activity's list shows. */
	static int footerLogo(Activity activity) {
		return shadowOf(((ImageView) row(activity, -1)).getDrawable()).getCreatedFromResId();
	}

	/** A new process starts without the app's singletons. */
	static void newProcess() {
		for (Class<?> c : new Class<?>[] {SimStim.class, Z18N.class, LocationController.class}) {
			ReflectionHelpers.setStaticField(c, "_sharedInstance", null);
		}
	}

	/** What the main screen shows: the title bar, the tabs (the current one starred), its rows. */
	static String screen(TabActivity main) {
		StringBuilder out = new StringBuilder();
		out.append("[ ").append(text(main, R.id.titleTextView)).append(" | ")
				.append(text(main, R.id.titleRadiusTextView)).append(" ]\n");
		TabHost tabs = main.getTabHost();
		TabWidget widget = tabs.getTabWidget();
		for (int i = 0; i < widget.getTabCount(); i++) {
			String label = String.join(" ", texts(widget.getChildTabViewAt(i)));
			out.append(i == tabs.getCurrentTab() ? " *" + label + "*" : " " + label);
		}
		out.append('\n');
		for (String row : rows(tabs.getCurrentView())) {
			out.append("  ").append(row).append('\n');
		}
		return out.toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static List<String> rows(Activity activity) {
		return rows(activity.getWindow().getDecorView());
	}

	/** The rows a list in view shows, each as its texts; without a list, the texts in view. */
	static List<String> rows(View view) {
		ListView list = find(view, ListView.class);
		if (list == null || list.getVisibility() != View.VISIBLE) {
			return texts(view);
		}
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			List<String> texts = texts(adapter.getView(i, null, list));
			if (!texts.isEmpty()) {
				rows.add(String.join(" / ", texts));
			}
		}
		return rows;
	}

	/** The texts of the visible text views (buttons among them) in view, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** getParent() answers with the real parent, so a tab activity reaches its TabActivity. */
	@Implements(Activity.class)
	public static class ParentActivity extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	/** The real ActivityGroup, with its LocalActivityManager. */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ParentActivity {
	}

	/** The real TabActivity, whose TabHost is the one in its layout. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/** The real TabHost, which starts each tab's activity. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** The real TabSpec. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** No SDK sandbox exists here, so no activity intent is one of its. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
