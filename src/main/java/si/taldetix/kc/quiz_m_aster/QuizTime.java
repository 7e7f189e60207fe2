/*
 * Runs one quiz session for a topic taken from the launching intent: fifteen levels of four-answer
 * questions, with earnings, helps used and elapsed time tracked in activity fields. An answer
 * click disables the buttons and starts IzbranOdgovorHandleTask, which waits, colours the pick and
 * then either starts StolpecDobljenTask (bar animation, then the next question or the victory
 * dialog) or opens the defeat dialog. Both end dialogs turn the session into points, store a new
 * per-topic best through SettingsManagerRekorder and offer restart, finish or DialogUploadScore.
 * Help buttons open DialogUporabaPomoci, which applies fifty-fifty, hint or bribe and marks that
 * help used until a restart.
 */
package si.taldetix.kc.quiz_m_aster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import si.taldetix.kc.baza.DBManager;
import si.taldetix.kc.entity.Vprasanje;
import si.taldetix.kc.knowledge_quiz.R;
import si.taldetix.kc.quiz_m_aster.async_tasks.UploadRekordaTask;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerRekorder;
import si.taldetix.kc.quiz_m_aster.control.Sprasevalec;
import si.taldetix.kc.quiz_m_aster.control.TesterPovezave;
import si.taldetix.kc.quiz_m_aster.control.Toaster;
import si.taldetix.kc.quiz_m_aster.control.Validator;

public class QuizTime extends Activity implements View.OnClickListener	{
	
	//gui gradniki
	TextView tvZasluzek;
	TextView tvVprasanje;
	/**
	 * Holds the progress bars; the bar for level n is child n*2-2, so only every second child,
	 * starting at index 0, is a bar.
	 */
	LinearLayout llDiagram;
	/**
	 * The bar being animated, chosen by StolpecDobljenTask.setStart and changed only through its
	 * progress updates on the UI thread.
	 */
	LinearLayout izbranLayoutGraf;	
	/**
	 * Current level, starting at 1; it is the index into vsiZasluzki and the level passed to
	 * Sprasevalec, and reaches 16 after the fifteenth correct answer.
	 */
	int stevilkaStolpca;
	Button bOdg1, bOdg2, bOdg3, bOdg4, bHelpPolovicka, bHelpHint, bHelpBribe;
	
	/**
	 * Running total of money won; only StolpecDobljenTask's caller adds to it and only the bribe
	 * subtracts from it.
	 */
	int dejanskiZasluzek;
	/**
	 * Counts confirmed helps only; a help dialog closed with cancel does not count. It drives the
	 * divisor in izracunajSteviloDosezenihTock.
	 */
	int stUporabljenihPomoci;
	boolean polovickaZeUporabljena;
	boolean hintZeUporabljen;
	boolean bribeZeUporabljen;
	ArrayList <Integer> vprasanjaDoZdaj;
	String tema;	
	Sprasevalec sprasevalec;
	Vprasanje vpr; //trenutno vprašanje
	/**
	 * Prize per level, indexed by stevilkaStolpca; index 0 is never read because levels start at
	 * 1. Running totals come to 100 after level 2, 1000 after level 6 and 1000000 after level 15.
	 */
	int[] vsiZasluzki = {0,50,50,150,250,250,250,1500,2500,5000,15000,25000,50000,150000,250000,500000};
	/**
	 * Start of the session; elapsed time since then is subtracted from the points.
	 */
	Date casZacetkaKviza;
	DBManager arhiver; 
	Activity activity;
	
	/**
	 * Topic names compared with the "tema" extra; a topic matching none of them reads a best score
	 * of 0 and never stores one.
	 */
	final String TEMA_GENERAL = "General";
	final String TEMA_COUNTRIES = "Countries";
	final String TEMA_HISTORY = "History";
	final String TEMA_LITERATURE = "Literature";
	final String TEMA_CHEMISTRY = "Chemistry";
	final String TEMA_LATIN = "Latin phrases";
	final String TEMA_INVENTIONS = "Inventions";
	final String TEMA_MEDICINE = "Medicine";
	
	//valuta za izpisovanje
	String valuta;
	
	//kontekst
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The layout must be set before najdiGUIgradnike, since that method looks up every view in
		// it.
		setContentView(R.layout.quiztime);			
		najdiGUIgradnike();
		
		stevilkaStolpca = 1;
		dejanskiZasluzek = 0;
		stUporabljenihPomoci = 0;
		context = QuizTime.this;		
		polovickaZeUporabljena = false;
		hintZeUporabljen = false;
		bribeZeUporabljen = false;		
		
		// Without extras tema stays null, and every topic comparison below would then fail on it.
		Bundle extras = getIntent().getExtras();
		if(extras !=null)
			tema = extras.getString("tema");		
		
		//valuta, da spremenljivka
		SettingsManager upraviteljNastavitev = new SettingsManager(context);
		valuta = upraviteljNastavitev.vrniZeljenoValuto();
		
