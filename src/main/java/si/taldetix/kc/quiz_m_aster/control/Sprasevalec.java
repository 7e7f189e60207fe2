/*
 * Builds four-option quiz questions, each returned as a Vprasanje. izmisliSiNovoVprasanje maps a
 * topic name to one of seven builders, or picks one of them uniformly at random for any other
 * name. Each builder takes a question template and an answer key from DBManager, fetches entities
 * of which the first is treated as correct and the rest mostly supply wrong options and hints, and
 * fills the template's placeholders from the correct entity. It then packs the options (correct
 * first), an HTML explanation for a wrong answer and a hint into a Vprasanje. Per-topic lists of
 * used ids live in the instance: each lookup receives its topic's list, and the chosen entity's id
 * is appended to it. Private helpers format dates, ordinal centuries and shortened item lists.
 */
package si.taldetix.kc.quiz_m_aster.control;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import si.taldetix.kc.baza.DBManager;
import si.taldetix.kc.entity.Bolezen;
import si.taldetix.kc.entity.Dogodek;
import si.taldetix.kc.entity.Drzava;
import si.taldetix.kc.entity.Izum;
import si.taldetix.kc.entity.KemijskiElement;
import si.taldetix.kc.entity.Knjiga;
import si.taldetix.kc.entity.LatinskiIzraz;
import si.taldetix.kc.entity.Vprasanje;


/**
 * State lives in the instance, so a new Sprasevalec starts with every used-id list empty. Reusing
 * one instance keeps passing the growing lists to the database lookups.
 */
public class Sprasevalec
{
    /**
     * izmisliSiNovoVprasanje matches these topic names with exact, case-sensitive equals. Any
     * other text, TEMA_GENERAL included, falls through to the random-topic branch.
     */
    final String TEMA_GENERAL = "General";
    final String TEMA_COUNTRIES = "Countries";
    final String TEMA_HISTORY = "History";
    final String TEMA_LITERATURE = "Literature";
    final String TEMA_CHEMISTRY = "Chemistry";
    final String TEMA_LATIN = "Latin phrases";
    final String TEMA_INVENTIONS = "Inventions";
    final String TEMA_MEDICINE = "Medicine";

    //ArrayList hrani id dogodkov, s katerimi se je program ze srecal...zeli se, da se dogodki ponavljajo cim manjkrat
    ArrayList<Integer> seznamZeObravnavanihDogodkov = new ArrayList<Integer>();
    //enako za ostale teme kot zgoraj za zgodovinske dogodke
    ArrayList<Integer> seznamZeObravnavanihDrzav = new ArrayList<Integer>();
    /**
     * Each list belongs to one builder. That builder passes the list to its DBManager lookups and
     * appends the id of the entity it asked about. The shown code only ever appends, so each list
     * grows for the life of the instance.
     */
    ArrayList<Integer> seznamZeObravnavanihKnjig = new ArrayList<Integer>();
    ArrayList<Integer> seznamZeObravnavanihKemijskihElementov = new ArrayList<Integer>();
	ArrayList<Integer> seznamZeObravnavanihLatinskihIzrazov = new ArrayList<Integer>();
	ArrayList<Integer> seznamZeObravnavanihIzumov = new ArrayList<Integer>();
	ArrayList<Integer> seznamZeObravnavanihBolezni = new ArrayList<Integer>();

    /**
     * The caller supplies this manager and it is not created here; every builder reads its
     * templates and entities through it.
     */
    DBManager arhiver;
    /**
     * Created in the constructor from the Context. In this class it is used only by
     * datumVPoljubniObliki, for half of the date strings.
     */
    SettingsManager upraviteljNastavitev;

    /**
     * This shared generator drives only the random topic pick. The other helpers create their own
     * Random on each call.
     */
    Random rand;
    /**
     * Pool of 21 numbers; in the general branch, the remainder of a drawn number mod 7 picks the
     * topic.
     */
    ArrayList<Integer> seznamStevilkZaTeme;

    /**
     * Needs a Context for SettingsManager; arh is stored as given.
     */
    public Sprasevalec(final Context context, DBManager arh)
    {
        arhiver = arh;
        //ustvari upravitelja nastavitev
        upraviteljNastavitev = new SettingsManager(context);

        rand = new Random();

        //stevilke, katerih ostanek pri deljenju s 7 doloca temo splosnega vprasanja
        seznamStevilkZaTeme = new ArrayList<Integer>();
        // For i from 7 down to 1 this adds i, 2i and 3i, giving 7,14,21, 6,12,18, down to 1,2,3:
        // 21 numbers. Their remainders mod 7 come out to exactly three of each value 0..6. For
        // example, 0 comes from 7, 14 and 21, and 6 comes from the 6 added at i=6, i=3 and i=2. A
        // uniform index into this list therefore picks each of the seven topics with probability
        // 3/21 = 1/7.
        for(int i=7; i>0; i--)
            for(int j=0; j<3; j++)
                seznamStevilkZaTeme.add((j+1)*i);
    }

    /**
     * Routes to one topic builder by matching izbranaTema against the TEMA_ names. A null topic
     * throws NullPointerException at the first equals. The result comes straight from the builder,
     * so it is null whenever the history builder meets an unknown answer key.
     */
    public Vprasanje izmisliSiNovoVprasanje(int raven,String izbranaTema)
    {
        Vprasanje novoVprasanje=null;
        if(izbranaTema.equals(TEMA_COUNTRIES))
            novoVprasanje = najdiVprasanjeOdrzavah();
        else if(izbranaTema.equals(TEMA_HISTORY))
            novoVprasanje = najdiZgodovinskoVprasanje();
        else if(izbranaTema.equals(TEMA_LITERATURE))
            novoVprasanje = najdiVprasanjeOKnjigah();
        else if(izbranaTema.equals(TEMA_CHEMISTRY))
            novoVprasanje = najdiVprasanjeOKemijskihElementih();
		else if(izbranaTema.equals(TEMA_LATIN))
            novoVprasanje = najdiVprasanjeOLatinskihIzrazih();
		else if(izbranaTema.equals(TEMA_INVENTIONS))
            novoVprasanje = najdiVprasanjeOIzumih();
		else if(izbranaTema.equals(TEMA_MEDICINE))
            novoVprasanje = najdiVprasanjeOBoleznih();
        else    //splosna tema
        {
            int ostanekPriDeljenju;
            // Draws a uniform position in the 21-number pool, then replaces the position with the
            // number stored there. For example, position 4 holds 12, and 12 % 7 = 5 selects
            // chemistry.
            int nakljucnoStevilo = rand.nextInt(seznamStevilkZaTeme.size());
            nakljucnoStevilo = seznamStevilkZaTeme.get(nakljucnoStevilo);
            ostanekPriDeljenju = nakljucnoStevilo % 7;
            // Remainders run 0..6, so only remainder 1 reaches the final else, and medicine gets
            // the same 1/7 share as the other topics.
            if(ostanekPriDeljenju==0)
                novoVprasanje = najdiVprasanjeOdrzavah();
            else if(ostanekPriDeljenju==6)
                novoVprasanje = najdiVprasanjeOKnjigah();
			else if(ostanekPriDeljenju==5)
                novoVprasanje = najdiVprasanjeOKemijskihElementih();
			else if(ostanekPriDeljenju==4)
                novoVprasanje = najdiVprasanjeOLatinskihIzrazih();
			else if(ostanekPriDeljenju==3)
                novoVprasanje = najdiVprasanjeOIzumih();
			else if(ostanekPriDeljenju==2)
                novoVprasanje = najdiZgodovinskoVprasanje();
			else
                novoVprasanje = najdiVprasanjeOBoleznih();
        }


        return novoVprasanje;
    }


    /**
     * Formats a date as 'Month day, year', so (4, 7, 1776) gives 'July 4, 1776'; mesec is 1-based.
     * A month outside 1..12 throws inside the try before anything is appended, so month and day
     * are both dropped and only the year remains: (-1, -1, 1066) gives '1066'.
     */
    private String datumZbesedoMeseca(int dan,int mesec,int leto)
    {
        String[] imenaMesecev = {"January","February","March",
                "April","May","June","July","August","September","October",
                "November","December"};


        String datum = "";
        try
        {
            datum+= imenaMesecev[mesec-1] + " " ;
            datum+=dan + ", ";
        }
        catch(Exception e){}
        datum+=leto;

        return datum;
    }

