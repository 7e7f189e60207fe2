/*
 * Binds Izum entities to list rows: getView reuses a recycled row or inflates row_izum, then
 * writes the invention and its inventor into two text views, replacing whatever a reused row
 * showed before.
 */
package si.taldetix.kc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import si.taldetix.kc.entity.Izum;
import si.taldetix.kc.knowledge_quiz.R;

/**
 * Lists inventions with their inventors in row_izum; Facts reads both back on a click.
 */
public class IzumListAdapter extends ArrayAdapter<Izum> {

	public IzumListAdapter(Context context, int textViewResourceId, List<Izum> seznam) {
		super(context, textViewResourceId, seznam);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Both text views are set on every call, so a recycled row never keeps the previous item's
		// text.
		if (vi == null)
			vi = LayoutInflater.from(getContext()).inflate(R.layout.row_izum, parent, false);

		Izum c = getItem(position);
		((TextView) vi.findViewById(R.id.TextViewIzum)).setText(c.getIzum());
		((TextView) vi.findViewById(R.id.TextViewIzumitelj)).setText(c.getIzumitelj());
		return vi;
	}
}
