/*
 * Walks every script in OPENS along every path of answers, depth first. Each path reopens its
 * script and plays it with a given prefix of answers, then checks the stage and screen where it
 * ended. For each answer taken past that prefix, it queues a new path that keeps the answers
 * before it and picks 1 there. Script 13 ends the game, so after it the test presses back to
 * screen 1 and starts a fresh game.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Plays every script that the game reaches through keyPressed along each of its answers, and fails
 * where a path throws, runs past its script, or ends where the rules say it must not.
 */
public class ScriptWalkTest extends MidletHarness {

    @Override
    public void startGame() throws Exception {
        // Every test here starts inside a new game instead of on the menu.
        super.startGame();
        newGame();
    }

    @Test
    public void everyReachableScriptPlaysThroughAlongEachAnswer() throws Exception {
        play(1);
        for (int[] row : OPENS) {
            int script = row[0];
            List<List<Integer>> todo = new ArrayList<>();
            todo.add(new ArrayList<>());
            while (!todo.isEmpty()) {
                // Taking from the end makes the list a stack, so one script's branches are
                // explored depth first.
                List<Integer> answers = todo.remove(todo.size() - 1);
                open(script);
                List<Integer> taken = play(script == 9, answers.stream().mapToInt(Integer::intValue).toArray());
                String path = "script " + script + " answers " + taken;
                if (script == 13) {
                    assertEquals(path, 22, screen());
                    while (screen() != 1) {
                        press(FIRE);
                    }
                    newGame();
                    // Picks 0 or 1 by the parity of the paths still queued.
                    play(todo.size() % 2);
                } else if (script < 36) {
                    assertEquals(path, script, stat("stage"));
                    // Scripts 3, 6 and 10 leave screen 4 first, and the others leave screen 5.
                    assertEquals(path, script == 3 || script == 6 || script == 10 ? 4 : 5, screen());
                    waitFor("the map", () -> screen() == 5);
                } else {
                    // Scripts from 36 up mark their quest done at script - 36 (41 marks index 5),
                    // and row[1] gives the stage they must leave.
                    assertEquals(path, 1, array("questDone")[script - 36]);
                    assertEquals(path, row[1], stat("stage"));
                    assertEquals(path, 5, screen());
                }
                // With no forced answers and taken [0, 0], the loop queues [1] and [0, 1], so each
                // branch point is tried with 1 once.
                for (int i = answers.size(); i < taken.size(); i++) {
                    List<Integer> next = new ArrayList<>(taken.subList(0, i));
                    next.add(1);
                    todo.add(next);
                }
            }
        }
    }
}