    /**
     * Returns one of two date styles at random, so repeated calls for the same event can differ.
     * One style is the same 'Month day, year' text that datumZbesedoMeseca produces; the other is
     * whatever SettingsManager.datumVzeljeniObliki returns.
     */
    private String datumVPoljubniObliki(int dan, int mesec, int leto)
    {
        String datum;
        String[] imenaMesecev = {"January","February","March",
                "April","May","June","July","August","September","October",
                "November","December"};



        Random rand  = new Random();
        int vzetaStevilka = rand.nextInt();
        // nextInt() may be negative, but % 2 == 0 still holds for every even value, negative ones
        // included. Odd negatives give -1, so each style is chosen about half the time.
        if(vzetaStevilka%2==0)
        {
            datum="";
            try
            {
                datum+= imenaMesecev[mesec-1] + " " ;
                datum+=dan + ", ";
            }
            catch(Exception e){}
            datum+=leto;
        }
        else
            datum = upraviteljNastavitev.datumVzeljeniObliki(dan,mesec,leto);

        return datum;
    }

    /**
     * The ordinal of a number: 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st.
     */
    private String redniSt(int stevilo)
    {
        // The suffix depends on the last two digits of the magnitude. A tens digit of 1 (10..19)
        // always takes 'th'; otherwise a last digit of 1, 2 or 3 takes st, nd or rd. For example,
        // 122 gives 22, whose tens digit is 2 and last digit 2, so '122nd'. -3 uses 3 for the test
        // and gives '-3rd', because the sign stays in stevilo.
        int ostanek = Math.abs(stevilo) % 100;
        if(ostanek/10 != 1 && ostanek%10 >= 1 && ostanek%10 <= 3)
            return stevilo + new String[]{"st", "nd", "rd"}[ostanek%10-1];
        return stevilo + "th";
    }

    //iz seznama nakljucno izbere enega ali dva elementa in jih zdruzi v berljiv niz
    private String vrniSeznamVBerljiviSkrajsaniObliki(List<String> seznam)
    {
        // An empty list yields an empty string and a single item is returned whole, so the random
        // path below only runs with at least two items.
        if(seznam.size()==0)
            return "";
        else if(seznam.size()==1)
            return seznam.get(0);

        int randomNum=0;
        ArrayList<String> miniSeznam = new ArrayList<String>();

        int stPrimerkov=0;
        int stZeljenih=1;
        Random rand = new Random();
        //v polovici primerov se izbere eden ali dva elementa, sicer le eden
        if (rand.nextInt() % 2 == 0)
            stZeljenih = rand.nextInt(rand.nextInt(9) + 1) % 2 + 1;

        //ne vec elementov, kot jih seznam vsebuje
        if(stZeljenih>seznam.size())
            stZeljenih=seznam.size();

        //seznam se neuporabljenih indeksov; uporabljen indeks se odstrani
        ArrayList<Integer> seznamIndexov = new ArrayList<Integer>();
        //za zacetek vsebuje vse indekse
        for(int i=0; i<seznam.size(); i++)
            seznamIndexov.add(i);

        //sicer pa se le vzame stZeljenih stevil in doda
        int index=0;
        // Records each drawn position, used only so the catch block can log the sequence of draws.
        ArrayList<Integer> seznamOpazovalec = new ArrayList<Integer>();
        // Sampling without replacement: randomNum indexes the list of remaining indexes, the
        // stored index selects the item, and that position is then removed so it cannot be drawn
        // again. For [fever, cough, rash] with two wanted, a draw of 2 takes 'rash' and leaves [0,
        // 1]; a following draw of 0 takes 'fever'.
        while(stPrimerkov<stZeljenih)
        {
            try
            {
                randomNum = rand.nextInt(seznamIndexov.size());
                seznamOpazovalec.add(randomNum);
            }
            catch(Exception e)
            {
                e.printStackTrace();

                Log.e("sprasevalec->vrniseznamvberljiviobliki->random number",""+randomNum);
                Log.e("velikost seznamaindexov",""+seznamIndexov.size());
                Log.e("velikost seznama",""+seznam.size());
                for(int i=0;i<seznamOpazovalec.size(); i++)
                    Log.d("seznamOpazovalec["+i+"]",""+seznamOpazovalec.get(i));
            }
            index = seznamIndexov.get(randomNum);
            miniSeznam.add(seznam.get(index));
            // randomNum is a primitive int, so remove(int) removes by position rather than by
            // value, which is what the position drawn above requires.
            seznamIndexov.remove(randomNum);
            stPrimerkov++;
        }

        // Joins the picks in draw order: one item is returned as is, two become 'a and b', so the
        // example above returns 'rash and fever'.
        if(miniSeznam.size()==1)
            return miniSeznam.get(0);
        else if(miniSeznam.size()==2)
            return miniSeznam.get(0) + " and "
                    + miniSeznam.get(1);
        else if(miniSeznam.size()==3)
            return miniSeznam.get(0) + ", "
                    + miniSeznam.get(1) + " and "
                    + miniSeznam.get(2);
        else
            Log.e("neznana napaka","->sprasevalec->vrniSeznamVberlijiviObliki");
        return "";

    }

