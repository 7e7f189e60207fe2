/*
 * Runs every question template on the data that the server gives and checks each question
 * Sprasevalec makes over 15 levels. The answers must be four non-empty distinct texts, no
 * placeholder may be left in the question, and jePravilen must match the answer at the right index
 * against the data file entry the question names. A second test checks that an event from before
 * year 0 still yields a question with four distinct answers. podatki, jePravilen, ustreza and
 * najdi read and search the JSON data files.
 */
package si.taldetix.kc.quiz_m_aster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import si.taldetix.kc.baza.DBManager;
import si.taldetix.kc.entity.Dogodek;
import si.taldetix.kc.entity.Vprasanje;
import si.taldetix.kc.quiz_m_aster.control.Converter;
import si.taldetix.kc.quiz_m_aster.control.Sprasevalec;

/**
 * Every question type of every topic, on the stand-in's data, through a whole 15-level quiz: four
 * answers, no two alike, and the right one is right.
 */
@RunWith(RobolectricTestRunner.class)
public class VprasanjaTest {

	// potreben_odgovor: data file, field named in the question, field of the right answer
	static final String[][] VRSTE = {
			{"glavnomesto", "drzave", "I", "G"}, {"valuta", "drzave", "I", "C"}, {"velikost", "drzave", "I", "V"},
			{"imedrzave_valuta", "drzave", "G", "I"}, {"imedrzave_glmesto", "drzave", "G", "I"},
			{"imedrzave_velikost", "drzave", "V", "I"}, {"imenajvecjedrzave", "drzave", null, "I"},
			{"imenajmanjsedrzave", "drzave", null, "I"}, {"opis", "zgodovina", "Y", "O"},
			{"stoletje", "zgodovina", "O", "Y"}, {"leto", "zgodovina", "O", "Y"}, {"avtor", "knjige", "N", "A"},
			{"naslov", "knjige", "A", "N"}, {"imeelementa", "elementi", "S", "I"},
			{"imeelementa_elektroni", "elementi", "E", "I"}, {"atomskostevilo", "elementi", "I", "A"},
			{"prevod", "latinski_izrazi", "I", "P"}, {"izraz", "latinski_izrazi", "P", "I"},
			{"izumitelj", "izumi", "I", "O"}, {"izum", "izumi", "O", "I"},
			{"imebolezni_simptom", "bolezni", "S", "I"}, {"imebolezni_preventiva", "bolezni", "P", "I"},
			{"imebolezni_zdravljenje", "bolezni", "Z", "I"}, {"simptomi", "bolezni", "I", "S"},
			{"preventiva", "bolezni", "I", "P"}, {"zdravljenja", "bolezni", "I", "Z"}};
	/**
	 * Pairs of a topic's stored name and its shown name; the entry after a stored name is the one
	 * Sprasevalec is asked with.
	 */
	static final List<String> TEME = Arrays.asList("drzava", "Countries", "zgodovina", "History", "knjiga", "Literature",
			"kemijskielement", "Chemistry", "latinskiizraz", "Latin phrases", "izum", "Inventions", "bolezen", "Medicine");

	static JSONArray podatki(String datoteka) throws Exception {
		// The path is relative, so tests must run from the project directory.
		return new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/podatki/" + datoteka + ".json")), "UTF-8"));
	}

	@Test
	public void vsakaVrstaVprasanjaVsakeTeme() throws Exception {
		Pomocnik.posodobi(Pomocnik.VSI_UPDATEI);
		Context app = RuntimeEnvironment.getApplication();
		DBManager baza = new DBManager(app);
		JSONArray predloge = podatki("vprasanja");
		// There must be as many templates in vprasanja as rows in VRSTE.
		assertEquals(VRSTE.length, predloge.length());

		for (String[] vrsta : VRSTE) {
			JSONObject predloga = null;
			// If more than one template has this type, the last one is used.
			for (int i = 0; i < predloge.length(); i++)
				if (predloge.getJSONObject(i).getString("potreben_odgovor").equals(vrsta[0]))
					predloga = predloge.getJSONObject(i);
			String tema = predloga.getString("tema");
			ArrayList<Vprasanje> samoTa = new ArrayList<Vprasanje>();
			samoTa.add(new Vprasanje(predloga.getString("vprasanje"), vrsta[0], tema, ""));
			// jePravilen parses each question with this template, so the test relies on the save
			// leaving only this one to ask.
			baza.shraniNaNovoVprasanja(samoTa);

			Sprasevalec sprasevalec = new Sprasevalec(app, baza);
			for (int raven = 1; raven <= 15; raven++) {
				// Level 1 to 15, as in a whole quiz.
				Vprasanje v = sprasevalec.izmisliSiNovoVprasanje(raven, TEME.get(TEME.indexOf(tema) + 1));
				String opis = vrsta[0] + ": " + v.getVprasanje() + " " + Arrays.toString(v.getOdgovori());
				// Four distinct answers make a set of size 4.
				assertEquals(opis, 4, new HashSet<String>(Arrays.asList(v.getOdgovori())).size());
				for (String odgovor : v.getOdgovori())
					assertFalse(opis, odgovor == null || odgovor.isEmpty());
				// A word of capitals between underscores, such as _OPIS_DOGODKA_, means a
				// placeholder was left unfilled.
				assertFalse(opis, v.getVprasanje().matches(".*_[A-Z]+_.*"));
				assertTrue(opis, jePravilen(vrsta, predloga.getString("vprasanje"), v, podatki(vrsta[1])));
			}
		}
	}

