/*
 * Shows a list of every stored fact for one quiz topic, and opens a detail screen when a row is
 * tapped. onCreate reads the topic from the launching intent, looks up the views and starts the
 * one background task that matches the topic. Each task loads its rows from DBManager off the main
 * thread into the shared seznamDejstev field. It then publishes two progress steps: step 1 builds
 * that topic's adapter over the list and attaches it, and step 2 swaps the status text for the
 * list or reports that nothing was found. onListItemClick copies the tapped row's text into intent
 * extras for PodrobnostiFacts.
 */
package si.taldetix.kc.quiz_m_aster;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import si.taldetix.kc.adapters.BolezenListAdapter;
import si.taldetix.kc.adapters.DogodekListAdapter;
import si.taldetix.kc.adapters.DrzavaListAdapter;
import si.taldetix.kc.adapters.IzumListAdapter;
import si.taldetix.kc.adapters.KemijskiElementListAdapter;
import si.taldetix.kc.adapters.KnjigaListAdapter;
import si.taldetix.kc.adapters.LatinskiIzrazListAdapter;
import si.taldetix.kc.baza.DBManager;
import si.taldetix.kc.knowledge_quiz.R;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;

/**
 * ListActivity expects a ListView with id android.R.id.list in the layout set in onCreate;
 * najdiGUIgradnike fetches that same view into listViewSeznam.
 */
public class Facts extends ListActivity {