    //sestavi vprasanje o drzavah s stirimi moznimi odgovori, prvi je pravilen
    public Vprasanje najdiVprasanjeOdrzavah()
    {
        //vprasanja o drzavah, ki so ze bile vprasane ne bodo ponovljene
        Vprasanje novoTmpVprasanje = arhiver.vrniNakljucnoVprasanje(seznamZeObravnavanihDrzav,"drzava");
        // The template text carries placeholders that are filled in below, and getPotrebniOdgovor
        // is the key that selects which country field becomes the answers.
        String zastavljenoVprasanje = novoTmpVprasanje.getVprasanje();

        // Prints the chosen template and its key to standard output, separately from the Android
        // log.
        System.out.println("VPRASANJE: " + zastavljenoVprasanje);
        System.out.println("POTREBNI ODGOVOR: "+novoTmpVprasanje.getPotrebniOdgovor());

        Drzava pravilnaDrzava=null;
        String obNepravilnemOdgovoru = "";
        String napotek = "";
        ArrayList<String> odgovoriList = new ArrayList<String>();

        String zeljenOdgovor = novoTmpVprasanje.getPotrebniOdgovor();
        // Each branch asks DBManager for four countries using the key and treats the first as
        // correct and the others as wrong. The answer list keeps that order, so the correct value
        // ends up at index 0. At least four countries are needed, since hints read up to index 3
        // and the array below reads odgovoriList.get(3).
        if(zeljenOdgovor.equals("glavnomesto"))
        {
            ArrayList<Drzava> drzave = arhiver.vrniStiriDrzave(seznamZeObravnavanihDrzav,0,"glavnomesto");
            //prvi je v seznamu drzav vedno pravi
            pravilnaDrzava = drzave.get(0);
            for(int i=0; i<drzave.size(); i++)
            {
                odgovoriList.add(drzave.get(i).getGlMesto());
            }

            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilnaDrzava.getGlMesto() + "</b><br/><br/>";
            // After the bolded answer, adds the country's capital, size and currency where those
            // fields are present.
            obNepravilnemOdgovoru += vrniDodatneLastnostiDrzave(pravilnaDrzava);

            // The hint names the countries of all three wrong capitals and never names the correct
            // country.
            napotek = "I can tell you that country of this capital is not "
                    + drzave.get(1).getImeDrzave() + ", "
                    + drzave.get(2).getImeDrzave() + " or "
                    + drzave.get(3).getImeDrzave() + ".";
        }
        else if(zeljenOdgovor.equals("valuta"))
        {
            ArrayList<Drzava> drzave = arhiver.vrniStiriDrzave(seznamZeObravnavanihDrzav,0,"valuta");

            for(int i=0; i<drzave.size(); i++)
            {
                odgovoriList.add(drzave.get(i).getValuta());
            }

            pravilnaDrzava = drzave.get(0);

            obNepravilnemOdgovoru = "The correct answer was: <b>"
                    + pravilnaDrzava.getValuta() + "</b><br/><br/>";
            obNepravilnemOdgovoru += vrniDodatneLastnostiDrzave(pravilnaDrzava);

            // The hint gives the currencies of wrong countries 1 and 2 only. Index 3 goes
            // unmentioned, which leaves two candidates among the four options.
            napotek = "Currency in "
                    + drzave.get(1).getImeDrzave() + " is "
                    + drzave.get(1).getValuta() + ", in "
                    + drzave.get(2).getImeDrzave() + " "
                    + drzave.get(2).getValuta() + ". That's all I can say.";
        }

        else if(zeljenOdgovor.equals("velikost"))
        {
            ArrayList<Drzava> drzave = arhiver.vrniStiriDrzave(seznamZeObravnavanihDrzav,0,"velikost");

            for(int i=0; i<drzave.size(); i++)
            {
                odgovoriList.add(drzave.get(i).getVelikost()+" km\u00B2" );
            }

            pravilnaDrzava = drzave.get(0);

            obNepravilnemOdgovoru = "The correct answer was: <b>" + pravilnaDrzava.getVelikost() +" km\u00B2" + "</b><br/><br/>";
            obNepravilnemOdgovoru += vrniDodatneLastnostiDrzave(pravilnaDrzava);

            // The hint quotes the raw sizes of two wrong countries without the unit.
            napotek = "It's neither "
                    +drzave.get(1).getVelikost() + " nor "
                    +drzave.get(2).getVelikost() + ". I hope this was helpful.";
        }
        else if(zeljenOdgovor.equals("imenajvecjedrzave"))
        {
            // Comparison keys use vrniStiriDrzaveSprimerjavo instead, with the same convention
            // that index 0 is the correct country.
            ArrayList<Drzava> drzave = arhiver.vrniStiriDrzaveSprimerjavo(seznamZeObravnavanihDrzav, 0,"imenajvecjedrzave");

            pravilnaDrzava = drzave.get(0);
            for(int i=0; i<drzave.size(); i++)
                odgovoriList.add(drzave.get(i).getImeDrzave());


            obNepravilnemOdgovoru = "The correct answer was: <b>" + pravilnaDrzava.getImeDrzave() + "</b><br/><br/>";
            obNepravilnemOdgovoru += vrniDodatneLastnostiDrzave(pravilnaDrzava);

            // The hint compares two wrong countries with each other and does not involve the
            // correct one.
            napotek = "My tip would be: "
                    +drzave.get(2).getImeDrzave() + " is not bigger than "
                    +drzave.get(1).getImeDrzave() +".";
        }
        else if(zeljenOdgovor.equals("imenajmanjsedrzave"))
        {
            ArrayList<Drzava> drzave = arhiver.vrniStiriDrzaveSprimerjavo(seznamZeObravnavanihDrzav, 0,"imenajmanjsedrzave");

            pravilnaDrzava = drzave.get(0);
            for(int i=0; i<drzave.size(); i++)
                odgovoriList.add(drzave.get(i).getImeDrzave());


            obNepravilnemOdgovoru = "The correct answer was: <b>" + pravilnaDrzava.getImeDrzave()  + "</b><br/><br/>";
            obNepravilnemOdgovoru += vrniDodatneLastnostiDrzave(pravilnaDrzava);

            // The hint names wrong country 1 only to take the claim back.
            napotek = "The correct answer is... "
                    +drzave.get(1).getImeDrzave() + "... Not!";
        }


        else
        {
            // Remaining keys that contain 'imedrzave_' ask for a country name. The whole key, e.g.
            // 'imedrzave_valuta', goes to the lookup, and the suffix chooses the hint wording. A
            // key that matches none of the three suffix checks leaves napotek empty. A key without
            // 'imedrzave_' leaves pravilnaDrzava null and odgovoriList empty, so
            // odgovoriList.get(0) below throws IndexOutOfBoundsException.
            if(zeljenOdgovor.contains("imedrzave_"))
            {
                ArrayList<Drzava> drzave = arhiver.vrniStiriDrzave(seznamZeObravnavanihDrzav,0,zeljenOdgovor);

                pravilnaDrzava = drzave.get(0);

                for(int i=0; i<drzave.size(); i++)
                    odgovoriList.add(drzave.get(i).getImeDrzave());

                obNepravilnemOdgovoru = "The correct answer was: <b>" + pravilnaDrzava.getImeDrzave()  + "</b><br/><br/>";
                obNepravilnemOdgovoru += vrniDodatneLastnostiDrzave(pravilnaDrzava);


                //elementa 1 in 2 sta nepravilna odgovora
                if(zeljenOdgovor.equals("valuta") || zeljenOdgovor.equals("imedrzave_valuta"))
                {
                    // The hint reveals two wrong pairs of country and currency, at indexes 1 and
                    // 2.
                    napotek = "Currency in "
                            + drzave.get(1).getImeDrzave() + " is "
                            + drzave.get(1).getValuta() + ", in "
                            + drzave.get(2).getImeDrzave() + " is "
                            + drzave.get(2).getValuta() + ". I hope that helped.";
                }
                else if(zeljenOdgovor.equals("glavnomesto") || zeljenOdgovor.equals("imedrzave_glmesto"))
                {
                    napotek = "Capital of "
                            + drzave.get(1).getImeDrzave() + " is "
                            + drzave.get(1).getGlMesto() + ". In "
                            + drzave.get(2).getImeDrzave() + " there is "
                            + drzave.get(2).getGlMesto();
                }
                else if(zeljenOdgovor.equals("velikost") || zeljenOdgovor.equals("imedrzave_velikost"))
                {
                    napotek = "The correct answer is NOT "
                            + drzave.get(1).getImeDrzave() + " and is NOT "
                            + drzave.get(2).getImeDrzave() + ".";
                }
            }
            else
                System.out.println("NEKAJ NEZNANEGA");
        }

        // Each placeholder is replaced in its own try. A failure for one field, such as a null
        // capital passed to String.replace, prints a stack trace and leaves that placeholder in
        // the text while the others are still filled. String.valueOf turns a null name into the
        // text 'null' instead of throwing.
        try
        {
            zastavljenoVprasanje = zastavljenoVprasanje.replace("_IME_DRZAVE_",String.valueOf(pravilnaDrzava.getImeDrzave()));
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            zastavljenoVprasanje = zastavljenoVprasanje.replace("_CAPITAL_",pravilnaDrzava.getGlMesto());
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            zastavljenoVprasanje = zastavljenoVprasanje.replace("_SIZE_",Converter.stevilkaVberljiviobliki(pravilnaDrzava.getVelikost()));
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        // Rewrites runs of zeros anywhere in the finished question text, doing billions before
        // millions. With that order '1000000000' becomes '1 billion'; doing millions first would
        // turn it into '1 million000'. '2000000' becomes '2 million'. Any other number in the text
        // with six zeros in a row is rewritten too.
        zastavljenoVprasanje = zastavljenoVprasanje.replace("000000000", " billion");
        zastavljenoVprasanje = zastavljenoVprasanje.replace("000000", " million");

        // Copies exactly four entries. odgovori[0] holds the correct value and 0 is passed with
        // it, together with null, the wrong-answer HTML and the hint.
        String[] odgovori = {odgovoriList.get(0),odgovoriList.get(1),odgovoriList.get(2),odgovoriList.get(3)};
        Vprasanje novoVprasanje = new Vprasanje(zastavljenoVprasanje,odgovori,0,
                null,obNepravilnemOdgovoru,napotek);

        //vprasano drzavo se doda v seznam drzav, ki so ze bile predstavljene
        seznamZeObravnavanihDrzav.add(pravilnaDrzava.getId());

        if(novoVprasanje==null)
            novoVprasanje = najdiVprasanjeOdrzavah();


        return novoVprasanje;
    }

    /**
     * Builds the HTML detail block shown after a wrong answer. The 'About' header appears only
     * when size or currency is present, so a country with only a capital gets the Capital line
     * without a header. Each field line appears only when that field is non-null.
     */
    private String vrniDodatneLastnostiDrzave(Drzava pravilnaDrzava) {
        String obNepravilnemOdgovoru = "";

        if(pravilnaDrzava.getVelikost()!=null || pravilnaDrzava.getValuta()!=null)
            obNepravilnemOdgovoru += "<b>About "+pravilnaDrzava.getImeDrzave()+"</b> <br/><br/>";
        if(pravilnaDrzava.getGlMesto()!=null)
            obNepravilnemOdgovoru += "Capital: <b>"+pravilnaDrzava.getGlMesto()+"</b><br/>";
        if(pravilnaDrzava.getVelikost()!=null)
            obNepravilnemOdgovoru +="Total size: <b>"+Converter.stevilkaVberljiviobliki(pravilnaDrzava.getVelikost())+" km\u00B2</b><br/>";
        if(pravilnaDrzava.getValuta()!=null)
            obNepravilnemOdgovoru += "Currency: <b>"+pravilnaDrzava.getValuta()+"</b><br/>";

        return obNepravilnemOdgovoru;
    }


    /**
     * Unlike the other builders, this one fetches the event separately from the template and adds
     * its id to the used list at once, before the answer key is examined.
     */
    private Vprasanje najdiZgodovinskoVprasanje()
    {

        //vprasanja o dogodkih, ki so ze bili vprasani, ne bodo ponovljena
        Vprasanje novoTmpVprasanje = arhiver.vrniNakljucnoVprasanje(seznamZeObravnavanihDogodkov,"zgodovina");
        String zastavljenoVprasanje = novoTmpVprasanje.getVprasanje();

        //povleci novo random iz baze
        Dogodek novDogodek = arhiver.vrniZgodovinskiDogodek(seznamZeObravnavanihDogodkov,0);

        // The id is added before branching, so the event counts as used even when the key is
        // unknown and null is returned.
        seznamZeObravnavanihDogodkov.add(novDogodek.getIdDogodka());


        zastavljenoVprasanje = zastavljenoVprasanje.replace("_OPIS_DOGODKA_", String.valueOf(novDogodek.getOpisDogodka()));
        // _DATUM_DOGODKA_ gets the random date style, so the same event may read differently each
        // time it is asked.
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_DATUM_DOGODKA_",
                datumVPoljubniObliki(novDogodek.getDan(),novDogodek.getMesec(),novDogodek.getLeto()));
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_LETNICA_DOGODKA_", novDogodek.getLeto()+"");
        // The century is a bare number, (year + 99) / 100: 1776 gives 18, 1900 gives 19 and 1901
        // gives 20. Java division truncates toward zero, so every year from -198 to 0 gives 0.
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_STOLETJE_", ((novDogodek.getLeto()+99)/100)+"");


        Vprasanje novoVprasanje = null;
        String napotek;


        // Three branches by key: 'opis' answers with descriptions, 'stoletje' with ordinal
        // centuries and 'leto' with years. Any other key prints a message and the method returns
        // null.
        if( novoTmpVprasanje.getPotrebniOdgovor().equals("opis"))
        {
            //v tem primeru je potreben opis dogodka
            ArrayList<Dogodek> seznamNepravilnih = arhiver.vrniNepravilneDogodke(novDogodek, "");

            String[] odgovori = {novDogodek.getOpisDogodka(),
                    seznamNepravilnih.get(0).getOpisDogodka(),
                    seznamNepravilnih.get(1).getOpisDogodka(),
                    seznamNepravilnih.get(2).getOpisDogodka()};

            napotek = "The correct answer is not: "+ seznamNepravilnih.get(0).getOpisDogodka() + ".";
            // The explanation always uses the fixed 'Month day, year' format for the correct event
            // and for each wrong one, unlike the randomised date in the question text.
            String obNepravilnemDogodku = "The correct answer was: <b>" + novDogodek.getOpisDogodka() + "</b> ("
                    + datumZbesedoMeseca(novDogodek.getDan(), novDogodek.getMesec(), novDogodek.getLeto()) + ").<br/><br/>" +
                    "About other events:<br/>" +
                    "<b>"+datumZbesedoMeseca(seznamNepravilnih.get(0).getDan(),
                    seznamNepravilnih.get(0).getMesec(),
                    seznamNepravilnih.get(0).getLeto())
                    + ":</b> " + seznamNepravilnih.get(0).getOpisDogodka()
                    + "<br/><b>"+datumZbesedoMeseca(seznamNepravilnih.get(1).getDan(),
                    seznamNepravilnih.get(1).getMesec(),
                    seznamNepravilnih.get(1).getLeto())
                    + ":</b> " + seznamNepravilnih.get(1).getOpisDogodka()
                    + "<br/><b>"+datumZbesedoMeseca(seznamNepravilnih.get(2).getDan(),
                    seznamNepravilnih.get(2).getMesec(),
                    seznamNepravilnih.get(2).getLeto())
                    + ":</b> " +seznamNepravilnih.get(2).getOpisDogodka();


            novoVprasanje = new Vprasanje(zastavljenoVprasanje, odgovori, 0, null,obNepravilnemDogodku,napotek);
        }
        else if(novoTmpVprasanje.getPotrebniOdgovor().equals("stoletje"))
        {
            ArrayList<Integer> seznamStoletij = new ArrayList<Integer>();

            Random rand  = new Random();

            // Uses the same century formula as the placeholder above. The list starts with this
            // value, so index 0 is the correct answer.
            int stoletjeDogodka = ((novDogodek.getLeto()+99)/100);
            seznamStoletij.add(stoletjeDogodka);

            //sestavljanje seznama se zanasa na dejstvo, da stari dogodki tezijo k manjsim stoletjem, saj so zapisane letnice dogodkov
            //osnovana na obdobjih pred 2000 leti
            int nakljucnaStevilka;
            // The loop needs three distinct centuries within five of the event's century. From 1
            // to 20 there are enough for centuries -2 to 23; for one outside that, the range moves
            // with it, so century 24 draws from 2 to 21.
            int zamik = Math.min(0, stoletjeDogodka+2) + Math.max(0, stoletjeDogodka-23);
            while(seznamStoletij.size()<4)
            {
                // Rejection sampling: a draw is kept only if it lies within 5 of the event's
                // century and is not already in the list, and the loop ends once three distinct
                // neighbours are found. Century 18 draws from 1..20 and keeps 13..20 other than
                // 18; century 0 keeps only 1..5.
                nakljucnaStevilka = rand.nextInt(20)+1+zamik;
                if(Math.abs(nakljucnaStevilka-stoletjeDogodka)<6)
                    if(!seznamStoletij.contains(nakljucnaStevilka))
                        seznamStoletij.add(nakljucnaStevilka);
            }

            // Only the options are turned into ordinals. The wrong centuries keep their draw order
            // at positions 1..3.
            String[] odgovori = {redniSt(stoletjeDogodka),
            redniSt(seznamStoletij.get(1)),
            redniSt(seznamStoletij.get(2)),
            redniSt(seznamStoletij.get(3))};
            // The hint rules out the first two wrong centuries.
            napotek = "The correct answer could be " + redniSt(seznamStoletij.get(1)) +
                    " century. But it's not. Than again it could be "
                    + redniSt(seznamStoletij.get(2)) + ". But it's not.";
            String obNepravilnemDogodku = "The correct answer was: <b>"+redniSt(stoletjeDogodka) + ".</b><br/>" +
                    "This happened ";

            // A day value of -1 switches the wording before the date from 'on' to 'in'.
            if(novDogodek.getDan() == -1)
                obNepravilnemDogodku+="in ";
            else
                obNepravilnemDogodku+="on ";

            obNepravilnemDogodku+="<b>"
                    + datumVPoljubniObliki(novDogodek.getDan(),novDogodek.getMesec(),novDogodek.getLeto())
                    +"</b>";

            novoVprasanje = new Vprasanje(zastavljenoVprasanje,odgovori,0,null,obNepravilnemDogodku,napotek);
        }
        else if( novoTmpVprasanje.getPotrebniOdgovor().equals("leto"))
        {
            //v tem primeru je potrebna letnica dogodka
            ArrayList<Dogodek> seznamNepravilnih = arhiver.vrniNepravilneDogodke(novDogodek," AND l!="+ novDogodek.getLeto());

            String[] odgovori = {novDogodek.getLeto()+"",
                    seznamNepravilnih.get(0).getLeto()+"",
                    seznamNepravilnih.get(1).getLeto()+"",
                    seznamNepravilnih.get(2).getLeto()+""};

            int stoletjeDogodka = ((novDogodek.getLeto()+99)/100);

            // The hint gives the correct century as an ordinal, so a 1776 event yields '18th
            // century'.
            napotek = "If it is in any help I can tell you it was in " + redniSt(stoletjeDogodka) + " century.";

            String obNepravilnemDogodku = "The correct answer was: <b>"+novDogodek.getLeto()+ "</b>.<br/>" +
                    "This happened on "
                    + datumVPoljubniObliki(novDogodek.getDan(),novDogodek.getMesec(),novDogodek.getLeto());




            novoVprasanje = new Vprasanje(zastavljenoVprasanje,odgovori,0,null,obNepravilnemDogodku,napotek);
        }
        else
        {
            System.out.println("NEKAJ NEZNANEGA");
        }




        return novoVprasanje;
    }

