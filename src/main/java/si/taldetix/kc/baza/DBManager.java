package si.taldetix.kc.baza;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import si.taldetix.kc.entity.Bolezen;
import si.taldetix.kc.entity.Dogodek;
import si.taldetix.kc.entity.Drzava;
import si.taldetix.kc.entity.Izum;
import si.taldetix.kc.entity.KemijskiElement;
import si.taldetix.kc.entity.Knjiga;
import si.taldetix.kc.entity.LatinskiIzraz;
import si.taldetix.kc.entity.Vprasanje;

/**
 * The app's SQLite store: question templates and the facts of the seven topics. An update
 * replaces a whole category; the quiz draws from it at random. Every call opens the database
 * again, so the manager keeps working after close().
 */
public class DBManager extends SQLiteOpenHelper {

	static final String IME_BAZE = "kviz.db";
	static final int VERZIJA_BAZE = 1;

	static final String VPRASANJA = "vprasanja";
	static final String DOGODKI = "dogodki";
	static final String DRZAVE = "drzave";
	static final String KNJIGE = "knjige";
	static final String ELEMENTI = "elementi";
	static final String LATINSKI_IZRAZI = "latinski_izrazi";
	static final String IZUMI = "izumi";
	static final String BOLEZNI = "bolezni";
	/**
	 * A disease's three lists, each in a table named as Sprasevalec names the list.
	 */
	static final String[] SEZNAMI_BOLEZNI = {"simptom", "preventiva", "zdravljenje"};

