/**
 * Holds one player's mutable progress and the game's fixed data tables. The progress is level,
 * health, energy, exp, money and fame, plus per-index arrays for skill ranks, dish proficiency,
 * card counts, item counts and quest flags. The fixed tables are combos, the `dishes` list,
 * cards, opponents and three quiz sets, all static and shared by every instance. reset() must run
 * before play, because the constructor leaves level at 0 and every stat at 0. The mutators clamp
 * values: money to 0..60000, health to 0..maxHealth(), energy to at most maxEnergy(), and exp
 * rolls over at 100 until level 50. Recipe checks read dish proficiency against the combos table,
 * and findScript only reads state to choose the next stage number, leaving the caller to apply it.
 */
public final class GameState {

    /** 角色等级 */
    public int level;
    /** 角色生命力 */
    public int health;
    /** 角色体力 */
    public int energy;
    /** 经验值，100点升一级，50级满级 */
    public int exp;
    /** 有的钱 */
    public int money;
    /** 名声值 */
    public int fame;

    /** 技能等级 */
    public int[] skillRanks;

    /** 0未拥有，大于0拥有，数值为熟练度 */
    public int[] dishUnlocks;

    /** 已得到的卡数目 */
    public int[] cardCounts;
    /** 已得到的物品数目 */
    public int[] itemCounts;
    /** 当前游戏进度 */
    public int stage;
    /** 任务完成标志 */
    public int[] questDone;

    /**
     * Array lengths here must match SKILL_LEVEL_COUNT, MAX_DISH, CARD_COUNT, ITEM_COUNT and
     * QUEST_COUNT (4, 49, 21, 18, 10), since every loop below runs to those constants rather than
     * to the array length. Level stays 0 until reset(), so maxHealth() would give 100 + (-1)*30 =
     * 70 if called before reset().
     */
    public GameState() {
        level = 0;
        health = 0;
        energy = 0;
        exp = 0;
        money = 0;
        fame = 0;

        skillRanks = new int[4];

        dishUnlocks = new int[49];

        cardCounts = new int[21];
        itemCounts = new int[18];
        stage = 0;
        questDone = new int[10];

    }

    /**
     * Level cap checked in addExp; at this level exp is pinned at MAX_EXP - 1 instead of rolling
     * over.
     */
    private static final int MAX_LEVEL = 50;

    /**
     * Exp needed for one level; addExp subtracts it once per level gained.
     */
    private static final int MAX_EXP = 100;

    /** 最大金钱数目 */
    private static final int MAX_MONEY = 60000;

    /** 技能等级种类数目 */
    public static final int SKILL_LEVEL_COUNT = 4;

    /** 可身为菜的数目 */
    public static final int MAX_DISH = 49;

    /** 任务标志数目 */
    public static final int QUEST_COUNT = 10;

    /** 可以用卡的数目 */
    public static final int CARD_COUNT = 21;

    /** 可以用菜单配方 */
    static final Combo[] combos = new Combo[] { 
            new Combo("返璞归真", 2, 0, 1, -1, -1, -1, 6), 
            new Combo("亲如手足", 2, 14, 28, -1, -1, -1, 10),
            new Combo("麻辣双鲜", 2, 7, 9, -1, -1, -1, 16), 
            new Combo("江南双鱼", 2, 36, 37, -1, -1, -1, 39),
            new Combo("文人雅士", 2, 10, 35, -1, -1, -1, 36), 
            new Combo("蛇鼠一窝", 2, 42, 44, -1, -1, -1, 37),
            new Combo("双宿双飞", 2, 16, 38, -1, -1, -1, 51), 
            new Combo("豆腐宴", 3, 7, 21, 29, -1, -1, 20),
            new Combo("全鸭宴", 3, 10, 22, 40, -1, -1, 64), 
            new Combo("一品宴", 3, 21, 24, 26, -1, -1, 54),
            new Combo("修生养性", 3, 31, 32, 33, -1, -1, 71), 
            new Combo("全鱼宴", 4, 11, 17, 36, 37, -1, 66),
            new Combo("失魂落魄", 2, 45, 47, -1, -1, -1, 65), 
            new Combo("楚汉争霸", 2, 2, 41, -1, -1, -1, 84),
            new Combo("阿弥陀佛", 2, 20, 31, -1, -1, -1, 77), 
            new Combo("仙福永享", 2, 19, 27, -1, -1, -1, 105),
            new Combo("登峰造极", 2, 5, 6, -1, -1, -1, 112), 
            new Combo("绝世佳肴", 5, 13, 20, 27, 34, 41, 200), };

    /** 菜 */
    static final Dish[] dishes = new Dish[] { 
            new Dish("蛋炒饭", 10, 3, 70, 0), // 0
            new Dish("酸辣汤", 15, 5, 20, 0), // 1
            new Dish("沛公狗肉", 60, 22, 30, 1), 
            new Dish("高丽泡菜", 240, 45, 25, 3), 
            new Dish("腊八粥", 160, 40, 15, 3), 
            new Dish("极品浓汤", 300, 60, 10, 4), 
            new Dish("厨神炒饭", 400, 90, 35, 4), 
            new Dish("麻婆豆腐", 25, 8, 25, 0), // 7
            new Dish("灯影牛肉", 60, 20, 20, 1), 
            new Dish("鱼香肉丝", 50, 14, 10, 1), 
            new Dish("太白鸭", 120, 32, 15, 2), 
            new Dish("水煮鱼", 90, 30, 30, 2), 
            new Dish("毛血旺", 170, 46, 25, 3), 
            new Dish("回锅肉", 300, 70, 20, 4), 
            new Dish("白云猪手", 25, 7, 10, 0), 
            new Dish("蚝油牛肉", 55, 17, 15, 1), 
            new Dish("花雕鸡", 110, 33, 20, 2), // 16
            new Dish("麒麟鲈鱼", 80, 25, 10, 2), 
            new Dish("龙虎斗", 130, 40, 25, 2), 
            new Dish("神仙粥", 230, 55, 25, 3), 
            new Dish("佛跳墙", 320, 75, 10, 4), 
            new Dish("一品豆腐", 30, 10, 10, 0), 
            new Dish("神仙鸭子", 65, 22, 10, 1), 
            new Dish("炸菊花虾包", 110, 34, 25, 2), 
            new Dish("一品寿桃", 80, 28, 15, 2), 
            new Dish("燕窝四大件", 220, 50, 10, 3), 
            new Dish("孔府一品锅", 180, 45, 20, 3), 
            new Dish("八仙过海", 370, 85, 15, 4), 
            new Dish("素火腿", 20, 7, 25, 0), 
            new Dish("冬菇豆腐", 45, 13, 10, 1), 
            new Dish("小刀烩", 55, 18, 20, 1), 
            new Dish("罗汉斋", 90, 28, 25, 2), 
            new Dish("十景素烩", 110, 32, 15, 2),
            new Dish("鼎湖上素", 180, 48, 30, 3), 
            new Dish("长寿菜", 350, 80, 20, 4), 
            new Dish("东坡肉", 55, 16, 15, 1), 
            new Dish("太湖银鱼", 65, 22, 25, 1), 
            new Dish("西湖醋鱼", 100, 30, 15, 2), 
            new Dish("叫化鸡", 120, 35, 20, 2), 
            new Dish("虾仁锅巴", 200, 48, 15, 3), 
            new Dish("金陵烤鸭", 160, 42, 20, 3), 
            new Dish("霸王别姬", 390, 90, 10, 4), 
            new Dish("龙胆汤", 70, 25, 15, 1), 
            new Dish("百虫争春", 45, 14, 25, 1), 
            new Dish("三吱儿", 85, 25, 10, 2), 
            new Dish("不羡仙", 150, 35, 15, 3), 
            new Dish("全蝎朝圣", 180, 42, 10, 3), 
            new Dish("五色忘忧羹", 220, 52, 25, 3), 
            new Dish("四大皆空", 310, 75, 30, 4) 
    };

