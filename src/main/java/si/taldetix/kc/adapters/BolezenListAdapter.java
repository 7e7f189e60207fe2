/*
 * Binds a list of Bolezen entities to list rows: the ArrayAdapter base holds the list and the
 * lookup by position, and getView fills one reused or newly inflated row with the condition's
 * name.
 */
package si.taldetix.kc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import si.taldetix.kc.entity.Bolezen;
import si.taldetix.kc.knowledge_quiz.R;

/**
 * Lists medical conditions by name in row_bolezen; the details screen finds the rest by that name.
 */
public class BolezenListAdapter extends ArrayAdapter<Bolezen> {

	public BolezenListAdapter(Context context, int textViewResourceId, List<Bolezen> seznam) {
		super(context, textViewResourceId, seznam);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A row is inflated only when the list view offers none to recycle; attachToRoot is false
		// because the list view adds the row itself.
		if (vi == null)
			vi = LayoutInflater.from(getContext()).inflate(R.layout.row_bolezen, parent, false);

		((TextView) vi.findViewById(R.id.textViewCondition)).setText(getItem(position).getImeBolezni());
		return vi;
	}
}
