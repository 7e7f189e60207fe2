/*
 * Holds one country's name, capital, continent, currency, size, flag and id, all stored as strings
 * except the id. The capital, continent, size and currency getters return null both when the field
 * is null and when it holds the text "null".
 */
package si.taldetix.kc.entity;

public class Drzava {

	String imeDrzave;
	String glavnoMesto;
	String kontinent;
	String valuta;
	String velikost;
	String zastava;
	int id;

	public Drzava() {
		this.imeDrzave = null;
		this.glavnoMesto = null;
		this.velikost = null;
		this.valuta = null;
	}

	/**
	 * The arguments come in the order id, name, size, currency, capital, flag. The continent is
	 * not set here and stays null until setKontinent is called.
	 */
	public Drzava(int id, String ime, String velikost, String vrstaValute,
			String stolica, String zastava) {

		this.imeDrzave = ime;
		this.glavnoMesto = stolica;
		this.velikost = velikost;
		this.valuta = vrstaValute;
		this.zastava = zastava;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImeDrzave() {
		return imeDrzave;
	}

	public void setImeDrzave(String imeDrzave) {
		this.imeDrzave = imeDrzave;
	}

	/**
	 * Example: a capital stored as "null" reads back as null, while "" is returned as it is.
	 */
	public String getGlMesto() {
		String s = null;
		if (this.glavnoMesto == null || this.glavnoMesto.equals("null"))
			s = null;
		else
			s = this.glavnoMesto;
		return s;
	}

	public void setGlavnoMesto(String stolica) {
		this.glavnoMesto = stolica;
	}

	public String getKontinent() {
		String s = null;
		if (this.kontinent != null && !this.kontinent.equals("null"))
			s = this.kontinent;
		return s;
	}

	public void setKontinent(String kontinent) {
		this.kontinent = kontinent;
	}

	public String getVelikost() {
		String s = null;
		if (this.velikost == null || this.velikost.equals("null"))
			s = null;
		else
			s = this.velikost;
		return s;
	}

	public void setVelikost(String velikost) {
		this.velikost = velikost;
	}

	public String getValuta() {
		String s = null;
		if (this.valuta == null || this.valuta.equals("null"))
			s = null;
		else
			s = this.valuta;
		return s;
	}

	public void setValuta(String vrstaValute) {
		this.valuta = vrstaValute;
	}

	/**
	 * Unlike the getters above, the flag is returned without the check for the text "null".
	 */
	public String getZastava() {
		return zastava;
	}

	public void setZastava(String zastava) {
		this.zastava = zastava;
	}
}