		// Sprasevalec receives this DBManager instance and draws every question through it.
		arhiver = new DBManager(this);
		sprasevalec = new Sprasevalec(this, arhiver);
		tvZasluzek.setText(dejanskiZasluzek + " "+valuta);		
		// Shows the level 1 question; the start time is taken last, so setup time is not counted
		// against the player.
		prikaziNaslednjeVprasanje();
		usposobiVseGumbe();		
		casZacetkaKviza = new Date();
	}
	
	/**
	 * Closes the database helper whenever the activity leaves the foreground; onResume opens a new
	 * one into the same field.
	 */
	@Override 
	protected void onPause() { 
	    super.onPause();       
	    arhiver.close();
	}  

	@Override 
	protected void onResume() {	    
	    super.onResume();
	    arhiver=new DBManager(context);
	}
	
	/**
	 * Judges one answer off the UI thread: doInBackground waits and compares, publishes a progress
	 * step to colour the buttons, and onPostExecute moves to the next level or opens the defeat
	 * dialog.
	 */
	public class IzbranOdgovorHandleTask extends AsyncTask<String, String, String> {
		Context context;
		Activity act;
		String tagIzbranegaGumba;
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Result is "uspeh" when the chosen tag matched the correct index and "neuspeh"
			// otherwise.
			if(result.equals("uspeh"))	{
				System.out.println("USPEH");
				StolpecDobljenTask stt = new StolpecDobljenTask();
				// setStart reads stevilkaStolpca before the increment below, so the bar of the
				// level just answered is animated. The increment happens at once on this thread,
				// so when the task finishes it shows the new total and fetches the question for
				// the next level.
				stt.setStart(activity, stevilkaStolpca);
				stt.execute();
				dejanskiZasluzek += vsiZasluzki[stevilkaStolpca];
				stevilkaStolpca++;
			}			
			else if(result.equals("neuspeh"))	{
				prikaziDialogPoraz();
			}
		}
		
		@Override
		protected void onProgressUpdate(String... values) {		
			if(values[0].equals("uspeh"))	{
				potrdiUspesnoIzbiroGumba(values[1]);
			}
			else if(values[0].equals("neuspeh"))	{
				System.out.println("znotraj neuspeha");
				// Marks the chosen button red; the correct one is then found separately by its tag
				// and given the question background.
				if(bOdg1.getTag().toString().equals(tagIzbranegaGumba))	{					
					bOdg1.setBackgroundResource(R.drawable.rdeceprosojno);
				}
				else if(bOdg2.getTag().toString().equals(tagIzbranegaGumba))	{
					bOdg2.setBackgroundResource(R.drawable.rdeceprosojno);
				}
				else if(bOdg3.getTag().toString().equals(tagIzbranegaGumba))	{
					bOdg3.setBackgroundResource(R.drawable.rdeceprosojno);
				}
				else if(bOdg4.getTag().toString().equals(tagIzbranegaGumba))	{
					bOdg4.setBackgroundResource(R.drawable.rdeceprosojno);
				}
				
				if(bOdg1.getTag().toString().equals(values[2]))	{					
					bOdg1.setBackgroundResource(R.drawable.ozadje_vprasanja);
				}
				else if(bOdg2.getTag().toString().equals(values[2]))	{
					bOdg2.setBackgroundResource(R.drawable.ozadje_vprasanja);
				}
				else if(bOdg3.getTag().toString().equals(values[2]))	{
					bOdg3.setBackgroundResource(R.drawable.ozadje_vprasanja);
				}
				else if(bOdg4.getTag().toString().equals(values[2]))	{
					bOdg4.setBackgroundResource(R.drawable.ozadje_vprasanja);
				}
			}
		}
		
		/**
		 * The activity argument is stored but not read by the shown methods.
		 */
		public void setStart(Context cont, Activity a)	{
			context = cont;
			act = a;
		}
		
		@Override
		protected String doInBackground(String... params)	{			
			tagIzbranegaGumba = params[0];
			Random rand = new Random();
			System.out.println("izbran: "+params[0]+", pravilen: "+params[1]);	
			try {
				// First pause is 500 to 1999 ms before the outcome is shown; after it a second
				// pause of 500-999 ms on success or 500-1999 ms on failure keeps the colour
				// visible before moving on.
				Thread.sleep(rand.nextInt(1500)+500); //čakaj malo, da se akcentuira izbira
			} catch (InterruptedException e) {				
				e.printStackTrace();
			}
			if(params[0].equals(params[1]))	{
				System.out.println("uspeh OK");
				publishProgress("uspeh", params[0]);
				try {
					Thread.sleep(500+rand.nextInt(500)); //čakaj še malo, preden preideš naprej
				} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				return "uspeh";
			}
			else	{
				publishProgress("neuspeh", params[0], params[1]);
				System.out.println("neuspeh OK");
				try {
					Thread.sleep(500+rand.nextInt(1500)); //čakaj še malo, preden preideš naprej
				} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				return "neuspeh";
			}							
		}
	}	
	
	/**
	 * The dialog cannot be dismissed by tapping outside, so the player must pick restart, finish
	 * or upload.
	 */
	public void prikaziDialogPoraz()	{
		DialogNeuspeh myDialog = new DialogNeuspeh(this, "Answer was wrong");
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.show();
	}
	
	private void prikaziVictoryDialog() {
		DialogZmaga myDialog = new DialogZmaga(this, "You are victorius!");
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.show();
		// Answer buttons are set back to their normal background behind the victory dialog.
		resetirajBarveGumbov();
	}
	
	/**
	 * v1 and v2 are passed through to UploadRekordaTask unchanged.
	 */
	private void prikaziUploadDialog(String steviloDosezenihTockS, View v1, View v2) {
		DialogUploadScore myDialog = new DialogUploadScore(this, steviloDosezenihTockS, v1, v2);
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.show();		
	}
	
	/**
	 * Colours green whichever answer button carries the given tag; a tag matching none leaves all
	 * four as they are.
	 */
	public void potrdiUspesnoIzbiroGumba(String tagIzbranegaGumba)	{
		if(bOdg1.getTag().toString().equals(tagIzbranegaGumba))	{
			bOdg1.setBackgroundResource(R.drawable.zelenoprosojno);
		}
		else if(bOdg2.getTag().toString().equals(tagIzbranegaGumba))	{
			bOdg2.setBackgroundResource(R.drawable.zelenoprosojno);
		}
		else if(bOdg3.getTag().toString().equals(tagIzbranegaGumba))	{
			bOdg3.setBackgroundResource(R.drawable.zelenoprosojno);
		}
		else if(bOdg4.getTag().toString().equals(tagIzbranegaGumba))	{
			bOdg4.setBackgroundResource(R.drawable.zelenoprosojno);
		}
	}
	
	/**
	 * One listener serves all seven quiz buttons; answers go to IzbranOdgovorHandleTask and helps
	 * to a confirmation dialog.
	 */
	@Override
	public void onClick(View v) {		
		//izbiraj med odgovori
		if(v==bOdg1 || v==bOdg2 || v==bOdg3 || v==bOdg4)	{ 								
			// Brown background marks the pick while the task is still waiting.
			v.setBackgroundResource(R.drawable.rjavoprosojno);
			IzbranOdgovorHandleTask ioht = new IzbranOdgovorHandleTask();
			ioht.setStart(context, activity);
			// The correct index is turned into a string so it can be compared with the button tag.
			ioht.execute(v.getTag().toString(), ""+vpr.getIndexPravilnegaOdgovora());
			// Disabling all buttons stops a second answer or a help from being used while the
			// first answer is pending; prikaziNaslednjeVprasanje enables them again.
			onesposobiVseGumbe();
		}
		//pomoci
		else if(v==bHelpPolovicka || v==bHelpHint || v==bHelpBribe)	{
			// The key chosen here selects the dialog text and the action that DialogUporabaPomoci
			// takes on confirm.
			String sporocilo ="";
			if(v==bHelpPolovicka)	sporocilo="polovicka";
			if(v==bHelpHint)	sporocilo="outsmart";
			if(v==bHelpBribe)	sporocilo="bribe";
			final DialogUporabaPomoci myDialog2 = new DialogUporabaPomoci(this, sporocilo);
			myDialog2.setCanceledOnTouchOutside(true);
			myDialog2.show();
		}
	}
	
	/**
	 * Reads the stored best score for the current topic; an unrecognised topic gives 0.
	 */
	private int najdiNajboljsiRezultatGledeNaTemo(Context cont)	{
		int najboljsiRezultatDoZdaj = 0;
		SettingsManagerRekorder upraviteljRekordov = new SettingsManagerRekorder(cont);
		if(tema.equals(TEMA_GENERAL))	{
			najboljsiRezultatDoZdaj = upraviteljRekordov.vrniNajboljsiRezultatSplosno();
		}
		else if(tema.equals(TEMA_COUNTRIES))	{
			najboljsiRezultatDoZdaj = upraviteljRekordov.vrniNajboljsiRezultatDrzave();
		}
		else if(tema.equals(TEMA_HISTORY))	{
			najboljsiRezultatDoZdaj = upraviteljRekordov.vrniNajboljsiRezultatZgodovina();
		}
		else if(tema.equals(TEMA_LITERATURE))	{
			najboljsiRezultatDoZdaj = upraviteljRekordov.vrniNajboljsiRezultatKnjige();
		}
		else if(tema.equals(TEMA_CHEMISTRY))	{
			najboljsiRezultatDoZdaj = upraviteljRekordov.vrniNajboljsiRezultatKemija();
		}
		else if(tema.equals(TEMA_LATIN))	{
			najboljsiRezultatDoZdaj = upraviteljRekordov.vrniNajboljsiRezultatLatinskiIzrazi();
		}
		else if(tema.equals(TEMA_INVENTIONS))	{
			najboljsiRezultatDoZdaj = upraviteljRekordov.vrniNajboljsiRezultatIzumi();
		}
		else if(tema.equals(TEMA_MEDICINE))	{
			najboljsiRezultatDoZdaj = upraviteljRekordov.vrniNajboljsiRezultatBolezni();
		}
		return najboljsiRezultatDoZdaj;
	}
	
	/**
	 * Writes the score as the new best for the current topic; an unrecognised topic writes
	 * nothing.
	 */
	private void shraniNajboljsiRezultatGledeNaTemo(Context cont, int steviloDosezenihTock)	{
		SettingsManagerRekorder upraviteljRekordov = new SettingsManagerRekorder(cont);
		if(tema.equals(TEMA_GENERAL))	{
			upraviteljRekordov.shraniNajboljsiRezultatSplosno(steviloDosezenihTock);
		}
		else if(tema.equals(TEMA_COUNTRIES))	{
			upraviteljRekordov.shraniNajboljsiRezultatDrzave(steviloDosezenihTock);
		}
		else if(tema.equals(TEMA_HISTORY))	{
			upraviteljRekordov.shraniNajboljsiRezultatZgodovina(steviloDosezenihTock);
		}
		else if(tema.equals(TEMA_LITERATURE))	{
			upraviteljRekordov.shraniNajboljsiRezultatKnjige(steviloDosezenihTock);
		}
		else if(tema.equals(TEMA_CHEMISTRY))	{
			upraviteljRekordov.shraniNajboljsiRezultatKemija(steviloDosezenihTock);
		}
		else if(tema.equals(TEMA_LATIN))	{
			upraviteljRekordov.shraniNajboljsiRezultatLatinskiIzrazi(steviloDosezenihTock);
		}
		else if(tema.equals(TEMA_INVENTIONS))	{
			upraviteljRekordov.shraniNajboljsiRezultatIzumi(steviloDosezenihTock);
		}
		else if(tema.equals(TEMA_MEDICINE))	{
			upraviteljRekordov.shraniNajboljsiRezultatBolezni(steviloDosezenihTock);
		}
	}
	
	private void onesposobiVseGumbe()	{
		bOdg1.setEnabled(false);
		bOdg2.setEnabled(false);
		bOdg3.setEnabled(false);
		bOdg4.setEnabled(false);
		bHelpPolovicka.setEnabled(false);
		bHelpHint.setEnabled(false);
		bHelpBribe.setEnabled(false);
	}
	
	/**
	 * Answer buttons are always enabled, but a help button only while its help is unused, so a
	 * used help stays off across later questions.
	 */
	private void usposobiVseGumbe()	{
		bOdg1.setEnabled(true);
		bOdg2.setEnabled(true);
		bOdg3.setEnabled(true);
		bOdg4.setEnabled(true);
		if(!polovickaZeUporabljena) bHelpPolovicka.setEnabled(true);
		if(!hintZeUporabljen) bHelpHint.setEnabled(true);
		if(!bribeZeUporabljen) bHelpBribe.setEnabled(true);
	}
	
	/**
	 * Starts a new session on the current layout. A fresh Sprasevalec is built over arhiver, and
	 * stevilkaStolpca must be 1 before the first question is fetched.
	 */
	private void resetirajVprasanja()	{
		stevilkaStolpca = 1;
		stUporabljenihPomoci = 0;
		sprasevalec = new Sprasevalec(this, arhiver);
		dejanskiZasluzek = 0;
		tvZasluzek.setText(dejanskiZasluzek + " "+valuta);		
		prikaziNaslednjeVprasanje();
		// The help flags are cleared only after prikaziNaslednjeVprasanje, whose own
		// usposobiVseGumbe still skips used helps; the second call below is what enables them
		// again.
		polovickaZeUporabljena = false;
		bHelpPolovicka.setTextColor(Color.WHITE);
		hintZeUporabljen = false;
		bHelpHint.setTextColor(Color.WHITE);
		bribeZeUporabljen = false;
		bHelpBribe.setTextColor(Color.WHITE);	
		usposobiVseGumbe();
		casZacetkaKviza = new Date();
	}
	
	/**
	 * Fills the question text and the four answers in order 0 to 3 into bOdg1 to bOdg4, then
	 * clears any green, red or brown background left from the last answer.
	 */
	private void prikaziNaslednjeVprasanje()	{		
		vpr = izIzbraneTemeVrniVprasanje();		
		tvVprasanje.setText(vpr.getVprasanje());
		bOdg1.setText(vpr.getOdgovori()[0]);
		bOdg2.setText(vpr.getOdgovori()[1]);
		bOdg3.setText(vpr.getOdgovori()[2]);
		bOdg4.setText(vpr.getOdgovori()[3]);
		usposobiVseGumbe();
		resetirajBarveGumbov();
	}
	
	private Vprasanje izIzbraneTemeVrniVprasanje()	{
		// The question depends on the current level and topic.
		return sprasevalec.izmisliSiNovoVprasanje(stevilkaStolpca, tema);
	}
	
	/**
	 * Defeat dialog: computes the session points, stores a new topic best and offers restart,
	 * finish or upload.
	 */
	public class DialogNeuspeh extends Dialog	{
		
		Button bIzbiraRestart, bIzbiraFinish, bUploadScore;
		Context cont;
		TextView tvDodatnaRazlaga;		
		TextView tvzasluzilSi;
		Dialog contextDialoga;
		int steviloDosezenihTock;
		
		public DialogNeuspeh(Context context, String actionName) {
			super(context);
			this.cont = context;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.dialog_ob_neuspehu);
			setTitle("Your answer was wrong");
			
			bIzbiraRestart = (Button)findViewById(R.id.buttonRestart);
			bIzbiraFinish = (Button)findViewById(R.id.buttonFinish);
			bUploadScore = (Button)findViewById(R.id.buttonUploadScore);
			bIzbiraRestart.setOnClickListener(new OKListener());
			bIzbiraFinish.setOnClickListener(new OKListener());	
			bUploadScore.setOnClickListener(new OKListener());	
			tvDodatnaRazlaga = (TextView)findViewById(R.id.textViewDodatnaRazlaga);
			tvzasluzilSi = (TextView)findViewById(R.id.textViewYouEarned);
			contextDialoga = this;
			// Points are computed when the dialog is created, so the time spent reading it is not
			// counted.
			steviloDosezenihTock = izracunajSteviloDosezenihTock();
			
			// Only a positive score can become a record; the best-so-far label and upload button
			// stay hidden unless the new score is strictly above the stored one.
			if(steviloDosezenihTock > 0)	{
				int najboljsiRezultatDoZdaj = najdiNajboljsiRezultatGledeNaTemo(cont);
				if(najboljsiRezultatDoZdaj < steviloDosezenihTock)	{
					shraniNajboljsiRezultatGledeNaTemo(cont, steviloDosezenihTock);
					findViewById(R.id.textViewBestSoFar).setVisibility(View.VISIBLE);
					findViewById(R.id.buttonUploadScore).setVisibility(View.VISIBLE);
				}	
				// stevilkaStolpca here is the level that was answered wrongly.
				tvzasluzilSi.setText(Html.fromHtml("You've earned " + dejanskiZasluzek + " "+valuta+" and got to the level "+stevilkaStolpca+".<br/>Total points: "+steviloDosezenihTock));
			}
			else	{
				tvzasluzilSi.setText(Html.fromHtml("You've earned " + dejanskiZasluzek + " "+valuta+" and got to the level "+stevilkaStolpca+"."));
			}
			// Shows the explanation stored with the question for a wrong answer.
			tvDodatnaRazlaga.setText(Html.fromHtml(vpr.getBesediloCeOdgovornepravilen()));									
		}
		
		private class OKListener implements android.view.View.OnClickListener {
			public void onClick(View v) {
				if(v == bIzbiraRestart)	{
					contextDialoga.dismiss();					
					cancel();
					// A fresh layout restores every bar's height and colour; the view fields must
					// be looked up again at once because they still point at the old view tree.
					resetirajLayout();
					najdiGUIgradnike();
					resetirajVprasanja();
					resetirajBarveGumbov();
					dismiss();
				}
				else if(v == bIzbiraFinish)	{					
					// Ends the quiz activity and closes the dialog.
					finish();
					dismiss();				
				}
				else if(v == bUploadScore)	{
					prikaziUploadDialog(""+steviloDosezenihTock, findViewById(R.id.textViewBestSoFar), findViewById(R.id.buttonUploadScore));
				}
			}
		}		 
	}
	
	/**
	 * Victory dialog, shown after the fifteenth correct answer; points and record handling match
	 * the defeat dialog, but there is no explanation text.
	 */
	public class DialogZmaga extends Dialog	{
		
		private Button bIzbiraRestart, bIzbiraFinish, bUploadScore;
		private Context cont;		
		TextView tvzasluzilSi;		
		Dialog contextDialoga;
		int steviloDosezenihTock;
		
		public DialogZmaga(Context context, String actionName) {
			super(context);
			this.cont = context;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.dialog_winner);
			setTitle("Congratulations!");
			
			bIzbiraRestart = (Button)findViewById(R.id.buttonRestart);
			bIzbiraFinish = (Button)findViewById(R.id.buttonFinish);
			bUploadScore = (Button)findViewById(R.id.buttonUploadScore);
			bIzbiraRestart.setOnClickListener(new OKListener());
			bIzbiraFinish.setOnClickListener(new OKListener());	
			bUploadScore.setOnClickListener(new OKListener());	
			tvzasluzilSi = (TextView)findViewById(R.id.textViewYouEarned);
			contextDialoga = this;
			steviloDosezenihTock = izracunajSteviloDosezenihTock();
			
			if(steviloDosezenihTock > 0)	{
				int najboljsiRezultatDoZdaj = najdiNajboljsiRezultatGledeNaTemo(cont);
				if(najboljsiRezultatDoZdaj < steviloDosezenihTock)	{
					shraniNajboljsiRezultatGledeNaTemo(cont, steviloDosezenihTock);
					findViewById(R.id.textViewBestSoFar).setVisibility(View.VISIBLE);	
					findViewById(R.id.buttonUploadScore).setVisibility(View.VISIBLE);
				}	
				tvzasluzilSi.setText(Html.fromHtml("You've earned " + dejanskiZasluzek + " "+valuta+" and got to the level "+stevilkaStolpca+".<br/>Total points: "+steviloDosezenihTock));
			}
			else	{
				tvzasluzilSi.setText(Html.fromHtml("You've earned " + dejanskiZasluzek + " "+valuta+" and got to the level "+stevilkaStolpca+"."));
			}
		}
		
		private class OKListener implements android.view.View.OnClickListener {
			public void onClick(View v) {
				if(v == bIzbiraRestart)	{
					contextDialoga.dismiss();					
					cancel();
					resetirajLayout();
					najdiGUIgradnike();
					resetirajVprasanja();
					resetirajBarveGumbov();
					dismiss();
				}
				else if(v == bIzbiraFinish)	{					
					finish();
					dismiss();				
				}
				else if(v == bUploadScore)	{
					prikaziUploadDialog(""+steviloDosezenihTock, findViewById(R.id.buttonUploadScore), findViewById(R.id.textViewBestSoFar));
				}
			}
		}		 
	}
	
	/**
	 * Shows the hint text of the current question; it is opened only when the hint help is
	 * confirmed.
	 */
	public class DialogHinter extends Dialog	{
		
		Button bIzbiraCancel;
		Context cont;
		TextView tvDodatnaRazlaga;		
		TextView tvzasluzilSi;
		Dialog contextDialoga;
		
		public DialogHinter(Context context, String actionName) {
			super(context);
			this.cont = context;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.dialog_hinter);
			setTitle("Hint");			
			
			bIzbiraCancel = (Button)findViewById(R.id.buttonCancel);
			bIzbiraCancel.setOnClickListener(new OKListener());
			tvDodatnaRazlaga = (TextView)findViewById(R.id.textViewDodatnaRazlaga);
			contextDialoga = this;
					
			tvDodatnaRazlaga.setText(Html.fromHtml(vpr.getNapotek()));									
		}
		
		private class OKListener implements android.view.View.OnClickListener {
			public void onClick(View v) {
				if(v == bIzbiraCancel)	{
					contextDialoga.dismiss();					
				}				
				dismiss();				
			}
		}		 
	}	
	
	/**
	 * Asks for a nickname and sends the score with the network country code; steviloDosezenihTockS
	 * is the score already formatted as text.
	 */
	public class DialogUploadScore extends Dialog	{
		
		Button bIzbiraUpload, bIzbiraCancel;
		Context cont;
		String steviloDosezenihTockS;
		Dialog contextDialoga;	
		EditText etnick;
		TextView tvScore;
		View v1, v2;
		
		public DialogUploadScore(Context context, String steviloDosezenihTockS, View v1, View v2) {
			super(context);
			this.cont = context;
			this.steviloDosezenihTockS = steviloDosezenihTockS;
			this.v1 = v1;
			this.v2 = v2;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.dialog_upload_score);
			setTitle("Upload score!");	
			
			contextDialoga= this;
			bIzbiraUpload = (Button)findViewById(R.id.buttonUpload);
			bIzbiraCancel = (Button)findViewById(R.id.buttonCancel);
			bIzbiraUpload.setOnClickListener(new OKListener());
			bIzbiraCancel.setOnClickListener(new OKListener());
			
			tvScore = (TextView)findViewById(R.id.textViewYourScore);
			etnick = (EditText)findViewById(R.id.editTextNickname);
			
			// Prefills the nickname last stored for this topic's record; a null value leaves the
			// field empty.
			String prejsnjiNickRekorda = "";
			if(tema.equals(TEMA_GENERAL))	{
				prejsnjiNickRekorda = new SettingsManagerRekorder(cont).vrniNickRekordaGeneral();
			}
			else if(tema.equals(TEMA_COUNTRIES))	{
				prejsnjiNickRekorda = new SettingsManagerRekorder(cont).vrniNickRekordaCountry();
			}
			else if(tema.equals(TEMA_HISTORY))	{
				prejsnjiNickRekorda = new SettingsManagerRekorder(cont).vrniNickRekordaHistory();
			}
			else if(tema.equals(TEMA_LITERATURE))	{
				prejsnjiNickRekorda = new SettingsManagerRekorder(cont).vrniNickRekordaLiterature();
			}
			else if(tema.equals(TEMA_CHEMISTRY))	{
				prejsnjiNickRekorda = new SettingsManagerRekorder(cont).vrniNickRekordaChemistry();
			}
			else if(tema.equals(TEMA_LATIN))	{
				prejsnjiNickRekorda = new SettingsManagerRekorder(cont).vrniNickRekordaLatin();
			}
			else if(tema.equals(TEMA_INVENTIONS))	{
				prejsnjiNickRekorda = new SettingsManagerRekorder(cont).vrniNickRekordaInventions();
			}
			else if(tema.equals(TEMA_MEDICINE))	{
				prejsnjiNickRekorda = new SettingsManagerRekorder(cont).vrniNickRekordaMedicine();
			}		
			if(prejsnjiNickRekorda != null)	{
				etnick.setText(prejsnjiNickRekorda);
			}			
			tvScore.setText(steviloDosezenihTockS);
		}
		
		private class OKListener implements android.view.View.OnClickListener {
			public void onClick(View v) {
				if(v == bIzbiraUpload)	{	
					// The connection is checked and the nickname validated before the device is
					// asked for its network country code.
					if(TesterPovezave.jePovezava(context))	{
						String nick = etnick.getText().toString();
						if(Validator.jeNickOk(nick))	{	
							TelephonyManager mojManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						    // The country code comes from the mobile network, not from the device
						    // locale.
						    String drzava = mojManager.getNetworkCountryIso();
							UploadRekordaTask urt = new UploadRekordaTask();
							// The task receives this dialog and the two views handed over by the
							// end dialog.
							urt.setStart(contextDialoga, context, tema, v1, v2);
							urt.execute(etnick.getText().toString(), steviloDosezenihTockS, drzava);								
						}
						else	{
							Toaster.izpisiDolgToast(context, "Your nickname is not valid. It must not be between 1 and 15 characters long. Does it include any special charecters?");
						}
					}
					else	{
						Toaster.izpisiKratekToast(context, "No internet connection");
					}
				}
				else if(v == bIzbiraCancel)	{					
					dismiss();		
				}
			}
		}		 
	}	
	
	/**
	 * Animates the bar of an answered level on a worker thread: it shrinks the bar, turns it to
	 * the success background and grows it back. It then shows the next question or, after level
	 * 15, the victory dialog.
	 */
	class StolpecDobljenTask extends AsyncTask<Integer, Integer, Void> {
		
		Activity context;
		boolean zmagovalec;
		
		@Override
		protected void onPostExecute(Void result) {			
			super.onPostExecute(result);
			tvZasluzek.setText(dejanskiZasluzek + " "+valuta);
			// zmagovalec is fixed by setStart before the task runs.
			if(!zmagovalec)	{
				prikaziNaslednjeVprasanje();
			}
			else	{
				System.out.println("VICTORY!");
				prikaziVictoryDialog();
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {			
			super.onProgressUpdate(values);			
			try	{				
				if(values[0] == 0)	{					
					izbranLayoutGraf.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, values[1]));
				}
				else if(values[0] == 1)	{
					izbranLayoutGraf.setBackgroundResource(R.drawable.bargraphsuccess);
				}				
			}
			catch(Exception f)	{
				f.printStackTrace();
			}
		}
		
		/**
		 * Levels 1 to 14 pick their bar and animate; level 15 skips the animation and only flags
		 * victory.
		 */
		public void setStart(Activity context, int stolpec)	{
			this.context = context;
			if(stolpec < 15)	{
				izbranLayoutGraf = (LinearLayout)llDiagram.getChildAt(stolpec*2-2);
				zmagovalec = false;
			}
			else	zmagovalec = true;
		}
		
		@Override
		protected Void doInBackground(Integer... url)	{		
			if(!zmagovalec)	{
				// Reading the height from the worker thread gives the full height of the bar,
				// which is used as the target for the regrowth.
				int trenutnaVisina = izbranLayoutGraf.getHeight(); //to je cilj do katerega želimo priti
				int cilj = trenutnaVisina;
				int i = 0, korak = 0;
				/*
				 EtchDown
				 */
				int interval = (int)(trenutnaVisina/5f);
				while(trenutnaVisina>0)	{
					trenutnaVisina-=interval;
					publishProgress(0, trenutnaVisina);
					try	{	Thread.sleep(4*cilj); }	catch(InterruptedException e) {e.printStackTrace();}
					if(++korak > 50)	break;
				}
				/*
				 *Spremeni background v zelenega
				 */
				publishProgress(1);
				korak = i = 0;
				/*
				 *EtchUP
				 */
				while(i < cilj)	{
					i+=interval;
					publishProgress(0, i);
					try	{	Thread.sleep(4*cilj); }	catch(InterruptedException e) {e.printStackTrace();}
					if(++korak > 50)	break;
				}
			}
			return null;
		}
	}
	
	/**
	 * Replaces the whole view tree with a fresh copy of the quiz layout; callers must run
	 * najdiGUIgradnike after it.
	 */
	private void resetirajLayout()	{
		setContentView(R.layout.quiztime);
	}
	
	private void resetirajBarveGumbov()	{
		bOdg1.setBackgroundResource(R.drawable.gumb_odgovor);
		bOdg2.setBackgroundResource(R.drawable.gumb_odgovor);
		bOdg3.setBackgroundResource(R.drawable.gumb_odgovor);
		bOdg4.setBackgroundResource(R.drawable.gumb_odgovor);
	}
	
	/**
	 * Points are earnings times level, divided by a help factor, minus milliseconds per level. For
	 * example, 25000 at level 10 with no help over 120 s gives 250000 - 12000 = 238000. The result
	 * can be zero or negative, which the end dialogs treat as no record.
	 */
	private int izracunajSteviloDosezenihTock()	{
		float zasluzekKratStopnja=dejanskiZasluzek*stevilkaStolpca;
		float faktorPomoci=1f;
		// Factors: 1 for no helps, 1.15 for one, 1.25 for two and 1.5 for three or more.
		if(stUporabljenihPomoci==1)	faktorPomoci=1.15f;
		else if(stUporabljenihPomoci==2)	faktorPomoci=1.25f;
		else if(stUporabljenihPomoci>=3)	faktorPomoci=1.5f;
		float tockeBrezCasa=zasluzekKratStopnja/faktorPomoci;		
		Date casKoncaKviza = new Date();		
		// abs keeps the duration positive even if the clock moved backwards during the quiz.
		long trajanjeKviza = Math.abs(casKoncaKviza.getTime() - casZacetkaKviza.getTime());
		Log.e("Povprecen cas v milisekundah", ""+trajanjeKviza/stevilkaStolpca);
		// Casting to int truncates toward zero.
		return (int)(tockeBrezCasa-(float)trajanjeKviza/stevilkaStolpca);
	}
	
	/**
	 * Looks up every quiz view and registers this activity as the click listener; it must run
	 * after each setContentView.
	 */
	private void najdiGUIgradnike()	{
		bOdg1 = (Button)findViewById(R.id.buttonOdgovor1);
		bOdg1.setOnClickListener(this);
		bOdg2 = (Button)findViewById(R.id.buttonOdgovor2);
		bOdg2.setOnClickListener(this);
		bOdg3 = (Button)findViewById(R.id.buttonOdgovor3);
		bOdg3.setOnClickListener(this);
		bOdg4 = (Button)findViewById(R.id.buttonOdgovor4);
		bOdg4.setOnClickListener(this);
		bHelpPolovicka = (Button)findViewById(R.id.buttonFlirt);
		bHelpPolovicka.setOnClickListener(this);
		bHelpHint = (Button)findViewById(R.id.buttonOutsmart);
		bHelpHint.setOnClickListener(this);
		bHelpBribe = (Button)findViewById(R.id.buttonBribe);
		bHelpBribe.setOnClickListener(this);
		
		tvZasluzek = (TextView)findViewById(R.id.textViewZasluzek);
		tvVprasanje = (TextView)findViewById(R.id.textViewVprasanje);
		llDiagram = (LinearLayout)findViewById(R.id.linearLayoutDiagram);
	}
	
	/**
	 * Confirms one help and applies it: two wrong answers are removed, the hint is shown or part
	 * of the earnings is paid to skip the question. Each confirm increments stUporabljenihPomoci.
	 */
	public class DialogUporabaPomoci extends Dialog	{
		
		Button bIzbiraCancel, bIzbiraConfirm;
		Context cont;
		TextView tvDodatnaRazlaga;		
		TextView tvAreYouSure;
		Dialog contextDialoga;	
		String sporocilo;
		
		public DialogUporabaPomoci(Context context, String sporocilo) {
			super(context);
			this.cont = context;
			this.sporocilo = sporocilo;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.dialog_pomoc_v_kvizu);			
			
			bIzbiraCancel = (Button)findViewById(R.id.buttonCancel);
			bIzbiraConfirm = (Button)findViewById(R.id.buttonConfirm);
			bIzbiraCancel.setOnClickListener(new OKListener());
			bIzbiraConfirm.setOnClickListener(new OKListener());
			tvDodatnaRazlaga = (TextView)findViewById(R.id.textViewDodatnaRazlaga);
			tvAreYouSure = (TextView)findViewById(R.id.textViewAreYouSure);
			contextDialoga = this;
					
			if(sporocilo.equals("polovicka"))	{
				setTitle("Increase your chances");
				// At level 15 the text changes because points no longer matter once the last help
				// affects only the final answer.
				if(stevilkaStolpca<15) tvDodatnaRazlaga.setText(Html.fromHtml("This way you will remove two wrong answers but loose one help in your further questions."));
				else tvDodatnaRazlaga.setText(Html.fromHtml("If you care only for the money, chooosing removal of two wrong answers is a good thing."));
			}
			else if(sporocilo.equals("outsmart"))	{
				setTitle("Need a hint?");
				tvDodatnaRazlaga.setText(Html.fromHtml("Do you really need a hint?"));
				tvAreYouSure.setVisibility(View.GONE);
			}
			else if(sporocilo.equals("bribe"))	{
				// Below level 3 (earnings under 100) bribe shows only an acknowledgement, and the
				// confirm button is hidden.
				if(stevilkaStolpca<3)	{
					setTitle("Not yet!");
					bIzbiraConfirm.setVisibility(View.GONE);
					bIzbiraCancel.setText("I understand");
					tvAreYouSure.setVisibility(View.GONE);
					tvDodatnaRazlaga.setText(Html.fromHtml("You cannot bribe me with that little money. Wait until you get at least 100 "+valuta+"."));
				}
				else if(stevilkaStolpca>=3 && stevilkaStolpca <10)	{
					// Levels 3-9 cost half the earnings, integer-divided: 500 at level 5 costs
					// 250.
					int polovicaZasluzka = dejanskiZasluzek/2;
					tvDodatnaRazlaga.setText(Html.fromHtml("Half of what you've earned until now ("+polovicaZasluzka+" "+valuta+") will be enough for me to skip this question."));
					setTitle("Give away "+polovicaZasluzka+" "+valuta+"?");
				}					
				else	{
					// Level 10 and above cost a quarter, so 10000 costs 2500.
					int cetrtinaZasluzka = dejanskiZasluzek/4;
					tvDodatnaRazlaga.setText(Html.fromHtml("Quarter of what you've earned until now ("+cetrtinaZasluzka+" "+valuta+") will be enough for me to skip this question."));
					setTitle("Give away "+cetrtinaZasluzka+" "+valuta+"?");
				}
			}
		}
		
		private class OKListener implements android.view.View.OnClickListener {
			public void onClick(View v) {
				if(v == bIzbiraCancel)	{
					contextDialoga.dismiss();
				}	
				else if(v == bIzbiraConfirm)	{				
					stUporabljenihPomoci++;
					
					if(sporocilo.equals("polovicka"))	{
						Random rand = new Random();
						int prviNepravilniIndex=-1, drugiNepravilniIndex=-1;
						// Two different wrong indices are drawn by retrying random picks until
						// both avoid the correct index and each other; index i maps to bOdg(i+1).
						int indexPravilnega = vpr.getIndexPravilnegaOdgovora();										
						while(prviNepravilniIndex==-1 || prviNepravilniIndex==indexPravilnega)	prviNepravilniIndex=rand.nextInt(4);
						while(drugiNepravilniIndex==-1 || drugiNepravilniIndex==indexPravilnega || drugiNepravilniIndex==prviNepravilniIndex)	drugiNepravilniIndex=rand.nextInt(4);						
						if(prviNepravilniIndex==0 || drugiNepravilniIndex==0)	{
							bOdg1.setText("");
							bOdg1.setEnabled(false);
						}
						if(prviNepravilniIndex==1 || drugiNepravilniIndex==1)	{
							bOdg2.setText("");
							bOdg2.setEnabled(false);
						}
						if(prviNepravilniIndex==2 || drugiNepravilniIndex==2)	{
							bOdg3.setText("");
							bOdg3.setEnabled(false);
						}
						if(prviNepravilniIndex==3 || drugiNepravilniIndex==3)	{
							bOdg4.setText("");
							bOdg4.setEnabled(false);
						}										
						// Greys out and disables this help; the flag keeps usposobiVseGumbe from
						// enabling it again.
						bHelpPolovicka.setEnabled(false);
						bHelpPolovicka.setTextColor(Color.rgb(190, 190, 190));
						polovickaZeUporabljena = true;
					}
					if(sporocilo.equals("outsmart"))	{
						bHelpHint.setTextColor(Color.rgb(190, 190, 190));
						bHelpHint.setEnabled(false);
						hintZeUporabljen = true;
						// The hint opens in its own dialog, which cannot be dismissed by tapping
						// outside.
						DialogHinter myDialog2 = new DialogHinter(context, "");
						myDialog2.setCanceledOnTouchOutside(false);
						myDialog2.show();
					}
					if(sporocilo.equals("bribe"))	{
						int delezZasluzka;
						// Uses the same level ranges as the price text shown when the dialog
						// opened.
						if(stevilkaStolpca>=3 && stevilkaStolpca <10)	delezZasluzka = dejanskiZasluzek/2;
						else delezZasluzka = dejanskiZasluzek/4;
						dejanskiZasluzek-=delezZasluzka;
						System.out.println("dejanski zasluzek: "+dejanskiZasluzek+", delez za odvzet: "+delezZasluzka);
						int indexPravilnega = vpr.getIndexPravilnegaOdgovora();
						// Clicking the correct button sends it through onClick like a normal
						// answer, so the level's prize is then added to the reduced total.
						if(bOdg1.getTag().toString().equals(""+indexPravilnega))	bOdg1.performClick();
						if(bOdg2.getTag().toString().equals(""+indexPravilnega))	bOdg2.performClick();
						if(bOdg3.getTag().toString().equals(""+indexPravilnega))	bOdg3.performClick();
						if(bOdg4.getTag().toString().equals(""+indexPravilnega))	bOdg4.performClick();
						bHelpBribe.setTextColor(Color.rgb(190, 190, 190));
						bHelpBribe.setEnabled(false);
						bribeZeUporabljen = true;
					}
				}				
				// Every path closes this dialog, including the confirm paths that open a follow-up
				// dialog.
				dismiss();		
			}
		}		 
	}

}