	@Test
	public void stoletjeDogodkaPredNasimStetjem() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DBManager baza = new DBManager(app);
		ArrayList<Vprasanje> predloga = new ArrayList<Vprasanje>();
		predloga.add(new Vprasanje("In which century did this happen: _OPIS_DOGODKA_?", "stoletje", "zgodovina", ""));
		baza.shraniNaNovoVprasanja(predloga);
		ArrayList<Dogodek> dogodki = new ArrayList<Dogodek>();
		// A single event, dated -490.
		dogodki.add(new Dogodek(1, 12, 9, -490, "Battle of Marathon"));
		baza.shraniNaNovoDogodke(dogodki);

		// on its own thread, so that a question that never comes fails the test instead of hanging it
		Sprasevalec sprasevalec = new Sprasevalec(app, baza);
		Vprasanje[] v = new Vprasanje[1];
		Thread nit = new Thread(() -> v[0] = sprasevalec.izmisliSiNovoVprasanje(1, "History"));
		// As a daemon, a thread that never ends does not keep the JVM running.
		nit.setDaemon(true);
		nit.start();
		// Waits at most 10 s.
		nit.join(10000);
		assertNotNull("no question in 10 s", v[0]);
		assertEquals(Arrays.toString(v[0].getOdgovori()), 4, new HashSet<String>(Arrays.asList(v[0].getOdgovori())).size());
	}

	/**
	 * Finds the entry that the question names and checks the answer at the right index against it.
	 */
	static boolean jePravilen(String[] vrsta, String predloga, Vprasanje v, JSONArray vnosi) throws Exception {
		String pravilen = v.getOdgovori()[v.getIndexPravilnegaOdgovora()];
		if (vrsta[2] == null) { // the largest or smallest of the four
			long izbrana = 0, najvec = Long.MIN_VALUE, najmanj = Long.MAX_VALUE;
			for (String ime : v.getOdgovori()) {
				// Each answer is looked up by "I", and its "V" is read as a long.
				long velikost = Long.parseLong(najdi(vnosi, "I", ime).getString("V"));
				najvec = Math.max(najvec, velikost);
				najmanj = Math.min(najmanj, velikost);
				if (ime.equals(pravilen))
					izbrana = velikost;
			}
			// The right answer must have the largest size of the four for imenajvecjedrzave, and
			// otherwise the smallest.
			return izbrana == (vrsta[0].equals("imenajvecjedrzave") ? najvec : najmanj);
		}
		// The text around the placeholder is cut off. For "In which century did this happen:
		// _OPIS_DOGODKA_?" the start is "In which century did this happen: " and the end is "?",
		// so imenovano is the event text between them.
		String zacetek = predloga.substring(0, predloga.indexOf('_'));
		String konec = predloga.substring(predloga.lastIndexOf('_') + 1);
		String imenovano = v.getVprasanje().substring(zacetek.length(), v.getVprasanje().length() - konec.length());
		if (vrsta[0].equals("naslov"))
			imenovano = imenovano.substring(0, imenovano.lastIndexOf(" first publish in "));
		for (int i = 0; i < vnosi.length(); i++) {
			JSONObject vnos = vnosi.getJSONObject(i);
			// The first entry whose named field matches decides the result.
			if (ustreza(vnos.get(vrsta[2]), imenovano, vrsta[2])) {
				Object odgovor = vnos.get(vrsta[3]);
				if (vrsta[0].equals("stoletje"))
					return pravilen.equals((vnos.getInt("Y") + 99) / 100 + "th");
				if (vrsta[0].equals("velikost"))
					return pravilen.equals(odgovor + " km\u00B2");
				return ustreza(odgovor, pravilen, vrsta[3]);
			}
		}
		return false;
	}

	/**
	 * A text field equals the value (a year ends a date; a size is shown shortened); a list field holds the
	 * value, one item or two joined with " and ".
	 */
	static boolean ustreza(Object polje, String vrednost, String kljuc) throws Exception {
		// For a list field, the value must equal an item or "a and b" for any two items, a and b
		// taken in either order and possibly the same.
		if (polje instanceof JSONArray) {
			List<String> seznam = new ArrayList<String>();
			for (int i = 0; i < ((JSONArray) polje).length(); i++)
				seznam.add(((JSONArray) polje).getString(i));
			for (String a : seznam)
				for (String b : seznam)
					if (vrednost.equals(a) || vrednost.equals(a + " and " + b))
						return true;
			return false;
		}
		if (kljuc.equals("V"))
			return vrednost.equals(Converter.stevilkaVberljiviobliki(polje.toString()));
		// For "Y", a value that ends with a space and the year also matches.
		return vrednost.equals(polje.toString()) || kljuc.equals("Y") && vrednost.endsWith(" " + polje);
	}

	static JSONObject najdi(JSONArray vnosi, String polje, String vrednost) throws Exception {
		for (int i = 0; i < vnosi.length(); i++)
			if (vnosi.getJSONObject(i).getString(polje).equals(vrednost))
				return vnosi.getJSONObject(i);
		// assertNotNull on null always fails with this message; the return below it only satisfies
		// the return type.
		assertNotNull("no entry " + vrednost, null);
		return null;
	}
}
