/*
 * Counts down to a game and hands the remaining whole hours and rounded-up minutes to a
 * GameDateView on every tick. When time runs out, it hands over zero hours and zero minutes.
 */
package com.ixbeto.teamstuff.ui;

import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.Log;

public class GameCountdownTimer extends CountDownTimer {
    final GameDateView dateView;
    long hours;
    long minutes;

    public GameCountdownTimer(GameDateView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.hours = 0;
        this.minutes = 0;
        this.dateView = view;
    }

    public void onTick(long millisUntilFinished) {
        this.hours = millisUntilFinished / DateUtils.HOUR_IN_MILLIS;
        // Minutes are rounded up, so 90 seconds left gives 0 hours and 2 minutes. With 59.5
        // minutes (3,570,000 ms) left this gives 59 + 1 = 60, which the next step turns into 1
        // hour and 0 minutes.
        this.minutes = ((millisUntilFinished - (DateUtils.HOUR_IN_MILLIS * this.hours)) / DateUtils.MINUTE_IN_MILLIS) + 1;
        if (this.minutes == 60) {
            this.hours++;
            this.minutes = 0;
        }
        // A failed update is only logged, so the timer keeps ticking.
        try {
            this.dateView.updateCountdown(this.hours, this.minutes);
        } catch (IllegalStateException ise) {
            Log.d("GameDateCountdownTimer", "failed to update the counter");
        }
    }

    public void onFinish() {
        this.dateView.updateCountdown(0, 0);
    }
}
