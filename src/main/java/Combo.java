/**
 * 组合技：由几道菜合成，出招时消耗体力
 */
final class Combo {

    /** 名称 */
    final String name;
    /** 菜的数目 */
    final int ingredientCount;
    /** 菜的编号，不用的位置为-1 */
    final int[] ingredients;
    /** 消耗体力 */
    final int cost;

    /**
     * The five dish arguments go into a new five-element array in order regardless of
     * ingredientCount, so unused slots must be passed as -1.
     */
    Combo(final String name, final int ingredientCount, final int dish0, final int dish1, final int dish2,
            final int dish3, final int dish4, final int cost) {
        this.name = name;
        this.ingredientCount = ingredientCount;
        this.ingredients = new int[] { dish0, dish1, dish2, dish3, dish4 };
        this.cost = cost;
    }
}
