/*
 * Pairs an invention with its inventor under an integer id, set through the constructor or the
 * setters.
 */
package si.taldetix.kc.entity;

public class Izum {
	int id;
	String izum;
	String izumitelj;

	public Izum() {
	}

	public Izum(int id, String ime, String izumitelj) {
		this.id = id;
		this.izum = ime;
		this.izumitelj = izumitelj;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIzum() {
		return izum;
	}

	public void setIzum(String izum) {
		this.izum = izum;
	}

	public String getIzumitelj() {
		return izumitelj;
	}

	public void setIzumitelj(String izumitelj) {
		this.izumitelj = izumitelj;
	}

}
