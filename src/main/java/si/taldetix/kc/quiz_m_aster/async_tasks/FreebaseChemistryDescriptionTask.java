/*
 * Looks up a chemistry term on Freebase in the background and appends its thumbnail image and
 * article text to a given LinearLayout. setStart must be called before execute: it stores the
 * context and layout and clears bmImg, idOpisa and idSlike, which the worker thread fills and
 * onProgressUpdate reads. doInBackground resolves the term to a topic path, asks one query for the
 * first image id and article id of that topic, downloads the image, then the article. It publishes
 * "start", then "slika" only when a bitmap was decoded, and "text" last, so the image sits above
 * the description.
 */
package si.taldetix.kc.quiz_m_aster.async_tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

import si.taldetix.kc.quiz_m_aster.control.Converter;
import si.taldetix.kc.quiz_m_aster.control.URLgetter;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

/*Razred v ozadju iz spletnega vira nalozi povezane vsebine in jih prikaze v vmesniku
 */
public class FreebaseChemistryDescriptionTask extends AsyncTask<String, String, String>{
	Context context;
	Activity act;
	/**
	 * bmImg is written by downloadajSliko on the worker thread and read on the UI thread when
	 * "slika" arrives; that message is published only after it is set.
	 */
	LinearLayout llVsebina; Bitmap bmImg; 
	/**
	 * Ids from the Freebase query; each stays null when the topic has none or the query fails,
	 * which skips the matching download.
	 */
	String idOpisa; String idSlike;

