/*
 * Drives the pilot screens through AppDriver. fill types up to five values into name, surname,
 * phone, email and notes in that order and presses the add button, and addPilot does this on a
 * newly opened form and then returns to the main screen. Tests check the pilot list and its child
 * rows, the toasts, and the rows from selectPilots, each an id and the fields joined by ";".
 */
package hr.dorvodor.flightplancreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dorvodor.prod.FlightPlanCreatorActivity;
import dorvodor.prod.R;
import hr.dorvodor.flightplancreator.activity.AddEditPilotActivity;

@RunWith(RobolectricTestRunner.class)
public class PilotJobsTest {

	private AppDriver mApp;

	@Before
	public void startOnPilotsTab() {
		mApp = new AppDriver();
		mApp.selectTab(AppDriver.PILOTS);
	}

	/**
	 * At most five values; fields past values.length are not touched, so two values leave phone,
	 * email and notes as the form set them.
	 */
	static void fill(AddEditPilotActivity form, String... values) {
		int[] ids = { R.id.nameEditText, R.id.surnameEditText, R.id.phoneEditText,
				R.id.emailEditText, R.id.notesEditText };
		for (int i = 0; i < values.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		}
		form.findViewById(R.id.addPilotButton).performClick();
	}

	static void addPilot(AppDriver app, String... values) {
		fill(app.press(R.id.newPilot, AddEditPilotActivity.class), values);
		app.comeBack();
	}

	@Test
	public void listShowsEachPilotWithPhoneEmailAndNote() {
		addPilot(mApp, "John", "Smith", "+385 1 234", "john@example.com", "IFR rated; night");
		// Inserted straight into the database with empty email and note; comeBack then returns to
		// the main screen so the list checks see both pilots.
		FlightPlanCreatorActivity.m_database.insertPilot("Ana", "Kovac", "222", "", "");
		mApp.comeBack();

		assertEquals(2, mApp.list().getGroupCount());
		assertEquals("John Smith", mApp.group(0));
		assertEquals("Ana Kovac", mApp.group(1));
		ExpandableListView list = mApp.main().findViewById(R.id.list);
		String[] expected = { "Phone:", "+385 1 234", "Email:", "john@example.com", "Note:", "IFR rated; night" };
		// Each of John's first three children is a label and value pair, read from the two text
		// views of the row view the adapter builds.
		for (int child = 0; child < 3; child++) {
			View row = mApp.list().getChildView(0, child, false, null, list);
			assertEquals(expected[2 * child], ((TextView) row.findViewById(R.id.fpcChildItemParamTextView)).getText().toString());
			assertEquals(expected[2 * child + 1], ((TextView) row.findViewById(R.id.fpcChildItemValueTextView)).getText().toString());
		}
		// Ana's note was stored empty directly, not through the form, so its value text stays
		// empty.
		View emptyNote = mApp.list().getChildView(1, 2, false, null, list);
		assertEquals("", ((TextView) emptyNote.findViewById(R.id.fpcChildItemValueTextView)).getText().toString());
	}

	@Test
	public void addPilotSavesItWithDefaultsForEmptyFields() {
		addPilot(mApp, "Ana", "Kovac");

		// Through the form, empty phone and email become N/A and an empty note "no additional
		// notes".
		assertEquals(Arrays.asList("1;Ana;Kovac;N/A;N/A;no additional notes"),
				FlightPlanCreatorActivity.m_database.selectPilots());
	}

	@Test
	public void addPilotWithoutNameOrSurnameShowsToastAndSavesNothing() {
		AddEditPilotActivity form = mApp.press(R.id.newPilot, AddEditPilotActivity.class);
		// The same form is tried twice, each time with one of name and surname empty.
		fill(form, "John", "");
		assertEquals("Pilot name and surname must be entered", ShadowToast.getTextOfLatestToast());
		fill(form, "", "Smith");
		assertEquals("Pilot name and surname must be entered", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertTrue(FlightPlanCreatorActivity.m_database.selectPilots().isEmpty());
	}

	@Test
	public void editPilotFillsTheFormAndUpdatesThatPilot() {
		addPilot(mApp, "John", "Smith", "111", "john@example.com", "IFR rated");
		addPilot(mApp, "Ana", "Kovac", "222", "ana@example.com", "VFR only; no night");

		// Menu item 0 on row 1 edits Ana, and the form arrives filled with her stored values,
		// including a note that holds "; ".
		mApp.longPress(1, 0);
		AddEditPilotActivity form = mApp.next(AddEditPilotActivity.class);
		assertEquals("Ana", ((EditText) form.findViewById(R.id.nameEditText)).getText().toString());
		assertEquals("VFR only; no night", ((EditText) form.findViewById(R.id.notesEditText)).getText().toString());
		assertEquals("Update", ((Button) form.findViewById(R.id.addPilotButton)).getText().toString());
		AirplaneJobsTest.type(form, R.id.surnameEditText, "Horvat");
		AirplaneJobsTest.type(form, R.id.phoneEditText, "333");
		// Edits typed before the pause and stop must still be saved after the return.
		AppDriver.leaveAndReturn(form);
		form.findViewById(R.id.addPilotButton).performClick();
		mApp.comeBack();

		// Ana keeps id 2, so the update replaced her record, and John's row is unchanged.
		assertEquals(Arrays.asList("1;John;Smith;111;john@example.com;IFR rated",
				"2;Ana;Horvat;333;ana@example.com;VFR only; no night"),
				FlightPlanCreatorActivity.m_database.selectPilots());
		assertEquals("Ana Horvat", mApp.group(1));
	}

	@Test
	public void deletePilotAsksFirstAndRemovesOnlyThatPilot() {
		addPilot(mApp, "John", "Smith");
		addPilot(mApp, "Ana", "Kovac");

		// Menu item 1 on row 0 is delete; cancelling keeps both pilots, confirming removes only
		// John.
		mApp.longPress(0, 1);
		mApp.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, mApp.list().getGroupCount());

		mApp.longPress(0, 1);
		mApp.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, mApp.list().getGroupCount());
		assertEquals("Ana Kovac", mApp.group(0));
		assertEquals(1, FlightPlanCreatorActivity.m_database.selectPilots().size());
	}
}
