/*
 * Shows the details of one attraction. It reads "attraction_id" from the launching intent, loads
 * an AttractionModel by that id, and fills in the name, a web view of the description, the address
 * and three buttons. The description is shown either as plain text, wrapped in a paragraph with
 * newlines turned into <br>, or as markup inserted as it is; both use the same page template. Each
 * button starts an ACTION_VIEW intent: an itinerary search, a phone call or the home page. The
 * phone and web buttons are hidden when their field is empty.
 */
package dk.alnerio.android.sologstrand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;

public class AttractionInfoActivity extends Activity {
    /**
     * Load the attraction and update GUI
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attraction_info);

        // Get id from intent
        int attraction_id = getIntent().getExtras().getInt("attraction_id");

        // Create model
        AttractionModel model = new AttractionModel();

        // Callers store the id under "attraction_id". getInt returns 0 if that key is missing, and
        // getExtras() returns null when the intent carries no extras at all.
        model.get(attraction_id);

        // Update view with model
        TextView v = (TextView) findViewById(R.id.attractionTitleTextView);
        v.setText(Z18N.translate("Information"));

        v = (TextView) findViewById(R.id.attractionNameTextView);
        v.setText(model.title);

        // Load webview

        ZWebView wv = new ZWebView(getApplicationContext());
        // Overview mode together with a wide viewport makes the page honour its viewport meta
        // width and scale to fit the screen.
        WebSettings settings = wv.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        wv.setWebChromeClient(new WebChromeClient() {
        });

        // These are plain substring checks, so "<article" also counts as markup because it
        // contains "<a". Text with none of them, such as "Open daily\nFree", becomes "<p>Open
        // daily<br>Free</p>".
        if (!model.description.contains("<p")
                && !model.description.contains("<img")
                && !model.description.contains("<br")
                && !model.description.contains("<iframe")
                && !model.description.contains("<hr")
                && !model.description.contains("<a")) {
            String html = "<!DOCTYPE html>"
                    + "<html>"
                    + "<head>"
                    + "<meta name=\"viewport\" content=\"width=580\" />"
                    + "<style>"
                    + "html,body {" + " background-color:#e9f1f7;"
                    + " width: 580px;" + " margin:0;" + " padding:0;"
                    + " font-family: sans-serif;" + " font-size: 1.2em;" + "} "
                    + "#bd {" + " padding: 0 20px;" + "} " + "img {"
                    + " width: 100%;" + "} " + "p {" + " width:100%;"
                    + " background:#e9f1f7;" + "}" + "</style>" + "</head>"
                    + "<body>" + "<div id=\"bd\">" + "<p>"
                    + model.description.replaceAll("\n", "<br>") + "</p>"
                    + "</div>" + "</body>" + "</html>";
            // Using the app's asset folder as the base URL lets relative references in the page
            // resolve to bundled assets.
            wv.loadDataWithBaseURL("file:///android_asset/", html,
                    "text/html", "utf-8", null);
        } else {
            String html = "<!DOCTYPE html>"
                    + "<html>"
                    + "<head>"
                    + "<meta name=\"viewport\" content=\"width=580\" />"
                    + "<style>"
                    + "html,body {"
                    + " background-color:#e9f1f7;"
                    + " width: 580px;"
                    + " margin:0;"
                    + " padding:0;"
                    + " font-family: sans-serif;"
                    + " font-size: 1.2em;"
                    + "} "
                    + "#bd {" + " padding: 0 20px;" + "} " + "img {"
                    + " width: 100%;" + "} " + "p {" + " width:100%;"
                    + " background:#e9f1f7;" + "}" + "</style>" + "</head>"
                    + "<body>" + "<div id=\"bd\">" + model.description
                    + "</div>" + "</body>" + "</html>";
            wv.loadDataWithBaseURL("file:///android_asset/", html,
                    "text/html", "utf-8", null);
        }

        LinearLayout ll = (LinearLayout) findViewById(R.id.webViewLayout);
        // Clears whatever the layout holds before the new web view is added, so only one web view
        // is shown.
        ll.removeAllViews();
        ll.addView(wv);

        // Address
        v = (TextView) findViewById(R.id.attractionAddressNameTextView);
        v.setText(model.title);
        v.setTypeface(Typeface.DEFAULT_BOLD);

        v = (TextView) findViewById(R.id.attractionAddressTextView);
        // The second address line is left out when it is null or empty, giving "Street 1\n1234
        // Town" instead of a blank middle line.
        v.setText(model.address1
                + ((model.address2 == null || model.address2
                        .equalsIgnoreCase("")) ? "" : "\n" + model.address2)
                + "\n" + model.postalcode + " " + model.city);

        // Navigation
        Button b = (Button) findViewById(R.id.attractionNavigateButton);
        b.setText(Z18N.translate("See itinerary"));
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Null fields become empty strings, so an attraction with no address2 gives
                // "Street 1,,1234 Town, Denmark" before URL encoding.
                String there = (model.address1 == null ? "" : model.address1)
                        + ","
                        + (model.address2 == null ? "" : model.address2)
                        + ","
                        + (model.postalcode == null ? "" : model.postalcode)
                        + " "
                        + (model.city == null ? "" : model.city)
                        + ", Denmark";
                // The start address is left empty, so only the destination is given.
                String here = "";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://maps.google.com/maps?f=d&"
                        + "saddr=" + here + "&daddr="
                        + URLEncoder.encode(there));
                intent.setData(uri);
                startActivity(intent);
            }
        });

        // Call
        b = (Button) findViewById(R.id.attractionPhoneButton);
        b.setText(Z18N.translate("Tel.") + ": " + model.phone);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("tel:" + model.phone));

                startActivity(intent);
            }
        });
        // The button is hidden rather than left to dial "tel:" with no number.
        if (model.phone.equalsIgnoreCase("")) {
            b.setVisibility(View.GONE);
        }

        // Webpage
        b = (Button) findViewById(R.id.attractionWebButton);
        b.setText(Z18N.translate("See home page"));
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("http://" + model.www));

                startActivity(intent);
            }
        });
        if (model.www.equalsIgnoreCase("")) {
            b.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
