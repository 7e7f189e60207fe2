/*
 * Shows the app's main menu and sends each of its six buttons to another screen or to a
 * topic-selection dialog. All button clicks come back to onClick, which tells them apart by
 * comparing references. The quiz and facts buttons first call
 * smu.preveriInSpremeniCeUpdateVecKot30Minut() and open their dialog only when smu.isUpdating() is
 * false. The two inner dialogs start QuizTime or Facts with a "tema" extra holding one of the
 * topic strings below. A DBManager is built in onCreate, closed in onPause and built again in
 * onResume.
 */
package si.taldetix.kc.quiz_m_aster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import si.taldetix.kc.baza.DBManager;
import si.taldetix.kc.knowledge_quiz.R;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerUpdate;
import si.taldetix.kc.quiz_m_aster.control.Toaster;

public class MainMenu extends Activity implements View.OnClickListener{

	/**
	 * Topic strings sent as the "tema" extra. TEMA_GENERAL is used only by the quiz dialog, so it
	 * is never sent to Facts.
	 */
	final String TEMA_GENERAL = "General";
	final String TEMA_COUNTRIES = "Countries";
	final String TEMA_HISTORY = "History";
	final String TEMA_LITERATURE = "Literature";
	final String TEMA_CHEMISTRY = "Chemistry";
	final String TEMA_LATIN = "Latin phrases";
	final String TEMA_INVENTIONS = "Inventions";
	final String TEMA_MEDICINE = "Medicine";
	
	Button bStartQuiz;
	Button bUpdate;
	Button bOptions;
	Button bBestPlayers;
	Button bFacts;
	Button bAbout;
	Context context;
	Activity activity;
	/**
	 * Replaced with a new instance on every onResume and closed on every onPause, so it should be
	 * treated as usable only while the activity is in the foreground.
	 */
	DBManager arhiver;
	SettingsManagerUpdate smu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		// Must follow setContentView, because findViewById looks up the buttons in the layout that
		// was just set; run earlier, it would find nothing to attach listeners to.
		najdiGUIgradnike();
		context = this;
		activity = this;
		arhiver = new DBManager(context);
		smu = new SettingsManagerUpdate(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Paired with the new DBManager in onResume, so each foreground period gets its own
		// instance.
		arhiver.close();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Relies on context, which onCreate assigns and which is always set before the first
		// onResume.
		arhiver = new DBManager(context);
	}
	
	@Override
	public void onClick(View v){
		// Compares references, not ids, against the fields filled in najdiGUIgradnike; a view that
		// matches none of them does nothing.
		if (v == bStartQuiz){
			// Called before isUpdating() so the check reads state this call may have just changed.
			smu.preveriInSpremeniCeUpdateVecKot30Minut();
			if (smu.isUpdating() == false){
				// The dialog is an inner class, so its listeners can read the TEMA constants and
				// call this activity's startActivity.
				DialogIzbiraKategorijeZaKviz myDialog = new DialogIzbiraKategorijeZaKviz(this, "Select category");
				myDialog.setCanceledOnTouchOutside(true);
				myDialog.show();
			} else {
				// Shown instead of the dialog whenever smu reports an update in progress.
				Toaster.izpisiDolgToast(context, "Wait for updating to finish first.");
			}
		} else if (v == bUpdate){
			Intent i = new Intent(this, UpdateActivity.class);
			startActivity(i);
		} else if (v == bBestPlayers){
			Intent i = new Intent(this, BestPlayers.class);
			startActivity(i);
		} else if (v == bOptions){
			Intent i = new Intent(this, SettingsActivity.class);
			startActivity(i);
		} else if (v == bFacts){
			smu.preveriInSpremeniCeUpdateVecKot30Minut();
			if (smu.isUpdating() == false){
				DialogIzbiraKategorijeDejstva myDialog = new DialogIzbiraKategorijeDejstva(this, "Select category");
				myDialog.setCanceledOnTouchOutside(true);
				myDialog.show();
			} else {
				Toaster.izpisiDolgToast(context, "Wait for updating to finish first.");
			}
		} else if (v == bAbout){
			Intent i = new Intent(this, About.class);
			startActivity(i);
		}
		
	}

	/**
	 * Public wrapper that shows a short toast on this activity through Toaster.
	 */
	public void izpisiKratekToast(String besedilo){
		Toaster.izpisiKratekToast(context, besedilo);
	}
	