    /**
     * 卡
     * */
    static final Card[] cards = new Card[] { 
            new Card("川之增味卡", 3, 80, "增加两回合川帮美味"),
            new Card("粤之增味卡", 3, 80, "增加两回合粤帮美味"), 
            new Card("孔之增味卡", 3, 80, "增加两回合孔府美味"),
            new Card("素之增味卡", 3, 80, "增加两回合净素美味"), 
            new Card("南之增味卡", 3, 80, "增加两回合江南美味"),
            new Card("暗之增味卡", 3, 80, "增加两回合黑暗美味"), 
            new Card("封禁卡", 2, 350, "封禁两回合对手行动"),
            new Card("超级封禁卡", 3, 600, "封禁三回合对手行动"), 
            new Card("加加卡", 3, 80, "增加两回合自身美味"),
            new Card("超级加加卡", 4, 180, "增加三回合自身美味"), 
            new Card("减减卡", 2, 100, "减少两回合对手美味"),
            new Card("超级减减卡", 3, 200, "减少三回合对手美味"), 
            new Card("小补丸", 0, 80, "少量回复厨力"),
            new Card("大补丸", 0, 150, "大量回复厨力"), 
            new Card("九转金丹", 0, 250, "完全回复厨力"),
            new Card("小回气散", 0, 80, "少量回复精元"), 
            new Card("大回气散", 0, 150, "大量回复精元"),
            new Card("天山雪莲", 0, 250, "完全回复精元"), 
            new Card("百仙露", 0, 180, "少量回复厨力与精元"),
            new Card("千灵膏", 0, 300, "大量回复厨力与精元"), 
            new Card("万圣水", 0, 600, "完全回复厨力与精元"), 
            };

    /** 可以用的对象 */
    static final Opponent[] opponents = new Opponent[] { 
            new Opponent(2, 50, "粤帮门客", 14, -1, -1, 100,
                    -1, -1),
            new Opponent(3, 100, "川帮门客", 7, -1, -1, 100, -1,
                    -1),
            new Opponent(5, 150, "孔府门客", 22, -1, -1, 100, -1,
                    -1),
            new Opponent(7, 200, "山庄门客", 30, -1, -1, 100, -1,
                    -1),
            new Opponent(9, 300, "一品堂门客", 35, -1, -1, 100, -1,
                    -1),
            new Opponent(14, 600, "黑暗门客", 43, -1, -1, 100,
                    -1, -1),
            new Opponent(10, 400, "粤帮大厨", 15, 14, -1, 80, 20,
                    -1),
            new Opponent(12, 500, "川帮大厨", 9, 7, -1, 80, 20,
                    -1),
            new Opponent(15, 600, "孔府大厨", 24, 22, -1, 80, 20,
                    -1),
            new Opponent(16, 700, "山庄大厨", 31, 30, -1, 80,
                    20, -1),
            new Opponent(17, 800, "一品堂大厨", 37, 35, -1, 60,
                    40, -1),
            new Opponent(20, 1000, "黑暗大厨", 45, 43, -1, 70, 30,
                    -1),
            new Opponent(19, 1000, "粤帮掌厨", 18, 15, -1, 70, 30,
                    -1),
            new Opponent(22, 1200, "川帮掌厨", 12, 9, -1, 70, 30,
                    -1),
            new Opponent(25, 1300, "孔府掌厨", 26, 24, -1, 70, 30,
                    -1),
            new Opponent(28, 1800, "山庄掌厨", 32, 31, -1, 60,
                    40, -1),
            new Opponent(31, 2200, "一品堂掌厨", 40, 37, -1, 70, 30,
                    -1),
            new Opponent(33, 2400, "黑暗掌厨", 47, 45, -1, 70, 30,
                    -1),
            new Opponent(24, 900, "高丽掌厨", 3, -1, -1, 100, -1, 
                    -1),
            new Opponent(-1, 100, "黄聪", 11, -1, -1, 100, -1, -1),
            new Opponent(-1, 100, "谜之大厨", 44, -1, -1, 100, -1,
                    -1),
            new Opponent(13, 600, "黑暗味使", 44, 43, -1, 50, 50,
                    -1),
            new Opponent(18, 700, "黑暗色使", 42, 44, -1, 40, 60,
                    -1),
            new Opponent(19, 800, "黑暗酒使", 43, 45, -1, 70, 30,
                    -1),
            new Opponent(20, 1100, "右护法", 42, 46, -1, 70, 30,
                    -1),
            new Opponent(31, 2400, "薛帮主", 19, 20, 17, 50, 40,
                    60),
            new Opponent(34, 3500, "孟星", 13, 39, 6, 50, 40, 60),
            new Opponent(34, 1800, "黑暗色使", 42, 45, -1, 30, 70,
                    -1),
            new Opponent(36, 2000, "黑暗香使", 44, 46, -1, 30, 70,
                    -1),
            new Opponent(38, 2800, "右护法", 45, 46, 47, 50, 40,
                    60),
            new Opponent(40, 5000, "玄武", 48, 27, 26, 50, 60,
                    40),
            new Opponent(21, 1200, "薛帮主", 18, 19, 15, 50, 60,
                    40),
            new Opponent(-1, 100, "白虎", 34, -1, -1, 100, -1, -1),
            new Opponent(32, 2000, "右护法", 45, 46, 47, 50, 40,
                    60),
            new Opponent(34, 2500, "左护法", 46, 27, 25, 50, 30,
                    70),
            new Opponent(36, 4000, "唐吟", 4, 48, 5, 50, 40, 60),
            new Opponent(38, 3000, "孔府族长", 25, 27, 26, 50, 40,
                    60),
            new Opponent(35, 2000, "黄聪", 12, 11, -1, 50, 50, -1),
            new Opponent(45, 9999, "孟星", 13, 27, 6, 50, 40, 60),
            new Opponent(22, 1200, "庆云大师", 33, -1, -1, 100, -1,
                    -1),
            new Opponent(26, 1000, "大厨甲", 13, 11, -1, 10, 90,
                    -1),
            new Opponent(27, 1200, "大厨乙", 13, 11, -1, 20, 80,
                    -1),
            new Opponent(28, 1500, "大厨丙", 13, 11, -1, 40, 60,
                    -1), };

