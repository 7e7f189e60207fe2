/*
 * Shows extra information for a Latin term below existing content. On a background thread it
 * resolves the term to an article path through WWWWizard, asks Freebase for that topic's image and
 * article ids, downloads a thumbnail at most 200 pixels wide and the description, and hands each
 * result to the UI thread through publishProgress. The progress key chooses the UI step: "start"
 * adds two tagged placeholder lines, "slika" hides them and adds the picture, and "text" hides
 * them and adds the description. setStart must be called before execute, since it supplies the
 * context and target layout and clears the fields that doInBackground fills and onProgressUpdate
 * reads.
 */
package si.taldetix.kc.quiz_m_aster.async_tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class FreebaseLatinDescriptionTask extends AsyncTask<String, String, String> {

	Context context;
	Activity act;
	LinearLayout llVsebina;
	
	/**
	 * Ids found by najdiIdOpisaInSlike; each stays null when the reply has no matching entry or
	 * the query fails.
	 */
	String idOpisa;
	String idSlike;
	/**
	 * Written by downloadajSliko on the background thread and read in the "slika" update; null
	 * means no picture is shown.
	 */
	Bitmap bmImg;

	public void setStart(Context cont, Activity activity, LinearLayout llVsebina) {
		context = cont;
		act = activity;
		this.llVsebina = llVsebina;
		
		bmImg = null;
		idOpisa = null;
		idSlike = null;
	}

	@Override
	protected String doInBackground(String... params) {
		// Posted first so the placeholder lines exist before a later update tries to find and hide
		// them by tag.
		publishProgress("start");

        String potDoClanka = new WWWWizard(context).najdiPotDoClankaLatinskegaIzraza(params[0]);
        najdiIdOpisaInSlike(potDoClanka);
        
        // A null id skips the download, so bmImg stays null and "slika" is not published.
        if(idSlike!=null) {
        	downloadajSliko(idSlike);
        }
    
        if(bmImg!=null) {
        	publishProgress("slika");
        }

        String opisIzraza = null;
       	if(idOpisa!=null) {
       		opisIzraza = downloadajOpis(idOpisa);
       	}
       	// Published whether or not a description was found, so the placeholders get hidden and a
       	// fallback message can appear.
       	publishProgress("text", opisIzraza);
		return "";
	}

	/**
	 * Works by side effect: it sets idSlike and idOpisa from the first image and the first article
	 * of the topic.
	 */
	private String najdiIdOpisaInSlike(String potDoClanka) {
		String opis = null;
        try  {
        	// Each property is marked optional, so the topic still matches when it lacks an image
        	// or an article.
        	String poizvedba2 = 
				"[{ " + 
    				"\"id\": \"" + potDoClanka + "\"," + 
    				"\"/common/topic/article\": [{ \"id\": null, \"optional\": true }]," +
    				"\"/common/topic/image\": [{ \"id\": null, \"optional\": true }]" + 
				"}]";
        	
        	Log.v("poizvedba2", poizvedba2);
        	        	
        	// The query is wrapped as {"query": ...}, URL-encoded and sent as the value of a
        	// "query=" parameter.
        	String vrnjenJson2 = new WWWWizard(context).posljiFreebasePoizvedbo("query=" + URLEncoder.encode("{\"query\":" + poizvedba2 + "}"));
        	
        	JSONObject objRezultat2 = new JSONObject(vrnjenJson2);
        	JSONArray jsonArrRezultatId2 = objRezultat2.getJSONArray("result");
        	
        	if(jsonArrRezultatId2.length()>0) {
        		JSONObject objZId2 = jsonArrRezultatId2.getJSONObject(0);
        	  	
        		// Image and article are read in separate try blocks, so a missing or malformed
        		// image entry does not stop the article id from being read.
        		try {
	        		JSONArray jArrClankiSlika = objZId2.getJSONArray("/common/topic/image");
	            	
	            	if(jArrClankiSlika.length()>0) {
	            		JSONObject objSlika = jArrClankiSlika.getJSONObject(0);
	            		idSlike = objSlika.getString("id");
	            		Log.e("ID SLIKE", idSlike);
	            	}
            	} catch(Exception ff) {
            		ff.printStackTrace();
            	}
	            	
	            try {
	            	JSONArray jArrClankiOpis = objZId2.getJSONArray("/common/topic/article");
	            		
	            	if(jArrClankiOpis.length()>0) {
	            		JSONObject objOpis = jArrClankiOpis.getJSONObject(0);
	            		idOpisa = objOpis.getString("id");
	            		Log.e("ID OPISA", idOpisa);
	            	}
                } catch(Exception e) {
    	            e.printStackTrace();
                }
        	}
	            
	            
        } catch(Exception e) {
        	// Any network or parse failure ends up here and leaves both ids null.
        	e.printStackTrace();
        }

		return opis;
	}
	
	private String downloadajOpis(String id) {
		return new WWWWizard(context).dobiFreebaseOpis(id);
	}
	
	private void downloadajSliko(String id) {
		  URL bitmapUrl = null;
		try {
			// The thumbnail address is the base URL from URLgetter, followed by the image id and a
			// width limit of 200.
			bitmapUrl = new URL(new URLgetter().getFreebaseImageThumbnailUrl() + id + "?maxwidth=200");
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
		    // The entity is buffered in full before the stream is read one byte at a time.
		    BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity); 
		    InputStream instream = bufHttpEntity.getContent();
		    
		    // 10000 is only the starting capacity; append grows the buffer for larger images.
		    ByteArrayBuffer baf = new ByteArrayBuffer(10000);
		    int current = 0;
		    while((current = instream.read()) != -1){ 
		    	baf.append((byte) current); 
		    }
		    // decodeByteArray returns null when the bytes are not an image, so bmImg stays null
		    // and no picture is shown.
		    bmImg = BitmapFactory.decodeByteArray(baf.toByteArray(), 0, baf.length());
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if(values[0].equals("start")) {
		   	TextView tv2 = new TextView(context);
	        tv2.setText("Loading some extra information.");
	        tv2.setTextColor(Color.rgb(70, 70, 70));
	        // The tags "informator1" and "informator2" let the later "slika" and "text" updates
	        // find these lines.
	        tv2.setTag("informator1");
	        tv2.setGravity(Gravity.CENTER);
	        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	        llVsebina.addView(tv2);
	        
		   	TextView tv3 = new TextView(context);
	        tv3.setText("Please wait...");
	        tv3.setTextColor(Color.rgb(70, 70, 70));
	        tv3.setTag("informator2");
	        tv3.setGravity(Gravity.CENTER);
	        tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	        llVsebina.addView(tv3);
		} else if(values[0].equals("text")) {
			try {
				// The placeholders are hidden, not removed, so both "slika" and "text" can look
				// them up; any exception here is ignored.
				llVsebina.findViewWithTag("informator1").setVisibility(View.GONE);
				llVsebina.findViewWithTag("informator2").setVisibility(View.GONE);
			} catch(Exception e) {}
			
			// An empty 10sp line that adds spacing above the description.
			TextView tvPrazna = new TextView(context);
   			tvPrazna.setText("");
    		tvPrazna.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    		llVsebina.addView(tvPrazna);
    		
			
			String info = values[1];
			if(info==null){
				info = "Could not load extra informations.";
			}

			// Cuts the text after its last full stop, so "One. Two" becomes "One."; text with no
			// full stop gives lastIndexOf -1, and substring(0, 0) leaves it empty.
			info = info.substring(0, info.lastIndexOf(".")+1);
			
	   		//PRIKAZ TEKSTA
   			TextView tv2 = new TextView(context);
   			// fromHtml renders any markup in the description instead of showing the tags.
   			tv2.setText(android.text.Html.fromHtml(info));
   			tv2.setTextColor(Color.rgb(70, 70, 70));
   			// Adds 1.5 pixels of extra line spacing with a multiplier of 1.
   			tv2.setLineSpacing(1.5f, 1);
   			tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		    llVsebina.addView(tv2);
		    
		    if(info!=null) {
				//PRIKAŽI DODATNO INFO
				TextView tv3 = new TextView(context);
				tv3.setText("If you can't see some of the letters it means you are using font that doesn't offer support for them.");
				tv3.setGravity(Gravity.CENTER);
				tv3.setPadding(5, 4, 5, 4);
				tv3.setTextColor(Color.rgb(70, 70, 70));
				tv3.setBackgroundColor(Color.rgb(235, 235, 235));
				tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		        llVsebina.addView(tv3);
		    }
		} else if(values[0].equals("slika")) {
			try {
				llVsebina.findViewWithTag("informator1").setVisibility(View.GONE);
				llVsebina.findViewWithTag("informator2").setVisibility(View.GONE);
			} catch(Exception e) {}
			
			//PRIKAŽI SLIKO
			ImageView imgView = new ImageView(context);
			LayoutParams layParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The height of 150 dp is converted to pixels through Converter, so the picture area
			// keeps the same physical size on screens of any density.
			layParams.height = Converter.izDPvPX(150, context);
			imgView.setLayoutParams(layParams);
			// CENTER_INSIDE shrinks the thumbnail only when it does not fit and never crops it.
			imgView.setScaleType(ScaleType.CENTER_INSIDE);
			imgView.setImageBitmap(bmImg);
			imgView.setBackgroundColor(Color.rgb(196, 196, 196));
	        llVsebina.addView(imgView);
		}
		
	}
	
	@Override
	protected void onPostExecute(String s) {
	}
	
}
