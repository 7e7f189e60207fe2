/*
 * Reads and writes the app's settings in one private SharedPreferences file: the date format,
 * currency, auto-update flag, country and history update indexes, and the time of the last update
 * for questions and for each topic. Each write opens an editor and commits synchronously. The
 * update-time readers fetch the stored milliseconds and return "/" when the 0 default comes back.
 * Otherwise they split the time into day, month and year with the legacy Date accessors and pass
 * those to datumVzeljeniObliki. The two age checks compare a stored time against a 30-day window.
 */
package si.taldetix.kc.quiz_m_aster.control;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.Map;

public class SettingsManager {

	final String PREFS_NAME = "Preferences";
	final String VALUTA = "val";
	final String FORMAT_DATUMA = "fdate";
	final String DATUM_ZADNJE_UPDATE_VPRASANJA = "dzuv";
	final String DATUM_ZADNJE_UPDATE_DRZAVE = "dzud";
	final String INDEX_UPDATEANE_DRZAVE = "iud";
	final String INDEX_UPDATEANE_ZGODOVINE = "iuh";
	final String DATUM_ZADNJE_UPDATE_ZGODOVINA  = "dzuh";
	final String DATUM_ZADNJE_UPDATE_LITERATURA  = "dzul";
	final String DATUM_ZADNJE_UPDATE_KEMIJA  = "dzuk";
	final String DATUM_ZADNJE_UPDATE_LATINSKI_IZRAZI  = "dzulat";
	final String DATUM_ZADNJE_UPDATE_IZUMI  = "dzui";
	final String DATUM_ZADNJE_UPDATE_BOLEZNI  = "dzub";

	final String AUTO_UPDATE = "au";

	/**
	 * The L makes the product a long: 30*24*60*60*1000 = 2,592,000,000, which is above the int
	 * maximum of 2,147,483,647, so int arithmetic would wrap to a negative value.
	 */
	final long mesecDniVmilisekundah = 30L*24*60*60*1000;
	
	String[] imenaMesecev={"January","February","March","April","May","June","July","August","September","October","November","December"};
	
	Context context;
	SharedPreferences settings;
	String oblikaDatuma; 
	/**
	 * Hidden so that an instance cannot exist without a context and its preferences.
	 */
	private SettingsManager(){}
	
