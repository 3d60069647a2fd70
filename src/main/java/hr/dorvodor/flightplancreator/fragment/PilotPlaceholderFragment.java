/*
 * Lists the stored pilots in an expandable list, with each pilot's name as a group and phone,
 * email and note as children, and offers edit and delete on a long press. loadPilots reads all
 * pilot records from the database held by FlightPlanCreatorActivity and splits them into group and
 * child arrays. It then posts a message whose handler installs an adapter over those arrays.
 * Loading runs on onStart and onResume, so changes made in AddEditPilotActivity show on return.
 * The raw records in m_pilotList are looked up by group index, to get the id for deletion and to
 * pass the whole record to the editor.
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

import hr.dorvodor.flightplancreator.activity.AddEditPilotActivity;
import hr.dorvodor.flightplancreator.adapter.FpcBaseExpandableListAdapter;

import java.util.ArrayList;

import dorvodor.prod.FlightPlanCreatorActivity;
import dorvodor.prod.R;

/**
 * Show ExpandableListPilots list.
 */
public class PilotPlaceholderFragment extends Fragment {

	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Raw semicolon-separated pilot records in group order, with the fields id, two name fields,
	 * phone, email and note.
	 */
	private ArrayList<String> m_pilotList = new ArrayList<String>();
	private String[] m_fpcListItems;
	private String[][] m_fpcDetailListItems;
	/**
	 * Group index of the last long-pressed row; the delete dialog's Yes handler reads it after
	 * this method has returned.
	 */
	private int m_groupPos;

	public ExpandableListView m_elv = null;
	public Context m_context = null;
	private Button m_newPilot;

	public static PilotPlaceholderFragment newInstance(int sectionNumber) {
		PilotPlaceholderFragment fragment = new PilotPlaceholderFragment();

		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);

		return fragment;
	}

	public PilotPlaceholderFragment() {
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the list on every start; onResume repeats the load.
		loadPilots();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadPilots();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		menu.setHeaderTitle("Options:");
		menu.add(0, 0, 0, "Edit");
		menu.add(0, 0, 1, "Delete");

	}

	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();

		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		// Only group rows react; a long press on a child row does nothing.
		if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			m_groupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);

			if (item.getTitle() == "Delete") {

				// 1. Instantiate an AlertDialog.Builder with its constructor
				AlertDialog.Builder builder = new AlertDialog.Builder(m_context);

				// 2. Chain together various setter methods to set the dialog
				// characteristics
				builder.setMessage("Are you sure?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Deletes the record by its parsed id, then reloads so the
										// group disappears.
										FlightPlanCreatorActivity.m_database
												.deletePilot(getPilotId(m_groupPos));

										loadPilots();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				// 3. Get the AlertDialog from create()
				AlertDialog alert = builder.create();
				alert.show();
			}
			if (item.getTitle() == "Edit") {
				// Create new intent and provide fields that this intent might
				// need
				Intent editPilotIntent = new Intent(m_context,
						AddEditPilotActivity.class);
				// The editor receives the flag and the full raw record string rather than just the
				// id.
				editPilotIntent.putExtra("isEditing", true);
				editPilotIntent.putExtra("pilotData", m_pilotList.get(m_groupPos));
				// Start Activity
				startActivity(editPilotIntent);
			}

		}

		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context is taken before inflating and is used for dialogs, intents and the adapter.
		m_context = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_pilot, container,
				false);

		m_elv = (ExpandableListView) rootView.findViewById(R.id.list);
		// Needed for a long press on the list to open the Edit and Delete menu.
		registerForContextMenu(m_elv);

		m_newPilot = (Button) rootView.findViewById(R.id.newPilot);

		// Configure listener for label on click
		m_newPilot.setOnClickListener(new View.OnClickListener() {
			// Opens the editor without the isEditing extra, for adding a new pilot.
			public void onClick(View v) {

				// Create new intent and provide fields that this intent might
				// need
				Intent addPilotIntent = new Intent(m_context,
						AddEditPilotActivity.class);

				// Start Activity
				startActivity(addPilotIntent);
			}
		});

		return rootView;
	}

	/**
	 * Handler to load all Pilots in Expandable list.
	 */
	private Handler mLoadPilotsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Builds a new adapter from the arrays as they stand when the message arrives.
			m_elv.setAdapter(new FpcBaseExpandableListAdapter(m_context,
					R.layout.fpc_list_item_view, R.layout.fpc_child_list_item_view,
					m_fpcListItems, m_fpcDetailListItems));
		}
	};

	/**
	 * Method to change List data items.
	 */
	private void loadPilots() {

		m_pilotList.clear();

		// GET ALL PILOTS
		m_pilotList = FlightPlanCreatorActivity.m_database.selectPilots();

		// CONVERT ALL PILOTS TO LIST FORMAT
		// Records
		int records = m_pilotList.size();

		// Sized to the record count, so having no pilots gives an empty list.
		m_fpcListItems = new String[records];

		m_fpcDetailListItems = new String[records][];

		String[] sText;

		for (int i = 0; i < records; i++) {

			// The limit of 6 keeps any semicolons in the note inside sText[5], e.g.
			// "3;A;B;555;mail;x;y" gives sText[5]="x;y"; a record with fewer than six fields
			// throws below.
			sText = m_pilotList.get(i).split(";", 6);

			// Populate list array
			m_fpcListItems[i] = sText[1] + " " + sText[2];

			// Each child row holds a label and a value joined by a semicolon.
			String[] tmp = new String[] { "Phone:;" + sText[3],
					"Email:;" + sText[4], "Note:;" + sText[5] };

			m_fpcDetailListItems[i] = tmp;
		}

		// SEND TO HANDLER
		mLoadPilotsHandler.sendEmptyMessage(0);
	}

	private Long getPilotId(int i) {

		// Only field 0, the id, is read here, so this split needs no limit; a non-numeric id
		// throws NumberFormatException.
		String[] sText = m_pilotList.get(i).split(";");

		Long pilotId = Long.valueOf(sText[0]);

		return pilotId;
	}

}
