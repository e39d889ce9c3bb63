import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.midlet.MIDlet;
import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Rect;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.util.TextBox;

/**
 * Full-screen canvas whose key handling is a state machine. delayTicks holds the current screen
 * number, and keyPressed dispatches on it.
 */
public final class GameCanvas extends FullCanvas implements Runnable {

	static final Size PANEL_SIZE = new Size(176, 110);
	static final Size BOARD_SIZE = new Size(155, 128);
	static final Rect SCREEN_RECT = new Rect(new Point(0, 0),
			SCREEN_SIZE);
	static final Rect PANEL_RECT = new Rect(new Point(
			0, 98), PANEL_SIZE);
	static final Rect BOARD_RECT = new Rect(
			new Point(9, 2), BOARD_SIZE);
	static final Point mapOrigin = new Point(160, 92);
	private MIDlet midlet;
	private GameState gameState;
	private TextBox bgImage;
	private TextBox actionDialog;
	private TextBox battleDialog;
	private boolean needsRedraw;
	private boolean battleWon;
	/**
	 * delayTicks is the current screen. nextState is the screen that message screens 9 and 21
	 * return to on the next key.
	 */
	private byte delayTicks;
	private byte nextState;
	private byte cursorRow;
	private byte cursorCol;
	private int cursorRow2 = 0;
	private int animFrame = 0;
	private int lives = 0;
	private int column = 0;
	private int focusIndex = 0;
	private int scrollRow;
	private int combo = 0;
	private int eventPos = 0;
	private int flipState = 0;
	private int cursorSlot = 0;
	private int phase = 0;
	private int pageRow = 0;
	private int bonus = 0;
	private int pageCount = 0;
	private int lineupIndex;
	private int battleSide;
	private int attack;
	private int defense;
	private int opponentIndex;
	private int barMax;
	private int barValue;
	private int levelBonus;
	private int animFrame2;
	private Random random = new Random(System.currentTimeMillis());
	static final String[] elementNames = new String[] { "杂", "川", "粤", "孔",
			"素", "南", "暗" };
	static final String[] rankNames = new String[] { "D", "C", "B", "A", "S" };
	static final String[] effectNames = new String[] { "川", "粤", "孔",
			"素", "南", "暗", "封", "封", "加", "加", "减",
			"减" };
	/**
	 * Each row is the item lineup of one shop, picked through lineupIndex from the map column. The
	 * seven entries are indexed by page * 5 + row.
	 */
	static final int[][] indexMap = new int[][] {
			{ 12, 0, 1, 8, 13, 14, 9 }, { 15, 2, 3, 10, 16, 17, 11 },
			{ 18, 4, 5, 6, 19, 20, 7 }, { 14, 17, 20, 6, 9, 11, 7 } };
	static final Point[] markerPositions = new Point[] {
			new Point(105, 100), new Point(135, 125),
			new Point(120, 155), new Point(85, 155),
			new Point(75, 125) };
	/**
	 * The order matches cursorRow2 in the fight menu: 1 items, 2 escape, 3 rest, 4 combos.
	 */
	static final String[] menuLabels = new String[] { "菜谱", "道具", "逃跑", "休息",
			"组合" };

