/*
 * Drives the flight plan screens through AppDriver: it saves a pilot and an airplane with the
 * other tests' helpers, fills and saves the add/edit form, then checks the list, the rows from
 * selectFplans and the PDF written under Flight_Plans in external storage. Saving runs as
 * background work, so waitFor polls until the form finishes or shows a toast before anything is
 * checked. The save helper returns the PDF's first page text with all whitespace removed, and
 * tests search it for expected fragments. On a flight plan row, long-press menu items 0, 1 and 2
 * are view, share and delete.
 */
package hr.dorvodor.flightplancreator;

import static hr.dorvodor.flightplancreator.AirplaneJobsTest.assertCounterBounds;
import static hr.dorvodor.flightplancreator.AirplaneJobsTest.assertMapsBothWays;
import static hr.dorvodor.flightplancreator.AirplaneJobsTest.press;
import static hr.dorvodor.flightplancreator.AirplaneJobsTest.select;
import static hr.dorvodor.flightplancreator.AirplaneJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TimePicker;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import dorvodor.prod.FlightPlanCreatorActivity;
import dorvodor.prod.R;
import hr.dorvodor.flightplancreator.activity.AddEditFlightPlanActivity;

@RunWith(RobolectricTestRunner.class)
public class FlightPlanJobsTest {

	/**
	 * Route typed into each saved plan; PDF checks use it with spaces removed, to match the text
	 * that save returns.
	 */
	private static final String ROUTE = "DCT ZAG VOR DCT PUL";

	private AppDriver mApp;

	@Before
	public void start() {
		mApp = new AppDriver();
	}

	/**
	 * A plan needs a saved pilot and airplane, so one of each is stored on its tab before
	 * returning to the flight plans tab.
	 */
	private void savePilotAndAirplane() {
		mApp.selectTab(AppDriver.PILOTS);
		PilotJobsTest.addPilot(mApp, "John", "Smith", "+385911111");
		mApp.selectTab(AppDriver.AIRPLANES);
		AirplaneJobsTest.addAirplane(mApp, true);
		mApp.selectTab(AppDriver.FLIGHT_PLANS);
	}

	private static void time(Activity form, int id, int hour, int minute) {
		TimePicker picker = form.findViewById(id);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
	}

	/** The PDF file of a flight plan record. */
	private static File pdf(int row) {
		// The fifth ";" field of a selectFplans row is the file name, e.g. LDZA_LDSP_14-05_
		// followed by today's dd-MM-yyyy date and ".pdf".
		return new File(Environment.getExternalStorageDirectory() + "/Flight_Plans",
				FlightPlanCreatorActivity.m_database.selectFplans().get(row).split(";")[4]);
	}

	private String addFlightPlan(String destination, String level, int persons) throws Exception {
		return save(mApp.press(R.id.newFlightplan, AddEditFlightPlanActivity.class), destination, level, persons);
	}

	/** Waits for the form's background work to finish it or to show a toast. */
	private static void waitFor(Activity form) throws InterruptedException {
		// After 30 seconds the loop gives up, and the caller's next assertions report the failure.
		long end = System.currentTimeMillis() + 30000;
		while (!form.isFinishing() && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			// Running pending main-looper tasks lets results posted by the background work take
			// effect.
			ShadowLooper.idleMainLooper();
		}
	}

	/** Fills the form, leaves it for a moment, and saves; returns the text of the PDF that it writes. */
	private String save(AddEditFlightPlanActivity form, String destination, String level, int persons) throws Exception {
		select(form, R.id.flightRulesSpinner, "I - IFR");
		select(form, R.id.typeOfFlightSpinner, "G - General aviation");
		type(form, R.id.departureAirportEditText, "LDZA");
		time(form, R.id.departureTimeTimePicker, 14, 5);
		select(form, R.id.levelSpinner, level);
		type(form, R.id.levelEditText, "095");
		type(form, R.id.routeEditText, ROUTE);
		type(form, R.id.destinationAirportEditText, destination);
		time(form, R.id.totalEetTimePicker, 1, 30);
		time(form, R.id.enduranceTimePicker, 4, 0);
		// Emptying first makes the persons count equal the presses; with 0 presses it stays empty.
		type(form, R.id.numberOfPersonsEditText, "");
		press(form, R.id.numberOfPersonsButtonPlusButton, persons);
		type(form, R.id.remarksEditText, "NIL");
		// Leaving and returning before the save checks that the filled form survives a pause and
		// stop.
		AppDriver.leaveAndReturn(form);
		form.findViewById(R.id.addFlightPlanButton).performClick();

		waitFor(form);
		assertTrue(form.isFinishing());
		mApp.comeBack();

		// The newest plan is the last group, and that index is also used on selectFplans, which
		// assumes the list and the database share one order.
		PdfReader reader = new PdfReader(pdf(mApp.list().getGroupCount() - 1).getPath());
		// With all whitespace gone, fragments match however the extractor spaces or breaks the
		// text.
		String text = PdfTextExtractor.getTextFromPage(reader, 1).replaceAll("\\s", "");
		reader.close();
		return text;
	}

