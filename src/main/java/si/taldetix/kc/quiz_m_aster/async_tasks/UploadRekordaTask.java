/*
 * Publishes a player's score for one quiz topic to the server on a background thread and stores
 * the nickname and id that the server returns for that topic. setStart must be called before
 * execute with the dialog, context, topic name and two views. execute then takes the nickname,
 * score and country as its three string arguments, in that order. The topic string is matched
 * exactly against English topic names to choose which stored recorder id is sent and where the
 * returned nick and id are kept. onPostExecute handles three results: "zeObstaja" and "napaka"
 * each show a toast, while "OK" hides both views and closes the dialog.
 */
package si.taldetix.kc.quiz_m_aster.async_tasks;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.net.URLEncoder;

import org.json.JSONObject;

import si.taldetix.kc.quiz_m_aster.control.SettingsManagerRekorder;
import si.taldetix.kc.quiz_m_aster.control.Toaster;
import si.taldetix.kc.quiz_m_aster.control.Varnost;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

public class UploadRekordaTask extends AsyncTask<String, Integer, String> {

	Context context;
	ProgressDialog progressDialog;
	Dialog contextDialoga;
	String tema;
	View v1, v2;
	SettingsManagerRekorder upravljalecRekordov;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}

		// Each result string is produced only by doInBackground below; "napaka" covers both
		// network failures and unreadable replies.
		if(result.equals("zeObstaja")){
			Toaster.izpisiKratekToast(context, "Nickname already exists. Try a different one.");
		}else if(result.equals("napaka")){
			Toaster.izpisiKratekToast(context, "Could not publish your score. Try publishing it again.");
		}else if(result.equals("OK")){
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.GONE);
			Toaster.izpisiDolgToast(context, "Score publised.\nCheck your competion in \"Heroes\" section.");
			contextDialoga.dismiss();
		}

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Creates and shows the spinner; this runs once, for the single publishProgress(0) at the
		// start of doInBackground, and onPostExecute dismisses it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("Uploading");
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
	}

	public void setStart(Dialog dialogContext, Context context, String tema, View v1,View v2){
		this.contextDialoga = dialogContext;
		this.context = context;
		this.tema = tema;
		this.v1 = v1; this.v2 = v2;
	}

	@Override
	protected String doInBackground(String... arg) {

		publishProgress(0);

		upravljalecRekordov = new SettingsManagerRekorder(context);
		String argumenti = null;
		String vrnjenNiz = null;

		Varnost varnost = new Varnost();
		String nickname = arg[0];
		String score = arg[1];
		String drzava = arg[2];

		// tema, the nickname and drzava are URL-encoded; score goes into the body as given.
		argumenti = "tema="+URLEncoder.encode(tema)+"&nick="+URLEncoder.encode(nickname)+"&score="+(score)+"&drzava="+URLEncoder.encode(drzava)+"&k="+varnost.getGeslo()+"&u="+varnost.getUpIme();

		// idRekorderja starts empty, so a topic that matches no branch keeps "", which is not
		// null, and "&id=" is still appended with no value.
		String idRekorderja = "";
		upravljalecRekordov.vrniIdRekorderjaGeneral();
		if(tema.equals("General")){
			idRekorderja = upravljalecRekordov.vrniIdRekorderjaGeneral();
		}else if(tema.equals("Countries")){
			idRekorderja = upravljalecRekordov.vrniIdRekorderjaCountry();
		}else if(tema.equals("History")){
			idRekorderja = upravljalecRekordov.vrniIdRekorderjaHistory();
		}else if(tema.equals("Literature")){
			idRekorderja = upravljalecRekordov.vrniIdRekorderjaLiterature();
		}else if(tema.equals("Chemistry")){
			idRekorderja = upravljalecRekordov.vrniIdRekorderjaChemistry();
		}else if(tema.equals("Latin phrases")){
			idRekorderja = upravljalecRekordov.vrniIdRekorderjaLatin();
		}else if(tema.equals("Inventions")){
			idRekorderja = upravljalecRekordov.vrniIdRekorderjaInventions();
		}else if(tema.equals("Medicine")){
			idRekorderja = upravljalecRekordov.vrniIdRekorderjaMedicine();
		}

		// id rekorderja se doda, če obstaja
		if(idRekorderja != null){
			argumenti += "&id="+(idRekorderja);
		}

		try {
			// A network error is printed and leaves vrnjenNiz null, which ends as "napaka".
			vrnjenNiz = new WWWWizard().aktivirajStranInVrniNizPOST("shranirekord.php", argumenti);
			System.out.println("VRNJEN NIZ(UploadRekordatask):"+vrnjenNiz);

		} catch (Exception e) {
			e.printStackTrace();
		}

		String returner = "napaka";
		//2.KODA nickname že obstaja;
		if(vrnjenNiz != null){
			// The already-exists reply is matched as this exact literal, braces included, before
			// any JSON parsing.
			if(vrnjenNiz.equals("{zeobstaja}")){
				returner = "zeObstaja";
			}else{
				try{
					//dobi nickname in id vsakega pod rekorder
					String nick = "";
					String id = "";
					// json objekti
					JSONObject jObj = new JSONObject(vrnjenNiz);
					// A reply that is not JSON, or that lacks "nick" or "id", throws into the
					// empty catch, so the result stays "napaka" and nothing is stored.
					nick = jObj.getString("nick");
					id = jObj.getString("id");
					//shrani nick v manager rekorderja
						if(tema.equals("General")){
							// General saves nick and id in one call, while the other topics use
							// separate nick and id setters.
							upravljalecRekordov.shraniNickInIdRekorderjaGeneral(nick, id);
						}else if(tema.equals("Countries")){
							upravljalecRekordov.shraniNickCountry(nick);
							upravljalecRekordov.shraniIdCountry(id);
						}else if(tema.equals("History")){
							upravljalecRekordov.shraniNickHistory(nick);
							upravljalecRekordov.shraniIdHistory(id);
						}else if(tema.equals("Literature")){
							upravljalecRekordov.shraniNickLiterature(nick);
							upravljalecRekordov.shraniIdLiterature(id);
						}else if(tema.equals("Chemistry")){
							upravljalecRekordov.shraniNickChemistry(nick);
							upravljalecRekordov.shraniIdChemistry(id);
						}else if(tema.equals("Latin phrases")){
							upravljalecRekordov.shraniNickLatin(nick);
							upravljalecRekordov.shraniIdLatin(id);
						}else if(tema.equals("Inventions")){
							upravljalecRekordov.shraniNickInventions(nick);
							upravljalecRekordov.shraniIdInventions(id);
						}else if(tema.equals("Medicine")){
							upravljalecRekordov.shraniNickMedicine(nick);
							upravljalecRekordov.shraniIdMedicine(id);
						}

					// This is reached for any topic once nick and id parse, including a topic that
					// matches no branch and so stores nothing.
					returner = "OK";
				}catch(Exception e){
				}
			}
		}

		return returner;
	}

}
