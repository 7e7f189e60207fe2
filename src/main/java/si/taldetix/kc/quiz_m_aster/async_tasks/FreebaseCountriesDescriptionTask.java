/*
 * Loads a country's picture and description on a background thread and adds them as views to
 * llVsebina. setStart must be called before execute, because every step uses the context and
 * container it stores. doInBackground turns params[0] into an id with WWWWizard, runs one query
 * for an image id and downloads that thumbnail into bmImg, then runs a second query for an article
 * id and fetches its text. Each stage is announced with publishProgress and a keyword ("start",
 * "slika", "text"), and onProgressUpdate on the UI thread builds the views for that keyword.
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

/*
 * Naloži sliko in opis države s Freebase in ju prikaže v llVsebina
 */
public class FreebaseCountriesDescriptionTask extends AsyncTask<String, String, String>{
	
	Context context;
	/**
	 * Decoded thumbnail; written by najdiSliko on the background thread before "slika" is
	 * published, and read by the "slika" branch; stays null if any download or decode step fails.
	 */
	Bitmap bmImg;
	Activity act;
	/**
	 * Receives every view this task creates, starting with the "start" update, so it must be set
	 * through setStart first.
	 */
	LinearLayout llVsebina;
	

	/**
	 * values[0] picks the branch and only "text" reads values[1]; any other keyword adds nothing.
	 */
	protected void onProgressUpdate(String... values) {
		
		if(values[0].equals("start")){
			TextView tvInformacija1 = new TextView(context);
			tvInformacija1.setText("Loading some extra information.");
			tvInformacija1.setTextColor(Color.rgb(70, 70, 70));
			// The tags let the "text" and "slika" branches find these two notices later and hide
			// them.
			tvInformacija1.setTag("informator1");
			tvInformacija1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			tvInformacija1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			llVsebina.addView(tvInformacija1);
			
			TextView tvInformacija2 = new TextView(context);
			tvInformacija2.setText("Please wait...");
			tvInformacija2.setTextColor(Color.rgb(70, 70, 70));
			tvInformacija2.setTag("informator2");
			tvInformacija2.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			tvInformacija2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			llVsebina.addView(tvInformacija2);
			
		}else if(values[0].equals("text")){
			// findViewWithTag returns null when no view has the tag, and the exception is
			// swallowed; when both "slika" and "text" arrive, the second hides views that are
			// already gone, which has no effect.
			try{
				//ODSTRANI INFORMACIJSKA OBVESTILA
				llVsebina.findViewWithTag("informator1").setVisibility(View.GONE);
				llVsebina.findViewWithTag("informator2").setVisibility(View.GONE);
			}catch(Exception ee){}
			
			
			//PRAZNA VRSTICA
			TextView tvEmpty = new TextView(context);
			// Empty line used as spacing above the description.
			tvEmpty.setText("");
			tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			llVsebina.addView(tvEmpty);
			
			String str = values[1];
			if(str == null)
				str = "Could not load extra informations.";
			// Keeps the text up to and including its last full stop, so "Ljubljana is the capital.
			// It lies" becomes "Ljubljana is the capital."; a text with no '.' gives lastIndexOf
			// -1 and ends up empty, while the fallback message ends in '.' and is kept whole.
			str = str.substring(0, str.lastIndexOf(".")+1);
			
			TextView tvOpis = new TextView(context);
			// The text is parsed as HTML, so markup in the fetched description is rendered rather
			// than shown as tags.
			tvOpis.setText(Html.fromHtml(str));
			tvOpis.setTextColor(Color.rgb(70, 70, 70));
			tvOpis.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			// Adds 1.5 px of extra space between lines and keeps the multiplier at 1.
			tvOpis.setLineSpacing(1.5f, 1f);
			llVsebina.addView(tvOpis);
			
			//OPOZORILO O MANJKAJOČIH ČRKAH
			if(str != null){
				TextView tvOpozorilo = new TextView(context);
				tvOpozorilo.setText("If you can't see some of the letters it means you are using font that doesn't offer support for them.");
				tvOpozorilo.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				tvOpozorilo.setPadding(5, 4, 5, 4);
				tvOpozorilo.setTextColor(Color.rgb(70, 70, 70));
				tvOpozorilo.setBackgroundColor(Color.rgb(235, 235, 235));
				tvOpozorilo.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
				llVsebina.addView(tvOpozorilo);
			}
			
		}else if(values[0].equals("slika")){
			try{
				//ODSTRANI INFORMACIJSKA OBVESTILA
				llVsebina.findViewWithTag("informator1").setVisibility(View.GONE);
				llVsebina.findViewWithTag("informator2").setVisibility(View.GONE);
			}catch(Exception ee){}
			
			ImageView imgView = new ImageView(context);
			// The view is full width, with its height from Converter.izDPvPX(150, context).
			// CENTER_INSIDE scales a larger bitmap down, keeping its aspect ratio, and never
			// scales a smaller one up.
			imgView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, Converter.izDPvPX(150, context)));
			imgView.setScaleType(ScaleType.CENTER_INSIDE);
			imgView.setImageBitmap(bmImg);
			imgView.setBackgroundColor(Color.rgb(196, 196, 196));
			llVsebina.addView(imgView);
		}
	}
	
	/**
	 * bmImg is cleared so that the null check in doInBackground only passes after a successful
	 * decode.
	 */
	public void setStart(Context cont, Activity a, LinearLayout llVsebina){
		context = cont;
		act = a;
		this.llVsebina = llVsebina;
		bmImg = null;
	}

	@Override
	protected String doInBackground(String... params) {
		// Published before any network call, so the loading notices appear while the queries run.
		publishProgress("start");
		
		// The returned id keys both queries below.
		String idVrnjen = new WWWWizard(context).najdiPotDoClankaDrzave(params[0]);
		// The image is fetched first, so its view lands in llVsebina above the description text.
		najdiSliko(idVrnjen);
		// No image view is added when the download or decode failed.
		if(bmImg != null)
			publishProgress("slika");
		String result = najdiOpisDrzave(idVrnjen);
		// Published with a null result too, so the notices get hidden and the fallback message is
		// shown.
		publishProgress("text", result);
		
		// The return value is not used, since onPostExecute is empty and all view work happens in
		// progress updates.
		return "";
	}
	

	protected void onPostExecute(String result) {	
	}
	
	/*
	 * Najde opis države
	 */
	private String najdiOpisDrzave(String idVrnjen) {
		// Returns the text of the topic's first article, or null when the result list is empty,
		// the topic has no article, or any step throws.
		JSONObject json2;
		JSONArray jsonArrRezultat2;
		String vrnjenJson2;
		String poizvedba2;
		String idClanka = null;
		try {
			// For an id X the query reads [{ "id": "X", "/common/topic/article": [{ "id": null }]
			// }], asking for the ids of that topic's articles.
			poizvedba2 = "[{ \"id\": \""+idVrnjen+"\"," +
					"\"/common/topic/article\": [{ \"id\": null }]"
					+ "}]";
			
			Log.e("poizvedba CLANKA", ""+poizvedba2);
			
			//Pošljemo
			vrnjenJson2 = new WWWWizard(context).posljiFreebasePoizvedbo("query="+URLEncoder.encode("{\"query\":"+poizvedba2+"}"));
			
			Log.e("VRNJENO-OPIS", ""+vrnjenJson2);
			// Parsing throws on a null or non-JSON response, and the catch below turns that into a
			// null return.
			json2 = new JSONObject(vrnjenJson2);
			jsonArrRezultat2 = json2.getJSONArray("result");
			if(jsonArrRezultat2.length()>0){
				JSONObject objZId2 = jsonArrRezultat2.getJSONObject(0);
				Log.e("json", "" + objZId2);
				JSONArray jArrClanki = objZId2.getJSONArray("/common/topic/article");
				if(jArrClanki.length()>0){
					JSONObject clanekZid = jArrClanki.getJSONObject(0);
					// Only the first article is used.
					idClanka = clanekZid.getString("id");
					
					//POIZVEDBA IN DOBIVANJE OPISA
					return new WWWWizard(context).dobiFreebaseOpis(idClanka);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/*
	 * Najde sliko države in jo nastavi v bmImg
	 */
	private void najdiSliko(String idVrnjen) {
		// Holds the id of the first image found, or stays empty when the query fails or finds
		// none.
		JSONObject json2;
		JSONArray jsonArrRezultat2;
		String vrnjenJson2;
		String poizvedba2;
		String idSlike = "";
		try {
			// Same shape as the article query, but asking for the ids under /common/topic/image.
			poizvedba2 = "[{ \"id\": \""+idVrnjen+"\"," +
					"\"/common/topic/image\": [{ \"id\": null }]"
					+ "}]";
			
			Log.e("POIZVEDBA SLIKE", ""+poizvedba2);
			
			//Pošljemo
			vrnjenJson2 = new WWWWizard(context).posljiFreebasePoizvedbo("query="+URLEncoder.encode("{\"query\":"+poizvedba2+"}"));
			
			Log.e("VRNJENO-SLIKE", ""+vrnjenJson2);
			System.out.println("vrnjenJson2: "+vrnjenJson2);
			json2 = new JSONObject(vrnjenJson2);
			jsonArrRezultat2 = json2.getJSONArray("result");
			System.out.println("1");
			if(jsonArrRezultat2.length()>0){
				System.out.println("2");
				JSONObject objZId2 = jsonArrRezultat2.getJSONObject(0);
				Log.e("json", "" + objZId2);
				JSONArray jArrClanki = objZId2.getJSONArray("/common/topic/image");
				System.out.println("3");
				if(jArrClanki.length()>0){
					System.out.println("4");
					JSONObject clanekZid = jArrClanki.getJSONObject(0);
					idSlike = clanekZid.getString("id");
					System.out.println("JSON: "+clanekZid.toString());
					System.out.println("ID: "+idSlike);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//DOWNLOAD IN BITMAP...
		
		
		URL bitmapUrl = null;
		try {
			// The image id is appended to the thumbnail base from URLgetter, and maxwidth=200 asks
			// for an image at most 200 pixels wide.
			bitmapUrl = new URL(new URLgetter().getFreebaseImageThumbnailUrl()+idSlike+"?maxwidth=200");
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
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// BufferedHttpEntity reads the whole response into memory before the stream is opened.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream instream = bufHttpEntity.getContent();
			// 10000 is only the starting capacity; the buffer grows as bytes are appended.
			ByteArrayBuffer baf = new ByteArrayBuffer(10000);
			int current=0;
			// Copies one byte at a time until read returns -1 at end of stream.
			while((current=instream.read())!=-1){ 
				baf.append((byte)current);
			}
			System.out.println("ok1");
			//PRETVORBA V BITMAPO
			bmImg = BitmapFactory.decodeByteArray(baf.toByteArray(),0/*offset*/,baf.length()/*length*/);
			System.out.println("ok2");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
