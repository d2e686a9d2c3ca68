/*
 * Shows a game as its date, as a live countdown, or as a 'now' marker, choosing from the current
 * clock in setGame. setGame resets the views, then picks a ViewSwitcher child. It either fills in
 * the date texts or starts a GameCountdownTimer, whose ticks call back into updateCountdown. The
 * countdown field is the timer's only owner: reset and detach cancel it. On attach, setGame runs
 * again whenever a game is set but no timer runs.
 */
package com.ixbeto.teamstuff.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.model.Game;
import com.ixbeto.teamstuff.util.TextTriple;
import com.ixbeto.teamstuff4clubs.R;

/**
 * A FrameLayout wrapping a ViewSwitcher with two children: the game's date and a countdown
 * to the game.
 */
public class GameDateView extends FrameLayout {
    protected final LanguageManager strings;

    protected final ViewSwitcher switcher;

    protected final TRTextView dateText;
    protected final TRTextView dayText;
    protected final TRTextView monthText;

    protected final LinearLayout countdownHoursLayout;
    protected final TRTextView hoursText;
    protected final TRTextView minutesText;
    protected final TRTextView minutesLabel;
    protected final TRTextView nowText;

    protected LinearLayout countdownLayout;

    protected Game game;
    /**
     * Null whenever no timer runs. onAttachedToWindow relies on that to decide whether to call
     * setGame again.
     */
    protected GameCountdownTimer countdown;

    public GameDateView(Context context) {
        this(context, null);
    }

    public GameDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strings = LanguageManager.getInstance(context);

        switcher = (ViewSwitcher) View.inflate(context, R.layout.game_date_view, null);
        dateText = (TRTextView) switcher.findViewById(R.id.date);
        dayText = (TRTextView) switcher.findViewById(R.id.day);
        monthText = (TRTextView) switcher.findViewById(R.id.month);
        countdownHoursLayout = (LinearLayout) switcher.findViewById(R.id.countdown_hours_layout);
        hoursText = (TRTextView) countdownHoursLayout.findViewById(R.id.hours_value);
        minutesText = (TRTextView) switcher.findViewById(R.id.minutes_value);
        minutesLabel = (TRTextView) switcher.findViewById(R.id.minutes_text);
        nowText = (TRTextView) switcher.findViewById(R.id.now);
        countdownLayout = (LinearLayout) switcher.findViewById(R.id.countdown_layout);

        addView(switcher);
    }

    /**
     * Cancels the running timer before dropping it, so it can no longer call updateCountdown. Then
     * it returns every countdown part to the hidden, red, date-showing state that setGame builds
     * on.
     */
    public void reset() {
        if(countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        switcher.setDisplayedChild(0);
        countdownLayout.setBackgroundResource(R.drawable.red_background);
        countdownHoursLayout.setVisibility(View.GONE);
        nowText.setVisibility(View.GONE);
        minutesText.setVisibility(View.GONE);
        minutesLabel.setVisibility(View.GONE);
    }

    /**
     * A countdown stopped at detach starts again, from the current time, when the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(game != null && countdown == null) {
            setGame(game);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the timer from updating a view that is off screen; onAttachedToWindow
        // starts a fresh one.
        super.onDetachedFromWindow();
        if(countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    /**
     * Set the target time for this game countdown.
     */
    public void setGame(Game game) {
        this.game = game;
        reset();

        // game and its dateAndTime must be non-null, or this throws after reset has already run.
        long startTime = game.dateAndTime.getTime();
        long currentTime = System.currentTimeMillis();
        long extendedGameEndTime = game.getGameEndTime();
        long twoHoursFromNow = currentTime + 7200000L;

        // either the game is on now (the current time is between the start time and the end time),
        // we're counting down until the game, or the date is shown.
        if(currentTime > startTime && currentTime <= extendedGameEndTime) {
            // The game is under way: the countdown child shows green with only the 'now' text, and
            // no timer is started.
            switcher.setDisplayedChild(1);
            countdownLayout.setBackgroundResource(R.drawable.green_background);
            nowText.setVisibility(View.VISIBLE);
        } else if(currentTime < extendedGameEndTime && twoHoursFromNow >= startTime) {
            // Reached when the game has not ended and starts within two hours. For example, with
            // the time now 16:30 and kick-off at 18:00, the timer runs for 5,400,000 ms and ticks
            // every second.
            switcher.setDisplayedChild(1);
            countdownLayout.setBackgroundResource(R.drawable.red_background);
            countdown = new GameCountdownTimer(this, startTime - currentTime, 1000L);
            countdown.start();
        } else {
            // The game is more than two hours ahead or already over, so the date parts are shown
            // instead.
            switcher.setDisplayedChild(0);

            TextTriple parts = game.getDateParts();
            dateText.setText(parts.first);
            dayText.setText(parts.second);
            monthText.setText(parts.third);
        }
    }

    /**
     * Called by GameCountdownTimer on each tick and at finish. Each part shows only when its value
     * is positive, so 0 hours and 5 minutes shows just the minutes.
     */
    public void updateCountdown(long hours, long minutes) {
        if(hours > 0) {
            countdownHoursLayout.setVisibility(View.VISIBLE);
            hoursText.setText(String.valueOf(hours));
        } else {
            countdownHoursLayout.setVisibility(View.GONE);
        }

        if(minutes > 0) {
            minutesLabel.setVisibility(View.VISIBLE);
            minutesText.setText(String.valueOf(minutes));
            minutesText.setVisibility(View.VISIBLE);
        } else {
            minutesLabel.setVisibility(View.GONE);
            minutesText.setVisibility(View.GONE);
        }

        // Both values reach zero only at the end: the layout turns green and shows 'now', matching
        // the under-way case in setGame.
        if(hours == 0 && minutes == 0) {
            countdownLayout.setBackgroundResource(R.drawable.green_background);
            nowText.setVisibility(View.VISIBLE);
        }
    }
}
