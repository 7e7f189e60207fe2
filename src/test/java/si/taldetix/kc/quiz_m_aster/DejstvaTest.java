/*
 * Drives the Facts screens through Robolectric against the server that Pomocnik starts. dejstva
 * opens a topic from MainMenu's facts dialog and waits for its list to load. podrobnosti taps a
 * row by its text and opens the details activity that the tap started. opis waits for the online
 * description before collecting every text on the screen. Most tests first update a topic with
 * Pomocnik.posodobi, so the database holds that topic's entries, and then compare the screens with
 * its data file, read through VprasanjaTest.podatki.
 */
package si.taldetix.kc.quiz_m_aster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static si.taldetix.kc.quiz_m_aster.KvizTest.besedilo;
import static si.taldetix.kc.quiz_m_aster.Pomocnik.cakaj;
import static si.taldetix.kc.quiz_m_aster.Pomocnik.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import si.taldetix.kc.knowledge_quiz.R;

/**
 * The facts of a topic, from MainMenu, and the details of one entry with its online description.
 */
@RunWith(RobolectricTestRunner.class)
public class DejstvaTest {

	/**
	 * Each call builds a fresh MainMenu, so the facts dialog it opens is the latest dialog, which
	 * is what dialog() returns.
	 */
	static Facts dejstva(int gumbTeme) {
		MainMenu meni = Robolectric.buildActivity(MainMenu.class).setup().get();
		meni.findViewById(R.id.startFacts).performClick();
		dialog().findViewById(gumbTeme).performClick();
		Facts dejstva = (Facts) Pomocnik.naslednja(meni);
		// The wait ends when the status text no longer reads "Loading..." or the status view is
		// hidden. This covers both an empty topic ("No data found") and a loaded list.
		cakaj(() -> !besedilo(dejstva.getWindow().getDecorView(), R.id.textViewStanje).equals("Loading...")
				|| dejstva.tvStanje.getVisibility() == View.GONE);
		return dejstva;
	}

	/**
	 * Taps the row of the list that shows the given text, and opens what it starts.
	 */
	static PodrobnostiFacts podrobnosti(Facts dejstva, String besedilo) {
		// Rows are built through the adapter's getView rather than read from the screen, so rows
		// scrolled out of view are searched too.
		ListView seznam = dejstva.getListView();
		for (int i = 0; i < seznam.getAdapter().getCount(); i++) {
			View vrstica = seznam.getAdapter().getView(i, null, seznam);
			// besedila ends every text with "\n", and a "\n" is put in front, so only a whole line
			// equal to the text matches; "Rome" does not match a row line "Romeo".
			if (("\n" + besedila(vrstica)).contains("\n" + besedilo + "\n")) {
				seznam.performItemClick(vrstica, i, i);
				// Gives null when the tap started no activity, which the History test expects for
				// events with an empty link.
				return shadowOf(dejstva).peekNextStartedActivity() == null ? null : (PodrobnostiFacts) Pomocnik.naslednja(dejstva);
			}
		}
		// Fails the calling test when no row shows the text.
		throw new AssertionError("no row " + besedilo);
	}

