/*
 * Shows the about screen. It fills the version label from the package manager and sets two help
 * texts from HTML, so the b, i and br tags format them. One text explains how the final score is
 * computed; the other describes the three helps.
 */
package si.taldetix.kc.quiz_m_aster;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import si.taldetix.kc.knowledge_quiz.R;

public class About extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
          setContentView(R.layout.about);

          // Stays empty if the lookup below throws, so the label is then blank instead of the
          // activity failing.
          String mVersionNumber = "";

          try {
              String pkg = getPackageName();
              mVersionNumber = "Version " + getPackageManager().getPackageInfo(
            		  pkg, 0).versionName;
              
          } catch (Exception e) {

          }

          TextView tvVersion = (TextView) findViewById(R.id.tvVersionNumber);
          tvVersion.setText(mVersionNumber);
          
          //tooltips
          TextView tvPoints = (TextView) findViewById(R.id.TextViewPoints);
          // The score formula is only displayed as text here; this screen does not compute any
          // score.
          tvPoints.setText(Html.fromHtml("If you can't see total score after the game is finished (successfully or not), it probably means you've gained to little points. <br/>Number if points is based on the following formula:<br/><b>(M*L/Q)-T</b>" +
          		"<br/><i>M=money, L=level, Q=quotient of helps used, T=average time per level</i><br/>In another words: <br/>more money on higher level -> more points<br/>more helps used and too much time spent on questions (not so important) -> less points"));
          TextView tvHelp = (TextView) findViewById(R.id.TextViewHelp);
          tvHelp.setText(Html.fromHtml("<b>50%</b> will remove two wrong answers<br/><b>Hint</b> will probably give you a tip<br/><b>Bribe</b> will give away quarter or half of money (depends on a level you are on), but you will not be able to use this type of help until level 3."));
	}
	
	
}
