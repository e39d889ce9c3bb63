import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless host, presses keys into the canvas that Main
 * shows and reads the canvas's fields by reflection (its classes come from the emulator's MIDlet
 * class loader). Static tables are read from the test's own copy of GameState.
 */
abstract class MidletHarness {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7, MUSIC = '#';

    Object canvas;
    Display display;
    /** The screens and loading steps (phase) seen from the start, with the time each began. */
    final List<long[]> startScreens = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        Headless.main(new String[] { "--rms", "memory", "Main" });
        waitFor("the canvas", () -> MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null);
        canvas = MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
        display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        waitFor("the main menu", () -> {
            long[] seen = { screen(), getInt("phase"), System.currentTimeMillis() };
            long[] last = startScreens.isEmpty() ? null : startScreens.get(startScreens.size() - 1);
            if (last == null || last[0] != seen[0] || last[1] != seen[1]) {
                startScreens.add(seen);
            }
            return screen() == 1;
        });
    }

    /** Presses each key, then waits until the event thread has handled it and the loop has painted. */
    void press(int... keys) throws Exception {
        for (int key : keys) {
            handle(key);
            long end = System.currentTimeMillis() + 1000;
            while ((Boolean) get("needsRedraw") && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
        }
    }

    /** Presses the key and waits until the event thread has handled it. */
    void handle(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        handled();
    }

    /** Waits until the event thread has handled what is queued: keys and paints. */
    void handled() throws Exception {
        CountDownLatch handled = new CountDownLatch(1);
        display.callSerially(handled::countDown);
        handled.await(5, TimeUnit.SECONDS);
    }

    /** Shows another screen, as a call does, then the canvas again, and waits for its paint. */
    void showAgain() throws Exception {
        display.setCurrent(new Form(""));
        handled();
        display.setCurrent((Displayable) canvas);
        handled();
    }

    /** Waits for the fight's frame and its paint, then shows the canvas again within the frame. */
    void showAgainAt(int frame) throws Exception {
        waitFor("frame " + frame, () -> getInt("animFrame") == frame);
        handled();
        showAgain();
    }

    void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    int screen() throws Exception {
        return ((Byte) get("screen")).intValue();
    }

    Object get(String field) throws Exception {
        return field(canvas.getClass(), field).get(canvas);
    }

    int getInt(String field) throws Exception {
        return ((Number) get(field)).intValue();
    }

    void set(String field, Object value) throws Exception {
        field(canvas.getClass(), field).set(canvas, value);
    }

    /** Every random draw of the canvas gives value: value % 100 decides chance(), value % 21 the variance. */
    void fixRandom(final int value) throws Exception {
        set("random", new Random() {
            public int nextInt() {
                return value;
            }
        });
    }

    /** No critical bonus, variance 100 %, levelBonus 0 and an opponent's first dish. */
    static final int PLAIN = 199;

    Object game() throws Exception {
        return get("gameState");
    }

    int stat(String field) throws Exception {
        return game().getClass().getField(field).getInt(game());
    }

    void setStat(String field, int value) throws Exception {
        game().getClass().getField(field).setInt(game(), value);
    }

    int[] array(String field) throws Exception {
        return (int[]) game().getClass().getField(field).get(game());
    }

    Object call(String method, int argument) throws Exception {
        Method m = canvas.getClass().getDeclaredMethod(method, int.class);
        m.setAccessible(true);
        return m.invoke(canvas, argument);
    }

    /** The rows of a text box's text, joined by line breaks. */
    String text(String textBox) throws Exception {
        Object box = get(textBox);
        return String.join("\n", (List<String>) field(box.getClass(), "rows").get(box));
    }

    /** A static table of the canvas. */
    byte[][] table(String name) throws Exception {
        return (byte[][]) field(canvas.getClass(), name).get(null);
    }

    static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** From the main menu: a new game through the intro and the prologue title to the opening script. */
    void newGame() throws Exception {
        if (screen() == 1) {
            press(FIRE);
        }
        while (screen() == 2) {
            press(FIRE);
        }
        waitFor("the opening script", () -> screen() == 7);
    }

    /**
     * Plays the story on screens 7, 8 and 19, answering the choices in turn (0 where none is given)
     * and winning or losing its fights; returns the answers given.
     */
    List<Integer> play(boolean winFights, int... answers) throws Exception {
        List<Integer> taken = new ArrayList<>();
        for (int keys = 0; screen() == 7 || screen() == 8 || screen() == 19; keys++) {
            Object script = ((Object[]) field(Class.forName("RecipeScript", true, canvas.getClass().getClassLoader()), "scripts").get(null))[getInt("script")];
            int[] codes = (int[]) field(script.getClass(), "codes").get(script);
            assertTrue("the script ends", keys < 3 * codes.length);
            if (screen() == 19) {
                fight(winFights);
                continue;
            }
            int at = getInt("eventPos");
            assertTrue("within the script", at < codes.length);
            assertEquals("a choice line on the choice screen", screen() == 8, codes[at] == 26);
            assertTrue("a text line shown", codes[at] < 27);
            if (screen() == 8) {
                int answer = taken.size() < answers.length ? answers[taken.size()] : 0;
                taken.add(answer);
                if (answer == 1) {
                    handle(DOWN);
                }
            }
            handle(FIRE);
        }
        return taken;
    }

    List<Integer> play(int... answers) throws Exception {
        return play(false, answers);
    }

    /**
     * Fights from the first key to the result, shown again, and its key: a win with the strongest
     * dish held, or a loss from a rest at 1 health.
     */
    void fight(boolean win) throws Exception {
        fixRandom(PLAIN);
        press(FIRE);
        command(win ? 0 : 3);
        if (!win) {
            setStat("health", 1);
        } else {
            int strongest = 0;
            for (int dish = 0; dish < 49; dish++) {
                if (array("dishUnlocks")[dish] > 0 && GameState.dishes[dish].baseValue > GameState.dishes[strongest].baseValue) {
                    strongest = dish;
                }
            }
            while ((Integer) game().getClass().getMethod("getUnlockedDish", int.class).invoke(game(), getInt("cursorSlot")) != strongest) {
                press(DOWN);
            }
        }
        press(FIRE);
        endOfTurn();
        assertEquals(5, getInt("phase"));
        showAgain();
        press(FIRE);
    }

    /** On the map: opens the location, then does the first of its actions whose code is given. */
    void goTo(int location, int action) throws Exception {
        assertEquals(5, screen());
        press(location < 8 ? LEFT : RIGHT);
        for (int i = 0; i < 15 && getInt("location") != location; i++) {
            press(DOWN);
        }
        assertEquals("location shown on the map", location, getInt("location"));
        press(FIRE);
        for (int i = 0; i < 10 && table("transitionTable")[location][getInt("focusIndex")] != action; i++) {
            press(DOWN);
        }
        assertEquals(action, table("transitionTable")[location][getInt("focusIndex")]);
        press(FIRE);
    }

    /** In a fight's command ring: moves to the command (0 dishes, 1 cards, 2 escape, 3 rest, 4 combos) and opens it. */
    void command(int command) throws Exception {
        while (getInt("cursorRow") != command) {
            press(DOWN);
        }
        press(FIRE);
    }

    /**
     * Waits for the turn to end, the command ring again or the result, and for the paint that the
     * loop asks for then (the result's paint pays the rewards).
     */
    void endOfTurn() throws Exception {
        waitFor("the end of the turn", () -> getInt("phase") == 1 || getInt("phase") == 5);
        Thread.sleep(100);
        handled();
    }

    /** For each reachable script: the stage, level and money that open it, and the place and action that start it. */
    static final int[][] OPENS = {
            { 1, 0, 1, 500, 7, 4 }, { 2, 1, 2, 500, 5, 7 }, { 3, 2, 4, 500, 1, 2 }, { 4, 3, 1, 500, 8, 9 },
            { 5, 4, 5, 500, 8, 9 }, { 6, 5, 7, 500, 9, 4 }, { 7, 6, 8, 500, 13, 7 }, { 8, 7, 9, 500, 13, 9 },
            { 9, 8, 20, 500, 13, 7 }, { 10, 9, 13, 500, 13, 9 }, { 11, 10, 15, 500, 13, 7 }, { 12, 11, 1, 500, 13, 9 },
            { 36, 5, 14, 100, 4, 4 }, { 37, 5, 9, 200, 12, 2 }, { 39, 5, 18, 0, 1, 2 }, { 41, 5, 5, 200, 7, 4 },
            { 13, 12, 16, 500, 13, 7 } };

    /** A fresh state at the script's stage, level and money, the strongest dish learned, then the keys to it. */
    void open(int script) throws Exception {
        int[] row = null;
        for (int[] r : OPENS) {
            if (r[0] == script) {
                row = r;
            }
        }
        game().getClass().getMethod("reset").invoke(game());
        setStat("stage", row[1]);
        setStat("level", row[2]);
        setStat("money", row[3]);
        setStat("energy", 200);
        array("dishUnlocks")[41] = 500;
        goTo(row[4], row[5]);
        assertEquals(script, getInt("script"));
        assertEquals(7, screen());
    }

    /** A field of the game's music. */
    Object music(String field) throws Exception {
        return field(Class.forName("SceneManager", true, canvas.getClass().getClassLoader()), field).get(null);
    }
}