    /** 菜单知识（最初级）题库 */
    static final Quiz[] quizSetA = new Quiz[] {
            new Quiz("干煸是哪种菜系中颇具特色的一种烹制方法？", "鲁菜", "川菜", 1,
                    "干煸是将丝、条、丁状原料放入锅中加热翻炒，以使其脱水、成熟、干香的方法。"),
            new Quiz("勾芡方式分为哪两种？", "厚芡和薄芡", "糊芡和流芡", 0,
                    "厚芡又分为包芡和糊芡，薄芡分为流芡和米汤芡。"),
            new Quiz("用鸡、鸭、排骨等肉类煲汤时，先将肉在开水中氽一下，这个过程叫做？", "飞水", "过水",
                    0, "此过程叫“出水”或“飞水”，不仅可除去血水，还去除一部分脂肪，避免过于肥腻。"),
            new Quiz("一般用下列哪种酒调味？", "黄酒", "白酒", 0,
                    "与黄酒相比，白酒的乙醇含量较高，酸分含量则甚微，不适合用来调味。"),
            new Quiz("名菜汽锅鸡起源于何处？", "贵州", "云南", 1,
                    "汽锅鸡是一道著名滇菜，起源于滇南地区。"),
            new Quiz("刮鱼鳞前，先将鱼放在以下哪种水中浸泡较好？", "热水", "冷水", 1,
                    "在刮鱼鳞之前，先将鱼放进冷水里浸泡，而后再用食醋抹遍鱼的全身，鱼鳞就很容易被刮掉。"),
            new Quiz("鱼香肉丝中的“鱼香”是指？", "形容香味独特", "一种调味料", 1,
                    "“鱼香”是川菜中一种独特的调味料。"),
            new Quiz("豆腐分南豆腐和北豆腐，请问南豆腐用以下何种材料煮成？", "盐卤", "豆浆", 1,
                    "南豆腐是豆浆用石膏所煮而成；北豆腐则用盐卤煮成，经压榨成型。"),
            new Quiz("要避免炸食物时弹油，可往油锅里放些？", "盐", "糖", 0, "要避免炸食物时弹油，可在炸食物时往油锅里放些盐。"),
            new Quiz("做菜时，如果醋放多了，可以加一些？", "麻油", "米酒", 1, "如果醋放多了，加一点米酒就会调轻酸味。"),
            new Quiz("鞭笋为毛竹何季生长在泥土中的嫩杈头？", "春季", "夏季", 1,
                    "鞭笋为毛竹夏季生长在泥土中的嫩杈头，其状如马鞭，色白、质脆、味微苦而鲜。"),
            new Quiz("如何洗香菇，沙比较容易落下？", "朝一个方向搅", "朝不同方向搅", 0,
                    "洗香菇朝一个方向搅，沙易落下。"),
            new Quiz("煮火腿皮不易烂，可在下锅前在皮上涂一层以下何物？", "食盐", "白糖", 1,
                    "煮火腿皮不易烂，如在下锅前在皮上涂一层白糖，不仅容易煮烂，而且味道比不涂白糖的鲜美。"),
            new Quiz("何时烹制鲜鱼味道更佳？", "现杀现烧", "杀完放置一段时间后", 1,
                    "烹制的最佳时刻，是活鱼剖杀的二到五小时后（天热短些，天冷长些）。"),
            new Quiz("新鲜鱼该如何才能去除土腥味？", "烹饪时加入酒", "放在糖水里洗",
                    0, "新鲜鱼放在盐水里洗洗，可除去其土腥味，也可以在烹饪时加入适量的酒或醋。"),
            new Quiz("用何种调料能减轻苦瓜的苦味？", "糖", "盐", 1,
                    "把苦瓜切开，用盐稍腌片刻，然后炒食，即可减轻苦味。"),
            new Quiz("苏菜起源于哪个朝代？", "南北朝", "秦末汉初", 0,
                    "苏菜起始于南北朝时期，唐宋以后，与浙菜竞成为“南食”两大台柱。"),
            new Quiz("下列哪个菜系多以辣椒、熏腊为原料？", "川菜", "湘菜", 1,
                    "湘菜用料广泛油重色浓，多以辣椒、熏腊为原料。"),
            new Quiz("下列哪个菜系的名菜多来自于民间？", "浙菜", "粤菜", 0,
                    "浙菜烹调技法擅长于炒、炸、烩、溜、蒸、烧。"), 
            new Quiz("何物不宜与狗肉共食？", "赤豆", "绿豆", 1, "狗肉与绿豆共食会引起腹痛。"),
            new Quiz("何物不宜与芹菜共食？", "鸡肉", "鸭肉", 0, "鸡肉与芹菜共食会伤人元气。"),
            new Quiz("何物不宜与蜂蜜共食？", "土豆", "豆腐", 1, "豆腐与蜂蜜共食会引起耳聋。"),
            new Quiz("何物不宜与黄瓜共食？", "花生", "木耳", 0, "花生与黄瓜共食会伤身。"),
            new Quiz("煮烧土豆该用什么火候为宜？", "旺火", "文火", 1,
                    "土豆要用文火煮烧，才能均匀地熟烂。"), 
            new Quiz("植物性原料多用哪种焯水方法？", "冷水锅焯水", "开水锅焯水", 1,
                    "动物性原料多用冷水锅焯水。"),
            new Quiz("五味调和的美食观出自？", "《黄帝内经》", "《本草纲目》", 0,
                    "《黄帝内经》是最早提出美食观和营养观的典籍。"),
            new Quiz("如需同时放入砂糖和食盐调味，该先放哪一样？", "砂糖", "食盐", 0,
                    "否则会出现渗透现象。"),
            new Quiz("炖煮食物时，何时放入调味料为宜？", "食物变软之前", "食物变软之后", 1,
                    "炖煮食物时，在硬的食物变软之后，才能加入调味料。"), 
            new Quiz("青色蔬菜很容易煮好后没多久就变黄，可在煮之前加少许？", "糖", "盐", 1,
                    "先在滚水加入一小茶匙的盐，这样煮出的青菜可常保鲜绿。"), 
            new Quiz("煮老鸭时宜在锅里放以下何物？", "田螺", "香菇", 0,
                    "煮老鸭时在锅里放几个田螺，鸭更容易烂熟。"), 
            new Quiz("煮藕忌用下列哪种厨具？", "砂锅", "铁锅", 1,
                    "用铁锅会使白藕变黑，引起肠胃不适。"),
            new Quiz("煮绿豆忌用哪种厨具？", "砂锅", "铁锅", 1, "用铁锅煮绿豆不但会影响食欲、味道，而且对人体有害。"),
            new Quiz("下列哪类厨具不宜用来盛放饭菜？", "铝制", "铁制", 1,
                    "使用铝制厨具盛放饭菜会发生反应，使食物对人体有害。"), 
            new Quiz("美食与美器搭配很重要，请问爆炒菜用下列哪种食器？", "椭圆盘", "平底盘", 1,
                    "爆炒菜使用平底盘装盛。"), 
            new Quiz("菜形的搭配分为同形配和异形配，“荔枝鱿鱼卷”属于？", "同形配", "异形配", 1,
                    "这类菜在形态上别具一种参差错落美。"), 
            new Quiz("汉族古代食仪中带骨的菜肴应放在？", "左边", "右边", 0,
                    "凡是陈设便餐，带骨的菜肴放在左边，切的纯肉放在右边。"), };

