/*
 * Shows a list of Rekord rows in the row_best_players layout and tints in red the row whose nick
 * matches the stored record-holder nick for the chosen topic. The constructor looks up that nick
 * once through SettingsManagerRekorder. getView then reuses recycled rows through a ViewHolder
 * kept in the view tag, and fills in the nick, country code, score and a rank that starts at 1.
 */
package si.taldetix.kc.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import si.taldetix.kc.entity.Rekord;
import si.taldetix.kc.knowledge_quiz.R;
import si.taldetix.kc.quiz_m_aster.control.SettingsManagerRekorder;

public class RekordListAdapter extends ArrayAdapter<Rekord> {
	/**
	 * This is the same list given to the ArrayAdapter superclass, so getView reads the items the
	 * adapter counts.
	 */
	private List<Rekord> seznamRekordov;
	private final LayoutInflater inflator;
	private String nickRekorderja;
	private SettingsManagerRekorder upraviteljRekordov;

	public RekordListAdapter(Context context, int textViewResourceId,
			List<Rekord> seznam, String tema) {
		super(context, textViewResourceId, seznam);
		this.seznamRekordov = seznam;
		this.inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		upraviteljRekordov = new SettingsManagerRekorder(context);

		// The nick stays empty when tema matches none of the eight topic names. tema must not be
		// null, because equals is called on it.
		nickRekorderja = "";

		if (tema.equals("General")) {
			this.nickRekorderja = upraviteljRekordov.vrniNickRekordaGeneral();
		} else if (tema.equals("Countries")) {
			this.nickRekorderja = upraviteljRekordov.vrniNickRekordaCountry();
		} else if (tema.equals("History")) {
			this.nickRekorderja = upraviteljRekordov.vrniNickRekordaHistory();
		} else if (tema.equals("Literature")) {
			this.nickRekorderja = upraviteljRekordov.vrniNickRekordaLiterature();
		} else if (tema.equals("Chemistry")) {
			this.nickRekorderja = upraviteljRekordov.vrniNickRekordaChemistry();
		} else if (tema.equals("Latin phrases")) {
			this.nickRekorderja = upraviteljRekordov.vrniNickRekordaLatin();
		} else if (tema.equals("Inventions")) {
			this.nickRekorderja = upraviteljRekordov.vrniNickRekordaInventions();
			System.out.println("tema: " + tema);
		} else if (tema.equals("Medicine")) {
			this.nickRekorderja = upraviteljRekordov.vrniNickRekordaMedicine();
		}
		System.out.println("nick rekorderja: " + nickRekorderja);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		ViewHolder holder;

		// Only a fresh row is inflated and has its TextViews looked up; a recycled row takes the
		// cached holder from its tag.
		if (convertView == null) {

			vi = inflator.inflate(R.layout.row_best_players, null);

			// holder init
			TextView tvNick = (TextView) vi.findViewById(R.id.igralecIme);
			TextView tvKodaDrzave = (TextView) vi
					.findViewById(R.id.TextViewKodaDrzave);
			TextView tvScore = (TextView) vi.findViewById(R.id.TextViewTocke);
			TextView tvPozicija = (TextView) vi
					.findViewById(R.id.TextViewPozicija);

			holder = new ViewHolder();

			holder.tvNick = tvNick;
			holder.tvKodaDrzave = tvKodaDrzave;
			holder.tvScore = tvScore;
			holder.tvPozicija = tvPozicija;

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		Rekord c = seznamRekordov.get(position);

		String nick = c.getNick();
		// Appending "" turns a null stored nick into the text "null", so this comparison does not
		// throw when the stored nick is null.
		if (nick.equals(this.nickRekorderja + "")) {
			// je rekorder - moj nick
			System.out.println("je moj nick");

			// The null checks let the layout leave out any of the four fields.
			if (holder.tvNick != null) {
				holder.tvNick.setText(nick);
				holder.tvNick.setTextColor(Color.rgb(204, 51, 51));
			}

			if (holder.tvKodaDrzave != null) {
				holder.tvKodaDrzave.setText(c.getDrzava());
				holder.tvKodaDrzave.setTextColor(Color.rgb(204, 51, 51));
			}

			if (holder.tvScore != null) {
				holder.tvScore.setText(c.getScore());
				holder.tvScore.setTextColor(Color.rgb(204, 51, 51));
			}

			if (holder.tvPozicija != null) {
				// The rank is position plus one, so the first item shows "# 1".
				holder.tvPozicija.setText("# " + (position + 1));
				holder.tvPozicija.setTextColor(Color.rgb(204, 51, 51));
			}
		} else {
			// ni moj nick
			System.out.println("NI moj nick: " + nick + "(" + nickRekorderja
					+ ")");
			// Colors are set in both branches because a recycled row may still carry the red tint
			// from an earlier match.
			if (holder.tvNick != null) {
				holder.tvNick.setText(nick);
				holder.tvNick.setTextColor(Color.rgb(85, 85, 85));
			}

			if (holder.tvKodaDrzave != null) {
				holder.tvKodaDrzave.setText(c.getDrzava());
				holder.tvKodaDrzave.setTextColor(Color.rgb(85, 85, 85));
			}

			if (holder.tvScore != null) {
				holder.tvScore.setText(c.getScore());
				holder.tvScore.setTextColor(Color.rgb(85, 85, 85));
			}

			if (holder.tvPozicija != null) {
				holder.tvPozicija.setText("# " + (position + 1));
				holder.tvPozicija.setTextColor(Color.rgb(85, 85, 85));
			}
		}

		return vi;

	}

	/**
	 * Caches the four TextViews of each inflated row so a recycled row needs no new findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		public TextView tvPozicija;
		public TextView tvNick;
		public TextView tvScore;
		public TextView tvKodaDrzave;
	}
}