	private void najdiGUIgradnike(){
		bStartQuiz = (Button) findViewById(R.id.startQuiz);
		bUpdate = (Button)findViewById(R.id.startUpdate);
		bBestPlayers = (Button)findViewById(R.id.ButtonBestPlayers);
		bOptions = (Button)findViewById(R.id.startOptions);
		bFacts = (Button)findViewById(R.id.startFacts);
		bAbout = (Button)findViewById(R.id.startAbout);
		
		bStartQuiz.setOnClickListener(this);
		bUpdate.setOnClickListener(this);
		bBestPlayers.setOnClickListener(this);
		bOptions.setOnClickListener(this);
		bFacts.setOnClickListener(this);
		bAbout.setOnClickListener(this);
	}
	
	/**
	 * Dialog for browsing facts, with seven topic buttons and no General option; each choice
	 * starts Facts.
	 */
	public class DialogIzbiraKategorijeDejstva extends Dialog {
		Dialog contextDialoga;
		Context cont;
		Button bIzbiraCountriesFacts;
		Button bIzbiraHistoryFacts;
		Button bIzbiraLiteratureFacts;
		Button bIzbiraChemistryFacts;
		Button bIzbiraLatinFacts;
		Button bIzbiraInventionsFacts;
		Button bIzbiraMedicineFacts;
		public DialogIzbiraKategorijeDejstva(Context context, String name){
			super(context);
			// cont is the MainMenu passed in, and it is used as the Context for every Intent this
			// dialog builds.
			cont = context;
		}

	    @Override
	    public void onCreate(Bundle savedInstanceState){
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.dialog_izbira_dejstev);
	        setTitle("Select category");
	        bIzbiraCountriesFacts = (Button)findViewById(R.id.buttonCountriesFactsSelect);
	        bIzbiraHistoryFacts = (Button)findViewById(R.id.buttonHistoryFactsSelect);
	        bIzbiraLiteratureFacts = (Button)findViewById(R.id.buttonLiteratureFactsSelect);
	        bIzbiraChemistryFacts = (Button)findViewById(R.id.buttonChemistryFactsSelect);
	        bIzbiraLatinFacts = (Button)findViewById(R.id.buttonLatinFactsSelect);
	        bIzbiraInventionsFacts = (Button)findViewById(R.id.buttonInventionsFactsSelect);
	        bIzbiraMedicineFacts = (Button)findViewById(R.id.buttonMedicineFactsSelect);
	        
	        // Each button gets its own OKListener, but all of them run the same onClick, which
	        // finds the tapped button by reference.
	        bIzbiraCountriesFacts.setOnClickListener(new OKListener());
	        bIzbiraHistoryFacts.setOnClickListener(new OKListener());
	        bIzbiraLiteratureFacts.setOnClickListener(new OKListener());
	        bIzbiraChemistryFacts.setOnClickListener(new OKListener());
	        bIzbiraLatinFacts.setOnClickListener(new OKListener());
	        bIzbiraInventionsFacts.setOnClickListener(new OKListener());
	        bIzbiraMedicineFacts.setOnClickListener(new OKListener());
	    }
	    
	    private class OKListener implements android.view.View.OnClickListener {

