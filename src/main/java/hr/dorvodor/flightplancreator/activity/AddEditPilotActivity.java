/*
 * Shows a form for a pilot's name, surname, phone, email and notes, and either inserts a new pilot
 * row or updates an existing one through the shared database on FlightPlanCreatorActivity. The
 * intent extras "isEditing" and "pilotData" choose the mode and carry the pilot's current data.
 * onCreate reads the extras, onStart binds the views, and onResume fills the form in edit mode and
 * installs the save listener, so these steps depend on the lifecycle order. Saving fills blank
 * optional fields with placeholders, requires a name and surname, writes the row and closes the
 * screen.
 */
package hr.dorvodor.flightplancreator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import dorvodor.prod.FlightPlanCreatorActivity;
import dorvodor.prod.R;

public class AddEditPilotActivity extends Activity {
	private EditText m_nameEditText;
	private EditText m_surnameEditText;
	private EditText m_phoneEditText;
	private EditText m_emailEditText;
	private EditText m_notesEditText;
	private Button m_newPilot;
	private ProgressBar m_progressBar;
	private Bundle m_extras;
	
	/**
	 * Id of the pilot being edited. It stays null until onResume parses it, and once set it stops
	 * later resumes from refilling the form over the user's edits.
	 */
	private Long pilotId;
	
	private Boolean m_isEditing;
	/**
	 * In edit mode this is expected as "id;name;surname;phone;email;notes".
	 */
	private String m_pilotData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_pilot);
		
		// Defaults for adding a new pilot; the extras override them only when the intent carries
		// any.
		m_isEditing = false;
		m_pilotData = "";
		
		m_extras = getIntent().getExtras();
		if(m_extras != null) {
			m_isEditing = m_extras.getBoolean("isEditing");
			m_pilotData = m_extras.getString("pilotData"); 
		}
	}
	
	@Override
	protected void onStart() {
	    super.onStart();                
	    
	    // Views are bound here so that onResume, which runs after onStart, can fill them and
	    // attach the listener.
	    m_nameEditText = (EditText) findViewById(R.id.nameEditText);
	    m_surnameEditText = (EditText) findViewById(R.id.surnameEditText);
	    m_phoneEditText = (EditText) findViewById(R.id.phoneEditText);
	    m_emailEditText = (EditText) findViewById(R.id.emailEditText);
	    m_notesEditText = (EditText) findViewById(R.id.notesEditText);
	    
	    m_newPilot = (Button) findViewById(R.id.addPilotButton);
	    
	    m_progressBar = (ProgressBar) findViewById(R.id.progressBar);
	    m_progressBar.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		if(m_isEditing && pilotId == null) {
			// The limit of 6 keeps any ';' inside the notes in the last field, so
			// "7;Ana;Kos;N/A;N/A;a;b" gives the notes "a;b". A string with fewer than six fields
			// makes the index reads below throw.
			String[] pilotDataArray = m_pilotData.split(";", 6);
			
			// The first field must be a decimal number, or this throws NumberFormatException.
			pilotId = new Long(pilotDataArray[0]);
			
		    m_nameEditText.setText(pilotDataArray[1]);
		    m_surnameEditText.setText(pilotDataArray[2]);
		    m_phoneEditText.setText(pilotDataArray[3]);
		    m_emailEditText.setText(pilotDataArray[4]);
		    m_notesEditText.setText(pilotDataArray[5]);
		    
		    m_newPilot.setText("Update");
		}
	    
	    m_newPilot.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	// Placeholders are written into the fields before the name check, so a rejected
		    	// save still leaves them in the form.
		    	if(m_phoneEditText.getText().length() == 0) {
		    		m_phoneEditText.setText("N/A");
		    	}
		    	
		    	if(m_emailEditText.getText().length() == 0) {
		    		m_emailEditText.setText("N/A");
		    	}
		    	
		    	if(m_notesEditText.getText().length() == 0) {
		    		m_notesEditText.setText("no additional notes");
		    	}
		    	
		    	// Only name and surname are required; the other fields are never empty by this
		    	// point.
		    	if(m_nameEditText.getText().length() > 0 && m_surnameEditText.getText().length() > 0) {
		    	    m_progressBar.setVisibility(View.VISIBLE);
		    	    
		    	    // Edit mode updates the row with pilotId; otherwise a new row is inserted.
		    	    if(m_isEditing) {
		    	    	FlightPlanCreatorActivity.m_database.updatePilot(
			    	    	pilotId,
				    	    m_nameEditText.getText().toString(),
				    	    m_surnameEditText.getText().toString(),
				    	    m_phoneEditText.getText().toString(),
				    	    m_emailEditText.getText().toString(),
				    	    m_notesEditText.getText().toString()
				    	);
		    	    }
		    	    else {
			    	    FlightPlanCreatorActivity.m_database.insertPilot(
				    	    m_nameEditText.getText().toString(),
				    	    m_surnameEditText.getText().toString(),
				    	    m_phoneEditText.getText().toString(),
				    	    m_emailEditText.getText().toString(),
				    	    m_notesEditText.getText().toString()
				    	);		    	    	
		    	    }
			    	
		    	    m_progressBar.setVisibility(View.INVISIBLE);
			    	
			    	// Closes the form and returns to the screen that started it.
			    	finish();
		    	}
		    	else {
		    		// Missing name or surname keeps the form open and only shows this message.
		    		CharSequence text = "Pilot name and surname must be entered";
		    		int duration = Toast.LENGTH_LONG;
		    		
		    		Toast toast = Toast.makeText(getApplicationContext(), text, duration);
		    		toast.show();
		    	}
		    }
		});
	}
	
}
