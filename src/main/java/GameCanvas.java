import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Rect;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.util.Panel;
import jlyz.gameapi.util.Sprite;

/**
 * Full-screen Nokia canvas that is also its own game-loop Runnable. The constructor starts the
 * thread that drives it.
 */
public final class GameCanvas extends FullCanvas implements Runnable
{
    private MIDlet midlet;
    private GameState gameState;
    private Panel bgImage;
    private Panel actionDialog;
    private Panel battleDialog;

    private boolean running;
    private boolean needsRedraw;
    private boolean battleWon;

    /**
     * Held as a byte, so any tick count above 127 would wrap to a negative value.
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
    private int spare = 0;

    private int lineupIndex;
    private int battleSide;
    private int attack;
    private int defense;
    private int opponentIndex;
    private int barMax;
    private int barValue;
    private int chosenItem;
    private int levelBonus;
    private int animFrame2;

    private int cameraX;
    private int cameraY;
    private int clipWidth;
    private int clipHeight;

    private Font font;
    /**
     * Seeded from the clock, so random sequences differ from one run to the next.
     */
    private Random random = new Random(System.currentTimeMillis());

    final static Size SCREEN_SIZE = new Size(176,208);
    final static Size PANEL_SIZE = new Size(176,110);
    final static Size BOARD_SIZE = new Size(155,128);

    final static Rect SCREEN_RECT = new Rect(new Point(0,0),SCREEN_SIZE);
    /**
     * The panel starts at y 98 and is 110 high, so it ends at 208, the bottom edge of SCREEN_SIZE.
     */
    final static Rect PANEL_RECT = new Rect(new Point(0,98),PANEL_SIZE);
    /**
     * The board spans x 9 to 164 and y 2 to 130, inside the 176-pixel screen width.
     */
    final static Rect BOARD_RECT = new Rect(new Point(9,2),BOARD_SIZE);

    final static Point cornerPoint = new Point(160,190);
    final static Point mapOrigin = new Point(160,92);



    private Sprite backButton;
    private Sprite boardBackground;

    private Sprite itemButton;
    private Sprite escapeButton;
    private Sprite restButton;
    private Sprite combineButton;
    private Sprite confirmButton;
    private Sprite backgroundA;
    private Sprite backgroundB;
    private Sprite backgroundC;
    private Sprite knifeIcon;
    private Sprite pointerIcon;
    private Sprite slotButtonA;
    private Sprite moonIcon;
    private Sprite slotButtonC;

    private Sprite slotButtonD;
    private Sprite fightBackground;
    private Sprite fightIcon;

    private Sprite menuPanelImage;
    private Sprite saveSlotsImage;

    private Sprite saveSlotImage;

    public GameCanvas(MIDlet midlet)
    {
        this.midlet = midlet;
        this.running = true;
        this.phase = 0;
        this.needsRedraw = true;
        this.font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        // The menu scene is loaded before the thread starts, so the first loop pass already finds
        // it in place.
        SceneManager.load("menu");
        this.delayTicks = 20;
        // Started last so that every field set above is in place before run() can read it.
        new Thread(this).start();
    }

    final static String[] menuLabels = {"菜谱","道具","逃跑","休息","组合"};

    static final String[] effectNames = {
            "川","粤","孔","素","南","暗","封","封","加","加","减","减"

    };

    final static String[]  rankNames = {"D","C","B","A","S"};

    final static String[] elementNames = new String[]{
            "杂","川","粤","孔","素","南","暗"
    };

    /**
     * Seven rows of fifteen entries, and every entry is 0, 1 or 2. Fifteen columns is also the
     * length of nodePositions and the row count of slotLayouts, so resizing one means checking the
     * others.
     */
    static final byte[][] transitionTable = {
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
     * Fifteen points, the same count as the transitionTable columns.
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
     * Fifteen rows of ten entries each, with values from 0 to 9. Ten columns is also the length of
     * iconPositions.
     */
    static final byte[][] slotLayouts = {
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
     * Four rows of seven entries, the same width as elementNames. The values range from 0 to 20.
     */
    static final int[][] indexMap = {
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

    static final Point[] markerPositions = {
            new Point(105, 100),
            new Point(135, 125),
            new Point(120, 155),
            new Point(85, 155),
            new Point(75, 125)
    };

}