			@Override
			public void onClick(View v) {
				if (v == bIzbiraCountriesFacts){
					// Dialog has no startActivity, so startActivity in this listener resolves to
					// the enclosing MainMenu.
					Intent i = new Intent(cont, Facts.class);
					i.putExtra("tema", TEMA_COUNTRIES);
					startActivity(i);
				} else if (v == bIzbiraHistoryFacts){
					Intent i = new Intent(cont, Facts.class);
					i.putExtra("tema", TEMA_HISTORY);
					startActivity(i);
				} else if (v == bIzbiraLiteratureFacts){
					Intent i = new Intent(cont, Facts.class);
					i.putExtra("tema", TEMA_LITERATURE);
					startActivity(i);
				} else if (v == bIzbiraChemistryFacts){
					Intent i = new Intent(cont, Facts.class);
					i.putExtra("tema", TEMA_CHEMISTRY);
					startActivity(i);
				} else if (v == bIzbiraLatinFacts){
					Intent i = new Intent(cont, Facts.class);
					i.putExtra("tema", TEMA_LATIN);
					startActivity(i);
				} else if (v == bIzbiraInventionsFacts){
					Intent i = new Intent(cont, Facts.class);
					i.putExtra("tema", TEMA_INVENTIONS);
					startActivity(i);
				} else if (v == bIzbiraMedicineFacts){
					Intent i = new Intent(cont, Facts.class);
					i.putExtra("tema", TEMA_MEDICINE);
					startActivity(i);
				} 
				// Runs after every click, including when no branch matched, so the dialog always
				// closes after a tap on any of its buttons.
				dismiss();
			}
	    	
	    }
	}

	/**
	 * Dialog for starting a quiz. It has the same seven topics as the facts dialog plus General
	 * (bIzbiraSplosno), and each choice starts QuizTime.
	 */
	public class DialogIzbiraKategorijeZaKviz extends Dialog {
		Dialog contextDialoga;
		Context cont;
		Button bIzbiraSplosno;
		Button bIzbiraCountriesFacts;
		Button bIzbiraHistoryFacts;
		Button bIzbiraLiteratureFacts;
		Button bIzbiraChemistryFacts;
		Button bIzbiraLatinFacts;
		Button bIzbiraInventionsFacts;
		Button bIzbiraMedicineFacts;
		public DialogIzbiraKategorijeZaKviz(Context context, String name){
			super(context);
			cont = context;
		}

	    @Override
	    public void onCreate(Bundle savedInstanceState){
	        super.onCreate(savedInstanceState);
	        // Uses dialog_izbira_tem_kviza, so the button ids shared with the facts dialog are
	        // looked up in this layout, not in dialog_izbira_dejstev.
	        setContentView(R.layout.dialog_izbira_tem_kviza);
	        setTitle("Select category");
	        // Only this dialog's layout is expected to contain ButtonSplosno; the facts dialog
	        // never looks it up.
	        bIzbiraSplosno = (Button)findViewById(R.id.ButtonSplosno);
	        bIzbiraCountriesFacts = (Button)findViewById(R.id.buttonCountriesFactsSelect);
	        bIzbiraHistoryFacts = (Button)findViewById(R.id.buttonHistoryFactsSelect);
	        bIzbiraLiteratureFacts = (Button)findViewById(R.id.buttonLiteratureFactsSelect);
	        bIzbiraChemistryFacts = (Button)findViewById(R.id.buttonChemistryFactsSelect);
	        bIzbiraLatinFacts = (Button)findViewById(R.id.buttonLatinFactsSelect);
	        bIzbiraInventionsFacts = (Button)findViewById(R.id.buttonInventionsFactsSelect);
	        bIzbiraMedicineFacts = (Button)findViewById(R.id.buttonMedicineFactsSelect);
	        
	        bIzbiraSplosno.setOnClickListener(new OKListener());
	        bIzbiraCountriesFacts.setOnClickListener(new OKListener());
	        bIzbiraHistoryFacts.setOnClickListener(new OKListener());
	        bIzbiraLiteratureFacts.setOnClickListener(new OKListener());
	        bIzbiraChemistryFacts.setOnClickListener(new OKListener());
	        bIzbiraLatinFacts.setOnClickListener(new OKListener());
	        bIzbiraInventionsFacts.setOnClickListener(new OKListener());
	        bIzbiraMedicineFacts.setOnClickListener(new OKListener());
	    }
	    
	    private class OKListener implements android.view.View.OnClickListener {

			@Override
			public void onClick(View v) {
				// For example, tapping bIzbiraSplosno starts QuizTime with "tema" set to
				// "General", and tapping bIzbiraLatinFacts sends "Latin phrases".
				if (v == bIzbiraSplosno){
					Intent i = new Intent(cont, QuizTime.class);
					i.putExtra("tema", TEMA_GENERAL);
					startActivity(i);
				} else if (v == bIzbiraCountriesFacts){
					Intent i = new Intent(cont, QuizTime.class);
					i.putExtra("tema", TEMA_COUNTRIES);
					startActivity(i);
				} else if (v == bIzbiraHistoryFacts){
					Intent i = new Intent(cont, QuizTime.class);
					i.putExtra("tema", TEMA_HISTORY);
					startActivity(i);
				} else if (v == bIzbiraLiteratureFacts){
					Intent i = new Intent(cont, QuizTime.class);
					i.putExtra("tema", TEMA_LITERATURE);
					startActivity(i);
				} else if (v == bIzbiraChemistryFacts){
					Intent i = new Intent(cont, QuizTime.class);
					i.putExtra("tema", TEMA_CHEMISTRY);
					startActivity(i);
				} else if (v == bIzbiraLatinFacts){
					Intent i = new Intent(cont, QuizTime.class);
					i.putExtra("tema", TEMA_LATIN);
					startActivity(i);
				} else if (v == bIzbiraInventionsFacts){
					Intent i = new Intent(cont, QuizTime.class);
					i.putExtra("tema", TEMA_INVENTIONS);
					startActivity(i);
				} else if (v == bIzbiraMedicineFacts){
					Intent i = new Intent(cont, QuizTime.class);
					i.putExtra("tema", TEMA_MEDICINE);
					startActivity(i);
				} 
				// Closes the quiz dialog after any tap, whether or not QuizTime was started.
				dismiss();
			}
	    	
	    }
	}


}