    /**
     * 菜单知识（稍高级）题库
     * */
    static final Quiz[] quizSetB = new Quiz[] {
            new Quiz("炒是最常用的一种烹调方法，请问下列哪种不属于炒法？", "红炒", "黑炒",
                    "白炒", 1, "红炒放酱油，如肉、猪肝等；白炒只放食盐，如鱼片、青菜等。"), 
            new Quiz("刀工是烹调过程的一个重要组成部分，请问最基础的刀法是？", "片", "劈", "切", 2,
                    "切是刀身与原料呈垂直，有节奏地进刀，使原料均等断开的一些方法。"),
            new Quiz("杀鸡前，使用多少度的热水烫鸡毛最合适？", "一百度", "八十度",
                    "五十度", 1, "烫鸡用不着刚开的水，用八十度左右的即可，这样既易拔毛，又不损皮。"), 
            new Quiz("萝卜含糖量最多的部位在哪里？", "萝卜顶部", "萝卜中部", "萝卜尾部", 1,
                    "萝卜中段含糖量多，质地脆嫩，可切丝用糖、醋拌凉菜，炒煮也很可口。"), 
            new Quiz("以下哪种调料在煮饭时，往水里滴上几滴能增加色香？",
                    "醋", "米酒", "酱油", 0, "煮饭时往水里滴几滴醋，煮出的米饭会更加洁白、味香。"), 
            new Quiz("哪种调料在煮面条时，往热水里加少量能防止面条变糊变烂？", "米酒", "食盐",
                    "醋", 1, "煮面条时，在热水中加少量食盐，煮出的面条就不易变糊变烂。"), 
            new Quiz("煮羊肉时，放入下列何物同煮能去腥膻味？", "土豆", "茄子",
                    "萝卜", 2, "将一只萝卜钻些孔，入锅与羊肉同煮，可除去腥膻味。"), 
            new Quiz("黄豆一定要煮好了吃，否则会对下列哪个器官有刺激作用？", "肠胃", "肝", "心脏", 0,
                    "黄豆一定要煮好了吃，否则就会发生恶心、呕吐、腹泻等中毒症状。"), 
            new Quiz("麻婆豆腐的主要调料之一是花椒，请问花椒旧称？", "楚椒", "秦椒", "汉椒", 1,
                    "花椒旧称“秦椒”，是我国北方有名的麻辣味的调味品及油料作物。"), 
            new Quiz("洗鱼时弄破了苦胆，应立即用以下何物洗刷？", "酱油", "黄酒", "白酒", 2,
                    "洗鱼时弄破了苦胆，若立即用白酒洗刷，就不会有苦腥味了。"),
            new Quiz("一般来说油温都用“成”来表示。热油锅俗称？", "三四成热", "五六成热", "七八成热", 1,
                    "常用的油温可分三类：温油锅、热油锅、旺油锅。"), 
            new Quiz("蒸是种重要的烹调方法，以下哪个不是蒸的秘诀？", "火大", "水多", "时间长", 2,
                    "火大、水多、时间短是蒸法七字诀。。"), 
            new Quiz("白切肉源于哪个民族？", "汉族", "满族", "蒙古族", 1,
                    "白切肉源于满族，用去骨猪五花肉白煮而成。"), 
            new Quiz("闽菜最具特色的烹调方法是？", "糟", "溜", "煨", 0,
                    "闽菜的烹调方法擅长炒、溜、煎、煨，尤以糟最具特色。"), 
            new Quiz("下列哪项不属于鲁菜形成的代表？","济南菜", "胶东菜", "烟台菜", 2,
                    "鲁菜是由济南和胶东两地的地方菜演化而成的，特点是清香、鲜嫩、味纯。"),
            new Quiz("何物不宜与栗子共食？", "羊肉", "牛肉", "狗肉", 1, "牛肉与栗子共食会引起呕吐。"),
            new Quiz("何物不宜与甲鱼共食？", "苋菜", "菠菜", "白菜", 0, "苋菜与甲鱼共食会中毒。"),
            new Quiz("要把牛肉炖烂，可往锅里加几片以下何物？", "土豆片", "山楂片", "藕片", 1,
                    "在炖肉时往锅里加几片山楂片，然后用文火慢慢炖煮，这样可使牛肉酥烂且味美。"),
            new Quiz("去皮的土豆放在冷水中容易变色，可加少许以下何物？", "盐", "糖", "醋", 2,
                    "去皮的土豆应放冷水中，再向水中放少许醋，可使土豆不变色。"),
            new Quiz("用以下何物可去除米饭的糊焦味？", "葱", "蒜", "姜", 0,
                    "米饭串烟时，插根葱在饭锅里，再盖上锅盖，过一会串烟味就会消除。"),
            new Quiz("下列何物宜与鳝鱼共吃？", "土豆", "藕", "番茄", 1,
                    "鳝鱼与藕共吃对滋养身体有较高的功效。"),
            new Quiz("劈是六种刀法之一，下列哪种不属于劈功？", "直刀劈", "跟刀劈", "斜刀劈", 2,
                    "劈可分直刀劈和跟刀劈两种。"),
            new Quiz("烧豆腐不宜放入？", "葱", "辣椒", "蒜", 0,
                    "豆腐与葱会起反应，破坏豆腐对人体的营养作用。"),
            new Quiz("炒青菜忌加下列哪种调味料？", "糖", "酒", "醋", 2, "否则营养价值大大降低。"),
            new Quiz("质量最佳的竹笋是？", "黄泥笋", "黑泥笋", "沙泥笋", 0, "黄泥笋味鲜肉细，质量最佳。"),
            new Quiz("我国哪里人把蚂蚱当做下酒菜？", "福建", "云南", "广西", 1, "此为云南十八怪之一。"),
            new Quiz("淮扬菜是下列哪个菜系的别称？", "苏菜", "浙菜", "沪菜", 0,
                    "苏菜又称淮扬菜，是四大菜系之一。"),
            new Quiz("下列哪个朝代奠定了中华美食基础？", "夏", "秦", "商", 2,
                    "商朝时，人们已经学会了煮、腌、蒸、烤等多种制作食物的方式。") };

