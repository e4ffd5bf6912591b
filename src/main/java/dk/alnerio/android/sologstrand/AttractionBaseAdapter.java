package dk.alnerio.android.sologstrand;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adapter to display a list of attractions and with sections from the
 * attrationHeaderAdapter
 * 
 * 
 */
public class AttractionBaseAdapter extends BaseAdapter {
    public final Map<Integer, AttractionArrayAdapter> sections = new LinkedHashMap<Integer, AttractionArrayAdapter>();
    public final ArrayAdapter<Integer> headers;
    public final static int TYPE_SECTION_HEADER = 0;

    /**
     * Creating new adapter
     * 
     * @param context
     */
    public AttractionBaseAdapter(Activity context) {
        headers = new AttractionHeaderAdapter(context);
    }

    /**
     * 
     * Add new section
     * 
     * @param section
     * @param adapter
     */
    public void addSection(Integer section, AttractionArrayAdapter adapter) {
        headers.add(section);
        sections.put(section, adapter);
    }

    /**
     * Get item from section, etc.
     */
    @Override
    public Object getItem(int position) {
        for (Iterator<Integer> iterator = sections.keySet().iterator(); iterator
                .hasNext();) {
            Object section = iterator.next();
            AttractionArrayAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // check if position inside this section
            if (position == 0)
                return section;
            if (position < size)
                return adapter.getItem(position - 1);

            // otherwise jump into next section
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        // total together all sections, plus one for each section header
        int total = 0;
        for (AttractionArrayAdapter adapter : sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // assume that headers count as one, then total all sections
        int total = 1;
        for (AttractionArrayAdapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (Object section : sections.keySet()) {
            AttractionArrayAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // check if position inside this section
            if (position == 0)
                return TYPE_SECTION_HEADER;
            if (position < size)
                return type + adapter.getItemViewType(position - 1);

            // otherwise jump into next section
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            AttractionArrayAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // check if position inside this section
            if (position == 0)
                return headers.getView(sectionnum, convertView, parent);
            if (position < size)
                return adapter.getView(position - 1, convertView, parent);

            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
