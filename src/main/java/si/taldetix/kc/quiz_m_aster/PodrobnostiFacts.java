/*
 * Shows the details screen for one quiz item. onCreate reads the topic and its fields from the
 * intent extras, and a per-topic method sets the heading and adds fact rows into
 * llVsebinaOriginal. Those facts come from the extras or from the local DBManager. The method then
 * adds a spacer into llVsebina. If TesterPovezave reports a connection, it starts an async
 * description task that is handed this activity and llVsebina; otherwise it adds a grey notice
 * there instead. For countries, an inner task also downloads the flag bitmap and reveals it in the
 * layout's ImageView.
 */
package si.taldetix.kc.quiz_m_aster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

import si.taldetix.kc.baza.DBManager;
import si.taldetix.kc.entity.Bolezen;
import si.taldetix.kc.entity.Drzava;
import si.taldetix.kc.knowledge_quiz.R;
import si.taldetix.kc.quiz_m_aster.async_tasks.DbpediaHistoryDescriptionTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.DbpediaLiteratureDescriptionTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.FreebaseChemistryDescriptionTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.FreebaseConditionDescriptionTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.FreebaseCountriesDescriptionTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.FreebaseInventionDescriptionTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.FreebaseLatinDescriptionTask;
import si.taldetix.kc.quiz_m_aster.control.Converter;
import si.taldetix.kc.quiz_m_aster.control.TesterPovezave;

