/*
 * Plays QuizTime through Robolectric the way a player would. zacni updates the question templates
 * and the chosen topics, opens MainMenu, picks a category in its dialog and opens the QuizTime
 * that was started. odgovor picks the right answer button or a wrong one by its tag. The tests
 * check the earnings and the level (stevilkaStolpca), the failure and win dialogs, and the three
 * helps: 50%, hint and bribe. Several tests set stevilkaStolpca and dejanskiZasluzek directly to
 * jump to a level.
 */
package si.taldetix.kc.quiz_m_aster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static si.taldetix.kc.quiz_m_aster.Pomocnik.cakaj;
import static si.taldetix.kc.quiz_m_aster.Pomocnik.dialog;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import si.taldetix.kc.knowledge_quiz.R;

/**
 * A game as the player plays it: MainMenu, Quiz, a category, then answers and helps.
 */
@RunWith(RobolectricTestRunner.class)
public class KvizTest {

	/**
	 * The question templates are updated first, and then the topics whose entries fill them.
	 */
	static QuizTime zacni(int gumbKategorije, int... gumbiUpdatea) {
		Pomocnik.posodobi(R.id.buttonUpdateVprasanja);
		Pomocnik.posodobi(gumbiUpdatea);
		MainMenu meni = Robolectric.buildActivity(MainMenu.class).setup().get();
		meni.findViewById(R.id.startQuiz).performClick();
		dialog().findViewById(gumbKategorije).performClick();
		return (QuizTime) Pomocnik.naslednja(meni);
	}

	/**
	 * Each answer button's tag holds its index as text and is compared with
	 * getIndexPravilnegaOdgovora. For a wrong answer, the first non-matching button in the order
	 * bOdg1 to bOdg4 is returned.
	 */
	static Button odgovor(QuizTime kviz, boolean pravilen) {
		for (Button b : new Button[] {kviz.bOdg1, kviz.bOdg2, kviz.bOdg3, kviz.bOdg4})
			if (b.getTag().equals("" + kviz.vpr.getIndexPravilnegaOdgovora()) == pravilen)
				return b;
		// Reached only when no button fits the request.
		throw new AssertionError();
	}