	/**
	 * The key codes pair a navigation key with a digit, as the help text lists: -1 or '2' up, -2
	 * or '8' down, -3 or '4' left, -4 or '6' right, -5, -6 or '1' confirm, -7 or '3' back.
	 */
	public final void keyPressed(int keyCode) {
		// '#' toggles the music
		if (keyCode == 35) {
			SceneManager.toggleMusic();
			// This returns before needsRedraw is set; toggling music needs no repaint.
			return;
		}
		if (this.delayTicks == 1) {
			// main menu
			if ((keyCode == -2) || (keyCode == 56)) {
				this.cursorRow2 = ((this.cursorRow2 + 1) % 4);
			} else if ((keyCode == -1) || (keyCode == 50)) {
				// Adding 4 keeps the operand non-negative, since Java's % keeps the sign: 0 - 1 +
				// 4 = 3.
				this.cursorRow2 = ((this.cursorRow2 - 1 + 4) % 4);
			} else if ((keyCode == -5) || (keyCode == 49)
					|| (keyCode == -6)) {
				if (this.cursorRow2 == 0) {
					this.gameState.reset();
					this.bgImage.show(" \n \n \n" + "贞观八年，"
							+ "厨神孟星与妻子小美隐居于厨神小屋，中原厨艺界群雄并起，尤以川帮、粤帮、孔府、净素山庄、江南一品堂这五大帮派为尊。"
							+ "\n \n \n \n \n" + "十八年后，"
							+ "早已土崩瓦解的黑暗料理界在新教主的带领下卷土重来，教中的黑暗四使和左右护法均厨艺非凡。"
							+ "更有外族势力对中原美食虎视眈眈，一场厨艺大战一触即发。"
							+ "\n \n \n \n \n \n" + "浪迹街头的孤儿阿枫在无意中被卷入这场风暴中，"
							+ "究竟是为正派力挽狂澜？还是归附邪派为虎作伥？新一代的厨神传奇就这样拉开了序幕...", 11);

					SceneManager.show("game");
					this.delayTicks = 2;
				} else if (this.cursorRow2 == 1) {
					this.cursorRow = 0;
					this.pageRow = 0;
					this.delayTicks = 11;
				} else if (this.cursorRow2 == 2) {
					this.bgImage.show(
							"           游戏帮助\n游戏按键：\n方向上为数字键２或导航上键；方向下为数字键８或导航下键；方向左为数字键４或导航左键；方向右为数字键６或导航右键；确认为数字键１或左软键或导航中键；返回为数字键３或右软键；音乐开关为＃键。\n内容提供：\n示例开发组\n样例出品方",
							11);

					this.cursorCol = 0;
					this.delayTicks = 3;
				} else if (this.cursorRow2 == 3) {
					this.midlet.notifyDestroyed();
				}
			}
		} else {
			int stage;
			int i;
			if ((this.delayTicks == 2) || (this.delayTicks == 3)
					|| (this.delayTicks == 22)) {
				// scrolling text screens: intro, help and trial ending
				if ((keyCode == -1) || (keyCode == 50)) {
					this.bgImage.advance();
				} else if ((keyCode == -2) || (keyCode == 56)) {
					this.bgImage.skip();
				} else if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					// The first confirm finishes scrolling text, and only a second confirm leaves.
					if (!this.bgImage.isFinished()) {
						this.bgImage.skip();
					} else if (this.delayTicks == 2) {
						this.animFrame = 0;
						this.delayTicks = 4;
					} else if (this.delayTicks == 3) {
						if (this.cursorCol == 0) {
							this.delayTicks = 1;
						} else {
							this.delayTicks = 14;
						}
					} else {
						// Screen 22, the trial ending, leads to a game-over text on screen 21,
						// which returns to main menu 1 on the next key.
						this.bgImage
								.show(" \n \n \n \n          游戏结束", 11);

						this.delayTicks = 21;
						this.cursorRow2 = 0;
						this.nextState = 1;
					}
				} else if ((keyCode == 51) || (keyCode == -7)) {
					if (this.delayTicks == 2) {
						this.animFrame = 0;
						this.delayTicks = 4;
					} else if (this.delayTicks == 3) {
						if (this.cursorCol == 0) {
							this.delayTicks = 1;
						} else {
							this.delayTicks = 14;
						}
					}
				}
			} else if ((this.delayTicks == 9)
					|| (this.delayTicks == 21)) {
				// Any key dismisses a message screen and goes to nextState.
				this.delayTicks = this.nextState;
				if (this.delayTicks == 21) {
					SceneManager.show("menu");
				}
			} else if (this.delayTicks == 10) {
				if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					this.delayTicks = 6;
				}
			} else if (this.delayTicks == 5) {
				// map: two columns of locations
				stage = this.gameState.getStage();
				if ((keyCode == -3) || (keyCode == 52)) {
					if (this.lives == 1) {
						this.lives = 0;
						for (int j = 0; j < 8; j++) {
							if (slotLayouts[stage][j] != 0) {
								this.column = j;
								break;
							}
						}
					}
				} else if ((keyCode == -4) || (keyCode == 54)) {
					if (this.lives == 0) {
						this.lives = 1;
						for (int k = 8; k < 15; k++) {
							if (slotLayouts[stage][k] != 0) {
								this.column = k;
								break;
							}
						}
					}
				} else if ((keyCode == -1) || (keyCode == 50)) {
					// At stage 0 the right side ignores up and down and returns before needsRedraw
					// is set.
					if ((stage == 0) && (this.lives == 1)) {
						return;
					}
					// Up moves to the previous present slot on the same side: 0..7 when lives is
					// 0, 8..14 when lives is 1.
					i = this.column - 1;
					while (i >= this.lives * 8) {
						if (slotLayouts[stage][i] != 0) {
							this.column = i;
							break;
						}
						i--;
					}
					// The loop ran off the top without a match, so this wraps to the last present
					// slot from the bottom, index 7 or 14.
					if (i == this.lives * 8 - 1) {
						for (int k = this.lives * 7 + 7; k > this.column; k--) {
							if (slotLayouts[stage][k] != 0) {
								this.column = k;
								break;
							}
						}
					}
				} else if ((keyCode == -2) || (keyCode == 56)) {
					if ((stage == 0) && (this.lives == 1)) {
						return;
					}
					i = this.column + 1;
					// The exclusive end is 8 for the left side and 15 for the right.
					while (i < this.lives * 7 + 8) {
						if (slotLayouts[stage][i] != 0) {
							this.column = i;
							break;
						}
						i++;
					}
					if (i == this.lives * 7 + 8) {
						for (int k = this.lives * 8; k < this.column; k++) {
							if (slotLayouts[stage][k] != 0) {
								this.column = k;
								break;
							}
						}
					}
				} else if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					// Confirm only acts if column lies on the side in use. The column groups here
					// choose the first action entry and the row of the list.
					if (this.column >= this.lives * 8) {
						this.delayTicks = 6;
						if ((this.column == 1) || (this.column == 9)
								|| (this.column == 10)
								|| (this.column == 12)) {
							this.focusIndex = 0;
							this.scrollRow = 0;
						} else if ((this.column == 4) || (this.column == 7)) {
							this.focusIndex = 1;
							this.scrollRow = 0;
						} else {
							this.focusIndex = 6;
							this.scrollRow = 1;
						}
					}
				} else if ((keyCode == 51) || (keyCode == -7)) {
					this.cursorSlot = 0;
					this.delayTicks = 14;
				}
			} else if (this.delayTicks == 6) {
				// actions offered at the chosen location
				if ((keyCode == -1) || (keyCode == 50)) {
					// The action list of a location spans indices scrollRow*6 to scrollRow*4+5,
					// which is 0..5 for row 0 and 6..9 for row 1. Only nonzero transitionTable
					// entries are visited.
					i = this.focusIndex - 1;
					while (i >= this.scrollRow * 6) {
						if (this.transitionTable[this.column][i] != 0) {
							this.focusIndex = i;
							break;
						}
						i--;
					}
					// No entry was found above the focus, so focus wraps to the last entry of the
					// range: 5 on row 0, 9 on row 1. This index is set without checking
					// transitionTable.
					if (i == this.scrollRow * 6 - 1) {
						this.focusIndex = (this.scrollRow * 4 + 5);
					}
				} else if ((keyCode == -2) || (keyCode == 56)) {
					i = this.focusIndex + 1;
					while (i < this.scrollRow * 4 + 6) {
						if (this.transitionTable[this.column][i] != 0) {
							this.focusIndex = i;
							break;
						}
						i++;
					}
					if (i == this.scrollRow * 4 + 6) {
						if ((this.column == 1) || (this.column == 9)
								|| (this.column == 10)
								|| (this.column == 12)) {
							this.focusIndex = 0;
						} else if ((this.column == 4)
								|| (this.column == 7)) {
							this.focusIndex = 1;
						} else {
							this.focusIndex = 6;
						}
					}
				} else if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					// The transitionTable code picks the screen: 6 back to the map, 1 the inn, 5
					// the quiz, 3 the shop. Codes 2, 4, 7 and 9 run a story script or, at column
					// 2, a menu. Any other code gives the column 2 list or a random fight.
					if (this.transitionTable[this.column][this.focusIndex] == 6) {
						this.delayTicks = 5;
					} else if (this.transitionTable[this.column][this.focusIndex] == 1) {
						this.phase = 0;
						this.cursorSlot = 0;
						this.delayTicks = 12;
					} else if ((this.transitionTable[this.column][this.focusIndex] == 2)
							|| (this.transitionTable[this.column][this.focusIndex] == 4)
							|| (this.transitionTable[this.column][this.focusIndex] == 7)
							|| (this.transitionTable[this.column][this.focusIndex] == 9)) {
						if (this.column == 2) {
							if (this.transitionTable[this.column][this.focusIndex] == 7) {
								this.cursorSlot = 0;
								this.delayTicks = 14;
							} else {
								this.phase = 0;
								this.cursorSlot = 0;
								this.delayTicks = 15;
							}
						} else {
							// findCombo returning 0 means no script applies, and a generic line
							// from getDialogue is shown instead.
							if ((i = this.gameState.findCombo(
									this.transitionTable[this.column][this.focusIndex],
									this.column)) == 0) {
								this.actionDialog.show(getDialogue(), 11);

								this.delayTicks = 10;
							} else {
								this.combo = i;
								this.eventPos = 0;
								this.actionDialog
										.show(RecipeScript.scripts[this.combo].lines[this.eventPos],
												11);

								// The highest skill rank picks the side. On ties index 1 wins over
								// both others and index 2 wins over 0, so ranks {2,1,2} give
								// battleSide 0.
								if (this.combo == 25) {
									if ((this.gameState.skillRanks[1] >= this.gameState.skillRanks[2])
											&& (this.gameState.skillRanks[1] >= this.gameState.skillRanks[0])) {
										this.battleSide = 0;
									} else if (this.gameState.skillRanks[2] >= this.gameState.skillRanks[0]) {
										this.battleSide = 1;
									} else {
										this.battleSide = 2;
									}
								}
								this.delayTicks = 7;
							}
						}
					} else if (this.transitionTable[this.column][this.focusIndex] == 5) {
						this.phase = 0;
						this.cursorSlot = 0;
						this.delayTicks = 13;
					} else if (this.transitionTable[this.column][this.focusIndex] == 3) {
						this.phase = 0;
						this.cursorSlot = 0;
						this.delayTicks = 16;
					} else if (this.column == 2) {
						this.phase = 0;
						this.cursorSlot = 0;
						this.bonus = 0;
						this.pageCount = 4;
						this.delayTicks = 17;
					} else {
						// random opponent, chosen by location and level
						this.cursorSlot = 0;
						if (this.column == 5) {
							if (this.gameState.level <= 10) {
								this.opponentIndex = 1;
							} else if (this.gameState.level <= 18) {
								this.opponentIndex = 7;
							} else {
								this.opponentIndex = 13;
							}
						} else if (this.column == 6) {
							if (this.gameState.level <= 8) {
								this.opponentIndex = 0;
							} else if (this.gameState.level <= 16) {
								this.opponentIndex = 6;
							} else {
								this.opponentIndex = 12;
							}
						} else if (this.column == 0) {
							if (this.gameState.level <= 10) {
								this.opponentIndex = 2;
							} else if (this.gameState.level <= 20) {
								this.opponentIndex = 8;
							} else {
								this.opponentIndex = 14;
							}
						} else if (this.column == 8) {
							if (this.gameState.level <= 12) {
								this.opponentIndex = 3;
							} else if (this.gameState.level <= 22) {
								this.opponentIndex = 9;
							} else {
								this.opponentIndex = 15;
							}
						} else if (this.column == 13) {
							if (this.gameState.level <= 14) {
								this.opponentIndex = 4;
							} else if (this.gameState.level <= 24) {
								this.opponentIndex = 10;
							} else {
								this.opponentIndex = 16;
							}
						} else if (this.column == 14) {
							if (this.gameState.level <= 17) {
								this.opponentIndex = 5;
							} else if (this.gameState.level <= 26) {
								this.opponentIndex = 11;
							} else {
								this.opponentIndex = 17;
							}
						} else {
							this.opponentIndex = 18;
						}
						this.levelBonus = (Math.abs(this.random.nextInt())
								% 3 - 1);

						this.delayTicks = 18;
					}
				} else if ((keyCode == 51) || (keyCode == -7)) {
					this.delayTicks = 5;
				}
			} else if (this.delayTicks == 7) {
				// story dialogue; some lines skip ahead depending on earlier choices
				if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					if (!this.actionDialog.isFinished()) {
						this.actionDialog.skip();
					} else {
						// At these script positions the next line belongs to the branch not taken,
						// so the position jumps past it. The offsets are tied to the line layout
						// of RecipeScript.scripts, and inserting or removing a script line means
						// updating them.
						if (((this.combo == 1) && (this.eventPos == 10))
								|| ((this.combo == 2)
										&& (this.eventPos == 22))
								|| ((this.combo == 3)
										&& (this.eventPos == 6))
								|| ((this.combo == 4)
										&& (this.eventPos == 18))
								|| ((this.combo == 6)
										&& (this.eventPos == 3))
								|| ((this.combo == 6)
										&& (this.eventPos == 26))
								|| ((this.combo == 7)
										&& (this.eventPos == 10))
								|| ((this.combo == 9)
										&& (this.eventPos == 110))
								|| ((this.combo == 14)
										&& (this.eventPos == 28)
										&& (this.gameState.stage == 25))
								|| ((this.combo == 14)
										&& (this.eventPos == 29))
								|| ((this.combo == 14)
										&& (this.eventPos == 42))) {
							this.eventPos += 2;
						} else if ((this.combo == 6)
								&& (this.eventPos == 27)) {
							this.eventPos += 4;
						} else if ((this.combo == 13)
								&& (this.eventPos == 8)) {
							this.eventPos += 3;
						} else if ((this.combo == 14)
								&& (this.eventPos == 3)) {
							if (this.gameState.stage == 13) {
								this.eventPos += 1;
							} else {
								this.eventPos += 11;
							}
						} else if ((this.combo == 14)
								&& (this.eventPos == 13)) {
							this.eventPos += 11;
						} else if ((this.combo == 14)
								&& (this.eventPos == 41)) {
							if (this.gameState.stage == 13) {
								this.gameState.unlockDish(4);
								this.eventPos += 1;
							} else {
								this.gameState.unlockDish(48);
								this.eventPos += 2;
							}
						} else if ((this.combo == 15)
								&& (this.eventPos == 5)) {
							if (this.gameState.stage == 14) {
								this.eventPos += 1;
							} else {
								this.eventPos += 2;
							}
						} else if (((this.combo == 15)
								&& (this.eventPos == 7))
								|| ((this.combo == 15)
										&& (this.eventPos == 19))) {
							this.eventPos += 13;
						} else if ((this.combo == 20)
								&& (this.eventPos == 22)) {
							if (this.gameState.stage == 19) {
								this.eventPos += 1;
							} else {
								this.eventPos += 4;
							}
						} else if ((this.combo == 20)
								&& (this.eventPos == 25)) {
							this.eventPos += 8;
						} else if ((this.combo == 25)
								&& (this.eventPos == 20)) {
							if (this.battleSide == 1) {
								this.eventPos += 1;
							} else {
								this.eventPos += 3;
							}
						} else if ((this.combo == 25)
								&& (this.eventPos == 22)) {
							this.eventPos += 3;
						} else if ((this.combo == 25)
								&& (this.eventPos == 28)) {
							if (this.battleSide == 1) {
								this.eventPos += 1;
							} else {
								this.eventPos += 10;
							}
						} else if ((this.combo == 25)
								&& (this.eventPos == 37)) {
							this.eventPos += 13;
						} else if ((this.combo == 25)
								&& (this.eventPos == 50)) {
							if (this.battleSide == 2) {
								this.eventPos += 1;
							} else {
								this.eventPos += 3;
							}
						} else if ((this.combo == 25)
								&& (this.eventPos == 52)) {
							this.eventPos += 6;
						} else if ((this.combo == 25)
								&& (this.eventPos == 54)) {
							if (this.battleSide == 1) {
								this.eventPos += 1;
							} else {
								this.eventPos += 4;
							}
						} else if ((this.combo == 25)
								&& (this.eventPos == 57)) {
							this.eventPos += 5;
						} else if ((this.combo == 25)
								&& (this.eventPos == 69)) {
							if (this.battleSide == 1) {
								this.eventPos += 1;
							} else {
								this.eventPos += 3;
							}
						} else if ((this.combo == 25)
								&& (this.eventPos == 71)) {
							this.eventPos += 3;
						} else if ((this.combo == 25)
								&& (this.eventPos == 74)) {
							if (this.gameState.stage == 24) {
								this.eventPos += 1;
							} else {
								this.eventPos += 2;
							}
						} else if ((this.combo == 25)
								&& (this.eventPos == 75)) {
							this.eventPos += 2;
						} else if ((this.combo == 25)
								&& (this.eventPos == 98)) {
							if (this.battleSide == 2) {
								this.eventPos += 1;
							} else {
								this.eventPos += 2;
							}
						} else if ((this.combo == 25)
								&& (this.eventPos == 99)) {
							this.eventPos += 2;
						} else if ((this.combo == 25)
								&& (this.eventPos == 104)) {
							if (this.battleSide == 2) {
								this.eventPos += 1;
							} else {
								this.eventPos += 2;
							}
						} else if ((this.combo == 25)
								&& (this.eventPos == 106)) {
							if (this.battleSide == 0) {
								this.eventPos += 1;
							} else {
								this.eventPos += 3;
							}
						} else if ((this.combo == 25)
								&& (this.eventPos == 108)) {
							this.eventPos += 24;
						} else if ((this.combo == 26)
								&& (this.eventPos == 14)) {
							if (this.gameState.stage == 37) {
								this.eventPos += 1;
							} else {
								this.eventPos += 3;
							}
						} else if ((this.combo == 26)
								&& (this.eventPos == 16)) {
							this.eventPos += 3;
						} else if ((this.combo == 26)
								&& (this.eventPos == 32)) {
							if (this.gameState.stage == 37) {
								this.eventPos += 1;
							} else {
								this.eventPos += 2;
							}
						} else if ((this.combo == 26)
								&& (this.eventPos == 33)) {
							this.eventPos += 2;
						} else if ((this.combo == 35)
								&& (this.eventPos == 11)) {
							this.eventPos += 3;
						} else if ((this.combo == 36)
								&& (this.eventPos == 9)) {
							this.eventPos += 12;
						} else if ((this.combo == 36)
								&& (this.eventPos == 14)) {
							this.eventPos += 7;
						} else if ((this.combo == 37)
								&& (this.eventPos == 10)) {
							this.eventPos += 6;
						} else if ((this.combo == 39)
								&& (this.eventPos == 29)) {
							this.eventPos += 7;
						} else if ((this.combo == 40)
								&& (this.eventPos == 5)) {
							this.eventPos += 23;
						} else if ((this.combo == 40)
								&& (this.eventPos == 14)) {
							this.eventPos += 14;
						} else if ((this.combo == 40)
								&& (this.eventPos == 22)) {
							this.eventPos += 6;
						} else if ((this.combo == 41)
								&& (this.eventPos == 7)) {
							this.eventPos += 4;
						} else if ((this.combo == 42)
								&& (this.eventPos == 10)) {
							this.eventPos += 21;
						} else if ((this.combo == 42)
								&& (this.eventPos == 18)) {
							this.eventPos += 13;
						} else if ((this.combo == 44)
								&& (this.eventPos == 9)) {
							this.eventPos += 4;
						} else if ((this.combo == 44)
								&& (this.eventPos == 11)) {
							this.eventPos += 2;
						} else if ((this.combo == 45)
								&& (this.eventPos == 7)) {
							this.eventPos += 9;
						} else {
							this.eventPos += 1;
						}
						// code 28 ends the script, 27 starts a fight, 26 asks a choice
						if (RecipeScript.scripts[this.combo].codes[this.eventPos] == 28) {
							// Combo 0 ends straight back on the map without moving the story.
							if (this.combo == 0) {
								this.delayTicks = 5;
							} else if (this.combo == 13) {
								this.bgImage
										.show(" \n \n \n"
												+ "试玩版剧情到此结束，"
												+ "阿枫是否能如愿救出碧儿？面对厨艺界的正邪交锋又该何去何从？欲知详情，请下载正版软件，多谢您的支持！"
												+ "\n", 11);

								this.delayTicks = 22;
							} else if (this.combo < 36) {
								if (this.gameState.stage == 12) {
									if (this.attack == 0) {
										this.gameState.stage = 13;
									} else {
										this.gameState.stage = 25;
									}
								} else if (this.gameState.stage == 14) {
									if (this.gameState.fame < 50) {
										this.gameState.stage = 37;
									} else {
										this.gameState.stage = 15;
									}
								} else if (this.gameState.stage == 26) {
									if (this.gameState.fame < 50) {
										this.gameState.stage = 38;
									} else {
										this.gameState.stage = 27;
									}
								} else if (this.gameState.stage == 37) {
									this.gameState.stage = 39;
								} else if (this.gameState.stage == 40) {
									this.gameState.unlockDish(34);
									this.gameState.stage++;
								} else if (this.gameState.stage == 43) {
									this.gameState.grantReward(100);
									this.gameState.grantReward(100);
									this.gameState.grantReward(100);
									this.gameState.stage++;
								} else {
									this.gameState.stage++;
								}
								// Reaching one of these stages goes through screen 4 with
								// animFrame reset, as the intro does, rather than straight back to
								// the map.
								if ((this.gameState.stage == 3)
										|| (this.gameState.stage == 6)
										|| (this.gameState.stage == 10)
										|| (this.gameState.stage == 15)
										|| (this.gameState.stage == 27)
										|| (this.gameState.stage == 19)
										|| (this.gameState.stage == 31)
										|| (this.gameState.stage == 23)
										|| (this.gameState.stage == 35)
										|| (this.gameState.stage == 37)
										|| (this.gameState.stage == 38)
										|| (this.gameState.stage == 41)
										|| (this.gameState.stage == 44)) {
									this.animFrame = 0;
									this.delayTicks = 4;
								} else {
									this.delayTicks = 5;
								}
							} else {
								this.gameState.questDone[(this.combo - 36)] = 1;
								this.delayTicks = 5;
							}
						} else if (RecipeScript.scripts[this.combo].codes[this.eventPos] == 27) {
							if (this.combo == 2) {
								this.opponentIndex = 19;
							} else if (this.combo == 6) {
								this.opponentIndex = 20;
							} else if (this.combo == 9) {
								this.opponentIndex = 21;
							} else if (this.combo == 14) {
								if (this.eventPos == 17) {
									this.opponentIndex = 22;
								} else if (this.eventPos == 19) {
									this.opponentIndex = 23;
								} else {
									this.opponentIndex = 24;
								}
							} else if (this.combo == 23) {
								this.opponentIndex = 25;
							} else if (this.combo == 24) {
								this.opponentIndex = 26;
							} else if (this.combo == 25) {
								if (this.eventPos == 7) {
									this.opponentIndex = 27;
								} else if (this.eventPos == 9) {
									this.opponentIndex = 28;
								} else if (this.eventPos == 11) {
									this.opponentIndex = 29;
								} else {
									this.opponentIndex = 30;
								}
							} else if (this.combo == 26) {
								this.opponentIndex = 31;
							} else if (this.combo == 28) {
								this.opponentIndex = 32;
							} else if (this.combo == 32) {
								if (this.eventPos == 6) {
									this.opponentIndex = 33;
								} else if (this.eventPos == 14) {
									this.opponentIndex = 34;
								} else {
									this.opponentIndex = 35;
								}
							} else if (this.combo == 33) {
								this.opponentIndex = 36;
							} else if (this.combo == 34) {
								this.opponentIndex = 37;
							} else if (this.combo == 35) {
								this.opponentIndex = 38;
							} else if (this.combo == 43) {
								this.opponentIndex = 39;
							} else if (this.combo == 44) {
								if (this.eventPos == 3) {
									this.opponentIndex = 40;
								} else if (this.eventPos == 5) {
									this.opponentIndex = 41;
								} else {
									this.opponentIndex = 42;
								}
							}
							this.phase = 0;
							this.cursorRow2 = 0;
							this.barMax = GameState.opponents[this.opponentIndex].health;
							this.barValue = this.barMax;
							SceneManager.show("fight");
							this.delayTicks = 19;
						} else {
							this.actionDialog
									.show(RecipeScript.scripts[this.combo].lines[this.eventPos],
											11);

							// Code 26 opens a two-way choice, starting on the first option.
							if (RecipeScript.scripts[this.combo].codes[this.eventPos] == 26) {
								this.flipState = 0;
								this.delayTicks = 8;
							}
						}
					}
				} else if ((keyCode == -1) || (keyCode == 50)) {
					this.actionDialog.advance();
				} else if ((keyCode == -2) || (keyCode == 56)) {
					this.actionDialog.skip();
				}
			} else if (this.delayTicks == 8) {
				// yes/no choice inside a story script
				if ((keyCode == -1) || (keyCode == 50)
						|| (keyCode == -2) || (keyCode == 56)) {
					this.flipState = ((this.flipState + 1) % 2);
				} else if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					// Each choice adjusts GameState and moves eventPos past the lines of the
					// answer not picked. For example, in combo 13 at position 6, answer 0 sets
					// attack to 0 and moves one line, and answer 1 sets attack to 1 and skips
					// three. Stage 12 later branches on attack.
					if ((this.combo == 0) && (this.flipState == 1)) {
						this.eventPos += 2;
					} else if (this.combo == 1) {
						if (this.flipState == 0) {
							this.eventPos += 1;

							this.gameState.addSkillRank(2, 1);
						} else {
							this.eventPos += 2;
						}
					} else if (this.combo == 2) {
						if (this.eventPos == 12) {
							if (this.flipState == 0) {
								this.gameState.addFame(1);
							} else {
								this.gameState.addSkillRank(0, 1);
							}
							this.eventPos += 1;
						} else if (this.flipState == 0) {
							this.gameState.unlockDish(8);

							this.eventPos += 1;
						} else {
							this.gameState.addSkillRank(0, 1);

							this.eventPos += 3;
						}
					} else if (this.combo == 3) {
						if (this.flipState == 0) {
							this.eventPos += 1;

							this.gameState.addFame(1);
						} else {
							this.eventPos += 2;

							this.gameState.addFame(-1);
						}
						this.gameState.unlockDish(21);
					} else if (this.combo == 4) {
						if (this.flipState == 1) {
							this.eventPos += 2;

							this.gameState.addSkillRank(1, 1);
						} else {
							this.eventPos += 1;
						}
					} else if (this.combo == 5) {
						if (this.eventPos == 3) {
							if (this.flipState == 0) {
								this.gameState.addSkillRank(1, 1);
							}
						} else {
							if (this.flipState == 1) {
								this.gameState.addSkillRank(1, 1);
							}
							this.gameState.unlockDish(28);

							this.gameState.unlockDish(29);
						}
						this.eventPos += 1;
					} else if (this.combo == 6) {
						if (this.eventPos == 2) {
							if (this.flipState == 0) {
								this.eventPos += 1;

								this.gameState.addSkillRank(1, 1);
							} else {
								this.eventPos += 2;
							}
						} else if (this.flipState == 0) {
							this.eventPos += 1;

							this.gameState.addFame(1);
						} else {
							this.eventPos += 2;
						}
					} else if (this.combo == 7) {
						if (this.flipState == 1) {
							this.eventPos += 2;

							this.gameState.addSkillRank(2, 1);
						} else {
							this.eventPos += 1;
						}
					} else if (this.combo == 8) {
						if (this.eventPos == 6) {
							if (this.flipState == 0) {
								this.gameState.addSkillRank(0, 1);
							}
						} else {
							if (this.flipState == 1) {
								this.gameState.addSkillRank(0, 1);
							} else {
								this.gameState.addFame(1);
							}
							this.gameState.unlockDish(17);
						}
						this.eventPos += 1;
					} else if (this.combo == 9) {
						if (this.eventPos == 109) {
							if (this.flipState == 0) {
								this.gameState.addSkillRank(1, 1);

								this.eventPos += 1;
							} else {
								this.gameState.addSkillRank(0, 1);

								this.eventPos += 2;
							}
						} else if (this.eventPos == 103) {
							if (this.flipState == 0) {
								this.gameState.addSkillRank(2, 1);
							}
							this.eventPos += 1;
						} else {
							if (this.flipState == 0) {
								this.gameState.addSkillRank(1, 1);
							} else {
								this.gameState.addSkillRank(2, 1);
							}
							this.eventPos += 1;
						}
					} else if (this.combo == 10) {
						if (this.flipState == 1) {
							this.gameState.addSkillRank(1, 1);
						} else {
							this.gameState.addFame(1);
						}
						this.eventPos += 1;
					} else if (this.combo == 11) {
						if (this.flipState == 0) {
							this.gameState.addFame(1);
						}
						this.eventPos += 1;
					} else if (this.combo == 12) {
						if (this.eventPos == 5) {
							if (this.flipState == 1) {
								this.gameState.addSkillRank(0, 1);
							} else {
								this.gameState.addFame(1);
							}
						} else if (this.flipState == 0) {
							this.gameState.addSkillRank(0, 1);
						}
						this.eventPos += 1;
					} else if (this.combo == 13) {
						if (this.eventPos == 6) {
							if (this.flipState == 0) {
								this.gameState.addSkillRank(1, 1);

								this.gameState.addFame(-10);

								this.attack = 0;

								this.eventPos += 1;
							} else {
								this.eventPos += 3;

								this.attack = 1;
							}
						} else {
							if (this.flipState == 0) {
								this.gameState.addSkillRank(2, 1);
							}
							this.eventPos += 1;
						}
					} else if (this.combo == 15) {
						if (this.eventPos == 6) {
							if (this.flipState == 0) {
								this.gameState.addFame(8);

								this.eventPos += 2;
							} else {
								this.eventPos += 14;
							}
						} else {
							if (this.flipState == 0) {
								this.gameState.addSkillRank(0, 1);
							}
							this.eventPos += 1;
						}
					} else if (this.combo == 16) {
						if (this.flipState == 0) {
							this.gameState.addSkillRank(0, 1);
						}
						this.eventPos += 1;
					} else if (this.combo == 17) {
						if (this.flipState == 0) {
							this.gameState.addSkillRank(2, 1);
						}
						this.eventPos += 1;
					} else if (this.combo == 20) {
						if (this.flipState == 1) {
							this.gameState.addSkillRank(2, 1);
						}
						this.eventPos += 1;
					} else if (this.combo == 21) {
						if (this.eventPos == 6) {
							if (this.flipState == 0) {
								this.gameState.addSkillRank(1, 1);
							} else {
								this.gameState.addSkillRank(2, 1);
							}
						} else {
							if (this.flipState == 1) {
								this.gameState.addSkillRank(2, 1);
							}
							this.gameState.unlockDish(34);
						}
						this.eventPos += 1;
					} else if (this.combo == 22) {
						if (this.flipState == 1) {
							this.gameState.addSkillRank(1, 1);
						}
						this.eventPos += 1;
					} else if (this.combo == 23) {
						if (this.eventPos == 23) {
							if (this.flipState == 0) {
								this.gameState.addSkillRank(2, 1);
							}
						} else if (this.flipState == 1) {
							this.gameState.addSkillRank(0, 1);
						}
						this.eventPos += 1;
					} else if (this.combo == 36) {
						if (this.eventPos == 4) {
							if (this.flipState == 0) {
								this.eventPos += 17;
							} else {
								this.gameState.addMoney(-100);

								this.eventPos += 1;
							}
						} else if (this.eventPos == 8) {
							if (this.flipState == 0) {
								this.eventPos += 1;
							} else {
								this.eventPos += 2;
							}
						} else if (this.eventPos == 11) {
							if (this.flipState == 0) {
								// Answer 0 steps back two lines to position 9, so the script
								// repeats until answer 1 is picked.
								this.eventPos -= 2;
							} else {
								this.eventPos += 1;
							}
						} else if (this.flipState == 0) {
							this.gameState.unlockDish(10);

							this.eventPos += 2;
						} else {
							this.gameState.stageCounts[18]++;

							this.eventPos += 1;
						}
					} else if (this.combo == 37) {
						if (this.eventPos == 1) {
							if (this.flipState == 1) {
								this.eventPos += 15;
							} else {
								this.gameState.addMoney(-50);

								this.eventPos += 1;
							}
						} else if (this.eventPos == 3) {
							if (this.flipState == 0) {
								this.eventPos += 13;
							} else {
								this.gameState.addMoney(-50);

								this.eventPos += 1;
							}
						} else if (this.flipState == 0) {
							this.gameState.addMoney(-100);

							this.gameState.unlockDish(2);

							this.eventPos += 1;
						} else {
							this.gameState.unlockDish(38);

							this.eventPos += 6;
						}
					} else if (this.combo == 38) {
						if (this.eventPos == 4) {
							if (this.flipState == 1) {
								this.eventPos += 16;
							} else {
								this.eventPos += 1;
							}
						} else if (this.eventPos == 7) {
							if (this.flipState == 0) {
								this.eventPos += 13;
							} else {
								this.eventPos += 1;
							}
						} else if (this.flipState == 0) {
							this.gameState.addMoney(300);

							this.eventPos += 3;
						} else {
							this.gameState.unlockDish(20);

							this.eventPos += 1;
						}
					} else if (this.combo == 39) {
						if (this.eventPos == 8) {
							if (this.flipState == 1) {
								this.gameState.addMoney(100);

								this.eventPos += 28;
							} else {
								this.eventPos += 1;
							}
						} else if (this.flipState == 0) {
							this.gameState.unlockDish(36);

							this.eventPos += 1;
						} else {
							this.gameState.unlockDish(23);

							this.eventPos += 10;
						}
					} else if (this.combo == 40) {
						if (this.eventPos == 1) {
							if (this.flipState == 1) {
								this.eventPos += 22;
							} else {
								this.eventPos += 1;
							}
						} else if (this.eventPos == 4) {
							if (this.flipState == 0) {
								this.eventPos += 1;
							} else {
								this.gameState.addMoney(-300);

								this.eventPos += 2;
							}
						} else if (this.eventPos == 8) {
							if (this.flipState == 0) {
								this.gameState.unlockDish(25);

								this.eventPos += 1;
							} else {
								this.gameState.unlockDish(41);

								this.eventPos += 7;
							}
						} else if (this.flipState == 0) {
							this.gameState.addMoney(-100);

							this.gameState.stageCounts[19]++;

							this.eventPos += 1;
						} else {
							this.eventPos += 3;
						}
					} else if (this.combo == 41) {
						if (this.eventPos == 1) {
							if (this.flipState == 1) {
								this.eventPos += 7;
							} else {
								this.eventPos += 1;
							}
						} else if (this.eventPos == 3) {
							if (this.flipState == 0) {
								this.eventPos += 8;
							} else {
								this.gameState.unlockDish(44);

								this.gameState.addMoney(-200);

								this.eventPos += 1;
							}
						} else if (this.flipState == 0) {
							this.gameState.addMoney(-100);

							this.gameState.stageCounts[16]++;

							this.eventPos += 1;
						} else {
							this.eventPos += 2;
						}
					} else if (this.combo == 42) {
						if (this.eventPos == 1) {
							if (this.flipState == 0) {
								this.gameState.unlockDish(16);

								this.eventPos += 18;
							} else {
								this.eventPos += 1;
							}
						} else if (this.eventPos == 3) {
							if (this.flipState == 0) {
								this.eventPos += 28;
							} else {
								this.gameState.addMoney(-300);

								this.eventPos += 1;
							}
						} else if (this.flipState == 0) {
							this.gameState.addMoney(-500);

							this.eventPos += 1;
						} else {
							this.gameState.unlockDish(27);

							this.eventPos += 3;
						}
					} else if (this.combo == 44) {
						if (this.flipState == 0) {
							this.eventPos += 12;
						} else {
							this.eventPos += 1;
						}
					} else if (this.combo == 45) {
						if (this.eventPos == 2) {
							if (this.flipState == 1) {
								this.eventPos += 14;
							} else {
								this.eventPos += 1;
							}
						} else if (this.flipState == 0) {
							this.eventPos += 1;
						} else {
							this.gameState.unlockDish(39);

							this.eventPos += 2;
						}
					} else {
						this.eventPos += 1;
					}
					// After a choice the next line may already end the script. Combos from 36 up
					// are side quests, and ending one marks questDone[combo - 36].
					if (RecipeScript.scripts[this.combo].codes[this.eventPos] == 28) {
						if (this.combo >= 36) {
							this.gameState.questDone[(this.combo - 36)] = 1;
						}
						this.delayTicks = 5;
					} else {
						this.actionDialog.show(RecipeScript.scripts[this.combo].lines[this.eventPos], 11);

						this.delayTicks = 7;
					}
				}
			} else if (this.delayTicks == 14) {
				// in-game menu
				if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					if (this.cursorSlot == 0) {
						this.cursorRow = 1;
						this.pageRow = 0;
						this.delayTicks = 11;
					} else if (this.cursorSlot == 1) {
						this.cursorRow2 = 0;
						SceneManager.show("menu");
						this.delayTicks = 1;
					} else if (this.cursorSlot == 2) {
						this.cursorCol = 1;
						this.bgImage.show(
								"           游戏帮助\n游戏按键：\n方向上为数字键２或导航上键；方向下为数字键８或导航下键；方向左为数字键４或导航左键；方向右为数字键６或导航右键；确认为数字键１或左软键或导航中键；返回为数字键３或右软键；音乐开关为＃键。\n内容提供：\n示例开发组\n样例出品方",
								11);

						this.delayTicks = 3;
					} else {
						this.delayTicks = 5;
					}
				} else if ((keyCode == -1) || (keyCode == 50)) {
					// The in-game menu has four entries and wraps at both ends.
					this.cursorSlot -= 1;
					if (this.cursorSlot < 0) {
						this.cursorSlot = 3;
					}
				} else if ((keyCode == -2) || (keyCode == 56)) {
					this.cursorSlot = ((this.cursorSlot + 1) % 4);
				}
			} else if (this.delayTicks == 16) {
				// item shop: buy, sell, or beg when broke
				if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					if (this.phase == 0) {
						if (this.cursorSlot == 0) {
							if (this.column == 4) {
								this.lineupIndex = 0;
							} else if (this.column == 1) {
								this.lineupIndex = 1;
							} else if (this.column == 9) {
								this.lineupIndex = 2;
							} else {
								this.lineupIndex = 3;
							}
							this.cursorRow2 = 0;
							this.bonus = 0;
							this.phase = 1;
						} else if (this.cursorSlot == 1) {
							if ((i = this.gameState.countItems()) == 0) {
								this.actionDialog.show("您没有任何物品！", 11);

								this.phase = 0;
								this.nextState = 16;
								this.delayTicks = 9;
							} else {
								// pageCount is the item count divided by five, rounded up, so 7
								// items give 2 pages.
								if (i % 5 == 0) {
									this.pageCount = (i / 5);
								} else {
									this.pageCount = (i / 5 + 1);
								}
								this.cursorRow2 = 0;
								this.bonus = 0;
								this.phase = 2;
							}
						} else if (this.cursorSlot == 2) {
							// Begging is only offered with less than 50 money and no items.
							if ((this.gameState.money >= 50)
									|| (this.gameState.countItems() != 0)) {
								this.actionDialog.show("别装穷！", 11);

								this.phase = 0;
								this.nextState = 16;
								this.delayTicks = 9;
							} else {
								this.cursorRow2 = 0;
								this.phase = 3;
							}
						} else {
							this.delayTicks = 6;
						}
					} else if (this.phase == 1) {
						this.defense = 0;
						this.phase = 4;
					} else if (this.phase == 2) {
						this.defense = 0;
						this.phase = 5;
					} else if (this.phase == 3) {
						if (this.cursorRow2 == 0) {
							// Four outcomes are picked by random; all of them pay 30.
							if ((i = Math.abs(this.random.nextInt()) % 4) == 0) {
								this.gameState.addFame(-1);
							} else if (i == 1) {
								this.gameState.addFame(-2);
							} else if (i == 2) {
								this.gameState.health = 0;
							} else {
								this.gameState.health /= 2;
							}
							this.gameState.money += 30;
						}
						this.phase = 0;
					} else if ((this.phase == 4) || (this.phase == 5)) {
						if (this.defense == 0) {
							if (this.phase == 4) {
								// The buy list shows the seven entries of indexMap for this shop,
								// page 0 rows 0..4 and page 1 rows 0..1, so the offset stays
								// within 0..6.
								i = indexMap[this.lineupIndex][(this.bonus * 5 + this.cursorRow2)];
								if (this.gameState.money < GameState.items[i].cost) {
									this.actionDialog.show("您的金钱不够！", 11);

									this.nextState = 16;
									this.delayTicks = 9;
								} else {
									this.gameState.addMoney(-GameState.items[i].cost);

									this.gameState.stageCounts[i]++;
								}
							} else {
								// items sell back for four fifths of the price
								i = this.gameState.getItem(
										this.bonus * 5 + this.cursorRow2);

								// Items sell back for four fifths of the cost, with integer
								// division, so a cost of 33 returns 26.
								this.gameState.addMoney(GameState.items[i].cost * 4 / 5);

								this.gameState.stageCounts[i]--;

								if ((i = this.gameState.countItems()) == 0) {
									this.actionDialog.show("您已没有道具可卖！", 11);

									this.phase -= 2;
									this.nextState = 16;
									this.delayTicks = 9;
								} else {
									if (i % 5 == 0) {
										this.pageCount = (i / 5);
									} else {
										this.pageCount = (i / 5 + 1);
									}
									this.cursorRow2 = 0;
									this.bonus = 0;
								}
							}
						}
						this.phase -= 3;
					}
				} else if ((keyCode == 51) || (keyCode == -7)) {
					if ((this.phase == 1) || (this.phase == 2)) {
						this.phase = 0;
					}
				} else if ((keyCode == -1) || (keyCode == 50)) {
					if (this.phase == 0) {
						this.cursorSlot -= 1;
						if (this.cursorSlot < 0) {
							this.cursorSlot = 3;
						}
					} else if (this.phase == 1) {
						// Moving up from the first row wraps to the last buy entry, page 1 row 1.
						this.cursorRow2 -= 1;
						if (this.cursorRow2 < 0) {
							this.bonus -= 1;
							if (this.bonus < 0) {
								this.bonus = 1;
								this.cursorRow2 = 1;
							} else {
								this.cursorRow2 = 4;
							}
						}
					} else if (this.phase == 2) {
						this.cursorRow2 -= 1;

						if (this.cursorRow2 < 0) {
							this.bonus -= 1;
							if (this.bonus < 0) {
								this.bonus = (this.pageCount - 1);

								// countItems() % 5 is the size of the last sell page, with 0
								// meaning that page is full.
								if ((i = this.gameState.countItems() % 5) == 0) {
									this.cursorRow2 = 4;
								} else {
									this.cursorRow2 = (i - 1);
								}
							} else {
								this.cursorRow2 = 4;
							}
						}
					} else if (this.phase == 3) {
						this.cursorRow2 = ((this.cursorRow2 + 1) % 2);
					} else if ((this.phase == 4) || (this.phase == 5)) {
						this.defense = ((this.defense + 1) % 2);
					}
				} else if ((keyCode == -2) || (keyCode == 56)) {
					if (this.phase == 0) {
						this.cursorSlot = ((this.cursorSlot + 1) % 4);
					} else if (this.phase == 1) {
						this.cursorRow2 += 1;
						if (this.cursorRow2 > 4) {
							this.bonus += 1;
							this.cursorRow2 = 0;
						} else if ((this.bonus == 1) && (this.cursorRow2 > 1)) {
							this.bonus -= 1;
							this.cursorRow2 = 0;
						}
					} else if (this.phase == 2) {
						this.cursorRow2 += 1;

						if ((i = this.gameState.countItems() % 5) == 0) {
							i = 5;
						}
						// On the last page the row limit is the partial page size, worked out just
						// above. Past it, the list wraps to page 0.
						if ((this.cursorRow2 > 4) || ((this.bonus == this.pageCount - 1) && (this.cursorRow2 > i - 1))) {
							this.bonus += 1;

							if (this.bonus > this.pageCount - 1) {
								this.bonus = 0;
							}
							this.cursorRow2 = 0;
						}
					} else if (this.phase == 3) {
						this.cursorRow2 = ((this.cursorRow2 + 1) % 2);
					} else if ((this.phase == 4) || (this.phase == 5)) {
						this.defense = ((this.defense + 1) % 2);
					}
				}
			} else if (this.delayTicks == 13) {
				// three-round quiz, each round pays more
				if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					// Phase 1 pays 20 to play. Phases 2, 5 and 8 just advance. Phases 3, 6 and 9
					// check the answer, phases 4 and 7 draw the next question, and phase 11 is a
					// wrong answer. Every other phase leaves to screen 6.
					if (this.phase == 1) {
						if (this.cursorSlot == 0) {
							this.gameState.addMoney(-20);

							// The moduli 36, 28 and 26 must not exceed the sizes of quizzesOne,
							// quizzesTwo and quizzesThree.
							this.defense = (Math.abs(this.random.nextInt()) % 36);

							this.cursorSlot = 0;
							this.phase += 1;
						} else {
							this.delayTicks = 6;
						}
					} else if ((this.phase != 2) && (this.phase != 5)
							&& (this.phase != 8)) {
						if (this.phase == 3) {
							if (this.cursorSlot == GameState.quizzesOne[this.defense].answer) {
								this.gameState.addMoney(10);

								this.phase += 1;
							} else {
								this.phase = 11;
							}
						} else if (this.phase == 4) {
							this.defense = (Math.abs(this.random.nextInt()) % 28);

							this.cursorSlot = 0;
							this.phase += 1;
						} else if (this.phase == 6) {
							if (this.cursorSlot == GameState.quizzesTwo[this.defense].answer) {
								this.gameState.addMoney(15);

								this.phase += 1;
							} else {
								this.phase = 11;
							}
						} else if (this.phase == 7) {
							this.defense = (Math.abs(this.random.nextInt()) % 26);

							this.cursorSlot = 0;
							this.phase += 1;
						} else if (this.phase == 9) {
							if (this.cursorSlot == GameState.quizzesThree[this.defense].answer) {
								this.gameState.addMoney(25);

								this.phase += 1;
							} else {
								this.phase = 11;
							}
						} else {
							this.delayTicks = 6;
						}
					} else {
						this.phase += 1;
					}
				} else if ((keyCode == -1) || (keyCode == 50)) {
					// The three rounds offer 2, 3 and 4 answers, matching the wrap limits below.
					if ((this.phase == 1) || (this.phase == 3)) {
						this.cursorSlot -= 1;
						if (this.cursorSlot < 0) {
							this.cursorSlot = 1;
						}
					} else if (this.phase == 6) {
						this.cursorSlot -= 1;
						if (this.cursorSlot < 0) {
							this.cursorSlot = 2;
						}
					} else if (this.phase == 9) {
						this.cursorSlot -= 1;
						if (this.cursorSlot < 0) {
							this.cursorSlot = 3;
						}
					}
				} else if ((keyCode == -2) || (keyCode == 56)) {
					if ((this.phase == 1) || (this.phase == 3)) {
						this.cursorSlot = ((this.cursorSlot + 1) % 2);
					} else if (this.phase == 6) {
						this.cursorSlot = ((this.cursorSlot + 1) % 3);
					} else if (this.phase == 9) {
						this.cursorSlot = ((this.cursorSlot + 1) % 4);
					}
				}
			} else if (this.delayTicks == 11) {
				// save slots: cursorRow 0 loads, otherwise saves
				if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					if (this.cursorRow == 0) {
						Object slotData = null;
						int[] slotInfo;
						// The first element of the slot info must be 1 and loadGame must succeed.
						// Otherwise the load screen stays.
						if (((slotInfo = SaveStore.load(this.pageRow))[0] == 1)
								&& this.gameState.loadGame(this.pageRow)) {
							this.lives = 0;
							// A loaded game starts on the map at column 2, on the left side.
							this.column = 2;
							SceneManager.show("game");
							this.delayTicks = 5;
						}
					} else if (this.gameState
							.saveGame(this.pageRow)) {
						this.delayTicks = 14;
					}
				} else if ((keyCode == 51) || (keyCode == -7)) {
					if (this.cursorRow == 0) {
						this.delayTicks = 1;
					} else {
						this.delayTicks = 14;
					}
				} else if ((keyCode == -1) || (keyCode == 50)) {
					this.pageRow -= 1;
					if (this.pageRow < 0) {
						this.pageRow = 2;
					}
				} else if ((keyCode == -2) || (keyCode == 56)) {
					// There are three save slots, 0..2.
					this.pageRow = ((this.pageRow + 1) % 3);
				}
			} else if (this.delayTicks == 17) {
				if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					if (this.phase == 0) {
						// An entry can be bought only while its itemCounts entry is 0 and
						// isComboComplete holds. The price is kept in defense for the confirm
						// step.
						if ((this.gameState.itemCounts[(this.bonus * 5 + this.cursorSlot)] == 0)
								&& (this.gameState
										.isComboComplete(this.bonus * 5 + this.cursorSlot))) {
							this.cursorRow2 = 0;
							this.defense = this.gameState
									.comboCost(this.bonus * 5 + this.cursorSlot);

							this.phase = 1;
						}
					} else if (this.phase == 1) {
						if (this.cursorRow2 == 0) {
							if (this.gameState.money < this.defense) {
								this.actionDialog.show("您的金钱不够！", 11);

								this.nextState = 17;
								this.delayTicks = 9;
							} else {
								this.gameState.addMoney(-this.defense);

								this.gameState.itemCounts[(this.bonus * 5 + this.cursorSlot)] = 1;
							}
						}
						this.phase = 0;
					}
				} else if ((keyCode == 51) || (keyCode == -7)) {
					if (this.phase == 0) {
						this.delayTicks = 6;
					}
				} else if ((keyCode == -1) || (keyCode == 50)) {
					if (this.phase == 0) {
						// The list has four pages of 5, 5, 5 and 3 entries, so indices run 0..17,
						// and moving up from the top wraps to page 3, slot 2.
						this.cursorSlot -= 1;
						if (this.cursorSlot < 0) {
							this.bonus -= 1;

							if (this.bonus < 0) {
								this.bonus = 3;
								this.cursorSlot = 2;
							} else {
								this.cursorSlot = 4;
							}
						}
					} else if (this.phase == 1) {
						this.cursorRow2 = ((this.cursorRow2 + 1) % 2);
					}
				} else if ((keyCode == -2) || (keyCode == 56)) {
					if (this.phase == 0) {
						this.cursorSlot += 1;

						if (this.cursorSlot > 4) {
							this.bonus += 1;
							this.cursorSlot = 0;
						} else if ((this.bonus == 3) && (this.cursorSlot > 2)) {
							this.bonus = 0;
							this.cursorSlot = 0;
						}
					} else if (this.phase == 1) {
						this.cursorRow2 = ((this.cursorRow2 + 1) % 2);
					}
				} else if ((keyCode == -3) || (keyCode == 52)) {
					if (this.phase == 0) {
						this.bonus -= 1;
						if (this.bonus < 0) {
							this.bonus = 3;
						}
						this.cursorSlot = 0;
					}
				} else if (((keyCode == -4) || (keyCode == 54))
						&& (this.phase == 0)) {
					this.bonus += 1;
					if (this.bonus == 4) {
						this.bonus = 0;
					}
					this.cursorSlot = 0;
				}
			} else if (this.delayTicks == 15) {
				if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					if (this.phase == 0) {
						if (this.cursorSlot == 0) {
							this.phase = 1;
						} else if (this.cursorSlot == 1) {
							i = this.gameState
									.countUnlockedDishes();
							if (i % 5 == 0) {
								this.pageCount = (i / 5);
							} else {
								this.pageCount = (i / 5 + 1);
							}
							this.bonus = 0;
							this.phase = 2;
						} else {
							this.delayTicks = 6;
						}
					} else if ((this.phase == 1) || (this.phase == 2)) {
						this.phase = 0;
					}
				} else if ((keyCode == 51) || (keyCode == -7)) {
					if ((this.phase == 1) || (this.phase == 2)) {
						this.phase = 0;
					}
				} else if ((keyCode == -1) || (keyCode == 50)) {
					if (this.phase == 0) {
						this.cursorSlot -= 1;
						if (this.cursorSlot < 0) {
							this.cursorSlot = 2;
						}
					} else if (this.phase == 2) {
						this.bonus -= 1;
						if (this.bonus < 0) {
							this.bonus = (this.pageCount - 1);
						}
					}
				} else if ((keyCode == -2) || (keyCode == 56)) {
					if (this.phase == 0) {
						this.cursorSlot = ((this.cursorSlot + 1) % 3);
					} else if (this.phase == 2) {
						this.bonus += 1;
						if (this.bonus == this.pageCount) {
							this.bonus = 0;
						}
					}
				}
			} else if (this.delayTicks == 12) {
				// inn: pay by level and restore both values to their maximum
				if ((keyCode == -1) || (keyCode == 50)
						|| (keyCode == -2) || (keyCode == 56)) {
					this.cursorSlot = ((this.cursorSlot + 1) % 2);
				} else if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					if (this.cursorSlot == 0) {
						// The price rises by 10 per ten levels: level 7 pays 10, level 23 pays 30.
						this.gameState.addMoney(-(this.gameState.level / 10 * 10 + 10));
						this.gameState.cookPower = this.gameState.maxCookPower();
						this.gameState.energy = this.gameState.maxEnergy();
					}
					this.delayTicks = 6;
				}
			} else if (this.delayTicks == 18) {
				if ((keyCode == -5) || (keyCode == 49)
						|| (keyCode == -6)) {
					// Slot 0 accepts the fight, and any other slot returns to the location screen.
					if (this.cursorSlot == 0) {
						this.phase = 0;
						this.cursorRow2 = 0;

						this.barMax = (GameState.opponents[this.opponentIndex].health
								* (10 + this.levelBonus) / 10);
						this.barValue = this.barMax;
						SceneManager.show("fight");
						this.delayTicks = 19;
					} else {
						this.delayTicks = 6;
					}
				} else if ((keyCode == -1) || (keyCode == 50)
						|| (keyCode == -2) || (keyCode == 56)) {
					this.cursorSlot = ((this.cursorSlot + 1) % 2);
				}
			} else if (this.delayTicks == 19) {
				// fight: phase 1 picks a command, phase 2 picks from its list
				if (this.phase == 0) {
					// The first key on entering a fight only starts it and is otherwise ignored.
					this.animFrame2 = 0;
					this.phase += 1;
				} else if (this.phase == 1) {
					if ((keyCode == -1) || (keyCode == 50)
							|| (keyCode == -3) || (keyCode == 52)) {
						this.cursorRow2 -= 1;

						if (this.cursorRow2 < 0) {
							this.cursorRow2 = 4;
						}
					} else if ((keyCode == -2) || (keyCode == 56)
							|| (keyCode == -4) || (keyCode == 54)) {
						this.cursorRow2 = ((this.cursorRow2 + 1) % 5);
					} else if ((keyCode == -5) || (keyCode == 49)
							|| (keyCode == -6)) {
						if (this.cursorRow2 == 2) {
							if (this.opponentIndex < 19) {
								if (chance(50)) {
									this.battleDialog.show("阿枫逃跑成功！", 11);

									SceneManager.show("game");
									this.nextState = 5;
								} else {
									this.battleDialog.show("阿枫逃跑失败！", 11);

									this.nextState = 19;
								}
							} else {
								this.battleDialog.show("不能逃跑！", 11);
							}
						} else if (this.cursorRow2 == 3) {
							this.battleDialog.show("阿枫休息。\n厨力值增加：\n精元值增加：",
									11);
						} else {
							int entry = 0;
							if (this.cursorRow2 == 1) {
								if ((i = this.gameState.countItems()) == 0) {
									this.battleDialog.show("没有任何道具！\n", 11);
								}
							} else if (this.cursorRow2 == 4) {
								if ((i = this.gameState.countCombos()) == 0) {
									this.battleDialog.show("没有任何组合技！\n", 11);
								}
							} else {
								i = this.gameState
										.countUnlockedDishes();
							}
							// Fight lists show seven entries per page, so pageCount is the count
							// divided by seven, rounded up.
							if (i % 7 == 0) {
								this.pageCount = (i / 7);
							} else {
								this.pageCount = (i / 7 + 1);
							}
							this.bonus = 0;
							this.cursorSlot = 0;
						}
						this.phase += 1;
					}
				} else if (this.phase == 2) {
					if (this.cursorRow2 == 2) {
						if (this.opponentIndex < 19) {
							if (this.nextState == 5) {
								this.delayTicks = this.nextState;
							} else {
								this.animFrame = 39;
								this.phase = 4;
							}
						} else {
							this.phase = 1;
						}
					} else if (this.cursorRow2 == 3) {
						this.animFrame = 39;
						this.phase = 4;
					} else if (((this.cursorRow2 == 1)
							&& (this.gameState.countItems() == 0))
							|| ((this.cursorRow2 == 4)
									&& (this.gameState.countCombos() == 0))) {
						this.phase = 1;
					} else if ((keyCode == -1) || (keyCode == 50)) {
						this.cursorSlot -= 1;
						if (this.cursorSlot < 0) {
							if (this.bonus == this.pageCount - 1) {
								if (this.cursorRow2 == 1) {
									i = this.gameState.countItems() % 7;
								} else if (this.cursorRow2 == 4) {
									i = this.gameState.countCombos() % 7;
								} else {
									i = this.gameState
											.countUnlockedDishes() % 7;
								}
								// A remainder of 0 means the last page is full.
								if (i == 0) {
									i = 7;
								}
								this.cursorSlot = (i - 1);
							} else {
								this.cursorSlot = 6;
							}
						}
					} else if ((keyCode == -2) || (keyCode == 56)) {
						if (this.bonus == this.pageCount - 1) {
							if (this.cursorRow2 == 1) {
								i = this.gameState.countItems() % 7;
							} else if (this.cursorRow2 == 4) {
								i = this.gameState.countCombos() % 7;
							} else {
								i = this.gameState
										.countUnlockedDishes() % 7;
							}
							if (i == 0) {
								i = 7;
							}
							this.cursorSlot = ((this.cursorSlot + 1) % i);
						} else {
							this.cursorSlot = ((this.cursorSlot + 1) % 7);
						}
					} else if ((keyCode == -3) || (keyCode == 52)) {
						this.bonus -= 1;
						if (this.bonus < 0) {
							this.bonus = (this.pageCount - 1);
						}
						this.cursorSlot = 0;
					} else if ((keyCode == -4) || (keyCode == 54)) {
						this.bonus += 1;
						if (this.bonus == this.pageCount) {
							this.bonus = 0;
						}
						this.cursorSlot = 0;
					} else if ((keyCode == -5) || (keyCode == 49)
							|| (keyCode == -6)) {
						// dishes and combos need enough energy
						if ((this.cursorRow2 == 0)
								&& (this.gameState.energy >= GameState.dishes[this.gameState
										.getDish(this.cursorSlot
												+ 7
												* this.bonus)].cost)) {
							this.animFrame = -1;
							this.phase = 3;
						} else if ((this.cursorRow2 == 4)
								&& (this.gameState.energy >= GameState.combos[this.gameState
										.getCombo(this.cursorSlot
												+ 7
												* this.bonus)].energyCost)) {
							this.animFrame = -1;
							this.phase = 3;
						} else if (this.cursorRow2 != 0) {
							if (this.cursorRow2 != 4) {
								this.animFrame = -1;
								this.phase = 3;
							}
						}
					} else if ((keyCode == 51) || (keyCode == -7)) {
						this.phase = 1;
					}
				} else {
					// Only phase 5, the end of the fight, reacts to keys here.
					if (this.phase != 5) {
						return;
					}
					// Random opponents (below 19) always return to the map, won or lost. A lost
					// scripted fight ends the game, except against 19, 20, 32 and 38 or above,
					// where the story continues on a lose branch.
					if (this.opponentIndex < 19) {
						this.delayTicks = 5;
					} else if ((!this.battleWon) && (this.opponentIndex != 19)
							&& (this.opponentIndex != 20)
							&& (this.opponentIndex != 32)
							&& (this.opponentIndex < 38)) {
						this.bgImage
								.show(" \n \n \n \n          游戏结束", 11);

						this.delayTicks = 21;
						this.cursorRow2 = 0;
						this.nextState = 1;
					} else {
						// A lost or won scripted fight continues the script with its own jumps.
						// Combo 44 also unlocks a different dish for each outcome.
						if ((this.combo == 35) && (!this.battleWon)) {
							this.eventPos += 3;
						} else if (this.combo == 44) {
							if ((this.eventPos == 3) && (!this.battleWon)) {
								this.eventPos += 9;
							} else if ((this.eventPos == 5)
									&& (!this.battleWon)) {
								this.eventPos += 7;
							} else if (this.eventPos == 7) {
								if (this.battleWon) {
									this.gameState.unlockDish(13);
									this.eventPos += 1;
								} else {
									this.gameState.unlockDish(11);
									this.eventPos += 3;
								}
							} else {
								this.eventPos += 1;
							}
						} else {
							this.eventPos += 1;
						}
						this.actionDialog.show(RecipeScript.scripts[this.combo].lines[this.eventPos], 11);

						this.delayTicks = 7;
					}
					SceneManager.show("game");
				}
			}
		}
		// Every handled key asks for a repaint, except the early returns above.
		this.needsRedraw = true;
	}

	/**
	 * Returns a random battle line for the slot. Any slot outside 0..5 falls through to the last
	 * pair.
	 */
	public final String getTaunt(int slot) {
		if (slot == 0) {
			// The first line is tried with chance(34). The other two are then split by chance(50).
			if (chance(34)) {
				return "看招！";
			}
			if (chance(50)) {
				return "看我的！";
			}
			return "尝尝这招！";
		}
		if (slot == 1) {
			if (chance(50)) {
				return "啊呀呀~~";
			}
			return "出绝招了！";
		}
		if (slot == 2) {
			if (chance(50)) {
				return "宜智取！";
			}
			return "变变变！";
		}
		if (slot == 3) {
			if (chance(50)) {
				return "不能动~~";
			}
			return "小子使诈！";
		}
		if (slot == 4) {
			if (chance(50)) {
				return "雕虫小技！";
			}
			return "差的远呢！";
		}
		if (slot == 5) {
			if (chance(50)) {
				return "马马虎虎！";
			}
			return "不碍事！";
		}
		if (chance(50)) {
			return "好厉害！";
		}
		return "大意了~~";
	}
}
