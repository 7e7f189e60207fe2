/*
 * Stores per-topic records in the app's SharedPreferences file: each key joins a kind prefix (best
 * score, nick or server id) with a three-letter topic code, giving three keys for each of the
 * eight topics. Getters read with defaults, 0 for scores and null for strings, and setters write
 * their keys and commit at once. No method compares a new score with the stored one.
 */
package si.taldetix.kc.quiz_m_aster.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per quiz topic: the best score reached on this device, and the nick and id under which the
 * server keeps this player's record. A nick or id that was never saved is null.
 */
public class SettingsManagerRekorder {

	/**
	 * The same file name as SettingsManagerUpdate, so both classes share one preferences file;
	 * their keys stay apart because none of the update keys begins with nr_, nick_ or id_.
	 */
	final String PREFS_NAME = "Preferences";
	/**
	 * The full key is prefix plus topic code, e.g. "nr_" + "cou" gives "nr_cou" for the best
	 * country score.
	 */
	final String NAJBOLJSI_REZULTAT = "nr_";
	final String NICK = "nick_";
	final String ID = "id_";

	/**
	 * Changing a code orphans values already saved under the old key, which the getters then
	 * report as 0 or null.
	 */
	final String SPLOSNO = "gen";
	final String DRZAVE = "cou";
	final String ZGODOVINA = "his";
	final String KNJIGE = "lit";
	final String KEMIJA = "che";
	final String LATINSKI_IZRAZI = "lat";
	final String IZUMI = "inv";
	final String BOLEZNI = "med";

	/**
	 * Opened once in the constructor and used for every read and edit.
	 */
	SharedPreferences settings;

