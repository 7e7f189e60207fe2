package si.taldetix.kc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import si.taldetix.kc.entity.Drzava;
import si.taldetix.kc.knowledge_quiz.R;

/**
 * Lists countries by name in row_drzave. The flag view carries the flag's URL as its tag, which
 * Facts hands on to the details screen.
 */
public class DrzavaListAdapter extends ArrayAdapter<Drzava> {

	public DrzavaListAdapter(Context context, int textViewResourceId, List<Drzava> seznam) {
		super(context, textViewResourceId, seznam);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = LayoutInflater.from(getContext()).inflate(R.layout.row_drzave, parent, false);

		Drzava c = getItem(position);
		((TextView) vi.findViewById(R.id.drzavaIme)).setText(c.getImeDrzave());
		vi.findViewById(R.id.imageViewSlikaZastavice).setTag(c.getZastava());
		return vi;
	}
}
