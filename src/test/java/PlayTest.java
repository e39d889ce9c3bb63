/*
 * Walks the map and each kind of location through the emulator, checking screens, cursors and the
 * money, health and energy each service moves. It covers the map pages, location actions, talk,
 * the inn, the quiz, the shop, home, the combo school, a fight offer and the system menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 6 to 8, 11 to 16 and 19: the map, a location, talk, the inn, the quiz, the shop, home, the combo school, a fight offer and the system menu. */
public class PlayTest extends MidletHarness {

    @Override
    public void startGame() throws Exception {
        super.startGame();
        newGame();
        play();
        assertEquals(5, screen());
    }

    @Test
    public void mapShowsTheStagesLocationsOnTwoPages() throws Exception {
        // The map opens on location 2; four UPs from location 4 end on 7.
        assertEquals(2, getInt("location"));
        press(DOWN);
        assertEquals(4, getInt("location"));
        press(UP, UP, UP, UP);
        assertEquals(7, getInt("location"));
        press(RIGHT, DOWN);
        assertEquals(1, getInt("mapPage"));
        assertEquals(7, getInt("location"));
        // At stage 0, page 1 keeps 7 selected; from stage 5 it selects 8, which DOWN does not
        // leave.
        setStat("stage", 5);
        press(LEFT, RIGHT);
        assertEquals(8, getInt("location"));
        press(DOWN, DOWN, DOWN, DOWN);
        assertEquals(8, getInt("location"));
        press(FIRE);
        assertEquals(6, screen());
        // Two BACKs lead from the location to the system menu, 14.
        press(BACK, BACK);
        assertEquals(14, screen());
    }

    @Test
    public void locationActionsWrapAndLeave() throws Exception {
        press(UP, FIRE);
        assertEquals(6, screen());
        assertEquals(0, getInt("focusIndex"));
        press(UP);
        // UP from the first action wraps to index 5, the last.
        assertEquals(5, getInt("focusIndex"));
        press(DOWN);
        assertEquals(0, getInt("focusIndex"));
        // The last action returns to the map.
        press(UP, FIRE);
        assertEquals(5, screen());
        press(FIRE, BACK);
        assertEquals(5, screen());
    }

    @Test
    public void talkShowsALineOfTheLocationsPeople() throws Exception {
        goTo(1, 2);
        assertEquals(10, screen());
        assertTrue(text("panelText").matches("(?s)(赵大娘|李四|小雪)：.*"));
        press(FIRE);
        assertEquals(6, screen());
    }

    @Test
    public void innRestoresForItsPriceOrRefuses() throws Exception {
        setStat("health", 30);
        setStat("energy", 2);
        goTo(1, 1);
        assertEquals(12, screen());
        // The inn charges 10, 500 to 490, and fills health to 100 and energy to 20.
        press(FIRE);
        assertEquals(490, stat("money"));
        assertEquals(100, stat("health"));
        assertEquals(20, stat("energy"));
        assertEquals(6, screen());
        // 9 money is below the price, so the inn refuses on screen 9 and charges nothing.
        setStat("money", 9);
        press(FIRE);
        assertEquals(9, screen());
        press(FIRE);
        assertEquals(6, screen());
        assertEquals(9, stat("money"));
    }

    @Test
    public void quizPaysForRightAnswersEndsOnAWrongOneAndRefusesTheBroke() throws Exception {
        fixRandom(PLAIN);
        goTo(1, 5);
        press(FIRE, FIRE);
        // Entering costs 20 once; the later rounds below charge nothing.
        assertEquals(480, stat("money"));
        // Every draw is 199, so the question is 199 % 36 = 19 of set A, and a right answer pays
        // 10.
        answer(GameState.quizSetA[PLAIN % 36].answer);
        assertEquals(490, stat("money"));
        press(FIRE, FIRE);
        // Set B, question 199 % 28 = 3, pays 15.
        answer(GameState.quizSetB[PLAIN % 28].answer);
        assertEquals(505, stat("money"));
        press(FIRE, FIRE);
        // A wrong answer in set C ends the quiz.
        answer((GameState.quizSetC[PLAIN % 26].answer + 1) % 4);
        assertEquals(11, getInt("phase"));
        press(FIRE);
        assertEquals(6, screen());
        assertEquals(505, stat("money"));
        setStat("money", 19);
        press(FIRE);
        assertEquals(9, screen());
        press(FIRE);
        assertEquals(6, screen());
    }

