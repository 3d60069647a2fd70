/*
 * Provides the Android screen for adding a new aircraft record or editing an existing one.
 * onCreate reads the launching intent: an isEditing flag and a semicolon-separated record string.
 * onStart looks up every view. onResume fills the form from that record when editing and attaches
 * the click listeners, so the views must already be bound. The save button replaces empty fields
 * with defaults, works out two summary flags from the survival checkboxes, then calls insertPlane
 * or updatePlane on the database held statically by FlightPlanCreatorActivity. Static helpers
 * convert between the one-letter codes that are stored and the full labels the spinners show.
 */
package hr.dorvodor.flightplancreator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import dorvodor.prod.FlightPlanCreatorActivity;
import dorvodor.prod.R;

public class AddEditAirplaneActivity extends Activity {
	
	private ProgressBar mProgressBar;
	private EditText mRegistrationEditText;
	private EditText mTypeEditText;
	private Spinner mTurbulenceSpinner;
	private Spinner mEquipmentTypeSpinner;
	private EditText mEquipmentExtraEditText;
	private CheckBox mEquipmentAdsCheckBox;
	private Spinner mEquipmentModeSpinner;
	private Spinner mSpeedUnitSpinner;
	private EditText mSpeedEditText;
	private CheckBox mEmergencyRadioUhfCheckBox;
	private CheckBox mEmergencyRadioVhfCheckBox;
	private CheckBox mEmergencyRadioEltCheckBox;
	private CheckBox mSurvivalPolarCheckBox;
	private CheckBox mSurvivalDesertCheckBox;
	private CheckBox mSurvivalMaritimeCheckBox;
	private CheckBox mSurvivalJungleCheckBox;
	private CheckBox mSurvivalJacketsLightCheckBox;
	private CheckBox mSurvivalJacketsFluoresCheckBox;
	private CheckBox mSurvivalJacketsUhfCheckBox;
	private CheckBox mSurvivalJacketsVhfCheckBox;
	private Button mDinghiesButtonMinusButton;
	private EditText mDinghiesNumberEditText;
	private Button mDinghiesButtonPlusButton;
	private Button mDinghiesCapacityButtonMinusButton;
	private EditText mDinghiesCapacityEditText;
	private Button mDinghiesCapacityButtonPlusButton;
	private CheckBox mDinghiesCoverCheckBox;
	private EditText mDinghiesCoverColorEditText;
	private EditText mAcftColorMarkingsEditText;
	private Button mAddAirplaneButton;
	
	/**
	 * Recomputed on every save click as true when at least one of the four survival-kind boxes is
	 * checked, so the initial true is overwritten before any use.
	 */
	Boolean mSurvival = true;
	/**
	 * Same rule as mSurvival, applied to the four life-jacket boxes.
	 */
	Boolean mSurvivalJackets = true;
	
