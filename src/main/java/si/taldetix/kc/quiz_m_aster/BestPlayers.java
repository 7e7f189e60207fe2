/*
 * Shows online high-score tables for eight quiz topics, one topic at a time, chosen with eight
 * buttons. On creation it builds eight empty per-topic lists and, if a connection test passes,
 * starts one background task. The task posts to a server page, parses the JSON reply into those
 * lists and then, on the UI thread, binds the current topic's list to the ListView. Topic buttons
 * set the current topic from their tag and highlight themselves, but they only swap lists after
 * the task has reported back and set loaded. The task and the activity share the lists, the topic
 * string and the loaded and error flags.
 */
package si.taldetix.kc.quiz_m_aster;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import si.taldetix.kc.adapters.RekordListAdapter;
import si.taldetix.kc.entity.Rekord;
import si.taldetix.kc.knowledge_quiz.R;
import si.taldetix.kc.quiz_m_aster.control.TesterPovezave;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

/**
 * Acts as the single click listener for all eight topic buttons.
 */
public class BestPlayers extends Activity implements View.OnClickListener {

	ListView listViewSeznam;//tu so rekordi
	/**
	 * Status line that takes the list's place to show the no connection, empty topic or failed
	 * fetch messages.
	 */
	TextView tvStanje;
	Button bGeneral, bHistory, bCountries, bLiterature, bChemistry, bLatin, bInventions, bMedicine;
	RekordListAdapter m_adapterRekord;
	/**
	 * Name of the topic being shown. It starts as General and is replaced by the tapped button's
	 * tag on every click, so the task shows whichever topic was chosen last when it finishes.
	 */
	String tema;
	
	LinearLayout llGeneral;
	/**
	 * loading is set once a fetch starts and is only reset in onCreate, so one activity instance
	 * runs at most one fetch. napaka is set by the task when the request or parsing throws.
	 */
	boolean loading, napaka;
	
