package si.taldetix.kc.entity;

/**
 * One line of the best players' list: nick, score and country code, all as text.
 */
public class Rekord {
	String nick;
	String score;
	String drzava;

	public Rekord(String nick, String score, String drzava) {
		this.nick = nick;
		this.score = score;
		this.drzava = drzava;
	}

	public String getNick() {
		return nick;
	}

	public String getScore() {
		return score;
	}

	public String getDrzava() {
		return drzava;
	}
}
