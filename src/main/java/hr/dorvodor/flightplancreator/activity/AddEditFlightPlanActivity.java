/*
 * Collects a flight plan on a form screen, fills a PDF form template with it, and records the
 * result. On the first resume it loads pilot and airplane records from the shared database held by
 * FlightPlanCreatorActivity. It turns each semicolon-separated record into a spinner label and
 * keeps the raw list index-aligned with those labels. The save button checks the required entries,
 * then starts a background thread that calls createFlightPlanPdf to stamp the template's AcroForm
 * fields and write a flattened PDF to external storage. On success that thread replaces the
 * database row when editing, inserts a row naming the file, and closes the screen.
 */
package hr.dorvodor.flightplancreator.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import dorvodor.prod.FlightPlanCreatorActivity;
import dorvodor.prod.R;

public class AddEditFlightPlanActivity extends Activity
{
    private EditText mDepartureAirportEditText;
    private TimePicker mDepartureTimeTimePicker;
    private EditText mDestinationAirportEditText;
    private TimePicker mEnduranceTimePicker;
    private EditText mOtherInformationEditText;
    private TimePicker mTotalEetTimePicker;
    private EditText mAlternateAirportEditText;
    private EditText mAdditionalRequirementsEditText;
    private Spinner mAirplaneSpinner, mTypeOfFlightSpinner, mFlightRulesSpinner, mPicSpinner;
    private EditText mNumberOfAircraftEditText, mNumberOfPersonsEditText, mRemarksEditText;
    private Button mAddFlightPlanButton, mNumberOfAircraftButtonMinusButton, mNumberOfAircraftButtonPlusButton, mNumberOfPersonsButtonMinusButton, mNumberOfPersonsButtonPlusButton;
    private Spinner mLevelSpinner;
    private EditText mLevelEditText;
    private EditText mRouteEditText;
    private EditText mSecondAlternateAirportEditText;
    private ProgressBar mProgressBar;
    private Bundle mExtras;
    /**
     * Taken from the first semicolon field of mFlightPlanData in onResume, and set only in edit
     * mode; the save thread uses it to delete the old row.
     */
    private Long mFlightPlanId;
    /**
     * Starts false in onCreate and becomes true only when the launching intent carries "isEditing"
     * as true; it switches the button label and the delete-then-insert path.
     */
    private Boolean mIsEditing;
    /**
     * Semicolon-separated record passed in under the "airplaneData" extra; only its first field,
     * the row id, is read here.
     */
    private String mFlightPlanData;
    /**
     * Raw pilot records from the database, with the display labels built from them in the same
     * order, so a spinner position indexes straight into the data list. Index 3 of a pilot record
     * is written as the phone number in the PDF.
     */
    private ArrayList <String> mPilotsDataList, mPilotsViewList;
    /**
     * Raw airplane records and their labels, kept index-aligned like the pilot lists;
     * createFlightPlanPdf reads fields 1 to 27 of the selected record.
     */
    private ArrayList <String> mAirplanesDataList, mAirplanesViewList;
    private ProgressDialog mProgressDialog;
    /**
     * Written by the background save thread; null there means the PDF could not be produced.
     */
    private String mFlightPlanFileName;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Views are looked up in onStart, so the layout has to be set here first.
        setContentView( R.layout.new_flightplan );
        mIsEditing = false;
        // Stays empty unless an intent extra replaces it; it is only split in edit mode.
        mFlightPlanData = "";

        mExtras = getIntent().getExtras();

        mPilotsViewList = new ArrayList <String>();
        mAirplanesViewList = new ArrayList <String>();

        if( mExtras != null )
        {
            // A missing "isEditing" key gives false from Bundle.getBoolean, so an intent with
            // extras but no flag opens in add mode.
            mIsEditing = mExtras.getBoolean( "isEditing" );
            mFlightPlanData = mExtras.getString( "airplaneData" );
        }

        mProgressDialog = new ProgressDialog( AddEditFlightPlanActivity.this );
        mProgressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
        mProgressDialog.setMessage( "Creating flight plan..." );
        // Not cancelable, so the user cannot dismiss it while the background thread is still
        // writing the PDF.
        mProgressDialog.setCancelable( false );
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Views are re-bound on every start; listeners and adapters are attached later in
        // onResume.
        mProgressBar = (ProgressBar) findViewById( R.id.progressBar );
        mAddFlightPlanButton = (Button) findViewById(R.id.addFlightPlanButton);

        mProgressBar.setVisibility( View.INVISIBLE );

