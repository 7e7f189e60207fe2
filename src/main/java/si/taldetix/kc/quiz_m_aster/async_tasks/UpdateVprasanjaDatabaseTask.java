/*
 * Downloads the full question set from the server on a background thread, decodes it from JSON
 * into Vprasanje objects and replaces the stored questions through the DBManager passed to
 * setStart. setStart must be called before execute, since the background and UI callbacks all read
 * the context, activity, database and label it stores. doInBackground reports its stages through
 * publishProgress, which onProgressUpdate turns into a spinner dialog and its message, and it
 * returns "OK" or "err". onPostExecute then dismisses the dialog, shows a toast, clears the
 * updating-questions flag and calls usposobiVseGumbe on the activity, whatever the outcome.
 */
package si.taldetix.kc.quiz_m_aster.async_tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import si.taldetix.kc.baza.DBManager;
import si.taldetix.kc.entity.Vprasanje;
import si.taldetix.kc.quiz_m_aster.UpdateActivity;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerUpdate;
import si.taldetix.kc.quiz_m_aster.control.Toaster;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

public class UpdateVprasanjaDatabaseTask extends AsyncTask<String, String, String> {

	Context context;
	ProgressDialog progressDialog;
	DBManager arhiver;
	UpdateActivity act;
	TextView tvNazadnjePosodobljeno;

	@Override
	protected void onPostExecute(String s) {
		// The dialog is created on the UI thread by the first progress update, which is posted
		// before this result callback runs.
		if(progressDialog.isShowing())
			progressDialog.dismiss();
		//preveri kateri error vrne, če katerega
		if(s.equals("err")){
			Toaster.izpisiKratekToast(context, "Could not load data. Try again later.");
		}

		if(s.equals("OK")){
			Toaster.izpisiKratekToast(context, "Questions updated.");
			try{
				// The label write is wrapped so that a failure there cannot stop the flag reset
				// and the activity call below.
				tvNazadnjePosodobljeno.setText("Last time updated: Right now");

			}catch(Exception e){
				e.printStackTrace();
			}
		}
		//vemo, da posodaba vprasanja
		new SettingsManagerUpdate(context).setUpdatingQuestions(false);
		// This call and the flag reset above run for both results, so the flag is cleared even
		// after a failed download.
		act.usposobiVseGumbe();

	}

	@Override
	protected void onProgressUpdate(String... values) {

		//izbiri kateri print naj bo
		if(values[0].equals("startdialog")){
			//začenja
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("Updating questions");
			progressDialog.setMessage("Receiving [Step 1/3]\nPlease wait...");
			progressDialog.show();
		}else if(values[0].equals("readingdata")){
			progressDialog.setMessage("Receiving [Step 1/3]\nReading [Step 2/3]\nPlease wait...");
		}else if(values[0].equals("savingtodatabase")){
			progressDialog.setMessage("Receiving [Step 1/3]\nReading [Step 2/3]\nStoring [Step 3/3]\nPlease wait...");
		}
	}

	public void setStart(Context cont, UpdateActivity activity, DBManager arhiver1, TextView tvNazadnjePosodobljenoVprasanja)
	{
		this.context = cont;
		this.act = activity;
		this.arhiver = arhiver1;
		this.tvNazadnjePosodobljeno = tvNazadnjePosodobljenoVprasanja;
	}

	@Override
	protected String doInBackground(String... url) {

		//1. KODA [server (startdialog)]
		publishProgress(new String[] {"startdialog"});

		try {
			// Posts an empty body to the questions script and gets the whole response as one
			// string; any network failure lands in the outer catch and returns "err".
			String celotenNizVprasanja = new WWWWizard(context).aktivirajStranInVrniNizPOST("vrni_vprasanja.php", "");
			//preklopi celoten niz v dekodirane podatke
			ArrayList<Vprasanje> noviSeznamVprasanj = new ArrayList<Vprasanje>();

			JSONObject zacetniObjekt = null;
			try{
				// If parsing fails, zacetniObjekt stays null, the next line throws into the outer
				// catch, and the task returns "err".
				zacetniObjekt= new JSONObject(celotenNizVprasanja);
			}catch(JSONException je){
				je.printStackTrace();
			}

			JSONArray jsonSeznamVprasanj = zacetniObjekt.getJSONArray("vprasanja");

			//Dekodiraj vsa vprasanja m
			Vprasanje novoVprasanje = null;
			// Every record is decoded before anything is saved, so a missing key in any record
			// throws and returns "err" before the DBManager is called.
			for(int i = 0;i<jsonSeznamVprasanj.length();i++){
				JSONObject jsonVprasanje = jsonSeznamVprasanj.getJSONObject(i);

				// Html.fromHtml turns markup and entities in each field into plain text, and
				// toString drops the styling spans.
				String vprasanje = Html.fromHtml(jsonVprasanje.get("vprasanje").toString()).toString();
				String potrebenOdgovor = Html.fromHtml(jsonVprasanje.get("potreben_odgovor").toString()).toString();
				String tema = Html.fromHtml(jsonVprasanje.get("tema").toString()).toString();
				String moraImetiVrednost = Html.fromHtml(jsonVprasanje.get("mora_imeti_vrednost").toString()).toString();

				novoVprasanje = new Vprasanje(vprasanje, potrebenOdgovor, tema, moraImetiVrednost);
				noviSeznamVprasanj.add(novoVprasanje);

			}

			publishProgress(new String[] {"savingtodatabase"});

			// The last-update time is stamped only after the save returns without throwing.
			arhiver.shraniNaNovoVprasanja(noviSeznamVprasanj);
			new SettingsManager(context).shraniDatumZadnjePosodobitveVprasanj();

		} catch (Exception e) {
			try{
				e.printStackTrace();
			}catch(Exception je){
				je.printStackTrace();
			}
			return "err";
		}

		return "OK";
	}

}