	public DBManager(Context context) {
		super(context, IME_BAZE, null, VERZIJA_BAZE);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns follow the order of the entities' constructors; the year of an event is "l",
		// which Sprasevalec names in its own conditions.
		db.execSQL("CREATE TABLE " + VPRASANJA + " (id INTEGER PRIMARY KEY AUTOINCREMENT, vprasanje TEXT, potreben_odgovor TEXT, tema TEXT, mora_imeti_vrednost TEXT)");
		db.execSQL("CREATE TABLE " + DOGODKI + " (id INTEGER PRIMARY KEY AUTOINCREMENT, d INTEGER, m INTEGER, l INTEGER, opis TEXT, link TEXT)");
		db.execSQL("CREATE TABLE " + DRZAVE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ime TEXT, velikost TEXT, valuta TEXT, glavno_mesto TEXT, zastava TEXT)");
		db.execSQL("CREATE TABLE " + KNJIGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, avtor TEXT, naslov TEXT, leto TEXT, link TEXT)");
		db.execSQL("CREATE TABLE " + ELEMENTI + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ime TEXT, atomsko_stevilo TEXT, simbol TEXT, elektroni TEXT)");
		db.execSQL("CREATE TABLE " + LATINSKI_IZRAZI + " (id INTEGER PRIMARY KEY AUTOINCREMENT, izraz TEXT, prevod TEXT)");
		db.execSQL("CREATE TABLE " + IZUMI + " (id INTEGER PRIMARY KEY AUTOINCREMENT, izum TEXT, izumitelj TEXT)");
		db.execSQL("CREATE TABLE " + BOLEZNI + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ime TEXT)");
		for (String seznam : SEZNAMI_BOLEZNI)
			db.execSQL("CREATE TABLE " + seznam + " (id_bolezni INTEGER, vrednost TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int staraVerzija, int novaVerzija) {
	}

	//shranjevanje
	public void shraniNaNovoVprasanja(ArrayList<Vprasanje> seznam) {
		ArrayList<ContentValues> vrstice = new ArrayList<ContentValues>();
		for (Vprasanje v : seznam)
			vrstice.add(vrstica("vprasanje", v.getVprasanje(), "potreben_odgovor", v.getPotrebniOdgovor(),
					"tema", v.getTema(), "mora_imeti_vrednost", v.getMoraImetiVrednost()));
		shrani(VPRASANJA, vrstice, true);
	}

	public void shraniNaNovoDogodke(ArrayList<Dogodek> seznam) {
		ArrayList<ContentValues> vrstice = new ArrayList<ContentValues>();
		for (Dogodek d : seznam)
			vrstice.add(vrstica("d", d.getDan(), "m", d.getMesec(), "l", d.getLeto(),
					"opis", d.getOpisDogodka(), "link", d.getDbpediaLink()));
		shrani(DOGODKI, vrstice, true);
	}

	/**
	 * A list that starts at index 0 replaces the stored countries; a later index adds to them.
	 */
	public void dodajNoveDrzave(ArrayList<Drzava> seznam, int indexPrve) {
		ArrayList<ContentValues> vrstice = new ArrayList<ContentValues>();
		for (Drzava d : seznam)
			vrstice.add(vrstica("ime", d.getImeDrzave(), "velikost", d.getVelikost(), "valuta", d.getValuta(),
					"glavno_mesto", d.getGlMesto(), "zastava", d.getZastava()));
		shrani(DRZAVE, vrstice, indexPrve == 0);
	}

	public void dodajNoveKnjige(ArrayList<Knjiga> seznam) {
		ArrayList<ContentValues> vrstice = new ArrayList<ContentValues>();
		for (Knjiga k : seznam)
			vrstice.add(vrstica("avtor", k.getAvtor(), "naslov", k.getNaslov(), "leto", k.getLeto(),
					"link", k.getDbpediaLink()));
		shrani(KNJIGE, vrstice, true);
	}

	public void dodajNoveKemijskeElemente(ArrayList<KemijskiElement> seznam) {
		ArrayList<ContentValues> vrstice = new ArrayList<ContentValues>();
		for (KemijskiElement e : seznam)
			vrstice.add(vrstica("ime", e.getIme(), "atomsko_stevilo", e.getAtomskoStevilo(), "simbol", e.getSimbol(),
					"elektroni", e.getElektroniNaLupinah()));
		shrani(ELEMENTI, vrstice, true);
	}

	public void dodajNoveLatinskeIzraze(ArrayList<LatinskiIzraz> seznam) {
		ArrayList<ContentValues> vrstice = new ArrayList<ContentValues>();
		for (LatinskiIzraz l : seznam)
			vrstice.add(vrstica("izraz", l.getIzraz(), "prevod", l.getPrevod()));
		shrani(LATINSKI_IZRAZI, vrstice, true);
	}

	public void dodajNoveIzume(ArrayList<Izum> seznam) {
		ArrayList<ContentValues> vrstice = new ArrayList<ContentValues>();
		for (Izum i : seznam)
			vrstice.add(vrstica("izum", i.getIzum(), "izumitelj", i.getIzumitelj()));
		shrani(IZUMI, vrstice, true);
	}

	public void dodajNoveBolezni(ArrayList<Bolezen> seznam) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(BOLEZNI, null, null);
			for (String tabela : SEZNAMI_BOLEZNI)
				db.delete(tabela, null, null);
			for (Bolezen b : seznam) {
				long id = db.insert(BOLEZNI, null, vrstica("ime", b.getImeBolezni()));
				List<List<String>> seznami = Arrays.asList(b.getSimptomi(), b.getPreventiva(), b.getZdravljenja());
				for (int i = 0; i < SEZNAMI_BOLEZNI.length; i++)
					for (String vrednost : seznami.get(i))
						db.insert(SEZNAMI_BOLEZNI[i], null, vrstica("id_bolezni", id, "vrednost", vrednost));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	//seznami za dejstva
	public ArrayList<Dogodek> dobiVseDogodkeZaAlfabeticniSeznam() {
		return beri(DOGODKI, null, null, "opis", null);
	}

	public ArrayList<Drzava> dobiVseDrzave() {
		return beri(DRZAVE, null, null, "ime", null);
	}

	public ArrayList<Knjiga> dobiVseKnjige() {
		return beri(KNJIGE, null, null, "naslov", null);
	}

	public ArrayList<KemijskiElement> dobiVseKemijskeElemente() {
		return beri(ELEMENTI, null, null, "ime", null);
	}

	public ArrayList<LatinskiIzraz> dobiVseLatinskeIzraze() {
		return beri(LATINSKI_IZRAZI, null, null, "izraz", null);
	}

	public ArrayList<Izum> dobiVseIzume() {
		return beri(IZUMI, null, null, "izum", null);
	}

	public ArrayList<Bolezen> dobiVseBolezni() {
		return beri(BOLEZNI, null, null, "ime", null);
	}

	/**
	 * The country of that name, or null. The callers pass 0 as the second argument, which is not
	 * used.
	 */
	public Drzava poisciPodatkeOdrzavi(String ime, int poskus) {
		ArrayList<Drzava> drzave = beri(DRZAVE, "ime=?", new String[] {ime}, null, "1");
		return drzave.isEmpty() ? null : drzave.get(0);
	}

	public Bolezen najdiPodatkeOBolezni(String ime) {
		ArrayList<Bolezen> bolezni = beri(BOLEZNI, "ime=?", new String[] {ime}, null, "1");
		return bolezni.isEmpty() ? null : bolezni.get(0);
	}

	//za kviz
	/**
	 * A random question template of the topic (drzava, zgodovina, knjiga, kemijskielement,
	 * latinskiizraz, izum or bolezen). The topic's list of asked entries does not limit the
	 * templates.
	 */
	public Vprasanje vrniNakljucnoVprasanje(ArrayList<Integer> zeVprasani, String tema) {
		ArrayList<Vprasanje> vprasanja = beri(VPRASANJA, "tema=?", new String[] {tema}, "RANDOM()", "1");
		return vprasanja.get(0);
	}

	/**
	 * Four countries that have the field the answer type asks for (capital, currency or size); the
	 * first, the right answer, has not been asked yet. The callers pass 0 as the second argument,
	 * which is not used here nor in the other draws.
	 */
	public ArrayList<Drzava> vrniStiriDrzave(ArrayList<Integer> zeVprasane, int poskus, String vrstaOdgovora) {
		String polje = "glavno_mesto";
		if (vrstaOdgovora.contains("valuta"))
			polje = "valuta";
		else if (vrstaOdgovora.contains("velikost"))
			polje = "velikost";
		// != 'null' also leaves out NULL, and the text "null" that Drzava reads as missing
		return vrniStiri(DRZAVE, polje + "!='null'", zeVprasane);
	}

	/**
	 * Four countries with a size, the largest ("imenajvecjedrzave") or the smallest first: the
	 * first is drawn among those that have at least three smaller (or larger) ones, the other three
	 * among those.
	 */
	public ArrayList<Drzava> vrniStiriDrzaveSprimerjavo(ArrayList<Integer> zeVprasane, int poskus, String vrstaOdgovora) {
		String primerjava = vrstaOdgovora.equals("imenajvecjedrzave") ? "<" : ">";
		String pogoj = "velikost!='null' AND (SELECT COUNT(*) FROM " + DRZAVE + " d WHERE d.velikost!='null' AND "
				+ "CAST(d.velikost AS REAL)" + primerjava + "CAST(" + DRZAVE + ".velikost AS REAL))>=3";
		String pogojNepravilnih = "velikost!='null' AND CAST(velikost AS REAL)" + primerjava
				+ "(SELECT CAST(velikost AS REAL) FROM " + DRZAVE + " WHERE id=?)";
		return vrniStiri(DRZAVE, pogoj, pogojNepravilnih, zeVprasane);
	}

	public Dogodek vrniZgodovinskiDogodek(ArrayList<Integer> zeVprasani, int poskus) {
		String[] id = {nakljucniId(DOGODKI, "l IS NOT NULL", zeVprasani)};
		return this.<Dogodek>beri(DOGODKI, "id=?", id, null, null).get(0);
	}

	/**
	 * Three other events at random. dodatniPogoj is SQL added to the condition, such as
	 * " AND l!=1900" for events of another year.
	 */
	public ArrayList<Dogodek> vrniNepravilneDogodke(Dogodek pravilni, String dodatniPogoj) {
		return beri(DOGODKI, "id!=?" + dodatniPogoj, new String[] {"" + pravilni.getIdDogodka()}, "RANDOM()", "3");
	}

	public ArrayList<Knjiga> vrniStiriKnjige(ArrayList<Integer> zeVprasane, int poskus) {
		return vrniStiri(KNJIGE, "avtor IS NOT NULL AND naslov IS NOT NULL AND leto IS NOT NULL", zeVprasane);
	}

	public ArrayList<KemijskiElement> vrniStiriKemijskeElemente(ArrayList<Integer> zeVprasani, int poskus) {
		return vrniStiriKemijskeElemente(zeVprasani, poskus, "atomsko_stevilo");
	}

	/**
	 * polje names the column that the right and the wrong elements must have, "elektroni" for the
	 * shells.
	 */
	public ArrayList<KemijskiElement> vrniStiriKemijskeElemente(ArrayList<Integer> zeVprasani, int poskus, String polje) {
		return vrniStiri(ELEMENTI, "simbol IS NOT NULL AND atomsko_stevilo IS NOT NULL AND " + polje + " IS NOT NULL", zeVprasani);
	}

	public ArrayList<LatinskiIzraz> vrniStiriLatinskeIzraze(ArrayList<Integer> zeVprasani, int poskus) {
		return vrniStiri(LATINSKI_IZRAZI, "izraz IS NOT NULL AND prevod IS NOT NULL", zeVprasani);
	}

	public ArrayList<Izum> vrniStiriIzume(ArrayList<Integer> zeVprasani, int poskus) {
		return vrniStiri(IZUMI, "izum IS NOT NULL AND izumitelj IS NOT NULL", zeVprasani);
	}

	/**
	 * Four diseases that have at least one item in the list seznam ("simptom", "preventiva" or
	 * "zdravljenje").
	 */
	public ArrayList<Bolezen> vrniStiriBolezni(ArrayList<Integer> zeVprasane, int poskus, String seznam) {
		return vrniStiri(BOLEZNI, "EXISTS (SELECT 1 FROM " + seznam + " WHERE id_bolezni=" + BOLEZNI + ".id)", zeVprasane);
	}

	//pomozne metode
	private <T> ArrayList<T> vrniStiri(String tabela, String pogoj, ArrayList<Integer> zeVprasani) {
		return vrniStiri(tabela, pogoj, pogoj + " AND id!=?", zeVprasani);
	}

	/**
	 * The right entry first, then three others that meet pogojNepravilnih, whose one parameter is
	 * the right entry's id.
	 */
	private <T> ArrayList<T> vrniStiri(String tabela, String pogoj, String pogojNepravilnih, ArrayList<Integer> zeVprasani) {
		String[] id = {nakljucniId(tabela, pogoj, zeVprasani)};
		ArrayList<T> stiri = beri(tabela, "id=?", id, null, null);
		stiri.addAll(this.<T>beri(tabela, pogojNepravilnih, id, "RANDOM()", "3"));
		return stiri;
	}

	/**
	 * The id of a random entry that meets pogoj and has not been asked yet; once every such entry
	 * has been asked, of any entry that meets pogoj.
	 */
	private String nakljucniId(String tabela, String pogoj, ArrayList<Integer> zeVprasani) {
		String[] vprasani = new String[zeVprasani.size()];
		StringBuilder mesta = new StringBuilder();
		for (int i = 0; i < vprasani.length; i++) {
			vprasani[i] = "" + zeVprasani.get(i);
			mesta.append(i == 0 ? "?" : ",?");
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(tabela, new String[] {"id"}, pogoj + " AND id NOT IN (" + mesta + ")", vprasani, null, null, "RANDOM()", "1");
		if (!c.moveToFirst()) {
			c.close();
			c = db.query(tabela, new String[] {"id"}, pogoj, null, null, null, "RANDOM()", "1");
			c.moveToFirst();
		}
		String id = c.getString(0);
		c.close();
		return id;
	}

	@SuppressWarnings("unchecked")
	private <T> ArrayList<T> beri(String tabela, String pogoj, String[] argumenti, String vrstniRed, String omejitev) {
		ArrayList<T> seznam = new ArrayList<T>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(tabela, null, pogoj, argumenti, null, null, vrstniRed, omejitev);
		while (c.moveToNext())
			seznam.add((T) pretvori(db, tabela, c));
		c.close();
		return seznam;
	}

	/**
	 * Makes the entity of the table from the cursor's row; a disease comes with its three lists.
	 */
	private Object pretvori(SQLiteDatabase db, String tabela, Cursor c) {
		if (tabela.equals(VPRASANJA))
			return new Vprasanje(c.getString(1), c.getString(2), c.getString(3), c.getString(4));
		if (tabela.equals(DOGODKI)) {
			Dogodek d = new Dogodek(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4));
			d.setDbpediaLink(c.getString(5));
			return d;
		}
		if (tabela.equals(DRZAVE))
			return new Drzava(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
		if (tabela.equals(KNJIGE)) {
			Knjiga k = new Knjiga();
			k.setId(c.getInt(0));
			k.setAvtor(c.getString(1));
			k.setNaslov(c.getString(2));
			k.setLeto(c.getString(3));
			k.setDbpediaLink(c.getString(4));
			return k;
		}
		if (tabela.equals(ELEMENTI))
			return new KemijskiElement(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4));
		if (tabela.equals(LATINSKI_IZRAZI))
			return new LatinskiIzraz(c.getInt(0), c.getString(1), c.getString(2));
		if (tabela.equals(IZUMI))
			return new Izum(c.getInt(0), c.getString(1), c.getString(2));
		Bolezen b = new Bolezen();
		b.setId(c.getInt(0));
		b.setImeBolezni(c.getString(1));
		List<List<String>> seznami = Arrays.asList(b.getSimptomi(), b.getPreventiva(), b.getZdravljenja());
		for (int i = 0; i < SEZNAMI_BOLEZNI.length; i++) {
			Cursor s = db.query(SEZNAMI_BOLEZNI[i], new String[] {"vrednost"}, "id_bolezni=?", new String[] {c.getString(0)}, null, null, null);
			while (s.moveToNext())
				seznami.get(i).add(s.getString(0));
			s.close();
		}
		return b;
	}

	private void shrani(String tabela, ArrayList<ContentValues> vrstice, boolean zamenjaj) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			if (zamenjaj)
				db.delete(tabela, null, null);
			for (ContentValues v : vrstice)
				db.insert(tabela, null, v);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Column names and values in turn; a null value stays NULL.
	 */
	private static ContentValues vrstica(Object... stolpciInVrednosti) {
		ContentValues vrstica = new ContentValues();
		for (int i = 0; i < stolpciInVrednosti.length; i += 2) {
			Object vrednost = stolpciInVrednosti[i + 1];
			if (vrednost == null)
				vrstica.putNull((String) stolpciInVrednosti[i]);
			else
				vrstica.put((String) stolpciInVrednosti[i], vrednost.toString());
		}
		return vrstica;
	}
}
