/*
 * Fetches historical events in one POST request through WWWWizard. doInBackground parses the
 * "zgodovina" array into Dogodek objects, passes them to DBManager.shraniNaNovoDogodke and records
 * the update date. Progress keys drive a three-step spinner dialog built on the UI thread.
 * onPostExecute shows a toast for "OK" or "err", refreshes the label on success, clears the
 * history updating flag and calls act.usposobiVseGumbe(). setStart must be called before execute
 * so the context, activity, database manager and label are set.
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
import si.taldetix.kc.entity.Dogodek;
import si.taldetix.kc.quiz_m_aster.UpdateActivity;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerUpdate;
import si.taldetix.kc.quiz_m_aster.control.Toaster;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

public class UpdateHistoryDatabaseTask extends AsyncTask<String, String, String> {
	
	Context context;
	UpdateActivity act;
	DBManager arhiver;
	
    ProgressDialog progressDialog;
    
    TextView tvNazadnjePosodobljeno;

	public void setStart(Context cont, UpdateActivity activity, DBManager arhiver1, TextView tvNazadnjePosodobljenaZgodovina) {
		context = cont;
		act = activity;
		arhiver = arhiver1;
		tvNazadnjePosodobljeno = tvNazadnjePosodobljenaZgodovina;
	}

	@Override
	protected String doInBackground(String... url) {
		// This must come before the result, since onPostExecute calls isShowing on the dialog it
		// creates.
		publishProgress("startdialog");
    	
		String celotenNizDejstva = null;
    	try {
			celotenNizDejstva = new WWWWizard(context).aktivirajStranInVrniNizPOST("vrni_zgodovino_v_letnicah.php", "");
    	} catch(Exception e) {
    		try {
				e.printStackTrace();
    		} catch(Exception ee) {
    			ee.printStackTrace();
    		}
    	}
		
		// A null reply, including one left by a caught exception, returns "err" before any
		// parsing.
		if(celotenNizDejstva == null){
			return "err";
		}

		if(celotenNizDejstva != null){
			publishProgress("readingdata");
			
			try {
				System.out.println("NIZ: " + celotenNizDejstva);
				
				JSONObject zacetniObjekt = new JSONObject(celotenNizDejstva);
				ArrayList<Dogodek> noviSeznamDogodkov = new ArrayList<Dogodek>();
				
				JSONArray jsonSeznamDogodkov = zacetniObjekt.getJSONArray("zgodovina");
				
				for(int i=0;i<jsonSeznamDogodkov.length();i++){
					JSONObject jsonNovDogodek = jsonSeznamDogodkov.getJSONObject(i);
					
					// Prefixing "" turns the value into text, so D, M and Y parse whether the JSON
					// holds the number 12 or the string "12"; a value such as "12.5" throws, and
					// the whole update returns "err".
					int dan = Integer.parseInt("" + jsonNovDogodek.get("D"));
					int mesec = Integer.parseInt("" + jsonNovDogodek.get("M"));
					int leto = Integer.parseInt("" + jsonNovDogodek.get("Y"));
					
					// The description and the link are both HTML-decoded before they are stored.
					String opis = android.text.Html.fromHtml(jsonNovDogodek.get("O").toString()).toString();
					String link = android.text.Html.fromHtml(jsonNovDogodek.get("L").toString()).toString();
										
					Dogodek novDogodek = new Dogodek();
					novDogodek.setDan(dan);
					novDogodek.setMesec(mesec);
					novDogodek.setLeto(leto);
					novDogodek.setOpisDogodka(opis);
					novDogodek.setDbpediaLink(link);
					
					noviSeznamDogodkov.add(novDogodek);
				}
				
				publishProgress("savingtodatabase");
				
				// Storing runs only after every event has parsed, so a single bad entry means
				// nothing is stored.
				arhiver.shraniNaNovoDogodke(noviSeznamDogodkov);
				new SettingsManager(context).shraniDatumZadnjePosodobitveZgodovine(0);
				return "OK";
			} catch(Exception e) {
				e.printStackTrace();
				return "err";
			}
		} else {
    		return "err";
    	}
	}

	@Override
    protected void onProgressUpdate(String... values) {
		if(values[0].equals("startdialog")) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setTitle("Updating history");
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
	    	Toaster.izpisiKratekToast(context, "History data updated.");
	    	try {
	    		tvNazadnjePosodobljeno.setText("Last time updated: Right now");    		
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    	}
	    }

	    // Runs for both results, so the flag is cleared after an error as well.
	    new SettingsManagerUpdate(context).setUpdatingHistory(false);
	    act.usposobiVseGumbe();
	}

}
