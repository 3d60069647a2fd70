/*
 * Drives the airplane screens through AppDriver: it fills the add/edit form by widget id, saves
 * it, and checks the list, the toasts and the rows that selectPlanes returns. addAirplane is the
 * shared setup; it saves either a full or a plain airplane, and FULL_ROW and PLAIN_ROW are the
 * records those two saves must store after the row id. The small static helpers for typing,
 * selecting, pressing and bound checks are reused by the flight plan and pilot tests. Each test
 * gets a fresh main screen from the @Before method and starts on the airplanes tab.
 */
package hr.dorvodor.flightplancreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.function.UnaryOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dorvodor.prod.FlightPlanCreatorActivity;
import dorvodor.prod.R;
import hr.dorvodor.flightplancreator.activity.AddEditAirplaneActivity;

@RunWith(RobolectricTestRunner.class)
public class AirplaneJobsTest {

	/**
	 * Record stored for addAirplane(app, true), compared after its id as "1;" + FULL_ROW; among
	 * its fields are the 2 and 3 that the plus presses set for the dinghies, and the markings text
	 * keeps its own "; ".
	 */
	static final String FULL_ROW = "9AABC;C172;L;S;GR;D;C;N0110;1;0;1;1;1;0;1;0;1;1;0;1;0;1;2;3;1;ORANGE;WHITE; RED STRIPES";
	/**
	 * Record of the plain airplane: only registration, type and medium turbulence are set, so the
	 * other fields show the form's defaults, and the emptied dinghy fields come out as 0.
	 */
	static final String PLAIN_ROW = "9ADEF;PA28;M;S;-;-;N;N-;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;-;-";

	/**
	 * Checkboxes ticked for the full airplane; the VHF emergency radio is left out so the edit
	 * test can see an unticked box restored unticked.
	 */
	private static final int[] CHECKED = { R.id.equipmentAdsCheckBox, R.id.emergencyRadioUhfCheckBox,
			R.id.emergencyRadioEltCheckBox, R.id.survivalPolarCheckBox, R.id.survivalMaritimeCheckBox,
			R.id.survivalJacketsLightCheckBox, R.id.survivalJacketsUhfCheckBox, R.id.dinghiesCoverCheckBox };

	private AppDriver mApp;

	@Before
	public void startOnAirplanesTab() {
		mApp = new AppDriver();
		mApp.selectTab(AppDriver.AIRPLANES);
	}

