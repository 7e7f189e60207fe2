package si.taldetix.kc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import si.taldetix.kc.entity.Dogodek;
import si.taldetix.kc.knowledge_quiz.R;
import si.taldetix.kc.quiz_m_aster.control.SettingsManager;

/**
 * Lists history events in row_dogodki. The date, in the chosen format, and the DBpedia link sit in
 * hidden views; an event without a link carries "niVira", which Facts does not open.
 */
public class DogodekListAdapter extends ArrayAdapter<Dogodek> {
	private SettingsManager upraviteljNastavitev;

	public DogodekListAdapter(Context context, int textViewResourceId, List<Dogodek> seznam) {
		super(context, textViewResourceId, seznam);
		upraviteljNastavitev = new SettingsManager(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = LayoutInflater.from(getContext()).inflate(R.layout.row_dogodki, parent, false);

		Dogodek c = getItem(position);
		String vir = c.getDbpediaLink();
		if (vir == null || vir.length() == 0)
			vir = "niVira";
		((TextView) vi.findViewById(R.id.dogodkiOpis)).setText(c.getOpisDogodka());
		((TextView) vi.findViewById(R.id.textViewDatumHidden)).setText(
				upraviteljNastavitev.datumVzeljeniObliki(c.getDan(), c.getMesec(), c.getLeto()));
		((TextView) vi.findViewById(R.id.textViewVirHidden)).setText(vir);
		return vi;
	}
}
