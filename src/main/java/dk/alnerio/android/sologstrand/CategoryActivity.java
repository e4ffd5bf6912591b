/*
 * Shows the category list with a tappable logo footer that opens a translated web address in a
 * browser. While resumed it listens for the "GPS Updated!" broadcast, and on each one and on every
 * resume it rebuilds the list and the parent's title text when Z18N reports a language other than
 * the one last seen.
 */
package dk.alnerio.android.sologstrand;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryActivity extends ListActivity {
	/**
	 * Matches the action string LocationController.move broadcasts; the receiver is registered in
	 * onResume and removed in onPause, so it only runs while the screen is in front.
	 */
	IntentFilter mIntentFilter;
	/**
	 * Language the current adapter was built for, compared in updateList to decide whether a
	 * rebuild is needed.
	 */
	private String lastLang = null;

	/**
	 * The BroadcastReceiver that tracks location updates.
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateList();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		lastLang = Z18N.getLanguage();

		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("GPS Updated!");
		getListView().setBackgroundColor(Color.TRANSPARENT);
		getListView().setCacheColorHint(Color.TRANSPARENT);

		ImageView img = new ImageView(this);
		// The German logo is chosen only for "de"; any other language gets the Danish one.
		if ("de".equals(Z18N.getLanguage())) {
			img.setImageDrawable(getResources().getDrawable(R.drawable.logo_de));
		} else {
			img.setImageDrawable(getResources().getDrawable(R.drawable.logo_da));
		}
		img.setClickable(true);
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri u = Uri.parse(Z18N.translate("http://www.sologstrand.com/"));
				intent.setData(u);
				startActivity(intent);
			}
		});
		getListView().addFooterView(img);

		// gray gradient line
		int[] colors = {0, Color.parseColor("#55000000"), 0};
		// Transparent at both ends and semi-transparent black in the middle, giving a one-pixel
		// line that fades toward the edges.
		getListView().setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
		getListView().setDividerHeight(1);

		CategoryArrayAdapter adapter = new CategoryArrayAdapter(CategoryActivity.this, CategoryModel.getAll());
		setListAdapter(adapter);
	}

	public void updateList() {
		if (lastLang != Z18N.getLanguage()) {
			lastLang = Z18N.getLanguage();
			CategoryArrayAdapter adapter = new CategoryArrayAdapter(CategoryActivity.this, CategoryModel.getAll());
			setListAdapter(adapter);
			// The title view lives in the parent activity, so getParent must be non-null here; the
			// null check only covers a missing view.
			TextView myTitleText = (TextView) getParent().findViewById(R.id.titleTextView);
			if ( myTitleText != null){
				myTitleText.setText(Z18N.translate("Interests"));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mIntentReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(mIntentReceiver, mIntentFilter);
		updateList();
		TextView myTitleText = (TextView) getParent().findViewById(R.id.titleTextView);
		if ( myTitleText != null){
			myTitleText.setText(Z18N.translate("Interests"));
		}
	}
}