	/**
	 * Waits for the online description and returns all texts of the details screen.
	 */
	static String opis(PodrobnostiFacts podrobnosti) {
		// The description arrives from a background task; the screen counts as done once llVsebina
		// holds a view tagged "informator1" and that view is hidden.
		cakaj(() -> podrobnosti.llVsebina.findViewWithTag("informator1") != null
				&& podrobnosti.llVsebina.findViewWithTag("informator1").getVisibility() == View.GONE);
		return besedila(podrobnosti.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first and joins the text of every TextView, buttons included, each
	 * followed by "\n". Views that are neither TextViews nor ViewGroups add nothing.
	 */
	static String besedila(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + "\n";
		StringBuilder vsa = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				vsa.append(besedila(((ViewGroup) v).getChildAt(i)));
		return vsa.toString();
	}

	@Test
	public void seznamTemeInPrazenSeznam() throws Exception {
		// Medicine is not updated in this test, so its list is empty.
		assertEquals("No data found", besedilo(dejstva(R.id.buttonMedicineFactsSelect).getWindow().getDecorView(), R.id.textViewStanje));

		Pomocnik.posodobi(R.id.buttonUpdateLatinPhrases);
		Facts dejstva = dejstva(R.id.buttonLatinFactsSelect);
		assertEquals("Latin phrases", besedilo(dejstva.getWindow().getDecorView(), R.id.textViewTopic));
		assertEquals(View.VISIBLE, dejstva.getListView().getVisibility());
		// 20 is the number of entries an update stores per topic, as UpdateTest also checks.
		assertEquals(20, dejstva.getListView().getAdapter().getCount());
		JSONObject prvi = VprasanjaTest.podatki("latinski_izrazi").getJSONObject(0);
		assertTrue(podrobnosti(dejstva, prvi.getString("I")) != null);
	}

	@Test
	public void podrobnostiDrzaveSFreebaseOpisomInZastavo() throws Exception {
		Pomocnik.posodobi(R.id.buttonUpdateCountries);
		JSONObject drzava = VprasanjaTest.podatki("drzave").getJSONObject(0);
		PodrobnostiFacts podrobnosti = podrobnosti(dejstva(R.id.buttonCountriesFactsSelect), drzava.getString("I"));

		String vse = opis(podrobnosti);
		// G and C are fields of the first country's entry, and opis is its description from the
		// server.
		assertTrue(vse, vse.contains(drzava.getString("G")));
		assertTrue(vse, vse.contains(drzava.getString("C")));
		assertTrue(vse, vse.contains(drzava.getString("opis")));
		// The flag loads separately from the description, so the test waits for it on its own.
		cakaj(() -> podrobnosti.findViewById(R.id.imageViewSlikaZastave).getVisibility() == View.VISIBLE);
		assertTrue(((ImageView) podrobnosti.findViewById(R.id.imageViewSlikaZastave)).getDrawable() != null);
		// Besides the flag, at least one child of llVsebina must be an ImageView.
		boolean slika = false;
		for (int i = 0; i < podrobnosti.llVsebina.getChildCount(); i++)
			slika |= podrobnosti.llVsebina.getChildAt(i) instanceof ImageView;
		assertTrue(slika);
	}

	@Test
	public void podrobnostiDogodkaZDbpediaOpisom() throws Exception {
		Pomocnik.posodobi(R.id.buttonUpdateHistory);
		Facts dejstva = dejstva(R.id.buttonHistoryFactsSelect);
		JSONObject zLinkom = null;
		// Events whose "L" is empty must open nothing. Among linked events the first is kept, and
		// it is then replaced by any later one whose opis has a non-ASCII letter. So the test uses
		// the last such event, or the first linked one if there is none.
		for (int i = 0; i < 20; i++) {
			JSONObject dogodek = VprasanjaTest.podatki("zgodovina").getJSONObject(i);
			if (dogodek.getString("L").isEmpty())
				assertEquals(null, podrobnosti(dejstva, dogodek.getString("O")));
			else if (zLinkom == null || !dogodek.getString("opis").matches("\\p{ASCII}*"))
				zLinkom = dogodek; // DBpedia sends this abstract with a letter beyond ASCII, in UTF-8
		}
		// History rows are found by the event's "O" field.
		String vse = opis(podrobnosti(dejstva, zLinkom.getString("O")));
		assertTrue(vse, vse.contains(zLinkom.getString("opis")));
	}

	@Test
	public void brezPovezaveOpozorilo() throws Exception {
		Pomocnik.posodobi(R.id.buttonUpdateInventions);
		// The connection is removed only after the update, so the topic's data is already stored.
		Pomocnik.brezPovezave();
		JSONObject izum = VprasanjaTest.podatki("izumi").getJSONObject(0);
		PodrobnostiFacts podrobnosti = podrobnosti(dejstva(R.id.buttonInventionsFactsSelect), izum.getString("I"));

		String vse = besedila(podrobnosti.getWindow().getDecorView());
		assertTrue(vse, vse.contains(izum.getString("O")));
		// Without a connection, the screen shows the stored text and this warning in place of an
		// online description.
		assertTrue(vse, vse.contains("Turn on internet connection to get more information."));
	}
}
