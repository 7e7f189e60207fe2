package si.taldetix.kc.quiz_m_aster.async_tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import si.taldetix.kc.baza.DBManager;
import si.taldetix.kc.entity.Bolezen;
import si.taldetix.kc.quiz_m_aster.UpdateActivity;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerUpdate;
import si.taldetix.kc.quiz_m_aster.control.Toaster;
import si.taldetix.kc.quiz_m_aster.control.WWWWizard;

/**
 * Downloads the disease list, including each disease's symptoms, prevention and treatment lists,
 * and stores it in one batch. The constructor sets nothing, so setStart must be called before
 * execute.
 */
public class UpdateMedicineDatabaseTask extends AsyncTask<String, String, String>
{
    //GLOBALNE SPREMENLJIVKE
    Context context;
    /**
     * Set only by setStart, and read by every callback.
     */
    UpdateActivity act;
    ProgressDialog progressDialog;
    DBManager arhiver;
    TextView tvNazadnjePosodobljeno;

    //C'TOR
    public UpdateMedicineDatabaseTask()
    {
        //POGLEJ SETSTART METODO
    }

    //KO TASK KONCA
    protected void onPostExecute(String rezultat)
    {
        // Runs on the UI thread. "startdialog" is published first in doInBackground, so the dialog
        // has been created by now.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // The only results are "err" and "OK", and each shows its own toast.
        if (rezultat.equals("err"))
        {
            Toaster.izpisiKratekToast(context,
                    "Could not load data. Try again later.");
        }
        if(rezultat.equals("OK"))
        {
            Toaster.izpisiKratekToast(context, "Medicine data updated.");
            try
            {
                // A failure is only logged, so the medicine flag below is still cleared.
                tvNazadnjePosodobljeno.setText("Last time updated: Right now");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        //NA KONCU SNEMI FLAG
        // Cleared on every result so the update can be retried. The buttons are re-enabled after
        // the flag is reset.
        new SettingsManagerUpdate(context).setUpdatingMedicine(false);
        act.usposobiVseGumbe();
    }

    //KO SPREMENIMO STANJE UI
    protected void onProgressUpdate(String... values)
    {
        // The keys must equal those passed to publishProgress, and any other key is ignored.
        if(values[0].equals("startdialog"))
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Updating medicine");
            progressDialog.setMessage("Receiving [Step 1/3]\nPlease wait...");
            progressDialog.show();
        }
        else if(values[0].equals("readingdata"))
            progressDialog.setMessage("Receiving [Step 1/3]\nReading [Step 2/3]\nPlease wait...");
        else if (values[0].equals("savingtodatabase"))
            progressDialog.setMessage("Receiving [Step 1/3]\nReading [Step 2/3]\nStoring [Step 3/3]\nPlease wait...");

    }

    /**
     * Call before execute, because every callback reads these fields.
     */
    public void setStart(Context cont, UpdateActivity a, DBManager arhiver, TextView tvNazadnjePosodobljeniMedicine)
    {
        this.context=cont;
        this.act = a;
        this.arhiver = arhiver;
        this.tvNazadnjePosodobljeno = tvNazadnjePosodobljeniMedicine;
    }

    //GLAVNI VRINJENI TASK - AKTIVIRAJ V NOVI NITI
    @Override
    protected String doInBackground(String... url)
    {
        //ZACETEK - AKTIVIRAJ DIALOG
        publishProgress("startdialog");

        String celotenNiz = null;


        ///DEBUG
        SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Taken before the request, so both timings below include the download.
        Date zacetek = new Date();
        Log.e("MEDICINA - SHRANUJEJM BOLEZNI", "" +dfm.format(zacetek));

        //DOBI OBJEKT
        do
        {
            try
            {
                try
                {
                    // An exception leaves the response null, which returns "err" before any
                    // parsing.
                    celotenNiz = new WWWWizard(context).aktivirajStranInVrniNizPOST("vrni_podatke_o_boleznih.php?", "");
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
            ArrayList<Bolezen> noviSeznam= new ArrayList<Bolezen>();

            // Create a JSONArray from the "bolezni" key in the base
            JSONArray jsonSeznam = zacetniObjekt.getJSONArray("bolezni");

            //FOR LOOP SKOZI VSAK BOLEZEN
            for (int i = 0; i < jsonSeznam.length(); i++)
            {
                // Load the JSONObject from the JSONArray
                JSONObject jsonNovaBolezen = jsonSeznam.getJSONObject(i);

                // Get the data from the JSONObject
                String ime = Html.fromHtml(jsonNovaBolezen.get("I").toString()).toString();

                //USTVARI NOV PRIMEREK
                Bolezen novPrimerek = new Bolezen();

                //NASTAVI IME BOLEZNI
                novPrimerek.setImeBolezni(ime);

                /////////////////////
                //GREM SKOZI #1 - SIMPTOME
                ////////////////////
                {
                    // Every disease needs all three arrays "S", "P" and "Z". A missing one throws
                    // and fails the whole update. An empty array adds nothing, and items are added
                    // in array order.
                    JSONArray jsonSimptomi = jsonNovaBolezen.getJSONArray("S");
                    //GREM SKOZI TO IN DODAJEM NA OBJEKT
                    for (int j = 0; j < jsonSimptomi.length(); j++)
                    {
                        // Extract value
                        String simptom = Html.fromHtml(jsonSimptomi.getString(j)).toString();

                        //DODAJ NA OBJEKT BOLEZNI
                        novPrimerek.dodajSimptom(simptom);
                    }
                }

                /////////////////////
                //GREM SKOZI #2 - PREVENTIVA
                ////////////////////
                {
                    // The same rule as for "S" applies: it is required, but it may be empty.
                    JSONArray jsonPreventiva = jsonNovaBolezen.getJSONArray("P");
                    //GREM SKOZI TO IN DODAJEM NA OBJEKT
                    for (int j = 0; j < jsonPreventiva.length(); j++)
                    {
                        // Extract value
                        String preventiva = Html.fromHtml(jsonPreventiva.getString(j)).toString();

                        //DODAJ NA OBJEKT BOLEZNI
                        novPrimerek.dodajPreventivo(preventiva);
                    }
                }

                /////////////////////
                //GREM SKOZI #3 - ZDRAVLJENJE
                ////////////////////
                {
                    // The same rule as for "S" applies: it is required, but it may be empty.
                    JSONArray jsonZdravljenje = jsonNovaBolezen.getJSONArray("Z");
                    //GREM SKOZI TO IN DODAJEM NA OBJEKT
                    for (int j = 0; j < jsonZdravljenje.length(); j++)
                    {
                        // Extract value
                        String zdravljenje = Html.fromHtml(jsonZdravljenje.getString(j)).toString();

                        //DODAJ NA OBJEKT BOLEZNI
                        novPrimerek.dodajZdravljenje(zdravljenje);
                    }
                }

                //DODAJ NA SEZNAM
                noviSeznam.add(novPrimerek);
            }

            // Milliseconds since the start time, covering the download and parsing but not
            // storing.
            long trajanjeBranja = Math.abs(new Date().getTime() - zacetek.getTime());
            Date casBranja = new Date(trajanjeBranja);
            System.out.println("sparsano ("+dfm.format(casBranja)+")");


            //KONEC BRANJA IZ JSONA - PRESTAVI V DRUGO FAZO
            publishProgress("savingtodatabase");
            // Runs only after every disease parsed, so one malformed entry keeps the whole list
            // from being stored. An empty "bolezni" array stores an empty list and returns "OK".
            arhiver.dodajNoveBolezni(noviSeznam);

            // Measured again after storing, so this time also covers the database write.
            long trajanjeShranjevanja = Math.abs(new Date().getTime() - zacetek.getTime());
            Date casShranjevanja = new Date(trajanjeShranjevanja);
            Log.e("MEDICINA - KONEC SHRANJEVANJA", "CAS: " + casShranjevanja.getHours() + ":" + casShranjevanja.getMinutes() + ":" + casShranjevanja.getSeconds());
            // The update date is saved only when storing returned without an exception.
            new SettingsManager(context).shraniDatumZadnjePosodobitveMedicine();
            return "OK";
        }
        catch (Exception je)
        {
            je.printStackTrace();
            return "err";
        }
    }
}
