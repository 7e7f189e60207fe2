package si.taldetix.kc.quiz_m_aster.control;

public class Validator {

	/**
	 * A nickname is 1 to 15 letters or digits, with no spaces or other characters.
	 */
	public static boolean jeNickOk(String nick) {
		return nick.matches("[\\p{L}\\p{N}]{1,15}");
	}
}
