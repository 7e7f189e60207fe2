/*
 * Holds one event: an id, a date split into day, month and year, and a description. Its summary
 * and DBpedia link start as null and are filled only by their setters.
 */
package si.taldetix.kc.entity;

public class Dogodek {
	int idDogodka;
	int dan;
	int mesec;
	int leto;
	String opisDogodka;

	String povzetek;

	String dbpediaLink;

	public Dogodek() {

	}

	/**
	 * The arguments come in the order id, day, month, year, description. Nothing checks that the
	 * date fields form a real date.
	 */
	public Dogodek(int idDogodka, int dan, int mesec, int leto, String opis) {

		this.opisDogodka = opis;
		this.dan = dan;
		this.mesec = mesec;
		this.leto = leto;
		this.idDogodka = idDogodka;
	}

	public String getOpisDogodka() {
		return opisDogodka;
	}

	public void setOpisDogodka(String opisDogodka) {
		this.opisDogodka = opisDogodka;
	}

	public int getDan() {
		return dan;
	}

	public void setDan(int dan) {
		this.dan = dan;
	}

	public int getMesec() {
		return mesec;
	}

	public void setMesec(int mesec) {
		this.mesec = mesec;
	}

	public int getLeto() {
		return leto;
	}

	public void setLeto(int leto) {
		this.leto = leto;
	}

	public int getIdDogodka() {
		return idDogodka;
	}

	public void setIdDogodka(int idDogodka) {
		this.idDogodka = idDogodka;
	}

	public String getPovzetek() {
		return povzetek;
	}

	public void setPovzetek(String povzetekDBpedia) {
		this.povzetek = povzetekDBpedia;
	}

	public String getDbpediaLink() {
		return dbpediaLink;
	}

	public void setDbpediaLink(String dbpediaLink) {
		this.dbpediaLink = dbpediaLink;
	}

}