    /**
     * Builds a book question from template type 'knjiga'. Both answer keys fetch four books the
     * same way and differ only in whether authors or titles become the options.
     */
    private Vprasanje najdiVprasanjeOKnjigah()
    {
        Vprasanje novoTmpVprasanje = arhiver.vrniNakljucnoVprasanje(seznamZeObravnavanihKnjig,"knjiga");
        String zastavljenoVprasanje = novoTmpVprasanje.getVprasanje();

        System.out.println("VPRASANJE: " + zastavljenoVprasanje);
        System.out.println("POTREBNI ODGOVOR: "+novoTmpVprasanje.getPotrebniOdgovor());

        Knjiga pravilnaKnjiga = null;
        String obNepravilnemOdgovoru = "";
        ArrayList<String> odgovoriList = new ArrayList<String>();
        String napotek = "";

        String zeljenOdgovor = novoTmpVprasanje.getPotrebniOdgovor();
        if(zeljenOdgovor.equals("avtor"))
        {
            ArrayList<Knjiga> knjige = arhiver.vrniStiriKnjige(seznamZeObravnavanihKnjig,0);

            //prvi je v seznamu knjig vedno pravi
            pravilnaKnjiga = knjige.get(0);

            for(int i=0; i<knjige.size(); i++)
                odgovoriList.add(knjige.get(i).getAvtor());

            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilnaKnjiga.getAvtor() + "</b><br/><br/>";
            obNepravilnemOdgovoru+= vrniDodatneLastnostiKnjige(pravilnaKnjiga);

            napotek = "I can only tell you it was "
                    + knjige.get(1).getAvtor() + " the one who wrote "
                    + knjige.get(1).getNaslov();
        }
        else if(zeljenOdgovor.equals("naslov"))
        {
            ArrayList<Knjiga> knjige = arhiver.vrniStiriKnjige(seznamZeObravnavanihKnjig,0);

            for(int i=0; i<knjige.size(); i++)
                odgovoriList.add(knjige.get(i).getNaslov());

            //prvi je v seznamu knjig vedno pravi
            pravilnaKnjiga = knjige.get(0);

            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilnaKnjiga.getNaslov() + "</b><br/><br/>";
            obNepravilnemOdgovoru+= vrniDodatneLastnostiKnjige(pravilnaKnjiga);

            // The hint reveals the author and title pairs of wrong books 1 and 2.
            napotek = "One hint: "
                    + knjige.get(1).getAvtor() + ": "
                    + knjige.get(1).getNaslov() + ","
                    + knjige.get(2).getAvtor() + ": "
                    + knjige.get(2).getNaslov() + ". OK, that's two,";
        }

        else
        {
            System.out.println("NEKAJ NEZNANEGA");
        }


        // These replacements have no try around them, unlike the country builder. An unknown key
        // leaves pravilnaKnjiga null, which throws NullPointerException here, and a null year or
        // author passed to replace throws as well.
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_NASLOV_KNJIGE_",String.valueOf(pravilnaKnjiga.getNaslov()));
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_LETO_IZDAJE_", pravilnaKnjiga.getLeto());
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_AVTOR_", pravilnaKnjiga.getAvtor());


        String[] odgovori = {odgovoriList.get(0),odgovoriList.get(1),odgovoriList.get(2),odgovoriList.get(3)};
        Vprasanje novoVprasanje = new Vprasanje(zastavljenoVprasanje,odgovori,0,
                null,obNepravilnemOdgovoru,napotek);

        //vprasana knjiga se doda v seznam knjig, ki so ze bile predstavljene
        seznamZeObravnavanihKnjig.add(pravilnaKnjiga.getId());

        if(novoVprasanje==null)
            novoVprasanje = najdiVprasanjeOKnjigah();

        return novoVprasanje;
    }