	//seznami
	ArrayList<Rekord> seznamNajboljsihGeneral;
	/**
	 * The eight per-topic lists are filled only by the background task and are never cleared here.
	 */
	ArrayList<Rekord> seznamNajboljsihMedicine;
	ArrayList<Rekord> seznamNajboljsihHistory;
	ArrayList<Rekord> seznamNajboljsihCountries;
	ArrayList<Rekord> seznamNajboljsihChemistry;
	ArrayList<Rekord> seznamNajboljsihInventions;
	ArrayList<Rekord> seznamNajboljsihLatinPhrases;
	ArrayList<Rekord> seznamNajboljsihLiterature;
	
	
	/**
	 * The list the adapter currently shows. Until a topic list is assigned to it, it is a separate
	 * empty list, so entries the task adds in the background do not reach the adapter before
	 * onProgressUpdate rebinds it.
	 */
	ArrayList<Rekord> seznam;
	/**
	 * Set on the UI thread once the task reports back, even after a failure. Until then, topic
	 * clicks only recolour buttons and change tema.
	 */
	boolean loaded;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.best_players);
	
		// Views and listeners must exist before the adapter is attached and before the task can
		// publish results that touch them.
		najdiGUIgradnike();
				
		loading = false;
		
		seznamNajboljsihGeneral = new ArrayList<Rekord>();
		seznamNajboljsihCountries = new ArrayList<Rekord>();
		seznamNajboljsihHistory = new ArrayList<Rekord>();
		seznamNajboljsihLiterature = new ArrayList<Rekord>();
		seznamNajboljsihChemistry = new ArrayList<Rekord>();
		seznamNajboljsihLatinPhrases = new ArrayList<Rekord>();
		seznamNajboljsihInventions = new ArrayList<Rekord>();
		seznamNajboljsihMedicine = new ArrayList<Rekord>();
		
		seznam = new ArrayList<Rekord>();
		loaded = false;
		
		//izpisi splosne rekorde
		tema = "General";
		// The adapter starts on the empty seznam, so the list shows nothing while the fetch runs.
		m_adapterRekord = new RekordListAdapter(this, R.layout.row_best_players, seznam, tema);
		listViewSeznam.setAdapter(m_adapterRekord);
		
		// Called only here, so records are fetched once per creation of the activity.
		izpisVsehRekordov();
		
	}
	
	/**
	 * Starts the fetch unless one has already started. Without a connection it only writes a
	 * message and leaves loading false. Nothing in this class calls it again, and the buttons
	 * cannot show records either because they wait for loaded.
	 */
	private void izpisVsehRekordov() {
		if(loading==false){
			if(TesterPovezave.jePovezava(BestPlayers.this) == true){
				loading = true;
				DobiRekordeTask drt = new DobiRekordeTask();
				// onProgressUpdate builds adapters with this activity as context, so setStart must
				// run before execute.
				drt.setStart(BestPlayers.this);
				drt.execute();
			} else{
				tvStanje.setText("No internet connection.");
			}
		}
	}

	/**
	 * Looks up the status text, the list and the eight topic buttons, and routes every button's
	 * clicks to onClick.
	 */
	private void najdiGUIgradnike() {
		
		tvStanje = (TextView)findViewById(R.id.textViewStanjeGeneral);
		listViewSeznam = (ListView)findViewById(R.id.listgeneral);
		
		//najdi gumbe
		bGeneral = (Button) findViewById(R.id.ButtonGeneral); 
		bHistory = (Button) findViewById(R.id.ButtonHistory);
		bCountries = (Button) findViewById(R.id.ButtonCountries);
		bLiterature = (Button) findViewById(R.id.buttonLiterature);
		bChemistry = (Button) findViewById(R.id.ButtonChemistry);
		bLatin = (Button) findViewById(R.id.ButtonLatinPhrases);
		bInventions = (Button) findViewById(R.id.ButtonInventions);
		bMedicine = (Button) findViewById(R.id.ButtonMedicine);
		
		//onClickListner
		bGeneral.setOnClickListener(this);
		bHistory.setOnClickListener(this);
		bCountries.setOnClickListener(this);
		bLiterature.setOnClickListener(this);
		bChemistry.setOnClickListener(this);
		bLatin.setOnClickListener(this);
		bInventions.setOnClickListener(this);
		bMedicine.setOnClickListener(this);
		
		llGeneral = (LinearLayout)findViewById(R.id.linearLayoutVsebinaGeneral);
		
	}

	/**
	 * Each branch builds a new adapter around the chosen topic list instead of changing the old
	 * adapter's data. If that list is empty, it hides the list and shows a topic message; for
	 * example, tapping History after a reply with an empty his array shows No history record
	 * found.
	 */
	@Override
	public void onClick(View v) {
		

		oznaciIzbranGumb(v);

		// The tag is read before the loaded checks, so a tap during loading still decides which
		// topic onProgressUpdate shows. Tapping Medicine while loading, for instance, makes the
		// Medicine table appear when the reply arrives, provided the tag equals a name compared
		// there.
		tema = v.getTag().toString();
		
		// Branches match the button by identity, not by its tag, so the list chosen here does not
		// depend on the tag's text.
		if(v == bGeneral && loaded==true){//splosen
		
			// Shows the list first; the empty check below may hide it again, leaving exactly one
			// of the two views visible.
			tvStanje.setVisibility(View.GONE);
			listViewSeznam.setVisibility(View.VISIBLE);
			
			seznam = seznamNajboljsihGeneral;
			
			m_adapterRekord = new RekordListAdapter(this, R.layout.row_best_players, seznam, tema);
			listViewSeznam.setAdapter(m_adapterRekord);
			m_adapterRekord.notifyDataSetChanged();
			if(seznam.size()<1){
				tvStanje.setVisibility(View.VISIBLE);
				tvStanje.setText("No general record found");
				listViewSeznam.setVisibility(View.GONE);
			}
			
		} else if(v == bHistory && loaded==true){ //zgodovina
			
			tvStanje.setVisibility(View.GONE);
			listViewSeznam.setVisibility(View.VISIBLE);
			
			seznam = seznamNajboljsihHistory;
			
			m_adapterRekord = new RekordListAdapter(this, R.layout.row_best_players, seznam, tema);
			listViewSeznam.setAdapter(m_adapterRekord);
			m_adapterRekord.notifyDataSetChanged();
			if(seznam.size()<1){
				tvStanje.setVisibility(View.GONE);
				listViewSeznam.setVisibility(View.VISIBLE);
				tvStanje.setVisibility(View.VISIBLE);
				tvStanje.setText("No history record found");
				listViewSeznam.setVisibility(View.GONE);
			}
			
		} else	if(v == bCountries && loaded==true){//drzave
			
			tvStanje.setVisibility(View.GONE);
			listViewSeznam.setVisibility(View.VISIBLE);
			
			seznam = seznamNajboljsihCountries;
			
			m_adapterRekord = new RekordListAdapter(this, R.layout.row_best_players, seznam, tema);
			listViewSeznam.setAdapter(m_adapterRekord);
			m_adapterRekord.notifyDataSetChanged();
			if(seznam.size()<1){
				tvStanje.setVisibility(View.GONE);
				listViewSeznam.setVisibility(View.VISIBLE);
				tvStanje.setVisibility(View.VISIBLE);
				tvStanje.setText("No countries record found");
				listViewSeznam.setVisibility(View.GONE);
			}
			
		}else	if(v == bLiterature && loaded==true){//knjizevnost
			
			tvStanje.setVisibility(View.GONE);
			listViewSeznam.setVisibility(View.VISIBLE);
			
			seznam = seznamNajboljsihLiterature;
			
			m_adapterRekord = new RekordListAdapter(this, R.layout.row_best_players, seznam, tema);
			listViewSeznam.setAdapter(m_adapterRekord);
			m_adapterRekord.notifyDataSetChanged();
			if(seznam.size()<1){
				tvStanje.setVisibility(View.GONE);
				listViewSeznam.setVisibility(View.VISIBLE);
				tvStanje.setVisibility(View.VISIBLE);
				tvStanje.setText("No literature record found");
				listViewSeznam.setVisibility(View.GONE);
			}
			
		}else if(v == bChemistry && loaded==true){ //kemija
			
			tvStanje.setVisibility(View.GONE);
			listViewSeznam.setVisibility(View.VISIBLE);
			
			seznam = seznamNajboljsihChemistry;
			
			m_adapterRekord = new RekordListAdapter(this, R.layout.row_best_players, seznam, tema);
			listViewSeznam.setAdapter(m_adapterRekord);
			m_adapterRekord.notifyDataSetChanged();
			if(seznam.size()<1){
				tvStanje.setVisibility(View.GONE);
				listViewSeznam.setVisibility(View.VISIBLE);
				tvStanje.setVisibility(View.VISIBLE);
				tvStanje.setText("No chemistry record found");
				listViewSeznam.setVisibility(View.GONE);
			}
			
		}else if(v == bLatin && loaded==true){ //latinske fraze
			
			tvStanje.setVisibility(View.GONE);
			listViewSeznam.setVisibility(View.VISIBLE);
			
			seznam = seznamNajboljsihLatinPhrases;
			
			m_adapterRekord = new RekordListAdapter(this, R.layout.row_best_players, seznam, tema);
			listViewSeznam.setAdapter(m_adapterRekord);
			m_adapterRekord.notifyDataSetChanged();
			if(seznam.size()<1){
				tvStanje.setVisibility(View.GONE);
				listViewSeznam.setVisibility(View.VISIBLE);
				tvStanje.setVisibility(View.VISIBLE);
				tvStanje.setText("No latin phrases record found");
				listViewSeznam.setVisibility(View.GONE);
			}
			
		} else if(v == bInventions && loaded==true){ //izumi
			
			tvStanje.setVisibility(View.GONE);
			listViewSeznam.setVisibility(View.VISIBLE);
			
			seznam = seznamNajboljsihInventions;
			
			m_adapterRekord = new RekordListAdapter(this, R.layout.row_best_players, seznam, tema);
			listViewSeznam.setAdapter(m_adapterRekord);
			m_adapterRekord.notifyDataSetChanged();
			if(seznam.size()<1){
				tvStanje.setVisibility(View.GONE);
				listViewSeznam.setVisibility(View.VISIBLE);
				tvStanje.setVisibility(View.VISIBLE);
				tvStanje.setText("No inventions record found");
				listViewSeznam.setVisibility(View.GONE);
			}
			
		}else if(v == bMedicine && loaded==true){//medicina
			
			tvStanje.setVisibility(View.GONE);
			listViewSeznam.setVisibility(View.VISIBLE);
			
			seznam = seznamNajboljsihMedicine;
			
			m_adapterRekord = new RekordListAdapter(this, R.layout.row_best_players, seznam, tema);
			listViewSeznam.setAdapter(m_adapterRekord);
			m_adapterRekord.notifyDataSetChanged();
			if(seznam.size()<1){
				tvStanje.setVisibility(View.GONE);
				listViewSeznam.setVisibility(View.VISIBLE);
				tvStanje.setVisibility(View.VISIBLE);
				tvStanje.setText("No medicine record found");
				listViewSeznam.setVisibility(View.GONE);
			}
			
		}
		
		// Changes only the text, not visibility, so this message is seen only where the branch
		// left tvStanje visible, which is when the chosen list is empty.
		if(napaka){ //nismo se nalozili rekordov
			tvStanje.setText("Could not retrieve records. Try again later.");
		}
		
	}
	
	/**
	 * Resets all eight buttons to white, then tints the tapped one, so exactly one button is
	 * highlighted. The cast holds because only these buttons use this listener.
	 */
	private void oznaciIzbranGumb(View v) {
		
			//najprej postavi vse gumbe nazaj na bele crke
			bGeneral.setTextColor(Color.WHITE);
			bHistory.setTextColor(Color.WHITE);
			bCountries.setTextColor(Color.WHITE);
			bLiterature.setTextColor(Color.WHITE);
			bChemistry.setTextColor(Color.WHITE);
			bLatin.setTextColor(Color.WHITE);
			bInventions.setTextColor(Color.WHITE);
			bMedicine.setTextColor(Color.WHITE);
			
			//nato obarvaj izbran gumb
			((Button)v).setTextColor(Color.rgb(255,251,98));
		
	}
	
	/**
	 * Inner, non-static task, so it reads and writes the activity's lists, tema and flags
	 * directly. doInBackground fills the lists off the UI thread and ends with publishProgress(1)
	 * in every case. onProgressUpdate then runs on the UI thread to show the current topic and set
	 * loaded.
	 */
	class DobiRekordeTask extends AsyncTask <String,Integer,Void>{

		Activity context;
	
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
			super.onProgressUpdate(values);
		
			// 1 is the only value this task publishes.
			if(values[0] == 1) {
					
				tvStanje.setVisibility(View.GONE);
				listViewSeznam.setVisibility(View.VISIBLE);
				
				
				// Topics are compared with equals against these literal names, so button tags must
				// match exactly, including case and the space in Latin phrases. A tema matching
				// none of them binds no new list and keeps the visibility set just above.
				if(tema.equals("General")){
					seznam = seznamNajboljsihGeneral;
					
					// context is the activity passed in through setStart.
					m_adapterRekord = new RekordListAdapter(context, R.layout.row_best_players, seznam, tema);
					listViewSeznam.setAdapter(m_adapterRekord);
					m_adapterRekord.notifyDataSetChanged();
					if(seznam.size()<1){
						tvStanje.setVisibility(View.VISIBLE);
						tvStanje.setText("No general record found");
						listViewSeznam.setVisibility(View.GONE);
					}
				} else if(tema.equals("Countries")){
						seznam = seznamNajboljsihCountries;
						
						m_adapterRekord = new RekordListAdapter(context, R.layout.row_best_players, seznam, tema);
						listViewSeznam.setAdapter(m_adapterRekord);
						m_adapterRekord.notifyDataSetChanged();
						if(seznam.size()<1){
							tvStanje.setVisibility(View.VISIBLE);
							tvStanje.setText("No countries record found");
							listViewSeznam.setVisibility(View.GONE);
						}
				} else if(tema.equals("History")){
					    seznam = seznamNajboljsihHistory;
					
					    m_adapterRekord = new RekordListAdapter(context, R.layout.row_best_players, seznam, tema);
					    listViewSeznam.setAdapter(m_adapterRekord);
					    m_adapterRekord.notifyDataSetChanged();
					    if(seznam.size()<1){
						    tvStanje.setVisibility(View.VISIBLE);
						    tvStanje.setText("No history record found");
						    listViewSeznam.setVisibility(View.GONE);
					    }
				} else if(tema.equals("Literature")){
						seznam = seznamNajboljsihLiterature;
						
						m_adapterRekord = new RekordListAdapter(context, R.layout.row_best_players, seznam, tema);
						listViewSeznam.setAdapter(m_adapterRekord);
						m_adapterRekord.notifyDataSetChanged();
						if(seznam.size()<1){
							tvStanje.setVisibility(View.VISIBLE);
							tvStanje.setText("No literature record found");
							listViewSeznam.setVisibility(View.GONE);
						}
				}else if(tema.equals("Chemistry")){ //kemija
						seznam = seznamNajboljsihChemistry;
						
						m_adapterRekord = new RekordListAdapter(context, R.layout.row_best_players, seznam, tema);
						listViewSeznam.setAdapter(m_adapterRekord);
						m_adapterRekord.notifyDataSetChanged();
						if(seznam.size()<1){
							tvStanje.setVisibility(View.VISIBLE);
							tvStanje.setText("No chemistry record found");
							listViewSeznam.setVisibility(View.GONE);
						}
				}else if(tema.equals("Latin phrases")){
							seznam = seznamNajboljsihLatinPhrases;
							
							m_adapterRekord = new RekordListAdapter(context, R.layout.row_best_players, seznam, tema);
							listViewSeznam.setAdapter(m_adapterRekord);
							m_adapterRekord.notifyDataSetChanged();
							if(seznam.size()<1){
								tvStanje.setVisibility(View.VISIBLE);
								tvStanje.setText("No latin phrases record found");
								listViewSeznam.setVisibility(View.GONE);
							}
				} else if(tema.equals("Inventions")){
						seznam = seznamNajboljsihInventions;
						
						m_adapterRekord = new RekordListAdapter(context, R.layout.row_best_players, seznam, tema);
						listViewSeznam.setAdapter(m_adapterRekord);
						m_adapterRekord.notifyDataSetChanged();
						if(seznam.size()<1){
							tvStanje.setVisibility(View.VISIBLE);
							tvStanje.setText("No inventions record found");
							listViewSeznam.setVisibility(View.GONE);
						}
				}else if(tema.equals("Medicine")){
							seznam = seznamNajboljsihMedicine;
							
							m_adapterRekord = new RekordListAdapter(context, R.layout.row_best_players, seznam, tema);
							listViewSeznam.setAdapter(m_adapterRekord);
							m_adapterRekord.notifyDataSetChanged();
							if(seznam.size()<1){
								tvStanje.setVisibility(View.VISIBLE);
								tvStanje.setText("No medicine record found");
								listViewSeznam.setVisibility(View.GONE);
							}
				}
				// A failed fetch shows its message in place of the topic's empty list.
				if(napaka){
					tvStanje.setText("Could not retrieve records. Try again later.");
				}
				//nakoncu postavi:
				loaded = true;
							
				}
				
			}
		
		/**
		 * Stores the activity used as context for the adapters built in onProgressUpdate; it must
		 * be called before execute.
		 */
		public void setStart(Activity c){
			context = c;
		}

		/**
		 * Posts to vrni_rekorde.php with an empty body. It expects a JSON object whose rekordi
		 * member holds eight arrays keyed gen, his, cou, che, inv, lat, lit and med, each of
		 * entries mapped to Rekord objects.
		 */
		@Override
		protected Void doInBackground(String... url) {
		
			try{
				// Blocking network call, which is why it runs in doInBackground and not on the UI
				// thread.
				String vrnjenNiz = new WWWWizard().aktivirajStranInVrniNizPOST("vrni_rekorde.php", "");
				
			
				
				JSONObject jObj = new JSONObject(vrnjenNiz);
				JSONObject jObjRekordi = jObj.getJSONObject("rekordi");
				
				// All eight arrays are fetched before any loop runs, so a missing key throws
				// before any list is filled. A bad entry inside a loop instead leaves the lists
				// parsed before it filled, in the order gen, med, his, cou, che, inv, lat, lit.
				JSONArray jarrGen = jObjRekordi.getJSONArray("gen"); //splosni
				JSONArray jarrHis = jObjRekordi.getJSONArray("his"); //zgodovina
				JSONArray jarrCou = jObjRekordi.getJSONArray("cou"); //drzave
				
				JSONArray jarrChe = jObjRekordi.getJSONArray("che"); //kemija
				JSONArray jarrInv = jObjRekordi.getJSONArray("inv"); //izumi
				JSONArray jarrLat = jObjRekordi.getJSONArray("lat"); //latinske fraze
				JSONArray jarrLit = jObjRekordi.getJSONArray("lit"); //lirerature
				
				
				JSONArray jarrMed = jObjRekordi.getJSONArray("med"); //medicina
				
			    String nick,score,drzava;
				Rekord r;
				
				// Each entry has n (nick), s (score) and d (country). n and d are HTML-decoded, so
				// "&amp;" becomes "&"; s stays text.
				for(int i=0;i<jarrGen.length();i++){
					JSONObject jObjRekord = (JSONObject ) jarrGen.get(i);
					nick = Html.fromHtml(jObjRekord.getString("n")).toString();
					score = jObjRekord.getString("s");
					drzava = Html.fromHtml(jObjRekord.getString("d")).toString();
					// After decoding, the text null is stored as a null country.
					if(drzava.equals("null")){
						drzava = null;
					}
					// The score is kept as the server's text; nothing here parses it as a number.
					r = new Rekord(nick,score,drzava);
					seznamNajboljsihGeneral.add(r);
				}
				
				//********************MEDICINA ******************************
				for(int i=0;i<jarrMed.length();i++){
						JSONObject jObjRekord = (JSONObject ) jarrMed.get(i);
						nick = Html.fromHtml(jObjRekord.getString("n")).toString();
						score = jObjRekord.getString("s");
						drzava = Html.fromHtml(jObjRekord.getString("d")).toString();
						if(drzava.equals("null")){
							drzava = null;
						}
						r = new Rekord(nick,score,drzava);
						seznamNajboljsihMedicine.add(r);
				}
				//***************************************************************
				
				
				for(int i=0;i<jarrHis.length();i++){
					JSONObject jObjRekord = (JSONObject ) jarrHis.get(i);
					nick = Html.fromHtml(jObjRekord.getString("n")).toString();
					score = jObjRekord.getString("s");
					drzava = Html.fromHtml(jObjRekord.getString("d")).toString();
					if(drzava.equals("null")){
						drzava = null;
					}
					r = new Rekord(nick,score,drzava);
					seznamNajboljsihHistory.add(r);
				}
				
				for(int i=0;i<jarrCou.length();i++){
					JSONObject jObjRekord = (JSONObject ) jarrCou.get(i);
					nick = Html.fromHtml(jObjRekord.getString("n")).toString();
					score = jObjRekord.getString("s");
					drzava = Html.fromHtml(jObjRekord.getString("d")).toString();
					if(drzava.equals("null")){
						drzava = null;
					}
					r = new Rekord(nick,score,drzava);
					seznamNajboljsihCountries.add(r);
				}
				
				
				for(int i=0;i<jarrChe.length();i++){
					JSONObject jObjRekord = (JSONObject ) jarrChe.get(i);
					nick = Html.fromHtml(jObjRekord.getString("n")).toString();
					score = jObjRekord.getString("s");
					drzava = Html.fromHtml(jObjRekord.getString("d")).toString();
					if(drzava.equals("null")){
						drzava = null;
					}
					r = new Rekord(nick,score,drzava);
					seznamNajboljsihChemistry.add(r);
				}
				
				for(int i=0;i<jarrInv.length();i++){
					JSONObject jObjRekord = (JSONObject ) jarrInv.get(i);
					nick = Html.fromHtml(jObjRekord.getString("n")).toString();
					score = jObjRekord.getString("s");
					drzava = Html.fromHtml(jObjRekord.getString("d")).toString();
					if(drzava.equals("null")){
						drzava = null;
					}
					r = new Rekord(nick,score,drzava);
					seznamNajboljsihInventions.add(r);
				}
				for(int i=0;i<jarrLat.length();i++){
					JSONObject jObjRekord = (JSONObject ) jarrLat.get(i);
					nick = Html.fromHtml(jObjRekord.getString("n")).toString();
					score = jObjRekord.getString("s");
					drzava = Html.fromHtml(jObjRekord.getString("d")).toString();
					if(drzava.equals("null")){
						drzava = null;
					}
					r = new Rekord(nick,score,drzava);
					seznamNajboljsihLatinPhrases.add(r);
				}
				for(int i=0;i<jarrLit.length();i++){
					JSONObject jObjRekord = (JSONObject ) jarrLit.get(i);
					nick = Html.fromHtml(jObjRekord.getString("n")).toString();
					score = jObjRekord.getString("s");
					drzava = Html.fromHtml(jObjRekord.getString("d")).toString();
					if(drzava.equals("null")){
						drzava = null;
					}
					r = new Rekord(nick,score,drzava);
					seznamNajboljsihLiterature.add(r);
				}
				
			}catch(Exception e){
				// Any network or JSON failure ends up here. napaka is written on the background
				// thread and read on the UI thread after publishProgress.
				e.printStackTrace();
				napaka = true;
			}
			
			// Runs after a failure too, so onProgressUpdate always runs and loaded always becomes
			// true, even when nothing was parsed.
			this.publishProgress(1);
			
			return null;
		}

			
	}		 
}
