/*
 * Launches whatever activity the manifest marks as launcher, checks the text and order of its
 * touchable buttons, then taps Options and checks that SettingsActivity is the next activity
 * started.
 */
package si.taldetix.kc.quiz_m_aster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts as Android starts it: the manifest's launcher activity, then a tap on Options.
 */
@RunWith(RobolectricTestRunner.class)
public class ZagonTest {

	@Test
	public void launcherOdpreGlavniMeniInOptionsNastavitve() throws Exception {
		// The launcher class is taken from this intent's component and loaded by reflection, so
		// the test follows the manifest rather than a fixed class.
		Intent zagon = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity meni = Robolectric.buildActivity(
				Class.forName(zagon.getComponent().getClassName()).asSubclass(Activity.class), zagon).setup().get();

		ViewGroup gumbi = (ViewGroup) meni.findViewById(android.R.id.content);
		StringBuilder izpis = new StringBuilder();
		// Every touchable view must be a Button, or this cast throws.
		for (View v : gumbi.getTouchables())
			izpis.append("[").append(((Button) v).getText()).append("] ");
		System.out.println(meni.getClass().getSimpleName() + ": " + izpis);
		// Each label adds "] ", so the expected text ends with a space.
		assertEquals("[Quiz] [Facts] [Heroes] [Update] [Options] [About] ", izpis.toString());

		meni.findViewById(si.taldetix.kc.knowledge_quiz.R.id.startOptions).performClick();
		// The click is not carried out as a real start; the shadow only records the intent, which
		// is read here.
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(meni).getNextStartedActivity().getComponent().getClassName());
	}
}
