package hr.dorvodor.flightplancreator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import dorvodor.prod.FlightPlanCreatorActivity;
import dorvodor.prod.R;

/**
 * Runs the app as a user does: the main screen, its tabs, its lists and the
 * screens that they start.
 */
public class AppDriver {

	public static final int FLIGHT_PLANS = 0;
	public static final int PILOTS = 1;
	public static final int AIRPLANES = 2;

	/**
	 * setup takes the main screen through to resumed, so every test starts with it shown.
	 */
	private final ActivityController<FlightPlanCreatorActivity> mMain = Robolectric
			.buildActivity(FlightPlanCreatorActivity.class).setup();

	public FlightPlanCreatorActivity main() {
		return mMain.get();
	}

	public void selectTab(int position) {
		ActionBar actionBar = main().getActionBar();
		actionBar.selectTab(actionBar.getTabAt(position));
		// Runs pending main-looper tasks so the tab's list is in place before the caller reads it.
		ShadowLooper.idleMainLooper();
	}

	/** Presses a button of the shown list and opens the screen it starts. */
	public <T extends Activity> T press(int buttonId, Class<T> type) {
		main().findViewById(buttonId).performClick();
		return next(type);
	}

	public <T extends Activity> T next(Class<T> type) {
		// The caller must have just made the main screen start an activity; this takes that
		// intent.
		Intent intent = shadowOf(main()).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Back on the main screen after another screen finished. */
	public void comeBack() {
		// Pausing and resuming the main screen mimics returning to it from the finished screen.
		mMain.pause().resume();
		ShadowLooper.idleMainLooper();
	}

	/** The user leaves a screen for a moment and returns to it. */
	public static void leaveAndReturn(Activity screen) {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		// Pause, stop, start, resume: the order Android uses when a screen is hidden and shown
		// again.
		instrumentation.callActivityOnPause(screen);
		instrumentation.callActivityOnStop(screen);
		instrumentation.callActivityOnStart(screen);
		instrumentation.callActivityOnResume(screen);
	}

	public ExpandableListAdapter list() {
		ExpandableListView list = main().findViewById(R.id.list);
		return list.getExpandableListAdapter();
	}

	public String group(int position) {
		return (String) list().getGroup(position);
	}

	/** Long-presses a row of the shown list and picks an item of its menu. */
	public void longPress(int row, int menuItem) {
		ExpandableListView list = main().findViewById(R.id.list);
		// The list has no rows until it is measured and laid out, so getChildAt would find
		// nothing.
		list.measure(1000, 1000);
		list.layout(0, 0, 1000, 1000);
		// row is a visible-view index; it equals the group position only while no group above it
		// is expanded.
		list.getChildAt(row).showContextMenu();
		ShadowLooper.idleMainLooper();
		// The context menu is shown as an AlertDialog; its items are picked by index.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(menuItem);
		ShadowLooper.idleMainLooper();
	}

	/** Answers the "Are you sure?" question. */
	public void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}
}
