/**
 * 菜
 */
final class Dish {

    /** 名称 */
    final String name;
    /** 基本美味 */
    final int baseValue;
    /** 消耗体力 */
    final int cost;
    /** 出绝招的机率（百分比） */
    final int critChance;
    /** 等级，0到4即D到S */
    final int skillTier;

    /**
     * Copies all five values unchecked; nothing here holds critChance within 0 to 100 or skillTier
     * within 0 to 4.
     */
    Dish(final String name, final int baseValue, final int cost, final int critChance, final int skillTier) {
        this.name = name;
        this.baseValue = baseValue;
        this.cost = cost;
        this.critChance = critChance;
        this.skillTier = skillTier;
    }
}
