import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Rect;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.util.ImageLoader;
import jlyz.gameapi.util.Sprite;
import jlyz.gameapi.util.TextBox;

/**
 * paint and keyPressed are called on the platform's event thread, while run() runs on the thread
 * the constructor starts. The three meet only through these fields and repaint(): run() reads
 * screen, phase and animFrame, which the other two write.
 */
public final class GameCanvas extends FullCanvas implements Runnable
{
    /**
     * Used only to call notifyDestroyed when Exit is chosen on the main menu.
     */
    private MIDlet midlet;
    /**
     * Created by the last loading step of screen 20, so it is null while screen is 20. Every later
     * screen reads or changes the player's level, stats, money, story stage and counts through it.
     */
    private GameState gameState;
    /**
     * Full-screen text board for the intro, help, ending, game-over and chapter-title screens.
     * This box and the other two are built only in the final loading step.
     */
    private TextBox screenText;
    /**
     * Text board inside the fight screen (BOARD_RECT). It holds the fight lists, the flee and rest
     * messages and the battle result.
     */
    private TextBox boardText;
    /**
     * Text box on the lower panel (PANEL_RECT). It is used for dialogue, choices, shops, menus and
     * message screen 9.
     */
    private TextBox panelText;

    /**
     * run() loops while this is true, and only the constructor sets it.
     */
    private boolean running;
    /**
     * Set by the constructor and at the end of every keyPressed call. run() calls repaint() on
     * each pass while it is set, and most paint branches clear it. Screens 0 and 4 and the loading
     * batches leave it set, so run() keeps repainting them.
     */
    private boolean needsRedraw;
    /**
     * Written by run() when a fight ends: true when barValue is 0 or less at frame 39 of the
     * player's turn, false when health is 0 at frame 79. It is read by the result paint and by the
     * key that leaves the result.
     */
    private boolean battleWon;
    /**
     * Set by the first paint of a battle result, which applies it and keeps what it drew in the
     * fields below; bonusDish is dish 6 or 5, or -1. The key that leaves the result clears it.
     */
    private boolean resultApplied;
    /**
     * rewardMoney and rewardExp are the varied amounts actually granted. They are kept so repaints
     * of the result show the same numbers instead of rolling again.
     */
    private int rewardMoney;
    private int rewardExp;
    private boolean levelRose;
    /**
     * -1 when the win gives no recipe; otherwise the index of the dish just unlocked.
     */
    private int rewardDish;
    private int bonusDish;
    /**
     * The fight frame that the last paint drew. A frame's hit, card or dish choice is applied by
     * its first paint alone, so a repaint of the same frame applies nothing again.
     */
    private int paintedFrame;

    /**
     * Held as a byte, so any screen number above 127 would wrap to a negative value.
     */
    private byte screen;
    /**
     * Screen that message screens 9 and 21 switch to on the next key. During a flee it also
     * records the outcome: 5 after a successful flee, 19 after a failed one.
     */
    private byte nextScreen;
    /**
     * 0 when the save screen was opened from the main menu to load, 1 when it was opened from the
     * system menu to save. It chooses both the confirm action and where Back returns.
     */
    private byte saveMode;
    /**
     * Where the help screen returns: 0 to the main menu, 1 to the system menu (screen 14).
     */
    private byte helpFromGame;

    /**
     * Shared cursor: row 0 to 3 on the main menu, fight command 0 to 4, list row in the shop, and
     * the yes/no row when begging or learning a combo.
     */
    private int cursorRow = 0;
    /**
     * Frame counter. It runs 0 to 31 for the chapter-title fade and -1 to 79 during a fight turn,
     * and run() steps it in both cases.
     */
    private int animFrame = 0;
    /**
     * Half of the map being shown. 0 covers nodes 0 to 7 and 1 covers nodes 8 to 14; it also
     * shifts the map image by 176 px.
     */
    private int mapPage = 0;
    /**
     * Map node index 0 to 14, shared by nodePositions, the columns of nodeLayouts and the rows of
     * transitionTable. It also selects the shop lineup, the random opponent and the getDialogue
     * lines.
     */
    private int location = 0;
    /**
     * Selected action column 0 to 9 on screen 6. Screens 7 and 10 also pass it to setSprite sheet
     * 2 to choose the panel backdrop.
     */
    private int focusIndex = 0;
    /**
     * 0 shows action columns 0 to 5 and 1 shows columns 6 to 9. It also shifts placeImage by one
     * screen width.
     */
    private int scrollRow;
    /**
     * Index into RecipeScript.scripts. Script 0 plays after the prologue title, and scripts 36 and
     * up are side quests tracked by questDone.
     */
    private int script = 0;
    /**
     * Line position within the current script; codes[eventPos] and lines[eventPos] are always read
     * together.
     */
    private int eventPos = 0;
    /**
     * 0 or 1, the option highlighted on choice screen 8.
     */
    private int choice = 0;
    /**
     * Shared cursor for the system menu, inn, quiz options, shop main menu, combo list, fight list
     * rows and the duel confirmation.
     */
    private int cursorSlot = 0;
    /**
     * Sub-state of the current screen, with a different meaning on each of screens 12, 13, 15, 16,
     * 17, 19 and 20.
     */
    private int phase = 0;
    /**
     * Save slot 0 to 2 under the pointer on screen 11.
     */
    private int pageRow = 0;
    /**
     * Current page of a paged list. pageCount is its page count, set when the list opens: 5 rows
     * per page in menus and shops, 7 in fight lists.
     */
    private int page = 0;
    private int pageCount = 0;
    private int spare = 0;

    /**
     * Row of shopLineups used by the buy list, chosen from location when Buy is picked.
     */
    private int lineupIndex;
    /**
     * 0, 1 or 2, fixed when script 25 starts from which of skillRanks[1], [2] and [0] is largest.
     * It chooses branches inside script 25.
     */
    private int battleSide;
    /**
     * Set by the choice at script 13 position 6 to 0 or 1. It is read when a script ends on stage
     * 12 to pick stage 13 or 25.
     */
    private int answer;
    /**
     * Reused per screen: quiz question index on 13, yes/no cursor in the shop confirms, combo
     * price on 17. In a fight it is the id of the active timed card, which also indexes
     * effectNames.
     */
    private int defense;
    /**
     * Index into GameState.opponents and setSprite sheet 3. Values below 19 come from location
     * fights, which allow fleeing and pay level-based rewards; 19 and above come from story
     * scripts.
     */
    private int opponentIndex;
    /**
     * barMax and barValue are the opponent's full and remaining health. The bar is 47 * barValue /
     * barMax pixels wide, so barMax must not be 0.
     */
    private int barMax;
    private int barValue;
    /**
     * The opponent's dish, picked at frame 45 of its turn and used for damage at frame 62.
     */
    private int chosenItem;
    /**
     * -1, 0 or 1, drawn when a location fight is offered. Each unit adds one shown level, 10
     * percent of bar, 15 points of damage percentage and 5 points of recipe drop chance.
     */
    private int levelBonus;
    /**
     * Rounds left on a timed card. It is set from the card's duration at frame 5, counted down by
     * run() after each opponent turn the player survives, and zeroed when a fight leaves its VS
     * card.
     */
    private int effectRounds;

    /**
     * cameraX, cameraY, clipWidth and clipHeight hold the source x, y, width and height chosen
     * by setSprite.
     */
    private int cameraX;
    private int cameraY;
    private int clipWidth;
    private int clipHeight;

    /**
     * Small plain system font, set into the Graphics on every paint.
     */
    private Font font;
    /**
     * Seeded with the current time. chance, applyVariance, quiz question picks, begging outcomes
     * and levelBonus all draw from it.
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * Screen size in pixels. The map, place and panel strips are stepped in the same 176 px width.
     */
    final static Size SCREEN_SIZE = new Size(176,208);
    final static Size PANEL_SIZE = new Size(176,110);
    final static Size BOARD_SIZE = new Size(155,128);

    final static Rect SCREEN_RECT = new Rect(new Point(0,0),SCREEN_SIZE);
    /**
     * The panel starts at y 98, just below the 98-pixel-high backdrop that screens 7, 10 and 12 to
     * 18 draw at the top.
     */
    final static Rect PANEL_RECT = new Rect(new Point(0,98),PANEL_SIZE);
    /**
     * Board area inside the fight screen, 9 px from the left and 2 px from the top.
     */
    final static Rect BOARD_RECT = new Rect(new Point(9,2),BOARD_SIZE);

    /**
     * Where screenText and boardText draw nextIcon; panelCorner is the same x inside the lower
     * panel.
     */
    final static Point cornerPoint = new Point(160,190);
    final static Point panelCorner = new Point(160,92);



    /**
     * Every Sprite below is null until the loading batches of screen 20 fill it. Screen 20 is the
     * first screen, and paint leaves it only in the final batch.
     */
    private Sprite panelBoard;
    private Sprite screenBoard;

    private Sprite nextIcon;
    private Sprite logoImage;
    private Sprite restButton;
    private Sprite selectIcon;
    private Sprite selectIcon2;
    /**
     * Map strip drawn at x = -176 * mapPage.
     */
    private Sprite mapImage;
    private Sprite placeImage;
    /**
     * Sheet of 176x98 backdrops. setSprite sheet 2 or fixed draw offsets such as (0, -196) and
     * (-176, -294) pick one.
     */
    private Sprite panelSheet;
    /**
     * Sheet of 48x48 portraits. Dialogue speaker codes use five columns, opponents go through
     * setSprite sheet 3, and a few screens use fixed draw offsets.
     */
    private Sprite portraitSheet;
    private Sprite pointerIcon;
    private Sprite starIcon;
    private Sprite moonIcon;
    /**
     * Strip of location-name labels, cut out by setSprite sheet 0.
     */
    private Sprite placeNames;

    /**
     * Action icons, cut out by setSprite sheet 1 with one frame per action column.
     */
    private Sprite actionIcons;
    private Sprite fightBackground;
    /**
     * Strip of 32-pixel animation frames, drawn through a 32x32 clip during fight turns.
     */
    private Sprite fightIcon;

    private Sprite menuPanelImage;
    private Sprite battlePanelImage;
    /**
     * Save-slot frame, drawn three times 63 px apart on screen 11.
     */
    private Sprite slotImage;

    private Sprite saveScreenImage;

    /**
     * Sets up state and starts the game thread. paint's screen 20 branch then loads the resources,
     * so no image or text box exists yet when this returns.
     */
    public GameCanvas(MIDlet midlet)
    {
        this.midlet = midlet;
        this.running = true;
        this.phase = 0;
        this.needsRedraw = true;
        this.font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        SceneManager.load("menu");
        // 20 is the loading screen. It must come first because every other branch draws images
        // that it loads.
        this.screen = 20;
        // The thread starts after all fields are set, so run() first sees needsRedraw true and
        // begins repainting the loading screen.
        new Thread(this).start();
    }

    /**
     * Fight command labels indexed by cursorRow, which wraps modulo 5. The order of the five
     * entries follows the order the command dispatch in keyPressed uses.
     */
    final static String[] menuLabels = {"菜谱","道具","逃跑","休息","组合"};

    /**
     * Indexed by the active card id 0 to 11 held in defense. Cards 0 to 5 boost dishes of one
     * group, 8 and 9 boost every dish, 6 and 7 skip the opponent's turn, and 10 and 11 halve its
     * damage.
     */
    static final String[] effectNames = {
            "川","粤","孔","素","南","暗","封","封","加","加","减","减"

    };

    /**
     * Indexed by dishes[].skillTier, so tiers must run 0 to 4.
     */
    final static String[]  rankNames = {"D","C","B","A","S"};

    /**
     * Indexed by dish / 7 because dishes come in groups of seven, so dish 15 shows entry 2.
     * computeValue subtracts one from the group, so group 0 matches no boost card.
     */
    final static String[] elementNames = new String[]{
            "杂","川","粤","孔","素","南","暗"
    };

    /**
     * Seven rows of fifteen entries, one row per getStage(), and every entry is 0, 1 or 2: a hidden
     * map node, marker one or marker two. Fifteen columns is also the length of nodePositions and
     * the row count of transitionTable, so resizing one means checking the others.
     */
    static final byte[][] nodeLayouts = {
            {
                    2, 1, 1, 0, 1, 2, 2, 1, 0, 0, 0, 0, 0, 0, 0
            },
            {
                    2, 1, 1, 0, 1, 2, 2, 1, 2, 1, 0, 0, 0, 0, 0
            },
            {
                    2, 1, 1, 0, 1, 2, 2, 1, 2, 1, 0, 0, 1, 2, 0
            },
            {
                    0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 0
            },
            {
                    2, 1, 1, 1, 1, 2, 2, 1, 2, 1, 0, 0, 1, 2, 1
            },
            {
                    0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 2, 0, 0, 0
            },
            {
                    2, 1, 1, 0, 1, 2, 2, 1, 2, 1, 0, 0, 1, 2, 1
            }
    };


    /**
     * Fifteen points, the same count as the nodeLayouts columns.
     */
    final static Point[] nodePositions = {
            new Point(65, 28),
            new Point(40, 50),
            new Point(120, 50),
            new Point(105, 80),
            new Point(60, 100),
            new Point(50, 120),
            new Point(110, 140),
            new Point(120, 160),
            new Point(50, 25),
            new Point(70, 50),
            new Point(45, 80),
            new Point(60, 100),
            new Point(25, 130),
            new Point(10, 150),
            new Point(80, 170)
    };


    /**
     * Fifteen rows of ten entries each, one row per location, with action codes from 0 to 9. Ten
     * columns is also the length of iconPositions.
     */
    static final byte[][] transitionTable = {
            {
                    0, 0, 0, 0, 0, 0, 7, 8, 9, 6
            },
            {
                    1, 2, 3, 4, 5, 6, 0, 0, 0, 0
            },
            {
                    0, 0, 0, 0, 0, 0, 7, 8, 9, 6
            },
            {
                    0, 0, 0, 0, 0, 0, 7, 0, 0, 6
            },
            {
                    0, 2, 3, 4, 0, 6, 0, 0, 0, 0
            },
            {
                    0, 0, 0, 0, 0, 0, 7, 8, 9, 6
            },
            {
                    0, 0, 0, 0, 0, 0, 7, 8, 9, 6
            },
            {
                    0, 2, 0, 4, 5, 6, 0, 0, 0, 0
            },
            {
                    0, 0, 0, 0, 0, 0, 7, 8, 9, 6
            },
            {
                    1, 0, 3, 4, 0, 6, 0, 0, 0, 0
            },
            {
                    1, 0, 3, 0, 0, 6, 0, 0, 0, 0
            },
            {
                    0, 0, 0, 0, 0, 0, 7, 8, 9, 6
            },
            {
                    1, 2, 0, 0, 5, 6, 0, 0, 0, 0
            },
            {
                    0, 0, 0, 0, 0, 0, 7, 8, 9, 6
            },
            {
                    0, 0, 0, 0, 0, 0, 7, 8, 0, 6
            }
    };

    /**
     * One point per action column. Columns 0 to 5 are placed for the first placeImage screen and 6
     * to 9 for the second.
     */
    final static Point[] iconPositions = {
            new Point(45, 12),
            new Point(100, 12),
            new Point(145, 40),
            new Point(15, 100),
            new Point(45, 145),
            new Point(100, 145),
            new Point(45, 10),
            new Point(20, 35),
            new Point(10, 60),
            new Point(10, 85)
    };

    /**
     * Four shop lineups of seven card ids, the same width as elementNames. The ids range from 0 to 20.
     */
    static final int[][] shopLineups = {
            {
                    12, 0, 1, 8, 13, 14, 9
            },
            {
                    15, 2, 3, 10, 16, 17, 11
            },
            {
                    18, 4, 5, 6, 19, 20, 7
            },
            {
                    14, 17, 20, 6, 9, 11, 7
            }
    };

    /**
     * Pointer positions for the five fight commands, indexed by cursorRow 0 to 4.
     */
    static final Point[] markerPositions = {
            new Point(105, 100),
            new Point(135, 125),
            new Point(120, 155),
            new Point(85, 155),
            new Point(75, 125)
    };