	@Test
	public void listShowsEachFlightPlanWithItsTimeAndFile() throws Exception {
		savePilotAndAirplane();
		addFlightPlan("LDSP", "F - Flight level", 2);
		addFlightPlan("LDDU", "F - Flight level", 2);

		String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		assertEquals(2, mApp.list().getGroupCount());
		// Groups read departure @ time(UTC) To: destination, with 14:05 written as 1405.
		assertEquals("LDZA @ 1405(UTC) To: LDSP", mApp.group(0));
		assertEquals("LDZA @ 1405(UTC) To: LDDU", mApp.group(1));
		// The creation time depends on the clock, so only its shape yyyy-MM-dd HH:mm:ss is
		// checked.
		assertTrue(((String) mApp.list().getChild(1, 0)).matches("Flight plan created:;\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("Flight plan file:;LDZA_LDDU_14-05_" + today + ".pdf", mApp.list().getChild(1, 1));
	}

	@Test
	public void createFlightPlanWritesTheFormPilotAndAirplaneIntoThePdf() throws Exception {
		savePilotAndAirplane();
		String pdf = addFlightPlan("LDSP", "F - Flight level", 2);

		String[] shown = { "9AABCIG", "01C172L", "SGR/CD", "LDZA1405", "N0110F095" + ROUTE.replace(" ", ""),
				"LDSP0130", "0400002", "JohnSmith", "Phone:+385911111/", "WHITE;REDSTRIPES", "NIL" };
		for (String text : shown) {
			assertTrue(text + " in " + pdf, pdf.contains(text));
		}
		// crossed out: what the airplane lacks (VHF, desert, jungle, fluorescent, jacket VHF)
		assertEquals(5, pdf.length() - pdf.replace("\u2718", "").length());
	}

	@Test
	public void vfrLevelTakesNoValueAndNoPersonsIsTbn() throws Exception {
		savePilotAndAirplane();
		String pdf = addFlightPlan("LDSP", "VFR - Unspecified cruising level", 0);

		// With a VFR level the typed 095 is not written, and with no persons entered TBN follows
		// the 0400 endurance.
		assertTrue(pdf, pdf.contains("N0110VFR" + ROUTE.replace(" ", "")));
		assertTrue(pdf, pdf.contains("0400TBN"));
	}

	@Test
	public void createFlightPlanNeedsAirportsPilotAndAirplane() {
		// Both airports are filled here, so only the missing pilot and airplane can cause this
		// toast.
		AddEditFlightPlanActivity form = mApp.press(R.id.newFlightplan, AddEditFlightPlanActivity.class);
		type(form, R.id.departureAirportEditText, "LDZA");
		type(form, R.id.destinationAirportEditText, "LDSP");
		form.findViewById(R.id.addFlightPlanButton).performClick();
		assertEquals("Missing pilot or airplane information.", ShadowToast.getTextOfLatestToast());

		savePilotAndAirplane();
		// With pilot and airplane saved, a form lacking the destination now gets the airport toast
		// instead.
		form = mApp.press(R.id.newFlightplan, AddEditFlightPlanActivity.class);
		type(form, R.id.departureAirportEditText, "LDZA");
		form.findViewById(R.id.addFlightPlanButton).performClick();
		assertEquals("Departure and destination airports must be entered.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertTrue(FlightPlanCreatorActivity.m_database.selectFplans().isEmpty());
	}

	@Test
	public void createFlightPlanWhosePdfCannotBeWrittenSavesNothing() throws Exception {
		savePilotAndAirplane();
		String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		// A directory at the exact path the PDF would take makes writing it fail; mkdirs creates
		// Flight_Plans as well.
		assertTrue(new File(Environment.getExternalStorageDirectory() + "/Flight_Plans/LDZA_LDSP_14-05_" + today + ".pdf").mkdirs());
		AddEditFlightPlanActivity form = mApp.press(R.id.newFlightplan, AddEditFlightPlanActivity.class);
		type(form, R.id.departureAirportEditText, "LDZA");
		// Time and airports must give the same file name as the blocking directory.
		time(form, R.id.departureTimeTimePicker, 14, 5);
		type(form, R.id.destinationAirportEditText, "LDSP");
		form.findViewById(R.id.addFlightPlanButton).performClick();

		waitFor(form);
		assertEquals("Unable to create the flight plan PDF.", ShadowToast.getTextOfLatestToast());
		// The failed PDF leaves the form open and stores no row.
		assertFalse(form.isFinishing());
		assertTrue(FlightPlanCreatorActivity.m_database.selectFplans().isEmpty());
	}

	@Test
	public void updateFlightPlanReplacesItsRecord() throws Exception {
		savePilotAndAirplane();
		addFlightPlan("LDSP", "F - Flight level", 2);
		// The edit form is built straight from an intent carrying isEditing and the stored row
		// under airplaneData, the keys it reads for editing.
		Intent edit = new Intent().putExtra("isEditing", true)
				.putExtra("airplaneData", FlightPlanCreatorActivity.m_database.selectFplans().get(0));
		AddEditFlightPlanActivity form = Robolectric.buildActivity(AddEditFlightPlanActivity.class, edit).setup().get();
		save(form, "LDDU", "F - Flight level", 2);

		// One group left shows the update replaced the record instead of adding one.
		assertEquals(1, mApp.list().getGroupCount());
		assertEquals("LDZA @ 1405(UTC) To: LDDU", mApp.group(0));
	}

	@Test
	public void aircraftAndPersonsCountersStayWithinTheirBounds() {
		AddEditFlightPlanActivity form = mApp.press(R.id.newFlightplan, AddEditFlightPlanActivity.class);
		// Aircraft stop at 99 and persons at 999.
		assertCounterBounds(form, R.id.numberOfAircraftButtonMinusButton, R.id.numberOfAircraftEditText,
				R.id.numberOfAircraftButtonPlusButton, 99);
		assertCounterBounds(form, R.id.numberOfPersonsButtonMinusButton, R.id.numberOfPersonsEditText,
				R.id.numberOfPersonsButtonPlusButton, 999);
	}

	@Test
	public void everySpinnerItemMapsToItsCodeAndBack() {
		assertMapsBothWays(R.array.flight_rules, AddEditFlightPlanActivity::flightRulesSpinnerToText,
				AddEditFlightPlanActivity::flightRulesTextToSpinner);
		assertMapsBothWays(R.array.type_of_flight, AddEditFlightPlanActivity::flightTypeSpinnerToText,
				AddEditFlightPlanActivity::flightTypeTextToSpinner);
		assertMapsBothWays(R.array.level, AddEditFlightPlanActivity::levelUnitSpinnerToText,
				AddEditFlightPlanActivity::levelUnitTextToSpinner);
	}

	@Test
	public void viewFlightPlanOpensThePdfOrSaysThereIsNoReader() throws Exception {
		savePilotAndAirplane();
		addFlightPlan("LDSP", "F - Flight level", 2);
		File pdf = pdf(0);

		// Menu item 0 starts a view intent with the PDF's file URI and the PDF type.
		mApp.longPress(0, 0);
		Intent view = shadowOf(mApp.main()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(pdf), view.getData());
		assertEquals("application/pdf", view.getType());

		// With activity checking on, starting an intent that no activity resolves fails, so the
		// same item must now show the no-reader toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		mApp.longPress(0, 0);
		assertEquals("No PDF reader installed. Unable to open PDF file.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareFlightPlanOffersThePdfWithSubjectAndSummary() throws Exception {
		savePilotAndAirplane();
		addFlightPlan("LDSP", "F - Flight level", 2);
		File pdf = pdf(0);

		mApp.longPress(0, 1);
		// Menu item 1 wraps a send intent in a chooser, read back from EXTRA_INTENT.
		Intent chooser = shadowOf(mApp.main()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("application/pdf", share.getType());
		assertEquals("Flight plan LDZA @ 1405(UTC) To: LDSP", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\nDeparture time: 1405Z\nDestination airport: LDSP\n"));
		assertEquals(Uri.fromFile(pdf), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteFlightPlanAsksFirstAndRemovesRecordAndFile() throws Exception {
		savePilotAndAirplane();
		addFlightPlan("LDSP", "F - Flight level", 2);
		addFlightPlan("LDDU", "F - Flight level", 2);
		// File of the first plan, the one deleted below.
		File pdf = pdf(0);

		// Menu item 2 is delete; the negative answer must keep both the record and the file.
		mApp.longPress(0, 2);
		mApp.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, mApp.list().getGroupCount());
		assertTrue(pdf.exists());

		mApp.longPress(0, 2);
		mApp.answer(DialogInterface.BUTTON_POSITIVE);
		// The positive answer removes both, leaving only the LDDU plan.
		assertFalse(pdf.exists());
		assertEquals(1, mApp.list().getGroupCount());
		assertEquals("LDZA @ 1405(UTC) To: LDDU", mApp.group(0));
		assertEquals(1, FlightPlanCreatorActivity.m_database.selectFplans().size());
	}
}