	/**
	 * Void metoda za posodobitev vmesnika
	 * @param progress 	Podatki za obdelavo: progress[0] je vrsta sporocila (start, text, slika), progress[1] opis
	 */
	@Override
	protected void onProgressUpdate(String... progress) {
		
		
		String t = progress[0];
		

		// Any kind other than "start", "text" or "slika" adds nothing.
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
		}else if (t.equals("text") ){
			// A missing placeholder makes findViewWithTag return null; the swallowed exception
			// keeps the description from being lost.
			try{
				llVsebina.findViewWithTag("informator1").setVisibility(View.GONE);
				llVsebina.findViewWithTag("informator2").setVisibility(View.GONE);
			}catch(Exception ee){}
			
			// Small empty text view that only spaces the description from what is above it.
			TextView tv1 = new TextView(context);
			tv1.setText("");
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			llVsebina.addView(tv1);
			
			String opis = progress[1];
			if (opis == null)
				opis =  "Could not load extra informations.";
			
			// Trims to the last full stop: "Iron is a metal. It" gives "Iron is a metal."; without
			// any full stop lastIndexOf is -1 and the text becomes empty.
			opis = opis.substring(0,opis.lastIndexOf(".")+1);
			TextView tv = new TextView(context);
			// Article text may hold HTML, which fromHtml renders as styled text.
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
		 }else if (t.equals("slika")) {
				// The image comes before the text, so the loading lines are hidden here as well;
				// the later "text" message hides them again without harm.
				try{
					llVsebina.findViewWithTag("informator1").setVisibility(View.GONE);
					llVsebina.findViewWithTag("informator2").setVisibility(View.GONE);
				}catch(Exception ee){}
					
				ImageView imgView = new ImageView(context);
				// The image box fills the width, with its height from Converter.izDPvPX(150);
				// CENTER_INSIDE shrinks the bitmap to fit without cropping and never enlarges it.
				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Converter.izDPvPX(150,context));
				imgView.setLayoutParams(llParams);
				imgView.setScaleType(ScaleType.CENTER_INSIDE);
				// Reads the field set in the background; this branch runs only after
				// downloadajSliko produced a non-null bitmap.
				imgView.setImageBitmap(bmImg);
				imgView.setBackgroundColor(Color.rgb(196, 196, 196));
				llVsebina.addView(imgView);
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
	 * V ozadju iz Freebase pridobi sliko in opis clanka o kemiji;
	 *  params[0] = iskani pojem
	 */	
	@Override
	protected String doInBackground(String... params){
		
		// Shows the loading lines before any network request.
		this.publishProgress("start");
		
		// Turns the search term into the Freebase topic path used as the query id.
		String potDoClanka = new WWWWizard(context).najdiPotDoClankaKemije(params[0]);
		
		Log.e("POT O CLANKA", potDoClanka);
		
		//najdi id opisa in id slike
		najdiIdOpisaInSlike(potDoClanka);
		
		//pridobi sliko
		if (idSlike != null)
			downloadajSliko(idSlike);
		//sporoci bo vstavil sliko v vmesnik
		if (bmImg != null)
			this.publishProgress("slika");
		
		// If no article id was found, "text" is sent with null and the fallback message is shown.
		String opis = null;
		// downloadajOpis may also return null, which is passed on to the same fallback.
		if (idOpisa != null)
			opis = downloadajOpis(idOpisa);
		//sporoci bo vstavil opis v vmesnik
		this.publishProgress("text", opis);	
		
		// Nothing in this class reads the result.
		return "";
	}
	
	
	//doloci ID opisa in ID slike clanka
	private String najdiIdOpisaInSlike(String potDoClanka){
		String opis = null;
		
		//najdi ID opisa in slike z pomocjo API
		try {
			// Query for the topic with this id, asking for the id of each linked article and
			// image; "optional": true keeps the topic in the result when either is absent. The
			// path is inserted as is into the JSON text.
			String poizvedba2 = "[{ \"id\": \"" + potDoClanka+ "\","
								+ "\"/common/topic/article\": [{ \"id\": null, \"optional\": true }],"
								+ "\"/common/topic/image\": [{ \"id\": null, \"optional\": true }]}]";
			Log.v("poizvedbaX", poizvedba2);
			// The query is wrapped as {"query": ...}, URL-encoded and sent as a query= parameter.
			String vrnjenJson2 = new WWWWizard(context).posljiFreebasePoizvedbo("query="
							+ URLEncoder.encode("{\"query\":" + poizvedba2 + "}"));
			Log.v("VRNJEN JSON", vrnjenJson2);
			// A reply without a result array throws JSONException, caught at the end, leaving both
			// ids null.
			JSONArray jsonArrRezultatId2 = new JSONObject(vrnjenJson2)
					.getJSONArray("result");
			// An empty result means no topic matched that id.
			if (jsonArrRezultatId2.length() > 0) {
				JSONObject objZId2 = jsonArrRezultatId2.getJSONObject(0);
				// Image and article are read in separate try blocks, so a failure on one still
				// lets the other id be set.
				try {

					JSONArray jArrClankiSlika = objZId2.getJSONArray("/common/topic/image");
					if (jArrClankiSlika.length() > 0) {
						// Only the first linked image is used.
						JSONObject objSlika = jArrClankiSlika.getJSONObject(0);
						idSlike = objSlika.getString("id");
						Log.e("ID SLIKE", idSlike);
					}

				} catch (Exception ff) {
					ff.printStackTrace();
				}
				try {
					JSONArray jArrClankiOpis = objZId2.getJSONArray("/common/topic/article");
					if (jArrClankiOpis.length() > 0) {
						// Only the first linked article is used.
						JSONObject objOpis = jArrClankiOpis.getJSONObject(0);
						idOpisa = objOpis.getString("id");
						Log.e("ID OPISA", idOpisa);
					}
							
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return opis;
	}
	
	
	//funkcija poizve bazo Freebase in pridobi vsebino
	private String downloadajOpis(String id){		
		// Fetches the article text for the id through WWWWizard; the result goes straight into the
		// "text" message.
		return new WWWWizard(context).dobiFreebaseOpis(id);
	}
	
	
	private void downloadajSliko(String id){
		URL bitmapUrl = null;
		
		try {
			// Thumbnail address is the base from URLgetter plus the id, with maxwidth=200 asking
			// for a picture at most 200 wide.
			bitmapUrl = new URL(new URLgetter().getFreebaseImageThumbnailUrl()+id+"?maxwidth=200");
		} catch (MalformedURLException uu) {
			System.out.println(uu.toString());
		}
		
		HttpGet httpRequest = null;
		try {
			httpRequest = new HttpGet(bitmapUrl.toURI());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient
					.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// BufferedHttpEntity reads the whole body into memory before it is copied out.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream instream = bufHttpEntity.getContent();
			// 10000 is only the starting capacity; ByteArrayBuffer grows as bytes are appended.
			ByteArrayBuffer baf = new ByteArrayBuffer(10000);
			int current = 0;
			
			// Copies one byte per read until the end of the stream.
			while ((current = instream.read()) != -1) {
				baf.append((byte) current);
			}
			
			// decodeByteArray returns null for bytes that are not a decodable image, so bmImg
			// stays null and doInBackground skips "slika".
			bmImg = BitmapFactory.decodeByteArray(baf.toByteArray(), 0,
					baf.length());
		} catch (Exception e) {
			// Errors are only printed; bmImg keeps its earlier value, null after setStart, and no
			// image is shown.
			e.printStackTrace();
		}
	}

	
	 				
}