    /**
     * 菜单知识（高级）题库
     * */
    static final Quiz[] quizSetC = new Quiz[] {
            new Quiz("鉴别鱼类的新鲜程度，首先要观察的部位是？", "鱼腮","鳞片", "鱼鳍", "鱼尾", 0, 
                    "新鲜的鱼鳃盖紧闭，鱼鳃色泽鲜红，有的还带血，无粘液和污物，无异味。"),
            new Quiz("下列哪个不属于中国“四大菜系”？", "湘菜", "粤菜", "苏菜", "鲁菜", 0, 
                    "中国“四大菜系”分别是川、粤、鲁、苏。"),
            new Quiz("下列哪种不是食醋？", "米醋", "香醋", "酒醋", "糖醋", 1, 
                    "食醋是以粮食、糖类或酒糟等为原料，经醋酸酵母菌发酵而成。"),
            new Quiz("龙虎斗是一道粤系名菜，以下哪种不是这道菜的原料？", 
                    "猫肉", "鸽肉", "鸡肉", "蛇肉", 1, "龙虎斗又名龙虎凤大烩，蛇肉为龙，猫肉为虎，鸡肉为凤。"),
            new Quiz("火候一般有旺火、中火、小火、文火四种，请问烩适用哪一种？", 
                    "旺火", "中火", "小火", "文火", 1, 
                    "中火的特点是火焰低而稳定，热度较高，火色红亮夺目。适用蒸、煮、烩。"),
            new Quiz("火候一般有旺火、中火、小火、文火四种，请问煎适用哪一种？", 
                    "旺火", "中火", "小火", "文火", 2, 
                    "小火的特点是火焰低而摇晃，呈红色，光度较暗，热气较大。一般用于煎、贴、摊。"),
            new Quiz("火候一般有旺火、中火、小火、文火四种，请问煨适用哪一种？", 
                    "旺火", "中火", "小火", "文火", 3, 
                    "文火的特点是火焰细小而时有起落，呈青绿色，光度发暗，热气不大。适用于炖、焖、煨、焐。"),
            new Quiz("火候是决定煎鱼成败的关键，请问以下哪条诀窍是错误的？", 
                    "锅热", "油多", "火温", "少翻搅", 1, 
                    "煎鱼有秘诀，锅热油少，火温少翻搅。"),
            new Quiz("下列哪道菜不属于川菜？", 
                    "白果烧鸡", "油爆双脆", "粉蒸排骨", "开水白菜", 1, 
                    "油爆双脆是道著名鲁菜。"),
            new Quiz("下列哪道菜不属于粤菜？", 
                    "炊太极虾", "太爷鸡", "长寿菜", "皮片乳猪", 2, 
                    "长寿菜是道著名苏菜。"),
            new Quiz("下列哪道菜不属于鲁菜？", 
                    "玻璃白菜", "带子上朝", "德州扒鸡", "百花大虾", 0, 
                    "玻璃白菜是道著名粤菜。"),
            new Quiz("下列哪道菜不属于苏菜？", 
                    "八宝甜饭", "松子鱼米", "雪花豆腐", "芙蓉干贝", 3, 
                    "芙蓉干贝是道著名鲁菜。"),
            new Quiz("下列哪道菜不属于浙菜？", 
                    "沛公狗肉", "五味白肉", "叉烧鸭", "焖烧风螺", 0, 
                    "沛公狗肉是道著名苏菜。"),
            new Quiz("下列哪道菜不属于闽菜？", 
                    "荤罗汉", "豌豆黄", "七星丸", "鸿图鸭", 1, 
                    "豌豆黄是道著名浙菜。"),
            new Quiz("下列哪道菜不属于徽菜？", 
                    "蟹粉狮子头", "葡萄鱼", "问政山笋", "紫龙脱袍", 3, 
                    "紫龙脱袍是道著名湘菜。"),
            new Quiz("下列哪道菜不属于湘菜？", 
                    "炒素什锦", "红烧龟肉", "无为熏鸭", "芙蓉鲫鱼", 2, 
                    "无为熏鸭是道著名徽菜。"),
            new Quiz("下列哪项不属于粤菜形成的代表？", 
                    "广州菜", "汕头菜", "潮州菜", "东江菜", 1, 
                    "粤菜是以广州、潮州、东江三地的菜为代表而形成的。"),
            new Quiz("下列哪个菜系以烹制山野海味而闻名？", 
                    "湘菜", "粤菜", "徽菜", "浙菜", 2, 
                    "徽菜以烹制山野海味而闻名，烹调方法擅长于烧、焖、炖。"),
            new Quiz("下列哪个菜系享有“一菜一味，百菜百味”美誉？", 
                    "川菜", "粤菜", "鲁菜", "苏菜", 0, 
                    "川菜擅长烤、烧、干煸、蒸，享有“一菜一味，百菜百味”的美誉。"),
            new Quiz("下列哪种不属于川菜中的“三椒”？", 
                    "花椒", "胡椒", "泡椒", "辣椒", 2, 
                    "川菜注重调味，离不开三椒（即辣椒、胡椒、花椒）和鲜姜。"),
            new Quiz("哪个国家的烹饪文化不属于世界三大烹饪体系？", 
                    "中国", "法国", "印度", "土耳其", 2, 
                    "中国、法国、土耳其并称世界三大烹饪体系。"),
            new Quiz("煮白灼虾的时候，在开水中放入以下何物为宜？", 
                    "土豆片", "柠檬片", "藕片", "山楂片", 1, 
                    "煮白灼虾的时候，在开水中放入柠檬片，可使虾肉更香，味更美且无腥味。"),
            new Quiz("龙虾下锅时用什么火候为宜？", 
                    "旺火", "中火", "小火", "文火", 0, 
                    "否则肉容易糜。"),
            new Quiz("下列哪项不属于我国古代的“山珍海味”？", 
                    "驼峰", "鹿尾", "娃娃鱼", "鲥鱼", 2, 
                    "娃娃鱼稀有，但并未被作为食材。"),
            new Quiz("下列哪项不属于中国五大名宴？", 
                    "文会宴", "烧尾宴", "孔府宴", "山海宴", 3, 
                    "中国五大名宴还包括满汉全席和全鸭宴。"),
            new Quiz("受中国饮食文化影响最大的国家是？", 
                    "日本", "越南", "朝鲜", "泰国", 0, 
                    "早在公元八世纪中叶，唐朝高僧鉴真东渡日本，就带去了大量中国食品。") };

