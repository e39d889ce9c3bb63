/*
 * Checks that a save keeps every value: a game is played in, each stat listed in STATS and each
 * element of each array listed in ARRAYS gets a known number, and key presses save it into slot 1.
 * The test then reads slot 1's summary, loads the slot from the main menu and compares every
 * number. A second test checks that picking slot 2, which starts as four zeros, leaves the screen
 * where it was. slot reads a summary directly from the game's store class.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 18: save into a slot from the system menu, load it from the main menu. */
public class SaveTest extends MidletHarness {

    /**
     * Stat i is set to 11 + i, so level gets 11, money 15 and stage 17; the summary of slot 1 is
     * expected to hold 11, 17 and 15.
     */
    static final String[] STATS = { "level", "health", "energy", "exp", "money", "fame", "stage" };
    static final String[] ARRAYS = { "skillRanks", "dishUnlocks", "cardCounts", "itemCounts", "questDone" };

    @Test
    public void aSavedGameLoadsBackWithEveryValue() throws Exception {
        newGame();
        play();
        for (int i = 0; i < STATS.length; i++) {
            setStat(STATS[i], 11 + i);
        }
        for (int a = 0; a < ARRAYS.length; a++) {
            int[] values = array(ARRAYS[a]);
            for (int i = 0; i < values.length; i++) {
                // Each element gets 100 times its array's index plus its own index, so
                // cardCounts[3] becomes 203 and a value loaded into the wrong array or position
                // fails.
                values[i] = 100 * a + i;
            }
        }
        press(BACK, FIRE, DOWN, FIRE);
        // The summary is read before loading, so a save that wrote nothing fails here instead of
        // after the load.
        assertEquals(14, screen());
        assertArrayEquals(new int[] { 1, 11, 17, 15 }, slot(1));
        press(DOWN, FIRE, DOWN, FIRE);
        assertEquals(11, screen());
        press(DOWN, FIRE);
        assertEquals(5, screen());
        for (int i = 0; i < STATS.length; i++) {
            assertEquals(STATS[i], 11 + i, stat(STATS[i]));
        }
        for (int a = 0; a < ARRAYS.length; a++) {
            int[] values = array(ARRAYS[a]);
            for (int i = 0; i < values.length; i++) {
                assertEquals(ARRAYS[a], 100 * a + i, values[i]);
            }
        }
    }

    @Test
    public void anEmptySlotDoesNotLoad() throws Exception {
        assertArrayEquals(new int[4], slot(2));
        press(DOWN, FIRE, UP, FIRE);
        assertEquals(11, screen());
        // The cursor stays on row 2 because the empty slot is not loaded.
        assertEquals(2, getInt("pageRow"));
    }

    int[] slot(int slot) throws Exception {
        // SaveStore is looked up through the canvas's class loader so that it is the class the
        // running game uses; getSlot is static, so it is invoked on null.
        java.lang.reflect.Method getSlot = Class.forName("SaveStore", true, canvas.getClass().getClassLoader()).getDeclaredMethod("getSlot", int.class);
        getSlot.setAccessible(true);
        return (int[]) getSlot.invoke(null, slot);
    }
}
