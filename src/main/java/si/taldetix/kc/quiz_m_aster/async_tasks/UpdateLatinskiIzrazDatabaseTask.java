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
import si.taldetix.kc.entity.LatinskiIzraz;
import si.taldetix.kc.quiz_m_aster.UpdateActivity;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerUpdate;
import si.taldetix.kc.quiz_m_aster.control.Toaster;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

/**
 * Downloads the Latin phrase list, parses it from JSON and hands it to the database in one batch.
 * The constructor sets nothing, so setStart must be called before execute.
 */
public class UpdateLatinskiIzrazDatabaseTask extends AsyncTask<String, String, String>
{
    //GLOBALNE SPREMENLJIVKE
    Context context;
    /**
     * All four fields are set only by setStart, and every callback reads them.
     */
    UpdateActivity act;
    ProgressDialog progressDialog;
    DBManager arhiver;
    TextView tvNazadnjePosodobljeno;

    //C'TOR
    public UpdateLatinskiIzrazDatabaseTask()
    {
        //POGLEJ SETSTART METODO
    }

    //KO TASK KONCA
    protected void onPostExecute(String rezultat)
    {
        // Runs on the UI thread. The dialog was created by the "startdialog" message, which
        // doInBackground publishes before it can return.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // The result is only ever "err" or "OK", and each gets its own toast.
        if (rezultat.equals("err"))
        {
            Toaster.izpisiKratekToast(context,
                    "Could not load data. Try again later.");
        }
        if(rezultat.equals("OK"))
        {
            Toaster.izpisiKratekToast(context, "Latin data updated.");
            try
            {
                // A failure here is only logged, so the Latin updating flag below is still
                // cleared.
                tvNazadnjePosodobljeno.setText("Last time updated: Right now");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        //NA KONCU SNEMI FLAG
        // Always cleared, on success and on failure, so the update can be run again. The buttons
        // are re-enabled afterwards.
        new SettingsManagerUpdate(context).setUpdatingLatin(false);
        act.usposobiVseGumbe();
    }

    //KO SPREMENIMO STANJE UI
    protected void onProgressUpdate(String... values)
    {
        // The keys must match those published in doInBackground, and any other value leaves the
        // dialog unchanged.
        if(values[0].equals("startdialog"))
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Updating latin phrases");
            progressDialog.setMessage("Receiving [Step 1/3]\nPlease wait...");
            progressDialog.show();
        }
        else if(values[0].equals("readingdata"))
            progressDialog.setMessage("Receiving [Step 1/3]\nReading [Step 2/3]\nPlease wait...");
        else if (values[0].equals("savingtodatabase"))
            progressDialog.setMessage("Receiving [Step 1/3]\nReading [Step 2/3]\nStoring [Step 3/3]\nPlease wait...");

    }

    /**
     * Call before execute, because onProgressUpdate and onPostExecute use these references.
     */
    public void setStart(Context cont, UpdateActivity a, DBManager arhiver, TextView tvLastUpdatedLatinPhrases)
    {
        this.context=cont;
        this.act = a;
        this.arhiver = arhiver;
        this.tvNazadnjePosodobljeno = tvLastUpdatedLatinPhrases;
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
                    // An exception is only logged and leaves the response null, which returns
                    // "err" right after.
                    celotenNiz = new WWWWizard(context).aktivirajStranInVrniNizPOST("vrni_podatke_o_latinskih_izrazih.php?", "");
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
            ArrayList<LatinskiIzraz> noviSeznam= new ArrayList<LatinskiIzraz>();

            // Create a JSONArray from the "latinskiizrazi" key in the base
            JSONArray jsonSeznam = zacetniObjekt.getJSONArray("latinskiizrazi");

            //FOR LOOP SKOZI VSAK
            for (int i = 0; i < jsonSeznam.length(); i++)
            {
                // Load the JSONObject from the JSONArray
                JSONObject jsonNovPrimerek = jsonSeznam.getJSONObject(i);

                // Get the data from the JSONObject
                String izraz = Html.fromHtml(jsonNovPrimerek.get("I").toString()).toString();
                // Both "I" and "P" must be present in every entry. A missing key throws and makes
                // the whole update fail with "err".
                String prevod = Html.fromHtml(jsonNovPrimerek.getString("P")).toString();

                //USTVARI NOV PRIMEREK
                LatinskiIzraz novaPrimerek = new LatinskiIzraz();

                //NASTAVI PODATKE
                novaPrimerek.setIzraz(izraz);
                novaPrimerek.setPrevod(prevod);

                //DODAJ NA SEZNAM
                noviSeznam.add(novaPrimerek);
            }

            //KONEC BRANJA IZ JSONA - PRESTAVI V DRUGO FAZO
            publishProgress("savingtodatabase");

            // Reached only when every entry parsed, so a bad entry stops the list from being
            // stored at all. An empty array stores an empty list and still reports "OK".
            arhiver.dodajNoveLatinskeIzraze(noviSeznam);

            // Saved after storing, so a storage exception leaves the previous date in place.
            new SettingsManager(context).shraniDatumZadnjePosodobitveLatinskihIzrazov();

            return "OK";
        }
        catch (Exception je)
        {
            je.printStackTrace();
            return "err";
        }
    }
}