    /** 初始化游戏 */
    public final void reset() {
        // 级别
        this.level = 1;
        // 初始为0
        this.stage = 0;
        // 最大生命力
        this.health = maxHealth();
        // maxHealth() and maxEnergy() both read level, so level must be set to 1 above before
        // these calls; at level 1 they give 100 and 20.
        this.energy = maxEnergy();
        // 功力
        this.exp = 0;
        // 初始金钱
        this.money = 500;
        // 名声
        this.fame = 50;
        // 技能等级
        for (int i = 0; i < SKILL_LEVEL_COUNT; i++) {
            // Skill ranks go back to 0 so a reused instance carries nothing over.
            this.skillRanks[i] = 0;
        }
        // Proficiency must be cleared before the starter dishes are unlocked, because unlockDish
        // only writes an entry that is 0. Without the clear, dishes 0 and 1 would keep proficiency
        // from an earlier game instead of restarting at 1.
        for (int i = 0; i < MAX_DISH; i++) {
            this.dishUnlocks[i] = 0;
        }
        // 生成蛋炒饭
        unlockDish(0);
        // 生成酸辣汤
        unlockDish(1);
        // Cards, items and quest flags are zeroed in the same way, so count and lookup methods
        // start from an empty inventory and every quest rule in findScript is open again.
        for (int i = 0; i < CARD_COUNT; i++) {
            this.cardCounts[i] = 0;
        }
        for (int i = 0; i < ITEM_COUNT; i++) {
            this.itemCounts[i] = 0;
        }
        for (int i = 0; i < QUEST_COUNT; i++) {
            this.questDone[i] = 0;
        }
    }

    /**
     * 判断是否可以学习菜
     */
    public final boolean canUnlockDish(final int nDish) {
        // Passes this whole state to SaveStore, so the learnability rule is decided there, not in
        // this class.
        return SaveStore.isDishLearnable(nDish, this);
    }

    /**
     * 判断是否可以使用卡
     */
    public final boolean canApplyCard(final int nCard) {
        // Card usability is decided by SaveStore from this state; this method only forwards the
        // call.
        return SaveStore.isCardUsable(nCard, this);
    }

    /** 计算最大生命力 */
    public final int maxHealth() {
        // Per-level gain is 30 plus one extra point per ten levels, using integer division. Level
        // 1 gives 100, level 10 gives 100 + 9*(1+30) = 379, and level 50 gives 100 + 49*(5+30) =
        // 1815.
        return 100 + (this.level - 1) * (this.level / 10 + 30);
    }

    /** 计算体力上限 */
    public final int maxEnergy() {
        // Same shape as maxHealth with a base of 20 and a gain of 5 per level. Level 1 gives 20,
        // level 10 gives 20 + 9*(1+5) = 74, and level 50 gives 20 + 49*10 = 510.
        return 20 + (this.level - 1) * (this.level / 10 + 5);
    }

    /**
     * 增加经验，可能升级
     * 
     * @param addition 增加的经验值
     * @return true，表示升级了
     */
    public final boolean addExp(final int addition) {
        // At most one level is gained per call, because MAX_EXP is subtracted only once. Starting
        // from 0 and adding 250 raises the level by one and leaves exp at 150, which is only
        // turned into another level by the next call.
        this.exp = this.exp + addition;
        if (this.exp > MAX_EXP - 1) {
            // At MAX_LEVEL the branch is skipped, exp is set to 99 and false is returned, so a
            // maxed character never reports a level-up.
            if (this.level < MAX_LEVEL) {
                this.exp = this.exp - MAX_EXP;
                this.level++;
                // 生命力与体力回满
                health = maxHealth();
                this.energy = maxEnergy();
                // 升级
                return true;
            }
            // 满级时经验停在99
            this.exp = MAX_EXP - 1;
        }
        return false;
    }

