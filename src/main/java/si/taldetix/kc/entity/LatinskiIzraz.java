/*
 * Pairs a Latin phrase with its translation under an integer id, set through the constructor or
 * the setters.
 */
package si.taldetix.kc.entity;

public class LatinskiIzraz {
	int id;
	String izraz;
	String prevod;

	public LatinskiIzraz() {
	}

	public LatinskiIzraz(int id, String izraz, String prevod) {
		this.id = id;
		this.izraz = izraz;
		this.prevod = prevod;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIzraz() {
		return izraz;
	}

	public void setIzraz(String izraz) {
		this.izraz = izraz;
	}

	public String getPrevod() {
		return prevod;
	}

	public void setPrevod(String prevod) {
		this.prevod = prevod;
	}
}