    /**
     * Builds the wrong-answer detail block. The 'About' header uses the title and appears if any
     * of author, year or title is non-null. Author and year lines follow only when present, and
     * the title is not repeated as a line.
     */
    private String vrniDodatneLastnostiKnjige(Knjiga pravilnaKnjiga) {
        String obNepravilnemOdgovoru="";

        if((pravilnaKnjiga.getAvtor()!= null)||(pravilnaKnjiga.getLeto()!= null)||
                (pravilnaKnjiga.getNaslov()!= null))
            obNepravilnemOdgovoru += "<b>About "+pravilnaKnjiga.getNaslov()+"</b> <br/><br/>";
        if(pravilnaKnjiga.getAvtor()!= null)
            obNepravilnemOdgovoru +="Author: <b>"+pravilnaKnjiga.getAvtor()+"</b><br/>";
        if(pravilnaKnjiga.getLeto()!= null)
            obNepravilnemOdgovoru +="Year of first publication: <b>"+pravilnaKnjiga.getLeto()+"</b><br/>";

        return obNepravilnemOdgovoru;
    }
	
	/**
	 * Three keys: 'imeelementa' and 'imeelementa_elektroni' answer with element names, the latter
	 * through the lookup overload that also takes 'elektroni'. 'atomskostevilo' answers with
	 * atomic numbers, which are added to the list as strings.
	 */
	private Vprasanje najdiVprasanjeOKemijskihElementih()
    {
        Vprasanje novoTmpVprasanje = arhiver.vrniNakljucnoVprasanje(seznamZeObravnavanihKemijskihElementov,"kemijskielement");
        String zastavljenoVprasanje = novoTmpVprasanje.getVprasanje();

        System.out.println("VPRASANJE: " + zastavljenoVprasanje);
        System.out.println("POTREBNI ODGOVOR: "+novoTmpVprasanje.getPotrebniOdgovor());

        KemijskiElement pravilenKemijskiElement = null;
        String obNepravilnemOdgovoru = "";
        ArrayList<String> odgovoriList = new ArrayList<String>();
        String napotek = "";

        String zeljenOdgovor = novoTmpVprasanje.getPotrebniOdgovor();
        if(zeljenOdgovor.equals("imeelementa"))
        {
            ArrayList<KemijskiElement> kemijskiElementi = arhiver.vrniStiriKemijskeElemente(seznamZeObravnavanihKemijskihElementov,0);

            //prvi je v seznamu elementov vedno pravi
            pravilenKemijskiElement = kemijskiElementi.get(0);

            for(int i=0; i<kemijskiElementi.size(); i++)
                odgovoriList.add(kemijskiElementi.get(i).getIme());

            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilenKemijskiElement.getIme() + "</b><br/><br/>";
            obNepravilnemOdgovoru+= vrniDodatneLastnostiKemijskegaElementa(pravilenKemijskiElement);

            napotek = "It's not "
                    + kemijskiElementi.get(1).getIme() + " and it's not "
                    + kemijskiElementi.get(2).getIme() + " either.";
        }

        else if(zeljenOdgovor.equals("imeelementa_elektroni"))
        {
            ArrayList<KemijskiElement> kemijskiElementi = arhiver.vrniStiriKemijskeElemente(seznamZeObravnavanihKemijskihElementov,0, "elektroni");

            //prvi je v seznamu elementov vedno pravi
            pravilenKemijskiElement = kemijskiElementi.get(0);

            for(int i=0; i<kemijskiElementi.size(); i++)
                odgovoriList.add(kemijskiElementi.get(i).getIme());

            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilenKemijskiElement.getIme() + "</b><br/><br/>";
            obNepravilnemOdgovoru+= vrniDodatneLastnostiKemijskegaElementa(pravilenKemijskiElement);

            napotek = "It's not "
                    + kemijskiElementi.get(1).getIme() + " and it's not "
                    + kemijskiElementi.get(2).getIme() + " either.";
        }

        else if(zeljenOdgovor.equals("atomskostevilo"))
        {
            ArrayList<KemijskiElement> kemijskiElementi = arhiver.vrniStiriKemijskeElemente(seznamZeObravnavanihKemijskihElementov,0);

            for(int i=0; i<kemijskiElementi.size(); i++)
                odgovoriList.add(kemijskiElementi.get(i).getAtomskoStevilo());

            //prvi je v seznamu elementov vedno pravi
            pravilenKemijskiElement = kemijskiElementi.get(0);
            
            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilenKemijskiElement.getAtomskoStevilo() + "</b><br/><br/>";
            obNepravilnemOdgovoru+= vrniDodatneLastnostiKemijskegaElementa(pravilenKemijskiElement);

            napotek = "It's not "
                    + kemijskiElementi.get(1).getAtomskoStevilo() + " and it's not "
                    + kemijskiElementi.get(2).getAtomskoStevilo() + " either.";
        }

        else
        {
            System.out.println("NEKAJ NEZNANEGA");
        }


        // Placeholders are filled from the correct element. The atomic number is concatenated with
        // "" so a null becomes the text 'null', while a null symbol or name makes replace throw
        // NullPointerException. The electron placeholder is replaced only when that field is
        // non-null; otherwise it stays in the text.
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_ATOMSKO_STEVILO_",
        		pravilenKemijskiElement.getAtomskoStevilo()+"");
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_SIMBOL_ELEMENTA_", pravilenKemijskiElement.getSimbol());
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_IME_ELEMENTA_", pravilenKemijskiElement.getIme());
        if(pravilenKemijskiElement.getElektroniNaLupinah()!=null)
        	zastavljenoVprasanje = zastavljenoVprasanje.replace("_ELEKTRONI_ELEMENTA_", 
        			pravilenKemijskiElement.getElektroniNaLupinah());

        
        
