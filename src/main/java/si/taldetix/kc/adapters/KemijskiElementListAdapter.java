/*
 * Binds KemijskiElement entities to list rows: getView reuses or inflates a row_kemija row and
 * fills four text views, the name and symbol as they are and the atomic number and shell list
 * behind fixed English prefixes.
 */
package si.taldetix.kc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import si.taldetix.kc.entity.KemijskiElement;
import si.taldetix.kc.knowledge_quiz.R;

/**
 * Lists chemical elements in row_kemija. The atomic number and the shells carry the labels that
 * Facts strips off again on a click.
 */
public class KemijskiElementListAdapter extends ArrayAdapter<KemijskiElement> {

	public KemijskiElementListAdapter(Context context, int textViewResourceId, List<KemijskiElement> seznam) {
		super(context, textViewResourceId, seznam);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = LayoutInflater.from(getContext()).inflate(R.layout.row_kemija, parent, false);

		KemijskiElement c = getItem(position);
		((TextView) vi.findViewById(R.id.TextViewIme)).setText(c.getIme());
		((TextView) vi.findViewById(R.id.textViewSimbol)).setText(c.getSimbol());
		((TextView) vi.findViewById(R.id.TextViewAtomskoSt)).setText("Atomic number: " + c.getAtomskoStevilo());
		((TextView) vi.findViewById(R.id.TextViewElektroni)).setText("Electrons per shell: " + c.getElektroniNaLupinah());
		return vi;
	}
}