	/**
	 * Rows for the current topic. It starts as an empty list and the background task replaces it
	 * outright, so an adapter must be built after that replacement to be handed the loaded rows.
	 */
	ArrayList seznamDejstev;
	/**
	 * There is one adapter field per topic. Each is created lazily by its own task on the first
	 * progress step, and only one is set on a given screen because onCreate starts at most one
	 * task.
	 */
	BolezenListAdapter m_adapterBolezen;
	DogodekListAdapter m_adapterDogodek;
	DrzavaListAdapter m_adapterDrzava;
	IzumListAdapter m_adapterIzum;
	KemijskiElementListAdapter m_adapterKemijskiElement;
	KnjigaListAdapter m_adapterKnjiga;
	LatinskiIzrazListAdapter m_adapterLatinskiIzraz;
	SettingsManager upraviteljNastavitev; 
	/**
	 * Database access used by the background tasks; its dobiVse… methods return the rows that
	 * replace seznamDejstev.
	 */
	DBManager arhiver;
	/**
	 * Topic name from the intent extra "tema". It selects both which task loads data and which
	 * branch of onListItemClick builds the detail intent, so the strings in both chains must
	 * match.
	 */
	String tema;
	TextView tvNaslov, tvStanje, tvFreebaseAttribution, tvDBpediaAttribution;
	LinearLayout llVsebina;
	ListView listViewSeznam;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.facts);
      // Views can only be looked up after setContentView; before it, findViewById would return
      // null.
      najdiGUIgradnike();
      upraviteljNastavitev = new SettingsManager(this);
      arhiver = new DBManager(this);
      // Stays empty until a task assigns its result, so nothing is listed before then.
      this.seznamDejstev =  new ArrayList();
      
      // The empty default keeps the equals checks below from seeing null when the activity starts
      // without extras. In that case no branch matches and no list is loaded.
      tema = "";
      Bundle extras = getIntent().getExtras();
      if(extras != null){
    	  tema = extras.getString("tema");
      }
      
      tvNaslov.setText(tema);
      
      // Exactly one loader runs per recognised topic; an unknown topic leaves the list unloaded
      // and the status view as the layout defines it.
      if(tema.equals("History")){
      	izpisVsehDogodkov();
      }else if(tema.equals("Countries")){
    	izpisVsehDrzav();
      }else if(tema.equals("Literature")){
    	izpisVsehKnjig();
      }else if(tema.equals("Chemistry")){
    	izpisVsehKemijskiElementov();
      }else if(tema.equals("Latin phrases")){
        izpisVsehLatinskihIzrazov();
      }else if(tema.equals("Inventions")){
        izpisVsehIzumov();
      }else if(tema.equals("Medicine")){
        izpisVsehBolezni();
      }
  }
    
    
    /**
     * Each izpisVseh… helper follows the same sequence: create a fresh task (an AsyncTask runs
     * only once), hand it this activity as the adapter's context, then execute it with no
     * arguments, since doInBackground ignores its parameters.
     */
    private void izpisVsehDogodkov(){
    	DobiDogodkeIzBazeTask opravilo = new DobiDogodkeIzBazeTask();
    	opravilo.setStart(this);
    	opravilo.execute(new String[]{});
    }
    
    private void izpisVsehDrzav(){
    	DobiDrzaveIzBazeTask opravilo = new DobiDrzaveIzBazeTask();
    	opravilo.setStart(this);
    	opravilo.execute(new String[]{});
    }
    
    private void izpisVsehKnjig(){
    	DobiKnjigeIzBazeTask opravilo = new DobiKnjigeIzBazeTask();
    	opravilo.setStart(this);
    	opravilo.execute(new String[]{});
    }
    
    private void izpisVsehKemijskiElementov(){
    	DobiKemijskeElementeIzBazeTask opravilo = new DobiKemijskeElementeIzBazeTask();
    	opravilo.setStart(this);
    	opravilo.execute(new String[]{});
    }
    
    private void izpisVsehLatinskihIzrazov(){
      DobiLatinskeIzrazeIzBazeTask opravilo = new DobiLatinskeIzrazeIzBazeTask();
      opravilo.setStart(this);
      opravilo.execute(new String[]{});
    }
    
    private void izpisVsehIzumov(){
      DobiIzumeIzBazeTask opravilo = new DobiIzumeIzBazeTask();
      opravilo.setStart(this);
      opravilo.execute(new String[]{});
    }    

    private void izpisVsehBolezni(){
      DobiBolezniIzBazeTask opravilo = new DobiBolezniIzBazeTask();
      opravilo.setStart(this);
      opravilo.execute(new String[]{});
    }  
    
    
    
    
    
    /**
     * Caches the views used by the tasks and the click handler, and fills in the two attribution
     * lines.
     */
    private void najdiGUIgradnike(){
  		tvNaslov = (TextView)findViewById(R.id.textViewTopic);
  		llVsebina = (LinearLayout)findViewById(R.id.linearLayoutVsebina);
  		tvStanje = (TextView)findViewById(R.id.textViewStanje);
  		listViewSeznam = (ListView)findViewById(android.R.id.list);
  		tvFreebaseAttribution = (TextView)findViewById(R.id.freebase_attribution);
  		// Html.fromHtml turns the link markup into styled text; without the LinkMovementMethod set
  		// afterwards, the links would show but taps would not open them.
  		String textString = "<a href=\"http://www.freebase.com\">Freebase</a>, licensed under <a href=\"http://creativecommons.org/licenses/by/2.5/\">CC-BY</a>";
      tvFreebaseAttribution.setText( Html.fromHtml(textString));
      tvFreebaseAttribution.setMovementMethod(LinkMovementMethod.getInstance());
      tvDBpediaAttribution = (TextView)findViewById(R.id.dbpedia_attribution);
      textString = "<a href=\"http://dbpedia.org/About\">DBpedia</a>, licensed under <a href=\"http://creativecommons.org/licenses/by-sa/2.0/\">CC-BY_SA</a> and <a href=\"http://www.gnu.org/copyleft/fdl.html\">GFDL</a>";
      tvDBpediaAttribution.setText( Html.fromHtml(textString));
      tvDBpediaAttribution.setMovementMethod(LinkMovementMethod.getInstance());
  	}
    
    
    

    
    
    /**
     * Builds the detail intent from the text already held in the tapped row's views rather than
     * from seznamDejstev, so each branch depends on the view ids of that topic's row layout.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) { 
    	
    	if(tema.equals("Countries")){
    		Intent i = new Intent(this, PodrobnostiFacts.class);
    		i.putExtra("tema", tema);
    		i.putExtra("imedrzave", ((TextView)(v.findViewById(R.id.drzavaIme))).getText().toString());
    		// The flag is passed as the string form of the ImageView's tag, not as the image
    		// itself.
    		i.putExtra("zastava", ((ImageView)(v.findViewById(R.id.imageViewSlikaZastavice))).getTag().toString());
    		startActivity(i);    		
    	}else if(tema.equals("History")){
    		Intent i = new Intent(this, PodrobnostiFacts.class);
    		i.putExtra("tema", tema);
    		i.putExtra("datum", ((TextView)(v.findViewById(R.id.textViewDatumHidden))).getText().toString());
    		i.putExtra("naslov", ((TextView)(v.findViewById(R.id.dogodkiOpis))).getText().toString());
    		i.putExtra("dbpedia_vir", ((TextView)(v.findViewById(R.id.textViewVirHidden))).getText().toString());
    		// History rows whose source text is "niVira" open nothing; every other History row
    		// starts the detail screen with the extras above.
    		if(!((TextView)(v.findViewById(R.id.textViewVirHidden))).getText().toString().equals("niVira"))
    			startActivity(i); 		
    	}else if(tema.equals("Literature")){
    		Intent i = new Intent(this, PodrobnostiFacts.class);
    		i.putExtra("tema", tema);
    		i.putExtra("naslov", ((TextView)(v.findViewById(R.id.TextViewLiteratureNaslov))).getText().toString());
    		i.putExtra("avtor", ((TextView)(v.findViewById(R.id.textViewAvtorHidden))).getText().toString());
    		i.putExtra("leto", ((TextView)(v.findViewById(R.id.textViewLetoHidden))).getText().toString());
            i.putExtra("dbpedia_vir", ((TextView)(v.findViewById(R.id.textViewVirHidden))).getText().toString());
            System.out.println("dbpedia_vir: " + ((TextView)(v.findViewById(R.id.textViewVirHidden))).getText().toString());
    		startActivity(i);    		
    	}else if(tema.equals("Chemistry")){
    		Intent i = new Intent(this, PodrobnostiFacts.class);
    		i.putExtra("tema", tema);
    		i.putExtra("ime", ((TextView)(v.findViewById(R.id.TextViewIme))).getText().toString());
    		i.putExtra("simbol", ((TextView)(v.findViewById(R.id.textViewSimbol))).getText().toString());
    		// Strips the display labels so that only the values are passed, e.g. "Atomic number:
    		// 8" becomes "8". If the row text lacks the exact label, replace leaves the string
    		// unchanged.
    		i.putExtra("atomskoSt", ((TextView)(v.findViewById(R.id.TextViewAtomskoSt))).getText().toString().replace("Atomic number: ", ""));
    		i.putExtra("elektroni", ((TextView)(v.findViewById(R.id.TextViewElektroni))).getText().toString().replace("Electrons per shell: ", ""));
    		startActivity(i);    		
    	}else if(tema.equals("Latin phrases")){
    		Intent i = new Intent(this, PodrobnostiFacts.class);
    		i.putExtra("tema", tema);
    		i.putExtra("izraz", ((TextView)(v.findViewById(R.id.TextViewIzraz))).getText().toString());
    		i.putExtra("prevod", ((TextView)(v.findViewById(R.id.TextViewPrevod))).getText().toString());
    		startActivity(i);    		
    	}else if(tema.equals("Inventions")){
    		Intent i = new Intent(this, PodrobnostiFacts.class);
    		i.putExtra("tema", tema);
    		i.putExtra("izum", ((TextView)(v.findViewById(R.id.TextViewIzum))).getText().toString());
    		i.putExtra("izumitelj", ((TextView)(v.findViewById(R.id.TextViewIzumitelj))).getText().toString());
    		startActivity(i);    		
    	}else if(tema.equals("Medicine")){
        Intent i = new Intent(this, PodrobnostiFacts.class);
        i.putExtra("tema", tema);
        i.putExtra("bolezen", ((TextView)(v.findViewById(R.id.textViewCondition))).getText().toString());
        startActivity(i);    		
      }
    	
    }
    
    
    
    
	/**
	 * Loads every condition for the Medicine topic. The other Dobi…IzBazeTask classes below repeat
	 * this pattern with a different DBManager query, adapter and row layout.
	 */
	class DobiBolezniIzBazeTask extends AsyncTask<String, Integer, Void> {
    	
		/*
		 * variabla, ki predstavlja ta context
		 */
		Activity context;
		boolean prazno;

		/**
		 * Runs on the main thread in the order the values were published, so step 1 attaches the
		 * adapter before step 2 calls notifyDataSetChanged on it.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) { 
		        super.onProgressUpdate(values);
		        if(values[0] == 1){
				        // Built once per activity, wrapping the list that doInBackground has just
				        // assigned to seznamDejstev.
				        if(m_adapterBolezen == null){
				    			m_adapterBolezen = new BolezenListAdapter(context, R.layout.row_bolezen, seznamDejstev);
				                setListAdapter(m_adapterBolezen);
				                // listViewSeznam was found by android.R.id.list, the id
				                // ListActivity uses for its list, so this hands the same adapter
				                // to that view again.
				                listViewSeznam.setAdapter(getListAdapter());
				        }
				        m_adapterBolezen.notifyDataSetChanged();
		        }else if(values[0] == 2){
		            // An empty result replaces the status text with "No data found" and leaves the
		            // list hidden. This includes a failed query, where seznamDejstev keeps the
		            // empty list from onCreate.
		            if(seznamDejstev.size() > 0){
		            		tvStanje.setVisibility(View.GONE);
		            		listViewSeznam.setVisibility(View.VISIBLE);
		            		// Targets the same view as tvStanje, found again by id.
		            		findViewById(R.id.textViewStanje).setVisibility(View.GONE);
		                m_adapterBolezen.notifyDataSetChanged();
		            }else{
		            		tvStanje.setText("No data found");
		            } 
		        }
		}

		@Override
		protected Void doInBackground(String... url) {
			try{ 
				// Runs on the background thread and replaces the field outright before either
				// progress step is published.
				seznamDejstev = arhiver.dobiVseBolezni();
				System.out.println("Velikost seznama: " + seznamDejstev.size());
			}catch(Exception e){
				e.printStackTrace();
			}
					
			// Publishes two separate steps: 1 builds and attaches the adapter, and 2 chooses
			// between the list and the "No data found" message.
			publishProgress(1);
			publishProgress(2);
			return null;
		}
		
	    /**
	     * Must be called before execute, because onProgressUpdate builds the adapter with this
	     * context.
	     */
	    public void setStart(Activity context){
	    		this.context = context;
	    		prazno = false;
	    }
	    
	}
	
	
	/**
	 * Same flow for the History topic, using the alphabetical event query and the row_dogodki
	 * layout.
	 */
	class DobiDogodkeIzBazeTask extends AsyncTask<String, Integer, Void> {
    	
		/*
		 * variabla, ki predstavlja ta context
		 */
		Activity context;
		boolean prazno;

		@Override
		protected void onProgressUpdate(Integer... values) { 
		        super.onProgressUpdate(values);
		        if(values[0] == 1){
				        if(m_adapterDogodek == null){
				    			m_adapterDogodek = new DogodekListAdapter(context, R.layout.row_dogodki, seznamDejstev);
				                setListAdapter(m_adapterDogodek);
				                listViewSeznam.setAdapter(getListAdapter());
				        }
				        m_adapterDogodek.notifyDataSetChanged();
		        }else if(values[0] == 2){
		            if(seznamDejstev.size() > 0){
		            		tvStanje.setVisibility(View.GONE);
		            		listViewSeznam.setVisibility(View.VISIBLE);
		            		findViewById(R.id.textViewStanje).setVisibility(View.GONE);
		                m_adapterDogodek.notifyDataSetChanged();
		            }else{
		            		tvStanje.setText("No data found");
		            } 
		        }
		}

		@Override
		protected Void doInBackground(String... url) {
			try{ 
				seznamDejstev = arhiver.dobiVseDogodkeZaAlfabeticniSeznam();
				System.out.println("Velikost seznama: " + seznamDejstev.size());
			}catch(Exception e){
				e.printStackTrace();
			}
					
			// The order matters here as in every task: publishing 2 before 1 would call
			// notifyDataSetChanged on a still-null adapter the first time.
			publishProgress(1);
			publishProgress(2);
			return null;
		}
		
	    public void setStart(Activity context){
	    		this.context = context;
	    		prazno = false;
	    }
	    
	}
	
	
	/**
	 * Same flow for the Countries topic; its adapter is built with the row_dogodki layout id.
	 */
	class DobiDrzaveIzBazeTask extends AsyncTask<String, Integer, Void> {
    	
		/*
		 * variabla, ki predstavlja ta context
		 */
		Activity context;
		boolean prazno;

		@Override
		protected void onProgressUpdate(Integer... values) { 
		        super.onProgressUpdate(values);
		        if(values[0] == 1){
				        if(m_adapterDrzava == null){
				    			m_adapterDrzava = new DrzavaListAdapter(context, R.layout.row_dogodki, seznamDejstev);
				                setListAdapter(m_adapterDrzava);
				                listViewSeznam.setAdapter(getListAdapter());
				        }
				        m_adapterDrzava.notifyDataSetChanged();
		        }else if(values[0] == 2){
		            if(seznamDejstev.size() > 0){
		            		tvStanje.setVisibility(View.GONE);
		            		listViewSeznam.setVisibility(View.VISIBLE);
		            		findViewById(R.id.textViewStanje).setVisibility(View.GONE);
		                m_adapterDrzava.notifyDataSetChanged();
		            }else{
		            		tvStanje.setText("No data found");
		            } 
		        }
		}

		@Override
		protected Void doInBackground(String... url) {
			try{ 
				seznamDejstev = arhiver.dobiVseDrzave();
				System.out.println("Velikost seznama: " + seznamDejstev.size());
			}catch(Exception e){
				e.printStackTrace();
			}		
			publishProgress(1);
			publishProgress(2);
			return null;
		}
		
	    public void setStart(Activity context){
	    		this.context = context;
	    		prazno = false;
	    }
	    
	}
	
	
	/**
	 * Same flow for the Inventions topic, with the row_izum layout.
	 */
	class DobiIzumeIzBazeTask extends AsyncTask<String, Integer, Void> {
    	
		/*
		 * variabla, ki predstavlja ta context
		 */
		Activity context;
		boolean prazno;

		@Override
		protected void onProgressUpdate(Integer... values) { 
		        super.onProgressUpdate(values);
		        if(values[0] == 1){
				        if(m_adapterIzum == null){
				    			m_adapterIzum = new IzumListAdapter(context, R.layout.row_izum, seznamDejstev);
				                setListAdapter(m_adapterIzum);
				                listViewSeznam.setAdapter(getListAdapter());
				        }
				        m_adapterIzum.notifyDataSetChanged();
		        }else if(values[0] == 2){
		            if(seznamDejstev.size() > 0){
		            		tvStanje.setVisibility(View.GONE);
		            		listViewSeznam.setVisibility(View.VISIBLE);
		            		findViewById(R.id.textViewStanje).setVisibility(View.GONE);
		                m_adapterIzum.notifyDataSetChanged();
		            }else{
		            		tvStanje.setText("No data found");
		            } 
		        }
		}

		@Override
		protected Void doInBackground(String... url) {
			try{ 
				seznamDejstev = arhiver.dobiVseIzume();
				System.out.println("Velikost seznama: " + seznamDejstev.size());
			}catch(Exception e){
				e.printStackTrace();
			}		
			publishProgress(1);
			publishProgress(2);
			return null;
		}
		
	    public void setStart(Activity context){
	    		this.context = context;
	    		prazno = false;
	    }
	    
	}
	
	
	
	/**
	 * Same flow for the Chemistry topic, with row_kemija. onListItemClick strips "Atomic number: "
	 * and "Electrons per shell: " from the texts shown in these rows.
	 */
	class DobiKemijskeElementeIzBazeTask extends AsyncTask<String, Integer, Void> {
    	
		/*
		 * variabla, ki predstavlja ta context
		 */
		Activity context;
		boolean prazno;

		@Override
		protected void onProgressUpdate(Integer... values) { 
		        super.onProgressUpdate(values);
		        if(values[0] == 1){
				        if(m_adapterKemijskiElement == null){
				    			m_adapterKemijskiElement = new KemijskiElementListAdapter(context, R.layout.row_kemija, seznamDejstev);
				                setListAdapter(m_adapterKemijskiElement);
				                listViewSeznam.setAdapter(getListAdapter());
				        }
				        m_adapterKemijskiElement.notifyDataSetChanged();
		        }else if(values[0] == 2){
		            if(seznamDejstev.size() > 0){
		            		tvStanje.setVisibility(View.GONE);
		            		listViewSeznam.setVisibility(View.VISIBLE);
		            		findViewById(R.id.textViewStanje).setVisibility(View.GONE);
		                m_adapterKemijskiElement.notifyDataSetChanged();
		            }else{
		            		tvStanje.setText("No data found");
		            } 
		        }
		}

		@Override
		protected Void doInBackground(String... url) {
			try{ 
				seznamDejstev = arhiver.dobiVseKemijskeElemente();
				System.out.println("Velikost seznama: " + seznamDejstev.size());
			}catch(Exception e){
				e.printStackTrace();
			}		
			publishProgress(1);
			publishProgress(2);
			return null;
		}
		
	    public void setStart(Activity context){
	    		this.context = context;
	    		prazno = false;
	    }
	    
	}

	
	
	/**
	 * Same flow for the Literature topic, with row_literature.
	 */
	class DobiKnjigeIzBazeTask extends AsyncTask<String, Integer, Void> {
    	
		/*
		 * variabla, ki predstavlja ta context
		 */
		Activity context;
		boolean prazno;

		@Override
		protected void onProgressUpdate(Integer... values) { 
		        super.onProgressUpdate(values);
		        if(values[0] == 1){
				        if(m_adapterKnjiga == null){
				    			m_adapterKnjiga = new KnjigaListAdapter(context, R.layout.row_literature, seznamDejstev);
				                setListAdapter(m_adapterKnjiga);
				                listViewSeznam.setAdapter(getListAdapter());
				        }
				        m_adapterKnjiga.notifyDataSetChanged();
		        }else if(values[0] == 2){
		            if(seznamDejstev.size() > 0){
		            		tvStanje.setVisibility(View.GONE);
		            		listViewSeznam.setVisibility(View.VISIBLE);
		            		findViewById(R.id.textViewStanje).setVisibility(View.GONE);
		                m_adapterKnjiga.notifyDataSetChanged();
		            }else{
		            		tvStanje.setText("No data found");
		            } 
		        }
		}

		@Override
		protected Void doInBackground(String... url) {
			try{ 
				seznamDejstev = arhiver.dobiVseKnjige();
				System.out.println("Velikost seznama: " + seznamDejstev.size());
			}catch(Exception e){
				e.printStackTrace();
			}		
			publishProgress(1);
			publishProgress(2);
			return null;
		}
		
	    public void setStart(Activity context){
	    		this.context = context;
	    		prazno = false;
	    }
	    
	}
	
	
	/**
	 * Same flow for the Latin phrases topic, with row_latinski_izraz. Like the other loaders, it
	 * is started only from onCreate.
	 */
	class DobiLatinskeIzrazeIzBazeTask extends AsyncTask<String, Integer, Void> {
    	
		/*
		 * variabla, ki predstavlja ta context
		 */
		Activity context;
		boolean prazno;

		@Override
		protected void onProgressUpdate(Integer... values) { 
		        super.onProgressUpdate(values);
		        if(values[0] == 1){
				        if(m_adapterLatinskiIzraz == null){
				    			m_adapterLatinskiIzraz = new LatinskiIzrazListAdapter(context, R.layout.row_latinski_izraz, seznamDejstev);
				                setListAdapter(m_adapterLatinskiIzraz);
				                listViewSeznam.setAdapter(getListAdapter());
				        }
				        m_adapterLatinskiIzraz.notifyDataSetChanged();
		        }else if(values[0] == 2){
		            if(seznamDejstev.size() > 0){
		            		tvStanje.setVisibility(View.GONE);
		            		listViewSeznam.setVisibility(View.VISIBLE);
		            		findViewById(R.id.textViewStanje).setVisibility(View.GONE);
		                m_adapterLatinskiIzraz.notifyDataSetChanged();
		            }else{
		            		tvStanje.setText("No data found");
		            } 
		        }
		}

		@Override
		protected Void doInBackground(String... url) {
			try{ 
				seznamDejstev = arhiver.dobiVseLatinskeIzraze();
				System.out.println("Velikost seznama: " + seznamDejstev.size());
			}catch(Exception e){
				e.printStackTrace();
			}		
			// As in the other tasks, step 1 comes first so that step 2 finds the adapter already
			// attached.
			publishProgress(1);
			publishProgress(2);
			return null;
		}
		
	    public void setStart(Activity context){
	    		this.context = context;
	    		prazno = false;
	    }
	    
	}
	
	
}
