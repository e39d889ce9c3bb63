/*
 * Plays real fights through the emulator and checks the numbers they leave. One fight covers a
 * card, a dish, a combo, a rest and an escape; other tests cover the pay for wins and losses, dish
 * values by proficiency, and combo scores.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 17, the fight, and the rules it rests on: dish values, combos, the opponent's damage and the result. */
public class FightTest extends MidletHarness {

    /**
     * Each test starts on the map with every random draw fixed to PLAIN: no critical and no
     * variance.
     */
    @Override
    public void startGame() throws Exception {
        super.startGame();
        newGame();
        play();
        fixRandom(PLAIN);
    }

    @Test
    public void aCardBoostsTheNextDishThenAComboRestAndEscape() throws Exception {
        array("cardCounts")[8] = 2;
        array("itemCounts")[0] = 1;
        goTo(5, 8);
        press(FIRE, FIRE);
        command(1);
        press(FIRE);
        // Showing another screen at frames 5 and 62 checks that the fight animation carries on
        // afterwards.
        showAgainAt(5);
        showAgainAt(62);
        endOfTurn();
        assertEquals(1, array("cardCounts")[8]);
        // 82 is 100 less the 18 health each turn costs, as the rest below also shows.
        assertEquals(82, stat("health"));
        assertEquals(2, getInt("effectRounds"));
        command(0);
        press(FIRE);
        showAgainAt(22);
        endOfTurn();
        assertEquals(85, getInt("barValue"));
        // A dish costs 3 energy here, 20 to 17; the combo below costs 6.
        assertEquals(17, stat("energy"));
        assertEquals(11, array("dishUnlocks")[0]);
        command(4);
        press(FIRE);
        showAgainAt(22);
        endOfTurn();
        assertEquals(56, getInt("barValue"));
        assertEquals(11, stat("energy"));
        int health = stat("health");
        command(3);
        showAgain();
        press(FIRE);
        endOfTurn();
        // A rest gives 6 health and 3 energy, 11 to 14.
        assertEquals(health + 6 - 18, stat("health"));
        assertEquals(14, stat("energy"));
        // A draw of 0 makes the escape succeed.
        fixRandom(0);
        command(2);
        assertEquals("阿枫逃跑成功！", text("boardText"));
        press(FIRE);
        assertEquals(5, screen());
    }

    @Test
    public void aWinPaysByTheLevelGapAndALossCostsMoney() throws Exception {
        array("dishUnlocks")[41] = 1;
        setStat("energy", 200);
        goTo(6, 8);
        press(FIRE);
        fight(true);
        // From 500 money at the starting level, a win pays 60 money and 36 exp.
        assertEquals(560, stat("money"));
        assertEquals(36, stat("exp"));
        assertEquals(5, screen());
        setStat("level", 5);
        setStat("energy", 200);
        goTo(6, 8);
        press(FIRE);
        fight(true);
        // At level 5 the same win pays only 10 money and 5 exp.
        assertEquals(570, stat("money"));
        assertEquals(41, stat("exp"));
        goTo(6, 8);
        press(FIRE);
        // A loss costs 10 money and leaves 1 health.
        fight(false);
        assertEquals(560, stat("money"));
        assertEquals(1, stat("health"));
    }

    @Test
    public void aDishGainsByProficiencyTierCriticalAndTheCardsBoost() throws Exception {
        int[] values = { 100, 120, 132, 145, 174, 208 };
        for (int tier = 0; tier < 6; tier++) {
            array("dishUnlocks")[37] = tier * 100;
            assertEquals(values[tier], call("computeValue", 37));
        }
        array("dishUnlocks")[37] = 1;
        fixRandom(0);
        // A draw of 0 takes the critical chance: 135 at proficiency 1.
        assertEquals(135, call("computeValue", 37));
        fixRandom(PLAIN);
        set("effectRounds", 2);
        set("defense", 4);
        assertEquals(150, call("computeValue", 37));
        assertEquals(70, call("computeValue", 42));
        set("defense", 8);
        assertEquals(105, call("computeValue", 42));
        set("effectRounds", 0);
        assertEquals(70, call("computeValue", 42));
    }

    @Test
    public void aComboScoresItsDishesLessByItsSize() throws Exception {
        assertEquals(20, call("groupScore", 0));
        assertEquals(75, call("groupScore", 7));
        assertEquals(234, call("groupScore", 11));
        assertEquals(1124, call("groupScore", 17));
    }
}
