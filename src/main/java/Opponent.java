/**
 * 对手：等级为-1的对手不会被打败
 */
final class Opponent {

    /** 等级 */
    final int level;
    /** 厨力 */
    final int health;
    /** 名称 */
    final String name;
    /** 会做的菜，不用的位置为-1 */
    final int[] dishes;
    /** 做各道菜的机率（百分比） */
    final int[] chances;

    /**
     * Pairs the dishes and chances position by position in two fresh arrays, so chance0 belongs to
     * dish0; nothing checks that the chances sum to 100.
     */
    Opponent(final int level, final int health, final String name, final int dish0, final int dish1,
            final int dish2, final int chance0, final int chance1, final int chance2) {
        this.level = level;
        this.health = health;
        this.name = name;
        this.dishes = new int[] { dish0, dish1, dish2 };
        this.chances = new int[] { chance0, chance1, chance2 };
    }
}
