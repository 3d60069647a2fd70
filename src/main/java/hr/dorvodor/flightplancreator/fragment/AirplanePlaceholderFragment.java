/*
 * Lists saved airplanes in an expandable list, one group per plane titled "registration (type)"
 * with eight label/value detail rows, and offers add, edit and delete. loadAirplanes reads the
 * rows from the shared database, splits each ";"-joined row by column position, builds the two
 * arrays the adapter needs, then sends a message whose handler installs a fresh adapter. The add
 * button and the Edit menu item open AddEditAirplaneActivity; Delete asks for confirmation,
 * removes the plane by registration and reloads. Reloading happens in both onStart and onResume,
 * so a normal start loads the list twice.
 */
package hr.dorvodor.flightplancreator.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import hr.dorvodor.flightplancreator.activity.AddEditAirplaneActivity;
import hr.dorvodor.flightplancreator.adapter.FpcBaseExpandableListAdapter;

import java.util.ArrayList;

import dorvodor.prod.FlightPlanCreatorActivity;
import dorvodor.prod.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class AirplanePlaceholderFragment extends Fragment {
	/**
	 * Set in onCreateView, which runs before onStart, so the handler and the dialogs can use them.
	 */
	public ExpandableListView m_elv = null;
	public Context m_context = null;

	private Button m_newAirplane;

	/**
	 * Raw rows from selectPlanes; entry i matches group position i, which Edit and Delete rely on.
	 */
	private ArrayList<String> m_airplaneList = new ArrayList<String>();
	private String[] m_fpcListItems;
	private String[][] m_fpcDetailListItems;

	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";

	/**
	 * Group position taken from the context menu; kept in a field so the dialog's Yes listener can
	 * read it after this method returns.
	 */
	private int m_groupPos;

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static AirplanePlaceholderFragment newInstance(int sectionNumber) {
		AirplanePlaceholderFragment fragment = new AirplanePlaceholderFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public AirplanePlaceholderFragment() {
	}

	/**
	 * The no-argument Handler uses the Looper of the thread that creates the fragment; each
	 * message replaces the adapter with one built from the current arrays.
	 */
	private Handler mAirplaneHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			m_elv.setAdapter(new FpcBaseExpandableListAdapter(m_context,
					R.layout.fpc_list_item_view,
					R.layout.fpc_child_list_item_view, m_fpcListItems,
					m_fpcDetailListItems));
		};

	};

	@Override
	public void onStart() {
		super.onStart();

		loadAirplanes();
	}

	
	public void onResume() {
		super.onResume();

		loadAirplanes();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Options:");
		// Both items use id 0, so onContextItemSelected tells them apart by title instead.
		menu.add(0, 0, 0, "Edit");
		menu.add(0, 0, 1, "Delete");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();

		// Only long presses on a group act; a long press on a child row does nothing.
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			m_groupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);

			// Delete deletes only after the user presses Yes, and then reloads the list.
			if (item.getTitle() == "Delete") {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
				builder.setMessage("Are you sure?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										FlightPlanCreatorActivity.m_database
												.deletePlane(getAirplaneId(m_groupPos));

										loadAirplanes();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();

				alert.show();
			}

			if (item.getTitle() == "Edit") {
				Intent editAirplaneIntent = new Intent(m_context,
						AddEditAirplaneActivity.class);
				editAirplaneIntent.putExtra("isEditing", true);
				// The whole ";"-joined row is passed, and the edit screen parses it.
				editAirplaneIntent.putExtra("airplaneData",
						m_airplaneList.get(m_groupPos));
				startActivity(editAirplaneIntent);
			}
		}
		// Returns false in every case.
		return false;
	}

	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_airplane, container,
				false);

		m_context = getActivity();
		m_elv = (ExpandableListView) rootView.findViewById(R.id.list);

		// A long press on a list row opens the Edit/Delete menu built in onCreateContextMenu.
		registerForContextMenu(m_elv);

		m_newAirplane = (Button) rootView.findViewById(R.id.newAirplane);
		m_newAirplane.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent addAirplaneIntent = new Intent(m_context,
						AddEditAirplaneActivity.class);
				startActivity(addAirplaneIntent);
			}
		});

		return rootView;
	}

	private void loadAirplanes() {

		m_airplaneList.clear();
		m_airplaneList = FlightPlanCreatorActivity.m_database.selectPlanes();

		int records = m_airplaneList.size();

		m_fpcListItems = new String[records];
		m_fpcDetailListItems = new String[records][];

		for (int i = 0; i < records; i++) {
			// The limit of 28 matches rowid plus the 27 plane columns: field 1 is the
			// registration, 2 the type, 3 turbulence, 4 equipment type, 7 mode, 8 speed, 9 to 11
			// the emergency radios and 27 the markings.
			String[] sText = m_airplaneList.get(i).split(";", 28);
			m_fpcListItems[i] = sText[1] + " (" + sText[2] + ")";

			String[] tmp = new String[8];
			// Each entry uses the "label;value" form the adapter splits at the first ';'.
			tmp[0] = "Turbulence:;"
					+ AddEditAirplaneActivity.turbulenceTextToSpinner(sText[3]);
			tmp[1] = "Equipment:;"
					+ AddEditAirplaneActivity
							.equipmentTypeTextToSpinner(sText[4]);
			tmp[2] = "Mode:;"
					+ AddEditAirplaneActivity
							.equipmentModeTextToSpinner(sText[7]);
			tmp[3] = "Acft markings:;" + sText[27];
			tmp[4] = "Speed:;" + sText[8];

			// Booleans are stored as 1 or 0, so only "1" shows as installed; anything else,
			// including "null", shows as not installed.
			if (sText[9].equals("1")) {
				tmp[5] = "Emergency UHF:;installed";
			} else {
				tmp[5] = "Emergency UHF:;not installed";
			}

			if (sText[10].equals("1")) {
				tmp[6] = "Emergency VHF:;installed";
			} else {
				tmp[6] = "Emergency VHF:;not installed";
			}

			if (sText[11].equals("1")) {
				tmp[7] = "Emergency ELT:;installed";
			} else {
				tmp[7] = "Emergency ELT:;not installed";
			}

			m_fpcDetailListItems[i] = tmp;
		}

		// The adapter is set in the handler when this message is processed, not here.
		mAirplaneHandler.sendEmptyMessage(0);
	}

	/**
	 * i is a group position; field 1 of the row is the registration, which deletePlane matches on.
	 */
	private String getAirplaneId(int i) {
		return m_airplaneList.get(i).split(";")[1];
	}
}