        String[] odgovori = {odgovoriList.get(0),odgovoriList.get(1),odgovoriList.get(2),odgovoriList.get(3)};
        Vprasanje novoVprasanje = new Vprasanje(zastavljenoVprasanje,odgovori,0,
                null,obNepravilnemOdgovoru,napotek);

        //vprasani element se doda v seznam ze obravnavanih
        seznamZeObravnavanihKemijskihElementov.add(pravilenKemijskiElement.getId());

        if(novoVprasanje==null)
            novoVprasanje = najdiVprasanjeOKemijskihElementih();

        return novoVprasanje;
    }

	//sestavi dodatne podatke o elementu za prikaz po nepravilnem odgovoru
	private String vrniDodatneLastnostiKemijskegaElementa(KemijskiElement pravilenElement) 
	{
		// The header shows the element name when any of the four fields is set. Symbol, atomic
		// number and electrons per shell follow, each only if non-null.
		String obNepravilnemOdgovoru="";

        if((pravilenElement.getAtomskoStevilo()!= null)||(pravilenElement.getElektroniNaLupinah()!= null)||
                (pravilenElement.getIme()!= null) || (pravilenElement.getSimbol()!=null) )
            obNepravilnemOdgovoru += "<b>About "+pravilenElement.getIme()+"</b> <br/><br/>";
        if(pravilenElement.getSimbol()!= null)
            obNepravilnemOdgovoru +="Symbol: <b>"+pravilenElement.getSimbol()+"</b><br/>";
        if(pravilenElement.getAtomskoStevilo()!= null)
            obNepravilnemOdgovoru +="Atomic number: <b>"+pravilenElement.getAtomskoStevilo()+"</b><br/>";
        if(pravilenElement.getElektroniNaLupinah()!= null)
            obNepravilnemOdgovoru +="Electrons per shell: <b>"+pravilenElement.getElektroniNaLupinah()+"</b><br/>";
        

        return obNepravilnemOdgovoru;
	}
	
	
	
	/**
	 * Builds Latin phrase questions from template type 'latinskiizraz'. The key 'prevod' makes
	 * translations the options and 'izraz' makes phrases the options. No detail block is appended,
	 * so the wrong-answer text is only the bolded correct answer.
	 */
	private Vprasanje najdiVprasanjeOLatinskihIzrazih()
    {
        Vprasanje novoTmpVprasanje = arhiver.vrniNakljucnoVprasanje(seznamZeObravnavanihLatinskihIzrazov,"latinskiizraz");
        String zastavljenoVprasanje = novoTmpVprasanje.getVprasanje();

        System.out.println("VPRASANJE: " + zastavljenoVprasanje);
        System.out.println("POTREBNI ODGOVOR: "+novoTmpVprasanje.getPotrebniOdgovor());

        LatinskiIzraz pravilenLatinskiIzraz = null;
        String obNepravilnemOdgovoru = "";
        ArrayList<String> odgovoriList = new ArrayList<String>();
        String napotek = "";

        String zeljenOdgovor = novoTmpVprasanje.getPotrebniOdgovor();
        if(zeljenOdgovor.equals("prevod"))
        {
            ArrayList<LatinskiIzraz> latinskiIzrazi = arhiver.vrniStiriLatinskeIzraze(
                    seznamZeObravnavanihLatinskihIzrazov,0);

            //prvi je v seznamu izrazov vedno pravi
            pravilenLatinskiIzraz = latinskiIzrazi.get(0);

            for(int i=0; i<latinskiIzrazi.size(); i++)
                odgovoriList.add(latinskiIzrazi.get(i).getPrevod());

            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilenLatinskiIzraz.getPrevod() + "</b><br/><br/>";

            napotek = "The correct answer is not "
                    + latinskiIzrazi.get(1).getPrevod() + " or "
                    + latinskiIzrazi.get(2).getPrevod() + ".";
        }

        else if(zeljenOdgovor.equals("izraz"))
        {
            ArrayList<LatinskiIzraz> latinskiIzrazi = arhiver.vrniStiriLatinskeIzraze(
                    seznamZeObravnavanihLatinskihIzrazov,0);

            //prvi je v seznamu izrazov vedno pravi
            pravilenLatinskiIzraz = latinskiIzrazi.get(0);

            for(int i=0; i<latinskiIzrazi.size(); i++)
                odgovoriList.add(latinskiIzrazi.get(i).getIzraz());

            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilenLatinskiIzraz.getIzraz() + "</b><br/><br/>";

            // The hint reveals the translation of wrong phrase 1.
            napotek = latinskiIzrazi.get(1).getIzraz() + " in latin means "
                    + latinskiIzrazi.get(1).getPrevod() + " in english.";
        }

        else
        {
            System.out.println("NEKAJ NEZNANEGA");
        }

        // An unknown key leaves pravilenLatinskiIzraz null, so this line throws
        // NullPointerException.
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_PREVOD_", String.valueOf(pravilenLatinskiIzraz.getPrevod()));
		zastavljenoVprasanje = zastavljenoVprasanje.replace("_IZRAZ_", pravilenLatinskiIzraz.getIzraz()); 

        String[] odgovori = {odgovoriList.get(0),odgovoriList.get(1),odgovoriList.get(2),odgovoriList.get(3)};
        Vprasanje novoVprasanje = new Vprasanje(zastavljenoVprasanje,odgovori,0,
                null,obNepravilnemOdgovoru,napotek);

        //vprasani latinski izraz se doda v seznam ze obravnavanih
        seznamZeObravnavanihLatinskihIzrazov.add(pravilenLatinskiIzraz.getId());

        if(novoVprasanje==null)
            novoVprasanje = najdiVprasanjeOLatinskihIzrazih();

        return novoVprasanje;
    }
	
	
	/**
	 * Builds invention questions from template type 'izum'. 'izumitelj' answers with inventors and
	 * 'izum' with inventions, both from the same four-invention lookup with the first entry
	 * correct.
	 */
	private Vprasanje najdiVprasanjeOIzumih()
    {
        Vprasanje novoTmpVprasanje = arhiver.vrniNakljucnoVprasanje(seznamZeObravnavanihIzumov,"izum");
        String zastavljenoVprasanje = novoTmpVprasanje.getVprasanje();

        System.out.println("VPRASANJE: " + zastavljenoVprasanje);
        System.out.println("POTREBNI ODGOVOR: "+novoTmpVprasanje.getPotrebniOdgovor());

        Izum pravilenIzum = null;
        String obNepravilnemOdgovoru = "";
        String napotek = "";
        ArrayList<String> odgovoriList = new ArrayList<String>();

        String zeljenOdgovor = novoTmpVprasanje.getPotrebniOdgovor();
        if(zeljenOdgovor.equals("izumitelj"))
        {
            ArrayList<Izum> izumi = arhiver.vrniStiriIzume(seznamZeObravnavanihIzumov,0);

            //prvi je v seznamu izumov vedno pravi
            pravilenIzum = izumi.get(0);

            for(int i=0; i<izumi.size(); i++)
                odgovoriList.add(izumi.get(i).getIzumitelj());

            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilenIzum.getIzumitelj() + "</b><br/><br/>";

            // The hint pairs wrong entry 1's inventor with that entry's invention.
            napotek = "I can tell you that "
                    + izumi.get(1).getIzumitelj() +" invented "
                    + izumi.get(1).getIzum() + "." +
                    " Do you think he invented anything else?";
        }

        else if(zeljenOdgovor.equals("izum"))
        {
            ArrayList<Izum> izumi = arhiver.vrniStiriIzume(seznamZeObravnavanihIzumov,0);

            //prvi je v seznamu izumov vedno pravi
            pravilenIzum = izumi.get(0);

            for(int i=0; i<izumi.size(); i++)
                odgovoriList.add(izumi.get(i).getIzum());

            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilenIzum.getIzum() + "</b><br/><br/>";

            napotek = "Quick hint: inventor of "
                    + izumi.get(1).getIzum() + " was "
                    + izumi.get(1).getIzumitelj() + ".";
        }

        else
        {
            System.out.println("NEKAJ NEZNANEGA");
        }

        zastavljenoVprasanje = zastavljenoVprasanje.replace("_IZUM_", String.valueOf(pravilenIzum.getIzum()));
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_IZUMITELJ_", pravilenIzum.getIzumitelj());

        String[] odgovori = {odgovoriList.get(0),odgovoriList.get(1),odgovoriList.get(2),odgovoriList.get(3)};
        Vprasanje novoVprasanje = new Vprasanje(zastavljenoVprasanje,odgovori,0,
                null,obNepravilnemOdgovoru,napotek);

        //vprasani Izum se doda v seznam ze obravnavanih
        seznamZeObravnavanihIzumov.add(pravilenIzum.getId());

        if(novoVprasanje==null)
            novoVprasanje = najdiVprasanjeOIzumih();

        return novoVprasanje;
    }
	
	
	/**
	 * Builds disease questions from template type 'bolezen'. Three keys answer with disease names
	 * given one list (symptoms, prevention or treatment). Three more answer with a shortened
	 * random pick from that list for each of the four diseases. The lookup receives the list kind
	 * as its third argument, e.g. 'simptom'.
	 */
	private Vprasanje najdiVprasanjeOBoleznih()
    {
        Vprasanje novoTmpVprasanje = arhiver.vrniNakljucnoVprasanje(seznamZeObravnavanihBolezni,"bolezen");
        String zastavljenoVprasanje = novoTmpVprasanje.getVprasanje();

        System.out.println("VPRASANJE: " + zastavljenoVprasanje);
        
        Bolezen pravilnaBolezen = null;
        String obNepravilnemOdgovoru = "";
        String napotek = "";
        ArrayList<String> odgovoriList = new ArrayList<String>();

        String zeljenOdgovor = novoTmpVprasanje.getPotrebniOdgovor();
        // Logs the key at warning level, in addition to the standard-output print above.
        Log.w("zeljenOdgovor", ""+zeljenOdgovor);
        
        if(zeljenOdgovor.equals("imebolezni_simptom"))
        {
        	ArrayList<Bolezen> bolezni = arhiver.vrniStiriBolezni(seznamZeObravnavanihBolezni,0, "simptom");
            
            pravilnaBolezen = bolezni.get(0);
            
            for(int i=0; i<bolezni.size(); i++)
                odgovoriList.add(bolezni.get(i).getImeBolezni());

            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilnaBolezen.getImeBolezni() + "</b><br/><br/>";
            obNepravilnemOdgovoru += vrniDodatneLastnostiBolezni(pravilnaBolezen);

            // Joins every symptom with ', ' and ends with a period, so [fever, cough] becomes
            // 'fever, cough.'. An empty list appends nothing to the hint.
            StringBuffer sb = new StringBuffer();
            for(int i=0; i<pravilnaBolezen.getSimptomi().size(); i++)
            {
            	if(i<pravilnaBolezen.getSimptomi().size()-1)
            		sb.append(pravilnaBolezen.getSimptomi().get(i)+", ");
            	else
            		sb.append(pravilnaBolezen.getSimptomi().get(i)+".");
            }
            
            napotek = "All simptons of this medicial condition are: "+sb.toString()+" I hope this was in any help at all.";
        }
        
        else if(zeljenOdgovor.equals("imebolezni_preventiva"))
        {
        	ArrayList<Bolezen> bolezni = arhiver.vrniStiriBolezni(seznamZeObravnavanihBolezni,0,"preventiva");
            
            pravilnaBolezen = bolezni.get(0);
            
            for(int i=0; i<bolezni.size(); i++)
                odgovoriList.add(bolezni.get(i).getImeBolezni());

            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilnaBolezen.getImeBolezni() + "</b><br/><br/>";
            obNepravilnemOdgovoru += vrniDodatneLastnostiBolezni(pravilnaBolezen);

            StringBuffer sb = new StringBuffer();
            for(int i=0; i<pravilnaBolezen.getPreventiva().size(); i++)
            {
            	if(i<pravilnaBolezen.getPreventiva().size()-1)
            		sb.append(pravilnaBolezen.getPreventiva().get(i)+", ");
            	else
            		sb.append(pravilnaBolezen.getPreventiva().get(i)+".");
            }
            
            napotek = "All preventive factors to protect ourself from this medicial condition are: "
            +sb.toString()+" I hope this was helpful.";
        }
        
        else if(zeljenOdgovor.equals("imebolezni_zdravljenje"))
        {
        	ArrayList<Bolezen> bolezni = arhiver.vrniStiriBolezni(seznamZeObravnavanihBolezni,0,"zdravljenje");
            
            pravilnaBolezen = bolezni.get(0);
            
            for(int i=0; i<bolezni.size(); i++)
                odgovoriList.add(bolezni.get(i).getImeBolezni());

            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilnaBolezen.getImeBolezni() + "</b><br/><br/>";
            obNepravilnemOdgovoru += vrniDodatneLastnostiBolezni(pravilnaBolezen);

            StringBuffer sb = new StringBuffer();
            for(int i=0; i<pravilnaBolezen.getZdravljenja().size(); i++)
            {
            	if(i<pravilnaBolezen.getZdravljenja().size()-1)
            		sb.append(pravilnaBolezen.getZdravljenja().get(i)+", ");
            	else
            		sb.append(pravilnaBolezen.getZdravljenja().get(i)+".");
            }
            
            napotek = "Treatments for this medicial condition are: "+sb.toString()+" I hope that was helpful.";
        }
        
        else if(zeljenOdgovor.equals("simptomi"))
        {
        	ArrayList<Bolezen> bolezni = arhiver.vrniStiriBolezni(seznamZeObravnavanihBolezni,0, "simptom");
            
            pravilnaBolezen = bolezni.get(0);
            
            // The correct option is one or two random symptoms of the correct disease. Each wrong
            // option is a fresh pick from its own disease's list, so the options change between
            // builds of the same question.
            String pravilenOdgovor = vrniSeznamVBerljiviSkrajsaniObliki(pravilnaBolezen.getSimptomi());
            Log.w("",pravilenOdgovor);
            odgovoriList.add(pravilenOdgovor);
            
            // Starts at 1 because index 0 was added above. At least four diseases are needed for
            // the array below.
            for(int i=1; i<bolezni.size(); i++)
                odgovoriList.add(vrniSeznamVBerljiviSkrajsaniObliki(bolezni.get(i).getSimptomi()));
            
            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilenOdgovor + "</b><br/><br/>";
            obNepravilnemOdgovoru += vrniDodatneLastnostiBolezni(pravilnaBolezen);

            StringBuffer sb = new StringBuffer();
            for(int i=0; i<pravilnaBolezen.getSimptomi().size(); i++)
            {
            	if(i<pravilnaBolezen.getSimptomi().size()-1)
            		sb.append(pravilnaBolezen.getSimptomi().get(i)+", ");
            	else
            		sb.append(pravilnaBolezen.getSimptomi().get(i)+".");
            }
            
            napotek = "All simptons of this medicial condition are: "+sb.toString()+" I hope this was in any help at all.";
        }
        
        else if(zeljenOdgovor.equals("preventiva"))
        {
        	ArrayList<Bolezen> bolezni = arhiver.vrniStiriBolezni(seznamZeObravnavanihBolezni,0,"preventiva");
            pravilnaBolezen = bolezni.get(0);
            
            String pravilenOdgovor = vrniSeznamVBerljiviSkrajsaniObliki(pravilnaBolezen.getPreventiva());
            Log.w("",pravilenOdgovor);
            odgovoriList.add(pravilenOdgovor);
            
            for(int i=1; i<bolezni.size(); i++)
                odgovoriList.add(vrniSeznamVBerljiviSkrajsaniObliki(bolezni.get(i).getPreventiva()));
            
            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilenOdgovor + "</b><br/><br/>";
            obNepravilnemOdgovoru += vrniDodatneLastnostiBolezni(pravilnaBolezen);

            StringBuffer sb = new StringBuffer();
            for(int i=0; i<pravilnaBolezen.getPreventiva().size(); i++)
            {
            	if(i<pravilnaBolezen.getPreventiva().size()-1)
            		sb.append(pravilnaBolezen.getPreventiva().get(i)+", ");
            	else
            		sb.append(pravilnaBolezen.getPreventiva().get(i)+".");
            }
            
            napotek = "All preventive factors to protect ourself from this medicial condition are: "
            +sb.toString()+" I hope this was helpful.";
        }
        
        else if(zeljenOdgovor.equals("zdravljenja"))
        {
        	// The key 'zdravljenja' fetches with 'zdravljenje', the same list kind used by
        	// 'imebolezni_zdravljenje'.
        	ArrayList<Bolezen> bolezni = arhiver.vrniStiriBolezni(seznamZeObravnavanihBolezni,0,"zdravljenje");
            
            pravilnaBolezen = bolezni.get(0);
            
            String pravilenOdgovor = vrniSeznamVBerljiviSkrajsaniObliki(pravilnaBolezen.getZdravljenja());
            Log.w("",pravilenOdgovor);
            odgovoriList.add(pravilenOdgovor);
            
            for(int i=1; i<bolezni.size(); i++)
                odgovoriList.add(vrniSeznamVBerljiviSkrajsaniObliki(bolezni.get(i).getZdravljenja()));
            
            obNepravilnemOdgovoru = "The correct answer was: <b>"+ pravilenOdgovor + "</b><br/><br/>";
            obNepravilnemOdgovoru += vrniDodatneLastnostiBolezni(pravilnaBolezen);

            StringBuffer sb = new StringBuffer();
            for(int i=0; i<pravilnaBolezen.getZdravljenja().size(); i++)
            {
            	if(i<pravilnaBolezen.getZdravljenja().size()-1)
            		sb.append(pravilnaBolezen.getZdravljenja().get(i)+", ");
            	else
            		sb.append(pravilnaBolezen.getZdravljenja().get(i)+".");
            }
            
            napotek = "Treatments for this medicial condition are: "+sb.toString()+" I hope that was helpful.";
        }

        else
        {
            // An unknown key leaves pravilnaBolezen null, so the next statement throws
            // NullPointerException.
            System.out.println("Sprasevalec -> ne najde vrste vprasanja: "+ zeljenOdgovor);
        }
        
        // Each shortened text is drawn independently of the picks above. For the list-answer keys,
        // the items shown in the question may therefore differ from those in the correct option.
        String simptomiS = vrniSeznamVBerljiviSkrajsaniObliki(pravilnaBolezen.getSimptomi());
        String preventivaS = vrniSeznamVBerljiviSkrajsaniObliki(pravilnaBolezen.getPreventiva());
        String zdravljenjeS = vrniSeznamVBerljiviSkrajsaniObliki(pravilnaBolezen.getZdravljenja());


        zastavljenoVprasanje = zastavljenoVprasanje.replace("_IME_BOLEZNI_", pravilnaBolezen.getImeBolezni());
        // The chained replacements fill symptoms and prevention, and a template may use any of the
        // four placeholders whatever its key.
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_SIMPTOMI_", simptomiS)
        .replace("_PREVENTIVA_",preventivaS);
        zastavljenoVprasanje = zastavljenoVprasanje.replace("_ZDRAVLJENJA_", zdravljenjeS);

        // Four options are read, so an answer list shorter than four throws
        // IndexOutOfBoundsException.
        String[] odgovori = {odgovoriList.get(0),odgovoriList.get(1),odgovoriList.get(2),odgovoriList.get(3)};
        Vprasanje novoVprasanje = new Vprasanje(zastavljenoVprasanje,odgovori,0,
                null,obNepravilnemOdgovoru,napotek);

        //vprasana bolezen se doda v seznam ze obravnavanih
        seznamZeObravnavanihBolezni.add(pravilnaBolezen.getId());

        if(novoVprasanje==null)
            novoVprasanje = najdiVprasanjeOBoleznih();

        return novoVprasanje;
    }
	
	/**
	 * Builds one HTML section per non-empty list, in the order Prevention, Simptoms, Treatment,
	 * with each item on its own line prefixed by '   - '. size() is called on all three lists, so
	 * each getter must return a non-null list.
	 */
	private String vrniDodatneLastnostiBolezni(Bolezen pravilnaBolezen)
	{
		String obNepravilnemOdgovoru="";


        if(pravilnaBolezen.getPreventiva().size()>0||
        		pravilnaBolezen.getSimptomi().size()>0||
        		pravilnaBolezen.getZdravljenja().size()>0)
            obNepravilnemOdgovoru += "<b>About "+pravilnaBolezen.getImeBolezni()+"</b> <br/><br/>";
        if(pravilnaBolezen.getPreventiva().size()>0)
        {
            obNepravilnemOdgovoru +="<b>Prevention</b><br/>";
            
            StringBuffer sb = new StringBuffer();
            for(int i=0; i<pravilnaBolezen.getPreventiva().size(); i++)
            {
            	sb.append("   - "+pravilnaBolezen.getPreventiva().get(i)+"<br/>");
            }
            
            obNepravilnemOdgovoru+=sb.toString();
        }
        
        if(pravilnaBolezen.getSimptomi().size()>0)
        {
            obNepravilnemOdgovoru +="<b>Simptoms</b><br/>";
            
            StringBuffer sb = new StringBuffer();
            for(int i=0; i<pravilnaBolezen.getSimptomi().size(); i++)
            {
            	sb.append("   - "+pravilnaBolezen.getSimptomi().get(i)+"<br/>");
            }
            
            obNepravilnemOdgovoru+=sb.toString();
        }
        
        if(pravilnaBolezen.getZdravljenja().size()>0)
        {
            obNepravilnemOdgovoru +="<b>Treatment</b><br/>";
            
            StringBuffer sb = new StringBuffer();
            for(int i=0; i<pravilnaBolezen.getZdravljenja().size(); i++)
            {
            	sb.append("   - "+pravilnaBolezen.getZdravljenja().get(i)+"<br/>");
            }
            
            obNepravilnemOdgovoru+=sb.toString();
        }
        

        return obNepravilnemOdgovoru;
	}
	
	
}
