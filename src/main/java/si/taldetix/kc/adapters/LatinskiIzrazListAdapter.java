/*
 * Binds LatinskiIzraz entities to list rows: getView reuses a recycled row or inflates
 * row_latinski_izraz, then sets the phrase and its translation on two text views.
 */
package si.taldetix.kc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import si.taldetix.kc.entity.LatinskiIzraz;
import si.taldetix.kc.knowledge_quiz.R;

/**
 * Lists Latin phrases with their translations in row_latinski_izraz.
 */
public class LatinskiIzrazListAdapter extends ArrayAdapter<LatinskiIzraz> {

	public LatinskiIzrazListAdapter(Context context, int textViewResourceId, List<LatinskiIzraz> seznam) {
		super(context, textViewResourceId, seznam);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Inflation happens only when the list view offers no row to recycle; the row is not
		// attached here because the list view adds it.
		if (vi == null)
			vi = LayoutInflater.from(getContext()).inflate(R.layout.row_latinski_izraz, parent, false);

		LatinskiIzraz c = getItem(position);
		((TextView) vi.findViewById(R.id.TextViewIzraz)).setText(c.getIzraz());
		((TextView) vi.findViewById(R.id.TextViewPrevod)).setText(c.getPrevod());
		return vi;
	}
}
