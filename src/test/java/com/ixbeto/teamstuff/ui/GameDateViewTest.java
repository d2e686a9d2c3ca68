/*
 * Checks when GameDateView shows the game's date and when it switches to a countdown, by setting
 * games whose kick-off lies at chosen offsets from now. shown() first runs pending main-looper
 * work, then reads whichever child of the ViewSwitcher is displayed, printing "-" for any text
 * hidden by itself or a parent.
 */
package com.ixbeto.teamstuff.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.model.Game;
import com.ixbeto.teamstuff4clubs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GameDateViewTest {

    /**
     * Milliseconds per minute.
     */
    static final long MINUTE = 60000;

    static Game game(long start, int minutes) {
        Game game = new Game();
        game.dateAndTime = new Date(start);
        game.whistleTime = new Date(1799488800000L); // Saturday 9 Jan 2027, 10:00 UTC
        game.durationInSeconds = minutes * 60;
        return game;
    }

    static String text(View view, int id) {
        TextView text = (TextView) view.findViewById(id);
        // Walks from the text view up to the view; any ancestor that is not visible hides the
        // text.
        for (View v = text; v != view; v = (View) v.getParent())
            if (v.getVisibility() != View.VISIBLE)
                return "-";
        return text.getText().toString();
    }

    /** What the view shows: the date, or the countdown's hours, minutes and "now". */
    static String shown(GameDateView view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (((ViewSwitcher) view.getChildAt(0)).getDisplayedChild() == 0)
            return text(view, R.id.date) + " " + text(view, R.id.day) + " " + text(view, R.id.month);
        return text(view, R.id.hours_value) + " h " + text(view, R.id.minutes_value) + " min " + text(view, R.id.now);
    }

    @Test
    public void showsTheDateUnlessWithinTwoHoursOfKickOffOrPlaying() {
        GameDateView view = new GameDateView(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // 121 minutes ahead is past two hours, so the date shows; it comes from whistleTime, not
        // from dateAndTime.
        view.setGame(game(now + 121 * MINUTE, 60));
        assertEquals("09 Sat Jan", shown(view));
        view.setGame(game(now + 90 * MINUTE + 30000, 60));
        // 90.5 minutes is 1 h 30.5 min, and the minutes round up to 31.
        assertEquals("1 h 31 min -", shown(view));
        view.setGame(game(now + 59 * MINUTE + 30000, 60));
        // 59.5 minutes rounds up to 1 h 0 min, and a zero part is hidden.
        assertEquals("1 h - min -", shown(view));
        view.setGame(game(now + 30000, 60));
        // 30 seconds rounds up to 1 min, with zero hours hidden.
        assertEquals("- h 1 min -", shown(view));
        // Time passes without a new setGame, so the view updates itself once kick-off is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("- h - min Now", shown(view));
        view.setGame(game(now - 10 * MINUTE, 60));
        // Ten minutes into a 60-minute game still shows Now.
        assertEquals("- h - min Now", shown(view));
        view.setGame(game(now - 61 * MINUTE, 60));
        // 61 minutes after the start of a 60-minute game the date returns.
        assertEquals("09 Sat Jan", shown(view));
    }
}
