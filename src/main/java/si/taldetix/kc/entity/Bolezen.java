/*
 * Holds a disease name with lists of symptoms, prevention and treatments. Each list starts empty
 * and grows through the dodaj methods, or is replaced whole by a setter.
 */
package si.taldetix.kc.entity;

import java.util.ArrayList;
import java.util.List;

public class Bolezen {
	int id;
	String imeBolezni;
	List<String> simptomi = new ArrayList<String>();
	List<String> preventiva = new ArrayList<String>();
	List<String> zdravljenja = new ArrayList<String>();

	/**
	 * Does the same as setSimptomi: it stores the caller's list reference, so later edits on
	 * either side are shared.
	 */
	public void setSimptoni(List<String> simptoni) {
		this.simptomi = simptoni;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void dodajSimptom(String s) {
		simptomi.add(s);
	}

	public void dodajPreventivo(String p) {
		preventiva.add(p);
	}

	public void dodajZdravljenje(String z) {
		zdravljenja.add(z);
	}

	public String getImeBolezni() {
		return imeBolezni;
	}

	public void setImeBolezni(String imeBolezni) {
		this.imeBolezni = imeBolezni;
	}

	/**
	 * Returns the live list, so changes the caller makes alter this object.
	 */
	public List<String> getSimptomi() {
		return simptomi;
	}

	public void setSimptomi(List<String> simptomi) {
		this.simptomi = simptomi;
	}

	public List<String> getPreventiva() {
		return preventiva;
	}

	public void setPreventiva(List<String> preventiva) {
		this.preventiva = preventiva;
	}

	public List<String> getZdravljenja() {
		return zdravljenja;
	}

	public void setZdravljenja(List<String> zdravljenja) {
		this.zdravljenja = zdravljenja;
	}
}
