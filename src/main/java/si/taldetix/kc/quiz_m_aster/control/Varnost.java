package si.taldetix.kc.quiz_m_aster.control;

/**
 * The user name and key that the app sends with every score upload (u and k of shranirekord.php).
 */
public class Varnost {

	public String getUpIme() {
		return "kviz";
	}

	public String getGeslo() {
		return "k5r7q2";
	}
}
