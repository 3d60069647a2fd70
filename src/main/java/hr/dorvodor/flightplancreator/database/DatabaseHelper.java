package hr.dorvodor.flightplancreator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String CREATE_TABLE_PLANE = "CREATE TABLE plane ("
			+ "registration CHAR(7) PRIMARY KEY  NOT NULL, "
			+ "type CHAR(4) NOT NULL , turbulence CHAR, equipment_type CHAR, "
			+ "equipment_extra CHAR(5), equipment_ads CHAR,  equipment_mode CHAR, speed CHAR(5), "
			+ "emergency_radio_uhf BOOL, emergency_radio_vhf BOOL, emergency_radio_elt BOOL, "
			+ "survival BOOL, survival_polar BOOL, survival_desert BOOL, survival_maritime BOOL, survival_jungle BOOL, "
			+ "survival_jackets BOOL, survival_jackets_light BOOL, survival_jackets_fluores BOOL, survival_jackets_uhf BOOL, survival_jackets_vhf BOOL, "
			+ "dinghies BOOL, dinghies_number CHAR(2), dinghies_capacity CHAR(3), dinghies_cover BOOL, dinghies_cover_color CHAR(24), "
			+ "aircraft_color_markings CHAR(70))";
	private static final String CREATE_TABLE_PILOT = "CREATE  TABLE pilot (id INTEGER PRIMARY KEY  NOT NULL,"
			+ "name CHAR(32), surname CHAR(32), phone CHAR(32), email CHAR(64), notes TEXT)";
	private static final String CREATE_TABLE_FPLAN = "CREATE  TABLE fplan (id INTEGER PRIMARY KEY  NOT NULL, description CHAR(255),"
			+ " departure_airport CHAR(4), departure_time CHAR(4), destination_airport CHAR(4), fplan_file CHAR(128), creation_time DATETIME)";
	
	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(CREATE_TABLE_PLANE);
		database.execSQL(CREATE_TABLE_PILOT);
		database.execSQL(CREATE_TABLE_FPLAN);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
