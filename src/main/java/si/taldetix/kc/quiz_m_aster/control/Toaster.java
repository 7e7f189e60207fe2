package si.taldetix.kc.quiz_m_aster.control;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a short or a long toast.
 */
public class Toaster {

	public static void izpisiKratekToast(Context context, String besedilo) {
		Toast.makeText(context, besedilo, Toast.LENGTH_SHORT).show();
	}

	public static void izpisiDolgToast(Context context, String besedilo) {
		Toast.makeText(context, besedilo, Toast.LENGTH_LONG).show();
	}
}
