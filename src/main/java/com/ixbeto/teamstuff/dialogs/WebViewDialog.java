/*
 * Shows a titled dialog containing HTML in a WebView, with an OK button. newInstance puts the
 * title and html into the fragment arguments, and onCreateDialog reads them back from there, so
 * they survive the fragment being recreated.
 */
package com.ixbeto.teamstuff.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixbeto.teamstuff4clubs.R;

public class WebViewDialog extends android.support.v4.app.DialogFragment {

    public static WebViewDialog newInstance(String title, String html) {
        // The 2 is only a capacity hint for the two entries.
        Bundle args = new Bundle(2);
        args.putString("title", title);
        args.putString("html", html);

        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The OK button's null listener still closes the dialog, because AlertDialog dismisses it
        // after a button click.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setView(createView(args))
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    public View createView(Bundle args) {
        WebView webView = (WebView) View.inflate(getActivity(), R.layout.dialog_webview, null);
        // loadData is given no base URL, so relative links in the HTML have nothing to resolve
        // against.
        webView.loadData(args.getString("html"), "text/html", "UTF-8");
        return webView;
    }
}