	static String besedilo(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void pravilenOdgovorNaslednjaRavenNapacenPoraz() {
		QuizTime kviz = zacni(R.id.ButtonSplosno, Pomocnik.VSI_UPDATEI);
		assertEquals("0 €", kviz.tvZasluzek.getText().toString());
		// bOdg3 shows the answer at index 2.
		assertEquals(kviz.vpr.getOdgovori()[2], kviz.bOdg3.getText().toString());

		odgovor(kviz, true).performClick();
		// The next question is prepared in the background; the buttons being enabled again shows
		// that it has arrived.
		cakaj(() -> kviz.bOdg1.isEnabled());
		// One right answer moves level 1 to 2 and earns 50 €, and the first bar of llDiagram gets
		// the bargraphsuccess drawable.
		assertEquals(2, kviz.stevilkaStolpca);
		assertEquals("50 €", kviz.tvZasluzek.getText().toString());
		assertEquals(R.drawable.bargraphsuccess, shadowOf(kviz.llDiagram.getChildAt(0).getBackground()).getCreatedFromResId());

		odgovor(kviz, false).performClick();
		cakaj(() -> dialog() instanceof QuizTime.DialogNeuspeh);
		assertEquals("You've earned 50 € and got to the level 2.", besedilo(dialog().getWindow().getDecorView(), R.id.textViewYouEarned));
		// The explanation is compared as the plain text of its HTML.
		assertEquals(Html.fromHtml(kviz.vpr.getBesediloCeOdgovornepravilen()).toString(),
				besedilo(dialog().getWindow().getDecorView(), R.id.textViewDodatnaRazlaga));

		dialog().findViewById(R.id.buttonRestart).performClick();
		// Restart reuses the same activity and resets it to level 1 and 0 €.
		assertEquals(1, kviz.stevilkaStolpca);
		assertEquals("0 €", kviz.tvZasluzek.getText().toString());
		odgovor(kviz, false).performClick();
		// After the restart, the old DialogNeuspeh is still the latest dialog; isShowing makes the
		// test wait for the new one.
		cakaj(() -> dialog() instanceof QuizTime.DialogNeuspeh && dialog().isShowing());
		dialog().findViewById(R.id.buttonFinish).performClick();
		assertTrue(kviz.isFinishing());
	}

	@Test
	public void polovickaOdstraniDvaNapacna() {
		QuizTime kviz = zacni(R.id.buttonInventionsFactsSelect, R.id.buttonUpdateInventions);
		kviz.bHelpPolovicka.performClick();
		dialog().findViewById(R.id.buttonConfirm).performClick();

		int odstranjeni = 0;
		for (Button b : new Button[] {kviz.bOdg1, kviz.bOdg2, kviz.bOdg3, kviz.bOdg4})
			if (b.getText().length() == 0 && !b.isEnabled())
				odstranjeni++;
		// The 50% help empties and disables exactly two wrong answers, keeps the right one
		// enabled, and can then no longer be used.
		assertEquals(2, odstranjeni);
		assertTrue(odgovor(kviz, true).isEnabled());
		assertFalse(kviz.bHelpPolovicka.isEnabled());
	}

	@Test
	public void hintPokazeNapotek() {
		QuizTime kviz = zacni(R.id.buttonChemistryFactsSelect, R.id.buttonUpdateChemistry);
		kviz.bHelpHint.performClick();
		dialog().findViewById(R.id.buttonConfirm).performClick();

		assertTrue(dialog() instanceof QuizTime.DialogHinter);
		assertEquals(Html.fromHtml(kviz.vpr.getNapotek()).toString(),
				besedilo(dialog().getWindow().getDecorView(), R.id.textViewDodatnaRazlaga));
		assertFalse(kviz.bHelpHint.isEnabled());
	}

	@Test
	public void podkupninaSeleOdTretjeRavniPlacaInOdgovori() {
		QuizTime kviz = zacni(R.id.buttonLiteratureFactsSelect, R.id.buttonUpdateLiterature);
		kviz.bHelpBribe.performClick();
		// At level 1 the bribe dialog offers no confirm button.
		assertEquals(View.GONE, dialog().findViewById(R.id.buttonConfirm).getVisibility());
		dialog().findViewById(R.id.buttonCancel).performClick();

		// from level 10 on a quarter of the earnings, before that a half
		kviz.stevilkaStolpca = 10;
		// Worked example: at level 10 with 10000 €, a quarter gives the 2500 € in the dialog text.
		kviz.dejanskiZasluzek = 10000;
		kviz.bHelpBribe.performClick();
		assertTrue(besedilo(dialog().getWindow().getDecorView(), R.id.textViewDodatnaRazlaga).contains("(2500 €)"));
		dialog().findViewById(R.id.buttonCancel).performClick();

		kviz.stevilkaStolpca = 5;
		kviz.dejanskiZasluzek = 500;
		kviz.bHelpBribe.performClick();
		dialog().findViewById(R.id.buttonConfirm).performClick();
		// A confirmed bribe moves level 5 on to 6 once the next question is ready, with 500 €
		// shown.
		cakaj(() -> kviz.stevilkaStolpca == 6 && kviz.bOdg1.isEnabled());
		assertEquals("500 €", kviz.tvZasluzek.getText().toString());
		assertFalse(kviz.bHelpBribe.isEnabled());
	}

	@Test
	public void poPetnajstiRavniZmaga() {
		QuizTime kviz = zacni(R.id.buttonLatinFactsSelect, R.id.buttonUpdateLatinPhrases);
		// Level 15 with 500000 € plus one right answer ends the game: 1000000 € at level 16, a
		// best score, and an upload button.
		kviz.stevilkaStolpca = 15;
		kviz.dejanskiZasluzek = 500000;
		odgovor(kviz, true).performClick();

		cakaj(() -> dialog() instanceof QuizTime.DialogZmaga);
		View zmaga = dialog().getWindow().getDecorView();
		assertTrue(besedilo(zmaga, R.id.textViewYouEarned).startsWith("You've earned 1000000 € and got to the level 16."));
		assertEquals(View.VISIBLE, zmaga.findViewById(R.id.textViewBestSoFar).getVisibility());
		assertEquals(View.VISIBLE, zmaga.findViewById(R.id.buttonUploadScore).getVisibility());
	}
}
