/*
 * Holds a chemical element's id, name, symbol, atomic number and electrons per shell. The atomic
 * number and electrons per shell are kept as strings, not numbers.
 */
package si.taldetix.kc.entity;

public class KemijskiElement {

	int id;
	String ime;
	String atomskoStevilo;
	String elektroniNaLupinah;
	String simbol;

	public KemijskiElement() {
	}

	/**
	 * The arguments come in the order id, name, atomic number, symbol, electrons per shell, which
	 * differs from the order of the fields.
	 */
	public KemijskiElement(int id, String ime, String as, String sim, String elNaLupinah) {
		this.id = id;
		this.ime = ime;
		this.atomskoStevilo = as;
		this.elektroniNaLupinah = elNaLupinah;
		this.simbol = sim;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	public String getSimbol() {
		return simbol;
	}

	public void setSimbol(String simbol) {
		this.simbol = simbol;
	}

	public String getAtomskoStevilo() {
		return atomskoStevilo;
	}

	public void setAtomskoStevilo(String atomskoStevilo) {
		this.atomskoStevilo = atomskoStevilo;
	}

	public String getElektroniNaLupinah() {
		return elektroniNaLupinah;
	}

	public void setElektroniNaLupinah(String elektroniNaLupinah) {
		this.elektroniNaLupinah = elektroniNaLupinah;
	}

}