	static void type(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	static String text(Activity form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static void select(Activity form, int id, String item) {
		// The item must match an array entry exactly, since its position is looked up by text in
		// the spinner's adapter.
		Spinner spinner = form.findViewById(id);
		spinner.setSelection(((ArrayAdapter<CharSequence>) spinner.getAdapter()).getPosition(item));
	}

	/**
	 * Clicks one by one so the form's own click handler runs on each press, as with a user's taps.
	 */
	static void press(Activity form, int id, int times) {
		for (int i = 0; i < times; i++) {
			form.findViewById(id).performClick();
		}
	}

	/** Adds the airplane of FULL_ROW, or with registration and type alone that of PLAIN_ROW. */
	static void addAirplane(AppDriver app, boolean full) {
		// Clicks the new button on the main screen and builds the form from the intent that the
		// click started.
		AddEditAirplaneActivity form = app.press(R.id.newAirplane, AddEditAirplaneActivity.class);
		if (full) {
			type(form, R.id.registrationEditText, "9AABC");
			type(form, R.id.typeEditText, "C172");
			select(form, R.id.turbulenceSpinner, "L - Light");
			select(form, R.id.equipmentTypeSpinner, "S - Standard NAV/COM equipment");
			type(form, R.id.equipmentExtraEditText, "GR");
			select(form, R.id.equipmentModeSpinner, "C - XPND/Mode A and Mode C");
			select(form, R.id.speedUnitSpinner, "N - Knots per hour");
			type(form, R.id.speedEditText, "0110");
			for (int id : CHECKED) {
				((CheckBox) form.findViewById(id)).setChecked(true);
			}
			press(form, R.id.dinghiesButtonPlusButton, 2);
			press(form, R.id.dinghiesCapacityButtonPlusButton, 3);
			type(form, R.id.dinghiesCoverColorEditText, "ORANGE");
			type(form, R.id.acftColorMarkingsEditText, "WHITE; RED STRIPES");
		} else {
			type(form, R.id.registrationEditText, "9ADEF");
			type(form, R.id.typeEditText, "PA28");
			select(form, R.id.turbulenceSpinner, "M - Medium");
			// Emptied counters check that an empty field is saved as 0, as PLAIN_ROW shows.
			type(form, R.id.dinghiesNumberEditText, "");
			type(form, R.id.dinghiesCapacityEditText, "");
		}
		form.findViewById(R.id.addAirplaneButton).performClick();
		// A successful save finishes the form; comeBack then pauses and resumes the main screen
		// before the next airplane or check.
		assertTrue(form.isFinishing());
		app.comeBack();
	}

	@Test
	public void listShowsEachAirplaneWithItsDetails() {
		addAirplane(mApp, true);
		addAirplane(mApp, false);

		// Groups follow insertion order and read as registration then type in brackets.
		assertEquals(2, mApp.list().getGroupCount());
		assertEquals("9AABC (C172)", mApp.group(0));
		assertEquals("9ADEF (PA28)", mApp.group(1));
		String[] details = { "Turbulence:;L - Light", "Equipment:;S - Standard NAV/COM equipment",
				"Mode:;C - XPND/Mode A and Mode C", "Acft markings:;WHITE; RED STRIPES", "Speed:;N0110",
				"Emergency UHF:;installed", "Emergency VHF:;not installed", "Emergency ELT:;installed" };
		// Child rows join label and value with ";", e.g. "Speed:;N0110" is speed unit code N
		// followed by the typed 0110; only the first eight children are checked, in order.
		for (int i = 0; i < details.length; i++) {
			assertEquals(details[i], mApp.list().getChild(0, i));
		}
	}

	@Test
	public void addAirplaneSavesEveryField() {
		addAirplane(mApp, true);
		addAirplane(mApp, false);
		// A third airplane reuses 9AABC with another type, so the refusal rests on the
		// registration alone and the form must stay open.
		AddEditAirplaneActivity again = mApp.press(R.id.newAirplane, AddEditAirplaneActivity.class);
		type(again, R.id.registrationEditText, "9AABC");
		type(again, R.id.typeEditText, "PA28");
		again.findViewById(R.id.addAirplaneButton).performClick();
		assertEquals("Plane registration already exists.", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());

		// Ids 1 and 2 follow insertion order, and the refused duplicate adds no row.
		assertEquals(Arrays.asList("1;" + FULL_ROW, "2;" + PLAIN_ROW),
				FlightPlanCreatorActivity.m_database.selectPlanes());
	}

	@Test
	public void addAirplaneWithoutRegistrationOrTypeShowsToastAndSavesNothing() {
		// The same form is tried twice, each time with one of the two required fields empty.
		AddEditAirplaneActivity form = mApp.press(R.id.newAirplane, AddEditAirplaneActivity.class);
		type(form, R.id.registrationEditText, "9AABC");
		form.findViewById(R.id.addAirplaneButton).performClick();
		assertEquals("Plane registration and type must be entered.", ShadowToast.getTextOfLatestToast());
		type(form, R.id.registrationEditText, "");
		type(form, R.id.typeEditText, "C172");
		form.findViewById(R.id.addAirplaneButton).performClick();
		assertEquals("Plane registration and type must be entered.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertTrue(FlightPlanCreatorActivity.m_database.selectPlanes().isEmpty());
	}

	@Test
	public void editAirplaneRestoresTheFormAndSavesAChangedRegistration() {
		// The plain airplane goes first so the full one is list row 1 and database id 2.
		addAirplane(mApp, false);
		addAirplane(mApp, true);

		// Menu item 0 on row 1 starts the edit form, which next() builds from the intent the main
		// screen started.
		mApp.longPress(1, 0);
		AddEditAirplaneActivity form = mApp.next(AddEditAirplaneActivity.class);
		assertEquals("L - Light", ((Spinner) form.findViewById(R.id.turbulenceSpinner)).getSelectedItem());
		assertEquals("C - XPND/Mode A and Mode C", ((Spinner) form.findViewById(R.id.equipmentModeSpinner)).getSelectedItem());
		assertEquals("N - Knots per hour", ((Spinner) form.findViewById(R.id.speedUnitSpinner)).getSelectedItem());
		assertEquals("0110", text(form, R.id.speedEditText));
		for (int id : CHECKED) {
			assertTrue(((CheckBox) form.findViewById(id)).isChecked());
		}
		assertFalse(((CheckBox) form.findViewById(R.id.emergencyRadioVhfCheckBox)).isChecked());
		assertEquals("2", text(form, R.id.dinghiesNumberEditText));
		assertEquals("3", text(form, R.id.dinghiesCapacityEditText));
		assertEquals("Update", ((Button) form.findViewById(R.id.addAirplaneButton)).getText().toString());

		// Taking the other saved airplane's registration is refused while editing too.
		type(form, R.id.registrationEditText, "9ADEF");
		form.findViewById(R.id.addAirplaneButton).performClick();
		assertEquals("Plane registration already exists.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		type(form, R.id.registrationEditText, "9AXYZ");
		// The saved row shows 9AXYZ, so the typed registration must survive the pause, stop, start
		// and resume.
		AppDriver.leaveAndReturn(form);
		select(form, R.id.equipmentTypeSpinner, "N - No NAV/COM equipment");
		form.findViewById(R.id.addAirplaneButton).performClick();
		mApp.comeBack();

		// Only registration and equipment type change, and the row keeps id 2, so the edit updates
		// the record in place.
		assertEquals(Arrays.asList("1;" + PLAIN_ROW, "2;" + FULL_ROW.replace("9AABC;C172;L;S", "9AXYZ;C172;L;N")),
				FlightPlanCreatorActivity.m_database.selectPlanes());
		assertEquals("9AXYZ (C172)", mApp.group(1));
	}

	@Test
	public void deleteAirplaneAsksFirstAndRemovesOnlyThatAirplane() {
		addAirplane(mApp, true);
		addAirplane(mApp, false);

		// Menu item 1 on row 1 is delete; the negative answer must keep both airplanes, the
		// positive removes only 9ADEF.
		mApp.longPress(1, 1);
		mApp.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, mApp.list().getGroupCount());

		mApp.longPress(1, 1);
		mApp.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, mApp.list().getGroupCount());
		assertEquals("9AABC (C172)", mApp.group(0));
		assertEquals(1, FlightPlanCreatorActivity.m_database.selectPlanes().size());
	}

	/** A counter's minus stops at 0 and its plus at max; an empty field counts as 0. */
	static void assertCounterBounds(Activity form, int minus, int field, int plus, int max) {
		// An empty field pressed minus must show "0", and an empty field pressed plus "1".
		type(form, field, "");
		press(form, minus, 1);
		assertEquals("0", text(form, field));
		type(form, field, "");
		press(form, plus, 1);
		assertEquals("1", text(form, field));
		// From max - 1 the first plus reaches max and the second must leave it there, e.g. 98, 99,
		// 99 for dinghies.
		type(form, field, String.valueOf(max - 1));
		press(form, plus, 2);
		assertEquals(String.valueOf(max), text(form, field));
	}

	@Test
	public void dinghiesCountersStayWithinTheirBounds() {
		AddEditAirplaneActivity form = mApp.press(R.id.newAirplane, AddEditAirplaneActivity.class);
		// Dinghies stop at 99 and their capacity at 999.
		assertCounterBounds(form, R.id.dinghiesButtonMinusButton, R.id.dinghiesNumberEditText,
				R.id.dinghiesButtonPlusButton, 99);
		assertCounterBounds(form, R.id.dinghiesCapacityButtonMinusButton, R.id.dinghiesCapacityEditText,
				R.id.dinghiesCapacityButtonPlusButton, 999);
	}

	/** Each spinner item maps to its code, the letters before " - ", and back. */
	static void assertMapsBothWays(int array, UnaryOperator<String> toCode, UnaryOperator<String> toItem) {
		for (String item : RuntimeEnvironment.getApplication().getResources().getStringArray(array)) {
			// The code is the text before " - ", e.g. "L - Light" gives "L"; an item without " - "
			// makes substring throw.
			String code = item.substring(0, item.indexOf(" - "));
			assertEquals(code, toCode.apply(item));
			assertEquals(item, toItem.apply(code));
		}
	}

	@Test
	public void everySpinnerItemMapsToItsCodeAndBack() {
		assertMapsBothWays(R.array.turbulence, AddEditAirplaneActivity::turbulenceSpinnerToText,
				AddEditAirplaneActivity::turbulenceTextToSpinner);
		assertMapsBothWays(R.array.equipment_type, AddEditAirplaneActivity::equipmentTypeSpinnerToText,
				AddEditAirplaneActivity::equipmentTypeTextToSpinner);
		assertMapsBothWays(R.array.equipment_mode, AddEditAirplaneActivity::equipmentModeSpinnerToText,
				AddEditAirplaneActivity::equipmentModeTextToSpinner);
		// The speed lookup reads a whole speed text, so the code gets the digits 0110 appended, as
		// in "N0110".
		assertMapsBothWays(R.array.speed_unit, AddEditAirplaneActivity::speedUnitSpinnerToText,
				code -> AddEditAirplaneActivity.getSpeedSpinnerFromSpeedText(code + "0110"));
	}
}
