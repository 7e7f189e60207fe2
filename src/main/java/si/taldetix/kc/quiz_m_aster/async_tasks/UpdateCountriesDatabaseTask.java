/*
 * setStart supplies the context, the UpdateActivity, the DBManager and the label to refresh, and
 * it must run before execute. Each pass of the loop in doInBackground requests one batch at
 * indexDrzave, parses its "drzave" array into Drzava objects, stores them and advances the offset
 * by the batch size. publishProgress keys drive a spinner ProgressDialog that is created on the UI
 * thread. onPostExecute dismisses the dialog, shows a toast for "OK" or "err", clears the
 * countries updating flag and calls act.usposobiVseGumbe().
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
import si.taldetix.kc.entity.Drzava;
import si.taldetix.kc.quiz_m_aster.UpdateActivity;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerUpdate;
import si.taldetix.kc.quiz_m_aster.control.Toaster;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

/**
 * Fetches the country list batch by batch from index 0 until the server's end-of-list reply,
 * stores each batch through DBManager and reports "OK" or "err".
 */
public class UpdateCountriesDatabaseTask extends AsyncTask<String, String, String> {
	
	Context context;
	UpdateActivity act;
	DBManager arhiver;
	
    ProgressDialog progressDialog;
    
    TextView tvNazadnjePosodobljeno;

	public void setStart(Context cont, UpdateActivity activity, DBManager arhiver1, TextView tvNazadnjePosodobljeneDrzave) {
		context = cont;
		act = activity;
		arhiver = arhiver1;
		tvNazadnjePosodobljeno = tvNazadnjePosodobljeneDrzave;
	}

	@Override
	protected String doInBackground(String... url) {
		// This must come before the result, since onPostExecute calls isShowing on the dialog it
		// creates.
		publishProgress("startdialog");
    	
		int indexDrzave = 0;

		while(true){
	    	String celotenNizDrzave = null;
	    	try {
				celotenNizDrzave = new WWWWizard(context).aktivirajStranInVrniNizPOST("vrni_podatke_o_drzavah.php?indexdrzave=" + indexDrzave, "");
	    	} catch(Exception e) {
	    		try {
					e.printStackTrace();
	    		} catch(Exception ee) {
	    			ee.printStackTrace();
	    		}
	    	}
		
			// A null reply at any offset aborts with "err"; batches already passed to DBManager
			// are not undone here.
			if(celotenNizDrzave == null){
				return "err";
			}

			// This exact reply is compared as raw text before any JSON parsing. It ends the update:
			// it saves the date, stores nothing more and counts as success.
			if(celotenNizDrzave.equals("{drzave:konecseznama}")){
				new SettingsManager(context).shraniDatumZadnjePosodobitveDrzav(0);
				return "OK";
			}
		
			// Published for every batch, so after each store the dialog goes back to the step 2
			// text.
			publishProgress("readingdata");
		
			try {
				System.out.println("NIZ: " + celotenNizDrzave);
			
				JSONObject zacetniObjekt = new JSONObject(celotenNizDrzave);
				ArrayList<Drzava> noviSeznamDrzav = new ArrayList<Drzava>();
			
				JSONArray jsonSeznamDrzav = zacetniObjekt.getJSONArray("drzave");
			
				for(int i=0;i<jsonSeznamDrzav.length();i++){
					JSONObject jsonNovaDrzava = jsonSeznamDrzav.getJSONObject(i);
				
					// Only the name is HTML-decoded; the other fields keep their raw text.
					String ime = android.text.Html.fromHtml(jsonNovaDrzava.get("I").toString()).toString();
					String velikost = jsonNovaDrzava.getString("V");	
					String valuta = jsonNovaDrzava.getString("C");
					String glavnoMesto = jsonNovaDrzava.getString("G");
					String zastava = jsonNovaDrzava.getString("Z");
									
					Drzava novaDrzava = new Drzava();
					novaDrzava.setImeDrzave(ime);
					// Commas become dots, so a value such as "1,5" is stored as "1.5".
					novaDrzava.setVelikost(velikost.replace(",", "."));
					novaDrzava.setValuta(valuta.replace(",", "."));
					novaDrzava.setGlavnoMesto(glavnoMesto);
					novaDrzava.setZastava(zastava);
				
					noviSeznamDrzav.add(novaDrzava);
				}
			
				publishProgress("savingtodatabase");
			
				// indexDrzave is the offset at which this batch starts; the first, at 0, replaces
				// the stored countries.
				arhiver.dodajNoveDrzave(noviSeznamDrzav, indexDrzave);
				// For example, batches of 50 and 30 countries lead to requests at 0, 50 and 80,
				// and the last request is answered by the end marker.
				indexDrzave = indexDrzave + noviSeznamDrzav.size();
			} catch(Exception e) {
				e.printStackTrace();
				// A parse failure in any batch ends the whole update with "err".
				return "err";
			}
		}
	}

	@Override
    protected void onProgressUpdate(String... values) {
		if(values[0].equals("startdialog")) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setTitle("Updating countries");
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
	    if(progressDialog.isShowing()) {
	        progressDialog.dismiss();
	    }
	    
	    if(s.equals("err")) {
	    	Toaster.izpisiKratekToast(context, "Could not load data. Try again later.");
	    }
	    
	    if(s.equals("OK")) {
	    	Toaster.izpisiKratekToast(context, "Countries data updated.");
	    	try {
	    		tvNazadnjePosodobljeno.setText("Last time updated: Right now");    		
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    	}
	    }

	    // Cleared for both results, then act.usposobiVseGumbe() is called.
	    new SettingsManagerUpdate(context).setUpdatingCountries(false);
	    act.usposobiVseGumbe();
	}

}
