/*
 * Tests GameState on its own, without the emulator: the bounds on money, health and energy,
 * levelling from exp, proficiency gains, the script a place and action open, and combo
 * completeness and cost.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules of GameState that the jobs rest on. */
public class RulesTest {

    GameState state = new GameState();

    @Before
    public void newGame() {
        state.reset();
    }

    @Test
    public void moneyHealthAndEnergyStayInTheirBounds() {
        state.addMoney(60000);
        assertEquals(60000, state.money);
        // Money floors at 0: 60000 - 70000 leaves 0.
        state.addMoney(-70000);
        assertEquals(0, state.money);
        assertFalse(state.addHealth(-100));
        assertEquals(0, state.health);
        assertTrue(state.addHealth(-1));
        assertFalse(state.addHealth(500));
        assertEquals(100, state.health);
        state.restoreEnergy(500);
        assertEquals(20, state.energy);
    }

    @Test
    public void expGivesOneLevelACallAndStopsAtFifty() {
        state.health = 1;
        // 250 exp at level 1 gives one level and keeps 150; health and energy rise to 130 and 25.
        assertTrue(state.addExp(250));
        assertEquals(2, state.level);
        assertEquals(150, state.exp);
        assertEquals(130, state.health);
        assertEquals(25, state.energy);
        // The 150 kept is enough for one more level, even when adding 0.
        assertTrue(state.addExp(0));
        assertEquals(3, state.level);
        state.level = 50;
        // At level 50, exp stops at 99 and no level comes.
        assertFalse(state.addExp(500));
        assertEquals(99, state.exp);
    }

    @Test
    public void proficiencyGainsShrinkByTierAndStopAtFiveHundred() {
        // Each row holds the start, the value after a plain gain and after a flagged gain: 10/15
        // below 100, then 7/10, 5/7, 4/6, and none at 500.
        int[][] gains = { { 99, 109, 114 }, { 100, 107, 110 }, { 250, 255, 257 }, { 499, 503, 505 }, { 500, 500, 500 } };
        for (int[] gain : gains) {
            state.dishUnlocks[0] = gain[0];
            state.improveDish(0, false);
            assertEquals(gain[1], state.dishUnlocks[0]);
            state.dishUnlocks[0] = gain[0];
            state.improveDish(0, true);
            assertEquals(gain[2], state.dishUnlocks[0]);
        }
    }

    @Test
    public void findScriptFollowsTheChainItsLevelsAndTheQuestFlags() {
        assertEquals(1, state.findScript(4, 7));
        state.stage = 1;
        // Stage 1 with arguments 7 and 5 gives 0 until level 2 opens script 2.
        assertEquals(0, state.findScript(7, 5));
        state.level = 2;
        assertEquals(2, state.findScript(7, 5));
        state.stage = 12;
        state.level = 16;
        assertEquals(13, state.findScript(7, 13));
        state.stage = 0;
        state.money = 200;
        state.level = 5;
        assertEquals(1, state.findScript(4, 7));
        state.stage = 1;
        // Stage 1, level 5 and 200 money give script 41 until questDone[5] is set.
        assertEquals(41, state.findScript(4, 7));
        state.questDone[5] = 1;
        assertEquals(0, state.findScript(4, 7));
        state.level = 18;
        state.stage = 28;
        // Script 39 opens at stage 28 but not at 31.
        assertEquals(39, state.findScript(2, 1));
        state.stage = 31;
        assertEquals(0, state.findScript(2, 1));
        assertEquals(0, state.findScript(3, 1));
    }

    @Test
    public void aComboIsCompleteWhenEachDishReachesOneHundredAndCostsByTier() {
        state.dishUnlocks[0] = 120;
        // Each dish of combo 0 must reach 100; 99 fails.
        state.dishUnlocks[1] = 99;
        assertFalse(state.isComboComplete(0));
        state.dishUnlocks[1] = 100;
        assertTrue(state.isComboComplete(0));
        assertEquals(40, state.comboCost(0));
        assertEquals(500, state.comboCost(17));
    }
}
