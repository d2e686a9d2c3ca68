/*
 * Fills a club "about" screen with the club's address, map location, phone, manager email and web
 * address, each with its tap action. Views are looked up once in onCreate, then showClub fills
 * them for the selected club and again on each club change. Each field is hidden when its value is
 * empty, so one club's details never stay visible under another club.
 */
package com.ixbeto.teamstuff4clubs.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixbeto.teamstuff.TeamstuffActivity;
import com.ixbeto.teamstuff.contact.MailClickListener;
import com.ixbeto.teamstuff.contact.PhoneClickListener;
import com.ixbeto.teamstuff.contact.WebClickListener;
import com.ixbeto.teamstuff.model.Club;
import com.ixbeto.teamstuff.ui.MapView;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff4clubs.R;

public class AboutActivity extends TeamstuffActivity {

    private TRTextView addressView;
    private MapView mapView;
    private TRTextView callView;
    private TRTextView emailView;
    private TRTextView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(lang.getString(R.string.about));
        findViewById(R.id.about_menu_item).setSelected(true);
        setContentView(R.layout.about);
        setClubHeaderVisible(true);
        addressView = (TRTextView) findViewById(R.id.address);
        mapView = (MapView) findViewById(R.id.map_view);
        callView = (TRTextView) findViewById(R.id.call);
        emailView = (TRTextView) findViewById(R.id.email);
        webView = (TRTextView) findViewById(R.id.web);
        // The views must be looked up before this call, since showClub writes into all five
        // fields.
        showClub(getSelectedClub());
    }

    @Override
    public void onClubChanged(Club club) {
        showClub(club);
    }

    /**
     * Every field goes through setVisibleIfNotEmpty first, so empty values are hidden rather than
     * shown blank. Each listener is created again per club, so taps act on the newest values.
     */
    public void showClub(Club club) {
        if (setVisibleIfNotEmpty(addressView, club.address)) {
            addressView.setText(formatAddress(club.address));
        }
        if (setVisibleIfNotEmpty(mapView, club.locationData)) {
            mapView.setGeocode(club.locationData);
        }
        if (setVisibleIfNotEmpty(callView, club.phoneNumber)) {
            callView.setText(club.phoneNumber);
            callView.setOnClickListener(new PhoneClickListener(this, club.phoneNumber));
        }
        String managerEmail = club.getManagerEmail();
        if (setVisibleIfNotEmpty(emailView, managerEmail)) {
            emailView.setText(managerEmail);
            emailView.setOnClickListener(new MailClickListener(this, managerEmail));
        }
        if (setVisibleIfNotEmpty(webView, club.url)) {
            webView.setText(club.url);
            webView.setOnClickListener(new WebClickListener(this, club.url));
        }
    }

    /**
     * Returns true only when the text is non-null and non-empty. GONE, unlike INVISIBLE, also
     * frees the row's space in the layout.
     */
    private static boolean setVisibleIfNotEmpty(View view, String check) {
        boolean visible = false;
        if (TextUtils.isEmpty(check)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            visible = true;
        }
        return visible;
    }

    /**
     * Splits on commas and puts each non-blank trimmed part on its own line. For example, "12 High
     * St , Springfield" gives "12 High St\nSpringfield".
     */
    private static String formatAddress(String address) {
        String result = "";
        String[] lines = address.split(",");
        int lineCount = lines.length;
        for (int i = 0; i < lineCount; i++) {
            String line = lines[i].trim();
            if (!TextUtils.isEmpty(line)) {
                result += line;
                // The newline is skipped only after the final part, so the last line has no line
                // break after it.
                if (i + 1 < lineCount) result += "\n";
            }
        }
        return result;
    }

}