    /**
     * Draws the screen picked by screen; every drawImage and drawString uses anchor 20, which is
     * TOP|LEFT. Several branches also change state: loading assigns sprites, the inn and quiz can
     * switch to message screen 9, and the fight branch applies hits and results. A screen value
     * with no case here draws nothing.
     */
    public final void paint(final Graphics g)
    {
        // Set first so every string drawn below uses the small font.
        g.setFont(font);
        switch(screen)
        {
        case 0:
            // run() replaces this logo with the main menu after 1500 ms.
            g.drawImage(logoImage.getImage(), 0, 0, 20);
            return;

        case 1:
            g.drawImage(menuPanelImage.getImage(), 0, 0, 20);
            // Four menu rows 14 px apart, starting at y 152.
            g.drawImage(selectIcon.getImage(), 75, 152 + 14 * cursorRow, 20);
            needsRedraw = false;
            return;

        case 2:
        case 3:
        // The intro, help, game-over and ending screens all draw whatever text keyPressed last put
        // into screenText.
        case 21:
        case 22:
            g.setColor(16777215);
            screenText.draw(g);
            needsRedraw = false;
            return;

        case 4:
            // Chapter title fading in and out
            if(animFrame < 16)
                g.setColor(0x111111 * animFrame);
            else
                g.setColor(0x111111 * (31 - animFrame));
            // Picks the title from gameState.stage. The stages listed are the ones keyPressed
            // routes through screen 4 when they are reached, plus stage 0 for a new game; every
            // other stage gets the last title.
            if(gameState.stage == 0)
                screenText.setText(" \n \n \n \n      \u5E8F\u7AE0  \u521D\u51FA\u8305\u5E90", 11);
            else
            if(gameState.stage == 3)
                screenText.setText(" \n \n \n \n      \u4E00\u7AE0  \u98CE\u4E91\u4E4D\u8D77", 11);
            else
            if(gameState.stage == 6)
                screenText.setText(" \n \n \n \n      \u4E8C\u7AE0  \u521D\u9732\u950B\u8292", 11);
            else
            if(gameState.stage == 10)
                screenText.setText(" \n \n \n \n      \u4E09\u7AE0  \u5CF0\u56DE\u8DEF\u8F6C", 11);
            else
            if(gameState.stage == 15 || gameState.stage == 27)
                screenText.setText(" \n \n \n \n      \u56DB\u7AE0  \u67F3\u6697\u82B1\u660E", 11);
            else
            if(gameState.stage == 19 || gameState.stage == 31)
                screenText.setText(" \n \n \n \n      \u4E94\u7AE0  \u4E4C\u4E91\u853D\u65E5", 11);
            else
            if(gameState.stage == 23 || gameState.stage == 35)
                screenText.setText(" \n \n \n \n      \u7EC8\u7AE0  \u6C34\u843D\u77F3\u51FA", 11);
            else
            if(gameState.stage == 37 || gameState.stage == 38)
                screenText.setText(" \n \n \n \n      \u56DB\u7AE0  \u8D70\u6295\u65E0\u8DEF", 11);
            else
            if(gameState.stage == 41)
                screenText.setText(" \n \n \n \n      \u4E94\u7AE0  \u8BEF\u5165\u6B67\u9014", 11);
            else
                screenText.setText(" \n \n \n \n      \u7EC8\u7AE0  \u5DC5\u5CF0\u4E4B\u6218", 11);
            // The color set above rises by 0x111111 per frame, from black at frame 0 to 0xFFFFFF
            // at frames 15 and 16, then falls back to black at 31. run() steps animFrame every 80
            // ms.
            screenText.draw(g);
            return;

        case 5:
        {
            // Each page of the map strip is one screen width (176 px): mapPage 1 draws the strip at
            // x -176.
            g.drawImage(mapImage.getImage(), -176 * mapPage, 0, 20);
            // Row of nodeLayouts for the current point in the story, so it must be 0 to 6.
            int stage = gameState.getStage();
            // Nodes on the current page run from 8 * mapPage to 7 + 7 * mapPage, so page 0 covers 0 to
            // 7 and page 1 covers 8 to 14.
            for(int i = 8 * mapPage; i < 8 + 7 * mapPage; i++)
            {
                // A layout value of 0 or less hides the node. 1 uses selectIcon, larger values
                // selectIcon2.
                if(nodeLayouts[stage][i] <= 0)
                    continue;
                // Clips to the 16x16 marker so only this icon is drawn.
                g.setClip(nodePositions[i].getX(), nodePositions[i].getY(), 16, 16);
                if(nodeLayouts[stage][i] == 1)
                    g.drawImage(selectIcon.getImage(), nodePositions[i].getX(), nodePositions[i].getY(), 20);
                else
                    g.drawImage(selectIcon2.getImage(), nodePositions[i].getX(), nodePositions[i].getY(), 20);
                // Cuts node i's name out of placeNames: 16 px high, with a width that depends on
                // the node.
                setSprite(0, i);
                g.setClip(10 + nodePositions[i].getX(), -3 + nodePositions[i].getY(), clipWidth, clipHeight);
                // The strip is drawn shifted by the frame's source corner, so the clip 10 px right
                // of and 3 px above the node shows only that label.
                g.drawImage(placeNames.getImage(), 10 + nodePositions[i].getX() - cameraX, -3 + nodePositions[i].getY() - cameraY, 20);
            }

            // The pointer is drawn only when location is at or past the first node of the current
            // page.
            if(location >= 8 * mapPage)
            {
                // The pointer sits 5 px right of and 5 px above the current node.
                g.setClip(5 + nodePositions[location].getX(), -5 + nodePositions[location].getY(), 20, 20);
                g.drawImage(pointerIcon.getImage(), 5 + nodePositions[location].getX(), -5 + nodePositions[location].getY(), 20);
            }
            needsRedraw = false;
            return;
        }

        case 6:
        {
            // placeImage is shifted one screen width when scrollRow is 1.
            g.drawImage(placeImage.getImage(), -176 * scrollRow, 0, 20);
            setSprite(0, location);
            // Centres the name by its width: a 32-px label starts at x 55 + 6 * (5 - 2) = 73, an
            // 80-px label at x 55.
            g.setClip(55 + 6 * (5 - clipWidth / 16), 50, clipWidth, clipHeight);
            g.drawImage(placeNames.getImage(), 55 + 6 * (5 - clipWidth / 16) - cameraX, 50 - cameraY, 20);
            g.setColor(14540253);
            // Covers columns 0 to 5 when scrollRow is 0 and 6 to 9 when it is 1; a code of 0 hides
            // the column.
            for(int i = scrollRow * 6; i < 6 + 4 * scrollRow; i++)
                if(transitionTable[location][i] != 0)
                {
                    // The icon depends on the column, not on the action code stored in it.
                    setSprite(1, i);
                    g.setClip(iconPositions[i].getX(), iconPositions[i].getY(), clipWidth, clipHeight);
                    g.drawImage(actionIcons.getImage(), iconPositions[i].getX() - cameraX, iconPositions[i].getY() - cameraY, 20);
                }

            g.setClip(5 + iconPositions[focusIndex].getX(), iconPositions[focusIndex].getY(), 20, 20);
            g.drawImage(pointerIcon.getImage(), 5 + iconPositions[focusIndex].getX(), iconPositions[focusIndex].getY(), 20);
            // Resets to a full-screen clip before the stats text, since the pointer clip would cut
            // it off.
            g.setClip(0, 0, 176, 208);
            g.drawString(Integer.toString(gameState.level), 35, 175, 20);
            g.drawString(Integer.toString(gameState.exp), 150, 175, 20);
            g.setColor(0xff0000);
            // Bars are 47 px when full: health 30 of maxHealth 60 fills 47 * 30 / 60 = 23 px. Red
            // is health and 255 (pure blue) is energy.
            g.fillRect(37, 193, 47 * gameState.health / gameState.maxHealth(), 4);
            g.setColor(255);
            g.fillRect(120, 192, 47 * gameState.energy / gameState.maxEnergy(), 4);
            needsRedraw = false;
            return;
        }

        case 7:
            // Most dialogue uses the backdrop of the action chosen on screen 6. The listed script
            // positions swap in another backdrop from that point on.
            if(script == 3 && eventPos > 8)
                setSprite(2, 8);
            else
            if(script == 5 && eventPos > 8)
                setSprite(2, 6);
            else
            if(script == 6 && eventPos > 16 && eventPos < 31)
                setSprite(2, 7);
            else
            if(script == 14 && eventPos > 24)
                setSprite(2, 1);
            else
            if(script == 16 && eventPos > 2)
                setSprite(2, 6);
            else
            if(script == 18 && eventPos > 10)
                setSprite(2, 1);
            else
            if(script == 26 && eventPos > 23 && eventPos <= 50)
                setSprite(2, 6);
            else
            if(script == 26 && eventPos > 50)
                setSprite(2, 1);
            else
                setSprite(2, focusIndex);
            g.setClip(0, 0, clipWidth, clipHeight);
            // Draws the chosen 176x98 backdrop at the top through a clip of its own size.
            g.drawImage(panelSheet.getImage(), -cameraX, -cameraY, 20);
            int code;
            if((code = RecipeScript.scripts[script].codes[eventPos]) < 25)
            {
                // Speaker portrait from a 5-column sheet of 48x48 cells
                g.setClip(3, 50, 48, 48);
                // Code 7 is column 2, row 1: the sheet is drawn at x 3 - 96 and y 50 - 48, so the
                // clip shows that cell.
                g.drawImage(portraitSheet.getImage(), 3 - 48 * (code % 5), 50 - 48 * (code / 5), 20);
            }
            g.setColor(16777215);
            panelText.draw(g);
            needsRedraw = false;
            return;

        case 8:
            g.setColor(16777215);
            // Choice screen. The pointer marks option choice at y 112 or 157, and the portrait is
            // a fixed cell.
            panelText.drawPlain(g);
            g.drawImage(pointerIcon.getImage(), 30, 112 + 45 * choice, 20);
            g.setClip(3, 50, 48, 48);
            g.drawImage(portraitSheet.getImage(), -141, 50, 20);
            needsRedraw = false;
            return;

        case 9:
            g.setColor(16777215);
            // Message screen; the next key goes to nextScreen.
            panelText.draw(g);
            needsRedraw = false;
            return;

        case 10:
            setSprite(2, focusIndex);
            g.setClip(0, 0, clipWidth, clipHeight);
            g.drawImage(panelSheet.getImage(), -cameraX, -cameraY, 20);
            g.setClip(3, 50, 48, 48);
            // Location talk (screen 10) shows the location's backdrop and a fixed portrait with
            // the line from getDialogue.
            g.drawImage(portraitSheet.getImage(), -189, 2, 20);
            g.setColor(16777215);
            panelText.draw(g);
            needsRedraw = false;
            return;

        case 11:
        {
            g.setColor(16777215);
            Object obj = null;
            g.drawImage(saveScreenImage.getImage(), 0, 0, 20);
            // Three slots, each drawn 63 px below the last.
            for(int slot = 0; slot < 3; slot++)
            {
                g.drawImage(slotImage.getImage(), 0, 19 + slot * 63, 20);
                int info[];
                // SaveStore.getSlot returns an info array. Element 0 is 0 for an empty slot, and
                // elements 1 and 3 are printed as numbers.
                if((info = SaveStore.getSlot(slot))[0] == 0)
                {
                    g.drawString("\u7A7A\u5B58\u6863", 50, 48 + slot * 63, 20);
                } else
                {
                    g.drawString(Integer.toString(info[1]), 45, 27 + slot * 63, 20);
                    g.drawString(Integer.toString(info[3]), 95, 27 + slot * 63, 20);
                    String s;
                    // info[2] is a story stage, bucketed with the boundaries the chapter titles
                    // use. The final else covers stages 10 to 14, 25 and 26.
                    if(info[2] < 3)
                        s = "\u5E8F\u7AE0";
                    else
                    if(info[2] < 6)
                        s = "\u4E00\u7AE0";
                    else
                    if(info[2] < 10)
                        s = "\u4E8C\u7AE0";
                    else
                    if(info[2] >= 15 && info[2] < 19 || info[2] >= 27 && info[2] < 31 || info[2] >= 37 && info[2] < 41)
                        s = "\u56DB\u7AE0";
                    else
                    if(info[2] >= 19 && info[2] < 23 || info[2] >= 31 && info[2] < 35 || info[2] >= 41 && info[2] < 44)
                        s = "\u4E94\u7AE0";
                    else
                    if(info[2] >= 23 && info[2] < 25 || info[2] >= 35 && info[2] < 37 || info[2] >= 44)
                        s = "\u7EC8\u7AE0";
                    else
                        s = "\u4E09\u7AE0";
                    g.drawString(s, 50, 48 + slot * 63, 20);
                }
            }

            // Pointer marks pageRow, the slot that confirm acts on.
            g.drawImage(pointerIcon.getImage(), 60, 45 + 63 * pageRow, 20);
            needsRedraw = false;
            return;
        }

        case 12:
        {
            g.setClip(0, 0, 176, 98);
            g.drawImage(panelSheet.getImage(), 0, -196, 20);
            g.setColor(16777215);
            // Level 25 pays 10 + 20 = 30. keyPressed charges the same formula when the player says
            // yes.
            int price = 10 + gameState.level / 10 * 10;
            // Phase 0 is the entry check, run by the first paint after keyPressed sets phase 0.
            // Once money is enough, phase becomes 1 and later repaints skip the check.
            if(phase == 0)
                if(gameState.money < price)
                {
                    panelText.setText("\u7A77\u5149\u86CB\uff0c\u6EDA\u51FA\u53BB\uff01", 11);
                    // On refusal the message screen 9 is shown and nextScreen is set to 6. Nothing
                    // else is drawn in this pass.
                    screen = 9;
                    nextScreen = 6;
                    // repaint() makes the message screen draw at once; this branch does not run
                    // again because screen is now 9.
                    repaint();
                    return;
                } else
                {
                    phase++;
                }
            panelText.setText("\u5BA2\u5B98\uff0c\u60A8\u8981\u4F4F\u5E97\u5417\uFF1F\n\u53EA\u8981\u7EB9\u94F6" + price + "\u4E24\u800C\u5DF2\u3002\n" + "    \u662F\n" + "    \u5426\n" + "            \u91D1\u94B1\uFF1A" + gameState.money, 11);
            panelText.draw(g);
            // Pointer rows 0 (yes) and 1 (no), at y 142 and 157.
            g.setClip(30, 142 + 15 * cursorSlot, 20, 20);
            g.drawImage(pointerIcon.getImage(), 30, 142 + 15 * cursorSlot, 20);
            needsRedraw = false;
            return;
        }

        case 13:
            g.setClip(0, 0, 176, 98);
            g.drawImage(panelSheet.getImage(), 0, -294, 20);
            g.setColor(16777215);
            // Same entry gate as the inn, with a fixed fee of 20.
            if(phase == 0)
                if(gameState.money < 20)
                {
                    panelText.setText("\u51D1\u8DB3\u5B66\u8D39\u518D\u6765\u5427\uFF01", 11);
                    screen = 9;
                    nextScreen = 6;
                    repaint();
                    return;
                } else
                {
                    phase++;
                }
            // Quiz phases: 1 is the confirm, then three rounds of question (2, 5, 8), options (3,
            // 6, 9) and reward text (4, 7, 10); 11 is the wrong-answer text. defense indexes the
            // question set of the current round.
            if(phase == 1)
            {
                panelText.setText("\u8981\u53C2\u52A0\u53A8\u827A\u6D4B\u8BD5\u5417\uFF1F\n\u62A5\u540D\u8D39\u7EB9\u94F6\u4E8C\u5341\u4E24\u3002\n    \u662F\n    \u5426 \n            \u91D1\u94B1\uFF1A" + gameState.money, 11);
                panelText.draw(g);
                g.setClip(30, 142 + 15 * cursorSlot, 20, 20);
                g.drawImage(pointerIcon.getImage(), 30, 142 + 15 * cursorSlot, 20);
            } else
            if(phase == 2)
            {
                panelText.setText(GameState.quizSetA[defense].question, 11);
                panelText.draw(g);
            } else
            if(phase == 3)
            {
                // Round one offers two options, round two three and round three four, matching the
                // cursor wrap sizes in keyPressed.
                panelText.setText(" \n" + GameState.quizSetA[defense].options[0] + "\n" + GameState.quizSetA[defense].options[1], 11);
                panelText.draw(g);
                g.setClip(20, 127 + 15 * cursorSlot, 20, 20);
                g.drawImage(pointerIcon.getImage(), 20, 127 + 15 * cursorSlot, 20);
            } else
            if(phase == 4)
            {
                panelText.setText("\u6B63\u786E\uFF0C\u83B7\u5F97\u7EB9\u94F6\u5341\u4E24\uFF01\n" + GameState.quizSetA[defense].explanation, 11);
                panelText.draw(g);
            } else
            if(phase == 5)
            {
                panelText.setText(GameState.quizSetB[defense].question, 11);
                panelText.draw(g);
            } else
            if(phase == 6)
            {
                panelText.setText(" \n" + GameState.quizSetB[defense].options[0] + "\n" + GameState.quizSetB[defense].options[1] + "\n" + GameState.quizSetB[defense].options[2], 11);
                panelText.draw(g);
                g.setClip(20, 127 + 15 * cursorSlot, 20, 20);
                g.drawImage(pointerIcon.getImage(), 20, 127 + 15 * cursorSlot, 20);
            } else
            if(phase == 7)
            {
                panelText.setText("\u6B63\u786E\uFF0C\u83B7\u5F97\u7EB9\u94F6\u5341\u4E94\u4E24\uFF01\n" + GameState.quizSetB[defense].explanation, 11);
                panelText.draw(g);
            } else
            if(phase == 8)
            {
                panelText.setText(GameState.quizSetC[defense].question, 11);
                panelText.draw(g);
            } else
            if(phase == 9)
            {
                panelText.setText(" \n" + GameState.quizSetC[defense].options[0] + "\n" + GameState.quizSetC[defense].options[1] + "\n" + GameState.quizSetC[defense].options[2] + "\n" + GameState.quizSetC[defense].options[3], 11);
                panelText.draw(g);
                g.setClip(20, 127 + 15 * cursorSlot, 20, 20);
                g.drawImage(pointerIcon.getImage(), 20, 127 + 15 * cursorSlot, 20);
            } else
            if(phase == 10)
            {
                panelText.setText("\u6B63\u786E\uFF0C\u83B7\u5F97\u7EB9\u94F6\u4E8C\u5341\u4E94\u4E24\uFF01\n" + GameState.quizSetC[defense].explanation, 11);
                panelText.draw(g);
            } else
            {
                panelText.setText("\u9519\u8BEF\uFF0C\u4E0B\u6B21\u518D\u6765\u5427\uFF01\n", 11);
                panelText.draw(g);
            }
            needsRedraw = false;
            return;

        case 14:
            g.setClip(0, 0, 176, 98);
            g.drawImage(panelSheet.getImage(), 0, -98, 20);
            g.setColor(16777215);
            panelText.setText("\u7CFB\u7EDF\u83DC\u5355\uFF1A\n    \u5B58\u50A8\u6E38\u620F\n    \u9000\u51FA\u6E38\u620F\n    \u6E38\u620F\u5E2E\u52A9\n    \u8FD4\u56DE\u6E38\u620F\n", 11);
            panelText.draw(g);
            // Four rows for save, quit, help and return, chosen by cursorSlot 0 to 3.
            g.setClip(30, 127 + 15 * cursorSlot, 20, 20);
            g.drawImage(pointerIcon.getImage(), 30, 127 + 15 * cursorSlot, 20);
            needsRedraw = false;
            return;

        case 15:
            g.setClip(0, 0, 176, 98);
            g.drawImage(panelSheet.getImage(), 0, -98, 20);
            g.setColor(16777215);
            // Phase 0 is the menu, 1 the basic stats and 2 the dish list, five dishes per page.
            if(phase == 0)
            {
                panelText.setText("\u67E5\u770B\u83DC\u5355\uFF1A\n    \u57FA\u672C\u5C5E\u6027\n    \u83DC\u8C31\u4E00\u89C8\n    \u79BB\u5F00\n", 11);
                panelText.draw(g);
                g.setClip(30, 127 + 15 * cursorSlot, 20, 20);
                g.drawImage(pointerIcon.getImage(), 30, 127 + 15 * cursorSlot, 20);
            } else
            if(phase == 1)
            {
                panelText.setText("\u57FA\u672C\u5C5E\u6027\uFF1A\n\u7EA7\u522B\uFF1A          \u7ECF\u9A8C\uFF1A\n\u53A8\u529B\uFF1A\n\u7CBE\u5143\uFF1A\n\u91D1\u94B1\uFF1A          \u83DC\u8C31\uFF1A\n\u9053\u5177\uFF1A          \u7EC4\u5408\u6280\uFF1A\n", 11);
                panelText.draw(g);
                g.setClip(0, 0, 176, 208);
                // The numbers are drawn after the text box so they sit in its blank columns.
                g.drawString(Integer.toString(gameState.level), 50, 129, 20);
                g.drawString(Integer.toString(gameState.exp), 128, 129, 20);
                g.drawString(gameState.health + " / " + gameState.maxHealth(), 50, 144, 20);
                g.drawString(gameState.energy + " / " + gameState.maxEnergy(), 50, 159, 20);
                g.drawString(Integer.toString(gameState.money), 50, 174, 20);
                g.drawString(Integer.toString(gameState.countUnlockedDishes()), 128, 174, 20);
                g.drawString(Integer.toString(gameState.countCards()), 50, 189, 20);
                g.drawString(Integer.toString(gameState.countItems()), 143, 189, 20);
                g.setColor(65535);
                g.drawString("\u79BB\u5F00", 140, 100, 20);
            } else
            if(phase == 2)
            {
                String elements[] = new String[5];
                String ranks[] = new String[5];
                int proficiency[] = new int[5];
                String text = "\u83DC\u8C31\u4E00\u89C8\uFF1A" + (page + 1) + " / " + pageCount + "\n";
                int count = 5;
                // Only the last page can be short. 12 dishes make 3 pages and the last shows 12 %
                // 5 = 2, while 10 dishes leave 0 and show a full 5.
                if(page == pageCount - 1 && (count = gameState.countUnlockedDishes() % 5) == 0)
                    count = 5;
                for(int row = 0; row < count; row++)
                {
                    // page * 5 + row is the rank among unlocked dishes, which getUnlockedDish maps
                    // to a dish index.
                    int dish = gameState.getUnlockedDish(page * 5 + row);
                    text = text + GameState.dishes[dish].name + "\n";
                    elements[row] = elementNames[dish / 7];
                    ranks[row] = rankNames[GameState.dishes[dish].skillTier];
                    // dishUnlocks holds the dish's proficiency, with the same 100-step thresholds
                    // computeValue uses.
                    proficiency[row] = gameState.dishUnlocks[dish];
                }

                panelText.setText(text + " \n" + " \n" + " \n" + " \n" + " \n", 11);
                panelText.draw(g);
                g.setClip(0, 0, 176, 208);
                for(int row = 0; row < count; row++)
                {
                    g.drawString(elements[row], 90, 127 + 15 * row, 20);
                    g.drawString(ranks[row], 110, 128 + 15 * row, 20);
                    // Below 100 no mark is drawn. 100 to 399 draw one to three starIcon marks
                    // at 100, 200 and 300. 400 draws one moonIcon and 500 a second.
                    if(proficiency[row] >= 100)
                        if(proficiency[row] >= 400)
                        {
                            g.drawImage(moonIcon.getImage(), 128, 128 + 15 * row, 20);
                            if(proficiency[row] >= 500)
                                g.drawImage(moonIcon.getImage(), 139, 128 + 15 * row, 20);
                        } else
                        {
                            g.drawImage(starIcon.getImage(), 128, 128 + 15 * row, 20);
                            if(proficiency[row] >= 200)
                                g.drawImage(starIcon.getImage(), 139, 128 + 15 * row, 20);
                            if(proficiency[row] >= 300)
                                g.drawImage(starIcon.getImage(), 150, 128 + 15 * row, 20);
                        }
                }

                g.setColor(65535);
                g.drawString("\u79BB\u5F00", 140, 100, 20);
            }
            needsRedraw = false;
            return;

        case 16:
        {
            g.setClip(0, 0, 176, 98);
            g.drawImage(panelSheet.getImage(), -176, -196, 20);
            g.setColor(16777215);
            // Shop phases: 0 main menu, 1 buy list, 2 sell list, 3 begging confirm, 4 buy confirm
            // and 5 sell confirm.
            if(phase == 0)
            {
                panelText.setText("\u6B22\u8FCE\u5149\u4E34\uFF0C\u60A8\u6709\u4F55\u8D35\u5E72\uFF1F\n    \u8D2D\u4E70\n    \u53D8\u5356\n    \u4E5E\u8BA8\n    \u79BB\u5F00\n            \u91D1\u94B1\uFF1A" + gameState.money, 11);
                panelText.draw(g);
                g.setClip(0, 0, 176, 208);
                g.drawImage(pointerIcon.getImage(), 30, 127 + 15 * cursorSlot, 20);
            } else
            if(phase == 1)
            {
                String text = "\u8D2D\u4E70\u9053\u5177\uFF1A" + (page + 1) + " / " + "2\n";
                int count = 5;
                // The buy list has seven entries: five on page 0 and two on page 1.
                if(page == 1)
                    count = 2;
                // shopLineups[lineupIndex] gives the card id. The buy confirm uses the same
                // offset, page * 5 + row.
                for(int row = 0; row < count; row++)
                    text = text + "    " + GameState.cards[shopLineups[lineupIndex][page * 5 + row]].name + "\n";

                panelText.setText(text + " \n" + " \n" + " \n" + " \n" + " \n", 11);
                panelText.draw(g);
                g.setClip(0, 0, 176, 208);
                g.drawImage(pointerIcon.getImage(), 30, 127 + 15 * cursorRow, 20);
                for(int row = 0; row < count; row++)
                {
                    g.drawString(Integer.toString(GameState.cards[shopLineups[lineupIndex][page * 5 + row]].price), 105, 128 + 15 * row, 20);
                    g.drawString(Integer.toString(gameState.cardCounts[shopLineups[lineupIndex][page * 5 + row]]), 140, 128 + 15 * row, 20);
                }

                g.setColor(65535);
                g.drawString("\u79BB\u5F00", 140, 100, 20);
            } else
            if(phase == 2)
            {
                int prices[] = new int[5];
                int counts[] = new int[5];
                String text = "\u53D8\u5356\u9053\u5177\uFF1A" + (page + 1) + " / " + pageCount + "\n";
                int count = 5;
                if(page == pageCount - 1 && (count = gameState.countCards() % 5) == 0)
                    count = 5;
                for(int row = 0; row < count; row++)
                {
                    int card = gameState.getCard(page * 5 + row);
                    text = text + "    " + GameState.cards[card].name + "\n";
                    // The sale price is four fifths of the buying price, rounded down, so 25 sells
                    // for 20.
                    prices[row] = GameState.cards[card].price * 4 / 5;
                    counts[row] = gameState.cardCounts[card];
                }

                panelText.setText(text + " \n" + " \n" + " \n" + " \n" + " \n", 11);
                panelText.draw(g);
                g.setClip(0, 0, 176, 208);
                g.drawImage(pointerIcon.getImage(), 30, 127 + 15 * cursorRow, 20);
                for(int row = 0; row < count; row++)
                {
                    g.drawString(Integer.toString(prices[row]), 105, 128 + 15 * row, 20);
                    g.drawString(Integer.toString(counts[row]), 140, 128 + 15 * row, 20);
                }

                g.setColor(65535);
                g.drawString("\u79BB\u5F00", 140, 100, 20);
            } else
            if(phase == 3)
            {
                panelText.setText("\u4E5E\u8BA8\u80FD\u83B7\u5F97\u5C11\u91CF\u91D1\u94B1\uFF0C\u4F46\u4F1A\u5F71\u54CD\u4EBA\u7269\u5C5E\u6027\uFF0C\u786E\u5B9A\uFF1F\n    \u662F\n    \u5426\n            \u91D1\u94B1\uFF1A" + gameState.money, 11);
                panelText.draw(g);
                g.setClip(0, 0, 176, 208);
                g.drawImage(pointerIcon.getImage(), 30, 142 + 15 * cursorRow, 20);
            } else
            if(phase == 4 || phase == 5)
            {
                int card;
                // The confirm describes the card under cursorRow. Here defense, not cursorRow, is
                // the yes/no cursor.
                if(phase == 4)
                    card = shopLineups[lineupIndex][page * 5 + cursorRow];
                else
                    card = gameState.getCard(page * 5 + cursorRow);
                panelText.setText(GameState.cards[card].name + "\n" + GameState.cards[card].description + "\n" + "    \u662F\n" + "    \u5426\n" + "            \u91D1\u94B1\uFF1A" + gameState.money, 11);
                panelText.draw(g);
                g.setClip(0, 0, 176, 208);
                g.drawImage(pointerIcon.getImage(), 30, 142 + 15 * defense, 20);
            }
            needsRedraw = false;
            return;
        }

        case 17:
        {
            g.setClip(0, 0, 176, 98);
            g.drawImage(panelSheet.getImage(), -176, -294, 20);
            g.setColor(16777215);
            if(phase == 0)
            {
                boolean learnable[] = new boolean[5];
                String text = "\u7EC4\u5408\u6280\u4E00\u89C8\uFF1A" + (page + 1) + " / " + "4\n";
                int count = 5;
                // pageCount is 4 here and the last page has three rows, so 18 combos are listed.
                if(page == pageCount - 1)
                    count = 3;
                for(int row = 0; row < count; row++)
                {
                    // A combo can be learned when isComboComplete is true and it is not learned
                    // yet; learned ones have a non-zero itemCounts entry.
                    learnable[row] = gameState.isComboComplete(page * 5 + row);
                    text = text + "    " + GameState.combos[page * 5 + row].name + "\n";
                }

                panelText.setText(text + " \n" + " \n" + " \n" + " \n" + " \n", 11);
                panelText.draw(g);
                g.setClip(0, 0, 176, 208);
                g.drawImage(pointerIcon.getImage(), 30, 127 + 15 * cursorSlot, 20);
                for(int row = 0; row < count; row++)
                    if(gameState.itemCounts[page * 5 + row] != 0)
                        g.drawString("\u5DF2\u4FEE\u5F97", 120, 128 + 15 * row, 20);
                    else
                    if(learnable[row])
                        g.drawString("\u53EF\u4FEE\u4E60", 120, 128 + 15 * row, 20);
                    else
                        g.drawString("\u4E0D\u53EF\u4FEE", 120, 128 + 15 * row, 20);

                g.setColor(65535);
                g.drawString("\u79BB\u5F00", 140, 100, 20);
            } else
            {
                // Phase 1 is the learn confirm: defense holds the price from comboCost, cursorRow
                // 0 learns and 1 returns.
                panelText.setText(GameState.combos[page * 5 + cursorSlot].name + "    \u4FEE\u4E60\u8D39\uFF1A" + defense + "\n" + " \n" + " \n" + " \n" + "    \u4FEE\u4E60\n" + "    \u8FD4\u56DE" + "    \u91D1\u94B1\uFF1A" + gameState.money, 11);
                panelText.draw(g);
                g.setClip(0, 0, 176, 208);
                g.drawImage(pointerIcon.getImage(), 30, 172 + 15 * cursorRow, 20);
                // Ingredients are drawn two per row: k % 2 picks the column, 70 px apart, and k /
                // 2 picks the row.
                for(int k = 0; k < GameState.combos[page * 5 + cursorSlot].ingredientCount; k++)
                    g.drawString(GameState.dishes[GameState.combos[page * 5 + cursorSlot].ingredients[k]].name, 30 + 70 * (k % 2), 127 + 15 * (k / 2), 20);

            }
            needsRedraw = false;
            return;
        }

        case 18:
            g.setClip(0, 0, 176, 98);
            g.drawImage(panelSheet.getImage(), -176, -294, 20);
            g.setColor(16777215);
            // The shown level adds levelBonus, the same bonus that will scale the opponent's bar.
            panelText.setText("\u8981\u6311\u6218\u53A8\u827A\u5417\uFF1F\n\u5BF9\u624B\uFF1A" + GameState.opponents[opponentIndex].name + "\n" + "\u7EA7\u522B\uFF1A" + (GameState.opponents[opponentIndex].level + levelBonus) + "\n" + "    \u6311\u6218\n" + "    \u79BB\u5F00\n", 11);
            panelText.draw(g);
            g.setClip(30, 157 + 15 * cursorSlot, 20, 20);
            g.drawImage(pointerIcon.getImage(), 30, 157 + 15 * cursorSlot, 20);
            needsRedraw = false;
            return;

        case 19:
            // Fight phases: 0 intro, 1 command menu, 2 list or message, 3 player's animation, 4
            // opponent's animation, 5 result.
            if(phase == 0)
            {
                // Phase 0 is the VS card; any key moves to phase 1.
                g.drawImage(screenBoard.getImage(), 0, 0, 20);
                g.setClip(30, 20, 48, 48);
                g.drawImage(portraitSheet.getImage(), -114, 20, 20);
                g.setClip(100, 120, 48, 48);
                // setSprite sheet 3 gives only the portrait's source corner, and the clip above
                // fixes the 48x48 size.
                setSprite(3, opponentIndex);
                g.drawImage(portraitSheet.getImage(), 100 - cameraX, 120 - cameraY, 20);
                g.setClip(0, 0, 176, 208);
                g.setColor(0xff0000);
                g.drawString("VS", 80, 100, 20);
                g.setColor(16777215);
                g.drawString("\u963F\u67AB", 44, 70, 20);
                g.drawString(GameState.opponents[opponentIndex].name, 100, 70 + 100, 20);
            } else
            if(phase == 1)
            {
                g.drawImage(fightBackground.getImage(), 0, 0, 20);
                g.setColor(0xff0000);
                g.fillRect(17, 166, 47 * gameState.health / gameState.maxHealth(), 4);
                g.setColor(255);
                g.fillRect(17, 189, 47 * gameState.energy / gameState.maxEnergy(), 4);
                g.setColor(16777215);
                g.drawString(Integer.toString(gameState.health), 42, 152, 20);
                g.drawString(Integer.toString(gameState.energy), 42, 175, 20);
                // cursorRow indexes markerPositions and menuLabels. 0 is dishes, 1 cards, 3 rest,
                // 4 combos, and 2 gets no list.
                g.drawImage(pointerIcon.getImage(), markerPositions[cursorRow].getX(), markerPositions[cursorRow].getY(), 20);
                g.setColor(16777215);
                g.drawString(menuLabels[cursorRow], 100, 136, 20);
                // effectRounds above 0 means a timed card effect is active.
                if(effectRounds > 0)
                {
                    g.setColor(0xffff00);
                    g.drawString(effectNames[defense], 150, 185, 20);
                }
                g.setColor(0);
                g.fillRect(17, 60, 47, 4);
                g.setColor(0xff0000);
                // Opponent bar: 45 of 120 remaining fills 47 * 45 / 120 = 17 px.
                g.fillRect(17, 60, 47 * barValue / barMax, 4);
                g.setClip(10, 86, 48, 48);
                setSprite(3, opponentIndex);
                g.drawImage(portraitSheet.getImage(), 10 - cameraX, 86 - cameraY, 20);
            } else
            if(phase == 2)
            {
                g.drawImage(fightBackground.getImage(), 0, 0, 20);
                g.setColor(0xff0000);
                g.fillRect(17, 166, 47 * gameState.health / gameState.maxHealth(), 4);
                g.setColor(255);
                g.fillRect(17, 189, 47 * gameState.energy / gameState.maxEnergy(), 4);
                g.setColor(16777215);
                // Phase 2 lists seven rows per page for cards (cursorRow 1), combos (4) or dishes
                // (0). An empty card or combo list falls to the message branch.
                if(cursorRow == 1 && gameState.countCards() != 0)
                {
                    int counts[] = new int[7];
                    int count = 7;
                    String text = "";
                    // Last-page row count works as in the dish list, but in sevens.
                    if(page == pageCount - 1 && (count = gameState.countCards() % 7) == 0)
                        count = 7;
                    for(int row = 0; row < count; row++)
                    {
                        int card = gameState.getCard(page * 7 + row);
                        text = text + GameState.cards[card].name + "\n";
                        counts[row] = gameState.cardCounts[card];
                    }

                    boardText.setText(text, 11);
                    boardText.draw(g);
                    for(int row = 0; row < count; row++)
                        g.drawString(Integer.toString(counts[row]), 110, 21 + 15 * row, 20);

                    // Pointer rows are 15 px apart from y 18, matching the boardText lines.
                    g.drawImage(pointerIcon.getImage(), 30, 18 + 15 * cursorSlot, 20);
                } else
                if(cursorRow == 4 && gameState.countItems() != 0)
                {
                    int costs[] = new int[7];
                    int count = 7;
                    String text = "";
                    if(page == pageCount - 1 && (count = gameState.countItems() % 7) == 0)
                        count = 7;
                    for(int row = 0; row < count; row++)
                    {
                        int comboId = gameState.getItem(page * 7 + row);
                        text = text + GameState.combos[comboId].name + "\n";
                        costs[row] = GameState.combos[comboId].cost;
                    }

                    boardText.setText(text, 11);
                    boardText.draw(g);
                    for(int row = 0; row < count; row++)
                    {
                        // Costs the player cannot pay are drawn grey; keyPressed refuses those
                        // same rows.
                        if(gameState.energy < costs[row])
                            g.setColor(0xaaaaaa);
                        else
                            g.setColor(255);
                        g.drawString(Integer.toString(costs[row]), 110, 21 + 15 * row, 20);
                    }

                    g.drawImage(pointerIcon.getImage(), 30, 18 + 15 * cursorSlot, 20);
                } else
                if(cursorRow == 0)
                {
                    int costs[] = new int[7];
                    int proficiency[] = new int[7];
                    int count = 7;
                    String text = "";
                    if(page == pageCount - 1 && (count = gameState.countUnlockedDishes() % 7) == 0)
                        count = 7;
                    for(int row = 0; row < count; row++)
                    {
                        int dish = gameState.getUnlockedDish(page * 7 + row);
                        text = text + GameState.dishes[dish].name + "\n";
                        costs[row] = GameState.dishes[dish].cost;
                        proficiency[row] = gameState.dishUnlocks[dish];
                    }

                    boardText.setText(text, 11);
                    boardText.draw(g);
                    for(int row = 0; row < count; row++)
                    {
                        if(gameState.energy < costs[row])
                            g.setColor(0xaaaaaa);
                        else
                            g.setColor(255);
                        g.drawString(Integer.toString(costs[row]), 110, 21 + 15 * row, 20);
                        if(proficiency[row] >= 100)
                            if(proficiency[row] >= 400)
                            {
                                g.drawImage(moonIcon.getImage(), 128, 21 + 15 * row, 20);
                                if(proficiency[row] >= 500)
                                    g.drawImage(moonIcon.getImage(), 139, 21 + 15 * row, 20);
                            } else
                            {
                                g.drawImage(starIcon.getImage(), 128, 21 + 15 * row, 20);
                                if(proficiency[row] >= 200)
                                    g.drawImage(starIcon.getImage(), 139, 21 + 15 * row, 20);
                                if(proficiency[row] >= 300)
                                    g.drawImage(starIcon.getImage(), 150, 21 + 15 * row, 20);
                            }
                    }

                    g.drawImage(pointerIcon.getImage(), 30, 18 + 15 * cursorSlot, 20);
                } else
                {
                    // The flee, rest and empty-list messages were put into boardText by
                    // keyPressed.
                    boardText.draw(g);
                }
                if(cursorRow == 3)
                {
                    // Resting restores part of health and energy
                    int healthGain = gameState.maxHealth() / 20 + 1;
                    if(gameState.health + healthGain > gameState.maxHealth())
                        healthGain = gameState.maxHealth() - gameState.health;
                    g.setColor(0xff0000);
                    g.drawString(Integer.toString(healthGain), 100, 36, 20);
                    int energyGain = gameState.maxEnergy() / 10 + 1;
                    if(gameState.energy + energyGain > gameState.maxEnergy())
                        energyGain = gameState.maxEnergy() - gameState.energy;
                    g.setColor(255);
                    g.drawString(Integer.toString(energyGain), 100, 51, 20);
                    // The key that ends this screen applies the gains, so a repaint draws the same.
                    g.setColor(0xff0000);
                    // The bars are redrawn as they will be after resting.
                    g.fillRect(17, 166, 47 * (gameState.health + healthGain) / gameState.maxHealth(), 4);
                    g.setColor(255);
                    g.fillRect(17, 189, 47 * (gameState.energy + energyGain) / gameState.maxEnergy(), 4);
                }
                if(effectRounds > 0)
                {
                    g.setColor(0xffff00);
                    g.drawString(effectNames[defense], 150, 185, 20);
                }
            } else
            if(phase == 3)
            {
                // Player's turn
                if(cursorRow == 0)
                {
                    // Phase 3 starts at frame 0, because keyPressed sets -1 and run() increments
                    // first. Frame 0 is the taunt, 1 to 19 the animation with the name at 5, 20 a
                    // redraw, 22 the hit and 30 the final bars; run() ends the turn at 39.
                    if(animFrame == 0)
                    {
                        g.setClip(0, 0, 176, 132);
                        g.drawImage(fightBackground.getImage(), 0, 0, 20);
                        g.setColor(0xffff00);
                        g.drawString(getTaunt(0), 60, 85, 20);
                        g.setClip(10, 86, 48, 48);
                        g.drawImage(portraitSheet.getImage(), -134, 86, 20);
                    } else
                    if(animFrame < 20 && animFrame > 0)
                    {
                        g.setColor(16777215);
                        g.setClip(65, 40, 32, 32);
                        g.drawImage(fightBackground.getImage(), 0, 0, 20);
                        // Below frame 12 the strip cycles: odd frames draw it at x 65 (its first
                        // 32 px fall in the clip), 2, 6 and 10 at 33, 4 and 8 at 1. Frames 12 to
                        // 19 hold the cell at -31.
                        if(animFrame % 2 == 1 && animFrame < 12)
                            g.drawImage(fightIcon.getImage(), 65, 40, 20);
                        else
                        if(animFrame % 4 == 2 && animFrame < 12)
                            g.drawImage(fightIcon.getImage(), 33, 40, 20);
                        else
                        if(animFrame % 4 == 0 && animFrame < 12)
                            g.drawImage(fightIcon.getImage(), 1, 40, 20);
                        else
                            g.drawImage(fightIcon.getImage(), -31, 40, 20);
                        if(animFrame == 5)
                        {
                            g.setClip(0, 0, 176, 132);
                            // Same index keyPressed used for its energy check: cursorSlot + page *
                            // 7.
                            int dish = gameState.getUnlockedDish(cursorSlot + page * 7);
                            g.drawString(GameState.dishes[dish].name, 100, 50, 20);
                        }
                    } else
                    if(animFrame == 20)
                    {
                        g.setClip(0, 0, 176, 132);
                        g.drawImage(fightBackground.getImage(), 0, 0, 20);
                        g.setColor(0);
                        g.fillRect(17, 60, 47, 4);
                        g.setColor(0xff0000);
                        g.fillRect(17, 60, 47 * barValue / barMax, 4);
                        g.setClip(10, 86, 48, 48);
                        setSprite(3, opponentIndex);
                        g.drawImage(portraitSheet.getImage(), 10 - cameraX, 86 - cameraY, 20);
                    } else
                    if(animFrame == 22 && paintedFrame != 22)
                    {
                        int dish = gameState.getUnlockedDish(cursorSlot + page * 7);
                        // computeValue rolls crit and variance, so it must run once per turn;
                        // paintedFrame keeps a repaint of frame 22 from rolling and subtracting
                        // again.
                        int score = computeValue(dish);
                        g.setClip(0, 0, 176, 132);
                        g.setColor(16777215);
                        g.drawString("-" + score, 40, 40, 20);
                        int tauntIndex = 0;
                        // With barMax 120, a hit of 50 is under 60 and at least 40, so taunt 5; 30
                        // gives taunt 4; 70, or any hit that reaches the remaining bar, gives
                        // taunt 6.
                        if(score < barMax / 2 && barValue > score)
                            if(score >= barMax / 3)
                                tauntIndex = 5;
                            else
                                tauntIndex = 4;
                        else
                            tauntIndex = 6;
                        g.setColor(0xffff00);
                        g.drawString(getTaunt(tauntIndex), 60, 85, 20);
                        // Opponents whose level is -1 lose nothing from hits.
                        if(GameState.opponents[opponentIndex].level != -1)
                            barValue -= score;
                        // improveDish gets true only when the hit took the bar below 0; a hit that
                        // leaves exactly 0 passes false.
                        if(barValue < 0)
                        {
                            barValue = 0;
                            gameState.improveDish(dish, true);
                        } else
                        {
                            gameState.improveDish(dish, false);
                        }
                        // Energy is paid after the hit; keyPressed only starts the turn when
                        // energy covers the cost.
                        gameState.energy -= GameState.dishes[dish].cost;
                    } else
                    if(animFrame == 30)
                    {
                        g.setColor(0);
                        g.fillRect(17, 60, 47, 4);
                        g.setColor(0xff0000);
                        g.fillRect(17, 60, 47 * barValue / barMax, 4);
                        g.setClip(17, 189, 47, 4);
                        g.drawImage(fightBackground.getImage(), 0, 0, 20);
                        g.setColor(255);
                        g.fillRect(17, 189, 47 * gameState.energy / gameState.maxEnergy(), 4);
                    }
                } else
                if(cursorRow == 1)
                {
                    if(animFrame == 0)
                    {
                        g.setClip(0, 0, 176, 132);
                        g.drawImage(fightBackground.getImage(), 0, 0, 20);
                        g.setColor(0xffff00);
                        g.drawString(getTaunt(2), 60, 85, 20);
                        g.setClip(10, 86, 48, 48);
                        g.drawImage(portraitSheet.getImage(), -134, 86, 20);
                    } else
                    if(animFrame < 20 && animFrame > 0)
                    {
                        g.setColor(16777215);
                        g.setClip(65, 40, 32, 32);
                        g.drawImage(fightBackground.getImage(), 0, 0, 20);
                        // Cards use the same frame cycle drawn at y 8 instead of 40, so the clip
                        // shows the strip's second 32-px row.
                        if(animFrame % 2 == 1 && animFrame < 12)
                            g.drawImage(fightIcon.getImage(), 65, 8, 20);
                        else
                        if(animFrame % 4 == 2 && animFrame < 12)
                            g.drawImage(fightIcon.getImage(), 33, 8, 20);
                        else
                        if(animFrame % 4 == 0 && animFrame < 12)
                            g.drawImage(fightIcon.getImage(), 1, 8, 20);
                        else
                            g.drawImage(fightIcon.getImage(), -31, 8, 20);
                        // Frame 5 applies the card once; paintedFrame stops a repaint from using a
                        // second copy.
                        if(animFrame == 5 && paintedFrame != 5)
                        {
                            g.setClip(0, 0, 176, 132);
                            int card = gameState.getCard(cursorSlot + page * 7);
                            g.drawString(GameState.cards[card].name, 100, 50, 20);
                            if(card > 11)
                            {
                                // Cards 12 to 14 heal 40, 70 and 100 percent of maxHealth, 15 to
                                // 17 restore the same shares of energy, and 18 to 20 do both. With
                                // maxHealth 90, card 13 adds 90 * 7 / 10 = 63.
                                if(card == 12)
                                    gameState.addHealth(gameState.maxHealth() * 4 / 10);
                                else
                                if(card == 13)
                                    gameState.addHealth(gameState.maxHealth() * 7 / 10);
                                else
                                if(card == 14)
                                    gameState.addHealth(gameState.maxHealth());
                                else
                                if(card == 15)
                                    gameState.restoreEnergy(gameState.maxEnergy() * 4 / 10);
                                else
                                if(card == 16)
                                    gameState.restoreEnergy(gameState.maxEnergy() * 7 / 10);
                                else
                                if(card == 17)
                                    gameState.restoreEnergy(gameState.maxEnergy());
                                else
                                if(card == 18)
                                {
                                    gameState.addHealth(gameState.maxHealth() * 4 / 10);
                                    gameState.restoreEnergy(gameState.maxEnergy() * 4 / 10);
                                } else
                                if(card == 19)
                                {
                                    gameState.addHealth(gameState.maxHealth() * 7 / 10);
                                    gameState.restoreEnergy(gameState.maxEnergy() * 7 / 10);
                                } else
                                {
                                    gameState.addHealth(gameState.maxHealth());
                                    gameState.restoreEnergy(gameState.maxEnergy());
                                }
                            } else
                            {
                                // Cards 0 to 11 become a timed effect instead. effectRounds holds
                                // the rounds left and defense the card id, which also indexes
                                // effectNames.
                                effectRounds = GameState.cards[card].duration;
                                defense = card;
                            }
                            // One copy is used whether the card heals or starts an effect.
                            gameState.cardCounts[card]--;
                        }
                    } else
                    if(animFrame == 20)
                    {
                        if(effectRounds > 0)
                        {
                            g.setClip(150, 185, 20, 20);
                            g.drawImage(fightBackground.getImage(), 0, 0, 20);
                            g.setColor(0xffff00);
                            g.drawString(effectNames[defense], 150, 185, 20);
                        }
                        g.setClip(0, 0, 176, 208);
                        g.setColor(0xff0000);
                        g.fillRect(17, 166, 47 * gameState.health / gameState.maxHealth(), 4);
                        g.setColor(255);
                        g.fillRect(17, 189, 47 * gameState.energy / gameState.maxEnergy(), 4);
                        // Card turns end at frame 20. animFrame 39 with phase 4 makes run() step
                        // to 40 and begin the opponent's turn, skipping the frame-39 win check.
                        animFrame = 39;
                        phase = 4;
                    }
                } else
                if(animFrame == 0)
                {
                    // Combo turn (cursorRow 4). Flee and rest never reach phase 3, so this branch
                    // only handles combos.
                    g.setClip(0, 0, 176, 132);
                    g.drawImage(fightBackground.getImage(), 0, 0, 20);
                    g.setColor(0xffff00);
                    g.drawString(getTaunt(1), 60, 85, 20);
                    g.setClip(10, 86, 48, 48);
                    g.drawImage(portraitSheet.getImage(), -134, 86, 20);
                } else
                if(animFrame < 20 && animFrame > 0)
                {
                    g.setColor(16777215);
                    g.setClip(65, 40, 32, 32);
                    g.drawImage(fightBackground.getImage(), 0, 0, 20);
                    if(animFrame % 2 == 1 && animFrame < 12)
                        g.drawImage(fightIcon.getImage(), 65, 40, 20);
                    else
                    if(animFrame % 4 == 2 && animFrame < 12)
                        g.drawImage(fightIcon.getImage(), 33, 40, 20);
                    else
                    if(animFrame % 4 == 0 && animFrame < 12)
                        g.drawImage(fightIcon.getImage(), 1, 40, 20);
                    else
                        g.drawImage(fightIcon.getImage(), -31, 40, 20);
                    if(animFrame == 5)
                    {
                        g.setClip(0, 0, 176, 132);
                        int comboId = gameState.getItem(cursorSlot + page * 7);
                        g.drawString(GameState.combos[comboId].name, 100, 50, 20);
                    }
                } else
                if(animFrame == 20)
                {
                    g.setClip(0, 0, 176, 132);
                    g.drawImage(fightBackground.getImage(), 0, 0, 20);
                    g.setColor(0);
                    g.fillRect(17, 60, 47, 4);
                    g.setColor(0xff0000);
                    g.fillRect(17, 60, 47 * barValue / barMax, 4);
                    g.setClip(10, 86, 48, 48);
                    setSprite(3, opponentIndex);
                    g.drawImage(portraitSheet.getImage(), 10 - cameraX, 86 - cameraY, 20);
                } else
                if(animFrame == 22 && paintedFrame != 22)
                {
                    int comboId = gameState.getItem(cursorSlot + page * 7);
                    // groupScore rolls each member, so the paintedFrame guard matters here too.
                    // Combos do not call improveDish.
                    int score = groupScore(comboId);
                    g.setClip(0, 0, 176, 132);
                    g.setColor(16777215);
                    g.drawString("-" + score, 40, 40, 20);
                    int tauntIndex = 0;
                    if(score < barMax / 2 && barValue > score)
                        if(score >= barMax / 3)
                            tauntIndex = 5;
                        else
                            tauntIndex = 4;
                    else
                        tauntIndex = 6;
                    g.setColor(0xffff00);
                    g.drawString(getTaunt(tauntIndex), 60, 85, 20);
                    if(GameState.opponents[opponentIndex].level != -1)
                        barValue -= score;
                    if(barValue < 0)
                        barValue = 0;
                    gameState.energy -= GameState.combos[comboId].cost;
                } else
                if(animFrame == 30)
                {
                    g.setColor(0);
                    g.fillRect(17, 60, 47, 4);
                    g.setColor(0xff0000);
                    g.fillRect(17, 60, 47 * barValue / barMax, 4);
                    g.setClip(17, 189, 47, 4);
                    g.drawImage(fightBackground.getImage(), 0, 0, 20);
                    g.setColor(255);
                    g.fillRect(17, 189, 47 * gameState.energy / gameState.maxEnergy(), 4);
                }
            } else
            if(phase == 4)
            {
                // Opponent's turn
                if(animFrame == 40)
                {
                    // Opponent frames run 40 to 79: 40 is the taunt, 41 to 59 the animation with
                    // the dish picked at 45, 60 a redraw, 62 the hit and 70 the final bar. run()
                    // settles the round at 79.
                    g.setClip(0, 0, 176, 132);
                    g.drawImage(fightBackground.getImage(), 0, 0, 20);
                    g.setColor(0xffff00);
                    if(effectRounds > 0 && (defense == 6 || defense == 7))
                    {
                        g.drawString(getTaunt(3), 60, 85, 20);
                        // Cards 6 and 7 jump straight to frame 70, so no dish is picked and no
                        // damage is done this round.
                        animFrame = 70;
                    } else
                    {
                        g.drawString(getTaunt(0), 60, 85, 20);
                    }
                    g.setClip(10, 86, 48, 48);
                    setSprite(3, opponentIndex);
                    g.drawImage(portraitSheet.getImage(), 10 - cameraX, 86 - cameraY, 20);
                } else
                if(animFrame < 60 && animFrame > 40)
                {
                    g.setColor(16777215);
                    g.setClip(65, 40, 32, 32);
                    g.drawImage(fightBackground.getImage(), 0, 0, 20);
                    if(animFrame % 2 == 1 && animFrame < 52)
                        g.drawImage(fightIcon.getImage(), 65, 40, 20);
                    else
                    if(animFrame % 4 == 2 && animFrame < 52)
                        g.drawImage(fightIcon.getImage(), 33, 40, 20);
                    else
                    if(animFrame % 4 == 0 && animFrame < 52)
                        g.drawImage(fightIcon.getImage(), 1, 40, 20);
                    else
                        g.drawImage(fightIcon.getImage(), -31, 40, 20);
                    if(animFrame == 45 && paintedFrame != 45)
                    {
                        g.setClip(0, 0, 176, 132);
                        // chances[0] percent picks dishes[0]. Otherwise dishes[1] is used when
                        // dishes[2] is -1; if not, chances[1] percent of the rest picks dishes[1].
                        // With chances 50 and 60 that is 50%, 30% and 20%.
                        if(chance(GameState.opponents[opponentIndex].chances[0]))
                            chosenItem = GameState.opponents[opponentIndex].dishes[0];
                        else
                        if(GameState.opponents[opponentIndex].dishes[2] == -1)
                            chosenItem = GameState.opponents[opponentIndex].dishes[1];
                        else
                        if(chance(GameState.opponents[opponentIndex].chances[1]))
                            chosenItem = GameState.opponents[opponentIndex].dishes[1];
                        else
                            chosenItem = GameState.opponents[opponentIndex].dishes[2];
                        g.drawString(GameState.dishes[chosenItem].name, 100, 50, 20);
                    }
                } else
                if(animFrame == 60)
                {
                    g.setClip(0, 0, 176, 132);
                    g.drawImage(fightBackground.getImage(), 0, 0, 20);
                    g.setColor(0);
                    g.fillRect(17, 60, 47, 4);
                    g.setColor(0xff0000);
                    // From frame 60 the top bar shows the player's health instead of the
                    // opponent's.
                    g.fillRect(17, 60, 47 * gameState.health / gameState.maxHealth(), 4);
                    g.setClip(10, 86, 48, 48);
                    g.drawImage(portraitSheet.getImage(), -134, 86, 20);
                } else
                if(animFrame == 62 && paintedFrame != 62)
                {
                    int damage = GameState.dishes[chosenItem].baseValue;
                    // Location opponents hit at 75, 85 or 95 percent by tier (index 0 to 6, 7 to
                    // 12, 13 to 18), plus 15 per levelBonus; story opponents use the base value.
                    // Base 40 at index 8 with bonus 1 gives (85 + 15) * 40 / 100 = 40.
                    if(opponentIndex < 7)
                        damage = (75 + 15 * levelBonus) * damage / 100;
                    else
                    if(opponentIndex < 13 && opponentIndex >= 7)
                        damage = (85 + 15 * levelBonus) * damage / 100;
                    else
                    if(opponentIndex < 19 && opponentIndex >= 13)
                        damage = (95 + 15 * levelBonus) * damage / 100;
                    damage = applyVariance(damage);
                    // Cards 10 and 11 halve the hit after variance.
                    if(effectRounds > 0 && (defense == 10 || defense == 11))
                        damage /= 2;
                    g.setClip(0, 0, 176, 132);
                    g.setColor(16777215);
                    g.drawString("-" + damage, 40, 40, 20);
                    int tauntIndex = 0;
                    // Same taunt thresholds as the player's hit, measured against maxHealth and
                    // current health.
                    if(damage < gameState.maxHealth() / 2 && gameState.health > damage)
                        if(damage >= gameState.maxHealth() / 3)
                            tauntIndex = 5;
                        else
                            tauntIndex = 4;
                    else
                        tauntIndex = 6;
                    g.setColor(0xffff00);
                    g.drawString(getTaunt(tauntIndex), 60, 85, 20);
                    // The hit is passed to addHealth negated, while cards and resting pass
                    // positive amounts.
                    gameState.addHealth(-damage);
                } else
                if(animFrame == 70)
                {
                    g.setColor(0);
                    g.fillRect(17, 60, 47, 4);
                    g.setColor(0xff0000);
                    g.fillRect(17, 60, 47 * gameState.health / gameState.maxHealth(), 4);
                    g.setClip(17, 166, 47, 4);
                    g.drawImage(fightBackground.getImage(), 0, 0, 20);
                    g.setColor(0xff0000);
                    g.fillRect(17, 166, 47 * gameState.health / gameState.maxHealth(), 4);
                }
            } else
            {
                // Battle result
                g.setColor(16777215);
                g.setClip(0, 0, 176, 132);
                g.drawImage(fightBackground.getImage(), 0, 0, 20);
                // The first paint of the result applies its rewards or penalty; a repaint draws the
                // same again.
                if(!battleWon)
                {
                    boardText.setText("\u963F\u67AB\u8D25\u5317\uFF01\n\u6263\u9664\u90E8\u5206\u91D1\u94B1\uFF01", 11);
                    // The money lost is the inn price, level / 10 * 10 + 10, taken once; health is
                    // set to 1 on every paint of a loss.
                    if(!resultApplied)
                        gameState.addMoney(-(gameState.level / 10 * 10 + 10));
                    gameState.health = 1;
                } else
                {
                    boardText.setText("\u963F\u67AB\u83B7\u80DC\uff01\n\u83B7\u5F97\u91D1\u94B1\u5956\u52B1\uFF1A\n\u83B7\u5F97\u7ECF\u9A8C\u5956\u52B1\uFF1A\n", 11);
                }
                boardText.draw(g);
                if(battleWon && !resultApplied)
                {
                    int exp = 0;
                    int money = 0;
                    rewardDish = -1;
                    // Location opponents pay by the gap to their level plus levelBonus. With
                    // opponent level 10 and bonus 0, level 8 or lower gets 48 exp and 80 money, 9
                    // gets 36/60, 10 gets 18/40, 11 gets 9/20 and 12 or more gets 5/10.
                    if(opponentIndex < 19)
                    {
                        if(gameState.level < GameState.opponents[opponentIndex].level + levelBonus - 1)
                        {
                            exp = 48;
                            money = 80;
                        } else
                        if(gameState.level == GameState.opponents[opponentIndex].level + levelBonus - 1)
                        {
                            exp = 36;
                            money = 60;
                        } else
                        if(gameState.level == GameState.opponents[opponentIndex].level + levelBonus)
                        {
                            exp = 18;
                            money = 40;
                        } else
                        if(gameState.level == GameState.opponents[opponentIndex].level + levelBonus + 1)
                        {
                            exp = 9;
                            money = 20;
                        } else
                        {
                            exp = 5;
                            money = 10;
                        }
                        // A location win can also teach the opponent's first dish if it is not
                        // known yet, at 20, 25 or 30 percent for levelBonus -1, 0 or 1.
                        if(gameState.dishUnlocks[GameState.opponents[opponentIndex].dishes[0]] == 0 && chance(25 + 5 * levelBonus))
                            rewardDish = GameState.opponents[opponentIndex].dishes[0];
                    } else
                    {
                        // Story opponents give fixed rewards, and a few of them a fixed recipe.
                        exp = 50;
                        money = 100;
                        if(opponentIndex == 25 || opponentIndex == 31)
                            rewardDish = 19;
                        else
                        if(opponentIndex == 21)
                            rewardDish = 42;
                        else
                        if(opponentIndex == 24)
                            rewardDish = 46;
                        else
                        if(opponentIndex == 39)
                            rewardDish = 33;
                    }
                    // Each reward gets its own variance roll.
                    rewardExp = applyVariance(exp);
                    rewardMoney = applyVariance(money);
                    gameState.addMoney(rewardMoney);
                    // The boolean from addExp decides whether the level-up line is drawn below.
                    levelRose = gameState.addExp(rewardExp);
                    if(rewardDish != -1)
                        gameState.unlockDish(rewardDish);
                    bonusDish = -1;
                    // At most one bonus dish per win: dish 6 once dish 0 reaches 500, otherwise
                    // dish 5 once dish 1 does.
                    if(gameState.dishUnlocks[6] == 0 && gameState.dishUnlocks[0] >= 500)
                        bonusDish = 6;
                    else
                    if(gameState.dishUnlocks[5] == 0 && gameState.dishUnlocks[1] >= 500)
                        bonusDish = 5;
                    if(bonusDish != -1)
                        gameState.unlockDish(bonusDish);
                }
                // Set after the first result paint. keyPressed clears it when the result is left,
                // ready for the next fight.
                resultApplied = true;
                if(battleWon)
                {
                    g.drawString(Integer.toString(rewardMoney), 120, 36, 20);
                    g.drawString(Integer.toString(rewardExp), 120, 51, 20);
                    if(levelRose)
                        g.drawString("\u963F\u67AB\u7B49\u7EA7\u4E0A\u5347\uFF01", 27, 66, 20);
                    if(rewardDish != -1)
                        g.drawString("\u83B7\u5F97\u83DC\u8C31" + GameState.dishes[rewardDish].name, 27, 81, 20);
                    if(bonusDish != -1)
                        g.drawString("\u83B7\u5F97\u83DC\u8C31" + GameState.dishes[bonusDish].name, 27, 96, 20);
                }
            }
            // Recorded on every fight paint, so the frame guards above compare against the last
            // frame drawn.
            paintedFrame = animFrame;
            needsRedraw = false;
            return;

        case 20:
        {
            // Loading screen: one batch of resources per repaint
            if(phase == 0)
            {
                // Phase 0 only draws the empty bar. Phases 1 to 4 each load one batch and widen
                // the bar by 20 px (30, 50, 70, 90 of 120). run() keeps repainting because
                // needsRedraw stays set, so each 100-ms pass loads the next batch.
                g.drawString("\u521D\u59CB\u5316\u4E2D\uFF0C\u8BF7\u7A0D\u5019...", 35, 80, 20);
                g.setColor(0xff0000);
                g.fillRect(28, 120, 10, 6);
                g.setColor(0);
                g.drawRect(28, 120, 120, 6);
                phase++;
                return;
            }
            if(phase == 1)
            {
                // Each offset into data.bin starts a length-prefixed image that loadImage reads.
                menuPanelImage = new Sprite(loadImage("data.bin", 42357L));
                mapImage = new Sprite(loadImage("data.bin", 96213L));
                g.setColor(0xff0000);
                g.fillRect(28, 120, 30, 6);
                g.setColor(0);
                g.drawRect(28, 120, 120, 6);
                phase++;
                return;
            }
            if(phase == 2)
            {
                placeImage = new Sprite(loadImage("data.bin", 71767L));
                panelSheet = new Sprite(loadImage("data.bin", 141285L));
                g.setColor(0xff0000);
                g.fillRect(28, 120, 50, 6);
                g.setColor(0);
                g.drawRect(28, 120, 120, 6);
                phase++;
                return;
            }
            if(phase == 3)
            {
                portraitSheet = new Sprite(loadImage("data.bin", 121761L));
                fightBackground = new Sprite(loadImage("data.bin", 57929L));
                g.setColor(0xff0000);
                g.fillRect(28, 120, 70, 6);
                g.setColor(0);
                g.drawRect(28, 120, 120, 6);
                phase++;
                return;
            }
            if(phase == 4)
            {
                placeNames = new Sprite(loadImage("data.bin", 19961L));
                actionIcons = new Sprite(loadImage("data.bin", 9136L));
                // battlePanelImage must be loaded before the last step builds boardText on it.
                slotImage = new Sprite(loadImage("data.bin", 0L));
                battlePanelImage = new Sprite(loadImage("data.bin", 3053L));
                g.setColor(0xff0000);
                g.fillRect(28, 120, 90, 6);
                g.setColor(0);
                g.drawRect(28, 120, 120, 6);
                phase++;
                return;
            }
            // The final step runs once all batches are loaded. The text boxes below need
            // screenBoard, panelBoard, battlePanelImage and nextIcon already set.
            selectIcon = new Sprite(ImageLoader.load("/select.png"));
            selectIcon2 = new Sprite(ImageLoader.load("/select2.png"));
            logoImage = new Sprite(ImageLoader.load("/logo.png"));
            pointerIcon = new Sprite(ImageLoader.load("/knife.png"));
            starIcon = new Sprite(ImageLoader.load("/star.png"));
            moonIcon = new Sprite(ImageLoader.load("/moon.png"));
            saveScreenImage = new Sprite(ImageLoader.load("/save1.png"));
            screenBoard = new Sprite(ImageLoader.load("/bkboard.png"));
            nextIcon = new Sprite(ImageLoader.load("/next.png"));
            fightIcon = new Sprite(ImageLoader.load("/fighti.png"));
            panelBoard = new Sprite(ImageLoader.load("/board.png"));
            screenText = new TextBox(screenBoard, new Point(20, 20), font, new Point(0, 0), SCREEN_RECT);
            screenText.setMargin(11, 11);
            screenText.setNextIcon(nextIcon, cornerPoint);
            panelText = new TextBox(panelBoard, new Point(15, 15), font, new Point(0, 0), PANEL_RECT);
            panelText.setMargin(6, 6);
            panelText.setNextIcon(nextIcon, panelCorner);
            boardText = new TextBox(battlePanelImage, new Point(18, 18), font, new Point(0, 0), BOARD_RECT);
            boardText.setMargin(11, 11);
            boardText.setNextIcon(nextIcon, cornerPoint);
            // Created only once everything else is loaded; screen 0 follows, and then the main
            // menu.
            gameState = new GameState();
            screen = 0;
            // Keeps run() repainting so the logo appears.
            needsRedraw = true;
            return;
        }

        default:
            break;
        }
    }

