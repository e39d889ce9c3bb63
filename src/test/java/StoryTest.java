import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Jobs 5, 9 and 10: the opening, the chapters with their choices and fights, the trial ending and the side quests. */
public class StoryTest extends MidletHarness {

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
        assertEquals(script, getInt("combo"));
        assertEquals(7, screen());
    }

    @Override
    public void startGame() throws Exception {
        super.startGame();
        newGame();
    }

    @Test
    public void newGameOpensWithAFreshStateAndScriptZeroEachTime() throws Exception {
        assertEquals(Arrays.asList(1, 100, 20, 500, 50), Arrays.asList(stat("level"), stat("health"), stat("energy"), stat("money"), stat("fame")));
        assertEquals(2, (Integer) game().getClass().getMethod("countUnlockedDishes").invoke(game()), 0);
        assertEquals(0, getInt("combo"));
        play(0);
        assertEquals(5, screen());
        open(1);
        play();
        press(BACK, DOWN, FIRE);
        newGame();
        assertEquals(0, getInt("combo"));
        assertEquals(0, stat("stage"));
        play(1);
        assertEquals(5, screen());
    }

    @Test
    public void aChapterStepAppliesItsChoiceMovesTheStageAndShowsTheTitle() throws Exception {
        play();
        open(3);
        play(1);
        assertEquals(49, stat("fame"));
        assertEquals(1, array("dishUnlocks")[21]);
        assertEquals(3, stat("stage"));
        assertEquals(4, screen());
        waitFor("the map", () -> screen() == 5);
    }

    @Test
    public void theFightAgainstHuangCongIsLostAndTheStoryGoesOn() throws Exception {
        play();
        open(2);
        play(false);
        assertEquals(2, stat("stage"));
        assertEquals(5, screen());
    }

    @Test
    public void theFightAgainstTheMysteryChefIsLostAndTheStoryGoesOn() throws Exception {
        play();
        open(6);
        play(false);
        assertEquals(6, stat("stage"));
    }

    @Test
    public void aWinAgainstTheDarkTasteEnvoyGoesOnWithItsReward() throws Exception {
        play();
        open(9);
        play(true);
        assertEquals(600, stat("money"));
        assertEquals(1, array("dishUnlocks")[42]);
        assertEquals(9, stat("stage"));
    }

    @Test
    public void aLossAgainstTheDarkTasteEnvoyEndsTheGame() throws Exception {
        play();
        open(9);
        play(false);
        assertEquals(21, screen());
        press(FIRE);
        assertEquals(1, screen());
    }

    @Test
    public void scriptThirteenEndsInTheTrialTextThenGameOver() throws Exception {
        play();
        open(13);
        play(0, 0);
        assertEquals(22, screen());
        assertTrue(text("bgImage").contains("试玩版剧情到此结束"));
        assertEquals(12, stat("stage"));
        while (screen() == 22) {
            press(FIRE);
        }
        assertEquals(21, screen());
        press(FIRE);
        assertEquals(1, screen());
    }

    @Test
    public void aSideQuestRunsOnceThenCloses() throws Exception {
        play();
        open(41);
        play(0, 1);
        assertEquals(0, stat("money"));
        assertEquals(1, array("dishUnlocks")[44]);
        assertEquals(1, array("questDone")[5]);
        setStat("money", 200);
        goTo(7, 4);
        assertEquals(10, screen());
    }

    @Test
    public void everyReachableScriptPlaysThroughAlongEachAnswer() throws Exception {
        play(1);
        for (int[] row : OPENS) {
            int script = row[0];
            List<List<Integer>> todo = new ArrayList<>();
            todo.add(new ArrayList<>());
            while (!todo.isEmpty()) {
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
                    play(todo.size() % 2);
                } else if (script < 36) {
                    assertEquals(path, script, stat("stage"));
                    assertEquals(path, script == 3 || script == 6 || script == 10 ? 4 : 5, screen());
                    waitFor("the map", () -> screen() == 5);
                } else {
                    assertEquals(path, 1, array("questDone")[script - 36]);
                    assertEquals(path, row[1], stat("stage"));
                    assertEquals(path, 5, screen());
                }
                for (int i = answers.size(); i < taken.size(); i++) {
                    List<Integer> next = new ArrayList<>(taken.subList(0, i));
                    next.add(1);
                    todo.add(next);
                }
            }
        }
    }
}
