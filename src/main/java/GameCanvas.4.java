import com.nokia.mid.ui.FullCanvas;
import jlyz.gameapi.basic.Size;

/**
 * Takes the whole screen through the Nokia UI full-screen canvas and, being a Runnable, can be run
 * on its own thread.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
    /**
     * Static and final, so a single Size instance is built when the class loads and every canvas
     * shares it.
     */
    static final Size PANEL_SIZE = new Size(176, 110);
    /**
     * Must be set before getDialogue reaches a stage test. Case 11, the default case and the
     * general half of each other case never read it.
     */
    private GameState gameState;

    /**
     * Selects which location's crowd getDialogue speaks for. It starts at 0. Values with no case
     * of their own get the fixed default line.
     */
    private int column = 0;

    // Picks a random line from the people at the current location; most lines depend on the story stage.
    public final String getDialogue() {
        // Left unassigned so the compiler checks that every path below gives it a value. A new
        // case or branch that misses one will not compile.
        String result;
        // Only 0, 1, 4 to 9 and 11 to 14 have their own lines. 2, 3, 10, negative values and
        // anything above 14 fall through to the default.
        switch (this.column) {
            case 0:
                // The first draw splits general hints, which never change with the story, from
                // stage-dependent lines. If chance(n) comes up true n percent of the time, about
                // half of all lines are general.
                if (chance(50)) {
                        // The 34 then 50 cascade spreads the three speakers almost evenly: 34%,
                        // then 50% of the remaining 66% (33%), then the last 33%.
                        if (chance(34)) {
                            result = "家丁：本帮菜肴以鲁菜为主。";
                        } else if (chance(50)) {
                            result = "丫环：本帮门客除了厨艺了得，大多还饱读诗书。";
                        } else {
                            result = "门客：孔府菜肴华丽异常，对菜名都有很高的要求。";
                        }
                } else {
                    // Stage 25 is grouped with 0 to 14, not with 15 to 35, so it gets the early
                    // lines even though 24 and 26 do not.
                    if ((this.gameState.stage >= 0 && this.gameState.stage <= 14) || this.gameState.stage == 25) {
                        if (chance(34)) {
                            result = "家丁：族长德高望重，我觉得他才是中原厨艺界的魁首。";
                        } else if (chance(50)) {
                            result = "丫环：小兄弟穿的不够光鲜，还是不要在此地逗留太久。";
                        } else {
                            result = "门客：玄武大爷厨艺非凡，真是本帮栋梁。";
                        }
                    } else if ((this.gameState.stage >= 15 && this.gameState.stage <= 24) || (this.gameState.stage >= 26 && this.gameState.stage <= 35)) {
                        if (chance(34)) {
                            result = "家丁：族长能成为盟主，真是可喜可贺。";
                        } else if (chance(50)) {
                            result = "丫环：公子仪表不凡，想必出身名门。";
                        } else {
                            result = "门客：孔府菜肴真是博大精深，光一品系列就够一桌宴席了。";
                        }
                    } else {
                        if (chance(34)) {
                            result = "家丁：无耻小人，本帮不欢迎！";
                        } else if (chance(50)) {
                            result = "丫环：公子仪表不凡，想必出身名门。";
                        } else {
                            result = "门客：孔府菜肴真是博大精深，光一品系列就够一桌宴席了。";
                        }
                    }
                }
                // Each case ends in break because result is already set. Falling into the next
                // case would overwrite it with another location's line.
                break;
            case 1:
                if (chance(50)) {
                        if (chance(34)) {
                            result = "赵大娘：很多奇人异事都隐于市井之地。";
                        } else if (chance(50)) {
                            result = "李四：各地的酒馆和市场是获取情报的最佳场所。";
                        } else {
                            result = "小雪：如果实在没有银两过活，那也只有去商店乞讨了。";
                        }
                } else {
                    // This location has only two stage groups. Every stage outside 0 to 14 and 25,
                    // including negative stages and stages above 35, gets the second set.
                    if ((this.gameState.stage >= 0 && this.gameState.stage <= 14) || this.gameState.stage == 25) {
                        if (chance(34)) {
                            result = "赵大娘：自从十八年前一场大战之后，黑暗料理界就销声匿迹了。";
                        } else if (chance(50)) {
                            result = "李四：玄武是孔府族长的得力助手，听说以前还曾经是黑暗四天王。";
                        } else {
                            result = "小雪：江南一品堂的大小姐是个美人儿，不过脾气就...";
                        }
                    } else {
                        if (chance(34)) {
                            result = "赵大娘：返璞归真才是最高境界。";
                        } else if (chance(50)) {
                            result = "李四：看来只有厨神孟星出山，才能制止黑暗料理界。";
                        } else {
                            result = "小雪：阿布是长安城一霸，经常欺压百姓。";
                        }
                    }
                }
                break;
            case 4:
                if (chance(50)) {
                        if (chance(34)) {
                            result = "王二：要想在厨艺对决中获胜，必须多准备实用道具。";
                        } else if (chance(50)) {
                            result = "叶大娘：体力不支时，可去客栈休养精神，不过要花上些银两。";
                        } else {
                            result = "冬菊：去各帮派挑战厨艺不仅能提升经验，有时还有意外的收获。";
                        }
                } else {
                    // Two stage groups, as in case 1. Stages 15 to 35 and anything beyond them
                    // share one set of lines.
                    if ((this.gameState.stage >= 0 && this.gameState.stage <= 14) || this.gameState.stage == 25) {
                        if (chance(34)) {
                            result = "王二：中原厨艺界五大帮派分别是川帮、粤帮、孔府、净素山庄和江南一品堂。";
                        } else if (chance(50)) {
                            result = "叶大娘：厨艺界的兴盛让我们老百姓能尝到更多的美食。";
                        } else {
                            result = "冬菊：川帮帮主叶开为人忠厚，厨艺精湛。";
                        }
                    } else {
                        if (chance(34)) {
                            result = "王二：各大帮派都有独门菜谱，实力不分伯仲。";
                        } else if (chance(50)) {
                            result = "叶大娘：参加过一年一度的成都厨艺大赛吗？会有意外的收获哦！";
                        } else {
                            result = "冬菊：听说《厨神秘录》被盗，不知是真是假。";
                        }
                    }
                }
                break;
            case 5:
                if (chance(50)) {
                        if (chance(34)) {
                            result = "家丁：本帮欢迎各方人士来指教切磋厨艺。";
                        } else if (chance(50)) {
                            result = "丫环：叶帮主当年曾帮助孟星搭救其父孟达，故两人交情深厚。";
                        } else {
                            result = "门客：叶帮主常常悉心指点在下厨艺，真乃良师也。";
                        }
                } else {
                    // Three stage groups, as in case 0. The 25 exception and the 15 to 24 and 26
                    // to 35 split apply the same way.
                    if ((this.gameState.stage >= 0 && this.gameState.stage <= 14) || this.gameState.stage == 25) {
                        if (chance(34)) {
                            result = "家丁：小兄弟有何贵干？在下帮你通报。";
                        } else if (chance(50)) {
                            result = "丫环：听说大师哥黄聪暗恋厨神之女，不知是真是假。";
                        } else {
                            result = "门客：最近在做那道“灯影牛肉”，可始终不得其法。";
                        }
                    } else if ((this.gameState.stage >= 15 && this.gameState.stage <= 24) || (this.gameState.stage >= 26 && this.gameState.stage <= 35)) {
                        if (chance(34)) {
                            result = "家丁：枫公子大驾光临，荣幸荣幸。";
                        } else if (chance(50)) {
                            result = "丫环：我曾服侍过厨神之女，真是大家闺秀，貌美如花。";
                        } else {
                            result = "门客：最近在做那道“毛血旺”，可始终不得其法。";
                        }
                    } else {
                        // The last two lines match the middle group, so only the first speaker's
                        // line changes once the stage leaves both earlier ranges.
                        if (chance(34)) {
                            result = "家丁：无耻小人，本帮不欢迎！";
                        } else if (chance(50)) {
                            result = "丫环：我曾服侍过厨神之女，真是大家闺秀，貌美如花。";
                        } else {
                            result = "门客：最近在做那道“毛血旺”，可始终不得其法。";
                        }
                    }
                }
                break;
            case 6:
                if (chance(50)) {
                        if (chance(34)) {
                            result = "家丁：自薛帮主继位以来，本帮实力大不如前了...";
                        } else if (chance(50)) {
                            result = "丫环：粤菜之冠是“佛跳墙”，不过菜谱失传已久。";
                        } else {
                            result = "门客：粤菜非常讲究用料，各种奇珍异兽都不放过。";
                        }
                } else {
                    // Same three stage ranges as case 0. Here the early group already has the
                    // first speaker turning the player away.
                    if ((this.gameState.stage >= 0 && this.gameState.stage <= 14) || this.gameState.stage == 25) {
                        if (chance(34)) {
                            result = "家丁：无名小辈，本帮不欢迎！";
                        } else if (chance(50)) {
                            result = "丫环：唉~~薛帮主心情不好，又拿下人出气...";
                        } else {
                            result = "门客：薛帮主说要让本帮统领中原厨艺界，劲敌不少啊！";
                        }
                    } else if ((this.gameState.stage >= 15 && this.gameState.stage <= 24) || (this.gameState.stage >= 26 && this.gameState.stage <= 35)) {
                        if (chance(34)) {
                            result = "家丁：是枫公子啊，久仰大名，请进。";
                        } else if (chance(50)) {
                            result = "丫环：粤帮后继无人，真可惜。";
                        } else {
                            result = "门客：听说了薛帮主的行径，在下要退出粤帮。";
                        }
                    } else {
                        // Only the second line is shared with the middle group. The first and
                        // third lines are unique to this last range.
                        if (chance(34)) {
                            result = "家丁：无耻小人，本帮不欢迎！";
                        } else if (chance(50)) {
                            result = "丫环：粤帮后继无人，真可惜。";
                        } else {
                            result = "门客：树倒猢狲散，唉...";
                        }
                    }
                }
                break;
            case 7:
                if (chance(50)) {
                        if (chance(34)) {
                            result = "小凤：各大城市的商店都有不同道具出售。";
                        } else if (chance(50)) {
                            result = "春花：选择不同的对话，会影响各女主角的好感度。";
                        } else {
                            result = "张三：去厨艺私塾进修能学到很多烹饪秘诀。";
                        }
                } else {
                    if ((this.gameState.stage >= 0 && this.gameState.stage <= 14) || this.gameState.stage == 25) {
                        if (chance(34)) {
                            result = "小凤：听说粤帮薛帮主虽然厨艺高超，却经常欺压乡里。";
                        } else if (chance(50)) {
                            result = "春花：五大帮派中，江南一品堂冷堂主的厨艺最高。";
                        } else {
                            result = "张三：传说厨神孟星生有一子一女，都是厨艺高手。";
                        }
                    } else if ((this.gameState.stage >= 15 && this.gameState.stage <= 24) || (this.gameState.stage >= 26 && this.gameState.stage <= 35)) {
                        if (chance(34)) {
                            result = "小凤：黑暗料理界卷土重来，其势不容小觑。";
                        } else if (chance(50)) {
                            result = "春花：相信枫公子一定能打败黑暗料理界！";
                        } else {
                            result = "张三：最近常常有穿奇装异服的人在附近出没。";
                        }
                    } else {
                        // Only the second speaker changes here. The first and third lines are
                        // reused from the middle group, one verbatim.
                        if (chance(34)) {
                            result = "小凤：黑暗料理界卷土重来，其势不容小觑。";
                        } else if (chance(50)) {
                            result = "春花：听闻那个阿枫背叛了中原厨艺界，真是禽兽不如。";
                        } else {
                            result = "张三：最近常在市场看到一个鬼鬼祟祟的老和尚。";
                        }
                    }
                }
                break;
            case 8:
                if (chance(50)) {
                    if (chance(34)) {
                        result = "家丁：本庄以素菜闻名，讲究修身养性。";
                    } else if (chance(50)) {
                        result = "丫环：白老庄主的独门绝学“长寿菜”堪称天下第一素菜。";
                    } else {
                        result = "门客：净素山庄门规第一条就是淡薄名利。";
                    }
                } else {
                    if ((this.gameState.stage >= 0 && this.gameState.stage <= 14) || this.gameState.stage == 25) {
                        if (chance(34)) {
                            result = "家丁：公子天资聪慧，将来定成大器。";
                        } else if (chance(50)) {
                            result = "丫环：碧儿小姐美若天仙，真是又爱又恨。";
                        } else {
                            result = "门客：小兄弟厨艺平平，却能得小姐垂青，真惹人嫉妒。";
                        }
                    } else if ((this.gameState.stage >= 15 && this.gameState.stage <= 24) || (this.gameState.stage >= 26 && this.gameState.stage <= 35)) {
                        if (chance(34)) {
                            result = "家丁：庄主乐善好施，好友遍及天下。";
                        } else if (chance(50)) {
                            result = "丫环：碧儿小姐整天念着公子，真是痴情。";
                        } else {
                            result = "门客：小兄弟真是为本庄长脸，佩服佩服。";
                        }
                    } else {
                        // All three lines in this last range differ from the middle group, unlike
                        // most other locations.
                        if (chance(34)) {
                            result = "家丁：无耻小人，本庄不欢迎！";
                        } else if (chance(50)) {
                            result = "丫环：呜~~碧儿小姐...";
                        } else {
                            result = "门客：小兄弟真是本庄的罪人，还不快滚！";
                        }
                    }
                }
                break;
            case 9:
                if (chance(50)) {
                        if (chance(34)) {
                            result = "秋月：使用药品能补充体力与精元。";
                        } else if (chance(50)) {
                            result = "铁蛋：通过厨艺私塾的测试，就能获得奖励。";
                        } else {
                            result = "灵儿：几个特定菜谱组合起来，能发挥出更大的功效。";
                        }
                } else {
                    if ((this.gameState.stage >= 0 && this.gameState.stage <= 14) || this.gameState.stage == 25) {
                        if (chance(34)) {
                            result = "秋月：净素山庄的碧儿小姐温柔贤淑，谁娶了她真是祖上积德。";
                        } else if (chance(50)) {
                            result = "铁蛋：传说净素山庄庄主曾是黑暗料理界的头目。";
                        } else {
                            result = "灵儿：听说最近这里流行一种美食，美味无比，我也要去尝尝。";
                        }
                    } else if ((this.gameState.stage >= 15 && this.gameState.stage <= 24) || (this.gameState.stage >= 26 && this.gameState.stage <= 35)) {
                        if (chance(34)) {
                            result = "秋月：最近有很多骗子出没，专门故弄玄虚骗人钱财。";
                        } else if (chance(50)) {
                            result = "铁蛋：听闻公子与厨神之子结为八拜之交，恭喜恭喜。";
                        } else {
                            result = "灵儿：原来那种美食就是黑暗料理，吃了对人体有害，一定要戒掉！";
                        }
                    } else {
                        // The first and third lines repeat the middle group, so only the second
                        // speaker's line marks the last stage range.
                        if (chance(34)) {
                            result = "秋月：最近有很多骗子出没，专门故弄玄虚骗人钱财。";
                        } else if (chance(50)) {
                            result = "铁蛋：中原厨艺界自乱阵脚，这下完了...";
                        } else {
                            result = "灵儿：原来那种美食就是黑暗料理，吃了对人体有害，一定要戒掉！";
                        }
                    }
                }
                break;
            case 11:
                // No general-or-stage split and no stage test. This location always draws from one
                // fixed set of three, and it works even when gameState is unset.
                if (chance(34)) {
                    result = "卫士：高丽人参名闻天下，能大补元气。";
                } else if (chance(50)) {
                    result = "侍女：公主美若天仙，哪个男人看了能不心动？";
                } else {
                    result = "大臣：皇太后酷爱美食，到了如痴如狂的地步...";
                }
                break;
            case 12:
                if (chance(50)) {
                    if (chance(34)) {
                        result = "夏荷：使用卡片能影响对决时双方的菜肴质量。";
                    } else if (chance(50)) {
                        result = "沈大爷：《厨神秘录》是只有厨神才能持有和使用的烹饪宝典。";
                    } else {
                        result = "小兰：传说现任厨神孟星隐居在厨神小屋，不过没有人知道在哪里。";
                    }
                } else {
                    // Two stage groups, as in case 1. Anything outside 0 to 14 and 25 gets the
                    // second set.
                    if ((this.gameState.stage >= 0 && this.gameState.stage <= 14) || this.gameState.stage == 25) {
                        if (chance(34)) {
                            result = "夏荷：听说一品堂正在召开厨艺大会，我要去凑凑热闹。";
                        } else if (chance(50)) {
                            result = "沈大爷：不知道下任盟主会是谁？我还是看好冷堂主。";
                        } else {
                            result = "小兰：各大帮派的首脑大多年事已高，不知他们的接班人实力如何？";
                        }
                    } else {
                        if (chance(34)) {
                            result = "夏荷：听说附近有个乞丐做的“沛公狗肉”真是美味无比。";
                        } else if (chance(50)) {
                            result = "沈大爷：听说中原厨艺大会上美女如云，可惜没机会见到。";
                        } else {
                            result = "小兰：俗话说，上有天堂，下有苏杭。";
                        }
                    }
                }
                break;
            case 13:
                if (chance(50)) {
                    if (chance(34)) {
                        result = "家丁：本堂菜肴以苏浙菜为主。";
                    } else if (chance(50)) {
                        result = "丫环：大小姐是冷堂主的独女，从小就被奉为掌上明珠。";
                    } else {
                        result = "门客：曾听堂主说起本堂至高绝技“霸王别姬”，连堂主尚不能完全领会。";
                    }
                } else {
                    if ((this.gameState.stage >= 0 && this.gameState.stage <= 14) || this.gameState.stage == 25) {
                        if (chance(34)) {
                            result = "家丁：欢迎公子参加三年一度的中原厨艺大会。";
                        } else if (chance(50)) {
                            result = "丫环：公子常与净素山庄的碧儿小姐出双入对，一定是青梅竹马吧。";
                        } else {
                            result = "门客：各大帮派的首脑人物纷纷出席，此次大会必定意义非凡。";
                        }
                    } else if ((this.gameState.stage >= 15 && this.gameState.stage <= 24) || (this.gameState.stage >= 26 && this.gameState.stage <= 35)) {
                        if (chance(34)) {
                            result = "家丁：公子真是少年英雄，连冷堂主都对公子赞许有加。";
                        } else if (chance(50)) {
                            result = "丫环：公子与大小姐真是一对欢喜冤家。";
                        } else {
                            result = "门客：“太湖银鱼”和“西湖醋鱼”并称江南二绝。";
                        }
                    } else {
                        // The third line repeats the middle group, so the first two speakers carry
                        // the change in this last range.
                        if (chance(34)) {
                            result = "家丁：无耻小人，本堂不欢迎！";
                        } else if (chance(50)) {
                            result = "丫环：大小姐朝思暮想的小虎哥竟是黑暗料理界的教主！";
                        } else {
                            result = "门客：“太湖银鱼”和“西湖醋鱼”并称江南二绝。";
                        }
                    }
                }
                break;
            case 14:
                if (chance(50)) {
                    if (chance(34)) {
                        result = "家丁：黑暗料理是以美食摄魂夺魄，能让食客忘记烦恼。";
                    } else if (chance(50)) {
                        result = "丫环：新生的黑暗料理界比以往更加强大，唐教主更是厨艺惊人。";
                    } else {
                        result = "门客：黑暗料理界以教主唐吟为首，下设左右护法和黑暗四使。";
                    }
                } else {
                    if ((this.gameState.stage >= 0 && this.gameState.stage <= 14) || this.gameState.stage == 25) {
                        if (chance(34)) {
                            result = "家丁：黑暗料理界迟早会统治整个厨艺界！";
                        } else if (chance(50)) {
                            result = "丫环：公子相貌堂堂，不过还是唐教主更英俊潇洒。";
                        } else {
                            result = "门客：你是打败过味使的阿枫？果然气势不凡。";
                        }
                    } else if ((this.gameState.stage >= 15 && this.gameState.stage <= 24) || (this.gameState.stage >= 26 && this.gameState.stage <= 35)) {
                        if (chance(34)) {
                            result = "家丁：本教不欢迎五大帮派的人士，请速速离开。";
                        } else if (chance(50)) {
                            result = "丫环：黑暗料理界也有不少美食菜谱，只是世人有偏见而已。";
                        } else {
                            result = "门客：五毒是蜈蚣、蝎子、蛇、鼠、蛤蟆。";
                        }
                    } else {
                        // The second and third lines match the middle group, so only the first
                        // speaker reacts to the last stage range.
                        if (chance(34)) {
                            result = "家丁：本教不欢迎反复小人，请速速离开。";
                        } else if (chance(50)) {
                            result = "丫环：黑暗料理界也有不少美食菜谱，只是世人有偏见而已。";
                        } else {
                            result = "门客：五毒是蜈蚣、蝎子、蛇、鼠、蛤蟆。";
                        }
                    }
                }
                break;
            default:
                // One fixed line with no random draw and no read of gameState, so an unknown
                // column value never fails here.
                result = "管家：主人静修，闲事勿扰。";
                break;
        }
        // Every branch assigns a string literal, so the returned value is never null.
        return result;
    }

}