	/**
	 * The date format is read once here, so a format saved later
	 * through this instance does not change what it prints.
	 */
	public SettingsManager(Context context){
		this.context = context;
		settings = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); 
		// Falls back to "d.m.y" when no format has been saved.
		oblikaDatuma = settings.getString(FORMAT_DATUMA, "d.m.y");
	}
	
	/**
	 * Every entry is stored as a string under its own key, overwriting any existing value, and all
	 * are committed together.
	 */
	public void shraniNastavitve(Map<String, String> poljeNastavitev){
		SharedPreferences.Editor editor = settings.edit();
		for(Map.Entry<String, String> zapisek : poljeNastavitev.entrySet()){
			editor.putString(zapisek.getKey(), zapisek.getValue());
		}
		editor.commit();
	}
	
	/**
	 * Returns every stored entry, including timestamps, indexes and booleans, not only the strings
	 * written by shraniNastavitve.
	 */
	public Map<String, ?> dobiVseNastavitve(){
		return settings.getAll();
	}

	/**
	 * The new format affects only instances created after this commit, because each instance
	 * caches the format in its constructor.
	 */
	public void shraniZeljenFormatDatuma(String format){
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(FORMAT_DATUMA, format);
		editor.commit();
	}
	
	public String vrniZeljenFormatDatuma(){
		return oblikaDatuma;
	}
	
	public void shraniZeljenoValuto(String valuta){
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(VALUTA, valuta);
		editor.commit();
	}
	public String vrniZeljenoValuto(){
		return settings.getString(VALUTA, "€"); //evro save as default
	}
	
	
	//posodobi
	public void shraniDatumZadnjePosodobitveVprasanj(){
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(DATUM_ZADNJE_UPDATE_VPRASANJA, System.currentTimeMillis());
		editor.commit();
	}
	
	public void shraniIndexUpdateaDrzav(int index){
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(INDEX_UPDATEANE_DRZAVE, index);
		editor.commit();
	}
	
	/**
	 * Stamps the current time, then resets the stored country index to 0 in a second commit.
	 */
	public void shraniDatumZadnjePosodobitveDrzav(int indexTrenutnegaUpdatea){ //od neke drzave
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(DATUM_ZADNJE_UPDATE_DRZAVE, System.currentTimeMillis());
		editor.commit();
		
		
		shraniIndexUpdateaDrzav(0);
	}
	
	public String vrniDatumZadnjePosodobitveDrzav(){
		// getDate gives the day of the month, getMonth counts from 0 and getYear counts from 1900,
		// hence the +1 and +1900; all three use the device's default time zone.
		long st = settings.getLong(DATUM_ZADNJE_UPDATE_DRZAVE, 0);
		String s;
		
		if(st==0){
			s="/";
		}
		else{
			Date d = new Date(st);
			s=datumVzeljeniObliki(d.getDate(), d.getMonth()+1, d.getYear()+1900);
		}
			
		return s;
	}
	
	public String vrniDatumZadnjePosodobitveZgodovine(){
		long st = settings.getLong(DATUM_ZADNJE_UPDATE_ZGODOVINA, 0);
		String s;
		
		if(st==0){
			s="/";
		}
		else{
			Date d = new Date(st);
			s=datumVzeljeniObliki(d.getDate(), d.getMonth()+1, d.getYear()+1900);
		}
			
		return s;
	}
	
	public void shraniDatumZadnjePosodobitveLiterature(){
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(DATUM_ZADNJE_UPDATE_LITERATURA, System.currentTimeMillis());
		editor.commit();
	}
	
	public String vrniDatumZadnjePosodobitveLiterature(){
		long st = settings.getLong(DATUM_ZADNJE_UPDATE_LITERATURA, 0);
		String s;
		
		if(st==0){
			s="/";
		}
		else{
			Date d = new Date(st);
			s=datumVzeljeniObliki(d.getDate(), d.getMonth()+1, d.getYear()+1900);
		}
			
		return s;
	}

	public void shraniDatumZadnjePosodobitveKemije(){
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(DATUM_ZADNJE_UPDATE_KEMIJA, System.currentTimeMillis());
		editor.commit();
	}
	
	public String vrniDatumZadnjePosodobitveKemije(){
		long st = settings.getLong(DATUM_ZADNJE_UPDATE_KEMIJA, 0);
		String s;
		
		if(st==0){
			s="/";
		}
		else{
			Date d = new Date(st);
			s=datumVzeljeniObliki(d.getDate(), d.getMonth()+1, d.getYear()+1900);
		}
			
		return s;
	}

	public void shraniDatumZadnjePosodobitveLatinskihIzrazov(){
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(DATUM_ZADNJE_UPDATE_LATINSKI_IZRAZI, System.currentTimeMillis());
		editor.commit();
	}
	
	public String vrniDatumZadnjePosodobitveLatinskihFraz(){
		long st = settings.getLong(DATUM_ZADNJE_UPDATE_LATINSKI_IZRAZI, 0);
		String s;
		
		if(st==0){
			s="/";
		}
		else{
			Date d = new Date(st);
			s=datumVzeljeniObliki(d.getDate(), d.getMonth()+1, d.getYear()+1900);
		}
			
		return s;
	}

	public void shraniDatumZadnjePosodobitveIzumov(){
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(DATUM_ZADNJE_UPDATE_IZUMI, System.currentTimeMillis());
		editor.commit();
	}
	
	public String vrniDatumZadnjePosodobitveIzumov(){
		long st = settings.getLong(DATUM_ZADNJE_UPDATE_IZUMI, 0);
		String s;
		
		if(st==0){
			s="/";
		}
		else{
			Date d = new Date(st);
			s=datumVzeljeniObliki(d.getDate(), d.getMonth()+1, d.getYear()+1900);
		}
			
		return s;
	}

	public void shraniDatumZadnjePosodobitveMedicine(){
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(DATUM_ZADNJE_UPDATE_BOLEZNI, System.currentTimeMillis());
		editor.commit();
	}
	
	public String vrniDatumZadnjePosodobitveMedicine(){
		long st = settings.getLong(DATUM_ZADNJE_UPDATE_BOLEZNI, 0);
		String s;
		
		if(st==0){
			s="/";
		}
		else{
			Date d = new Date(st);
			s=datumVzeljeniObliki(d.getDate(), d.getMonth()+1, d.getYear()+1900);
		}
			
		return s;
	}

	
	public String vrniDatumZadnjePosodobitveVprasanj(){
		long st = settings.getLong(DATUM_ZADNJE_UPDATE_VPRASANJA, 0);
		String s;
		
		if(st==0){
			s="/";
		}
		else{
			Date d = new Date(st);
			s=datumVzeljeniObliki(d.getDate(), d.getMonth()+1, d.getYear()+1900);
		}
			
		return s;
	}
	
	/**
	 * mesec is 1-based, so 1 picks "January" at index 0; values outside 1..12 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String danInMesecZbesedo(int dan, int mesec){
		return imenaMesecev[mesec-1]+" "+dan;
	}
	
	/**
	 * Matches the cached format exactly. "d.m.y" separates the parts with a dot and a space, while
	 * an unknown format falls through to dots with no spaces, and no number is zero-padded.
	 */
	public String datumVzeljeniObliki(int dan , int mesec, int leto){
		
		
		if(oblikaDatuma.equals("d.m.y")){
			return dan+". "+mesec+". "+leto;
		}else if(oblikaDatuma.equals("m.d.y"))
			return mesec+". "+dan+". "+leto;
		else if(oblikaDatuma.equals("d/m/y"))
			return dan+"/"+mesec+"/"+leto;
		else if(oblikaDatuma.equals("m/d/y"))
			return mesec+"/"+dan+"/"+leto;
		else if(oblikaDatuma.equals("d-m-y"))
			return dan+"-"+mesec+"-"+leto;
		else if(oblikaDatuma.equals("y-m-d"))
			return leto+"-"+mesec+"-"+dan;
		else // default
			return dan+"."+mesec+"."+leto;
			
			
	}
	
	public boolean drzavePosodobljenePredManjKotMesecem(){
		// With no stored time, the default 0 plus 30 days lies long before now, so this returns
		// false.
		long lastUpdateTime = settings.getLong(DATUM_ZADNJE_UPDATE_DRZAVE, 0);
		
		// True when the last update is at most 30 days old, with the boundary included.
		if(lastUpdateTime + mesecDniVmilisekundah >= System.currentTimeMillis()) //update v mesecu dni = true
			return true;
		return false;
	}
	//zgodovina
	public void shraniIndexUpdateaZgodovine(int index){
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(INDEX_UPDATEANE_ZGODOVINE, index);
		editor.commit();
	}
	
	/**
	 * Like the countries version, this stamps the time and then resets the history index to 0.
	 */
	public void shraniDatumZadnjePosodobitveZgodovine(int indexTrenutnegaUpdatea){
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(DATUM_ZADNJE_UPDATE_ZGODOVINA, System.currentTimeMillis());
		editor.commit();
		
		
		shraniIndexUpdateaZgodovine(0);
	}
	/**
	 * Uses the same 30-day window as the countries check, applied to the history timestamp.
	 */
	public boolean zgodovinaPosodobljenaPredManjKotMesecem(){
		long lastUpdateTime = settings.getLong(DATUM_ZADNJE_UPDATE_ZGODOVINA, 0);
		
		if(lastUpdateTime + mesecDniVmilisekundah >= System.currentTimeMillis()) //update v mesecu dni = true
			return true;
		return false;
		
	}
	
	//Auto update boolean
	public void shraniAutoUpdate(boolean autoUp){
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(AUTO_UPDATE, autoUp);
		editor.commit();
	}
	
}
