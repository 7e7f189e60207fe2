package si.taldetix.kc.quiz_m_aster;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import si.taldetix.kc.knowledge_quiz.R;

/**
 * For the tests: the stand-in server of stubs/, started once for all of them on a free port that
 * the app reads from kc.streznik; waiting for the app's background tasks; the Update job as a user
 * runs it; a device without a connection.
 */
class Pomocnik {

	static final int[] VSI_UPDATEI = {R.id.buttonUpdateVprasanja, R.id.buttonUpdateHistory, R.id.buttonUpdateCountries,
			R.id.buttonUpdateLiterature, R.id.buttonUpdateChemistry, R.id.buttonUpdateLatinPhrases,
			R.id.buttonUpdateInventions, R.id.buttonUpdateMedicine};

	static {
		if (System.getProperty("kc.streznik") == null)
			zazeniStreznik();
	}

	private static void zazeniStreznik() {
		try {
			int vrata;
			try (ServerSocket prosta = new ServerSocket(0)) {
				vrata = prosta.getLocalPort();
			}
			Process streznik = new ProcessBuilder("python3", "stubs/streznik.py", "" + vrata).inheritIO().start();
			Runtime.getRuntime().addShutdownHook(new Thread(streznik::destroy));
			for (int i = 0; ; i++) {
				try (Socket s = new Socket("127.0.0.1", vrata)) {
					break;
				} catch (Exception e) {
					if (i > 100 || !streznik.isAlive())
						throw e;
					Thread.sleep(100);
				}
			}
			System.setProperty("kc.streznik", "http://127.0.0.1:" + vrata + "/");
		} catch (Exception e) {
			throw new IllegalStateException("stubs/streznik.py did not start", e);
		}
	}

	/**
	 * Runs the main thread's pending work until the condition holds, as the app's background tasks
	 * hand their results to it.
	 */
	static void cakaj(BooleanSupplier pogoj) {
		long konec = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pogoj.getAsBoolean())
				return;
			if (System.currentTimeMillis() > konec)
				fail("the app did not get there in 30 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Opens the Update screen and taps the given buttons one after another, each once its update
	 * has ended.
	 */
	static UpdateActivity posodobi(int... gumbi) {
		UpdateActivity posodobitev = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		for (int gumb : gumbi) {
			View v = posodobitev.findViewById(gumb);
			v.performClick();
			cakaj(() -> v.isEnabled());
		}
		return posodobitev;
	}

	static <T extends Activity> T odpri(Class<T> razred, String tema) {
		return Robolectric.buildActivity(razred, new Intent().putExtra("tema", tema)).setup().get();
	}

	/**
	 * Opens the activity that the given one started last.
	 */
	static Activity naslednja(Activity odkod) {
		Intent i = shadowOf(odkod).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void brezPovezave() {
		ConnectivityManager povezave = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(povezave).setActiveNetworkInfo(null);
	}
}
