package si.taldetix.kc.quiz_m_aster.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one "updating" flag per category and the time the last update started. While any flag is
 * set, the update buttons are locked and the quiz and facts are refused.
 */
public class SettingsManagerUpdate {

	final String PREFS_NAME = "Preferences";
	final String CAS_ZADNJEGA_UPDATEA = "czu";
	final String UPDATING_ZGODOVINA = "uzg";
	final String UPDATING_DRZAVE = "udr";
	final String UPDATING_LITERATURA = "uli";
	final String UPDATING_KEMIJA = "uke";
	final String UPDATING_LATINSKI_IZRAZI = "ula";
	final String UPDATING_IZUMI = "uiz";
	final String UPDATING_BOLEZNI = "ubo";
	final String UPDATING_VPRASANJA = "uvp";
	final String[] vsiUpdatingi = {UPDATING_ZGODOVINA, UPDATING_DRZAVE, UPDATING_LITERATURA, UPDATING_KEMIJA,
			UPDATING_LATINSKI_IZRAZI, UPDATING_IZUMI, UPDATING_BOLEZNI, UPDATING_VPRASANJA};

	final long polUreVmilisekundah = 30L*60*1000;

	SharedPreferences settings;

	public SettingsManagerUpdate(Context context) {
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setLastUpdateTime() {
		settings.edit().putLong(CAS_ZADNJEGA_UPDATEA, System.currentTimeMillis()).commit();
	}

	public void setUpdatingHistory(boolean updating) {
		nastavi(UPDATING_ZGODOVINA, updating);
	}

	public void setUpdatingCountries(boolean updating) {
		nastavi(UPDATING_DRZAVE, updating);
	}

	public void setUpdatingLiterature(boolean updating) {
		nastavi(UPDATING_LITERATURA, updating);
	}

	public void setUpdatingChemistry(boolean updating) {
		nastavi(UPDATING_KEMIJA, updating);
	}

	public void setUpdatingLatin(boolean updating) {
		nastavi(UPDATING_LATINSKI_IZRAZI, updating);
	}

	public void setUpdatingInventions(boolean updating) {
		nastavi(UPDATING_IZUMI, updating);
	}

	public void setUpdatingMedicine(boolean updating) {
		nastavi(UPDATING_BOLEZNI, updating);
	}

	public void setUpdatingQuestions(boolean updating) {
		nastavi(UPDATING_VPRASANJA, updating);
	}

	public boolean isUpdating() {
		for (String kljuc : vsiUpdatingi)
			if (settings.getBoolean(kljuc, false))
				return true;
		return false;
	}

	/**
	 * An update that started more than 30 minutes ago is taken as lost (the app was closed while
	 * it ran), so all flags are cleared.
	 */
	public void preveriInSpremeniCeUpdateVecKot30Minut() {
		if (settings.getLong(CAS_ZADNJEGA_UPDATEA, 0) + polUreVmilisekundah < System.currentTimeMillis())
			for (String kljuc : vsiUpdatingi)
				nastavi(kljuc, false);
	}

	private void nastavi(String kljuc, boolean updating) {
		settings.edit().putBoolean(kljuc, updating).commit();
	}
}
