/*
 * Shows three action-bar tabs and swaps a new list fragment into the container whenever a tab is
 * selected. onCreate also opens a database helper and keeps it in a public static field.
 */
package dorvodor.prod;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import hr.dorvodor.flightplancreator.database.DatabaseHelper;
import hr.dorvodor.flightplancreator.fragment.AirplanePlaceholderFragment;
import hr.dorvodor.flightplancreator.fragment.FlightPlanPlaceholderFragment;
import hr.dorvodor.flightplancreator.fragment.PilotPlaceholderFragment;

/**
 * Main screen: flight plans, pilots and airplanes, one tab each.
 */
public class FlightPlanCreatorActivity extends FragmentActivity implements
		ActionBar.TabListener {

	private static final String DATABASE_NAME = "flightplancreator.db";

	/**
	 * Reassigned on every onCreate, so it always holds the helper built by the most recently
	 * created activity.
	 */
	public static DatabaseHelper m_database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_plan_creator);

		m_database = new DatabaseHelper(this, DATABASE_NAME, 1);

		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The order of these calls fixes the positions 0, 1 and 2 that onTabSelected maps to
		// fragments.
		actionBar.addTab(actionBar.newTab().setText("Flight plans").setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("Pilots").setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("Airplanes").setTabListener(this));
	}

	/**
	 * Shows the selected tab's list as the only fragment, so that a context
	 * menu click reaches that list alone.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
		int position = tab.getPosition();
		Fragment fragment;

		// Each fragment gets position plus one, so Pilots at position 1 calls newInstance(2); any
		// position past 1 falls through to airplanes.
		if (position == 0) {
			fragment = FlightPlanPlaceholderFragment.newInstance(position + 1);
		} else if (position == 1) {
			fragment = PilotPlaceholderFragment.newInstance(position + 1);
		} else {
			fragment = AirplanePlaceholderFragment.newInstance(position + 1);
		}

		// The framework transaction passed in is ignored; this separate support transaction
		// commits itself.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).commit();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	/**
	 * Reselecting a tab keeps its current fragment and builds no new one.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

}
