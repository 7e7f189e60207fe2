/*
 * Shows a screen with one update button and one last-updated label for each of eight quiz topics,
 * and starts a background database update task when a button is pressed. On creation it finds the
 * widgets and builds a shared DBManager and two settings helpers. It then shows a warning and
 * greys out every button if SettingsManagerUpdate reports an update still running, and fills each
 * label with its stored date. A click checks for a network connection and records the start time
 * and a per-topic updating flag. It then hands the context, this activity, the shared DBManager
 * and the topic's label to a new task, runs it, and disables all buttons.
 */
package si.taldetix.kc.quiz_m_aster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import si.taldetix.kc.baza.DBManager;
import si.taldetix.kc.knowledge_quiz.R;
import si.taldetix.kc.quiz_m_aster.async_tasks.UpdateChemistryDatabaseTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.UpdateCountriesDatabaseTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.UpdateHistoryDatabaseTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.UpdateInventionsDatabaseTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.UpdateLatinskiIzrazDatabaseTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.UpdateLiteratureDatabaseTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.UpdateMedicineDatabaseTask;
import si.taldetix.kc.quiz_m_aster.async_tasks.UpdateVprasanjaDatabaseTask;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerUpdate;
import si.taldetix.kc.quiz_m_aster.control.TesterPovezave;
import si.taldetix.kc.quiz_m_aster.control.Toaster;

/**
 * Registers itself as the click listener of all eight buttons, so a single onClick dispatches
 * every press by comparing the clicked view with each button field.
 */
public class UpdateActivity extends Activity implements View.OnClickListener {

    /**
     * Set to this in onCreate and null before it; passed to the connection check, the toasts and
     * each task.
     */
    Context context;
    /**
     * The same object as context, kept with the activity type so each task's setStart receives a
     * reference to this screen.
     */
    UpdateActivity activity;

    // GUI
    Button bUpdateHistory;
    Button bUpdateDrzave;
    Button bUpdateLiterature;
    Button bUpdateChemistry;
    Button bUpdateLatinPhrases;
    Button bUpdateInventions;
    Button bUpdateMedicine;
    Button bUpdateVprasanja;

    /**
     * Each label pairs with the button of the same topic; onCreate writes its stored date and the
     * matching task receives it through setStart.
     */
    TextView tvNazadnjePosodobljenaZgodovina;
    TextView tvNazadnjePosodobljeneDrzave;
    TextView tvNazadnjePosodobljenoLiterature;
    TextView tvNazadnjePosodobljenoChemistry;
    TextView tvNazadnjePosodobljenoLatinPhrases;
    TextView tvNazadnjePosodobljenoInventions;
    TextView tvNazadnjePosodobljenoMedicine;
    TextView tvNazadnjePosodobljenoVprasanja;

    /**
     * Used only in onCreate to read the eight last-update dates shown in the labels.
     */
    SettingsManager upraviteljNastavitev;
    /**
     * Holds the running-update state: onClick writes the start time and a per-topic flag here, and
     * onCreate reads it back through isUpdating.
     */
    SettingsManagerUpdate upraviteljPosodobitev;

    // Database
    DBManager arhiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the widget lookup on the next call, because findViewById searches the
        // view tree this layout creates.
        setContentView(R.layout.update);

        // Runs before any code that touches a button or label, since onesposobiVseGumbe and the
        // setText calls below dereference the fields it fills.
        najdiGUIgradnike();
        context = this;
        activity = this;

        // One DBManager instance, shared by every task this screen starts.
        arhiver = new DBManager(context);

        upraviteljPosodobitev = new SettingsManagerUpdate(context);
        // Runs before isUpdating is read, so the check below sees whatever state this call leaves.
        upraviteljPosodobitev.preveriInSpremeniCeUpdateVecKot30Minut();
        // An update still marked as running disables every button, so a reopened screen cannot
        // start a second update while the flag stays set.
        if (upraviteljPosodobitev.isUpdating()) {
            Toaster.izpisiKratekToast(this, "Still updating....");
            Toaster.izpisiDolgToast(
                    this,
                    "If updating will take more than 10 minutes, delete all data in application and start uploading again.");
            // The labels below are still filled, so the dates show even while the buttons are
            // disabled.
            onesposobiVseGumbe();
        }