    /**
     * Game loop. It repaints when needed, then either times the logo, steps the chapter title,
     * steps fight frames or idles for 100 ms.
     */
    public final void run()
    {
        while(running) 
        {
        // repaint() only queues a paint; the drawing happens later on the event thread.
        if(needsRedraw)
            repaint();
        // The logo is shown once for 1.5 s, then the main menu; loading ends on screen 0.
        if(screen == 0)
        {
            try
            {
                Thread.sleep(1500L);
            }
            catch(Exception exception) { }
            screen = 1;
            repaint();
        } else
        if(screen == 4)
        {
            try
            {
                Thread.sleep(80L);
            }
            catch(Exception exception) { }
            // 32 frames at 80 ms, about 2.6 s, for the chapter title.
            animFrame++;
            if(animFrame > 31)
            {
                animFrame = 0;
                mapPage = 0;
                // After any title the map opens on page 0 at node 2. A new game (script 0) plays
                // the prologue script first.
                location = 2;
                if(script == 0)
                {
                    eventPos = 0;
                    panelText.setText(RecipeScript.scripts[script].lines[eventPos], 11);
                    screen = 7;
                } else
                {
                    screen = 5;
                }
            }
            repaint();
        } else
        if(screen == 19 && (phase == 3 || phase == 4))
        {
            // Battle frames: up to 39 for the player's turn, up to 79 for the opponent's
            if(animFrame == 79)
            {
                // Frame 79 settles a round: the player loses at 0 health; otherwise one effect
                // round is used up and the command menu returns.
                if(gameState.health == 0)
                {
                    battleWon = false;
                    phase = 5;
                } else
                {
                    if(effectRounds > 0)
                        effectRounds--;
                    phase = 1;
                }
            } else
            if(animFrame == 39 && phase == 3)
            {
                // Frame 39 settles the player's action: an empty bar wins; otherwise the opponent
                // acts from frame 40 after the next step.
                if(barValue <= 0)
                {
                    battleWon = true;
                    phase = 5;
                } else
                {
                    phase = 4;
                }
            } else
            {
                try
                {
                    Thread.sleep(100L);
                }
                catch(Exception exception) { }
                // Only frames that decide nothing sleep 100 ms and advance. Phases 1 and 2 fall to
                // the idle branch below and wait for keys.
                animFrame++;
            }
            repaint();
        } else
        {
            // Other screens just poll every 100 ms.
            try
            {
                Thread.sleep(100L);
            }
            catch(Exception exception) { }
        }
    }
    }

