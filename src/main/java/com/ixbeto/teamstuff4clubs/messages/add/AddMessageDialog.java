package com.ixbeto.teamstuff4clubs.messages.add;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixbeto.teamstuff.model.ClubMessage;
import com.ixbeto.teamstuff.service.helper.TeamstuffCallback;
import com.ixbeto.teamstuff.service.helper.TeamstuffService;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.ui.Toasts;
import com.ixbeto.teamstuff4clubs.R;
import com.ixbeto.teamstuff4clubs.messages.ClubMessageListener;

/**
 * Shows a dialog for adding a new club message.
 */
public final class AddMessageDialog extends DialogFragment {

    /**
     * One message per dialog. fillMessage sets its text and recipients from the inputs before each
     * submit, so a retry sends the current inputs.
     */
    protected final ClubMessage message = new ClubMessage();
    protected ClubMessageListener listener;
    protected CheckBox everyone;
    protected CheckBox coaches;
    protected CheckBox managers;
    protected CheckBox players;
    protected EditText messageText;
    protected ProgressBar progressSpinner;

    protected LinearLayout addButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (ClubMessageListener) activity;
    }

    /**
     * @param clubId the club we're adding the new message for.
     */
    public static AddMessageDialog newInstance(String clubId) {
        // The club id travels in the arguments so it survives the fragment being recreated.
        Bundle bundle = new Bundle(1);
        bundle.putString("club_id", clubId);
        AddMessageDialog dialog = new AddMessageDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, so this is done here rather
        // than in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the XML layout
        View view = inflater.inflate(R.layout.club_add_message, null);

        // Set up the message that will be submitted to the server as a club message.
        Bundle args = getArguments();
        if (args != null) {
            message.clubId = args.getString("club_id");
        }
        // Everyone is the starting audience; fillMessage resets it from the checkboxes on submit.
        message.sendToEveryone = true;

        addButton = (LinearLayout) view.findViewById(R.id.add_message);
        // disable the "Add" button while the message text is empty.
        addButton.setEnabled(false);

        // wire up check box listeners so various checkboxes can determine other checkbox states
        RecipientCheckListener checkListener = new RecipientCheckListener(this);
        everyone = (CheckBox) view.findViewById(R.id.everyone);
        everyone.setOnCheckedChangeListener(checkListener);
        coaches = (CheckBox) view.findViewById(R.id.coaches);
        coaches.setOnCheckedChangeListener(checkListener);
        managers = (CheckBox) view.findViewById(R.id.managers);
        managers.setOnCheckedChangeListener(checkListener);
        players = (CheckBox) view.findViewById(R.id.players);
        players.setOnCheckedChangeListener(checkListener);
        progressSpinner = (ProgressBar) view.findViewById(R.id.progress_spinner);
        messageText = (EditText) view.findViewById(R.id.message_text);

        // when the user clicks on the message field, reset the hint text value to blank.
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageText.setHint(null);
            }
        });
        // a text watcher to determine the text state
        messageText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // determine if we should enable the add button based on the edit text state
                addButton.setEnabled(s.length() > 0);
            }
        });
        addButton.setOnClickListener(new SendClickListener(this));
        messageText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // show the soft keyboard while the message field has focus.
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        // Focus is requested after the focus listener is attached, so this first focus also raises
        // the keyboard.
        messageText.requestFocus();

        return view;
    }

    @Override
    public int getTheme() {
        return R.style.TeamDialogTheme;
    }

    private void setInputsEnabled(boolean enable) {
        messageText.setEnabled(enable);
        everyone.setEnabled(enable);
        coaches.setEnabled(enable);
        managers.setEnabled(enable);
        players.setEnabled(enable);
        addButton.setEnabled(enable);
    }

    private void fillMessage() {
        // get the message text
        message.text = messageText.getText().toString();

        // update message object recipient list
        boolean isEveryone = everyone.isChecked();
        boolean isCoaches = coaches.isChecked();
        boolean isManagers = managers.isChecked();
        boolean isPlayers = players.isChecked();
        // Flags are true or null, never false, so an unchosen audience is sent as null.
        message.sendToEveryone = isEveryone ? true : null;

        if (!isEveryone) {
            message.sendToCoaches = isCoaches ? true : null;
            message.sendToManagers = isManagers ? true : null;
            message.sendToPlayers = isPlayers ? true : null;
        } else {
            // Drops the groups of an earlier, failed attempt.
            message.sendToCoaches = message.sendToManagers = message.sendToPlayers = null;
        }
    }

    /**
     * Send the new message to the server.
     */
    protected void submit() {
        // The inputs are read before they are disabled. They stay disabled until a response
        // arrives, so a second tap cannot send twice.
        fillMessage();
        setInputsEnabled(false);
        progressSpinner.setVisibility(View.VISIBLE);
        TeamstuffService.addClubMessage(getActivity(), message.clubId, message, new TeamstuffCallback<ClubMessage>() {
            @Override
            public void onSuccess(ServiceResponse<ClubMessage> response) {
                // The listener reloads every message. State loss is allowed because the response
                // can arrive after the activity has saved its state.
                listener.receive(response.result);
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailure(ServiceResponse<ClubMessage> response) {
                Toasts.showResourceToast(getActivity(), R.string.club_message_add_failed);
            }

            @Override
            public void onResponse(ServiceResponse<ClubMessage> response) {
                // Restores the inputs and hides the spinner so a failed send can be retried.
                super.onResponse(response);
                setInputsEnabled(true);
                progressSpinner.setVisibility(View.GONE);
            }
        });
    }
}
