/*
 * Runs a keyword search over attractions from the search tab, using the distance-aware query when
 * a location is known. When there are hits, the same text is stored in the shared SimStim state,
 * which runs the search again for its own results, and the parent tab host switches to the List
 * tab; with no hits, the label shows a no-results message. Every resume re-translates the labels
 * and the parent's title. A language change clears the field and runs the search again.
 */
package dk.alnerio.android.sologstrand;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class SearchActivity extends Activity {
	/**
	 * Language that was active when the labels were last set; onResume checks it to notice a
	 * switch made while this tab was hidden.
	 */
	private String lastLang = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		lastLang = Z18N.getLanguage();
		
		// Setup search button.
		Button b = (Button) findViewById(R.id.searchButton);
		b.setText(Z18N.translate("Search"));
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				performSearch();
			}
		});
		
		EditText t = (EditText) findViewById(R.id.searchInput);
		t.setHint(Z18N.translate("Enter search word"));
		
		TextView noHits = (TextView) findViewById(R.id.searchNoHits);
		noHits.setText(Z18N.translate("Search result will be shown in the list and map tab."));
	}

	public void performSearch() {

		// Hide keyboard.
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(findViewById(R.id.searchInput).getWindowToken(), 0);
		
		
		// Perform search.
		EditText t = (EditText) findViewById(R.id.searchInput);
		AttractionArrayAdapter tmpAdapter;
		// This adapter is used only to count hits; the list the user sees comes from SimStim,
		// which runs the query again in setSearchString.
		if (LocationController.sharedInstance().locationKnown()) {
			tmpAdapter = new AttractionArrayAdapter(this, AttractionModel.getBySearch(t.getText().toString(), LocationController.sharedInstance().getUsedLocation()));
		} else {
			tmpAdapter = new AttractionArrayAdapter(this, AttractionModel.getBySearch(t.getText().toString()));
		}
		
		
		if (tmpAdapter.getCount() > 0) {
			// Good, we have results.

			TextView noHits = (TextView) findViewById(R.id.searchNoHits);
			noHits.setText(Z18N.translate("Search result will be shown in the list and map tab."));

			SimStim.sharedInstance().setSearchString(t.getText().toString());
			// Assumes this activity is hosted in SolOgStrandActivity's tabs, where index 1 is the
			// List tab.
			SolOgStrandActivity act = (SolOgStrandActivity)getParent();
			act.getTabHost().setCurrentTab(1);
			
		}
		else {
			TextView noHits = (TextView) findViewById(R.id.searchNoHits);
			noHits.setText(Z18N.translate("No results"));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Setup search button.
		Button b = (Button) findViewById(R.id.searchButton);
		b.setText(Z18N.translate("Search"));
		
		EditText t = (EditText) findViewById(R.id.searchInput);
		t.setHint(Z18N.translate("Enter search word"));

		if (lastLang != Z18N.getLanguage()){
			lastLang = Z18N.getLanguage();
			t.setText("");
			// The field was just cleared, so this search runs on empty text; any "No results" it
			// shows is overwritten by the hint set just below.
			performSearch();
		}
		
		TextView noHits = (TextView) findViewById(R.id.searchNoHits);
		noHits.setText(Z18N.translate("Search result will be shown in the list and map tab."));	

		TextView myTitleText = (TextView) getParent().findViewById(R.id.titleTextView);
        if (myTitleText != null) {
            myTitleText.setText(Z18N.translate("Search"));
        }
	}
}
