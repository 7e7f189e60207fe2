/*
 * Plain data holder for one book with no constructor arguments: DBManager fills each field through
 * the setters from one table row, and KnjigaListAdapter reads them back through the getters.
 */
package si.taldetix.kc.entity;

/**
 * A book: author, title, year of first publication as text, and its DBpedia link.
 */
public class Knjiga {
	/**
	 * Row id from the books table; it stays 0 until setId is called.
	 */
	int id;
	String avtor;
	String naslov;
	String leto;
	String dbpediaLink;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAvtor() {
		return avtor;
	}

	public void setAvtor(String avtor) {
		this.avtor = avtor;
	}

	public String getNaslov() {
		return naslov;
	}

	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	public String getLeto() {
		return leto;
	}

	public void setLeto(String leto) {
		this.leto = leto;
	}

	public String getDbpediaLink() {
		return dbpediaLink;
	}

	public void setDbpediaLink(String dbpediaLink) {
		this.dbpediaLink = dbpediaLink;
	}
}
