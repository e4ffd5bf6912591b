/*
 * Turns a list of AttractionModel into list rows. Each row shows the title and "postalcode city",
 * adds the distance in km when one is known, and opens AttractionInfoActivity for that
 * attraction's internalId when tapped. The base ArrayAdapter holds no items; the count and the
 * rows both come from the models list.
 */
package dk.alnerio.android.sologstrand;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * ArrayAdapter for attractions
 * 
 */
public class AttractionArrayAdapter extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * Kept as passed, not copied; if it is null, getCount throws a NullPointerException.
     */
    private final ArrayList<AttractionModel> models;

    /**
     * Create new Adapter, by giving it an array of models
     * 
     * @param context
     *            the view
     * @param attractions
     *            models
     * 
     */
    public AttractionArrayAdapter(Activity context,
            ArrayList<AttractionModel> attractions) {
        // No objects are given to super, so the inherited storage stays empty and the getCount
        // override supplies the size.
        super(context, R.layout.attraction_listitem, R.id.attractionItemTextView);
        this.context = context;
        this.models = attractions;
    }

    @Override
    public int getCount() {
        return this.models.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        // Each call inflates a fresh row, and convertView is not reused.
        View rowView = inflater.inflate(R.layout.attraction_listitem, null,
                true);

        TextView txtTitle = (TextView) rowView
                .findViewById(R.id.attractionItemTextView);
        txtTitle.setText(this.models.get(position).title);

        TextView txtSubTitle = (TextView) rowView
                .findViewById(R.id.attractionItemSubTextView);
        txtSubTitle.setText(this.models.get(position).postalcode + " "
                + this.models.get(position).city);

        if (this.models.get(position).distance != null) {
            // "#.##" prints at most two decimals and drops trailing zeros: 3.456 gives "3.46" and
            // 2.0 gives "2", so a subtitle reads like "1234 Town, 3.46km".
            DecimalFormat df = new DecimalFormat("#.##");
            txtSubTitle.setText(txtSubTitle.getText() + ", "
                    + df.format(this.models.get(position).distance) + "km");
        }

        // Make the whole row clickable
        final int clickPosition = position;
        rowView.findViewById(R.id.attractionItem).setClickable(true);

        rowView.findViewById(R.id.attractionItem).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Open attraction
                        Intent myIntent = new Intent(context,
                                AttractionInfoActivity.class);
                        myIntent.addCategory(Intent.CATEGORY_INFO);
                        // Passes the model's internalId, not the list position, so
                        // AttractionInfoActivity loads the right record.
                        myIntent.putExtra("attraction_id",
                                models.get(clickPosition).internalId);
                        context.startActivity(myIntent);
                    }
                });
        return rowView;
    }
}
