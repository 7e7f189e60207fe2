/*
 * Downloads the full list of chemical elements in one POST request through WWWWizard, turns each
 * JSON entry into a KemijskiElement, stores the list through DBManager and records the update
 * date. Progress keys published from doInBackground drive a three-step spinner ProgressDialog on
 * the UI thread. onPostExecute reports "OK" or "err", clears the chemistry updating flag and calls
 * act.usposobiVseGumbe(). setStart must run before execute so the context, activity, database
 * manager and label are set.
 */
package si.taldetix.kc.quiz_m_aster.async_tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import si.taldetix.kc.baza.DBManager;
import si.taldetix.kc.entity.KemijskiElement;
import si.taldetix.kc.quiz_m_aster.UpdateActivity;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerUpdate;
import si.taldetix.kc.quiz_m_aster.control.Toaster;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

public class UpdateChemistryDatabaseTask extends AsyncTask<String, String, String> {

	Context context;
	UpdateActivity act;
	DBManager arhiver;
	
    ProgressDialog progressDialog;
    
    TextView tvNazadnjePosodobljeno;
	
	public void setStart(Context cont, UpdateActivity activity, DBManager arhiver1, TextView tvNazadnjePosodobljenoChemistry) {
		context = cont;
		act = activity;
		arhiver = arhiver1;
		tvNazadnjePosodobljeno = tvNazadnjePosodobljenoChemistry;
	}

	@Override
	protected String doInBackground(String... url) {
		// Creates the dialog on the UI thread; onPostExecute calls isShowing on it, so this key
		// must be published before the result.
		publishProgress("startdialog");
		
    	while(true){
	    	String celotenNiz = null;
	    	try {
	    		celotenNiz = new WWWWizard(context).aktivirajStranInVrniNizPOST("vrni_podatke_o_kemijskih_elementih.php?", "");
	    	} catch(Exception e) {
				e.printStackTrace();
	    	}
			
			// A null reply, including one left by a caught exception, ends the task with "err"
			// before any parsing.
			if(celotenNiz == null){
				return "err";
			}

			if(celotenNiz != null){
				publishProgress("readingdata");
				
				try {
					System.out.println("NIZ: " + celotenNiz);
					
					JSONObject zacetniObjekt = new JSONObject(celotenNiz);
					ArrayList<KemijskiElement> noviSeznam = new ArrayList<KemijskiElement>();
					
					JSONArray jsonSeznam = zacetniObjekt.getJSONArray("elementi");
					
					for(int i=0;i<jsonSeznam.length();i++){
						JSONObject jsonNovPrimerek = jsonSeznam.getJSONObject(i);
						
						// Html.fromHtml decodes HTML entities in the name, symbol and shell text;
						// the atomic number is kept as raw text.
						String ime = android.text.Html.fromHtml(jsonNovPrimerek.get("I").toString()).toString();
						String simbol = android.text.Html.fromHtml(jsonNovPrimerek.getString("S")).toString();	
						String atomskoStevilo = jsonNovPrimerek.getString("A");
						String elektroniNaLupinah = android.text.Html.fromHtml(jsonNovPrimerek.getString("E")).toString();
						
						KemijskiElement novaPrimerek = new KemijskiElement();
						novaPrimerek.setIme(ime);
						novaPrimerek.setSimbol(simbol);
						novaPrimerek.setAtomskoStevilo(atomskoStevilo);
						// getString returns a JSON null as the text "null", so such an element
						// keeps its shells unset instead of storing that word.
						if(!elektroniNaLupinah.equals("null")){
							novaPrimerek.setElektroniNaLupinah(elektroniNaLupinah);		
						}
						
						noviSeznam.add(novaPrimerek);
					}
					
					publishProgress("savingtodatabase");
					
					// Saving and the date record happen only after every entry has parsed, so one
					// bad entry gives "err" and nothing is stored.
					arhiver.dodajNoveKemijskeElemente(noviSeznam);
					new SettingsManager(context).shraniDatumZadnjePosodobitveKemije();
					return "OK";
				} catch(Exception e) {
					e.printStackTrace();
					return "err";
				}
			}
    	}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if(values[0].equals("startdialog")) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setTitle("Updating chemistry");
	        progressDialog.setMessage("Receiving [Step 1/3]" + "\n" + "Please wait...");
	        progressDialog.show();
		} else if(values[0].equals("readingdata")) {
	        progressDialog.setMessage("Receiving [Step 1/3]" + "\n" + "Reading [Step 2/3]" + "\n" + "Please wait...");
		} else if(values[0].equals("savingtodatabase")) {
	        progressDialog.setMessage("Receiving [Step 1/3]" + "\n" + "Reading [Step 2/3]" + "\n" + "Storing [Step 3/3]" + "\n" + "Please wait...");
		}
	}
	
	@Override
	protected void onPostExecute(String s) {
	    // Relies on the dialog that the "startdialog" update created.
	    if(progressDialog.isShowing()) {
	        progressDialog.dismiss();
	    }
	    
	    if(s.equals("err")) {
	    	Toaster.izpisiKratekToast(context, "Could not load data. Try again later.");
	    }
	    
	    if(s.equals("OK")) {
	    	Toaster.izpisiKratekToast(context, "Chemistry data updated.");
	    	
	    	try {
	    		tvNazadnjePosodobljeno.setText("Last time updated: Right now");	    		
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    	}

	    }

	    // Runs for both results, so the updating flag is cleared and act.usposobiVseGumbe() is
	    // called after an error as well.
	    new SettingsManagerUpdate(context).setUpdatingChemistry(false);
	    act.usposobiVseGumbe();
	}

}
