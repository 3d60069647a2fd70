/*
 * Starts the main screen through AppDriver and checks its three action bar tabs: each shows its
 * title, its own new button, an empty list and one child in the container.
 */
package dorvodor.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.ActionBar;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hr.dorvodor.flightplancreator.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class FlightPlanCreatorActivityTest {

	@Test
	public void startOpensTheDatabaseAndShowsOneListPerTab() {
		AppDriver app = new AppDriver();
		ActionBar actionBar = app.main().getActionBar();
		String[] tabs = { "Flight plans", "Pilots", "Airplanes" };
		int[] newButtons = { R.id.newFlightplan, R.id.newPilot, R.id.newAirplane };

		assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
		assertEquals(tabs.length, actionBar.getTabCount());
		// Going from the last tab down ends on the first tab, so that tab too is checked after a
		// switch back from another tab.
		for (int i = tabs.length - 1; i >= 0; i--) {
			app.selectTab(i);
			assertEquals(tabs[i], actionBar.getTabAt(i).getText());
			assertNotNull(app.main().findViewById(newButtons[i]));
			assertEquals(0, app.list().getGroupCount());
			// A count of one after each switch shows the tab's content replaces what the container
			// held instead of adding to it.
			assertEquals(1, ((ViewGroup) app.main().findViewById(R.id.container)).getChildCount());
		}
	}
}
