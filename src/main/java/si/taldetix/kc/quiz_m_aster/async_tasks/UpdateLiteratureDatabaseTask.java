package si.taldetix.kc.quiz_m_aster.async_tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import si.taldetix.kc.baza.DBManager;
import si.taldetix.kc.entity.Knjiga;
import si.taldetix.kc.quiz_m_aster.UpdateActivity;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerUpdate;
import si.taldetix.kc.quiz_m_aster.control.Toaster;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

/**
 * Downloads the book list, parses it from JSON and hands it to the database in one batch. The
 * constructor sets nothing, so setStart must be called before execute.
 */
public class UpdateLiteratureDatabaseTask extends AsyncTask<String, String, String>
{
    //GLOBALNE SPREMENLJIVKE
    Context context;
    /**
     * Set only by setStart, and used by every callback.
     */
    UpdateActivity act;
    ProgressDialog progressDialog;
    DBManager arhiver;
    TextView tvNazadnjePosodobljeno;

    //C'TOR
    public UpdateLiteratureDatabaseTask()
    {
        //POGLEJ SETSTART METODO
    }

    //KO TASK KONCA
    protected void onPostExecute(String rezultat)
    {
        // Runs on the UI thread. The dialog exists because "startdialog" is published before
        // doInBackground can return.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // Only "err" and "OK" are ever returned, and each shows its own toast.
        if (rezultat.equals("err"))
        {
            Toaster.izpisiKratekToast(context,
                    "Could not load data. Try again later.");
        }
        if(rezultat.equals("OK"))
        {
            Toaster.izpisiKratekToast(context, "Literature data updated.");
            try
            {
                // A failure here is only logged, so clearing the literature flag below still
                // happens.
                tvNazadnjePosodobljeno.setText("Last time updated: Right now");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        //NA KONCU SNEMI FLAG
        // Cleared for every result, so a failed update does not block the next one. The buttons
        // are re-enabled after the flag is reset.
        new SettingsManagerUpdate(context).setUpdatingLiterature(false);
        act.usposobiVseGumbe();
    }

    //KO SPREMENIMO STANJE UI
    protected void onProgressUpdate(String... values)
    {
        // Must match the three strings published in doInBackground. Later messages list all
        // finished steps again.
        if(values[0].equals("startdialog"))
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Updating literature");
            progressDialog.setMessage("Receiving [Step 1/3]\nPlease wait...");
            progressDialog.show();
        }
        else if(values[0].equals("readingdata"))
            progressDialog.setMessage("Receiving [Step 1/3]\nReading [Step 2/3]\nPlease wait...");
        else if (values[0].equals("savingtodatabase"))
            progressDialog.setMessage("Receiving [Step 1/3]\nReading [Step 2/3]\nStoring [Step 3/3]\nPlease wait...");

    }

    /**
     * Call before execute, since the callbacks read every field set here.
     */
    public void setStart(Context cont, UpdateActivity a, DBManager arhiver, TextView tvNazadnjePosodobljeniLiterature)
    {
        this.context=cont;
        this.act = a;
        this.arhiver = arhiver;
        this.tvNazadnjePosodobljeno = tvNazadnjePosodobljeniLiterature;
    }

    //GLAVNI VRINJENI TASK - AKTIVIRAJ V NOVI NITI
    @Override
    protected String doInBackground(String... url)
    {
        //ZACETEK - AKTIVIRAJ DIALOG
        publishProgress("startdialog");

        //DOBI OBJEKT
        String celotenNiz = null;
        do
        {
            try
            {
                try
                {
                    // Any exception leaves the response null, and the task then returns "err"
                    // without parsing.
                    celotenNiz = new WWWWizard(context).aktivirajStranInVrniNizPOST("vrni_podatke_o_knjigah.php?", "");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            //PGLEJ ČE SI NAŠEL MOREBITNO OZNAKO ZA NAPAKO
            if(celotenNiz==null)
                return "err";

        } while (celotenNiz==null);

        //PROGRESS UPDATE - 2. PHASE
        publishProgress("readingdata");

        //PROCESIRAJ NIZ
        try
        {
            System.out.println("NIZ: "+celotenNiz);
            // Create a new JSON object from the response string
            JSONObject zacetniObjekt = new JSONObject(celotenNiz);

            //USTVARI SEZNAM
            ArrayList<Knjiga> noviSeznamKnjig = new ArrayList<Knjiga>();

            // Create a JSONArray from the "knjige" key in the base
            JSONArray jsonSeznam = zacetniObjekt.getJSONArray("knjige");

            //FOR LOOP SKOZI VSAK
            for (int i = 0; i < jsonSeznam.length(); i++)
            {
                // Load the JSONObject from the JSONArray
                JSONObject jsonNovPrimerek = jsonSeznam.getJSONObject(i);

                // Get the data from the JSONObject
                String avtor = Html.fromHtml(jsonNovPrimerek.get("A").toString()).toString();
                // All four keys "A", "N", "L" and "V" are required in every entry. One missing key
                // throws and fails the whole update.
                String naslov = Html.fromHtml(jsonNovPrimerek.getString("N")).toString();
                // The value is stored as text even when the JSON holds a number, because getString
                // converts it.
                String leto = Html.fromHtml(jsonNovPrimerek.getString("L")).toString();
                String dbpediaLink = Html.fromHtml(jsonNovPrimerek.getString("V")).toString();

                //USTVARI NOV PRIMEREK
                Knjiga novaKnjiga = new Knjiga();

                //NASTAVI PODATKE
                novaKnjiga.setAvtor(avtor);
                novaKnjiga.setNaslov(naslov);
                novaKnjiga.setLeto(leto);
                novaKnjiga.setDbpediaLink(dbpediaLink);

                //DODAJ NA SEZNAM
                noviSeznamKnjig.add(novaKnjiga);
            }

            //KONEC BRANJA IZ JSONA - PRESTAVI V DRUGO FAZO
            publishProgress("savingtodatabase");

            // Runs only after the whole array parsed, so a malformed book keeps the entire list
            // from being stored. An empty "knjige" array passes an empty list and still returns
            // "OK".
            arhiver.dodajNoveKnjige(noviSeznamKnjig);

            // The date is written only after storing returns normally.
            new SettingsManager(context).shraniDatumZadnjePosodobitveLiterature();

            return "OK";
        }
        catch (Exception je)
        {
            je.printStackTrace();
            return "err";
        }
    }
}
