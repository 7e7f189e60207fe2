/*
 * Loads an invention's picture and description on a background thread and adds them as views to
 * llVsebina. setStart must be called before execute to supply the context and container and to
 * clear the shared ids. doInBackground turns params[0] into an id with WWWWizard. A single query
 * then fills idSlike and idOpisa, and each id is used only when it is non-null: the image id to
 * download a thumbnail into bmImg, the article id to fetch the text through WWWWizard. Progress
 * keywords "start", "slika" and "text" drive onProgressUpdate, which builds the matching views on
 * the UI thread.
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
 * Naloži sliko in opis izuma s Freebase in ju prikaže v llVsebina
 */
public class FreebaseInventionDescriptionTask extends AsyncTask<String, String, String>{

	Context context;
	Bitmap bmImg;
	Activity act;
	LinearLayout llVsebina;
	/**
	 * Article id set by najdiIdOpisaInSlike; null means no description is fetched and the fallback
	 * message is shown.
	 */
	String idOpisa;
	/**
	 * Image id set by najdiIdOpisaInSlike; null means no download is attempted and no image view
	 * is added.
	 */
	String idSlike;
	

	/**
	 * values[0] picks the branch and only "text" reads values[1].
	 */
	protected void onProgressUpdate(String... values) {
		
		if(values[0].equals("start")){
			TextView tvInformacija1 = new TextView(context);
			tvInformacija1.setText("Loading some extra information.");
			tvInformacija1.setTextColor(Color.rgb(70, 70, 70));
			// The tag lets the later branches find this notice and hide it.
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
			// swallowed, so a missing notice does not stop the update.
			try{
				//ODSTRANI INFORMACIJSKA OBVESTILA
				llVsebina.findViewWithTag("informator1").setVisibility(View.GONE);
				llVsebina.findViewWithTag("informator2").setVisibility(View.GONE);
			}catch(Exception ee){}
			
			
			//PRAZNA VRSTICA
			TextView tvEmpty = new TextView(context);
			tvEmpty.setText("");
			tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			llVsebina.addView(tvEmpty);
			
			String str = values[1];
			if(str == null)
				str = "Could not load extra informations.";
			// Keeps the text up to its last '.', so "It was patented. Later" becomes "It was
			// patented."; text with no '.' becomes empty.
			str = str.substring(0, str.lastIndexOf(".")+1);
			TextView tvOpis = new TextView(context);
			// The text is rendered as HTML, not shown as raw markup.
			tvOpis.setText(Html.fromHtml(str));
			tvOpis.setTextColor(Color.rgb(70, 70, 70));
			tvOpis.setLineSpacing(1.5f, 1f);
			tvOpis.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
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
			// CENTER_INSIDE only scales larger bitmaps down, keeping their aspect ratio.
			imgView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, Converter.izDPvPX(150, context)));
			imgView.setScaleType(ScaleType.CENTER_INSIDE);
			imgView.setImageBitmap(bmImg);
			imgView.setBackgroundColor(Color.rgb(196, 196, 196));
			llVsebina.addView(imgView);
		}
	}
	
	/**
	 * Clearing both ids and bmImg makes every null check in doInBackground start from "nothing
	 * found".
	 */
	public void setStart(Context cont, Activity a, LinearLayout llVsebina){
		context = cont;
		act = a;
		this.llVsebina = llVsebina;
		bmImg = null;
		idOpisa = null;
		idSlike = null;
	}
	


	@Override
	protected String doInBackground(String... params) {
		publishProgress("start");
		
		String idVrnjen = new WWWWizard(context).najdiPotDoClankaIzuma(params[0]);
		// Sets the fields idSlike and idOpisa; its return value is not used here.
		najdiIdOpisaInSlike(idVrnjen);
		if(idSlike != null){
			downloadajSliko(idSlike);
		}
		// Also false when the download was skipped because there was no image id.
		if(bmImg != null)
			publishProgress("slika");
		String result = null;
		if(idOpisa != null){
			result = downloadajOpis(idOpisa);
		}
		// Published even when result is null, so the notices are hidden and the fallback message
		// is shown.
		publishProgress("text", result);
		
		return "";
	}
	

	protected void onPostExecute(String result) {	
	}
	
	/*
	 * Najde id opisa in slike izuma ter ju nastavi v idOpisa in idSlike
	 */
	private String najdiIdOpisaInSlike(String idVrnjen) {
		JSONObject json2;
		JSONArray jsonArrRezultat2;
		String vrnjenJson2;
		String poizvedba2;
		// Not assigned anywhere in the method, so the method returns null.
		String opis = null;
		try {
			// With "optional": true the topic still matches when it has no article or no image, so
			// a single query returns both lists.
			poizvedba2 = "[{ \"id\": \""+idVrnjen+"\"," +
					"\"/common/topic/article\": [{ \"id\": null, \"optional\": true }]," +
					"\"/common/topic/image\": [{ \"id\": null, \"optional\": true }]"
					+ "}]";
			
			Log.v("poizvedba2", poizvedba2);
			
			//Pošljemo
			// The whole {"query":…} object is URL-encoded.
			vrnjenJson2 = new WWWWizard(context).posljiFreebasePoizvedbo("query="+URLEncoder.encode("{\"query\":"+poizvedba2+"}"));
			
			
			json2 = new JSONObject(vrnjenJson2);
			jsonArrRezultat2 = json2.getJSONArray("result");
			// An empty result leaves both ids null.
			if(jsonArrRezultat2.length()>0){
				JSONObject objZId2 = jsonArrRezultat2.getJSONObject(0);
				
				//SLIKA
				try{
					JSONArray jArrClankiSlika = objZId2.getJSONArray("/common/topic/image");
					if(jArrClankiSlika.length()>0){
						JSONObject clanekZid = jArrClankiSlika.getJSONObject(0);
						// Only the first image is used.
						idSlike = clanekZid.getString("id");
						Log.e("ID SLIKE", idSlike);
					}
				}catch(Exception ff){
					ff.printStackTrace();
				}
				
				//OPIS
				try{
					JSONArray jArrClankiOpis = objZId2.getJSONArray("/common/topic/article");
					if(jArrClankiOpis.length()>0){
						JSONObject clanekZid = jArrClankiOpis.getJSONObject(0);
						// Only the first article is used.
						idOpisa = clanekZid.getString("id");
						Log.e("ID OPISA", idOpisa);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return opis;
	}

	private String downloadajOpis(String idOpisa) {
		// Returns whatever WWWWizard gives for this article id; the "text" branch substitutes its
		// fallback message when this is null.
		return new WWWWizard(context).dobiFreebaseOpis(idOpisa);
	}

	/*
	 * Prenese sliko z danim id-jem in jo pretvori v bmImg
	 * */
	private void downloadajSliko(String idSlike) {
		URL bitmapUrl = null;
		try {
			// The image id is appended to the thumbnail base from URLgetter, and maxwidth=200
			// limits the width to 200 pixels.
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
			// The whole response is buffered in memory before reading starts.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream instream = bufHttpEntity.getContent();
			// 10000 is only the starting capacity and the buffer grows as needed.
			ByteArrayBuffer baf = new ByteArrayBuffer(10000);
			int current=0;
			// Copies one byte at a time until end of stream (-1).
			while((current=instream.read())!=-1){ 
				baf.append((byte)current);
			}
			
			//PRETVORBA V BITMAPO
			bmImg = BitmapFactory.decodeByteArray(baf.toByteArray(),0/*offset*/,baf.length()/*length*/);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