        mPicSpinner = (Spinner) findViewById(R.id.picSpinner);
        mAirplaneSpinner = (Spinner) findViewById( R.id.airplaneSpinner );
        mFlightRulesSpinner = (Spinner) findViewById( R.id.flightRulesSpinner );
        mTypeOfFlightSpinner = (Spinner) findViewById( R.id.typeOfFlightSpinner );
        mNumberOfAircraftButtonMinusButton = (Button) findViewById( R.id.numberOfAircraftButtonMinusButton );
        mNumberOfAircraftEditText = (EditText) findViewById( R.id.numberOfAircraftEditText );
        mNumberOfAircraftButtonPlusButton = (Button) findViewById(R.id.numberOfAircraftButtonPlusButton);
        mDepartureAirportEditText = (EditText) findViewById(R.id.departureAirportEditText);
        mDepartureTimeTimePicker = (TimePicker) findViewById(R.id.departureTimeTimePicker);
        mLevelSpinner = (Spinner) findViewById( R.id.levelSpinner );
        mLevelEditText = (EditText) findViewById(R.id.levelEditText);
        mRouteEditText = (EditText) findViewById(R.id.routeEditText);
        mDestinationAirportEditText = (EditText) findViewById(R.id.destinationAirportEditText);
        mTotalEetTimePicker = (TimePicker) findViewById(R.id.totalEetTimePicker);
        mAlternateAirportEditText = (EditText) findViewById(R.id.alternateAirportEditText);
        mSecondAlternateAirportEditText = (EditText) findViewById(R.id.secondAlternateAirportEditText);
        mOtherInformationEditText = (EditText) findViewById(R.id.otherInformationEditText);
        mEnduranceTimePicker = (TimePicker) findViewById(R.id.enduranceTimePicker);
        mNumberOfPersonsButtonMinusButton = (Button) findViewById( R.id.numberOfPersonsButtonMinusButton );
        mNumberOfPersonsEditText = (EditText) findViewById(R.id.numberOfPersonsEditText);
        mNumberOfPersonsButtonPlusButton = (Button) findViewById( R.id.numberOfPersonsButtonPlusButton );
        mRemarksEditText = (EditText) findViewById(R.id.remarksEditText);
        mAdditionalRequirementsEditText = (EditText) findViewById(R.id.additionalRequirementsEditText);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResume()
    {
        super.onResume();

        // The pilot list is null only before the first resume. Returning here afterwards keeps the
        // user's entries, so coming back from another screen does not reset the spinners, the time
        // pickers or the listeners.
        if( mPilotsDataList != null )
        {
            return;
        }

        // Each call returns semicolon-separated records. Field 0 of a flight plan record is its
        // id, and the same layout is assumed for pilots and airplanes here.
        mPilotsDataList = FlightPlanCreatorActivity.m_database.selectPilots();
        mAirplanesDataList = FlightPlanCreatorActivity.m_database.selectPlanes();

        // The view lists are created empty in onCreate; clearing them keeps the labels aligned
        // one-to-one with the freshly loaded data lists.
        mPilotsViewList.clear();
        mAirplanesViewList.clear();

        for( int i = 0; i < mPilotsDataList.size(); i++ )
        {
            String[] tmpData = mPilotsDataList.get( i ).split( ";" );
            // Label is fields 1 and 2 joined by a space; a record with fewer than three fields
            // throws ArrayIndexOutOfBoundsException.
            mPilotsViewList.add( tmpData[ 1 ] + " " + tmpData[ 2 ] );
        }

        for( int i = 0; i < mAirplanesDataList.size(); i++ )
        {
            String[] tmpData = mAirplanesDataList.get( i ).split( ";" );
            // Label is field 1 followed by field 2 in brackets; for a record "a;b;c" the label is
            // "b (c)".
            mAirplanesViewList.add( tmpData[ 1 ] + " (" + tmpData[ 2 ] + ")" );
        }

        // Built from the label arrays, so spinner position n matches data list entry n;
        // createFlightPlanPdf relies on that.
        ArrayAdapter tmpAdapter = new ArrayAdapter( getApplicationContext(), R.layout.simple_spinner_item, mPilotsViewList.toArray() );
        tmpAdapter.setDropDownViewResource( R.layout.simple_spinner_dropdown_item );
        mPicSpinner.setAdapter( tmpAdapter );

        ArrayAdapter tmpAdapter1 = new ArrayAdapter( getApplicationContext(), R.layout.simple_spinner_item, mAirplanesViewList.toArray() );
        tmpAdapter1.setDropDownViewResource( R.layout.simple_spinner_dropdown_item );
        mAirplaneSpinner.setAdapter( tmpAdapter1 );

        mDepartureTimeTimePicker.setIs24HourView( true );
        mTotalEetTimePicker.setIs24HourView( true );
        mEnduranceTimePicker.setIs24HourView( true );

        // EET and endurance start at 00:00. The departure picker keeps its default time, the
        // current time.
        mTotalEetTimePicker.setCurrentHour( 0 );
        mTotalEetTimePicker.setCurrentMinute( 0 );
        mEnduranceTimePicker.setCurrentHour( 0 );
        mEnduranceTimePicker.setCurrentMinute( 0 );

        if( mIsEditing == true )
        {
                // Only field 0 is used: it becomes the row id deleted on save, and the other
                // fields are not loaded into the form.
                String[] flightPlanDataArray = mFlightPlanData.split( ";" );
                mFlightPlanId = new Long( flightPlanDataArray[ 0 ] );
                mAddFlightPlanButton.setText( "Update" );
        }

        mNumberOfAircraftButtonMinusButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Prefixing "0" lets empty text parse as 0: "" becomes "0" and "7" becomes "07",
                // which is 7. Non-digit text throws NumberFormatException.
                Integer tmp = new Integer( "0" + mNumberOfAircraftEditText.getText().toString() );

                // Floors the count at 0.
                if( tmp > 0 )
                {
                    tmp--;
                }

                mNumberOfAircraftEditText.setText( tmp.toString() );
            }
        } );

        mNumberOfAircraftButtonPlusButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                Integer tmp = new Integer( "0" + mNumberOfAircraftEditText.getText().toString() );

                // Caps at 99, the largest value that fits the two N1/N2 digit fields filled in
                // createFlightPlanPdf.
                if( tmp < 99 )
                {
                    tmp++;
                }

                mNumberOfAircraftEditText.setText( tmp.toString() );
            }
        } );

        mNumberOfPersonsButtonMinusButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                Integer tmp = new Integer( "0" + mNumberOfPersonsEditText.getText().toString() );

                if( tmp > 0 )
                {
                    tmp--;
                }

                mNumberOfPersonsEditText.setText( tmp.toString() );
            }
        } );

        mNumberOfPersonsButtonPlusButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                Integer tmp = new Integer( "0" + mNumberOfPersonsEditText.getText().toString() );

                // Caps at 999, matching the three P1 to P3 digit fields; the minus button floors
                // at 0, and 0 is written to the PDF as "TBN".
                if( tmp < 999 )
                {
                    tmp++;
                }

                mNumberOfPersonsEditText.setText( tmp.toString() );
            }
        } );

        mAddFlightPlanButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Both airports must be non-empty, and at least one airplane and pilot must exist,
                // because createFlightPlanPdf indexes the lists by spinner position.
                if( mDepartureAirportEditText.getText().length() > 0 && mDestinationAirportEditText.getText().length() > 0 && mAirplanesDataList.size() > 0 && mPilotsDataList.size() > 0 )
                {
                    mProgressDialog.setProgress( 0 );
                    mProgressDialog.show();

                    // The PDF is generated off the UI thread, with the progress dialog updated as
                    // sections are filled in.
                    new Thread( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mFlightPlanFileName = createFlightPlanPdf();

                            if( mFlightPlanFileName == null )
                            {
                                mProgressDialog.dismiss();
                                // Toast has to be made on the UI thread, so the failure message is
                                // posted there; the early return leaves the database untouched and
                                // the screen open.
                                runOnUiThread( new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Toast toast = Toast.makeText( getApplicationContext(), "Unable to create the flight plan PDF.", Toast.LENGTH_LONG );
                                        toast.show();
                                    }
                                } );
                                return;
                            }

                            if( mIsEditing )
                            {
                                // Editing removes the old row and then inserts a new one below,
                                // instead of updating in place; the new row gets whatever id the
                                // insert assigns.
                                FlightPlanCreatorActivity.m_database.deleteFplan( mFlightPlanId );
                            }

                            // Stores departure airport, departure time as four digits (for example
                            // 9:05 is stored as "0905"), destination, and the PDF file name.
                            FlightPlanCreatorActivity.m_database.insertFplan
                            (
                                mDepartureAirportEditText.getText().toString(),
                                String.format( "%02d", mDepartureTimeTimePicker.getCurrentHour() ) + String.format( "%02d", mDepartureTimeTimePicker.getCurrentMinute() ),
                                mDestinationAirportEditText.getText().toString(),
                                mFlightPlanFileName
                            );

                            mProgressDialog.dismiss();
                            // Closes the screen only after the row is stored.
                            finish();
                        }
                    } ).start();
                }
                else
                {
                    // With both lists non-empty, the failed check must be a blank airport.
                    // Otherwise the missing pilot or airplane message wins, even when the airports
                    // are blank too.
                    if( mAirplanesDataList.size() >= 1 && mPilotsDataList.size() >= 1 )
                    {
                        Toast toast = Toast.makeText( getApplicationContext(), "Departure and destination airports must be entered.", Toast.LENGTH_LONG );
                        toast.show();
                    }
                    else
                    {
                        Toast toast = Toast.makeText( getApplicationContext(), "Missing pilot or airplane information.", Toast.LENGTH_LONG );
                        toast.show();
                    }
                }
            }
        } );
    }

    /**
     * Maps a flight rules spinner label to its one-letter code, and any other label to "". The
     * checks are independent, but the labels are distinct, so at most one matches. A null argument
     * throws NullPointerException.
     */
    public static String flightRulesSpinnerToText( String spinner )
    {
        String s = "";

        if( spinner.equals( "I - IFR" ) )
        {
            s = "I";
        }

        if( spinner.equals( "V - VFR" ) )
        {
            s = "V";
        }

        if( spinner.equals( "Y - IFR changing to VFR" ) )
        {
            s = "Y";
        }

        if( spinner.equals( "Z - VFR changing to IFR" ) )
        {
            s = "Z";
        }

        return s;
    }



    /**
     * Inverse of flightRulesSpinnerToText: "V" becomes "V - VFR", and an unknown code becomes "".
     */
    public static String flightRulesTextToSpinner( String text )
    {
        String s = "";

        if( text.equals( "I" ) )
        {
            s = "I - IFR";
        }

        if( text.equals( "V" ) )
        {
            s = "V - VFR";
        }

        if( text.equals( "Y" ) )
        {
            s = "Y - IFR changing to VFR";
        }

        if( text.equals( "Z" ) )
        {
            s = "Z - VFR changing to IFR";
        }

        return s;
    }



    /**
     * Maps a flight type label to its letter, for example "G - General aviation" to "G"; an
     * unmatched label gives "".
     */
    public static String flightTypeSpinnerToText( String spinner )
    {
        String s = "";

        if( spinner.equals( "S - Scheduled air transport" ) )
        {
            s = "S";
        }

        if( spinner.equals( "N - Non-scheduled air transport" ) )
        {
            s = "N";
        }

        if( spinner.equals( "G - General aviation" ) )
        {
            s = "G";
        }

        if( spinner.equals( "M - Military" ) )
        {
            s = "M";
        }

        if( spinner.equals( "P - VIP (SAAF only)" ) )
        {
            s = "P";
        }

        if( spinner.equals( "X - Other" ) )
        {
            s = "X";
        }

        return s;
    }



    /**
     * Inverse of flightTypeSpinnerToText; each label returned here maps back to the same code
     * there.
     */
    public static String flightTypeTextToSpinner( String text )
    {
        String s = "";

        if( text.equals( "S" ) )
        {
            s = "S - Scheduled air transport";
        }

        if( text.equals( "N" ) )
        {
            s = "N - Non-scheduled air transport";
        }

        if( text.equals( "G" ) )
        {
            s = "G - General aviation";
        }

        if( text.equals( "M" ) )
        {
            s = "M - Military";
        }

        if( text.equals( "P" ) )
        {
            s = "P - VIP (SAAF only)";
        }

        if( text.equals( "X" ) )
        {
            s = "X - Other";
        }

        return s;
    }



    /**
     * Gives the level prefix written before the level digits. "VFR" is the only multi-letter
     * result, and createFlightPlanPdf writes it without digits.
     */
    public static String levelUnitSpinnerToText( String spinner )
    {
        String s = "";

        if( spinner.equals( "F - Flight level" ) )
        {
            s = "F";
        }

        if( spinner.equals( "A - Altitude (hundreds of feet)" ) )
        {
            s = "A";
        }

        if( spinner.equals( "S - Metric level in tens of meters" ) )
        {
            s = "S";
        }

        if( spinner.equals( "M - Altitude in tens of meters" ) )
        {
            s = "M";
        }

        if( spinner.equals( "VFR - Unspecified cruising level" ) )
        {
            s = "VFR";
        }

        return s;
    }



    /**
     * Inverse of levelUnitSpinnerToText; note "S" and "M" here are level units and differ from the
     * flight type codes with the same letters.
     */
    public static String levelUnitTextToSpinner( String text )
    {
        String s = "";

        if( text.equals( "F" ) )
        {
            s = "F - Flight level";
        }

        if( text.equals( "A" ) )
        {
            s = "A - Altitude (hundreds of feet)";
        }

        if( text.equals( "S" ) )
        {
            s = "S - Metric level in tens of meters";
        }

        if( text.equals( "M" ) )
        {
            s = "M - Altitude in tens of meters";
        }

        if( text.equals( "VFR" ) )
        {
            s = "VFR - Unspecified cruising level";
        }

        return s;
    }

    private String createFlightPlanPdf()
    {
        // Name pattern is departure_destination_HH-MM_dd-MM-yyyy.pdf, for example LDZA_LDSP_09-05_
        // followed by the date. Saving the same route and time on the same day reuses the name,
        // and FileOutputStream then overwrites the earlier file.
        String flightPlanFileName = mDepartureAirportEditText.getText().toString() + "_" + mDestinationAirportEditText.getText().toString() + "_" + String.format( "%02d", mDepartureTimeTimePicker.getCurrentHour() ) + "-" + String.format( "%02d", mDepartureTimeTimePicker.getCurrentMinute() )  + "_" + DateFormat.format("dd-MM-yyyy", new Date() ) + ".pdf";

        // Limit 28 caps the split at 28 parts, so field 27 keeps any further semicolons, and
        // trailing empty fields are kept rather than dropped. This is why index 27 can be read
        // even when the markings are empty.
        String[] airplaneData = mAirplanesDataList.get( mAirplaneSpinner.getSelectedItemPosition() ).split( ";", 28 );
        // The pilot split has no limit, so trailing empty fields are dropped; the code reads up to
        // index 3.
        String[] pilotData = mPilotsDataList.get( mPicSpinner.getSelectedItemPosition() ).split( ";" );

        String tmpString;

        mProgressDialog.setProgress( 10 );

        File flightPlanDirectory = new File( Environment.getExternalStorageDirectory().toString() + "/Flight_Plans/" );
        // The mkdirs result is ignored; if the directory still does not exist, opening the stream
        // throws IOException, which makes this method return null.
        flightPlanDirectory.mkdirs();
        File file = new File( flightPlanDirectory, flightPlanFileName );

        try
        {
            // Fills a copy of the bundled template; the raw resource itself is never changed.
            PdfReader pdfReader = new PdfReader( getResources().openRawResource( R.raw.flight_plan_template ) );
            PdfStamper stamper = new PdfStamper( pdfReader, new FileOutputStream( file ) );
            AcroFields form = stamper.getAcroFields();

            mProgressDialog.setProgress( 20 );

            // The template has one field per character box, so each character of airplane field 1
            // goes into ID1, ID2 and so on in order.
            for( int i = 0; i < airplaneData[ 1 ].length(); i++ )
            {
                form.setField( "ID" + ( i + 1 ), airplaneData[ 1 ].substring( i, i + 1 ) );
            }

            form.setField( "Pilot", (String) mPicSpinner.getSelectedItem() );
            form.setField( "Filed", (String) mPicSpinner.getSelectedItem() );
            form.setField( "FR", flightRulesSpinnerToText( (String) mFlightRulesSpinner.getSelectedItem() ) );
            form.setField( "TF", flightTypeSpinnerToText( (String) mTypeOfFlightSpinner.getSelectedItem() ) );

            // The aircraft count is padded to two digits, so 3 becomes "03", giving N1='0' and
            // N2='3'. N3 onward are filled from the airplane record further down.
            tmpString = String.format( "%02d", new Integer( "0" + mNumberOfAircraftEditText.getText().toString() ) );

            for( int i = 0; i < tmpString.length(); i++ )
            {
                form.setField( "N" + ( i + 1 ), tmpString.substring( i, i + 1 ) );
            }

            for( int i = 0; i < airplaneData[ 2 ].length(); i++ )
            {
                form.setField( "A" + ( i + 1 ), airplaneData[ 2 ].substring( i, i + 1 ) );
            }

            mProgressDialog.setProgress( 30 );

            // E1 to E4 take airplane fields 4, 5, 7 and 6 in that order; a stored "-" leaves the
            // field blank.
            form.setField( "WT", airplaneData[ 3 ] );
            form.setField( "E1",  airplaneData[ 4 ].equals( "-" ) == true ? "" : airplaneData[ 4 ] );
            form.setField( "E2", airplaneData[ 5 ].equals( "-" ) == true ? "" : airplaneData[ 5 ] );
            form.setField( "E3", airplaneData[ 7 ].equals( "-" ) == true ? "" : airplaneData[ 7 ] );
            form.setField( "E4", airplaneData[ 6 ].equals( "-" ) == true ? "" : airplaneData[ 6 ] );

            // Airports use four-box blocks: D1 to D4 departure, D5 to D8 destination, D9 to D12
            // first alternate, and D13 to D16 second alternate. A longer entry writes into the
            // next block's field names.
            for( int i = 0; i < mDepartureAirportEditText.getText().length(); i++ )
            {
                form.setField( "D" + ( i + 1 ), mDepartureAirportEditText.getText().toString().substring( i, i + 1 ) );
            }

            // The time boxes come in blocks too: T1 to T4 departure, T5 to T8 total EET, and T9 to
            // T12 endurance, each as HHMM.
            tmpString = String.format( "%02d", mDepartureTimeTimePicker.getCurrentHour() ) + String.format( "%02d", mDepartureTimeTimePicker.getCurrentMinute() );

            for( int i = 0; i < tmpString.length(); i++ )
            {
                form.setField( "T" + ( i + 1 ), tmpString.substring( i, i + 1 ) );
            }

            for( int i = 0; i < airplaneData[ 8 ].length(); i++ )
            {
                form.setField( "S" + ( i + 1 ), airplaneData[ 8 ].substring( i, i + 1 ) );
            }

            // Level text is the unit code followed by the typed digits, so "F - Flight level" with
            // "85" gives "F85", which fills L1 to L3 as F, 8 and 5. VFR is written as V, F and R
            // with no digits.
            tmpString = levelUnitSpinnerToText( (String) mLevelSpinner.getSelectedItem() );

            if( tmpString.equals( "VFR" ) == false )
            {
                tmpString += mLevelEditText.getText().toString();
            }

            for( int i = 0; i < tmpString.length(); i++ )
            {
                form.setField( "L" + ( i + 1 ), tmpString.substring( i, i + 1 ) );
            }

            mProgressDialog.setProgress( 40 );

            // Route lines split at indices 40, 106, 172 and 238. Route1 always receives the whole
            // text, and each later line receives the text from its own start index to the end. For
            // example, a 120-character route fills Route1 with all of it, Route2 from index 40,
            // and Route3 from index 106.
            if( mRouteEditText.getText().toString().length() <= 40 )
            {
                form.setField( "Route1", mRouteEditText.getText().toString().substring( 0, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route2", "" );
                form.setField( "Route3", "" );
                form.setField( "Route4", "" );
                form.setField( "Route5", "" );
            }
            else if( mRouteEditText.getText().toString().length() >= 41 && mRouteEditText.getText().toString().length() <= 106 )
            {
                form.setField( "Route1", mRouteEditText.getText().toString().substring( 0, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route2", mRouteEditText.getText().toString().substring( 40, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route3", "" );
                form.setField( "Route4", "" );
                form.setField( "Route5", "" );
            }
            else if( mRouteEditText.getText().toString().length() >= 107 && mRouteEditText.getText().toString().length() <= 172 )
            {
                form.setField( "Route1", mRouteEditText.getText().toString().substring( 0, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route2", mRouteEditText.getText().toString().substring( 40, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route3", mRouteEditText.getText().toString().substring( 106, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route4", "" );
                form.setField( "Route5", "" );
            }
            else if( mRouteEditText.getText().toString().length() >= 173 && mRouteEditText.getText().toString().length() <= 238 )
            {
                form.setField( "Route1", mRouteEditText.getText().toString().substring( 0, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route2", mRouteEditText.getText().toString().substring( 40, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route3", mRouteEditText.getText().toString().substring( 106, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route4", mRouteEditText.getText().toString().substring(172, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route5", "" );
            }
            else if( mRouteEditText.getText().toString().length() >= 239 )
            {
                form.setField( "Route1", mRouteEditText.getText().toString().substring( 0, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route2", mRouteEditText.getText().toString().substring( 40, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route3", mRouteEditText.getText().toString().substring( 106, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route4", mRouteEditText.getText().toString().substring(172, mRouteEditText.getText().toString().length() ) );
                form.setField( "Route5", mRouteEditText.getText().toString().substring(238, mRouteEditText.getText().toString().length() ) );
            }

            // The "+ 5" offset puts the destination in D5 to D8, right after the departure block.
            for( int i = 0; i < mDestinationAirportEditText.getText().length(); i++ )
            {
                form.setField( "D" + ( i + 5 ), mDestinationAirportEditText.getText().toString().substring( i, i + 1 ) );
            }

            mProgressDialog.setProgress( 50 );

            tmpString = String.format( "%02d", mTotalEetTimePicker.getCurrentHour() ) + String.format( "%02d", mTotalEetTimePicker.getCurrentMinute() );

            for( int i = 0; i < tmpString.length(); i++ )
            {
                form.setField( "T" + ( i + 5 ), tmpString.substring( i, i + 1 ) );
            }

            // The first alternate goes in D9 to D12; an empty entry writes nothing, so those boxes
            // stay as the template has them.
            for( int i = 0; i < mAlternateAirportEditText.getText().length(); i++ )
            {
                form.setField( "D" + ( i + 9 ), mAlternateAirportEditText.getText().toString().substring( i, i + 1 ) );
            }

            for( int i = 0; i < mSecondAlternateAirportEditText.getText().length(); i++ )
            {
                form.setField( "D" + ( i + 13 ), mSecondAlternateAirportEditText.getText().toString().substring( i, i + 1 ) );
            }

            // Other information splits the same way as the route, at indices 63, 129 and 195.
            // Info1 always holds the full text, and each later field holds the text from its start
            // index onward.
            if( mOtherInformationEditText.getText().length() <= 63 )
            {
                form.setField( "Info1", mOtherInformationEditText.getText().toString().substring( 0, mOtherInformationEditText.getText().toString().length() ) );
                form.setField( "Info2", "" );
                form.setField( "Info3", "" );
                form.setField( "Info4", "" );
            }
            else if( mOtherInformationEditText.getText().length() >= 64 && mOtherInformationEditText.getText().length() <= 129 )
            {
                form.setField( "Info1", mOtherInformationEditText.getText().toString().substring( 0, mOtherInformationEditText.getText().toString().length() ) );
                form.setField( "Info2", mOtherInformationEditText.getText().toString().substring( 63, mOtherInformationEditText.getText().toString().length() ) );
                form.setField( "Info3", "" );
                form.setField( "Info4", "" );
            }
            else if( mOtherInformationEditText.getText().length() >= 130 && mOtherInformationEditText.getText().length() <= 195 )
            {
                form.setField( "Info1", mOtherInformationEditText.getText().toString().substring( 0, mOtherInformationEditText.getText().toString().length() ) );
                form.setField( "Info2", mOtherInformationEditText.getText().toString().substring( 63, mOtherInformationEditText.getText().toString().length() ) );
                form.setField( "Info3", mOtherInformationEditText.getText().toString().substring( 129, mOtherInformationEditText.getText().toString().length() ) );
                form.setField( "Info4", "" );
            }
            else if( mOtherInformationEditText.getText().length() >= 196 )
            {
                form.setField( "Info1", mOtherInformationEditText.getText().toString().substring( 0, mOtherInformationEditText.getText().toString().length() ) );
                form.setField( "Info2", mOtherInformationEditText.getText().toString().substring( 63, mOtherInformationEditText.getText().toString().length() ) );
                form.setField( "Info3", mOtherInformationEditText.getText().toString().substring( 129, mOtherInformationEditText.getText().toString().length() ) );
                form.setField( "Info4", mOtherInformationEditText.getText().toString().substring( 195, mOtherInformationEditText.getText().toString().length() ) );
            }

            tmpString = String.format( "%02d", mEnduranceTimePicker.getCurrentHour() ) + String.format( "%02d", mEnduranceTimePicker.getCurrentMinute() );

            for( int i = 0; i < tmpString.length(); i++ )
            {
                form.setField( "T" + ( i + 9 ), tmpString.substring( i, i + 1 ) );
            }


            mProgressDialog.setProgress( 60 );

            // No persons entered, or zero, is written as the letters T, B and N in P1 to P3.
            // Otherwise the count is padded to three digits, so 5 becomes P1='0', P2='0', P3='5'.
            if( Integer.parseInt( "0" + mNumberOfPersonsEditText.getText().toString() ) == 0 )
            {
                form.setField( "P1", "T" );
                form.setField( "P2", "B" );
                form.setField( "P3", "N" );
            }
            else
            {
                tmpString = String.format( "%03d", new Integer( "0" + mNumberOfPersonsEditText.getText().toString() ) );
                for( int i = 0; i < tmpString.length(); i++ )
                {
                    form.setField( "P" + ( i + 1 ), tmpString.substring( i, i + 1 ) );
                }
            }

            // Airplane fields 9 to 22 drive checkboxes C1 to C14 in order, each converted by
            // toPdfCheckBoxField. A non-numeric value throws NumberFormatException, which the
            // catch below does not handle.
            form.setField( "C1", toPdfCheckBoxField( airplaneData[ 9 ] ) );
            form.setField( "C2", toPdfCheckBoxField( airplaneData[ 10 ] ) );
            form.setField( "C3", toPdfCheckBoxField( airplaneData[ 11 ] ) );
            form.setField( "C4", toPdfCheckBoxField( airplaneData[ 12 ] ) );
            form.setField( "C5", toPdfCheckBoxField( airplaneData[ 13 ] ) );
            form.setField( "C6", toPdfCheckBoxField( airplaneData[ 14 ] ) );
            form.setField( "C7", toPdfCheckBoxField( airplaneData[ 15 ] ) );
            form.setField( "C8", toPdfCheckBoxField( airplaneData[ 16 ] ) );
            form.setField( "C9", toPdfCheckBoxField( airplaneData[ 17 ] ) );
            form.setField( "C10", toPdfCheckBoxField( airplaneData[ 18 ] ) );
            form.setField( "C11", toPdfCheckBoxField( airplaneData[ 19 ] ) );
            form.setField( "C12", toPdfCheckBoxField( airplaneData[ 20 ] ) );
            form.setField( "C13", toPdfCheckBoxField( airplaneData[ 21 ] ) );
            form.setField( "C14", toPdfCheckBoxField( airplaneData[ 22 ] ) );

            mProgressDialog.setProgress( 70 );

            // Airplane field 23 goes into N3 and N4 as two digits, for example "4" becomes "04".
            // Field 24 goes into N5 to N7 as three digits.
            tmpString = String.format( "%02d", new Integer( airplaneData[ 23 ] ) );
            for( int i = 0; i < tmpString.length(); i++ )
            {
                form.setField( "N" + ( i + 3 ), tmpString.substring( i, i + 1 ) );
            }

            tmpString = String.format( "%03d", new Integer( airplaneData[ 24 ] ) );
            for( int i = 0; i < tmpString.length(); i++ )
            {
                form.setField( "N" + ( i + 5 ), tmpString.substring( i, i + 1 ) );
            }

            mProgressDialog.setProgress( 80 );

            // C15 comes from airplane field 25; field 26 is not written to the form.
            form.setField( "C15", toPdfCheckBoxField( airplaneData[ 25 ] ) );

            // C16 is "Yes" exactly when the remarks are empty, and the remarks text is written
            // either way.
            if( mRemarksEditText.getText().toString().length() == 0 )
            {
                form.setField( "C16", "Yes" );
            }
            else
            {
                form.setField( "C16", "No" );
            }

            form.setField( "Remarks", mRemarksEditText.getText().toString() );

            mProgressDialog.setProgress( 90 );

            // The pilot's phone from record field 3 comes first, then the typed requirements;
            // empty requirements still leave the trailing " / ".
            form.setField( "Additional", "Phone: " + pilotData[ 3 ] + " / " + mAdditionalRequirementsEditText.getText().toString() );
            form.setField( "Markings", airplaneData[ 27 ] );

            // Flattening turns the filled fields into static page content, so the saved PDF cannot
            // be edited as a form; close writes it to the file.
            stamper.setFormFlattening( true );
            stamper.close();

            mProgressDialog.setProgress( 100 );
        }
        catch( DocumentException | IOException e )
        {
            // Both failures are reported as null, which the save thread turns into a toast and no
            // database change.
            return null;
        }

        return flightPlanFileName;
    }

    // A stored value of 0 maps to "Yes", anything else to "No"
    private String toPdfCheckBoxField( String value )
    {
        String rValue = null;
        // Parses the stored value, so surrounding spaces or letters throw NumberFormatException;
        // null throws as well.
        Integer tmp = new Integer( value );

        // Unboxes the Integer and compares numerically, so "00" also gives "Yes".
        if( tmp == 0 )
        {
            rValue = "Yes";
        }
        else
        {
            rValue = "No";
        }

        return rValue;
    }
}
