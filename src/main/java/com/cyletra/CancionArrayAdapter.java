/*
 * Turns each Cancion in a list into a row that shows its title and image, with row colors chosen
 * by club. A new row is inflated only when the ListView has no view to recycle.
 */
package com.cyletra;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class CancionArrayAdapter extends ArrayAdapter<Cancion> {

	public CancionArrayAdapter(Context context, List<Cancion> objects) {
		// Passes 0 as the layout resource because getView inflates item_lista itself.
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View listItemView = convertView;

		if (convertView == null) {
			// Inflated without attaching to parent, because the ListView attaches the rows it
			// receives.
			listItemView = inflater.inflate(R.layout.item_lista, parent, false);
		}

		TextView titulo = listItemView.findViewById(R.id.nombre);
		ImageView categoria = listItemView.findViewById(R.id.category);
		RelativeLayout pantalla = listItemView.findViewById(R.id.pantalla_lista);

		Cancion item = getItem(position);

		// Only the two known clubs set colors; any other club keeps the colors the row already
		// had, whether fresh or recycled.
		if (item.getClub().equals("barca")) {
			pantalla.setBackgroundColor(Color.parseColor("#FF7C7C"));
			titulo.setTextColor(Color.parseColor("#302A86"));
		} else if (item.getClub().equals("real")) {
			pantalla.setBackgroundColor(Color.parseColor("#FFFFFF"));
			titulo.setTextColor(Color.parseColor("#000000"));
		}

		titulo.setText(item.getTitulo());
		categoria.setImageResource(item.getImage());

		return listItemView;
	}
}