	private Bundle mExtras;
	/**
	 * Set once in onCreate; selects updatePlane over insertPlane when saving and enables form
	 * pre-filling in onResume.
	 */
	private Boolean mIsEditing;
	/**
	 * Stays empty in add mode; in edit mode it holds the record string that onResume splits into
	 * fields.
	 */
	private String mAirplaneData;
	/**
	 * Null until the form has been filled from the record; it is taken from field 1, the
	 * registration as loaded, and passed as the key to updatePlane.
	 */
	private String mAirplaneId;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_airplane);
		
		mIsEditing = false;
		mAirplaneData = "";
		// getExtras returns null when the activity was started without extras, in which case the
		// screen stays in add mode.
		mExtras = getIntent().getExtras();
		if (mExtras != null) {
			mIsEditing = mExtras.getBoolean("isEditing");
			mAirplaneData = mExtras.getString("airplaneData");
		}
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Views are bound here, before onResume runs, because onResume writes to them and attaches
		// their listeners.
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		mAddAirplaneButton = (Button) findViewById(R.id.addAirplaneButton);
		
		mRegistrationEditText = (EditText) findViewById(R.id.registrationEditText);
		mTypeEditText = (EditText) findViewById(R.id.typeEditText);
		
		mAcftColorMarkingsEditText = (EditText) findViewById(R.id.acftColorMarkingsEditText);
		
		mTurbulenceSpinner = (Spinner) findViewById(R.id.turbulenceSpinner);
		mEquipmentTypeSpinner = (Spinner) findViewById(R.id.equipmentTypeSpinner);
		mEquipmentExtraEditText = (EditText) findViewById(R.id.equipmentExtraEditText);
		mEquipmentAdsCheckBox = (CheckBox) findViewById(R.id.equipmentAdsCheckBox);
		mEquipmentModeSpinner = (Spinner) findViewById(R.id.equipmentModeSpinner);
		
		mSpeedUnitSpinner = (Spinner) findViewById(R.id.speedUnitSpinner);
		mSpeedEditText = (EditText) findViewById(R.id.speedEditText);
		
		mEmergencyRadioUhfCheckBox = (CheckBox) findViewById(R.id.emergencyRadioUhfCheckBox);
		mEmergencyRadioVhfCheckBox = (CheckBox) findViewById(R.id.emergencyRadioVhfCheckBox);
		mEmergencyRadioEltCheckBox = (CheckBox) findViewById(R.id.emergencyRadioEltCheckBox);
		
		mSurvivalPolarCheckBox = (CheckBox) findViewById(R.id.survivalPolarCheckBox);
		mSurvivalDesertCheckBox = (CheckBox) findViewById(R.id.survivalDesertCheckBox);
		mSurvivalMaritimeCheckBox = (CheckBox) findViewById(R.id.survivalMaritimeCheckBox);
		mSurvivalJungleCheckBox = (CheckBox) findViewById(R.id.survivalJungleCheckBox);
		
		mSurvivalJacketsLightCheckBox = (CheckBox) findViewById(R.id.survivalJacketsLightCheckBox);
		mSurvivalJacketsFluoresCheckBox = (CheckBox) findViewById(R.id.survivalJacketsFluoresCheckBox);
		mSurvivalJacketsUhfCheckBox = (CheckBox) findViewById(R.id.survivalJacketsUhfCheckBox);
		mSurvivalJacketsVhfCheckBox = (CheckBox) findViewById(R.id.survivalJacketsVhfCheckBox);
		
		mDinghiesButtonMinusButton = (Button) findViewById(R.id.dinghiesButtonMinusButton);
		mDinghiesNumberEditText = (EditText) findViewById(R.id.dinghiesNumberEditText);
		mDinghiesButtonPlusButton = (Button) findViewById(R.id.dinghiesButtonPlusButton);
		mDinghiesCapacityButtonMinusButton = (Button) findViewById(R.id.dinghiesCapacityButtonMinusButton);
		mDinghiesCapacityEditText = (EditText) findViewById(R.id.dinghiesCapacityEditText);
		mDinghiesCapacityButtonPlusButton = (Button) findViewById(R.id.dinghiesCapacityButtonPlusButton);
		mDinghiesCoverCheckBox = (CheckBox) findViewById(R.id.dinghiesCoverCheckBox);
		mDinghiesCoverColorEditText = (EditText) findViewById(R.id.dinghiesCoverColorEditText);
		
		// The bar is shown only while a save call is running.
		mProgressBar.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// add vs edit
		if (mIsEditing && mAirplaneId == null) {
			// The limit of 28 caps the result at 28 parts, so field 27 (colour and markings) keeps
			// any further semicolons, and trailing empty fields are kept. The record needs at
			// least 28 fields for the indexing below. Fields 0, 12, 17 and 22 are not read; 12, 17
			// and 22 sit where the survival, jackets and dinghy summary flags would fall.
			String[] airplaneDataArray = mAirplaneData.split(";", 28);
			mAirplaneId = airplaneDataArray[1];
			
			mRegistrationEditText.setText(airplaneDataArray[1]);
			mTypeEditText.setText(airplaneDataArray[2]);
			
			ArrayAdapter tmpAdapter = (ArrayAdapter)mTurbulenceSpinner.getAdapter();
			// The adapter holds full labels, so the stored code is first turned back into its
			// label before looking up its position; an unknown code maps to the empty string.
			int pos = tmpAdapter.getPosition(AddEditAirplaneActivity.turbulenceTextToSpinner(airplaneDataArray[3]));
			mTurbulenceSpinner.setSelection(pos);
			
			tmpAdapter = (ArrayAdapter)mEquipmentTypeSpinner.getAdapter();
			pos = tmpAdapter.getPosition(AddEditAirplaneActivity.equipmentTypeTextToSpinner(airplaneDataArray[4]));
			mEquipmentTypeSpinner.setSelection(pos);
			
			mEquipmentExtraEditText.setText(airplaneDataArray[5]);
			// "D" matches what the save handler writes when the ADS box is checked, otherwise "-".
			mEquipmentAdsCheckBox.setChecked(airplaneDataArray[6].equals("D"));
			
			tmpAdapter = (ArrayAdapter)mEquipmentModeSpinner.getAdapter();
			pos = tmpAdapter.getPosition(AddEditAirplaneActivity.equipmentModeTextToSpinner(airplaneDataArray[7]));
			mEquipmentModeSpinner.setSelection(pos);
			
			tmpAdapter = (ArrayAdapter)mSpeedUnitSpinner.getAdapter();
			// The stored speed is the unit code followed by the value. For example, "N0120"
			// selects "N - Knots per hour" and puts "0120" in the text field.
			pos = tmpAdapter.getPosition(AddEditAirplaneActivity.getSpeedSpinnerFromSpeedText(airplaneDataArray[8]));
			mSpeedUnitSpinner.setSelection(pos);
			mSpeedEditText.setText(getSpeedValueFromSpeedText(airplaneDataArray[8]));
			
			// Boolean fields are stored as "1" for checked; any other value leaves the box
			// unchecked.
			mEmergencyRadioUhfCheckBox.setChecked(airplaneDataArray[9].equals("1"));
			mEmergencyRadioVhfCheckBox.setChecked(airplaneDataArray[10].equals("1"));
			mEmergencyRadioEltCheckBox.setChecked(airplaneDataArray[11].equals("1"));
			
			mSurvivalPolarCheckBox.setChecked(airplaneDataArray[13].equals("1"));
			mSurvivalDesertCheckBox.setChecked(airplaneDataArray[14].equals("1"));
			mSurvivalMaritimeCheckBox.setChecked(airplaneDataArray[15].equals("1"));
			mSurvivalJungleCheckBox.setChecked(airplaneDataArray[16].equals("1"));
			
			mSurvivalJacketsLightCheckBox.setChecked(airplaneDataArray[18].equals("1"));
			mSurvivalJacketsFluoresCheckBox.setChecked(airplaneDataArray[19].equals("1"));
			mSurvivalJacketsUhfCheckBox.setChecked(airplaneDataArray[20].equals("1"));
			mSurvivalJacketsVhfCheckBox.setChecked(airplaneDataArray[21].equals("1"));
			
			mDinghiesNumberEditText.setText(airplaneDataArray[23]);
			mDinghiesCapacityEditText.setText(airplaneDataArray[24]);
			mDinghiesCoverCheckBox.setChecked(airplaneDataArray[25].equals("1"));
			mDinghiesCoverColorEditText.setText(airplaneDataArray[26]);
			
			mAcftColorMarkingsEditText.setText(airplaneDataArray[27]);
			
			mAddAirplaneButton.setText("Update");
		}

		// -------- set button listeners
		mDinghiesButtonMinusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Prefixing "0" lets an empty field parse as 0 instead of failing: "" becomes "0",
				// which is 0, and "7" becomes "07", which is 7. The count is not decremented below
				// 0.
				Integer tmp = new Integer("0" + mDinghiesNumberEditText.getText().toString());
				if (tmp > 0) tmp=tmp-1;
				mDinghiesNumberEditText.setText(tmp.toString());
			}
		});
		mDinghiesButtonPlusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Integer tmp = new Integer("0" + mDinghiesNumberEditText.getText().toString());
				// Caps the count at 99, so pressing plus at 99 leaves it at 99.
				if (tmp < 99) tmp=tmp+1;
				mDinghiesNumberEditText.setText(tmp.toString());
			}
		});
		
		mDinghiesCapacityButtonPlusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Integer tmp = new Integer("0" + mDinghiesCapacityEditText.getText().toString());
				// Capacity allows up to 999, one digit more than the dinghy count.
				if (tmp < 999) tmp=tmp+1;
				mDinghiesCapacityEditText.setText(tmp.toString());
			}
		});
		mDinghiesCapacityButtonMinusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Integer tmp = new Integer("0" + mDinghiesCapacityEditText.getText().toString());
				// Same lower bound of 0 as the dinghy-count minus button.
				if (tmp > 0 ) tmp=tmp-1;
				mDinghiesCapacityEditText.setText(tmp.toString());
			}
		});
		
		mAddAirplaneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// clean args
				if (!mSurvivalPolarCheckBox.isChecked() && !mSurvivalDesertCheckBox.isChecked() && !mSurvivalMaritimeCheckBox.isChecked() && !mSurvivalJungleCheckBox.isChecked()) {
					mSurvival = false;
				} else {
					mSurvival = true;
				}
				if (!mSurvivalJacketsLightCheckBox.isChecked() && !mSurvivalJacketsFluoresCheckBox.isChecked() && !mSurvivalJacketsUhfCheckBox.isChecked() && !mSurvivalJacketsVhfCheckBox.isChecked()) {
					mSurvivalJackets = false;
				} else {
					mSurvivalJackets = true;
				}
				
				// xtra equipment remarks
				if (mEquipmentExtraEditText.getText().toString().length() == 0) {
					mEquipmentExtraEditText.setText("-");
				}
				
				if (mSpeedEditText.getText().toString().length() == 0) {
					mSpeedEditText.setText("-");
				}
				
				if (mDinghiesCoverColorEditText.getText().toString().length() == 0) {
					mDinghiesCoverColorEditText.setText("-");
				}
				
				if (mAcftColorMarkingsEditText.getText().toString().length() == 0) {
					mAcftColorMarkingsEditText.setText("-");
				}
				
				// Dinghy number and capacity default to "0" rather than "-", so the plus and minus
				// buttons can still parse them.
				if (mDinghiesNumberEditText.getText().toString().length() == 0) {
					mDinghiesNumberEditText.setText("0");
				}
				
				if (mDinghiesCapacityEditText.getText().toString().length() == 0) {
					mDinghiesCapacityEditText.setText("0");
				}
				
				// Registration and type are the only required fields; everything else has a
				// default by now.
				if (mRegistrationEditText.getText().toString().length() > 0 && mTypeEditText.getText().toString().length() > 0) {
					mProgressBar.setVisibility(View.VISIBLE);
					
					// add vs update
					boolean saved;
					if (mIsEditing) {
						// The key passed first is the registration read when the form was filled,
						// passed separately from the current registration text.
						saved = FlightPlanCreatorActivity.m_database.updatePlane(
								mAirplaneId,
							 	mRegistrationEditText.getText().toString(),
							 	mTypeEditText.getText().toString(), 
							 	turbulenceSpinnerToText(mTurbulenceSpinner.getSelectedItem().toString()), 
							 	equipmentTypeSpinnerToText(mEquipmentTypeSpinner.getSelectedItem().toString()), 
							 	mEquipmentExtraEditText.getText().toString(),
							 	mEquipmentAdsCheckBox.isChecked() ? "D" : "-",
							 	equipmentModeSpinnerToText(mEquipmentModeSpinner.getSelectedItem().toString()), 
							 	speedUnitSpinnerToText(mSpeedUnitSpinner.getSelectedItem().toString()) + mSpeedEditText.getText().toString(), 
							 	mEmergencyRadioUhfCheckBox.isChecked(), 
							 	mEmergencyRadioVhfCheckBox.isChecked(), 
							 	mEmergencyRadioEltCheckBox.isChecked(), 
							 	mSurvival, 
							 	mSurvivalPolarCheckBox.isChecked(), 
							 	mSurvivalDesertCheckBox.isChecked(), 
							 	mSurvivalMaritimeCheckBox.isChecked(), 
							 	mSurvivalJungleCheckBox.isChecked(), 
							 	mSurvivalJackets, 
							 	mSurvivalJacketsLightCheckBox.isChecked(), 
							 	mSurvivalJacketsFluoresCheckBox.isChecked(), 
							 	mSurvivalJacketsUhfCheckBox.isChecked(), 
							 	mSurvivalJacketsVhfCheckBox.isChecked(), 
							 	mDinghiesNumberEditText.getText().toString(), 
							 	mDinghiesCapacityEditText.getText().toString(), 
							 	mDinghiesCoverCheckBox.isChecked(),
							 	mDinghiesCoverColorEditText.getText().toString(),
							 	mAcftColorMarkingsEditText.getText().toString()
						);
					}
					else {
						// Same arguments as the update call except that no key is passed.
						saved = FlightPlanCreatorActivity.m_database.insertPlane(
							 mRegistrationEditText.getText().toString(),
							 mTypeEditText.getText().toString(), 
							 turbulenceSpinnerToText(mTurbulenceSpinner.getSelectedItem().toString()), 
							 equipmentTypeSpinnerToText(mEquipmentTypeSpinner.getSelectedItem().toString()), 
							 mEquipmentExtraEditText.getText().toString(),
							 mEquipmentAdsCheckBox.isChecked() ? "D" : "-",
							 equipmentModeSpinnerToText(mEquipmentModeSpinner.getSelectedItem().toString()), 
							 speedUnitSpinnerToText(mSpeedUnitSpinner.getSelectedItem().toString()) + mSpeedEditText.getText().toString(), 
							 mEmergencyRadioUhfCheckBox.isChecked(), 
							 mEmergencyRadioVhfCheckBox.isChecked(), 
							 mEmergencyRadioEltCheckBox.isChecked(), 
							 mSurvival, 
							 mSurvivalPolarCheckBox.isChecked(), 
							 mSurvivalDesertCheckBox.isChecked(), 
							 mSurvivalMaritimeCheckBox.isChecked(), 
							 mSurvivalJungleCheckBox.isChecked(), 
							 mSurvivalJackets, 
							 mSurvivalJacketsLightCheckBox.isChecked(), 
							 mSurvivalJacketsFluoresCheckBox.isChecked(), 
							 mSurvivalJacketsUhfCheckBox.isChecked(), 
							 mSurvivalJacketsVhfCheckBox.isChecked(), 
							 mDinghiesNumberEditText.getText().toString(), 
							 mDinghiesCapacityEditText.getText().toString(), 
							 mDinghiesCoverCheckBox.isChecked(),
							 mDinghiesCoverColorEditText.getText().toString(),
							 mAcftColorMarkingsEditText.getText().toString()
						);
					}
					
					// The database call runs inside the click handler, so the bar is hidden as
					// soon as it returns.
					mProgressBar.setVisibility(View.INVISIBLE);
					// Any false return is reported to the user as a duplicate registration. Only a
					// successful save closes the screen.
					if (saved) {
						finish();
					}
					else {
						Toast toast = Toast.makeText(getApplicationContext(), "Plane registration already exists.", Toast.LENGTH_LONG);
						toast.show();
					}
				}
				else {
					Toast toast = Toast.makeText(getApplicationContext(), "Plane registration and type must be entered.", Toast.LENGTH_LONG);
					toast.show();
				}
			}
		});
	}
	
	
	/**
	 * Matches the exact spinner label, including spaces and case; any other label gives the empty
	 * string. Each if is checked independently, which works because the labels are distinct.
	 */
	public static String turbulenceSpinnerToText(String spinner) {
		String s = "";
		
		if (spinner.equals("H - Heavy")) {
			s = "H";
		}
		if (spinner.equals("M - Medium")) {
			s = "M";
		}
		if (spinner.equals("L - Light")) {
			s = "L";
		}
		
		return s;
	}
	/**
	 * Inverse of turbulenceSpinnerToText: "M" gives "M - Medium", and an unknown code gives "".
	 */
	public static String turbulenceTextToSpinner(String text) {
		String s = "";
		
		if (text.equals("H")) {
			s = "H - Heavy";
		}
		if (text.equals("M")) {
			s = "M - Medium";
		}
		if (text.equals("L")) {
			s = "L - Light";
		}
		
		return s;
	}
	
	/**
	 * Only two labels are recognised; anything else is stored as the empty string.
	 */
	public static String equipmentTypeSpinnerToText(String spinner) {
		String s = "";
		
		if (spinner.equals("N - No NAV/COM equipment")) {
			s = "N";
		}
		if (spinner.equals("S - Standard NAV/COM equipment")) {
			s = "S";
		}
		
		return s;
	}
	/**
	 * Used by onResume to find the equipment spinner position; "S" gives "S - Standard NAV/COM
	 * equipment".
	 */
	public static String equipmentTypeTextToSpinner(String text) {
		String s = "";
		
		if (text.equals("N")) {
			s = "N - No NAV/COM equipment";
		}
		if (text.equals("S")) {
			s = "S - Standard NAV/COM equipment";
		}
		
		return s;
	}
	
	/**
	 * Covers nine transponder labels; the code is the label's first character, for example "C -
	 * XPND/Mode A and Mode C" gives "C".
	 */
	public static String equipmentModeSpinnerToText(String spinner) {
		String s = "";
		
		if (spinner.equals("N - None")) {
			s = "N";
		}
		if (spinner.equals("0 - XPND/no code")) {
			s = "0";
		}
		if (spinner.equals("2 - XPND/Mode A (two-digit code)")) {
			s = "2";
		}
		if (spinner.equals("A - XPND/Mode A (four-digit code)")) {
			s = "A";
		}
		if (spinner.equals("C - XPND/Mode A and Mode C")) {
			s = "C";
		}
		if (spinner.equals("X - XPND/Mode S without ACFT ID and ALT transmission")) {
			s = "X";
		}
		if (spinner.equals("P - XPND/Mode S with only ALT transmission")) {
			s = "P";
		}
		if (spinner.equals("I - XPND/Mode S with only ACFT ID transmission")) {
			s = "I";
		}
		if (spinner.equals("S - XPND/Mode S with both ACFT ID and ALT transmission")) {
			s = "S";
		}
		
		return s;
	}
	/**
	 * Must list the same nine codes and exact labels as equipmentModeSpinnerToText so that a saved
	 * mode round-trips to the same spinner entry.
	 */
	public static String equipmentModeTextToSpinner(String text) {
		String s = "";
		
		if (text.equals("N")) {
			s = "N - None";
		}
		if (text.equals("0")) {
			s = "0 - XPND/no code";
		}
		if (text.equals("2")) {
			s = "2 - XPND/Mode A (two-digit code)";
		}
		if (text.equals("A")) {
			s = "A - XPND/Mode A (four-digit code)";
		}
		if (text.equals("C")) {
			s = "C - XPND/Mode A and Mode C";
		}
		if (text.equals("X")) {
			s = "X - XPND/Mode S without ACFT ID and ALT transmission";
		}
		if (text.equals("P")) {
			s = "P - XPND/Mode S with only ALT transmission";
		}
		if (text.equals("I")) {
			s = "I - XPND/Mode S with only ACFT ID transmission";
		}
		if (text.equals("S")) {
			s = "S - XPND/Mode S with both ACFT ID and ALT transmission";
		}
		
		return s;
	}
	
	/**
	 * The code returned here becomes the first character of the stored speed string, for example
	 * "K" followed by "0250".
	 */
	public static String speedUnitSpinnerToText(String spinner) {
		String s = "";
		
		if (spinner.equals("K - Kilometers per hour")) {
			s = "K";
		}
		if (spinner.equals("N - Knots per hour")) {
			s = "N";
		}
		if (spinner.equals("M - Mach number")) {
			s = "M";
		}
		
		return s;
	}
	/**
	 * Called only through getSpeedSpinnerFromSpeedText, with the first character of the stored
	 * speed.
	 */
	public static String speedUnitTextToSpinner(String text) {
		String s = "";
		
		if (text.equals("K")) {
			s = "K - Kilometers per hour";
		}
		if (text.equals("N")) {
			s = "N - Knots per hour";
		}
		if (text.equals("M")) {
			s = "M - Mach number";
		}
		
		return s;
	}
	
	public static String getSpeedSpinnerFromSpeedText(String s) {
		// Reads only the first character, so "M082" gives "M - Mach number"; an empty string makes
		// substring throw.
		return AddEditAirplaneActivity.speedUnitTextToSpinner(s.substring(0, 1));
	}
	public static String getSpeedValueFromSpeedText(String s) {
		// Drops the one-character unit code: "K0250" gives "0250", and a bare "N" gives "".
		return s.substring(1, s.length());
	}
}
