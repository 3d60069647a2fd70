/*
 * Creates and queries the app's SQLite database with three tables: plane, pilot and fplan. Reads
 * go through select, which flattens each row into one ";"-joined string that callers split again
 * by position, so the column order in each SELECT is part of what callers rely on. Pilot and plane
 * writes use ContentValues built by pilotValues or planeValues, and flight plans use a
 * parameterised INSERT. Each call gets the database from SQLiteOpenHelper's getReadableDatabase or
 * getWritableDatabase, which run onCreate to build the tables the first time the database file is
 * created.
 */
package hr.dorvodor.flightplancreator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Planes are keyed by registration. The column order fixes the field positions in selectPlanes
	 * output: after the rowid, registration is field 1, type 2, turbulence 3 and
	 * aircraft_color_markings 27, giving 28 fields in all.
	 */
	private static final String CREATE_TABLE_PLANE = "CREATE TABLE plane ("
			+ "registration CHAR(7) PRIMARY KEY  NOT NULL, "
			+ "type CHAR(4) NOT NULL , turbulence CHAR, equipment_type CHAR, "
			+ "equipment_extra CHAR(5), equipment_ads CHAR,  equipment_mode CHAR, speed CHAR(5), "
			+ "emergency_radio_uhf BOOL, emergency_radio_vhf BOOL, emergency_radio_elt BOOL, "
			+ "survival BOOL, survival_polar BOOL, survival_desert BOOL, survival_maritime BOOL, survival_jungle BOOL, "
			+ "survival_jackets BOOL, survival_jackets_light BOOL, survival_jackets_fluores BOOL, survival_jackets_uhf BOOL, survival_jackets_vhf BOOL, "
			+ "dinghies BOOL, dinghies_number CHAR(2), dinghies_capacity CHAR(3), dinghies_cover BOOL, dinghies_cover_color CHAR(24), "
			+ "aircraft_color_markings CHAR(70))";
	/**
	 * An INTEGER PRIMARY KEY column aliases SQLite's rowid, so an insert without an id gets one
	 * assigned by SQLite.
	 */
	private static final String CREATE_TABLE_PILOT = "CREATE  TABLE pilot (id INTEGER PRIMARY KEY  NOT NULL,"
			+ "name CHAR(32), surname CHAR(32), phone CHAR(32), email CHAR(64), notes TEXT)";
	/**
	 * creation_time is filled by SQLite at insert time in insertFplan.
	 */
	private static final String CREATE_TABLE_FPLAN = "CREATE  TABLE fplan (id INTEGER PRIMARY KEY  NOT NULL, description CHAR(255),"
			+ " departure_airport CHAR(4), departure_time CHAR(4), destination_airport CHAR(4), fplan_file CHAR(128), creation_time DATETIME)";
	
	public DatabaseHelper(Context context, String name, int version) {
		// A null CursorFactory gives the default cursors; the version is compared with the one
		// stored in the database to decide whether onUpgrade runs.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs only when the database file does not yet exist, so all three tables are created
		// together.
		database.execSQL(CREATE_TABLE_PLANE);
		database.execSQL(CREATE_TABLE_PILOT);
		database.execSQL(CREATE_TABLE_FPLAN);
	}

	/**
	 * A higher version runs this without changing the schema; tables stay as onCreate made them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Rows of a query, each as its fields joined by ";".
	 */
	private ArrayList<String> select(String query) {
		ArrayList<String> rows = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().rawQuery(query, null);

		// Every column is read as text, so SQLite integers such as stored booleans come back as
		// "1" or "0".
		while (cursor.moveToNext()) {
			// A NULL column gives null here, which the string concatenation writes as "null". A
			// value that itself contains ';' shifts every later field for callers that split
			// without a limit.
			String row = cursor.getString(0);
			// For a pilot row (3, Ana, Kos, N/A, N/A, x) this builds "3;Ana;Kos;N/A;N/A;x".
			for (int i = 1; i < cursor.getColumnCount(); i++) {
				row += ";" + cursor.getString(i);
			}
			rows.add(row);
		}
		// The cursor is closed before returning, so callers only ever get plain strings.
		cursor.close();

		return rows;
	}

	public ArrayList<String> selectPilots() {
		// id comes first and notes last, the layout the pilot edit form splits with a limit of 6.
		return select("SELECT id, name, surname, phone, email, notes FROM pilot");
	}

	private ContentValues pilotValues(String name, String surname, String phone,
			String email, String notes) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("surname", surname);
		values.put("phone", phone);
		values.put("email", email);
		values.put("notes", notes);
		return values;
	}

	public void insertPilot(String name, String surname, String phone,
			String email, String notes) {
		// insert returns -1 on failure, and that result is ignored here.
		getWritableDatabase().insert("pilot", null,
				pilotValues(name, surname, phone, email, notes));
	}

	public void updatePilot(Long id, String name, String surname, String phone,
			String email, String notes) {
		// Matches by id, so the id is not changed; a null id throws when toString is called.
		getWritableDatabase().update("pilot",
				pilotValues(name, surname, phone, email, notes), "id = ?",
				new String[] { id.toString() });
	}

	public void deletePilot(Long id) {
		getWritableDatabase().delete("pilot", "id = ?",
				new String[] { id.toString() });
	}

	public ArrayList<String> selectPlanes() {
		// rowid is prepended to all plane columns, so each row has 28 fields.
		return select("SELECT rowid, * FROM plane");
	}

	private ContentValues planeValues(String registration, String type,
			String turbulence, String equipmentType, String equipmentExtra,
			String equipmentAds, String equipmentMode, String speed,
			boolean emergencyRadioUhf, boolean emergencyRadioVhf,
			boolean emergencyRadioElt, boolean survival, boolean survivalPolar,
			boolean survivalDesert, boolean survivalMaritime,
			boolean survivalJungle, boolean survivalJackets,
			boolean survivalJacketsLight, boolean survivalJacketsFluores,
			boolean survivalJacketsUhf, boolean survivalJacketsVhf,
			String dinghiesNumber, String dinghiesCapacity,
			boolean dinghiesCover, String dinghiesCoverColor,
			String aircraftColorMarkings) {
		ContentValues values = new ContentValues();
		values.put("registration", registration);
		values.put("type", type);
		values.put("turbulence", turbulence);
		values.put("equipment_type", equipmentType);
		values.put("equipment_extra", equipmentExtra);
		values.put("equipment_ads", equipmentAds);
		values.put("equipment_mode", equipmentMode);
		values.put("speed", speed);
		// Booleans are stored as 1 or 0 in SQLite and read back by select as "1" or "0".
		values.put("emergency_radio_uhf", emergencyRadioUhf);
		values.put("emergency_radio_vhf", emergencyRadioVhf);
		values.put("emergency_radio_elt", emergencyRadioElt);
		values.put("survival", survival);
		values.put("survival_polar", survivalPolar);
		values.put("survival_desert", survivalDesert);
		values.put("survival_maritime", survivalMaritime);
		values.put("survival_jungle", survivalJungle);
		values.put("survival_jackets", survivalJackets);
		values.put("survival_jackets_light", survivalJacketsLight);
		values.put("survival_jackets_fluores", survivalJacketsFluores);
		values.put("survival_jackets_uhf", survivalJacketsUhf);
		values.put("survival_jackets_vhf", survivalJacketsVhf);
		// dinghies is derived rather than passed in: "2" gives true and "0" gives false. An empty
		// or non-numeric count throws NumberFormatException before anything is written.
		values.put("dinghies", Integer.parseInt(dinghiesNumber) > 0);
		values.put("dinghies_number", dinghiesNumber);
		values.put("dinghies_capacity", dinghiesCapacity);
		values.put("dinghies_cover", dinghiesCover);
		values.put("dinghies_cover_color", dinghiesCoverColor);
		values.put("aircraft_color_markings", aircraftColorMarkings);
		return values;
	}

	public boolean insertPlane(String registration, String type,
			String turbulence, String equipmentType, String equipmentExtra,
			String equipmentAds, String equipmentMode, String speed,
			boolean emergencyRadioUhf, boolean emergencyRadioVhf,
			boolean emergencyRadioElt, boolean survival, boolean survivalPolar,
			boolean survivalDesert, boolean survivalMaritime,
			boolean survivalJungle, boolean survivalJackets,
			boolean survivalJacketsLight, boolean survivalJacketsFluores,
			boolean survivalJacketsUhf, boolean survivalJacketsVhf,
			String dinghiesNumber, String dinghiesCapacity,
			boolean dinghiesCover, String dinghiesCoverColor,
			String aircraftColorMarkings) {
		// insert returns -1 on failure, for example when the registration already exists as the
		// primary key, so this reports false then.
		return getWritableDatabase().insert("plane", null, planeValues(registration,
				type, turbulence, equipmentType, equipmentExtra, equipmentAds,
				equipmentMode, speed, emergencyRadioUhf, emergencyRadioVhf,
				emergencyRadioElt, survival, survivalPolar, survivalDesert,
				survivalMaritime, survivalJungle, survivalJackets,
				survivalJacketsLight, survivalJacketsFluores,
				survivalJacketsUhf, survivalJacketsVhf, dinghiesNumber,
				dinghiesCapacity, dinghiesCover, dinghiesCoverColor,
				aircraftColorMarkings)) != -1;
	}

	public boolean updatePlane(String oldRegistration, String registration,
			String type, String turbulence, String equipmentType,
			String equipmentExtra, String equipmentAds, String equipmentMode,
			String speed, boolean emergencyRadioUhf, boolean emergencyRadioVhf,
			boolean emergencyRadioElt, boolean survival, boolean survivalPolar,
			boolean survivalDesert, boolean survivalMaritime,
			boolean survivalJungle, boolean survivalJackets,
			boolean survivalJacketsLight, boolean survivalJacketsFluores,
			boolean survivalJacketsUhf, boolean survivalJacketsVhf,
			String dinghiesNumber, String dinghiesCapacity,
			boolean dinghiesCover, String dinghiesCoverColor,
			String aircraftColorMarkings) {
		// Matching by the old registration lets an edit change the registration itself. With
		// CONFLICT_IGNORE, a new registration that clashes with another row skips the update;
		// that, or no row with the old registration, gives 0 rows changed and false.
		return getWritableDatabase().updateWithOnConflict("plane", planeValues(registration, type,
				turbulence, equipmentType, equipmentExtra, equipmentAds,
				equipmentMode, speed, emergencyRadioUhf, emergencyRadioVhf,
				emergencyRadioElt, survival, survivalPolar, survivalDesert,
				survivalMaritime, survivalJungle, survivalJackets,
				survivalJacketsLight, survivalJacketsFluores,
				survivalJacketsUhf, survivalJacketsVhf, dinghiesNumber,
				dinghiesCapacity, dinghiesCover, dinghiesCoverColor,
				aircraftColorMarkings), "registration = ?",
				new String[] { oldRegistration }, SQLiteDatabase.CONFLICT_IGNORE) > 0;
	}

	public void deletePlane(String registration) {
		getWritableDatabase().delete("plane", "registration = ?",
				new String[] { registration });
	}

	public ArrayList<String> selectFplans() {
		// The field order is id, departure airport, departure time, destination, file name and
		// creation time; description is not selected.
		return select("SELECT id, departure_airport, departure_time, destination_airport, fplan_file, creation_time FROM fplan");
	}

	public void insertFplan(String departureAirport, String departureTime,
			String destinationAirport, String fileName) {
		// The values are bound to the ? placeholders; datetime('now', 'localtime') stamps the row
		// with the device's local time, and id is assigned by SQLite.
		getWritableDatabase().execSQL(
				"INSERT INTO fplan (departure_airport, departure_time, destination_airport, fplan_file, creation_time)"
						+ " VALUES (?, ?, ?, ?, datetime('now', 'localtime'))",
				new Object[] { departureAirport, departureTime,
						destinationAirport, fileName });
	}

	public void deleteFplan(Long id) {
		getWritableDatabase().delete("fplan", "id = ?",
				new String[] { id.toString() });
	}

}
