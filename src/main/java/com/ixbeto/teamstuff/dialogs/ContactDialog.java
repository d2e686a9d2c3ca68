/*
 * Shows a member's contact card with their name, parent name or position, club name, and call,
 * text and email buttons. The details come from fragment arguments read in onCreateDialog, which a
 * shown DialogFragment runs before onCreateView, so onCreateView can use them. The three button
 * listeners read phoneNumber and email straight from this fragment. onStart makes the window
 * background transparent and sizes the window to eight tenths of the screen width.
 */
package com.ixbeto.teamstuff.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff.util.Preferences;
import com.ixbeto.teamstuff4clubs.R;

public class ContactDialog extends DialogFragment {
    /**
     * Package-visible so the click listeners in this package can read them.
     */
    String phoneNumber;
    String email;
    private String memberId;
    private String memberName;
    private String parentId;
    private String parentNameOrPosition;
    private String clubName;
    private String currentMemberId;
    private LanguageManager localizer;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        localizer = LanguageManager.getInstance(activity);
    }

    @Override
    public int getTheme() {
        return R.style.TeamDialogTheme;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Bundle args = getArguments();
        memberId = args.getString("member_id");
        memberName = args.getString("member_name");
        parentId = args.getString("parent_id");
        parentNameOrPosition = args.getString("parent_name_or_position");
        phoneNumber = args.getString("phone_number");
        email = args.getString("email");
        clubName = args.getString("club_name");
        // The signed-in user's member id. Names whose id matches it are shown as the localized
        // "me".
        currentMemberId = Preferences.getInstance(getActivity()).getCurrentUser().memberId;
        return dialog;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        LinearLayout parentLayout = (LinearLayout) inflater.inflate(R.layout.contact_dialog, null);
        // equals is called on currentMemberId, so a missing member_id or parent_id simply fails
        // the match. Example: current id "42" with member_id "42" shows "me" in place of
        // memberName.
        String playerName = currentMemberId.equals(memberId) ? localizer.getString(R.string.me) : memberName;
        String parentName = currentMemberId.equals(parentId) ? localizer.getString(R.string.me) : parentNameOrPosition;

        ((TRTextView) parentLayout.findViewById(R.id.player_name)).setText(playerName);
        TRTextView parentNameOrPositionView = (TRTextView) parentLayout.findViewById(R.id.parent_name_or_position);
        // parentName is null only when parent_id is not the current member and no
        // parent_name_or_position argument was given; the row is then hidden. An empty string is
        // still shown.
        if (parentName != null) {
            parentNameOrPositionView.setText(parentName);
            parentNameOrPositionView.setVisibility(android.view.View.VISIBLE);
        } else {
            parentNameOrPositionView.setVisibility(android.view.View.GONE);
        }

        // The club row is set only for a non-empty name. Otherwise it keeps whatever visibility
        // the layout gives it.
        if (!TextUtils.isEmpty(clubName)) {
            TRTextView clubNameView = (TRTextView) parentLayout.findViewById(R.id.club_name);
            clubNameView.setText(clubName);
            clubNameView.setVisibility(android.view.View.VISIBLE);
        }

        ((LinearLayout) parentLayout.findViewById(R.id.call_button)).setOnClickListener(new ContactCallClickListener(this));
        ((LinearLayout) parentLayout.findViewById(R.id.text_button)).setOnClickListener(new ContactTextClickListener(this));
        ((LinearLayout) parentLayout.findViewById(R.id.email_button)).setOnClickListener(new ContactEmailClickListener(this));

        return parentLayout;
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // The division happens before the multiplication, so the remainder is dropped first. Width
        // 1080 gives 108 * 8 = 864, and 1085 also gives 864.
        params.width = getResources().getDisplayMetrics().widthPixels / 10 * 8;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        super.onStart();
    }
}
