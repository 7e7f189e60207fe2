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
import si.taldetix.kc.entity.Izum;
import si.taldetix.kc.quiz_m_aster.UpdateActivity;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerUpdate;
import si.taldetix.kc.quiz_m_aster.control.Toaster;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

/**
 * Downloads the inventions list, parses it from JSON and hands it to the database in one batch.
 * The constructor sets nothing, so setStart must be called before execute.
 */
public class UpdateInventionsDatabaseTask extends AsyncTask<String, String, String>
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
    public UpdateInventionsDatabaseTask()
    {
        //POGLEJ SETSTART METODO
    }

    //KO TASK KONCA
    protected void onPostExecute(String rezultat)
    {
        // Runs on the UI thread. The dialog exists here because doInBackground publishes
        // "startdialog" as its very first step, before any path that returns.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // doInBackground only ever returns "err" or "OK", and each result gets its own toast.
        if (rezultat.equals("err"))
        {
            Toaster.izpisiKratekToast(context,
                    "Could not load data. Try again later.");
        }
        if(rezultat.equals("OK"))
        {
            Toaster.izpisiKratekToast(context, "Inventions data updated.");
            try
            {
                // A failure here is only logged, so the updating flag below is still cleared.
                tvNazadnjePosodobljeno.setText("Last time updated: Right now");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        //NA KONCU SNEMI FLAG
        // Cleared whatever the result, so another update can be started. The buttons are
        // re-enabled only after the flag is reset.
        new SettingsManagerUpdate(context).setUpdatingInventions(false);
        act.usposobiVseGumbe();
    }

    //KO SPREMENIMO STANJE UI
    protected void onProgressUpdate(String... values)
    {
        // These keys must match the strings passed to publishProgress, and an unknown key changes
        // nothing. Each message repeats the earlier steps, so the dialog always lists the progress
        // so far.
        if(values[0].equals("startdialog"))
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Updating inventions");
            progressDialog.setMessage("Receiving [Step 1/3]\nPlease wait...");
            progressDialog.show();
        }
        else if(values[0].equals("readingdata"))
            progressDialog.setMessage("Receiving [Step 1/3]\nReading [Step 2/3]\nPlease wait...");
        else if (values[0].equals("savingtodatabase"))
            progressDialog.setMessage("Receiving [Step 1/3]\nReading [Step 2/3]\nStoring [Step 3/3]\nPlease wait...");

    }

    public void setStart(Context cont, UpdateActivity a, DBManager arhiver, TextView tvNazadnjePosodobljeniInventions)
    {
        this.context=cont;
        this.act = a;
        this.arhiver = arhiver;
        this.tvNazadnjePosodobljeno = tvNazadnjePosodobljeniInventions;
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
                    // Any exception here leaves the response null, which ends the task with "err"
                    // before any parsing.
                    celotenNiz = new WWWWizard(context).aktivirajStranInVrniNizPOST("vrni_podatke_o_izumih.php?", "");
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
            ArrayList<Izum> noviSeznam= new ArrayList<Izum>();

            // Create a JSONArray from the "izumi" key in the base
            JSONArray jsonSeznam = zacetniObjekt.getJSONArray("izumi");

            //FOR LOOP SKOZI VSAK
            for (int i = 0; i < jsonSeznam.length(); i++)
            {
                // Load the JSONObject from the JSONArray
                JSONObject jsonNovPrimerek = jsonSeznam.getJSONObject(i);

                // Get the data from the JSONObject
                String izum = Html.fromHtml(jsonNovPrimerek.get("I").toString()).toString();
                // A missing key throws, and the catch below turns the whole update into "err".
                // Html.fromHtml turns entities and markup into plain text.
                String izumitelj = Html.fromHtml(jsonNovPrimerek.getString("O")).toString();

                //USTVARI NOV PRIMEREK
                Izum novaPrimerek = new Izum();

                //NASTAVI PODATKE
                novaPrimerek.setIzum(izum);
                novaPrimerek.setIzumitelj(izumitelj);

                //DODAJ NA SEZNAM
                noviSeznam.add(novaPrimerek);
            }

            //KONEC BRANJA IZ JSONA - PRESTAVI V DRUGO FAZO
            publishProgress("savingtodatabase");

            // Storing starts only after every entry has parsed, so a malformed entry means nothing
            // is passed on. An empty "izumi" array still reaches here with an empty list and ends
            // in "OK".
            arhiver.dodajNoveIzume(noviSeznam);

            // The update date is saved only after storing returns without an exception.
            new SettingsManager(context).shraniDatumZadnjePosodobitveIzumov();

            return "OK";
        }
        catch (Exception je)
        {
            je.printStackTrace();
            return "err";
        }
    }
}
