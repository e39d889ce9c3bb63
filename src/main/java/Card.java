/**
 * 卡
 */
final class Card {

    /** 名称 */
    final String name;
    /** 作用回合数，0为即时生效 */
    final int duration;
    /** 价格 */
    final int price;
    /** 说明 */
    final String description;

    /**
     * Copies the four values as given; no argument is checked, so a negative price or duration is
     * kept unchanged.
     */
    Card(final String name, final int duration, final int price, final String description) {
        this.name = name;
        this.duration = duration;
        this.price = price;
        this.description = description;
    }
}
