/*
 * Checks the score upload from QuizTime's failure dialog against the server Pomocnik starts.
 * doUploada plays a History game to the upload dialog, and poslji types a nickname and taps
 * upload. The tests follow a new score into BestPlayers, a taken nickname, nicknames that
 * Validator rejects, and the Heroes screen without a connection.
 */
package si.taldetix.kc.quiz_m_aster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static si.taldetix.kc.quiz_m_aster.KvizTest.besedilo;
import static si.taldetix.kc.quiz_m_aster.KvizTest.odgovor;
import static si.taldetix.kc.quiz_m_aster.Pomocnik.cakaj;
import static si.taldetix.kc.quiz_m_aster.Pomocnik.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import si.taldetix.kc.knowledge_quiz.R;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerRekorder;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

/**
 * Upload a score from the failure dialog, then find it among the Heroes.
 */
@RunWith(RobolectricTestRunner.class)
public class RekordiTest {

	/**
	 * A History game lost at level 14 with a good score, up to the upload dialog.
	 */
	static QuizTime.DialogUploadScore doUploada(QuizTime[] kviz) {
		// The kviz array hands the quiz back to the caller beside the returned dialog.
		kviz[0] = KvizTest.zacni(R.id.buttonHistoryFactsSelect, R.id.buttonUpdateHistory);
		kviz[0].stevilkaStolpca = 14;
		kviz[0].dejanskiZasluzek = 500000;
		// Losing at level 14 with 500000 € shows the best-score line and the upload button.
		odgovor(kviz[0], false).performClick();
		cakaj(() -> dialog() instanceof QuizTime.DialogNeuspeh);
		View poraz = dialog().getWindow().getDecorView();
		assertEquals(View.VISIBLE, poraz.findViewById(R.id.textViewBestSoFar).getVisibility());
		poraz.findViewById(R.id.buttonUploadScore).performClick();
		return (QuizTime.DialogUploadScore) dialog();
	}

	static void poslji(Dialog upload, String nick) {
		((EditText) upload.findViewById(R.id.editTextNickname)).setText(nick);
		upload.findViewById(R.id.buttonUpload).performClick();
	}

	@Test
	public void uploadSeVHeroesPokazeKotMojaVrstica() {
		QuizTime[] kviz = new QuizTime[1];
		QuizTime.DialogUploadScore upload = doUploada(kviz);
		// The suffix has at most 5 digits, so "Zgodovinar" (10 letters) stays within the 15 that
		// Validator allows, and the name differs from run to run.
		String nick = "Zgodovinar" + System.nanoTime() % 100000;
		poslji(upload, nick);
		cakaj(() -> !upload.isShowing());
		assertEquals(View.GONE, upload.v1.getVisibility());
		assertEquals(View.GONE, upload.v2.getVisibility());
		// A successful upload stores the nickname for History on the device.
		assertEquals(nick, new SettingsManagerRekorder(kviz[0]).vrniNickRekordaHistory());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Score publised."));

		BestPlayers junaki = Robolectric.buildActivity(BestPlayers.class).setup().get();
		// Waits until BestPlayers has fetched the scores.
		cakaj(() -> junaki.loaded);
		junaki.findViewById(R.id.ButtonHistory).performClick();
		ListView seznam = (ListView) junaki.findViewById(R.id.listgeneral);
		boolean najden = false;
		for (int i = 0; i < seznam.getAdapter().getCount(); i++) {
			View vrstica = seznam.getAdapter().getView(i, null, seznam);
			TextView ime = (TextView) vrstica.findViewById(R.id.igralecIme);
			if (ime.getText().toString().equals(nick)) {
				najden = true;
				// The player's own row shows the name in red (204, 51, 51), and its position
				// counts from 1.
				assertEquals(Color.rgb(204, 51, 51), ime.getCurrentTextColor());
				assertEquals("# " + (i + 1), besedilo(vrstica, R.id.TextViewPozicija));
			}
		}
		assertTrue(najden);
	}

	@Test
	public void zasedenNick() {
		// Posts a score straight to the server so that the nickname is already taken.
		new WWWWizard().aktivirajStranInVrniNizPOST("shranirekord.php", "tema=History&nick=Zaseden&score=10&drzava=si");
		QuizTime[] kviz = new QuizTime[1];
		Dialog upload = doUploada(kviz);
		poslji(upload, "Zaseden");
		cakaj(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("Nickname already exists. Try a different one.", ShadowToast.getTextOfLatestToast());
		// The dialog stays open so that another nickname can be tried.
		assertTrue(upload.isShowing());
	}

	@Test
	public void neveljavenNickSeNePoslje() {
		QuizTime[] kviz = new QuizTime[1];
		Dialog upload = doUploada(kviz);
		// Each one breaks Validator's rule: empty, a space, 16 characters, and a character that is
		// neither a letter nor a digit.
		for (String nick : new String[] {"", "two words", "sixteencharacter", "nick!"}) {
			poslji(upload, nick);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your nickname is not valid."));
		}
		// None of them reached the server, and no id was stored for History.
		assertFalse(new WWWWizard().aktivirajStranInVrniNizPOST("vrni_rekorde.php", "").contains("two words"));
		assertEquals(null, new SettingsManagerRekorder(kviz[0]).vrniIdRekorderjaHistory());
	}

	@Test
	public void heroesBrezPovezave() {
		Pomocnik.brezPovezave();
		BestPlayers junaki = Robolectric.buildActivity(BestPlayers.class).setup().get();
		// BestPlayers shows this status without a connection.
		assertEquals("No internet connection.", besedilo(junaki.getWindow().getDecorView(), R.id.textViewStanjeGeneral));
	}
}
