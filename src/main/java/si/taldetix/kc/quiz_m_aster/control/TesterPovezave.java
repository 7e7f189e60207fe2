package si.taldetix.kc.quiz_m_aster.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TesterPovezave {

	/**
	 * True when the device has an active network that is connected.
	 */
	public static boolean jePovezava(Context context) {
		ConnectivityManager upraviteljPovezav = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo omrezje = upraviteljPovezav.getActiveNetworkInfo();
		return omrezje != null && omrezje.isConnected();
	}
}