        upraviteljNastavitev = new SettingsManager(context);
        // Each label is a fixed prefix plus the stored value; string concatenation turns a null
        // date into the text "null", for example "Last time updated on: null".
        tvNazadnjePosodobljeneDrzave.setText("Last time updated on: "
                + upraviteljNastavitev.vrniDatumZadnjePosodobitveDrzav());
        tvNazadnjePosodobljenaZgodovina.setText("Last time updated on: "
                + upraviteljNastavitev.vrniDatumZadnjePosodobitveZgodovine());
        tvNazadnjePosodobljenoLiterature.setText("Last time updated on: "
                + upraviteljNastavitev.vrniDatumZadnjePosodobitveLiterature());
        tvNazadnjePosodobljenoChemistry.setText("Last time updated on: "
                + upraviteljNastavitev.vrniDatumZadnjePosodobitveKemije());
        tvNazadnjePosodobljenoLatinPhrases.setText("Last time updated on: "
                + upraviteljNastavitev.vrniDatumZadnjePosodobitveLatinskihFraz());
        tvNazadnjePosodobljenoInventions.setText("Last time updated on: "
                + upraviteljNastavitev.vrniDatumZadnjePosodobitveIzumov());
        tvNazadnjePosodobljenoMedicine.setText("Last time updated on: "
                + upraviteljNastavitev.vrniDatumZadnjePosodobitveMedicine());
        tvNazadnjePosodobljenoVprasanja.setText("Last time updated on: "
                + upraviteljNastavitev.vrniDatumZadnjePosodobitveVprasanj());

    }

    /**
     * Looks up the eight buttons and eight labels by layout id and attaches this activity as every
     * button's click listener; a missing id leaves a null field that later calls would
     * dereference.
     */
    private void najdiGUIgradnike() {
        bUpdateHistory = (Button) findViewById(R.id.buttonUpdateHistory);
        bUpdateDrzave = (Button) findViewById(R.id.buttonUpdateCountries);
        bUpdateLiterature = (Button) findViewById(R.id.buttonUpdateLiterature);
        bUpdateChemistry = (Button) findViewById(R.id.buttonUpdateChemistry);
        bUpdateLatinPhrases = (Button) findViewById(R.id.buttonUpdateLatinPhrases);
        bUpdateInventions = (Button) findViewById(R.id.buttonUpdateInventions);
        bUpdateMedicine = (Button) findViewById(R.id.buttonUpdateMedicine);

        bUpdateHistory.setOnClickListener(this);
        bUpdateDrzave.setOnClickListener(this);
        bUpdateLiterature.setOnClickListener(this);
        bUpdateChemistry.setOnClickListener(this);
        bUpdateLatinPhrases.setOnClickListener(this);
        bUpdateInventions.setOnClickListener(this);
        bUpdateMedicine.setOnClickListener(this);

        // Wired apart from the other seven but to the same listener, so onClick still reaches its
        // branch.
        bUpdateVprasanja = (Button) findViewById(R.id.buttonUpdateVprasanja);
        bUpdateVprasanja.setOnClickListener(this);

        tvNazadnjePosodobljenaZgodovina = (TextView) findViewById(R.id.textViewLastUpdatehistory);
        tvNazadnjePosodobljeneDrzave = (TextView) findViewById(R.id.textViewLastUpdateCountries);
        tvNazadnjePosodobljenoLiterature = (TextView) findViewById(R.id.textViewLastUpdateLiterature);
        tvNazadnjePosodobljenoChemistry = (TextView) findViewById(R.id.textViewLastUpdateChemistry);
        tvNazadnjePosodobljenoLatinPhrases = (TextView) findViewById(R.id.textViewLastUpdateLatinPhrases);
        tvNazadnjePosodobljenoInventions = (TextView) findViewById(R.id.textViewLastUpdateInventions);
        tvNazadnjePosodobljenoMedicine = (TextView) findViewById(R.id.textViewLastUpdateMedicine);
        tvNazadnjePosodobljenoVprasanja = (TextView) findViewById(R.id.textViewLastUpdateQuestions);
    }

    /**
     * Disables all eight buttons and greys their text, the state used while an update runs or is
     * still flagged.
     */
    private void onesposobiVseGumbe() {
        bUpdateHistory.setEnabled(false);
        bUpdateDrzave.setEnabled(false);
        bUpdateLiterature.setEnabled(false);
        bUpdateChemistry.setEnabled(false);
        bUpdateLatinPhrases.setEnabled(false);
        bUpdateInventions.setEnabled(false);
        bUpdateMedicine.setEnabled(false);
        bUpdateVprasanja.setEnabled(false);

        // Light grey, rgb(223, 223, 223), marks the disabled state; usposobiVseGumbe restores
        // white.
        bUpdateHistory.setTextColor(Color.rgb(223, 223, 223));
        bUpdateDrzave.setTextColor(Color.rgb(223, 223, 223));
        bUpdateLiterature.setTextColor(Color.rgb(223, 223, 223));
        bUpdateChemistry.setTextColor(Color.rgb(223, 223, 223));
        bUpdateLatinPhrases.setTextColor(Color.rgb(223, 223, 223));
        bUpdateInventions.setTextColor(Color.rgb(223, 223, 223));
        bUpdateMedicine.setTextColor(Color.rgb(223, 223, 223));
        bUpdateVprasanja.setTextColor(Color.rgb(223, 223, 223));
    }

    /**
     * Reverses onesposobiVseGumbe by enabling all eight buttons with white text; it is public,
     * unlike the disabling method, so code holding this activity reference can call it.
     */
    public void usposobiVseGumbe() {
        bUpdateHistory.setEnabled(true);
        bUpdateDrzave.setEnabled(true);
        bUpdateLiterature.setEnabled(true);
        bUpdateChemistry.setEnabled(true);
        bUpdateLatinPhrases.setEnabled(true);
        bUpdateInventions.setEnabled(true);
        bUpdateMedicine.setEnabled(true);
        bUpdateVprasanja.setEnabled(true);

        bUpdateHistory.setTextColor(Color.WHITE);
        bUpdateDrzave.setTextColor(Color.WHITE);
        bUpdateLiterature.setTextColor(Color.WHITE);
        bUpdateChemistry.setTextColor(Color.WHITE);
        bUpdateLatinPhrases.setTextColor(Color.WHITE);
        bUpdateInventions.setTextColor(Color.WHITE);
        bUpdateMedicine.setTextColor(Color.WHITE);
        bUpdateVprasanja.setTextColor(Color.WHITE);
    }

    /**
     * Every branch follows the same steps: connection check, then start time and topic flag, then
     * a new task given its topic's label, then execution, then disabling all buttons. With no
     * connection it shows a toast and changes nothing.
     */
    @Override
    public void onClick(View v) {

        // Zgodovina
        if (v == bUpdateHistory) {
            // Nothing is recorded and no task is created when this check fails, so the buttons
            // stay enabled and the user can retry.
            if (TesterPovezave.jePovezava(context)) {
                // Start time and the history flag are saved before the task is built and run.
                upraviteljPosodobitev.setLastUpdateTime();
                upraviteljPosodobitev.setUpdatingHistory(true);
                // A fresh task object per click; setStart gives it the context, this activity, the
                // shared DBManager and the history label before execute.
                UpdateHistoryDatabaseTask opravilo = new UpdateHistoryDatabaseTask();
                opravilo.setStart(context, activity, arhiver,
                        tvNazadnjePosodobljenaZgodovina);
                // Executed with an empty String array, so no arguments go through execute;
                // everything the task needs came through setStart.
                opravilo.execute(new String[0]);
                // ONEMOGOCI GUMBE !!!!!!!
                onesposobiVseGumbe();
            } else {
                // Only a toast is shown; no flag or time is written on this path.
                Toaster.izpisiKratekToast(context, "No internet connection.");
            }

        }
        // Drzave
        else if (v == bUpdateDrzave) {
            // Same sequence as history, with the countries flag, task and label.
            if (TesterPovezave.jePovezava(context)) {
                upraviteljPosodobitev.setLastUpdateTime();
                upraviteljPosodobitev.setUpdatingCountries(true);
                UpdateCountriesDatabaseTask opravilo = new UpdateCountriesDatabaseTask();
                opravilo.setStart(context, activity, arhiver,
                        tvNazadnjePosodobljeneDrzave);
                opravilo.execute(new String[0]);
                // ONEMOGOCI GUMBE !!!!!!!
                onesposobiVseGumbe();
            } else {
                Toaster.izpisiKratekToast(context, "No internet connection.");
            }

        }
        // Literature
        else if (v == bUpdateLiterature) {
            // Same sequence, with the literature flag, task and label.
            if (TesterPovezave.jePovezava(context)) {
                upraviteljPosodobitev.setLastUpdateTime();
                upraviteljPosodobitev.setUpdatingLiterature(true);
                UpdateLiteratureDatabaseTask opravilo = new UpdateLiteratureDatabaseTask();
                opravilo.setStart(context, activity, arhiver,
                        tvNazadnjePosodobljenoLiterature);
                opravilo.execute(new String[0]);
                // ONEMOGOCI GUMBE !!!!!!!
                onesposobiVseGumbe();
            } else {
                Toaster.izpisiKratekToast(context, "No internet connection.");
            }

        }
        // Chemistry
        else if (v == bUpdateChemistry) {
            // Same sequence, with the chemistry flag, task and label.
            if (TesterPovezave.jePovezava(context)) {
                upraviteljPosodobitev.setLastUpdateTime();
                upraviteljPosodobitev.setUpdatingChemistry(true);
                UpdateChemistryDatabaseTask opravilo = new UpdateChemistryDatabaseTask();
                opravilo.setStart(context, activity, arhiver,
                        tvNazadnjePosodobljenoChemistry);
                opravilo.execute(new String[0]);
                // ONEMOGOCI GUMBE !!!!!!!
                onesposobiVseGumbe();
            } else {
                Toaster.izpisiKratekToast(context, "No internet connection.");
            }

        }
        // Latin phrases
        else if (v == bUpdateLatinPhrases) {
            // Latin phrases use setUpdatingLatin and UpdateLatinskiIzrazDatabaseTask with the
            // latin phrases label.
            if (TesterPovezave.jePovezava(context)) {
                upraviteljPosodobitev.setLastUpdateTime();
                upraviteljPosodobitev.setUpdatingLatin(true);
                UpdateLatinskiIzrazDatabaseTask opravilo = new UpdateLatinskiIzrazDatabaseTask();
                opravilo.setStart(context, activity, arhiver,
                        tvNazadnjePosodobljenoLatinPhrases);
                opravilo.execute(new String[0]);
                // ONEMOGOCI GUMBE !!!!!!!
                onesposobiVseGumbe();
            } else {
                Toaster.izpisiKratekToast(context, "No internet connection.");
            }

        }
        // Inventions
        else if (v == bUpdateInventions) {
            // Same sequence, with the inventions flag, task and label.
            if (TesterPovezave.jePovezava(context)) {
                upraviteljPosodobitev.setLastUpdateTime();
                upraviteljPosodobitev.setUpdatingInventions(true);
                UpdateInventionsDatabaseTask opravilo = new UpdateInventionsDatabaseTask();
                opravilo.setStart(context, activity, arhiver,
                        tvNazadnjePosodobljenoInventions);
                opravilo.execute(new String[0]);
                // ONEMOGOCI GUMBE !!!!!!!
                onesposobiVseGumbe();
            } else {
                Toaster.izpisiKratekToast(context, "No internet connection.");
            }

        }
        // Medicine
        else if (v == bUpdateMedicine) {
            // Same sequence, with the medicine flag, task and label.
            if (TesterPovezave.jePovezava(context)) {
                upraviteljPosodobitev.setLastUpdateTime();
                upraviteljPosodobitev.setUpdatingMedicine(true);
                UpdateMedicineDatabaseTask opravilo = new UpdateMedicineDatabaseTask();
                opravilo.setStart(context, activity, arhiver,
                        tvNazadnjePosodobljenoMedicine);
                opravilo.execute(new String[0]);
                // ONEMOGOCI GUMBE !!!!!!!
                onesposobiVseGumbe();
            } else {
                Toaster.izpisiKratekToast(context, "No internet connection.");
            }

        }
        // Vprasanja
        else if (v == bUpdateVprasanja) {
            // Questions use setUpdatingQuestions with UpdateVprasanjaDatabaseTask and the
            // questions label, whose id is textViewLastUpdateQuestions.
            if (TesterPovezave.jePovezava(context)) {
                upraviteljPosodobitev.setLastUpdateTime();
                upraviteljPosodobitev.setUpdatingQuestions(true);
                UpdateVprasanjaDatabaseTask opravilo = new UpdateVprasanjaDatabaseTask();
                opravilo.setStart(context, activity, arhiver,
                        tvNazadnjePosodobljenoVprasanja);
                // Buttons are disabled right after execute in the same click handler, so every
                // button is greyed out before another click is handled.
                opravilo.execute(new String[0]);
                // ONEMOGOCI GUMBE !!!!!!!
                onesposobiVseGumbe();
            } else {
                // Same fallback as the other branches: a short toast and no state change.
                Toaster.izpisiKratekToast(context, "No internet connection.");
            }

        }

    }
}
