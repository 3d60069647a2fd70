/*
 * Shows the saved flight plans as an expandable list, with one group per database record and its
 * creation time and PDF file name as children, and lets the user view, share or delete the PDF
 * through a long-press menu. loadFlightPlans reads every record from the database held by
 * FlightPlanCreatorActivity and splits each semicolon-separated string into group and child
 * arrays. It then posts a message whose handler installs a new adapter built from those arrays.
 * Loading runs on every onStart and onResume, so the list also refreshes after returning from the
 * add activity. The raw strings stay in flightPlanList, where the context menu looks them up by
 * group index to find the file and the database id.
 */
package hr.dorvodor.flightplancreator.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Toast;

import hr.dorvodor.flightplancreator.activity.AddEditFlightPlanActivity;
import hr.dorvodor.flightplancreator.adapter.FpcBaseExpandableListAdapter;

import java.io.File;
import java.util.ArrayList;

import dorvodor.prod.FlightPlanCreatorActivity;
import dorvodor.prod.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class FlightPlanPlaceholderFragment extends Fragment {

	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Raw records from the database, in the same order as the list groups, with the fields id,
	 * departure airport, departure time, destination airport, file name and creation time.
	 */
	private ArrayList<String> flightPlanList = new ArrayList<String>();
	/**
	 * Header text and child rows for each record, rebuilt by loadFlightPlans and read by the
	 * handler when it builds the adapter.
	 */
	private String[] mDataGroups;
	private String[][] mDataChildrens;
	/**
	 * Group index and file name of the last long-pressed row, kept in fields because the delete
	 * dialog's Yes handler runs after onContextItemSelected has returned.
	 */
	private int mGroupPos;
	private String mFlightPlanFileName;
	public ExpandableListView m_elv = null;
	public Context m_context = null;
	private Button m_newFlightplan;

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static FlightPlanPlaceholderFragment newInstance(int sectionNumber) {
		// The section number goes into the arguments bundle, which Android keeps when it
		// re-creates the fragment.
		FlightPlanPlaceholderFragment fragment = new FlightPlanPlaceholderFragment();

		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);

		return fragment;
	}

	public FlightPlanPlaceholderFragment() {
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads each time the fragment starts; onResume loads again, so a fresh start reads the
		// database twice.
		loadFlightPlans();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadFlightPlans();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Options:");

		menu.add(0, 0, 0, "View");
		menu.add(0, 0, 1, "Share");
		menu.add(0, 0, 2, "Delete");
	}

	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();

		// Only group rows act on the menu; a long press on a child row falls through and nothing
		// happens.
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);

		if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			mGroupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			// For example, "7;AAA;1200;BBB;plan.pdf;T" gives tmp[1]="AAA", tmp[2]="1200",
			// tmp[3]="BBB" and tmp[4]="plan.pdf".
			String[] tmp = flightPlanList.get(mGroupPos).split(";");

			mFlightPlanFileName = tmp[4];

			if (item.getTitle() == "Share") {
				// PDFs live in the Flight_Plans folder of external storage and are named by the
				// record's file-name field.
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/Flight_Plans", tmp[4]);

				String text = "This email was created with Flight Plan Creator software. Flight plan summary is attached below. "
						+ "\nDeparture airport: "
						+ tmp[1]
						+ "\nDeparture time: "
						+ tmp[2]
						+ "Z" 
						+ "\nDestination airport: " 
						+ tmp[3] 
						+ "\n";

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Flight plan " + tmp[1] + " @ " + tmp[2] + "(UTC) To: " + tmp[3]);
				shareIntent.putExtra(Intent.EXTRA_TEXT, text);

				shareIntent.setType("application/pdf");
				// The PDF is attached as a file URI, so the chosen app receives the document along
				// with the subject and summary text.
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
						Uri.fromFile(file));
				startActivity(Intent.createChooser(shareIntent, "Share PDF: "));
			}

			if (item.getTitle() == "View") {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/Flight_Plans", tmp[4]);
				try {
					Intent pdf = new Intent(Intent.ACTION_VIEW);
					pdf.setDataAndType(Uri.fromFile(file), "application/pdf");
					pdf.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(pdf);

				} catch (ActivityNotFoundException e) {
					// Shown when no installed app can handle the PDF view intent.
					Toast toast = Toast
							.makeText(
									m_context, "No PDF reader installed. Unable to open PDF file.",
									Toast.LENGTH_LONG);
					toast.show();
				}
			}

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

										// Removes the database row first, then the PDF file, then
										// reloads so the removed group disappears.
										FlightPlanCreatorActivity.m_database
												.deleteFplan(getFlightPlanId(mGroupPos));
										File file = new File(
												Environment
														.getExternalStorageDirectory()
														+ "/Flight_Plans",
												mFlightPlanFileName);
										file.delete();
										loadFlightPlans();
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

		}

		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_flight_plan,
				container, false);
		// The hosting activity serves as the context for toasts, dialogs, intents and the adapter.
		m_context = getActivity();

		m_elv = (ExpandableListView) rootView.findViewById(R.id.list);
		// Registering the list is what makes a long press open the menu built in
		// onCreateContextMenu.
		registerForContextMenu(m_elv);

		m_newFlightplan = (Button) rootView.findViewById(R.id.newFlightplan);

		// Configure listener for label on click
		m_newFlightplan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Create new intent and provide fields that this intent might
				// need
				Intent addFlightPlanIntent = new Intent(m_context,
						AddEditFlightPlanActivity.class);

				// Start Activity
				startActivity(addFlightPlanIntent);
			}
		});

		return rootView;
	}

	/**
	 * Installs a fresh adapter over the arrays as they stand when the message is handled,
	 * replacing any earlier adapter.
	 */
	private Handler mFlightPlanHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			m_elv.setAdapter(new FpcBaseExpandableListAdapter(m_context,
					R.layout.fpc_list_item_view, R.layout.fpc_child_list_item_view,
					mDataGroups, mDataChildrens));
		}
	};

	private void loadFlightPlans() {
		flightPlanList.clear();

		// GET ALL FLIGHT PLANS
		flightPlanList = FlightPlanCreatorActivity.m_database.selectFplans();

		// Records
		int records = flightPlanList.size();

		// Both arrays are sized to the record count, so an empty database gives an empty list.
		mDataGroups = new String[records];

		mDataChildrens = new String[records][];

		String[] sText;

		for (int i = 0; i < records; i++) {

			// Each record needs at least six fields, or the indexing below throws;
			// "7;AAA;1200;BBB;plan.pdf;T" gives the header "AAA @ 1200(UTC) To: BBB".
			sText = flightPlanList.get(i).split(";");

			// Populate list array
			mDataGroups[i] = sText[1] + " @ " + sText[2] + "(UTC)"
					+ " To: " + sText[3];

			// Each child row holds a label and a value joined by a semicolon, the same separator
			// the records use.
			String[] tmp = new String[] {
					"Flight plan created:;" + sText[5],
					"Flight plan file:;" + sText[4], };

			mDataChildrens[i] = tmp;
		}
		// Hands the new arrays to mFlightPlanHandler rather than setting the adapter here.
		mFlightPlanHandler.sendEmptyMessage(0);
	}

	private Long getFlightPlanId(int i) {

		String[] sText = flightPlanList.get(i).split(";");

		// Field 0 is the database id; a non-numeric value throws NumberFormatException.
		Long flightId = Long.valueOf(sText[0]);

		return flightId;
	}
}
