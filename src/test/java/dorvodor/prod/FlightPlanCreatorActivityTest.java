package dorvodor.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.ActionBar;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FlightPlanCreatorActivityTest {

	@Test
	public void startShowsThreeTabsWithTheirLists() {
		FlightPlanCreatorActivity activity = Robolectric.setupActivity(FlightPlanCreatorActivity.class);
		ActionBar actionBar = activity.getActionBar();
		assertEquals(3, actionBar.getTabCount());
		assertNotNull(FlightPlanCreatorActivity.m_database);
		int[] buttons = { R.id.newFlightplan, R.id.newPilot, R.id.newAirplane };
		for (int i = 0; i < 3; i++) {
			actionBar.selectTab(actionBar.getTabAt(i));
			ShadowLooper.idleMainLooper();
			assertNotNull(activity.findViewById(buttons[i]));
			assertNotNull((ExpandableListView) activity.findViewById(R.id.list));
		}
	}
}
