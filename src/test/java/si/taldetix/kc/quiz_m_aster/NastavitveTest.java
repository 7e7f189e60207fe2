/*
 * Checks that SettingsActivity's currency and date-format choices survive into new activities and
 * are used elsewhere. The earnings in QuizTime show the chosen currency, and UpdateActivity writes
 * its dates in the chosen format. Also checks the version and help text of About.
 */
package si.taldetix.kc.quiz_m_aster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static si.taldetix.kc.quiz_m_aster.KvizTest.besedilo;

import android.app.Activity;
import android.widget.RadioButton;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import si.taldetix.kc.knowledge_quiz.R;

@RunWith(RobolectricTestRunner.class)
public class NastavitveTest {

	/**
	 * The date-format radio buttons, read in this order by izbrani.
	 */
	static final int[] FORMATI = {R.id.RadioButtonDmy1, R.id.RadioButtonMdy1, R.id.radiobuttonDmy2,
			R.id.radiobuttonMdy2, R.id.RadioButtonDmy3, R.id.RadioButtonYmd3};

	/**
	 * Joins the texts of the checked currency buttons, then of the checked format buttons, each
	 * followed by a space. The defaults give "€ d.m.y ".
	 */
	static String izbrani(Activity nastavitve) {
		String izbrani = "";
		for (int id : new int[] {R.id.RadioButton01, R.id.RadioButton02, R.id.RadioButton03})
			if (((RadioButton) nastavitve.findViewById(id)).isChecked())
				izbrani += ((RadioButton) nastavitve.findViewById(id)).getText() + " ";
		for (int id : FORMATI)
			if (((RadioButton) nastavitve.findViewById(id)).isChecked())
				izbrani += ((RadioButton) nastavitve.findViewById(id)).getText() + " ";
		return izbrani;
	}

	@Test
	public void valutaInFormatDatumaOstanetaInSeVidita() {
		SettingsActivity nastavitve = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("€ d.m.y ", izbrani(nastavitve));
		nastavitve.findViewById(R.id.RadioButton02).performClick();
		nastavitve.findViewById(R.id.radiobuttonMdy2).performClick();
		assertEquals("$ m/d/y ", izbrani(nastavitve));

		// A freshly built SettingsActivity shows the same choice, so it is kept between
		// activities.
		assertEquals("$ m/d/y ", izbrani(Robolectric.buildActivity(SettingsActivity.class).setup().get()));
		Pomocnik.posodobi(R.id.buttonUpdateVprasanja, R.id.buttonUpdateCountries);
		assertEquals("0 $", Pomocnik.odpri(QuizTime.class, "Countries").tvZasluzek.getText().toString());
		Calendar danes = Calendar.getInstance();
		// With m/d/y the date reads month/day/year, with the numbers unpadded as Calendar gives
		// them.
		assertEquals("Last time updated on: " + (danes.get(Calendar.MONTH) + 1) + "/" + danes.get(Calendar.DAY_OF_MONTH)
				+ "/" + danes.get(Calendar.YEAR), besedilo(Robolectric.buildActivity(UpdateActivity.class).setup().get()
				.getWindow().getDecorView(), R.id.textViewLastUpdateCountries));
	}

	@Test
	public void aboutPokazeVerzijoInPomoc() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("Version 1.0", besedilo(about.getWindow().getDecorView(), R.id.tvVersionNumber));
		assertTrue(besedilo(about.getWindow().getDecorView(), R.id.TextViewHelp).startsWith("50% will remove two wrong answers"));
	}
}