    /**
     * 提高技能级别
     * 
     * @param skill 哪一门技能
     * @param add 增加的数值
     */
    public final void addSkillRank(final int skill, final int add) {
        // The skill index must be 0..3 or the array access throws. A negative add lowers the rank,
        // since there is no clamp.
        skillRanks[skill] += add;
    }

    /**
     * 增速或减少金钱
     */
    public final void addMoney(final int addition) {
        // Result is clamped to the range 0..60000, so a positive amount credits and a negative
        // amount debits. For example, 59950 + 100 becomes 60000, and 30 - 50 becomes 0.
        this.money = this.money + addition;
        if (this.money > MAX_MONEY) {
            this.money = MAX_MONEY;
        }
        if (this.money < 0) {
            this.money = 0;
        }
    }

    /**
     * 增速或减少生命力
     * 
     * @return true，表示生命力降到0以下
     */
    public final boolean addHealth(final int addition) {
        // A positive addition heals and a negative one damages. The maximum is
        // read before the change, from the current level.
        int maxHealthNum = maxHealth();
        this.health = this.health + addition;
        if (this.health > maxHealthNum) {
            this.health = maxHealthNum;
        }
        // Returns true only when the sum goes below zero. Health 10 with addition -10 ends at 0
        // and returns false, while -11 also ends at 0 but returns true.
        if (this.health < 0) {
            this.health = 0;
            // 死了
            return true;
        }
        return false;
    }

    /**
     * 恢复体力
     */
    public final void restoreEnergy(final int addition) {
        // Only the upper bound is enforced here. Energy is capped at maxEnergy() for the current
        // level, and there is no lower clamp.
        int maxEnergyNum = maxEnergy();
        this.energy = this.energy + addition;
        if (this.energy > maxEnergyNum) {
            this.energy = maxEnergyNum;
        }
    }

    /**
     * 修改名声
     */
    public final void addFame(final int addition) {
        // Fame has no bounds, so the addition is applied as given in either direction.
        this.fame = this.fame + addition;
    }

    /**
     * 得到新菜
     * 
     * @param nDish 菜的编号
     */
    public final void unlockDish(final int nDish) {
        // A dish that is already owned keeps its proficiency, so unlocking it again changes
        // nothing. A new dish starts at 1, which counts as owned everywhere a test of > 0 is used.
        if (this.dishUnlocks[nDish] == 0) {
            this.dishUnlocks[nDish] = 1;
        }
    }

    /** 算已有菜目 */
    public final int countUnlockedDishes() {
        // Counts owned dishes, meaning any proficiency above 0, whatever the level of practice.
        int sum = 0;
        for (int i = 0; i < MAX_DISH; i++) {
            if (this.dishUnlocks[i] > 0) {
                sum = sum + 1;
            }
        }
        return sum;
    }

    /** 找到已有菜编号 */
    public final int getUnlockedDish(final int nth) {
        // Maps a 0-based position among owned dishes to its index in dishUnlocks, skipping unowned
        // entries. With dishes 0, 1 and 7 owned, nth = 2 returns 7. If nth is not below
        // countUnlockedDishes(), the loop runs out and returns MAX_DISH (49), which is past the
        // end of the dish arrays.
        int j = 0;
        int i = 0;
        for (i = 0; i < MAX_DISH; i++) {
            if (this.dishUnlocks[i] > 0) {
                if (j == nth) {
                    break;
                }
                j = j + 1;
            }
        }
        return i;
    }

    /** 物品种类数目 */
    public static final int ITEM_COUNT = 18;

    /**
     * 算物品数目
     * */
    public final int countItems() {
        // Counts item kinds held, not the total quantity; an entry of 3 still adds just 1.
        int sum = 0;
        for (int i = 0; i < ITEM_COUNT; i++) {
            if (this.itemCounts[i] > 0) {
                sum = sum + 1;
            }
        }
        return sum;
    }

    /**
     * 找物品编号
     * */
    public final int getItem(final int nth) {
        // Same ordinal-to-index walk as getUnlockedDish, over itemCounts. If nth is not below
        // countItems(), it returns ITEM_COUNT (18), which is outside the array.
        int j = 0;
        int i = 0;
        for (i = 0; i < ITEM_COUNT; i++) {
            if (this.itemCounts[i] > 0) {
                if (j == nth) {
                    break;
                }
                j = j + 1;
            }
        }
        return i;
    }

    /**
     * 检查某个配方是否练成
     * 
     * @param nth 第几个配方
     */
    public final boolean isComboComplete(final int nth) {
        // Every ingredient dish needs proficiency of at least 100, and the loop stops at the first
        // one that falls short. Completion means i reached ingredientCount. For two ingredients
        // at 120 and 90, the loop breaks with i = 1 and returns false. A dish unlocked at 1
        // reaches 101 after ten normal improveDish calls.
        int i = 0;
        for (; i < combos[nth].ingredientCount;i++) {
            if (dishUnlocks[combos[nth].ingredients[i]] < 100) {
                break;
            }
        }
        return i == combos[nth].ingredientCount;
    }

    /**
     * 检查合成某道菜需要多少钱
     * 
     * @param nth 哪道菜
     */
    public final int comboCost(final int nth) {
        // Each ingredient costs 20 plus 20 times the skillTier of its entry in `dishes`. Two
        // ingredients of tier 0 and tier 1 cost 20 + 40 = 60.
        int sum = 0;
        for (int i = 0; i < combos[nth].ingredientCount; i++) {
            sum += 20 + dishes[combos[nth].ingredients[i]].skillTier * 20;
        }
        return sum;
    }

    /**
     * 返回已有卡的种类数目
     * */
    public final int countCards() {
        // Counts card kinds held, so duplicates of one card add only 1.
        int sum = 0;
        for (int i = 0; i < CARD_COUNT; i++) {
            if (cardCounts[i] > 0) {
                sum = sum + 1;
            }
        }
        return sum;
    }

    /**
     * 找已有卡的编号
     * */
    public final int getCard(final int j) {
        // Returns the cardCounts index of the j-th held card kind, counting from 0. If j is not
        // below countCards(), it returns CARD_COUNT (21), which is outside the array.
        int k = 0;
        int l = 0;
        for (l = 0; l < CARD_COUNT; l++) {
            if (cardCounts[l] > 0) {
                if (k == j) {
                    break;
                }
                k = k + 1;
            }
        }
        return l;
    }

