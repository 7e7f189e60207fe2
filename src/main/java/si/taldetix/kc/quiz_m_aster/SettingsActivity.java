/*
 * Shows and stores two preferences through SettingsManager. Currency uses a RadioGroup whose
 * buttons carry their value in the tag, and date format uses six radio buttons matched by their
 * visible text. Saved values are loaded first to check the matching buttons, and each later choice
 * is written back at once.
 */
package si.taldetix.kc.quiz_m_aster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import si.taldetix.kc.knowledge_quiz.R;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;

public class SettingsActivity extends Activity {
	Context context;
	RadioGroup rgCurrency;
	RadioButton rb1, rb2, rb3, rb4, rb5, rb6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        context=this;
        najdiGUIgradnike();
	}
	
	private void najdiGUIgradnike(){
		rgCurrency = (RadioGroup) findViewById(R.id.RadioGroupCurrency);
		String valuta = new SettingsManager(context).vrniZeljenoValuto();
		
		// Matches the saved currency against each child's tag; if nothing matches, no button is
		// checked.
		for (int i=0; i<rgCurrency.getChildCount(); i++)
		{
			if (valuta.equals(rgCurrency.getChildAt(i).getTag().toString())){
				rgCurrency.check(rgCurrency.getChildAt(i).getId());
				break;
			}
		}
		// The listener is attached only after the initial check, so restoring the saved value does
		// not trigger a save.
		rgCurrency.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){		
			public void onCheckedChanged(RadioGroup group, int checkedId){
				// Reads the value from the tag, not the label, so the stored currency matches what
				// the loop above compares.
				RadioButton rb = (RadioButton)SettingsActivity.this.findViewById(checkedId);
				
				// shrani izbrano valuto
		        new SettingsManager(context).shraniZeljenoValuto(rb.getTag().toString());
			}
	       });
		rb1 = (RadioButton) findViewById(R.id.RadioButtonDmy1);
		rb2 = (RadioButton) findViewById(R.id.RadioButtonMdy1);
		rb3 = (RadioButton) findViewById(R.id.radiobuttonDmy2);
		rb4 = (RadioButton) findViewById(R.id.radiobuttonMdy2);
		rb5 = (RadioButton) findViewById(R.id.RadioButtonDmy3);
		rb6 = (RadioButton) findViewById(R.id.RadioButtonYmd3);
		
		// obkljukaj izbrano vrednost glede na to, kaj je shranjeno v telefonu
		String datumFormat = new SettingsManager(context).vrniZeljenFormatDatuma();
		// The stored format equals a button's label, so matching by text selects it; if nothing
		// matches, all six stay unchecked.
		if (datumFormat.equals(rb1.getText().toString())){
			rb1.setChecked(true);
		}
		else if (datumFormat.equals(rb2.getText().toString())){
			rb2.setChecked(true);
		}
		else if (datumFormat.equals(rb3.getText().toString())){
			rb3.setChecked(true);
		}
		else if (datumFormat.equals(rb4.getText().toString())){
			rb4.setChecked(true);
		}
		else if (datumFormat.equals(rb5.getText().toString())){
			rb5.setChecked(true);
		}
		else if (datumFormat.equals(rb6.getText().toString())){
			rb6.setChecked(true);
		}
		// nastavi, da so vsi toggled drugace, ce je ta tapnjen
		 rb1.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	odkljukajOstaleRadioButtoneFormatDatuma(v);

	            }
	        });
		 rb2.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	odkljukajOstaleRadioButtoneFormatDatuma(v);

	            }
	        });
		 rb3.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	odkljukajOstaleRadioButtoneFormatDatuma(v);

	            }
	        });
		 rb4.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	odkljukajOstaleRadioButtoneFormatDatuma(v);

	            }
	        });
		 rb5.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	odkljukajOstaleRadioButtoneFormatDatuma(v);

	            }
	        });
		 rb6.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	odkljukajOstaleRadioButtoneFormatDatuma(v);

	            }
	        });
		 
			
	}
	
	/**
	 * Unchecks all six and then checks the clicked one, so exactly one stays selected; v must be
	 * one of these RadioButtons because of the casts. The label text is saved as the preferred
	 * format.
	 */
	private void odkljukajOstaleRadioButtoneFormatDatuma(View v){
		rb1.setChecked(false);
		rb2.setChecked(false);
		rb3.setChecked(false);
		rb4.setChecked(false);
		rb5.setChecked(false);
		rb6.setChecked(false);
		
		((RadioButton)v).setChecked(true);
		
		//shranimo izbrani format ...
		new SettingsManager(context).shraniZeljenFormatDatuma(((RadioButton)v).getText().toString());
	}

}
