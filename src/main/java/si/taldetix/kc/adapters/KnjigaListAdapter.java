/*
 * Binds Knjiga entities to list rows: getView reuses or inflates a row_literature row, shows the
 * title and writes the book's other fields into further views, so a click handler can rebuild the
 * book from the row alone.
 */
package si.taldetix.kc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import si.taldetix.kc.entity.Knjiga;
import si.taldetix.kc.knowledge_quiz.R;

/**
 * Lists books by title in row_literature; author, year and DBpedia link sit in hidden views that
 * Facts reads on a click.
 */
public class KnjigaListAdapter extends ArrayAdapter<Knjiga> {

	public KnjigaListAdapter(Context context, int textViewResourceId, List<Knjiga> seznam) {
		super(context, textViewResourceId, seznam);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = LayoutInflater.from(getContext()).inflate(R.layout.row_literature, parent, false);

		Knjiga c = getItem(position);
		((TextView) vi.findViewById(R.id.TextViewLiteratureNaslov)).setText(c.getNaslov());
		((TextView) vi.findViewById(R.id.textViewAvtorHidden)).setText(c.getAvtor());
		((TextView) vi.findViewById(R.id.textViewLetoHidden)).setText(c.getLeto());
		((TextView) vi.findViewById(R.id.textViewVirHidden)).setText(c.getDbpediaLink());
		return vi;
	}
}