	public SettingsManagerRekorder(Context context) {
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	//najboljsi rezultati
	public int vrniNajboljsiRezultatSplosno() {
		// A topic with nothing saved yields 0, the default given here.
		return settings.getInt(NAJBOLJSI_REZULTAT + SPLOSNO, 0);
	}

	public int vrniNajboljsiRezultatDrzave() {
		return settings.getInt(NAJBOLJSI_REZULTAT + DRZAVE, 0);
	}

	public int vrniNajboljsiRezultatZgodovina() {
		return settings.getInt(NAJBOLJSI_REZULTAT + ZGODOVINA, 0);
	}

	public int vrniNajboljsiRezultatKnjige() {
		return settings.getInt(NAJBOLJSI_REZULTAT + KNJIGE, 0);
	}

	public int vrniNajboljsiRezultatKemija() {
		return settings.getInt(NAJBOLJSI_REZULTAT + KEMIJA, 0);
	}

	public int vrniNajboljsiRezultatLatinskiIzrazi() {
		return settings.getInt(NAJBOLJSI_REZULTAT + LATINSKI_IZRAZI, 0);
	}

	public int vrniNajboljsiRezultatIzumi() {
		return settings.getInt(NAJBOLJSI_REZULTAT + IZUMI, 0);
	}

	public int vrniNajboljsiRezultatBolezni() {
		return settings.getInt(NAJBOLJSI_REZULTAT + BOLEZNI, 0);
	}

	public void shraniNajboljsiRezultatSplosno(int rezultat) {
		// Writes the value as given, whether lower or higher than the stored best; commit writes
		// synchronously and its boolean result is not checked.
		settings.edit().putInt(NAJBOLJSI_REZULTAT + SPLOSNO, rezultat).commit();
	}

	public void shraniNajboljsiRezultatDrzave(int rezultat) {
		settings.edit().putInt(NAJBOLJSI_REZULTAT + DRZAVE, rezultat).commit();
	}

	public void shraniNajboljsiRezultatZgodovina(int rezultat) {
		settings.edit().putInt(NAJBOLJSI_REZULTAT + ZGODOVINA, rezultat).commit();
	}

	public void shraniNajboljsiRezultatKnjige(int rezultat) {
		settings.edit().putInt(NAJBOLJSI_REZULTAT + KNJIGE, rezultat).commit();
	}

	public void shraniNajboljsiRezultatKemija(int rezultat) {
		settings.edit().putInt(NAJBOLJSI_REZULTAT + KEMIJA, rezultat).commit();
	}

	public void shraniNajboljsiRezultatLatinskiIzrazi(int rezultat) {
		settings.edit().putInt(NAJBOLJSI_REZULTAT + LATINSKI_IZRAZI, rezultat).commit();
	}

	public void shraniNajboljsiRezultatIzumi(int rezultat) {
		settings.edit().putInt(NAJBOLJSI_REZULTAT + IZUMI, rezultat).commit();
	}

	public void shraniNajboljsiRezultatBolezni(int rezultat) {
		settings.edit().putInt(NAJBOLJSI_REZULTAT + BOLEZNI, rezultat).commit();
	}

	//nicki rekorderjev
	public String vrniNickRekordaGeneral() {
		// Null only when nothing has been saved under this key.
		return settings.getString(NICK + SPLOSNO, null);
	}

	public String vrniNickRekordaCountry() {
		// Method names use English topic names while the keys use the codes: Country maps to
		// DRZAVE ("cou").
		return settings.getString(NICK + DRZAVE, null);
	}

	public String vrniNickRekordaHistory() {
		return settings.getString(NICK + ZGODOVINA, null);
	}

	public String vrniNickRekordaLiterature() {
		return settings.getString(NICK + KNJIGE, null);
	}

	public String vrniNickRekordaChemistry() {
		return settings.getString(NICK + KEMIJA, null);
	}

	public String vrniNickRekordaLatin() {
		return settings.getString(NICK + LATINSKI_IZRAZI, null);
	}

	public String vrniNickRekordaInventions() {
		return settings.getString(NICK + IZUMI, null);
	}

	public String vrniNickRekordaMedicine() {
		return settings.getString(NICK + BOLEZNI, null);
	}

	//id-ji rekorderjev na strezniku
	public String vrniIdRekorderjaGeneral() {
		// The server id comes back as stored text; null when none has been saved for the topic.
		return settings.getString(ID + SPLOSNO, null);
	}

	public String vrniIdRekorderjaCountry() {
		return settings.getString(ID + DRZAVE, null);
	}

	public String vrniIdRekorderjaHistory() {
		return settings.getString(ID + ZGODOVINA, null);
	}

	public String vrniIdRekorderjaLiterature() {
		return settings.getString(ID + KNJIGE, null);
	}

	public String vrniIdRekorderjaChemistry() {
		return settings.getString(ID + KEMIJA, null);
	}

	public String vrniIdRekorderjaLatin() {
		return settings.getString(ID + LATINSKI_IZRAZI, null);
	}

	public String vrniIdRekorderjaInventions() {
		return settings.getString(ID + IZUMI, null);
	}

	public String vrniIdRekorderjaMedicine() {
		return settings.getString(ID + BOLEZNI, null);
	}

	public void shraniNickInIdRekorderjaGeneral(String nick, String id) {
		// Both keys go through one editor and one commit, so the general topic's nick and id are
		// written together; the other topics save them in separate calls.
		settings.edit().putString(NICK + SPLOSNO, nick).putString(ID + SPLOSNO, id).commit();
	}

	/**
	 * Only the nick is written; the country id keeps its value until shraniIdCountry is called,
	 * and a null nick removes the key.
	 */
	public void shraniNickCountry(String nick) {
		settings.edit().putString(NICK + DRZAVE, nick).commit();
	}

	public void shraniIdCountry(String id) {
		settings.edit().putString(ID + DRZAVE, id).commit();
	}

	public void shraniNickHistory(String nick) {
		settings.edit().putString(NICK + ZGODOVINA, nick).commit();
	}

	public void shraniIdHistory(String id) {
		settings.edit().putString(ID + ZGODOVINA, id).commit();
	}

	public void shraniNickLiterature(String nick) {
		settings.edit().putString(NICK + KNJIGE, nick).commit();
	}

	public void shraniIdLiterature(String id) {
		settings.edit().putString(ID + KNJIGE, id).commit();
	}

	public void shraniNickChemistry(String nick) {
		settings.edit().putString(NICK + KEMIJA, nick).commit();
	}

	public void shraniIdChemistry(String id) {
		settings.edit().putString(ID + KEMIJA, id).commit();
	}

	public void shraniNickLatin(String nick) {
		settings.edit().putString(NICK + LATINSKI_IZRAZI, nick).commit();
	}

	public void shraniIdLatin(String id) {
		settings.edit().putString(ID + LATINSKI_IZRAZI, id).commit();
	}

	public void shraniNickInventions(String nick) {
		settings.edit().putString(NICK + IZUMI, nick).commit();
	}

	public void shraniIdInventions(String id) {
		settings.edit().putString(ID + IZUMI, id).commit();
	}

	public void shraniNickMedicine(String nick) {
		settings.edit().putString(NICK + BOLEZNI, nick).commit();
	}

	public void shraniIdMedicine(String id) {
		settings.edit().putString(ID + BOLEZNI, id).commit();
	}
}