public class PodrobnostiFacts extends Activity {
	// vsebuje podrobnosti - podatke iz Freebase-a in DBpedie
	Context context;
	/**
	 * Name of the shown item, set from the extras; for most topics it is also the argument passed
	 * to the description task.
	 */
	String ime;
	/**
	 * Selects the branch in onCreate and also steers the row layout in dodajDejstvo, so it must be
	 * set before any fact is added.
	 */
	String tema;
	TextView tvIme;
	LinearLayout llVsebina;
	LinearLayout llVsebinaOriginal; // sem se dodajajo dejstva, opisi iz opravil pa v llVsebina
	TextView tvFreebaseAttribution;
	TextView tvDBpediaAttribution;
	/**
	 * Fixed label width for country fact rows, computed once so each row lines up its values at
	 * the same offset.
	 */
	int velikost80dp;
	
	
	/**
	 * Local database that supplies the disease and country facts.
	 */
	DBManager arhiver;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.facts_details);
        // Runs right after setContentView because findViewById only finds views once the layout is
        // inflated, and every display method below uses the fields it fills.
        najdiGUIgradnike();
        context=this;
        
        // velikost 80 dp v pikslih
        velikost80dp = Converter.izDPvPX(80, this);
        
        // Stays "" when no extras arrive; then no branch runs and only the inflated layout is
        // shown.
        ime="";
        
        arhiver = new DBManager(this);
        
        Bundle dobljeniPodatki = getIntent().getExtras();
        // Each topic must match one of these exact strings; any other value adds nothing to the
        // screen.
        if (dobljeniPodatki!=null){
        	tema = dobljeniPodatki.getString("tema");
        	if (tema.equals("Countries")){
        		ime = dobljeniPodatki.getString("imedrzave");
        		String urlzastave = dobljeniPodatki.getString("zastava");
        		
        		// izpis podatkov o državi
                prikaziPodatkeOdrzavi(urlzastave);
        	}
        	
        	else if (tema.equals("History")){
        		ime = dobljeniPodatki.getString("naslov");
        		String datum = dobljeniPodatki.getString("datum");
        		// History and literature pass dbpedia_vir on, because their description tasks
        		// query by that resource instead of by ime.
        		String dbpedia_vir = dobljeniPodatki.getString("dbpedia_vir");
        		
        		// izpis podatkov o zgodovinskem dogodku
        		prikaziPodatkeOZgodovinskemDogodku(datum, dbpedia_vir);
        		
        	}
        	else if (tema.equals("Literature")){
        		ime = dobljeniPodatki.getString("naslov");
        		String avtor = dobljeniPodatki.getString("avtor");
        		String leto = dobljeniPodatki.getString("leto");
        		String dbpedia_vir = dobljeniPodatki.getString("dbpedia_vir");
        		
        		// izpis podatkov o književnem delu
        		prikaziPodatkeOKnjigi(avtor, leto, dbpedia_vir);
        	}
        	else if (tema.equals("Chemistry")){
        		ime = dobljeniPodatki.getString("ime");
        		String simbol = dobljeniPodatki.getString("simbol");
        		String atomskoSt = dobljeniPodatki.getString("atomskoSt");
        		String elektroni = dobljeniPodatki.getString("elektroni");
        	
        		// izpis podatkov o kemijskem elementu
        		prikaziPodatkeOKemijskemElementu(simbol, atomskoSt, elektroni);
        	}
        	else if (tema.equals("Latin phrases")){
        		ime = dobljeniPodatki.getString("izraz");
        		String prevod = dobljeniPodatki.getString("prevod");
        	
        		// izpis podatkov o latinskem izrazu
        		prikaziPodatkeOLatinskemIzrazu(prevod);
        	}
        	else if (tema.equals("Inventions")){
        		ime = dobljeniPodatki.getString("izum");
        		String izumitelj = dobljeniPodatki.getString("izumitelj");
        		
        		// izpis podatkov o izumu
        		prikaziPodatkeOIzumu(izumitelj);
        	}
        	else if (tema.equals("Medicine")){
        		ime = dobljeniPodatki.getString("bolezen");
        		
        		// izpis podatkov o bolezni
        		prikaziPodatkeOBolezni();
        	}
        	
        }
	}
	
	/**
	 * Looks up the disease by ime and turns each non-empty list into one fact row whose value
	 * joins the items with "<br/>". For example, symptoms ["fever", "cough"] give
	 * "fever<br/>cough<br/>", which Html.fromHtml in dodajDejstvo renders as two lines. An empty
	 * list produces no row.
	 */
	private void prikaziPodatkeOBolezni(){
		tvIme.setText(ime);
		
		Bolezen b = arhiver.najdiPodatkeOBolezni(ime);
		StringBuffer sb;
		
		if (b.getSimptomi().size() > 0){
	        sb = new StringBuffer();
			for (int i=0; i<b.getSimptomi().size() ; i++){
				sb.append(b.getSimptomi().get(i) + "<br/>");
			}
			dodajDejstvo("Symptoms: ", sb.toString());
		}
        
        if (b.getPreventiva().size() > 0){
	        sb = new StringBuffer();
			for (int i=0; i<b.getPreventiva().size() ; i++){
				sb.append(b.getPreventiva().get(i) + "<br/>");
			}
			dodajDejstvo("Prevention factors: ", sb.toString());
        }
        
        if (b.getZdravljenja().size() > 0){
	        sb = new StringBuffer();
			for (int i=0; i<b.getZdravljenja().size() ; i++){
				sb.append(b.getZdravljenja().get(i) + "<br/>");
			}
			dodajDejstvo("Treatment: ", sb.toString());
        }
        
        dodajPaddingPriVsebini();
        
        // The task receives llVsebina as its target, so the description lands below the spacer and
        // apart from the fact rows in llVsebinaOriginal.
        if (TesterPovezave.jePovezava(PodrobnostiFacts.this)){
        	// zazeni Freebase poizvedbo za opis
        	FreebaseConditionDescriptionTask opravilo = new FreebaseConditionDescriptionTask();
    		opravilo.setStart(this, PodrobnostiFacts.this, llVsebina);
    		opravilo.execute(ime);
        }
        else
        	prikaziNoInternetWarning();
	}
	
	private void prikaziPodatkeOIzumu(String izumitelj){
		// Uses a fixed heading here; the invention's name is shown as a fact row instead.
		tvIme.setText("Invention description");
		
		if (ime!=null){
			dodajDejstvo("Invention ", ime);
		}

		if (izumitelj!=null){
			dodajDejstvo("Invented by ", izumitelj);
		}
        
        dodajPaddingPriVsebini();
        
        if (TesterPovezave.jePovezava(PodrobnostiFacts.this)){
        	// zazeni Freebase poizvedbo za opis
        	FreebaseInventionDescriptionTask opravilo = new FreebaseInventionDescriptionTask();
    		opravilo.setStart(this, PodrobnostiFacts.this, llVsebina);
    		opravilo.execute(ime);
        }
        else
        	prikaziNoInternetWarning();
	}
	
	private void prikaziPodatkeOLatinskemIzrazu(String prevod){
		tvIme.setText(ime);
		
		if (prevod!=null){
			dodajDejstvo("Translation ", prevod);
		}
        
        dodajPaddingPriVsebini();
        
        if (TesterPovezave.jePovezava(PodrobnostiFacts.this)){
        	// zazeni Freebase poizvedbo za opis
        	FreebaseLatinDescriptionTask opravilo = new FreebaseLatinDescriptionTask();
    		opravilo.setStart(this, PodrobnostiFacts.this, llVsebina);
    		opravilo.execute(ime);
        }
        else
        	prikaziNoInternetWarning();
	}
	
	
	/**
	 * With tema "Chemistry", dodajDejstvo keeps each of these rows horizontal, so the label and
	 * value sit side by side.
	 */
	private void prikaziPodatkeOKemijskemElementu(String simbol, String atomskoSt, String elektroni){
		tvIme.setText(ime);
		
		if (simbol!=null){
			dodajDejstvo("Symbol", simbol);
		}
		
		if (atomskoSt!=null){
			dodajDejstvo("Atomic number", atomskoSt);
		}
        
		if (elektroni!=null){
			dodajDejstvo("Electrons per shell", elektroni);
        }
        
        dodajPaddingPriVsebini();
        
        if (TesterPovezave.jePovezava(PodrobnostiFacts.this)){
        	// zazeni Freebase poizvedbo za opis
        	FreebaseChemistryDescriptionTask opravilo = new FreebaseChemistryDescriptionTask();
    		opravilo.setStart(this, PodrobnostiFacts.this, llVsebina);
    		opravilo.execute(ime);
        }
        else
        	prikaziNoInternetWarning();
	}

	private void prikaziPodatkeOZgodovinskemDogodku(String datum, String dbpediaVir){
		tvIme.setText(ime);
		
		if (datum!=null){
			dodajDejstvo("Date / year", datum);
		}
        
        dodajPaddingPriVsebini();
        
        if (TesterPovezave.jePovezava(PodrobnostiFacts.this)){
        	// zazeni DBpedia poizvedbo za opis
        	DbpediaHistoryDescriptionTask opravilo = new DbpediaHistoryDescriptionTask();
    		opravilo.setStart(this, PodrobnostiFacts.this, llVsebina);
    		// Queries by the DBpedia resource rather than by the title in ime.
    		opravilo.execute(dbpediaVir);
        }
        else
         	prikaziNoInternetWarning();
	}
	
	private void prikaziPodatkeOKnjigi(String avtor, String leto, String dbpediaVir){
		tvIme.setText(ime);
		
		if (avtor!=null){
			dodajDejstvo("Author", avtor);
		}
    	
		if (leto!=null){
			dodajDejstvo("First publication", leto);
		}
        
        dodajPaddingPriVsebini();
        
        if (TesterPovezave.jePovezava(PodrobnostiFacts.this)){
        	// zazeni DBpedia poizvedbo za opis
        	DbpediaLiteratureDescriptionTask opravilo = new DbpediaLiteratureDescriptionTask();
    		opravilo.setStart(this, PodrobnostiFacts.this, llVsebina);
    		// The literature task gets three arguments in this order: author, year, resource.
    		opravilo.execute(avtor, leto, dbpediaVir);
        }
        else
        	prikaziNoInternetWarning();
	}

	private void prikaziPodatkeOdrzavi(String urlZastave){
		tvIme.setText(ime);
		
		// When no country record is found, no facts are added and no flag download starts, but the
		// description query below still runs.
		Drzava drzava = arhiver.poisciPodatkeOdrzavi(ime, 0);
		if (drzava!=null){
				
			if (drzava.getGlMesto() !=null){
				dodajDejstvo("Capital: ", drzava.getGlMesto());
			}
			if (drzava.getVelikost() != null){
				// Formats the area through Converter and appends "km" with a superscript two
				// (U+00B2).
				dodajDejstvo("Total size: ", Converter.stevilkaVberljiviobliki(drzava.getVelikost())+" km"+ "\u00B2");
			}
			if (drzava.getValuta() != null){
				dodajDejstvo("Currency: ", drzava.getValuta());
			}
			DownloadZastaveTask dzt = new DownloadZastaveTask();
			// The flag address goes in through setStart, not through execute's arguments, which
			// the task ignores.
			dzt.setStart(urlZastave);
			dzt.execute();
		}
        
        dodajPaddingPriVsebini();
        
        if (TesterPovezave.jePovezava(PodrobnostiFacts.this)){
        	// zazeni Freebase poizvedbo za opis
        	FreebaseCountriesDescriptionTask opravilo = new FreebaseCountriesDescriptionTask();
    		opravilo.setStart(this, PodrobnostiFacts.this, llVsebina);
    		opravilo.execute(ime);
        }
        else
        	prikaziNoInternetWarning();
	}
	
	/**
	 * Empty full-width row, 20 converted by izDPvPX, separating the facts from the description.
	 */
	private void dodajPaddingPriVsebini(){
		// padding od vsebine
        LinearLayout ll1 = new LinearLayout(this);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Converter.izDPvPX(20, this));
        ll1.setLayoutParams(lp1);
        // Added before the description task starts, so it always sits between the facts and
        // whatever the task appends to llVsebina.
        llVsebina.addView(ll1);
	}

	private void prikaziNoInternetWarning(){
		TextView tv2 = new TextView(this);
		// Goes into llVsebina in place of the description. The size is in dip, not sp, so the
		// user's font scale does not change it.
		tv2.setText(Html.fromHtml("Turn on internet connection to get more information."));
		tv2.setTextColor(Color.rgb(139, 139, 139));
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		
		llVsebina.addView(tv2);
	}
	
	/**
	 * Builds a bold label (wrapped in <b>) and an HTML-rendered value, puts them in one row
	 * container, and appends it to llVsebinaOriginal. The parameter ime shadows the field of the
	 * same name. Countries get a fixed 80dp label width. Chemistry keeps LinearLayout's default
	 * horizontal orientation, and every other topic stacks the label above the value.
	 */
	private void dodajDejstvo(String ime, String vrednost){
		// dodaj ime dejstva
        TextView tv1 = new TextView(this);
        tv1.setText(Html.fromHtml("<b>"+ime+"</b>"));
        tv1.setTextColor(Color.rgb(70,70,70));
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        if (tema.equals("Countries"))
        	tv1.setLayoutParams(new LinearLayout.LayoutParams(velikost80dp, LinearLayout.LayoutParams.WRAP_CONTENT));
        else
        	tv1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        
        // dodaj se besedilo podatka
        TextView tv2 = new TextView(this);
        // Rendered as HTML so the "<br/>" separators from the disease lists become line breaks.
        tv2.setText(Html.fromHtml(vrednost));
        tv2.setTextColor(Color.rgb(70,70,70));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        
        
        // zdruzi
        LinearLayout ll1 = new LinearLayout(this);
        // navpicno za vse razen kemije
        if (!tema.equals("Chemistry"))
        	ll1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll1.setLayoutParams(lp1);
        
        // se posebej nastavi samo za kemijo
        if (tema.equals("Chemistry")){
    		// Both parameter objects carry weight 1.0 and are set on tv1, so in the horizontal
    		// chemistry row the label takes the free width beside the value.
    		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            tv1.setLayoutParams(lp2);
            
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            tv1.setLayoutParams(lp3);
        }
        
        
        ll1.addView(tv1);
        ll1.addView(tv2);
        
        // Facts go to llVsebinaOriginal, keeping them apart from the description content that the
        // tasks write into llVsebina.
        llVsebinaOriginal.addView(ll1);
	}
	
	/**
	 * Downloads the flag image from the address given in setStart, which must be called before
	 * execute. The background thread reads the response byte by byte into a growing buffer and
	 * decodes it into bmImg. It then publishes 1, so the UI-thread onProgressUpdate can show the
	 * image, since views may not be touched from the background.
	 */
	class DownloadZastaveTask extends AsyncTask<String, Integer, Void>{
		String zastava;
		/**
		 * Written in doInBackground and read in onProgressUpdate on the UI thread.
		 */
		Bitmap bmImg;

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// 1 is the only progress value published, and it means bmImg is ready.
			if (values[0] == 1){
				ImageView iv = (ImageView) findViewById(R.id.imageViewSlikaZastave);
				// decodeByteArray yields null for undecodable bytes; the view is still made
				// visible, but it shows no image.
				iv.setImageBitmap(bmImg);
				iv.setVisibility(View.VISIBLE);
			}
		}
		
		public void setStart(String urlZastave){
			zastava = urlZastave;
		}
		
		
		@Override
		protected Void doInBackground(String... url) {
			URL bitmapUrl = null;
			try{
				bitmapUrl = new URL(zastava);
			}
			catch (MalformedURLException e){
				// A malformed address leaves bitmapUrl null, so the toURI call below throws and
				// the outer catch ends the task without publishing.
				System.out.println(e.toString());
			}
		    
			
		    try{
				HttpGet httpRequest = null;
				 try {
	                	httpRequest = new HttpGet(bitmapUrl.toURI());
	              } 
				 catch (URISyntaxException e) {
	                  e.printStackTrace();
	              } 
	             try {
	                 HttpClient httpclient = new DefaultHttpClient();
	                 HttpResponse response = httpclient.execute(httpRequest);
	
	                 HttpEntity entity = response.getEntity();
	                 // Wraps the entity in a BufferedHttpEntity so its content can be read as a
	                 // stream from memory.
	                 BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
	                 InputStream instream = bufHttpEntity.getContent();
	                 // 10000 is only the starting capacity; append grows the buffer for larger
	                 // images.
	                 ByteArrayBuffer baf = new ByteArrayBuffer(10000);
	                 int current = 0;
	                 while ((current = instream.read()) != -1) {
	                     baf.append((byte) current);
	                 }
	                 
	                 bmImg = BitmapFactory.decodeByteArray(baf.toByteArray(), 0, baf.length());
	                 // Hands the decoded image to the UI thread, since this is the only path by
	                 // which it reaches the view.
	                 publishProgress(1);
	                 
	             } 
	             catch (Exception e) {
	            	 e.printStackTrace();
	             }
				 
			    }
			    catch(Exception e){
			    	e.printStackTrace();
			    }
			
			
			// Returns nothing; the image is delivered through progress, and there is no
			// onPostExecute.
			return null;
		}
		
	}
	
	private void najdiGUIgradnike(){
		// Binds the heading and the two content layouts that the display methods fill, then sets
		// the attribution texts.
		tvIme  = (TextView) findViewById(R.id.textViewTopic);
		llVsebina = (LinearLayout) findViewById(R.id.linearLayoutVsebina);
		llVsebinaOriginal = (LinearLayout) findViewById(R.id.linearLayoutVsebinaOriginal);
		// dodaj pravni napis
		
		
		tvFreebaseAttribution = (TextView) findViewById(R.id.freebase_attribution);
		tvFreebaseAttribution.setText(Html.fromHtml("<a href=\"http://www.freebase.com\">Freebase</a>, licensed under <a href=\"http://creativecommons.org/licenses/by/2.5/\">CC-BY</a>"));
		// LinkMovementMethod makes the anchors in the fromHtml text respond to taps.
		tvFreebaseAttribution.setMovementMethod(LinkMovementMethod.getInstance());
		
		tvDBpediaAttribution = (TextView) findViewById(R.id.dbpedia_attribution);
		tvDBpediaAttribution.setText(Html.fromHtml("<a href=\"http://dbpedia.org/About\">DBpedia</a>, licensed under <a href=\"http://creativecommons.org/licenses/by-sa/2.0/\">CC-BY_SA</a> and <a href=\"http://www.gnu.org/copyleft/fdl.html\">GFDL</a>"));
		tvDBpediaAttribution.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
