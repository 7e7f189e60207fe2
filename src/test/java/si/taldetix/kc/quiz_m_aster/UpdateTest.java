/*
 * Exercises UpdateActivity, which fills the database from the server one category at a time. The
 * tests check what gets stored and the dates shown afterwards, that WWWWizard gives "" on server
 * errors, and that a missing connection only shows a toast. They also check that while an update
 * runs its buttons are locked and MainMenu refuses to start a quiz or facts, and that a lock older
 * than 30 minutes is ignored.
 */
package si.taldetix.kc.quiz_m_aster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static si.taldetix.kc.quiz_m_aster.Pomocnik.VSI_UPDATEI;
import static si.taldetix.kc.quiz_m_aster.Pomocnik.cakaj;
import static si.taldetix.kc.quiz_m_aster.Pomocnik.dialog;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import si.taldetix.kc.baza.DBManager;
import si.taldetix.kc.knowledge_quiz.R;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void vsehOsemKategorijPrideVBazoZDatumom() {
		// Medicine is the last of the eight buttons, so its toast is the latest.
		UpdateActivity posodobitev = Pomocnik.posodobi(VSI_UPDATEI);
		assertEquals("Medicine data updated.", ShadowToast.getTextOfLatestToast());
		assertEquals("Last time updated: Right now",
				((TextView) posodobitev.findViewById(R.id.textViewLastUpdateCountries)).getText().toString());

		// a second update replaces a category, it does not add to it
		Pomocnik.posodobi(R.id.buttonUpdateCountries);
		DBManager baza = new DBManager(RuntimeEnvironment.getApplication());
		// Each category holds 20 entries after two updates of Countries.
		assertEquals(20, baza.dobiVseDrzave().size());
		assertEquals(20, baza.dobiVseDogodkeZaAlfabeticniSeznam().size());
		assertEquals(20, baza.dobiVseKnjige().size());
		assertEquals(20, baza.dobiVseKemijskeElemente().size());
		assertEquals(20, baza.dobiVseLatinskeIzraze().size());
		assertEquals(20, baza.dobiVseIzume().size());
		assertEquals(20, baza.dobiVseBolezni().size());
		// A random question for the topic "bolezen", with an empty list of indexes to skip.
		assertEquals("bolezen", baza.vrniNakljucnoVprasanje(new ArrayList<Integer>(), "bolezen").getTema());

		Calendar danes = Calendar.getInstance();
		// The default date format is day, month and year, each followed by ". ".
		String datum = "Last time updated on: " + danes.get(Calendar.DAY_OF_MONTH) + ". "
				+ (danes.get(Calendar.MONTH) + 1) + ". " + danes.get(Calendar.YEAR);
		UpdateActivity znova = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		for (int oznaka : new int[] {R.id.textViewLastUpdateQuestions, R.id.textViewLastUpdatehistory,
				R.id.textViewLastUpdateCountries, R.id.textViewLastUpdateLiterature, R.id.textViewLastUpdateChemistry,
				R.id.textViewLastUpdateLatinPhrases, R.id.textViewLastUpdateInventions, R.id.textViewLastUpdateMedicine})
			assertEquals(datum, ((TextView) znova.findViewById(oznaka)).getText().toString());
	}

	@Test
	public void napakaStreznikaJePrazenOdgovor() {
		WWWWizard wizard = new WWWWizard();
		// A missing page and malformed Freebase or DBpedia queries give "" rather than an
		// exception.
		assertEquals("", wizard.aktivirajStranInVrniNizPOST("ni_take_strani.php", ""));
		assertEquals("", wizard.posljiFreebasePoizvedbo("query=ni"));
		assertEquals("", wizard.posljiDBpediaPoizvedbo("?ni=poizvedbe"));
	}

	@Test
	public void brezPovezaveSamoToast() {
		Pomocnik.brezPovezave();
		UpdateActivity posodobitev = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		posodobitev.findViewById(R.id.buttonUpdateHistory).performClick();

		assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
		// Without a connection nothing starts, so the other buttons stay enabled and no events are
		// stored.
		assertTrue(posodobitev.findViewById(R.id.buttonUpdateCountries).isEnabled());
		assertEquals(0, new DBManager(posodobitev).dobiVseDogodkeZaAlfabeticniSeznam().size());
	}

	@Test
	public void medPosodobitvijoSoGumbiZaklenjeniInMeniZavrneKvizInDejstva() {
		MainMenu meni = Robolectric.buildActivity(MainMenu.class).setup().get();
		// With no buttons, posodobi only opens UpdateActivity.
		UpdateActivity posodobitev = Pomocnik.posodobi();
		posodobitev.findViewById(R.id.buttonUpdateCountries).performClick();

		// While one update runs, all eight update buttons are disabled.
		for (int gumb : VSI_UPDATEI)
			assertFalse(posodobitev.findViewById(gumb).isEnabled());
		meni.findViewById(R.id.startQuiz).performClick();
		assertEquals("Wait for updating to finish first.", ShadowToast.getTextOfLatestToast());
		meni.findViewById(R.id.startFacts).performClick();
		// Facts is refused as well: a second toast, and no category dialog opens.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(dialog() instanceof MainMenu.DialogIzbiraKategorijeZaKviz);

		// Once the update ends, the menu opens its quiz category dialog again.
		cakaj(() -> posodobitev.findViewById(R.id.buttonUpdateHistory).isEnabled());
		meni.findViewById(R.id.startQuiz).performClick();
		assertTrue(dialog() instanceof MainMenu.DialogIzbiraKategorijeZaKviz);
	}

	@Test
	public void posodobitevStarejsaOd30MinutNeZaklepaVec() {
		// Marks History as updating and stores under "czu" a time 31 minutes back. A new
		// UpdateActivity still enables the History button.
		new si.taldetix.kc.quiz_m_aster.control.SettingsManagerUpdate(RuntimeEnvironment.getApplication()).setUpdatingHistory(true);
		RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit()
				.putLong("czu", System.currentTimeMillis() - 31 * 60 * 1000).commit();

		UpdateActivity posodobitev = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		assertTrue(posodobitev.findViewById(R.id.buttonUpdateHistory).isEnabled());
	}
}
