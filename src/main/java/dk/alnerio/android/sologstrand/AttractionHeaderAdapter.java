/*
 * Builds the section header rows for AttractionBaseAdapter. It keeps the section keys in the order
 * they are added and shows each one as a category title with the SimStim radius, or as a
 * translated "Search" title in search mode.
 */
package dk.alnerio.android.sologstrand;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AttractionHeaderAdapter extends ArrayAdapter<Integer> {
    private final Activity context;
    /**
     * Keys live in this list rather than the inherited storage, because add and getCount are both
     * overridden.
     */
    private final ArrayList<Integer> items;

    public AttractionHeaderAdapter(Activity context) {
        super(context, R.layout.attraction_listheader, R.id.attractionHeaderTextView);
        this.context = context;
        this.items = new ArrayList<Integer>();
    }

    @Override
    public void add(Integer i) {
        this.items.add(i);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        String title;
        // The mode is checked when the row is drawn, not when the key is added.
        if (SimStim.sharedInstance().isSearch()) {
            title = Z18N.translate("Search");
        } else {
            CategoryModel model = new CategoryModel();
            // The key is used as the category id; a category titled "Beaches" with radius 5 would
            // show "Beaches (5 km)".
            model.getByCategoryId(this.items.get(position));
            title = model.title;
            title += " (" + SimStim.sharedInstance().radius + " km)";
        }

        View rowView = inflater.inflate(R.layout.attraction_listheader, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.attractionHeaderTextView);
        txtTitle.setText(title);
        return rowView;
    }
}
