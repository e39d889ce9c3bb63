/*
 * Drives the story through its scripts. After a new game, open jumps to a script number, and play
 * either answers its choices or decides its fight. Each test then checks the stats, the unlocked
 * dishes, the quest flags, the stage and the screen that the script left. The local two-argument
 * getInt reads an int field from the object held in another field, such as the page of the screen
 * text box.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Jobs 5, 9 and 10: the opening, the chapters with their choices and fights, the trial ending and the side quests. */
public class StoryTest extends MidletHarness {

    /**
     * The object is fetched twice: once to find the field's class and once to read the value from
     * it.
     */
    int getInt(String field, String textBox) throws Exception {
        return field(get(textBox).getClass(), field).getInt(get(textBox));
    }

    @Test
    public void newGameOpensWithAFreshStateAndScriptZeroEachTime() throws Exception {
        press(FIRE);
        assertEquals(2, screen());
        press(DOWN);
        // The page moves from 0 to 1 on DOWN and back to 0 on UP.
        assertEquals(1, getInt("page", "screenText"));
        press(UP);
        assertEquals(0, getInt("page", "screenText"));
        newGame();
        // A new game starts at level 1 with 100 health, 20 energy, 500 money and 50 fame.
        assertEquals(Arrays.asList(1, 100, 20, 500, 50), Arrays.asList(stat("level"), stat("health"), stat("energy"), stat("money"), stat("fame")));
        // Dishes 0 and 1 start unlocked, and dish 2 does not.
        assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(array("dishUnlocks")[0], array("dishUnlocks")[1], array("dishUnlocks")[2]));
        assertEquals(0, getInt("script"));
        play(0);
        assertEquals(5, screen());
        open(1);
        play();
        // These presses return to screen 1, so the next new game must reset script and stage to 0
        // after a game has been played in.
        press(BACK, DOWN, FIRE);
        newGame();
        assertEquals(0, getInt("script"));
        assertEquals(0, stat("stage"));
        play(1);
        assertEquals(5, screen());
    }

    @Test
    public void aChapterStepAppliesItsChoiceMovesTheStageAndShowsTheTitle() throws Exception {
        newGame();
        play();
        open(3);
        play(1);
        // Answer 1 in script 3 takes fame from 50 to 49, unlocks dish 21, sets the stage to 3 and
        // shows screen 4 before the map.
        assertEquals(49, stat("fame"));
        assertEquals(1, array("dishUnlocks")[21]);
        assertEquals(3, stat("stage"));
        assertEquals(4, screen());
        waitFor("the map", () -> screen() == 5);
    }

    @Test
    public void theFightAgainstHuangCongIsLostAndTheStoryGoesOn() throws Exception {
        newGame();
        play();
        open(2);
        // The fight is lost, yet the stage still moves to 2 and play returns to screen 5.
        play(false);
        assertEquals(2, stat("stage"));
        assertEquals(5, screen());
    }

    @Test
    public void theFightAgainstTheMysteryChefIsLostAndTheStoryGoesOn() throws Exception {
        newGame();
        play();
        open(6);
        play(false);
        assertEquals(6, stat("stage"));
    }

    @Test
    public void aWinAgainstTheDarkTasteEnvoyGoesOnWithItsReward() throws Exception {
        newGame();
        play();
        open(9);
        play(true);
        // The win adds 100 to the starting 500 money and unlocks dish 42.
        assertEquals(600, stat("money"));
        assertEquals(1, array("dishUnlocks")[42]);
        assertEquals(9, stat("stage"));
    }

    @Test
    public void aLossAgainstTheDarkTasteEnvoyEndsTheGame() throws Exception {
        newGame();
        play();
        open(9);
        play(false);
        // Losing this fight goes to screen 21, and FIRE there returns to the menu with the menu
        // music.
        assertEquals(21, screen());
        press(FIRE);
        assertEquals(1, screen());
        assertEquals("menu", music("scene"));
    }

    @Test
    public void scriptThirteenEndsInTheTrialTextThenGameOver() throws Exception {
        newGame();
        play();
        open(13);
        play(0, 0);
        assertEquals(22, screen());
        assertTrue(text("screenText").contains("试玩版剧情到此结束"));
        // After script 13 the stage is 12, not 13.
        assertEquals(12, stat("stage"));
        // FIRE is pressed until screen 22 has been left, however many pages its text takes.
        while (screen() == 22) {
            press(FIRE);
        }
        assertEquals(21, screen());
        press(FIRE);
        assertEquals(1, screen());
    }

    @Test
    public void aSideQuestRunsOnceThenCloses() throws Exception {
        newGame();
        play();
        open(41);
        play(0, 1);
        // Script 41 with answers 0 and 1 takes all 500 money, unlocks dish 44 and marks quest 5,
        // since 41 - 36 = 5.
        assertEquals(0, stat("money"));
        assertEquals(1, array("dishUnlocks")[44]);
        assertEquals(1, array("questDone")[5]);
        // Money is given back so that money alone does not keep the quest from reopening; going to
        // (7, 4) again leads to screen 10.
        setStat("money", 200);
        goTo(7, 4);
        assertEquals(10, screen());
    }
}