    /**
     * 增加某个菜的熟练度
     * 
     * @param isSpecial 是否是特技
     * @param nth 哪个菜
     */
    public final void improveDish(final int nth, final boolean isSpecial) {
        // Gain shrinks as proficiency rises: below 100 it is 10, from 100 to 199 it is 7, from 200
        // to 299 it is 5, and from 300 to 499 it is 4. At 500 or more the method returns without a
        // change.
        int gain = 0;
        if (dishUnlocks[nth] < 100) {
            gain = 10;
        } else if (dishUnlocks[nth] < 200 && dishUnlocks[nth] >= 100) {
            gain = 7;
        } else if (dishUnlocks[nth] < 300 && dishUnlocks[nth] >= 200) {
            gain = 5;
        } else if (dishUnlocks[nth] < 500 && dishUnlocks[nth] >= 300) {
            gain = 4;
        } else {
            // 最多练到500
            return;
        }
        // A special move adds half again with integer arithmetic, so 10 becomes 15, 7 becomes 10,
        // 5 becomes 7 and 4 becomes 6. Since the tier is chosen before adding, a value of 499 can
        // reach 505; after that, further calls do nothing.
        if (isSpecial) {
            this.dishUnlocks[nth] = this.dishUnlocks[nth] + gain * 3 / 2;
        } else {
            this.dishUnlocks[nth] = this.dishUnlocks[nth] + gain;
        }
    }

    /**
     * 得到当前所处阶段
     */
    public final int getStage() {
        // Folds the raw stage into phases 0 to 5 using fixed ranges: 0–2, 3–4, 5–9, 11–12, 23–24
        // or 35–36, and 41–43. Every other value falls through to 6, including 10, 13–22, 25–34
        // and negatives.
        if (stage >= 0 && stage <= 2) {
            return 0;
        }
        if (stage >= 3 && stage <= 4) {
            return 1;
        }
        if (stage >= 5 && stage <= 9) {
            return 2;
        }
        if (stage >= 11 && stage <= 12) {
            return 3;
        }
        if (stage >= 23 && stage <= 24 || stage >= 35 && stage <= 36) {
            return 4;
        }
        if (stage >= 41 && stage <= 43) {
            return 5;
        }
        return 6;
    }

    /**
     * 根据所给的两个编号和当前进度，返回触发的进度编号，不满足条件时返回0
     * 
     * @param id0 第一个编号
     * @param id1 第二个编号
     */
    public final int findScript(final int id0, final int id1) {
        // Only reads state and returns a stage number, leaving the caller to apply it. id0 picks a
        // group, the rules inside it are tried in order and the first match wins, and 0 means no
        // match. The main chain always returns stage + 1. For example, stage 0 with (4, 7) gives
        // 1, stage 1 with (7, 5) at level 2 or higher gives 2, and stage 12 with (7, 13) at level
        // 16 or higher gives 13.
        int i = 0;
        if (id0 == 4) {
            // This rule sits before the quest rule below that also accepts id1 = 7. At stage 0 the
            // pair (4, 7) therefore always gives 1, even when that quest's level and money
            // conditions also hold.
            if (stage == 0 && id1 == 7) {
                i = 1;
                return i;
            }
            if (stage == 5 && id1 == 9 && level >= 7) {
                i = 6;
                return i;
            }
            // Quest rules return 41, 36, 37 or 39. Each needs its questDone entry to still be 0
            // and meets a level floor, and some also need money. Money is only checked here, not
            // spent, and the flag is not set here.
            if (stage < 10 && questDone[5] == 0 && id1 == 7 && level >= 5 && money >= 200) {
                i = 41;
                return i;
            }
            // Open while stage is below 15 or exactly 25. At stage 25, getStage() gives phase 6.
            if ((stage < 15 || stage == 25) && questDone[0] == 0 && id1 == 4 && level >= 14 && money >= 100) {
                i = 36;
                return i;
            }
        } else if (id0 == 2) {
            if (stage == 2 && id1 == 1 && level >= 4) {
                i = 3;
                return i;
            }
            if (stage < 10 && questDone[1] == 0 && id1 == 12 && level >= 9 && money >= 200) {
                i = 37;
                return i;
            }
            // Because && binds tighter than ||, the stage test accepts stage below 19, stage 27 to
            // 30, or stage 37 to 40. No money is needed for this rule.
            if ((stage < 19 || stage < 31 && stage >= 27 || stage < 41 && stage >= 37) && questDone[3] == 0
                    && id1 == 1 && level >= 18) {
                i = 39;
                return i;
            }
        } else if (id0 == 7) {
            // Group 7 and group 9 below carry the odd and even steps of the chain that continues
            // past stage 5. Each step needs id1 = 13 and a rising minimum level, for example level
            // 8 or higher at stage 6 and level 13 or higher at stage 9.
            if (stage == 1 && id1 == 5 && level >= 2) {
                i = 2;
                return i;
            }
            if (stage == 6 && id1 == 13 && level >= 8) {
                i = 7;
                return i;
            }
            if (stage == 8 && id1 == 13 && level >= 11) {
                i = 9;
                return i;
            }
            if (stage == 10 && id1 == 13 && level >= 15) {
                i = 11;
                return i;
            }
            if (stage == 12 && id1 == 13 && level >= 16) {
                i = 13;
                return i;
            }
        } else if (id0 == 9) {
            // The stage 3 step has no level floor, and neither does the stage 11 step further
            // down. The stage 4 step needs level 5 or higher.
            if (stage == 3 && id1 == 8) {
                i = 4;
                return i;
            }
            if (stage == 4 && id1 == 8 && level >= 5) {
                i = 5;
                return i;
            }
            if (stage == 7 && id1 == 13 && level >= 9) {
                i = 8;
                return i;
            }
            if (stage == 9 && id1 == 13 && level >= 13) {
                i = 10;
                return i;
            }
            if (stage == 11 && id1 == 13) {
                i = 12;
                return i;
            }
        }
        // Reached when no rule in the chosen group matched, or when id0 is not 2, 4, 7 or 9. i is
        // still 0 here.
        return i;
    }

    /**
     * 存档
     * 
     * @return true，表示已写入
     */
    public final boolean saveGame(final int slot) {
        return SaveStore.save(slot, this);
    }

    /**
     * 读档
     * 
     * @return true，表示已读出
     */
    public final boolean loadGame(final int slot) {
        return SaveStore.load(slot, this);
    }

}
