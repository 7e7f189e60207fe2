/*
 * Loads a DBpedia summary in the background for the article URL passed as the third execute
 * argument and shows it in a given LinearLayout. Call setStart first: it stores the context and
 * layout that both threads read, and it clears the image and id fields. Progress messages drive
 * the UI: "start" adds two loading lines tagged informator1 and informator2, then a single "text"
 * message hides them and appends the trimmed summary or a fallback notice, with a font hint below.
 */
package si.taldetix.kc.quiz_m_aster.async_tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

/*Razred v ozadju iz spletnega vira nalozi povezane vsebine in jih prikaze v vmesniku
 */
public class DbpediaLiteratureDescriptionTask extends AsyncTask<String, String, String>{
	/**
	 * Context for creating views and for the WWWWizard used in doInBackground; null until setStart
	 * runs.
	 */
	Context context;
	Activity act;
	LinearLayout llVsebina; Bitmap bmImg; 
	String idOpisa; String idSlike;

	/**
	 * Void metoda za posodobitev vmesnika
	 * @param progress 	Podatki za obdelavo: progress[0] je vrsta sporocila (start, text), progress[1] opis
	 */
	@Override
	protected void onProgressUpdate(String... progress) {
		
		
		// Message kind; "start" and "text" are handled, and other kinds are ignored.
		String t = progress[0];
		

		if (t.equals("start") ){
			TextView tv2 = new TextView(context);
			tv2.setText("Loading some extra information.");
			tv2.setTextColor(Color.rgb(70, 70, 70));
			tv2.setTag("informator1");
			tv2.setGravity(Gravity.CENTER);
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			llVsebina.addView(tv2);
			tv2 = new TextView(context);
			tv2.setText("Please wait...");
			tv2.setTextColor(Color.rgb(70, 70, 70));
			tv2.setTag("informator2");
			tv2.setGravity(Gravity.CENTER);
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			llVsebina.addView(tv2);
		}
		
		else if (t.equals("text") ){
			// If a tagged placeholder is missing, findViewWithTag yields null and the resulting
			// exception is swallowed, so the summary is still shown.
			try{
				llVsebina.findViewWithTag("informator1").setVisibility(View.GONE);
				llVsebina.findViewWithTag("informator2").setVisibility(View.GONE);
			}catch(Exception ee){}
			
			// Blank text view that serves as spacing before the summary.
			TextView tv1 = new TextView(context);
			tv1.setText("");
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			llVsebina.addView(tv1);
			
			String opis = progress[1];
			if (opis == null)
				opis =  "Could not load extra informations.";
			
			// Keeps text up to and including the last period, e.g. "Born 1900. Died" becomes "Born
			// 1900."; with no period the index is -1 and nothing is kept.
			opis = opis.substring(0,opis.lastIndexOf(".")+1);
			TextView tv = new TextView(context);
			tv.setText(Html.fromHtml(opis));
			tv.setTextColor(Color.rgb(70, 70, 70));
			tv.setLineSpacing(1.5f, 1);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			llVsebina.addView(tv);
			if (opis != null){
				TextView tvOpozorilo = new TextView(context);
				tvOpozorilo.setText("If you can't see some of the letters it means you are using font that doesn't offer support for them.");
				tvOpozorilo.setGravity(Gravity.CENTER);
				tvOpozorilo.setPadding(5, 4, 5, 4);
				tvOpozorilo.setTextColor(Color.rgb(70, 70, 70));
				tvOpozorilo.setBackgroundColor(Color.rgb(235, 235, 235));
				tvOpozorilo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				llVsebina.addView(tvOpozorilo);
			}
		 }
	}

	/**
	 * Funkcija skrbi za umestitev pomemebenh spremenjlivk
	 * @param cont 		Context za ustvarjanje pogledov
	 * @param llVsebina	LinearLayout tekmovalnega vmesnika
     */
	public void setStart(Context cont,Activity a,LinearLayout llVsebina) {
		this.context=cont;
		this.act = a;
		this.llVsebina = llVsebina;
		bmImg = null; 
		idOpisa = null; idSlike = null;
	}
	
	
	/**
	 * V ozadju pridobi povzetek clanka iz DBpedie;
	 *  params[2] = url clanka
	 */	
	@Override
	protected String doInBackground(String... params){
		// Published before the lookup so the loading lines appear while the worker thread waits.
		this.publishProgress("start");
		
		// Only the third argument is read, so execute needs at least three values; the first two
		// are not used here.
		String urlClanka = params[2];
		
		// A missing URL goes straight to the fallback notice without a network call.
		if (urlClanka == null || urlClanka.equals("")){
			this.publishProgress("text", null);
		}
		else {
			// A null or zero-length summary is sent as null, so onProgressUpdate shows the
			// fallback.
			String vsebina = new WWWWizard(context).najdiPovzetekIzDbpedie(urlClanka);
			if(vsebina!=null && vsebina.length()>0)
				this.publishProgress("text", vsebina);
			else
				this.publishProgress("text", null);
		}
		
		return "";
	}
	
	@Override
	protected void onPostExecute(String result) {

	}
	
	 				
}
