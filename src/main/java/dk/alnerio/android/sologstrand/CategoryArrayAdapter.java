/*
 * Adapts a list of CategoryModel rows into clickable list items; tapping one sets that category in
 * SimStim, calls updateAttractions and switches the parent tab host to tab index 1.
 */
package dk.alnerio.android.sologstrand;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CategoryArrayAdapter extends ArrayAdapter<String> {
	private final Activity context;
	private final ArrayList<CategoryModel> models;

	public CategoryArrayAdapter(Activity context, ArrayList<CategoryModel> list) {
		// No items reach the base adapter, so getCount and getView read from models instead of the
		// superclass storage.
		super(context, R.layout.category_listitem, R.id.categoryItemTextView);
		this.context = context;
		this.models = list;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated on every call; convertView is not reused.
		View rowView = inflater.inflate(R.layout.category_listitem, null, true);

		TextView textView = (TextView) rowView.findViewById(R.id.categoryItemTextView);

		textView.setText(models.get(position).title);

		// filter results on click
		LinearLayout l = (LinearLayout) rowView.findViewById(R.id.linearLayoutCat);
		l.setClickable(true);
		// position is captured as final so each handler looks up its own row's categoryId; the
		// context's parent must be a SolOgStrandActivity for the cast.
		l.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// set category in simstim
				SimStim.sharedInstance().setCategory(models.get(position).categoryId);
				SimStim.sharedInstance().updateAttractions();

				// get parent for use
				SolOgStrandActivity act = (SolOgStrandActivity)context.getParent();
				// Switch tab to show the filtered results
				act.getTabHost().setCurrentTab(1);
			}
		});

		return rowView;
	}
}