    /**
     * Presses DOWN option times from the first option, so the cursor must start at 0.
     */
    void answer(int option) throws Exception {
        for (int i = 0; i < option; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    @Test
    public void shopBuysSellsAndLetsTheBrokeBeg() throws Exception {
        goTo(1, 3);
        press(FIRE, FIRE, FIRE);
        // Buying card 15 costs 80: 500 to 420.
        assertEquals(420, stat("money"));
        assertEquals(1, array("cardCounts")[15]);
        setStat("money", 50);
        press(FIRE, FIRE);
        assertEquals(9, screen());
        assertEquals("您的金钱不够！", text("panelText"));
        press(FIRE, BACK, DOWN, FIRE, FIRE, FIRE);
        // Selling it returns 64, four fifths of 80: 50 to 114.
        assertEquals(114, stat("money"));
        assertEquals(0, array("cardCounts")[15]);
        assertEquals("您已没有道具可卖！", text("panelText"));
        setStat("money", 40);
        fixRandom(PLAIN);
        press(FIRE, DOWN, FIRE, FIRE);
        // Begging at 40 money with draws at 199 gives 30 money and leaves health at 50.
        assertEquals(70, stat("money"));
        assertEquals(50, stat("health"));
    }

    @Test
    public void homeShowsTheStatusAndTheDishList() throws Exception {
        for (int dish = 2; dish < 7; dish++) {
            array("dishUnlocks")[dish] = 1;
        }
        goTo(2, 9);
        assertEquals(15, screen());
        press(FIRE);
        assertEquals(1, getInt("phase"));
        press(FIRE, DOWN, FIRE);
        assertEquals(2, getInt("phase"));
        // With dishes 2 to 6 learned the list takes two pages, wrapping back to the first.
        assertEquals(2, getInt("pageCount"));
        assertTrue(text("panelText").contains("蛋炒饭"));
        press(DOWN);
        assertTrue(text("panelText").contains("厨神炒饭"));
        press(DOWN);
        assertEquals(0, getInt("page"));
    }

    @Test
    public void comboSchoolTeachesACompleteComboForItsFee() throws Exception {
        array("dishUnlocks")[0] = 100;
        array("dishUnlocks")[1] = 100;
        goTo(2, 8);
        assertEquals(17, screen());
        press(DOWN, FIRE);
        assertEquals(0, getInt("phase"));
        press(UP, FIRE);
        // Both dishes at 100 complete combo 0; its fee, 40, shows in defense and is charged, 500
        // to 460.
        assertEquals(40, getInt("defense"));
        press(FIRE);
        assertEquals(460, stat("money"));
        assertEquals(1, array("itemCounts")[0]);
    }

    @Test
    public void aFightIsOfferedByLocationAndLevel() throws Exception {
        fixRandom(0);
        goTo(5, 8);
        assertEquals(18, screen());
        assertEquals(1, getInt("opponentIndex"));
        // A draw of 0 offers opponent 1 with level bonus -1; DOWN declines.
        assertEquals(-1, getInt("levelBonus"));
        press(DOWN, FIRE);
        assertEquals(6, screen());
        setStat("level", 19);
        press(FIRE, FIRE);
        // At level 19 the offer is opponent 13, whose bar holds 1080.
        assertEquals(13, getInt("opponentIndex"));
        assertEquals(19, screen());
        assertEquals(1080, getInt("barMax"));
    }

    @Test
    public void systemMenuOpensHelpSaveSlotsAndQuits() throws Exception {
        press(BACK);
        assertEquals(14, screen());
        press(UP);
        // UP from the first entry wraps to slot 3; entry 2 opens screen 3.
        assertEquals(3, getInt("cursorSlot"));
        press(UP, FIRE);
        assertEquals(3, screen());
        press(FIRE);
        assertEquals(14, screen());
        press(DOWN, FIRE);
        assertEquals(5, screen());
        press(BACK, FIRE);
        assertEquals(11, screen());
        press(BACK, DOWN, FIRE);
        assertEquals(1, screen());
    }
}
