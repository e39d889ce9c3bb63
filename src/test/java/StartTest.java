/*
 * Checks start-up, the menu, help, exit and the music through the harness. startScreens holds the
 * screens recorded while starting, press feeds keys to the canvas, and music reads the music
 * state. The music test carries one game from the menu into a fight and back to the menu, and it
 * checks the scene and the player at each step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 1 to 4: the start, help, exit and the music. */
public class StartTest extends MidletHarness {

    @Test
    public void loadsInFiveStepsShowsTheLogoThenTheMenu() throws Exception {
        List<Long> loading = new ArrayList<>();
        for (long[] seen : startScreens) {
            // Entries whose first value is 20 give their second value as a loading step; all of
            // steps 1 to 5 must appear, in any order.
            if (seen[0] == 20) {
                loading.add(seen[1]);
            }
        }
        assertTrue(loading.containsAll(java.util.Arrays.asList(1L, 2L, 3L, 4L, 5L)));
        // The last two recorded entries are the logo and the menu, and their third values must be
        // at least 1400 apart.
        long[] logo = startScreens.get(startScreens.size() - 2);
        long[] menu = startScreens.get(startScreens.size() - 1);
        assertEquals(0, logo[0]);
        assertTrue(menu[2] - logo[2] >= 1400);
    }

    @Test
    public void menuCursorWrapsOverFourEntries() throws Exception {
        assertEquals(0, getInt("cursorRow"));
        press(UP);
        // UP from row 0 wraps to row 3, and then two presses of DOWN wrap through row 0 to row 1.
        assertEquals(3, getInt("cursorRow"));
        press(DOWN, DOWN);
        assertEquals(1, getInt("cursorRow"));
    }

    @Test
    public void helpPagesAndReturnsToTheMenu() throws Exception {
        press(DOWN, DOWN, FIRE);
        assertEquals(3, screen());
        // Line breaks are removed so that the phrase still matches if the text holds a '\n' inside
        // it.
        assertTrue(text("screenText").replace("\n", "").contains("音乐开关为＃键"));
        press(FIRE);
        assertEquals(1, screen());
        press(FIRE, BACK);
        assertEquals(1, screen());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        press(UP, FIRE);
        waitFor("the MIDlet to end", () -> !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Main"));
    }

    @Test
    public void eachSceneHasItsTrackAndHashTurnsTheMusicOffAndOn() throws Exception {
        assertEquals("menu", music("scene"));
        Player menu = (Player) music("player");
        assertEquals(Player.STARTED, menu.getState());
        press(MUSIC);
        // Turning the music off closes the player and drops it, and a new game then keeps it null
        // until the key is pressed again.
        assertEquals(Player.CLOSED, menu.getState());
        assertNull(music("player"));
        newGame();
        assertEquals("game", music("scene"));
        assertNull(music("player"));
        press(MUSIC);
        assertEquals(Player.STARTED, ((Player) music("player")).getState());
        play();
        // fixRandom(PLAIN) fixes the random source before the move, so the step to (5, 8) leads
        // into the fight.
        fixRandom(PLAIN);
        goTo(5, 8);
        press(FIRE);
        assertEquals("fight", music("scene"));
        fixRandom(0);
        press(FIRE);
        command(2);
        press(FIRE);
        assertEquals(5, screen());
        assertEquals("game", music("scene"));
        press(BACK, DOWN, FIRE);
        assertEquals(1, screen());
        assertEquals("menu", music("scene"));
        assertEquals(Player.STARTED, ((Player) music("player")).getState());
        // Back on the menu, a new player is started instead of the closed one.
        assertFalse(menu == music("player"));
    }
}
