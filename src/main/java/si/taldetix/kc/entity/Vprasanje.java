/*
 * Holds a quiz question in one of two forms. The multiple-choice form shuffles its answers when
 * built, and the correct index moves with the right answer. The free-text form carries a topic and
 * a value the answer must have.
 */
package si.taldetix.kc.entity;

import android.util.Log;

import java.util.Random;

public class Vprasanje {

	String vprasanje;
	String[] odgovori;

	String besediloCeOdgovornepravilen;

	int indexPravilnegaOdgovora;

	String potrebniOdgovor;

	String napotek;

	String tema;
	String moraImetiVrednost;

	private Vprasanje() {

	}

	/**
	 * The given array is reordered in place. indexPravilnegaOdgovora must be a valid index into a
	 * non-empty array, or the log call at the end of the shuffle throws.
	 */
	public Vprasanje(String vprasanje, String[] odgovori,
			int indexPravilnegaOdgovora, String potrebniOdgovor,
			String textObnepravilniIzbiri, String napotek) {
		this.vprasanje = vprasanje;
		this.odgovori = odgovori;
		this.indexPravilnegaOdgovora = indexPravilnegaOdgovora;
		this.potrebniOdgovor = potrebniOdgovor;
		this.besediloCeOdgovornepravilen = textObnepravilniIzbiri;
		this.napotek = napotek;
		pomesajOdgovore();
	}

	/**
	 * Leaves odgovori null and the correct index at 0, because no shuffle runs here.
	 */
	public Vprasanje(String vprasanje, String potrebniOdgovor, String tema,
			String moraImetiVrednost) {
		this.vprasanje = vprasanje;
		this.potrebniOdgovor = potrebniOdgovor;
		this.tema = tema;
		this.moraImetiVrednost = moraImetiVrednost;
	}

	private void pomesajOdgovore() {

		/* vse odgovore pomešaš in spremeniš še indexPravilnegaOdgovora */
		Random rand = new Random(System.currentTimeMillis());

		for (int i = 0; i < odgovori.length; i++) {
			// nenegativno nakljucno stevilo po modulu dolzine seznama
			int stevilo = (rand.nextInt() & Integer.MAX_VALUE) % odgovori.length;

			String temp = odgovori[i];
			odgovori[i] = odgovori[stevilo];
			odgovori[stevilo] = temp;

			// Tracks where the correct answer moves. With four answers and a correct index of 1,
			// swapping i=0 with stevilo=1 moves it to slot 0. When i, stevilo and the index are
			// all equal, it stays where it is.
			if (i == indexPravilnegaOdgovora) {
				indexPravilnegaOdgovora = stevilo;
			} else if (stevilo == indexPravilnegaOdgovora) {
				indexPravilnegaOdgovora = i;
			}

		}

		Log.e("indexPravilnegaAfter", indexPravilnegaOdgovora + ": "
				+ odgovori[indexPravilnegaOdgovora]);
	}

	public String getVprasanje() {
		return vprasanje;
	}

	public String[] getOdgovori() {
		return odgovori;
	}

	public String getBesediloCeOdgovornepravilen() {
		return besediloCeOdgovornepravilen;
	}

	public int getIndexPravilnegaOdgovora() {
		return indexPravilnegaOdgovora;
	}

	public String getPotrebniOdgovor() {
		return potrebniOdgovor;
	}

	public String getTema() {
		return tema;
	}

	public String getMoraImetiVrednost() {
		return moraImetiVrednost;
	}

	public String getNapotek() {
		return napotek;
	}
}