	/**
	 * Handles one key for the current screen and then flags a redraw. Negative codes are paired
	 * with number keys: -1 with 2 (up), -2 with 8 (down), -3 with 4 (left), -4 with 6 (right), -5
	 * and -6 with 1 (confirm), and -7 with 3 (back).
	 */
	public final void keyPressed(int keyCode) {
		// '#' toggles the music
		if (keyCode == KEY_POUND) {
			SceneManager.toggleMusic();
			return;
		}
		if (this.screen == 1) {
			// main menu
			if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
				// Wraps over rows 0 to 3: up from row 0 gives (0 - 1 + 4) % 4 = 3.
				this.cursorRow = ((this.cursorRow + 1) % 4);
			} else if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
				this.cursorRow = ((this.cursorRow - 1 + 4) % 4);
			} else if ((keyCode == -5) || (keyCode == KEY_NUM1)
					|| (keyCode == -6)) {
				if (this.cursorRow == 0) {
					// New game: the state is reset, the intro text is set, then screen 2.
					// Confirming the finished intro starts the prologue title.
					this.gameState.reset();
					// run() opens script 0 after the prologue title only while script is 0.
					this.script = 0;
					this.screenText.show(" \n \n \n" + "贞观八年，"
							+ "厨神孟星与妻子小美隐居于厨神小屋，中原厨艺界群雄并起，尤以川帮、粤帮、孔府、净素山庄、江南一品堂这五大帮派为尊。"
							+ "\n \n \n \n \n" + "十八年后，"
							+ "早已土崩瓦解的黑暗料理界在新教主的带领下卷土重来，教中的黑暗四使和左右护法均厨艺非凡。"
							+ "更有外族势力对中原美食虎视眈眈，一场厨艺大战一触即发。"
							+ "\n \n \n \n \n \n" + "浪迹街头的孤儿阿枫在无意中被卷入这场风暴中，"
							+ "究竟是为正派力挽狂澜？还是归附邪派为虎作伥？新一代的厨神传奇就这样拉开了序幕...", 11);

					SceneManager.show("game");
					this.screen = 2;
				} else if (this.cursorRow == 1) {
					// Load mode. The save screen opens on slot 0 and Back returns here.
					this.saveMode = 0;
					this.pageRow = 0;
					this.screen = 11;
				} else if (this.cursorRow == 2) {
					this.screenText.show(
							"           游戏帮助\n游戏按键：\n方向上为数字键２或导航上键；方向下为数字键８或导航下键；方向左为数字键４或导航左键；方向右为数字键６或导航右键；确认为数字键１或左软键或导航中键；返回为数字键３或右软键；音乐开关为＃键。\n内容提供：\n示例开发组\n样例出品方",
							11);

					this.helpFromGame = 0;
					this.screen = 3;
				} else if (this.cursorRow == 3) {
					this.midlet.notifyDestroyed();
				}
			}
		} else {
			int stage;
			int i;
			// Screens 2, 3 and 22 share screenText. Confirm calls skip() while isFinished() is
			// false, and only a confirm on finished text leaves.
			if ((this.screen == 2) || (this.screen == 3)
					|| (this.screen == 22)) {
				// scrolling text screens: intro, help and trial ending
				if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
					this.screenText.advance();
				} else if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
					this.screenText.skip();
				} else if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					if (!this.screenText.isFinished()) {
						this.screenText.skip();
					} else if (this.screen == 2) {
						this.animFrame = 0;
						this.screen = 4;
					} else if (this.screen == 3) {
						if (this.helpFromGame == 0) {
							this.screen = 1;
						} else {
							this.screen = 14;
						}
					} else {
						// Leaving the ending text shows a game-over message that returns to the
						// main menu.
						this.screenText
								.show(" \n \n \n \n          游戏结束", 11);

						this.screen = 21;
						this.cursorRow = 0;
						this.nextScreen = 1;
					}
				} else if ((keyCode == KEY_NUM3) || (keyCode == -7)) {
					// Back leaves the intro and help at once; it does nothing on the ending
					// screen.
					if (this.screen == 2) {
						this.animFrame = 0;
						this.screen = 4;
					} else if (this.screen == 3) {
						if (this.helpFromGame == 0) {
							this.screen = 1;
						} else {
							this.screen = 14;
						}
					}
				}
			} else if ((this.screen == 9)
					|| (this.screen == 21)) {
				// Any key dismisses a message screen and goes to nextScreen.
				this.screen = this.nextScreen;
				// The menu scene is restored only when the message returns to the main menu.
				if (this.screen == 1) {
					SceneManager.show("menu");
				}
			} else if (this.screen == 10) {
				if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					this.screen = 6;
				}
			} else if (this.screen == 5) {
				// map: two columns of locations
				stage = this.gameState.getStage();
				// Left and right switch map half and move to the first present node on the new
				// half.
				if ((keyCode == -3) || (keyCode == KEY_NUM4)) {
					if (this.mapPage == 1) {
						this.mapPage = 0;
						for (int j = 0; j < 8; j++) {
							if (nodeLayouts[stage][j] != 0) {
								this.location = j;
								break;
							}
						}
					}
				} else if ((keyCode == -4) || (keyCode == KEY_NUM6)) {
					if (this.mapPage == 0) {
						this.mapPage = 1;
						for (int k = 8; k < 15; k++) {
							if (nodeLayouts[stage][k] != 0) {
								this.location = k;
								break;
							}
						}
					}
				} else if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
					// nodeLayouts row 0 has no node from 8 to 14, so up and down do nothing on the
					// right half.
					if ((stage == 0) && (this.mapPage == 1)) {
						return;
					}
					// Up moves to the previous present slot on the same side: 0..7 when mapPage is
					// 0, 8..14 when mapPage is 1.
					i = this.location - 1;
					while (i >= this.mapPage * 8) {
						if (nodeLayouts[stage][i] != 0) {
							this.location = i;
							break;
						}
						i--;
					}
					// With no earlier node on this half, the search wraps to the highest present
					// node after location. On row 0, from node 0 it finds node 7.
					if (i == this.mapPage * 8 - 1) {
						for (int k = this.mapPage * 7 + 7; k > this.location; k--) {
							if (nodeLayouts[stage][k] != 0) {
								this.location = k;
								break;
							}
						}
					}
				} else if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
					if ((stage == 0) && (this.mapPage == 1)) {
						return;
					}
					i = this.location + 1;
					// Down mirrors up: it searches to the half's end (8 or 15) and wraps to the
					// lowest present node.
					while (i < this.mapPage * 7 + 8) {
						if (nodeLayouts[stage][i] != 0) {
							this.location = i;
							break;
						}
						i++;
					}
					if (i == this.mapPage * 7 + 8) {
						for (int k = this.mapPage * 8; k < this.location; k++) {
							if (nodeLayouts[stage][k] != 0) {
								this.location = k;
								break;
							}
						}
					}
				} else if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					// Confirm only acts if location lies on the side in use. The location groups here
					// choose the first action entry and the row of the list.
					if (this.location >= this.mapPage * 8) {
						this.screen = 6;
						// Each group starts on its row's first non-zero column: rows 1, 9, 10 and
						// 12 at column 0, rows 4 and 7 at column 1, and every other row at column
						// 6 on the second screen.
						if ((this.location == 1) || (this.location == 9)
								|| (this.location == 10)
								|| (this.location == 12)) {
							this.focusIndex = 0;
							this.scrollRow = 0;
						} else if ((this.location == 4) || (this.location == 7)) {
							this.focusIndex = 1;
							this.scrollRow = 0;
						} else {
							this.focusIndex = 6;
							this.scrollRow = 1;
						}
					}
				} else if ((keyCode == KEY_NUM3) || (keyCode == -7)) {
					// Back from the map opens the system menu.
					this.cursorSlot = 0;
					this.screen = 14;
				}
			} else if (this.screen == 6) {
				// actions offered at the chosen location
				if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
					i = this.focusIndex - 1;
					while (i >= this.scrollRow * 6) {
						if (this.transitionTable[this.location][i] != 0) {
							this.focusIndex = i;
							break;
						}
						i--;
					}
					if (i == this.scrollRow * 6 - 1) {
						// Wrapping up lands on the last column of the block, 5 or 9, which holds
						// code 6 (back to the map) in every row that uses that block.
						this.focusIndex = (this.scrollRow * 4 + 5);
					}
				} else if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
					i = this.focusIndex + 1;
					while (i < this.scrollRow * 4 + 6) {
						if (this.transitionTable[this.location][i] != 0) {
							this.focusIndex = i;
							break;
						}
						i++;
					}
					// Wrapping down returns to the first entry chosen when the location was
					// entered.
					if (i == this.scrollRow * 4 + 6) {
						if ((this.location == 1) || (this.location == 9)
								|| (this.location == 10)
								|| (this.location == 12)) {
							this.focusIndex = 0;
						} else if ((this.location == 4)
								|| (this.location == 7)) {
							this.focusIndex = 1;
						} else {
							this.focusIndex = 6;
						}
					}
				} else if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					// The transitionTable code picks the screen: 6 back to the map, 1 the inn, 5
					// the quiz, 3 the shop. Codes 2, 4, 7 and 9 run a story script or, at location
					// 2, a menu. Any other code gives the location 2 list or a random fight.
					if (this.transitionTable[this.location][this.focusIndex] == 6) {
						this.screen = 5;
					} else if (this.transitionTable[this.location][this.focusIndex] == 1) {
						this.phase = 0;
						this.cursorSlot = 0;
						this.screen = 12;
					} else if ((this.transitionTable[this.location][this.focusIndex] == 2)
							|| (this.transitionTable[this.location][this.focusIndex] == 4)
							|| (this.transitionTable[this.location][this.focusIndex] == 7)
							|| (this.transitionTable[this.location][this.focusIndex] == 9)) {
						// Node 2 holds codes 7, 8, 9 and 6: 7 opens the system menu, 9 the view
						// menu, and 8 falls through to the combo list further down.
						if (this.location == 2) {
							if (this.transitionTable[this.location][this.focusIndex] == 7) {
								this.cursorSlot = 0;
								this.screen = 14;
							} else {
								this.phase = 0;
								this.cursorSlot = 0;
								this.screen = 15;
							}
						} else {
							// findScript returning 0 means no script applies, and a generic line
							// from getDialogue is shown instead.
							if ((i = this.gameState.findScript(
									this.transitionTable[this.location][this.focusIndex],
									this.location)) == 0) {
								// The generic line goes to screen 10, which returns to the actions
								// on confirm.
								this.panelText.show(getDialogue(), 11);

								this.screen = 10;
							} else {
								this.script = i;
								this.eventPos = 0;
								this.panelText
										.show(RecipeScript.scripts[this.script].lines[this.eventPos],
												11);

								if (this.script == 25) {
									// Ties favour battleSide 0, then 1: ranks {3, 3, 2} give 0,
									// {2, 1, 2} give 1 and {3, 1, 2} give 2.
									if ((this.gameState.skillRanks[1] >= this.gameState.skillRanks[2])
											&& (this.gameState.skillRanks[1] >= this.gameState.skillRanks[0])) {
										this.battleSide = 0;
									} else if (this.gameState.skillRanks[2] >= this.gameState.skillRanks[0]) {
										this.battleSide = 1;
									} else {
										this.battleSide = 2;
									}
								}
								this.screen = 7;
							}
						}
					} else if (this.transitionTable[this.location][this.focusIndex] == 5) {
						this.phase = 0;
						this.cursorSlot = 0;
						this.screen = 13;
					} else if (this.transitionTable[this.location][this.focusIndex] == 3) {
						this.phase = 0;
						this.cursorSlot = 0;
						this.screen = 16;
					} else if (this.location == 2) {
						// Only code 8 at node 2 reaches this branch; the combo list opens on page
						// 0 of 4.
						this.phase = 0;
						this.cursorSlot = 0;
						this.page = 0;
						this.pageCount = 4;
						this.screen = 17;
					} else {
						// random opponent, chosen by location and level
						this.cursorSlot = 0;
						// Code 8 anywhere else starts a location fight. Each location has three
						// opponents chosen by level, and location 11 or any other unlisted one
						// uses 18.
						if (this.location == 5) {
							if (this.gameState.level <= 10) {
								this.opponentIndex = 1;
							} else if (this.gameState.level <= 18) {
								this.opponentIndex = 7;
							} else {
								this.opponentIndex = 13;
							}
						} else if (this.location == 6) {
							if (this.gameState.level <= 8) {
								this.opponentIndex = 0;
							} else if (this.gameState.level <= 16) {
								this.opponentIndex = 6;
							} else {
								this.opponentIndex = 12;
							}
						} else if (this.location == 0) {
							if (this.gameState.level <= 10) {
								this.opponentIndex = 2;
							} else if (this.gameState.level <= 20) {
								this.opponentIndex = 8;
							} else {
								this.opponentIndex = 14;
							}
						} else if (this.location == 8) {
							if (this.gameState.level <= 12) {
								this.opponentIndex = 3;
							} else if (this.gameState.level <= 22) {
								this.opponentIndex = 9;
							} else {
								this.opponentIndex = 15;
							}
						} else if (this.location == 13) {
							if (this.gameState.level <= 14) {
								this.opponentIndex = 4;
							} else if (this.gameState.level <= 24) {
								this.opponentIndex = 10;
							} else {
								this.opponentIndex = 16;
							}
						} else if (this.location == 14) {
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
						// abs(nextInt) % 3 is 0 to 2, giving -1 to 1.
						this.levelBonus = (Math.abs(this.random.nextInt())
								% 3 - 1);

						// Screen 18 asks before the fight starts.
						this.screen = 18;
					}
				} else if ((keyCode == KEY_NUM3) || (keyCode == -7)) {
					this.screen = 5;
				}
			} else if (this.screen == 7) {
				// story dialogue; some lines skip ahead depending on earlier choices
				if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					// Confirm on unfinished dialogue calls skip() and stays on the same line.
					if (!this.panelText.isFinished()) {
						this.panelText.skip();
					} else {
						// The listed positions jump two lines. The chain below uses other fixed
						// distances or branches on stage or battleSide, and every other position
						// moves one line.
						if (((this.script == 1) && (this.eventPos == 10))
								|| ((this.script == 2)
										&& (this.eventPos == 22))
								|| ((this.script == 3)
										&& (this.eventPos == 6))
								|| ((this.script == 4)
										&& (this.eventPos == 18))
								|| ((this.script == 6)
										&& (this.eventPos == 3))
								|| ((this.script == 6)
										&& (this.eventPos == 26))
								|| ((this.script == 7)
										&& (this.eventPos == 10))
								|| ((this.script == 9)
										&& (this.eventPos == 110))
								|| ((this.script == 14)
										&& (this.eventPos == 28)
										&& (this.gameState.stage == 25))
								|| ((this.script == 14)
										&& (this.eventPos == 29))
								|| ((this.script == 14)
										&& (this.eventPos == 42))) {
							this.eventPos += 2;
						} else if ((this.script == 6)
								&& (this.eventPos == 27)) {
							this.eventPos += 4;
						} else if ((this.script == 13)
								&& (this.eventPos == 8)) {
							this.eventPos += 3;
						} else if ((this.script == 14)
								&& (this.eventPos == 3)) {
							if (this.gameState.stage == 13) {
								this.eventPos += 1;
							} else {
								this.eventPos += 11;
							}
						} else if ((this.script == 14)
								&& (this.eventPos == 13)) {
							this.eventPos += 11;
						} else if ((this.script == 14)
								&& (this.eventPos == 41)) {
							if (this.gameState.stage == 13) {
								this.gameState.unlockDish(4);
								this.eventPos += 1;
							} else {
								this.gameState.unlockDish(48);
								this.eventPos += 2;
							}
						} else if ((this.script == 15)
								&& (this.eventPos == 5)) {
							if (this.gameState.stage == 14) {
								this.eventPos += 1;
							} else {
								this.eventPos += 2;
							}
						} else if (((this.script == 15)
								&& (this.eventPos == 7))
								|| ((this.script == 15)
										&& (this.eventPos == 19))) {
							this.eventPos += 13;
						} else if ((this.script == 20)
								&& (this.eventPos == 22)) {
							if (this.gameState.stage == 19) {
								this.eventPos += 1;
							} else {
								this.eventPos += 4;
							}
						} else if ((this.script == 20)
								&& (this.eventPos == 25)) {
							this.eventPos += 8;
						} else if ((this.script == 25)
								&& (this.eventPos == 20)) {
							if (this.battleSide == 1) {
								this.eventPos += 1;
							} else {
								this.eventPos += 3;
							}
						} else if ((this.script == 25)
								&& (this.eventPos == 22)) {
							this.eventPos += 3;
						} else if ((this.script == 25)
								&& (this.eventPos == 28)) {
							if (this.battleSide == 1) {
								this.eventPos += 1;
							} else {
								this.eventPos += 10;
							}
						} else if ((this.script == 25)
								&& (this.eventPos == 37)) {
							this.eventPos += 13;
						} else if ((this.script == 25)
								&& (this.eventPos == 50)) {
							if (this.battleSide == 2) {
								this.eventPos += 1;
							} else {
								this.eventPos += 3;
							}
						} else if ((this.script == 25)
								&& (this.eventPos == 52)) {
							this.eventPos += 6;
						} else if ((this.script == 25)
								&& (this.eventPos == 54)) {
							if (this.battleSide == 1) {
								this.eventPos += 1;
							} else {
								this.eventPos += 4;
							}
						} else if ((this.script == 25)
								&& (this.eventPos == 57)) {
							this.eventPos += 5;
						} else if ((this.script == 25)
								&& (this.eventPos == 69)) {
							if (this.battleSide == 1) {
								this.eventPos += 1;
							} else {
								this.eventPos += 3;
							}
						} else if ((this.script == 25)
								&& (this.eventPos == 71)) {
							this.eventPos += 3;
						} else if ((this.script == 25)
								&& (this.eventPos == 74)) {
							if (this.gameState.stage == 24) {
								this.eventPos += 1;
							} else {
								this.eventPos += 2;
							}
						} else if ((this.script == 25)
								&& (this.eventPos == 75)) {
							this.eventPos += 2;
						} else if ((this.script == 25)
								&& (this.eventPos == 98)) {
							if (this.battleSide == 2) {
								this.eventPos += 1;
							} else {
								this.eventPos += 2;
							}
						} else if ((this.script == 25)
								&& (this.eventPos == 99)) {
							this.eventPos += 2;
						} else if ((this.script == 25)
								&& (this.eventPos == 104)) {
							if (this.battleSide == 2) {
								this.eventPos += 1;
							} else {
								this.eventPos += 2;
							}
						} else if ((this.script == 25)
								&& (this.eventPos == 106)) {
							if (this.battleSide == 0) {
								this.eventPos += 1;
							} else {
								this.eventPos += 3;
							}
						} else if ((this.script == 25)
								&& (this.eventPos == 108)) {
							this.eventPos += 24;
						} else if ((this.script == 26)
								&& (this.eventPos == 14)) {
							if (this.gameState.stage == 37) {
								this.eventPos += 1;
							} else {
								this.eventPos += 3;
							}
						} else if ((this.script == 26)
								&& (this.eventPos == 16)) {
							this.eventPos += 3;
						} else if ((this.script == 26)
								&& (this.eventPos == 32)) {
							if (this.gameState.stage == 37) {
								this.eventPos += 1;
							} else {
								this.eventPos += 2;
							}
						} else if ((this.script == 26)
								&& (this.eventPos == 33)) {
							this.eventPos += 2;
						} else if ((this.script == 35)
								&& (this.eventPos == 11)) {
							this.eventPos += 3;
						} else if ((this.script == 36)
								&& (this.eventPos == 9)) {
							this.eventPos += 12;
						} else if ((this.script == 36)
								&& (this.eventPos == 14)) {
							this.eventPos += 7;
						} else if ((this.script == 37)
								&& (this.eventPos == 10)) {
							this.eventPos += 6;
						} else if ((this.script == 39)
								&& (this.eventPos == 29)) {
							this.eventPos += 7;
						} else if ((this.script == 40)
								&& (this.eventPos == 5)) {
							this.eventPos += 23;
						} else if ((this.script == 40)
								&& (this.eventPos == 14)) {
							this.eventPos += 14;
						} else if ((this.script == 40)
								&& (this.eventPos == 22)) {
							this.eventPos += 6;
						} else if ((this.script == 41)
								&& (this.eventPos == 7)) {
							this.eventPos += 4;
						} else if ((this.script == 42)
								&& (this.eventPos == 10)) {
							this.eventPos += 21;
						} else if ((this.script == 42)
								&& (this.eventPos == 18)) {
							this.eventPos += 13;
						} else if ((this.script == 44)
								&& (this.eventPos == 9)) {
							this.eventPos += 4;
						} else if ((this.script == 44)
								&& (this.eventPos == 11)) {
							this.eventPos += 2;
						} else if ((this.script == 45)
								&& (this.eventPos == 7)) {
							this.eventPos += 9;
						} else {
							this.eventPos += 1;
						}
						// code 28 ends the script, 27 starts a fight, 26 asks a choice
						if (RecipeScript.scripts[this.script].codes[this.eventPos] == 28) {
							// Script 0 ends on the map; script 13 shows the closing text on screen
							// 22.
							if (this.script == 0) {
								this.screen = 5;
							} else if (this.script == 13) {
								this.screenText
										.show(" \n \n \n"
												+ "试玩版剧情到此结束，"
												+ "阿枫是否能如愿救出碧儿？面对厨艺界的正邪交锋又该何去何从？欲知详情，请下载正版软件，多谢您的支持！"
												+ "\n", 11);

								this.screen = 22;
							} else if (this.script < 36) {
								if (this.gameState.stage == 12) {
									if (this.answer == 0) {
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
									this.gameState.addExp(100);
									this.gameState.addExp(100);
									this.gameState.addExp(100);
									this.gameState.stage++;
								} else {
									this.gameState.stage++;
								}
								// These are the stages with chapter titles in paint case 4;
								// reaching one shows the title before the map.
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
									this.screen = 4;
								} else {
									this.screen = 5;
								}
							} else {
								// Scripts 36 and up are side quests; ending one marks it done
								// instead of moving the stage.
								this.gameState.questDone[(this.script - 36)] = 1;
								this.screen = 5;
							}
						} else if (RecipeScript.scripts[this.script].codes[this.eventPos] == 27) {
							// The opponent depends on the script and, for some scripts, on the
							// line position.
							if (this.script == 2) {
								this.opponentIndex = 19;
							} else if (this.script == 6) {
								this.opponentIndex = 20;
							} else if (this.script == 9) {
								this.opponentIndex = 21;
							} else if (this.script == 14) {
								if (this.eventPos == 17) {
									this.opponentIndex = 22;
								} else if (this.eventPos == 19) {
									this.opponentIndex = 23;
								} else {
									this.opponentIndex = 24;
								}
							} else if (this.script == 23) {
								this.opponentIndex = 25;
							} else if (this.script == 24) {
								this.opponentIndex = 26;
							} else if (this.script == 25) {
								if (this.eventPos == 7) {
									this.opponentIndex = 27;
								} else if (this.eventPos == 9) {
									this.opponentIndex = 28;
								} else if (this.eventPos == 11) {
									this.opponentIndex = 29;
								} else {
									this.opponentIndex = 30;
								}
							} else if (this.script == 26) {
								this.opponentIndex = 31;
							} else if (this.script == 28) {
								this.opponentIndex = 32;
							} else if (this.script == 32) {
								if (this.eventPos == 6) {
									this.opponentIndex = 33;
								} else if (this.eventPos == 14) {
									this.opponentIndex = 34;
								} else {
									this.opponentIndex = 35;
								}
							} else if (this.script == 33) {
								this.opponentIndex = 36;
							} else if (this.script == 34) {
								this.opponentIndex = 37;
							} else if (this.script == 35) {
								this.opponentIndex = 38;
							} else if (this.script == 43) {
								this.opponentIndex = 39;
							} else if (this.script == 44) {
								if (this.eventPos == 3) {
									this.opponentIndex = 40;
								} else if (this.eventPos == 5) {
									this.opponentIndex = 41;
								} else {
									this.opponentIndex = 42;
								}
							}
							this.phase = 0;
							this.cursorRow = 0;
							// Story fights use the opponent's health as it is; location fights
							// scale it by levelBonus.
							this.barMax = GameState.opponents[this.opponentIndex].health;
							this.barValue = this.barMax;
							SceneManager.show("fight");
							this.screen = 19;
						} else {
							this.panelText
									.show(RecipeScript.scripts[this.script].lines[this.eventPos],
											11);

							// Code 26 lines are questions. After the line is shown, screen 8 takes
							// the answer with option 0 highlighted.
							if (RecipeScript.scripts[this.script].codes[this.eventPos] == 26) {
								this.choice = 0;
								this.screen = 8;
							}
						}
					}
				} else if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
					this.panelText.advance();
				} else if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
					this.panelText.skip();
				}
			} else if (this.screen == 8) {
				// yes/no choice inside a story script
				if ((keyCode == -1) || (keyCode == KEY_NUM2)
						|| (keyCode == -2) || (keyCode == KEY_NUM8)) {
					// Up and down both toggle between the two options.
					this.choice = ((this.choice + 1) % 2);
				} else if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					// Each choice adjusts GameState and moves eventPos past the lines of the
					// answer not picked. For example, in script 13 at position 6, answer 0 sets
					// answer to 0 and moves one line, and answer 1 sets answer to 1 and skips
					// three. Stage 12 later branches on answer.
					if ((this.script == 0) && (this.choice == 1)) {
						this.eventPos += 2;
					} else if (this.script == 1) {
						if (this.choice == 0) {
							this.eventPos += 1;

							// addSkillRank adds to one of three ranks, which script 25 compares to
							// set battleSide.
							this.gameState.addSkillRank(2, 1);
						} else {
							this.eventPos += 2;
						}
					} else if (this.script == 2) {
						if (this.eventPos == 12) {
							if (this.choice == 0) {
								this.gameState.addFame(1);
							} else {
								this.gameState.addSkillRank(0, 1);
							}
							this.eventPos += 1;
						} else if (this.choice == 0) {
							this.gameState.unlockDish(8);

							this.eventPos += 1;
						} else {
							this.gameState.addSkillRank(0, 1);

							this.eventPos += 3;
						}
					} else if (this.script == 3) {
						if (this.choice == 0) {
							this.eventPos += 1;

							this.gameState.addFame(1);
						} else {
							this.eventPos += 2;

							this.gameState.addFame(-1);
						}
						this.gameState.unlockDish(21);
					} else if (this.script == 4) {
						if (this.choice == 1) {
							this.eventPos += 2;

							this.gameState.addSkillRank(1, 1);
						} else {
							this.eventPos += 1;
						}
					} else if (this.script == 5) {
						if (this.eventPos == 3) {
							if (this.choice == 0) {
								this.gameState.addSkillRank(1, 1);
							}
						} else {
							if (this.choice == 1) {
								this.gameState.addSkillRank(1, 1);
							}
							this.gameState.unlockDish(28);

							this.gameState.unlockDish(29);
						}
						this.eventPos += 1;
					} else if (this.script == 6) {
						if (this.eventPos == 2) {
							if (this.choice == 0) {
								this.eventPos += 1;

								this.gameState.addSkillRank(1, 1);
							} else {
								this.eventPos += 2;
							}
						} else if (this.choice == 0) {
							this.eventPos += 1;

							this.gameState.addFame(1);
						} else {
							this.eventPos += 2;
						}
					} else if (this.script == 7) {
						if (this.choice == 1) {
							this.eventPos += 2;

							this.gameState.addSkillRank(2, 1);
						} else {
							this.eventPos += 1;
						}
					} else if (this.script == 8) {
						if (this.eventPos == 6) {
							if (this.choice == 0) {
								this.gameState.addSkillRank(0, 1);
							}
						} else {
							if (this.choice == 1) {
								this.gameState.addSkillRank(0, 1);
							} else {
								this.gameState.addFame(1);
							}
							this.gameState.unlockDish(17);
						}
						this.eventPos += 1;
					} else if (this.script == 9) {
						if (this.eventPos == 109) {
							if (this.choice == 0) {
								this.gameState.addSkillRank(1, 1);

								this.eventPos += 1;
							} else {
								this.gameState.addSkillRank(0, 1);

								this.eventPos += 2;
							}
						} else if (this.eventPos == 103) {
							if (this.choice == 0) {
								this.gameState.addSkillRank(2, 1);
							}
							this.eventPos += 1;
						} else {
							if (this.choice == 0) {
								this.gameState.addSkillRank(1, 1);
							} else {
								this.gameState.addSkillRank(2, 1);
							}
							this.eventPos += 1;
						}
					} else if (this.script == 10) {
						if (this.choice == 1) {
							this.gameState.addSkillRank(1, 1);
						} else {
							this.gameState.addFame(1);
						}
						this.eventPos += 1;
					} else if (this.script == 11) {
						if (this.choice == 0) {
							this.gameState.addFame(1);
						}
						this.eventPos += 1;
					} else if (this.script == 12) {
						if (this.eventPos == 5) {
							if (this.choice == 1) {
								this.gameState.addSkillRank(0, 1);
							} else {
								this.gameState.addFame(1);
							}
						} else if (this.choice == 0) {
							this.gameState.addSkillRank(0, 1);
						}
						this.eventPos += 1;
					} else if (this.script == 13) {
						if (this.eventPos == 6) {
							if (this.choice == 0) {
								this.gameState.addSkillRank(1, 1);

								this.gameState.addFame(-10);

								this.answer = 0;

								this.eventPos += 1;
							} else {
								this.eventPos += 3;

								this.answer = 1;
							}
						} else {
							if (this.choice == 0) {
								this.gameState.addSkillRank(2, 1);
							}
							this.eventPos += 1;
						}
					} else if (this.script == 15) {
						if (this.eventPos == 6) {
							if (this.choice == 0) {
								this.gameState.addFame(8);

								this.eventPos += 2;
							} else {
								this.eventPos += 14;
							}
						} else {
							if (this.choice == 0) {
								this.gameState.addSkillRank(0, 1);
							}
							this.eventPos += 1;
						}
					} else if (this.script == 16) {
						if (this.choice == 0) {
							this.gameState.addSkillRank(0, 1);
						}
						this.eventPos += 1;
					} else if (this.script == 17) {
						if (this.choice == 0) {
							this.gameState.addSkillRank(2, 1);
						}
						this.eventPos += 1;
					} else if (this.script == 20) {
						if (this.choice == 1) {
							this.gameState.addSkillRank(2, 1);
						}
						this.eventPos += 1;
					} else if (this.script == 21) {
						if (this.eventPos == 6) {
							if (this.choice == 0) {
								this.gameState.addSkillRank(1, 1);
							} else {
								this.gameState.addSkillRank(2, 1);
							}
						} else {
							if (this.choice == 1) {
								this.gameState.addSkillRank(2, 1);
							}
							this.gameState.unlockDish(34);
						}
						this.eventPos += 1;
					} else if (this.script == 22) {
						if (this.choice == 1) {
							this.gameState.addSkillRank(1, 1);
						}
						this.eventPos += 1;
					} else if (this.script == 23) {
						if (this.eventPos == 23) {
							if (this.choice == 0) {
								this.gameState.addSkillRank(2, 1);
							}
						} else if (this.choice == 1) {
							this.gameState.addSkillRank(0, 1);
						}
						this.eventPos += 1;
					} else if (this.script == 36) {
						if (this.eventPos == 4) {
							if (this.choice == 0) {
								this.eventPos += 17;
							} else {
								this.gameState.addMoney(-100);

								this.eventPos += 1;
							}
						} else if (this.eventPos == 8) {
							if (this.choice == 0) {
								this.eventPos += 1;
							} else {
								this.eventPos += 2;
							}
						} else if (this.eventPos == 11) {
							if (this.choice == 0) {
								// Answering 0 at script 36 position 11 goes back to position 9, so
								// the same question can come up again.
								this.eventPos -= 2;
							} else {
								this.eventPos += 1;
							}
						} else if (this.choice == 0) {
							this.gameState.unlockDish(10);

							this.eventPos += 2;
						} else {
							// Option 1 hands over one card 18 directly.
							this.gameState.cardCounts[18]++;

							this.eventPos += 1;
						}
					} else if (this.script == 37) {
						if (this.eventPos == 1) {
							if (this.choice == 1) {
								this.eventPos += 15;
							} else {
								this.gameState.addMoney(-50);

								this.eventPos += 1;
							}
						} else if (this.eventPos == 3) {
							if (this.choice == 0) {
								this.eventPos += 13;
							} else {
								this.gameState.addMoney(-50);

								this.eventPos += 1;
							}
						} else if (this.choice == 0) {
							this.gameState.addMoney(-100);

							this.gameState.unlockDish(2);

							this.eventPos += 1;
						} else {
							this.gameState.unlockDish(38);

							this.eventPos += 6;
						}
					} else if (this.script == 38) {
						if (this.eventPos == 4) {
							if (this.choice == 1) {
								this.eventPos += 16;
							} else {
								this.eventPos += 1;
							}
						} else if (this.eventPos == 7) {
							if (this.choice == 0) {
								this.eventPos += 13;
							} else {
								this.eventPos += 1;
							}
						} else if (this.choice == 0) {
							this.gameState.addMoney(300);

							this.eventPos += 3;
						} else {
							this.gameState.unlockDish(20);

							this.eventPos += 1;
						}
					} else if (this.script == 39) {
						if (this.eventPos == 8) {
							if (this.choice == 1) {
								this.gameState.addMoney(100);

								this.eventPos += 28;
							} else {
								this.eventPos += 1;
							}
						} else if (this.choice == 0) {
							this.gameState.unlockDish(36);

							this.eventPos += 1;
						} else {
							this.gameState.unlockDish(23);

							this.eventPos += 10;
						}
					} else if (this.script == 40) {
						if (this.eventPos == 1) {
							if (this.choice == 1) {
								this.eventPos += 22;
							} else {
								this.eventPos += 1;
							}
						} else if (this.eventPos == 4) {
							if (this.choice == 0) {
								this.eventPos += 1;
							} else {
								this.gameState.addMoney(-300);

								this.eventPos += 2;
							}
						} else if (this.eventPos == 8) {
							if (this.choice == 0) {
								this.gameState.unlockDish(25);

								this.eventPos += 1;
							} else {
								this.gameState.unlockDish(41);

								this.eventPos += 7;
							}
						} else if (this.choice == 0) {
							this.gameState.addMoney(-100);

							this.gameState.cardCounts[19]++;

							this.eventPos += 1;
						} else {
							this.eventPos += 3;
						}
					} else if (this.script == 41) {
						if (this.eventPos == 1) {
							if (this.choice == 1) {
								this.eventPos += 7;
							} else {
								this.eventPos += 1;
							}
						} else if (this.eventPos == 3) {
							if (this.choice == 0) {
								this.eventPos += 8;
							} else {
								this.gameState.unlockDish(44);

								this.gameState.addMoney(-200);

								this.eventPos += 1;
							}
						} else if (this.choice == 0) {
							this.gameState.addMoney(-100);

							this.gameState.cardCounts[16]++;

							this.eventPos += 1;
						} else {
							this.eventPos += 2;
						}
					} else if (this.script == 42) {
						if (this.eventPos == 1) {
							if (this.choice == 0) {
								this.gameState.unlockDish(16);

								this.eventPos += 18;
							} else {
								this.eventPos += 1;
							}
						} else if (this.eventPos == 3) {
							if (this.choice == 0) {
								this.eventPos += 28;
							} else {
								this.gameState.addMoney(-300);

								this.eventPos += 1;
							}
						} else if (this.choice == 0) {
							this.gameState.addMoney(-500);

							this.eventPos += 1;
						} else {
							this.gameState.unlockDish(27);

							this.eventPos += 3;
						}
					} else if (this.script == 44) {
						if (this.choice == 0) {
							this.eventPos += 12;
						} else {
							this.eventPos += 1;
						}
					} else if (this.script == 45) {
						if (this.eventPos == 2) {
							if (this.choice == 1) {
								this.eventPos += 14;
							} else {
								this.eventPos += 1;
							}
						} else if (this.choice == 0) {
							this.eventPos += 1;
						} else {
							this.gameState.unlockDish(39);

							this.eventPos += 2;
						}
					} else {
						this.eventPos += 1;
					}
					// After a choice the next line may already end the script. Scripts from 36 up
					// are side quests, and ending one marks questDone[script - 36].
					if (RecipeScript.scripts[this.script].codes[this.eventPos] == 28) {
						if (this.script >= 36) {
							this.gameState.questDone[(this.script - 36)] = 1;
						}
						this.screen = 5;
					} else {
						// Otherwise the new line is shown and the dialogue continues on screen 7.
						this.panelText.show(RecipeScript.scripts[this.script].lines[this.eventPos], 11);

						this.screen = 7;
					}
				}
			} else if (this.screen == 14) {
				// in-game menu
				if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					if (this.cursorSlot == 0) {
						// Save mode, starting at slot 0; a successful save returns to this menu.
						this.saveMode = 1;
						this.pageRow = 0;
						this.screen = 11;
					} else if (this.cursorSlot == 1) {
						// Quits to the main menu without saving.
						this.cursorRow = 0;
						SceneManager.show("menu");
						this.screen = 1;
					} else if (this.cursorSlot == 2) {
						this.helpFromGame = 1;
						this.screenText.show(
								"           游戏帮助\n游戏按键：\n方向上为数字键２或导航上键；方向下为数字键８或导航下键；方向左为数字键４或导航左键；方向右为数字键６或导航右键；确认为数字键１或左软键或导航中键；返回为数字键３或右软键；音乐开关为＃键。\n内容提供：\n示例开发组\n样例出品方",
								11);

						this.screen = 3;
					} else {
						this.screen = 5;
					}
				} else if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
					// Wraps over the four rows.
					this.cursorSlot -= 1;
					if (this.cursorSlot < 0) {
						this.cursorSlot = 3;
					}
				} else if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
					this.cursorSlot = ((this.cursorSlot + 1) % 4);
				}
			} else if (this.screen == 16) {
				// item shop: buy, sell, or beg when broke
				if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					if (this.phase == 0) {
						if (this.cursorSlot == 0) {
							// Lineup by shop: node 4 uses 0, node 1 uses 1, node 9 uses 2, and
							// node 10 or any other uses 3.
							if (this.location == 4) {
								this.lineupIndex = 0;
							} else if (this.location == 1) {
								this.lineupIndex = 1;
							} else if (this.location == 9) {
								this.lineupIndex = 2;
							} else {
								this.lineupIndex = 3;
							}
							this.cursorRow = 0;
							this.page = 0;
							this.phase = 1;
						} else if (this.cursorSlot == 1) {
							if ((i = this.gameState.countCards()) == 0) {
								this.panelText.show("您没有任何物品！", 11);

								this.phase = 0;
								this.nextScreen = 16;
								this.screen = 9;
							} else {
								// Pages of five, rounded up: 7 cards make 2 pages, and so do 10.
								if (i % 5 == 0) {
									this.pageCount = (i / 5);
								} else {
									this.pageCount = (i / 5 + 1);
								}
								this.cursorRow = 0;
								this.page = 0;
								this.phase = 2;
							}
						} else if (this.cursorSlot == 2) {
							// Begging is only allowed with under 50 money and no cards.
							if ((this.gameState.money >= 50)
									|| (this.gameState.countCards() != 0)) {
								this.panelText.show("别装穷！", 11);

								this.phase = 0;
								this.nextScreen = 16;
								this.screen = 9;
							} else {
								this.cursorRow = 0;
								this.phase = 3;
							}
						} else {
							this.screen = 6;
						}
					} else if (this.phase == 1) {
						this.defense = 0;
						this.phase = 4;
					} else if (this.phase == 2) {
						this.defense = 0;
						this.phase = 5;
					} else if (this.phase == 3) {
						if (this.cursorRow == 0) {
							// Four equally likely outcomes: fame -1, fame -2, health to 0, or
							// health halved. Money rises by 30 in every case, added directly
							// instead of through addMoney.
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
						// defense 0 is yes. Afterwards phase -= 3 goes back from the confirm to
						// its list, 4 to 1 and 5 to 2.
						if (this.defense == 0) {
							if (this.phase == 4) {
								// The buy list shows the seven entries of shopLineups for this shop,
								// page 0 rows 0..4 and page 1 rows 0..1, so the offset stays
								// within 0..6.
								i = shopLineups[this.lineupIndex][(this.page * 5 + this.cursorRow)];
								// When money is short, the message returns to the shop in phase 1,
								// since phase still drops by 3 below.
								if (this.gameState.money < GameState.cards[i].price) {
									this.panelText.show("您的金钱不够！", 11);

									this.nextScreen = 16;
									this.screen = 9;
								} else {
									this.gameState.addMoney(-GameState.cards[i].price);

									this.gameState.cardCounts[i]++;
								}
							} else {
								// items sell back for four fifths of the price
								i = this.gameState.getCard(
										this.page * 5 + this.cursorRow);

								this.gameState.addMoney(GameState.cards[i].price * 4 / 5);

								this.gameState.cardCounts[i]--;

								if ((i = this.gameState.countCards()) == 0) {
									this.panelText.show("您已没有道具可卖！", 11);

									// Selling the last card drops phase by 2 here and 3 below,
									// from 5 to 0, so the message returns to the shop menu.
									this.phase -= 2;
									this.nextScreen = 16;
									this.screen = 9;
								} else {
									if (i % 5 == 0) {
										this.pageCount = (i / 5);
									} else {
										this.pageCount = (i / 5 + 1);
									}
									// A sale resets the list to its first row, since the pages may
									// have shrunk.
									this.cursorRow = 0;
									this.page = 0;
								}
							}
						}
						this.phase -= 3;
					}
				} else if ((keyCode == KEY_NUM3) || (keyCode == -7)) {
					if ((this.phase == 1) || (this.phase == 2)) {
						this.phase = 0;
					}
				} else if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
					if (this.phase == 0) {
						this.cursorSlot -= 1;
						if (this.cursorSlot < 0) {
							this.cursorSlot = 3;
						}
					} else if (this.phase == 1) {
						this.cursorRow -= 1;
						if (this.cursorRow < 0) {
							// Up from page 0 row 0 wraps to page 1 row 1, the last of the seven
							// entries.
							this.page -= 1;
							if (this.page < 0) {
								this.page = 1;
								this.cursorRow = 1;
							} else {
								this.cursorRow = 4;
							}
						}
					} else if (this.phase == 2) {
						this.cursorRow -= 1;

						if (this.cursorRow < 0) {
							this.page -= 1;
							if (this.page < 0) {
								this.page = (this.pageCount - 1);

								// countCards() % 5 is the size of the last sell page, with 0
								// meaning that page is full.
								if ((i = this.gameState.countCards() % 5) == 0) {
									this.cursorRow = 4;
								} else {
									this.cursorRow = (i - 1);
								}
							} else {
								this.cursorRow = 4;
							}
						}
					} else if (this.phase == 3) {
						this.cursorRow = ((this.cursorRow + 1) % 2);
					} else if ((this.phase == 4) || (this.phase == 5)) {
						this.defense = ((this.defense + 1) % 2);
					}
				} else if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
					if (this.phase == 0) {
						this.cursorSlot = ((this.cursorSlot + 1) % 4);
					} else if (this.phase == 1) {
						// Down past row 4 goes to page 1; past row 1 on page 1 it returns to page
						// 0 row 0.
						this.cursorRow += 1;
						if (this.cursorRow > 4) {
							this.page += 1;
							this.cursorRow = 0;
						} else if ((this.page == 1) && (this.cursorRow > 1)) {
							this.page -= 1;
							this.cursorRow = 0;
						}
					} else if (this.phase == 2) {
						this.cursorRow += 1;

						if ((i = this.gameState.countCards() % 5) == 0) {
							i = 5;
						}
						// Past row 4, or past the last row of a short last page, moves to the next
						// page, wrapping to page 0.
						if ((this.cursorRow > 4) || ((this.page == this.pageCount - 1) && (this.cursorRow > i - 1))) {
							this.page += 1;

							if (this.page > this.pageCount - 1) {
								this.page = 0;
							}
							this.cursorRow = 0;
						}
					} else if (this.phase == 3) {
						this.cursorRow = ((this.cursorRow + 1) % 2);
					} else if ((this.phase == 4) || (this.phase == 5)) {
						this.defense = ((this.defense + 1) % 2);
					}
				}
			} else if (this.screen == 13) {
				// three-round quiz, each round pays more
				if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					// Confirming pays the fee of 20 and picks a round-one question; no returns to
					// the location.
					if (this.phase == 1) {
						if (this.cursorSlot == 0) {
							this.gameState.addMoney(-20);

							// The moduli 36, 28 and 26 must not exceed the sizes of quizSetA,
							// quizSetB and quizSetC.
							this.defense = (Math.abs(this.random.nextInt()) % 36);

							this.cursorSlot = 0;
							this.phase += 1;
						} else {
							this.screen = 6;
						}
					} else if ((this.phase != 2) && (this.phase != 5)
							&& (this.phase != 8)) {
						if (this.phase == 3) {
							// cursorSlot is compared with the question's answer index; a miss goes
							// to phase 11.
							if (this.cursorSlot == GameState.quizSetA[this.defense].answer) {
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
							if (this.cursorSlot == GameState.quizSetB[this.defense].answer) {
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
							if (this.cursorSlot == GameState.quizSetC[this.defense].answer) {
								this.gameState.addMoney(25);

								this.phase += 1;
							} else {
								this.phase = 11;
							}
						} else {
							// Phases 10 and 11 leave the quiz for the location.
							this.screen = 6;
						}
					} else {
						// Phases 2, 5 and 8 only show a question, so a key moves on to its
						// options.
						this.phase += 1;
					}
				} else if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
					// Cursor wrap matches the option counts: 2 in phases 1 and 3, 3 in phase 6, 4
					// in phase 9.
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
				} else if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
					if ((this.phase == 1) || (this.phase == 3)) {
						this.cursorSlot = ((this.cursorSlot + 1) % 2);
					} else if (this.phase == 6) {
						this.cursorSlot = ((this.cursorSlot + 1) % 3);
					} else if (this.phase == 9) {
						this.cursorSlot = ((this.cursorSlot + 1) % 4);
					}
				}
			} else if (this.screen == 11) {
				// save slots: saveMode 0 loads, otherwise saves
				if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					// Loading needs the slot flag to be 1 and loadGame to succeed; otherwise the
					// screen stays.
					if (this.saveMode == 0) {
						Object slotData = null;
						int[] slotInfo;
						if (((slotInfo = SaveStore.getSlot(this.pageRow))[0] == 1)
								&& this.gameState.loadGame(this.pageRow)) {
							this.mapPage = 0;
							// A loaded game starts on the map at location 2, on the left side.
							this.location = 2;
							SceneManager.show("game");
							this.screen = 5;
						}
					} else if (this.gameState
							.saveGame(this.pageRow)) {
						// After saving, back to the system menu.
						this.screen = 14;
					}
				} else if ((keyCode == KEY_NUM3) || (keyCode == -7)) {
					if (this.saveMode == 0) {
						this.screen = 1;
					} else {
						this.screen = 14;
					}
				} else if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
					this.pageRow -= 1;
					if (this.pageRow < 0) {
						this.pageRow = 2;
					}
				} else if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
					this.pageRow = ((this.pageRow + 1) % 3);
				}
			} else if (this.screen == 17) {
				if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					if (this.phase == 0) {
						// Only a combo that is not learned yet and is complete can be opened for
						// learning.
						if ((this.gameState.itemCounts[(this.page * 5 + this.cursorSlot)] == 0)
								&& (this.gameState
										.isComboComplete(this.page * 5 + this.cursorSlot))) {
							this.cursorRow = 0;
							this.defense = this.gameState
									.comboCost(this.page * 5 + this.cursorSlot);

							this.phase = 1;
						}
					} else if (this.phase == 1) {
						if (this.cursorRow == 0) {
							if (this.gameState.money < this.defense) {
								this.panelText.show("您的金钱不够！", 11);

								this.nextScreen = 17;
								this.screen = 9;
							} else {
								this.gameState.addMoney(-this.defense);

								// Setting the entry to 1 marks the combo as learned.
								this.gameState.itemCounts[(this.page * 5 + this.cursorSlot)] = 1;
							}
						}
						this.phase = 0;
					}
				} else if ((keyCode == KEY_NUM3) || (keyCode == -7)) {
					if (this.phase == 0) {
						this.screen = 6;
					}
				} else if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
					if (this.phase == 0) {
						this.cursorSlot -= 1;
						if (this.cursorSlot < 0) {
							// The combo list has four pages and the last has three rows, so up
							// from page 0 row 0 goes to page 3 row 2.
							this.page -= 1;

							if (this.page < 0) {
								this.page = 3;
								this.cursorSlot = 2;
							} else {
								this.cursorSlot = 4;
							}
						}
					} else if (this.phase == 1) {
						this.cursorRow = ((this.cursorRow + 1) % 2);
					}
				} else if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
					if (this.phase == 0) {
						this.cursorSlot += 1;

						if (this.cursorSlot > 4) {
							this.page += 1;
							this.cursorSlot = 0;
						} else if ((this.page == 3) && (this.cursorSlot > 2)) {
							this.page = 0;
							this.cursorSlot = 0;
						}
					} else if (this.phase == 1) {
						this.cursorRow = ((this.cursorRow + 1) % 2);
					}
				} else if ((keyCode == -3) || (keyCode == KEY_NUM4)) {
					if (this.phase == 0) {
						this.page -= 1;
						if (this.page < 0) {
							this.page = 3;
						}
						this.cursorSlot = 0;
					}
				} else if (((keyCode == -4) || (keyCode == KEY_NUM6))
						&& (this.phase == 0)) {
					this.page += 1;
					if (this.page == 4) {
						this.page = 0;
					}
					this.cursorSlot = 0;
				}
			} else if (this.screen == 15) {
				if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					if (this.phase == 0) {
						if (this.cursorSlot == 0) {
							this.phase = 1;
						} else if (this.cursorSlot == 1) {
							// Pages of five, rounded up.
							i = this.gameState
									.countUnlockedDishes();
							if (i % 5 == 0) {
								this.pageCount = (i / 5);
							} else {
								this.pageCount = (i / 5 + 1);
							}
							this.page = 0;
							this.phase = 2;
						} else {
							this.screen = 6;
						}
					} else if ((this.phase == 1) || (this.phase == 2)) {
						this.phase = 0;
					}
				} else if ((keyCode == KEY_NUM3) || (keyCode == -7)) {
					if ((this.phase == 1) || (this.phase == 2)) {
						this.phase = 0;
					}
				} else if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
					if (this.phase == 0) {
						this.cursorSlot -= 1;
						if (this.cursorSlot < 0) {
							this.cursorSlot = 2;
						}
					} else if (this.phase == 2) {
						this.page -= 1;
						if (this.page < 0) {
							this.page = (this.pageCount - 1);
						}
					}
				} else if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
					if (this.phase == 0) {
						this.cursorSlot = ((this.cursorSlot + 1) % 3);
					} else if (this.phase == 2) {
						this.page += 1;
						if (this.page == this.pageCount) {
							this.page = 0;
						}
					}
				}
			} else if (this.screen == 12) {
				// inn: pay by level and restore both values to their maximum
				if ((keyCode == -1) || (keyCode == KEY_NUM2)
						|| (keyCode == -2) || (keyCode == KEY_NUM8)) {
					// Two options, so up and down both toggle.
					this.cursorSlot = ((this.cursorSlot + 1) % 2);
				} else if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					if (this.cursorSlot == 0) {
						// No money check here: paint's entry gate already sent a player short of
						// the price to the message screen.
						this.gameState.addMoney(-(this.gameState.level / 10 * 10 + 10));
						this.gameState.health = this.gameState.maxHealth();
						this.gameState.energy = this.gameState.maxEnergy();
					}
					this.screen = 6;
				}
			} else if (this.screen == 18) {
				if ((keyCode == -5) || (keyCode == KEY_NUM1)
						|| (keyCode == -6)) {
					if (this.cursorSlot == 0) {
						this.phase = 0;
						this.cursorRow = 0;

						// The bar scales by 10 percent per levelBonus: health 200 with bonus -1
						// gives 200 * 9 / 10 = 180.
						this.barMax = (GameState.opponents[this.opponentIndex].health
								* (10 + this.levelBonus) / 10);
						this.barValue = this.barMax;
						SceneManager.show("fight");
						this.screen = 19;
					} else {
						this.screen = 6;
					}
				} else if ((keyCode == -1) || (keyCode == KEY_NUM2)
						|| (keyCode == -2) || (keyCode == KEY_NUM8)) {
					this.cursorSlot = ((this.cursorSlot + 1) % 2);
				}
			} else if (this.screen == 19) {
				// fight: phase 1 picks a command, phase 2 picks from its list
				if (this.phase == 0) {
					// Any key leaves the VS card, and a fight starts with no card effect.
					this.effectRounds = 0;
					this.phase += 1;
				} else if (this.phase == 1) {
					if ((keyCode == -1) || (keyCode == KEY_NUM2)
							|| (keyCode == -3) || (keyCode == KEY_NUM4)) {
						this.cursorRow -= 1;

						if (this.cursorRow < 0) {
							// Wraps over the five commands.
							this.cursorRow = 4;
						}
					} else if ((keyCode == -2) || (keyCode == KEY_NUM8)
							|| (keyCode == -4) || (keyCode == KEY_NUM6)) {
						this.cursorRow = ((this.cursorRow + 1) % 5);
					} else if ((keyCode == -5) || (keyCode == KEY_NUM1)
							|| (keyCode == -6)) {
						if (this.cursorRow == 2) {
							// Location fights let the player flee half the time; story fights
							// refuse. The outcome is stored in nextScreen and acted on by the next
							// key in phase 2.
							if (this.opponentIndex < 19) {
								if (chance(50)) {
									this.boardText.show("阿枫逃跑成功！", 11);

									SceneManager.show("game");
									this.nextScreen = 5;
								} else {
									this.boardText.show("阿枫逃跑失败！", 11);

									this.nextScreen = 19;
								}
							} else {
								this.boardText.show("不能逃跑！", 11);
							}
						} else if (this.cursorRow == 3) {
							// Resting only shows the text now; the next key applies it.
							this.boardText.show("阿枫休息。\n厨力值增加：\n精元值增加：",
									11);
						} else {
							int entry = 0;
							if (this.cursorRow == 1) {
								if ((i = this.gameState.countCards()) == 0) {
									this.boardText.show("没有任何道具！\n", 11);
								}
							} else if (this.cursorRow == 4) {
								if ((i = this.gameState.countItems()) == 0) {
									this.boardText.show("没有任何组合技！\n", 11);
								}
							} else {
								i = this.gameState
										.countUnlockedDishes();
							}
							// Pages of seven, rounded up. An empty card or combo list gives 0
							// pages, and the next key returns to the menu.
							if (i % 7 == 0) {
								this.pageCount = (i / 7);
							} else {
								this.pageCount = (i / 7 + 1);
							}
							this.page = 0;
							this.cursorSlot = 0;
						}
						this.phase += 1;
					}
				} else if (this.phase == 2) {
					if (this.cursorRow == 2) {
						// A successful flee leaves to the map; a failed one gives the opponent a
						// turn starting at frame 40.
						if (this.opponentIndex < 19) {
							if (this.nextScreen == 5) {
								this.screen = this.nextScreen;
							} else {
								this.animFrame = 39;
								this.phase = 4;
							}
						} else {
							this.phase = 1;
						}
					} else if (this.cursorRow == 3) {
						// Applies the gains paint drew, a twentieth of maxHealth plus 1 and a
						// tenth of maxEnergy plus 1, then hands the turn to the opponent.
						this.gameState.addHealth(this.gameState.maxHealth() / 20 + 1);
						this.gameState.restoreEnergy(this.gameState.maxEnergy() / 10 + 1);
						this.animFrame = 39;
						this.phase = 4;
					} else if (((this.cursorRow == 1)
							&& (this.gameState.countCards() == 0))
							|| ((this.cursorRow == 4)
									&& (this.gameState.countItems() == 0))) {
						this.phase = 1;
					} else if ((keyCode == -1) || (keyCode == KEY_NUM2)) {
						this.cursorSlot -= 1;
						if (this.cursorSlot < 0) {
							// Up from the top row wraps to the last row of this page, which on a
							// short last page is count - 1.
							if (this.page == this.pageCount - 1) {
								if (this.cursorRow == 1) {
									i = this.gameState.countCards() % 7;
								} else if (this.cursorRow == 4) {
									i = this.gameState.countItems() % 7;
								} else {
									i = this.gameState
											.countUnlockedDishes() % 7;
								}
								if (i == 0) {
									i = 7;
								}
								this.cursorSlot = (i - 1);
							} else {
								this.cursorSlot = 6;
							}
						}
					} else if ((keyCode == -2) || (keyCode == KEY_NUM8)) {
						if (this.page == this.pageCount - 1) {
							if (this.cursorRow == 1) {
								i = this.gameState.countCards() % 7;
							} else if (this.cursorRow == 4) {
								i = this.gameState.countItems() % 7;
							} else {
								i = this.gameState
										.countUnlockedDishes() % 7;
							}
							if (i == 0) {
								i = 7;
							}
							// On the last page the cursor wraps within its rows; for example, 9
							// dishes leave 9 % 7 = 2 rows there.
							this.cursorSlot = ((this.cursorSlot + 1) % i);
						} else {
							this.cursorSlot = ((this.cursorSlot + 1) % 7);
						}
					} else if ((keyCode == -3) || (keyCode == KEY_NUM4)) {
						this.page -= 1;
						if (this.page < 0) {
							this.page = (this.pageCount - 1);
						}
						this.cursorSlot = 0;
					} else if ((keyCode == -4) || (keyCode == KEY_NUM6)) {
						this.page += 1;
						if (this.page == this.pageCount) {
							this.page = 0;
						}
						this.cursorSlot = 0;
					} else if ((keyCode == -5) || (keyCode == KEY_NUM1)
							|| (keyCode == -6)) {
						// dishes and combos need enough energy
						if ((this.cursorRow == 0)
								&& (this.gameState.energy >= GameState.dishes[this.gameState
										.getUnlockedDish(this.cursorSlot
												+ 7
												* this.page)].cost)) {
							// animFrame -1 makes run()'s first step land on frame 0.
							this.animFrame = -1;
							this.phase = 3;
						} else if ((this.cursorRow == 4)
								&& (this.gameState.energy >= GameState.combos[this.gameState
										.getItem(this.cursorSlot
												+ 7
												* this.page)].cost)) {
							this.animFrame = -1;
							this.phase = 3;
						} else if (this.cursorRow != 0) {
							if (this.cursorRow != 4) {
								this.animFrame = -1;
								this.phase = 3;
							}
						}
					} else if ((keyCode == KEY_NUM3) || (keyCode == -7)) {
						this.phase = 1;
					}
				} else {
					// Keys are ignored while phases 3 and 4 animate.
					if (this.phase != 5) {
						return;
					}
					// Cleared so the next fight's result is applied again.
					this.resultApplied = false;
					if (this.opponentIndex < 19) {
						// Location fights return to the map, win or lose.
						this.screen = 5;
					} else if ((!this.battleWon) && (this.opponentIndex != 19)
							&& (this.opponentIndex != 20)
							&& (this.opponentIndex != 32)
							&& (this.opponentIndex < 38)) {
						// Losing a story fight ends the game, except against opponents 19, 20, 32
						// and 38 or higher, whose scripts continue.
						this.screenText
								.show(" \n \n \n \n          游戏结束", 11);

						this.screen = 21;
						this.cursorRow = 0;
						this.nextScreen = 1;
					} else {
						// Otherwise the script resumes: script 35 skips three lines after a loss,
						// and script 44 chooses its next line and recipe by position and outcome.
						if ((this.script == 35) && (!this.battleWon)) {
							this.eventPos += 3;
						} else if (this.script == 44) {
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
						this.panelText.show(RecipeScript.scripts[this.script].lines[this.eventPos], 11);

						this.screen = 7;
					}
					// Every exit from a result switches the scene back to game.
					SceneManager.show("game");
				}
			}
		}
		// Set after every key, handled or not, so run() repaints.
		this.needsRedraw = true;
	}

	/**
	 * Returns a line for a fight moment. Slot 0 picks the first of three lines at 34 percent, then
	 * half of the rest (about 33 percent each). Slots 1 to 5 pick between two lines at 50 percent,
	 * and 6 or any other value uses the last pair.
	 */
	public final String getTaunt(int slot) {
		if (slot == 0) {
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

    // Picks a random line from the people at the current location; most lines depend on the story stage.
    public final String getDialogue() {
        String result;
        // At most locations the first chance(50) picks either a general line or one tied to
        // gameState.stage. Each group takes its first line at 34 percent and splits the rest
        // evenly, so a first general line comes up about 17 percent of the time.
        switch (this.location) {
            case 0:
                if (chance(50)) {
                        if (chance(34)) {
                            result = "家丁：本帮菜肴以鲁菜为主。";
                        } else if (chance(50)) {
                            result = "丫环：本帮门客除了厨艺了得，大多还饱读诗书。";
                        } else {
                            result = "门客：孔府菜肴华丽异常，对菜名都有很高的要求。";
                        }
                } else {
                    // Stage bands: 0 to 14 or 25; 15 to 24 or 26 to 35; every other stage falls in
                    // the last branch.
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
                    // Nodes 1, 4 and 12 have only two bands: 0 to 14 or 25, and every other stage.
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
                // Node 11 has a single set of three lines with no stage band.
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
                // location value never fails here.
                result = "管家：主人静修，闲事勿扰。";
                break;
        }
        return result;
    }

    /**
     * Selects the source rectangle (x, y, width, height) of a frame in one of
     * the sprite sheets.
     */
    public final void setSprite(int sheet, int frame) {
        // Sheet 0 is the location-name strip, one frame per map node, with widths of 16 to 80 px.
        // Frame 14 and any other unlisted value take the last entry.
        if (sheet == 0) {
            if (frame == 0) {
                cameraX = 0;
                cameraY = 0;
                clipWidth = 32;
            } else if (frame == 1) {
                cameraX = 32;
                cameraY = 0;
                clipWidth = 32;
            } else if (frame == 2) {
                cameraX = 64;
                cameraY = 0;
                clipWidth = 16;
            } else if (frame == 3) {
                cameraX = 0;
                cameraY = 16;
                clipWidth = 64;
            } else if (frame == 4) {
                cameraX = 0;
                cameraY = 32;
                clipWidth = 32;
            } else if (frame == 5) {
                cameraX = 32;
                cameraY = 32;
                clipWidth = 32;
            } else if (frame == 6) {
                cameraX = 0;
                cameraY = 48;
                clipWidth = 32;
            } else if (frame == 7) {
                cameraX = 32;
                cameraY = 48;
                clipWidth = 32;
            } else if (frame == 8) {
                cameraX = 0;
                cameraY = 64;
                clipWidth = 64;
            } else if (frame == 9) {
                cameraX = 0;
                cameraY = 80;
                clipWidth = 32;
            } else if (frame == 10) {
                cameraX = 32;
                cameraY = 80;
                clipWidth = 32;
            } else if (frame == 11) {
                cameraX = 0;
                cameraY = 96;
                clipWidth = 64;
            } else if (frame == 12) {
                cameraX = 0;
                cameraY = 112;
                clipWidth = 32;
            } else if (frame == 13) {
                cameraX = 32;
                cameraY = 112;
                clipWidth = 48;
            } else {
                cameraX = 0;
                cameraY = 128;
                clipWidth = 80;
            }
            // Every label in sheet 0 is 16 px high.
            clipHeight = 16;
        } else if (sheet == 1) {
            if (frame == 0) {
                cameraX = 0;
                cameraY = 0;
                clipWidth = 32;
                clipHeight = 16;
            } else if (frame == 1) {
                cameraX = 32;
                cameraY = 0;
                clipWidth = 32;
                clipHeight = 16;
            } else if (frame == 2) {
                cameraX = 64;
                cameraY = 0;
                clipWidth = 16;
                clipHeight = 32;
            } else if (frame == 3) {
                cameraX = 64;
                cameraY = 32;
                clipWidth = 16;
                clipHeight = 32;
            } else if (frame == 4) {
                cameraX = 0;
                cameraY = 16;
                clipWidth = 32;
                clipHeight = 16;
            } else if (frame == 5) {
                cameraX = 32;
                cameraY = 16;
                clipWidth = 32;
                clipHeight = 16;
            } else if (frame == 6) {
                cameraX = 0;
                cameraY = 32;
                clipWidth = 32;
                clipHeight = 16;
            } else if (frame == 7) {
                cameraX = 32;
                cameraY = 32;
                clipWidth = 32;
                clipHeight = 16;
            } else if (frame == 8) {
                cameraX = 0;
                cameraY = 48;
                clipWidth = 32;
                clipHeight = 16;
            } else {
                cameraX = 32;
                cameraY = 48;
                clipWidth = 32;
                clipHeight = 16;
            }
        } else if (sheet == 2) {
            // Sheet 2 backdrops are all 176x98. Frames 3, 1, 6 and 7 have their own cells, and
            // every other frame uses (176, 98).
            clipWidth = 176;
            clipHeight = 98;
            if (frame == 3) {
                cameraX = 0;
                cameraY = 0;
            } else if (frame == 1) {
                cameraX = 176;
                cameraY = 0;
            } else if (frame == 6) {
                cameraX = 0;
                cameraY = 98;
            } else if (frame == 7) {
                cameraX = 176;
                cameraY = 294;
            } else {
                cameraX = 176;
                cameraY = 98;
            }
        } else if (sheet == 3) {
            // Sheet 3 sets only the source corner of a 48x48 portrait, and several opponents share
            // a cell. Every unlisted index, including all location opponents 0 to 18, uses (192,
            // 48).
            if (frame == 19 || frame == 37) {
                cameraX = 96;
                cameraY = 0;
            } else if (frame == 26 || frame == 38) {
                cameraX = 144;
                cameraY = 144;
            } else if (frame == 22 || frame == 27) {
                cameraX = 48;
                cameraY = 96;
            } else if (frame == 25 || frame == 31) {
                cameraX = 48;
                cameraY = 192;
            } else if (frame == 24 || frame == 29 || frame == 33) {
                cameraX = 192;
                cameraY = 192;
            } else if (frame == 21) {
                cameraX = 0;
                cameraY = 144;
            } else if (frame == 23) {
                cameraX = 48;
                cameraY = 48;
            } else if (frame == 28) {
                cameraX = 96;
                cameraY = 144;
            } else if (frame == 30) {
                cameraX = 192;
                cameraY = 144;
            } else if (frame == 32) {
                cameraX = 0;
                cameraY = 48;
            } else if (frame == 34) {
                cameraX = 0;
                cameraY = 192;
            } else if (frame == 35) {
                cameraX = 192;
                cameraY = 96;
            } else if (frame == 36) {
                cameraX = 96;
                cameraY = 48;
            } else {
                cameraX = 192;
                cameraY = 48;
            }
        }
    }

    final boolean chance(int percent) {
        int rand = Math.abs(random.nextInt());
        rand = rand % 100;
        // The draw runs 0 to 99, so chance(34) succeeds on draws 0 to 33.
        return rand < percent;
    }

    /**
     * Computes the value of the dish at the given index, with level bonuses,
     * a random critical bonus, an active boost bonus and random variance.
     */
    final int computeValue(int index) {
        int score = GameState.dishes[index].baseValue;
        // Proficiency thresholds compound: base 100 at 500 becomes 120, 132, 145, 174 and then 208
        // with integer division, before crit and variance.
        if (gameState.dishUnlocks[index] >= 100) {
            score = 6 * score / 5;
        }
        if (gameState.dishUnlocks[index] >= 200) {
            score = 11 * score / 10;
        }
        if (gameState.dishUnlocks[index] >= 300) {
            score = 11 * score / 10;
        }
        if (gameState.dishUnlocks[index] >= 400) {
            score = 6 * score / 5;
        }
        if (gameState.dishUnlocks[index] >= 500) {
            score = 6 * score / 5;
        }
        // A critical hit, at the dish's critChance percent, multiplies by 1.5.
        if (chance(GameState.dishes[index].critChance)) {
            score = 3 * score / 2;
        }
        // The boost multiplies by 1.5 only while effectRounds, the rounds left on the timed card
        // effect, is positive, after any critical bonus.
        if (effectRounds > 0) {
            // Groups of seven, minus one: dishes 0 to 6 give -1 and match no card, dishes 7 to 13
            // match card 0, and 14 to 20 match card 1.
            int dishElement = index / 7 - 1;
            if (defense == 8 || defense == 9 || defense < 6 && defense == dishElement) {
                score = 3 * score / 2;
            }
        }
        // Variance is rolled last, on the fully boosted value.
        return applyVariance(score);
    }

    /** Scales the value by a random 90% to 110%. */
    final int applyVariance(int score) {
        int rand = Math.abs(random.nextInt());
        // rand % 21 is 0 to 20, so the factor is 90 to 110 percent and 50 becomes 45 to 55.
        score = score * (90 + rand % 21) / 100;
        return score;
    }

    /**
     * Sums the values of all members of a group and scales the sum by a
     * percentage that shrinks as the group grows.
     */
    final int groupScore(int groupIndex) {
        int sum = 0;
        for (int j = 0; j < GameState.combos[groupIndex].ingredientCount; j++) {
            // Each member gets its own computeValue roll, including its crit and any card boost.
            sum += computeValue(GameState.combos[groupIndex].ingredients[j]);
        }
        int bonus;
        // Bigger combos keep less of the sum: 80 percent for two members, 75 for three, 70 for
        // four and 65 for more. Members worth 60 and 40 give 100 * 80 / 100 = 80.
        if (GameState.combos[groupIndex].ingredientCount == 2) {
            bonus = 80;
        } else if (GameState.combos[groupIndex].ingredientCount == 3) {
            bonus = 75;
        } else if (GameState.combos[groupIndex].ingredientCount == 4) {
            bonus = 70;
        } else {
            bonus = 65;
        }
        sum = sum * bonus / 100;
        return sum;
    }

    /**
     * Loads a slice of a packed binary resource: skip {@code offset} bytes, read
     * a big-endian 32-bit length, then that many bytes, and decode the image.
     */
    public final Image loadImage(String path, long offset) {
        byte[] data;
        try {
            // The path gets a leading slash so it resolves from the root of the resources.
            InputStream in = Class.forName("Main").getClass().getResourceAsStream("/" + path);
            // skip moves the stream to the start of the wanted record.
            in.skip(offset);
            int b1 = in.read() & 255;
            int b2 = in.read() & 255;
            int b3 = in.read() & 255;
            int b4 = in.read() & 255;
            // The length is four bytes, big-endian: 00 00 01 00 gives 256.
            data = new byte[(b1 << 24) | (b2 << 16) | (b3 << 8) | b4];
            // readFully keeps reading until the whole record is in the array.
            new DataInputStream(in).readFully(data);
            in.close();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            // On any failure the stack trace is printed and null is returned.
            return null;
        }
        // Image.createImage decodes the bytes as an image file.
        return Image.createImage(data, 0, data.length);
    }
}
