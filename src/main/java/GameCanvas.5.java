import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Image;

import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Rect;
import jlyz.gameapi.basic.Size;

/** Full-screen game canvas. */
public final class GameCanvas extends FullCanvas implements Runnable {

    static final Size panelSize = new Size(176, 110);
    static final Size popupSize = new Size(155, 128);
    static final Rect screenRect = new Rect(new Point(0, 0), screenSize);
    static final Point anchorPoint = new Point(160, 92);
    private int defense;
    private GameState gameState;
    private int boostTimer;
    /**
     * Seeded from the clock, so rolls differ between runs.
     */
    private Random random = new Random(System.currentTimeMillis());
    /**
     * cameraX, animFrame2, clipWidth and clipHeight hold the source x, y, width and height chosen
     * by setSprite.
     */
    private int cameraX;
    private int clipWidth;
    private int clipHeight;
    private int animFrame2;
    /** Short names of the seven categories. */
    static final String[] elementNames = {"\u6742", "\u5ddd", "\u7ca4", "\u5b54", "\u7d20", "\u5357", "\u6697"};

    /**
     * Selects the source rectangle (x, y, width, height) of a frame in one of
     * the sprite sheets.
     */
    public final void setSprite(int sheet, int frame) {
        // Any other sheet value leaves all four source values unchanged.
        if (sheet == 0) {
            if (frame == 0) {
                cameraX = 0;
                animFrame2 = 0;
                clipWidth = 32;
            } else if (frame == 1) {
                cameraX = 32;
                animFrame2 = 0;
                clipWidth = 32;
            } else if (frame == 2) {
                cameraX = 64;
                animFrame2 = 0;
                clipWidth = 16;
            } else if (frame == 3) {
                cameraX = 0;
                animFrame2 = 16;
                clipWidth = 64;
            } else if (frame == 4) {
                cameraX = 0;
                animFrame2 = 32;
                clipWidth = 32;
            } else if (frame == 5) {
                cameraX = 32;
                animFrame2 = 32;
                clipWidth = 32;
            } else if (frame == 6) {
                cameraX = 0;
                animFrame2 = 48;
                clipWidth = 32;
            } else if (frame == 7) {
                cameraX = 32;
                animFrame2 = 48;
                clipWidth = 32;
            } else if (frame == 8) {
                cameraX = 0;
                animFrame2 = 64;
                clipWidth = 64;
            } else if (frame == 9) {
                cameraX = 0;
                animFrame2 = 80;
                clipWidth = 32;
            } else if (frame == 10) {
                cameraX = 32;
                animFrame2 = 80;
                clipWidth = 32;
            } else if (frame == 11) {
                cameraX = 0;
                animFrame2 = 96;
                clipWidth = 64;
            } else if (frame == 12) {
                cameraX = 0;
                animFrame2 = 112;
                clipWidth = 32;
            } else if (frame == 13) {
                cameraX = 32;
                animFrame2 = 112;
                clipWidth = 48;
            } else {
                cameraX = 0;
                animFrame2 = 128;
                clipWidth = 80;
            }
            // Every sheet 0 frame is 16 pixels high. Frames above 13 all select the last strip.
            clipHeight = 16;
        } else if (sheet == 1) {
            if (frame == 0) {
                cameraX = 0;
                animFrame2 = 0;
                clipWidth = 32;
                clipHeight = 16;
            } else if (frame == 1) {
                cameraX = 32;
                animFrame2 = 0;
                clipWidth = 32;
                clipHeight = 16;
            } else if (frame == 2) {
                // Frames 2 and 3 are the only 16x32 tiles in sheet 1. Frames above 8 fall to the
                // last tile.
                cameraX = 64;
                animFrame2 = 0;
                clipWidth = 16;
                clipHeight = 32;
            } else if (frame == 3) {
                cameraX = 64;
                animFrame2 = 32;
                clipWidth = 16;
                clipHeight = 32;
            } else if (frame == 4) {
                cameraX = 0;
                animFrame2 = 16;
                clipWidth = 32;
                clipHeight = 16;
            } else if (frame == 5) {
                cameraX = 32;
                animFrame2 = 16;
                clipWidth = 32;
                clipHeight = 16;
            } else if (frame == 6) {
                cameraX = 0;
                animFrame2 = 32;
                clipWidth = 32;
                clipHeight = 16;
            } else if (frame == 7) {
                cameraX = 32;
                animFrame2 = 32;
                clipWidth = 32;
                clipHeight = 16;
            } else if (frame == 8) {
                cameraX = 0;
                animFrame2 = 48;
                clipWidth = 32;
                clipHeight = 16;
            } else {
                cameraX = 32;
                animFrame2 = 48;
                clipWidth = 32;
                clipHeight = 16;
            }
        } else if (sheet == 2) {
            // Sheet 2 frames are 176x98 panels. Any frame not listed here uses the panel at (176,
            // 98).
            clipWidth = 176;
            clipHeight = 98;
            if (frame == 3) {
                cameraX = 0;
                animFrame2 = 0;
            } else if (frame == 1) {
                cameraX = 176;
                animFrame2 = 0;
            } else if (frame == 6) {
                cameraX = 0;
                animFrame2 = 98;
            } else if (frame == 7) {
                cameraX = 176;
                animFrame2 = 294;
            } else {
                cameraX = 176;
                animFrame2 = 98;
            }
        } else if (sheet == 3) {
            // Sheet 3 sets only the position and keeps the width and height from the previous
            // call, so set a sized frame first. Several frame numbers share one tile.
            if (frame == 19 || frame == 37) {
                cameraX = 96;
                animFrame2 = 0;
            } else if (frame == 26 || frame == 38) {
                cameraX = 144;
                animFrame2 = 144;
            } else if (frame == 22 || frame == 27) {
                cameraX = 48;
                animFrame2 = 96;
            } else if (frame == 25 || frame == 31) {
                cameraX = 48;
                animFrame2 = 192;
            } else if (frame == 24 || frame == 29 || frame == 33) {
                cameraX = 192;
                animFrame2 = 192;
            } else if (frame == 21) {
                cameraX = 0;
                animFrame2 = 144;
            } else if (frame == 23) {
                cameraX = 48;
                animFrame2 = 48;
            } else if (frame == 28) {
                cameraX = 96;
                animFrame2 = 144;
            } else if (frame == 30) {
                cameraX = 192;
                animFrame2 = 144;
            } else if (frame == 32) {
                cameraX = 0;
                animFrame2 = 48;
            } else if (frame == 34) {
                cameraX = 0;
                animFrame2 = 192;
            } else if (frame == 35) {
                cameraX = 192;
                animFrame2 = 96;
            } else if (frame == 36) {
                cameraX = 96;
                animFrame2 = 48;
            } else {
                cameraX = 192;
                animFrame2 = 48;
            }
        }
    }

    final boolean chance(int percent) {
        int rand = Math.abs(random.nextInt());
        rand = rand % 100;
        // rand % 100 never exceeds 99, so a percent of 100 or more is always true.
        return rand < percent;
    }

    /**
     * Computes the value of the dish at the given index, with level bonuses,
     * a random critical bonus, an active boost bonus and random variance.
     */
    final int computeValue(int index) {
        int score = GameState.nothing[index].baseValue;
        // Level bonuses stack and truncate after each step, e.g. base 100 at level 500: 120, 132,
        // 145, 174, 208.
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
        if (chance(GameState.nothing[index].critChance)) {
            score = 3 * score / 2;
        }
        // The boost multiplies by 1.5 only while boostTimer is positive, after any critical bonus.
        if (boostTimer > 0) {
            // Seven dishes per element and the first seven map to -1, e.g. index 9 gives 0 and
            // index 20 gives 1.
            int dishElement = index / 7 - 1;
            // && binds tighter than ||: defense 8 or 9 boosts every dish, while a defense below 6
            // boosts only dishes whose element matches it.
            if (defense == 8 || defense == 9 || defense < 6 && defense == dishElement) {
                score = 3 * score / 2;
            }
        }
        return applyVariance(score);
    }

    /** Scales the value by a random 90% to 110%. */
    final int applyVariance(int score) {
        int rand = Math.abs(random.nextInt());
        // Factor is 90 to 110, e.g. 200 with rand % 21 = 5 gives 190. The score must stay below
        // about 19.5 million so that score * 110 fits in an int.
        score = score * (90 + rand % 21) / 100;
        return score;
    }

    /**
     * Sums the values of all members of a group and scales the sum by a
     * percentage that shrinks as the group grows.
     */
    final int groupScore(int groupIndex) {
        int sum = 0;
        for (int j = 0; j < GameState.effects[groupIndex].count; j++) {
            sum += computeValue(GameState.effects[groupIndex].members[j]);
        }
        int bonus;
        // Counts of 1, 0 or 5 and above all take 65%. For example, three members summing to 300
        // give 225.
        if (GameState.effects[groupIndex].count == 2) {
            bonus = 80;
        } else if (GameState.effects[groupIndex].count == 3) {
            bonus = 75;
        } else if (GameState.effects[groupIndex].count == 4) {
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
            InputStream in = Class.forName("Main").getClass().getResourceAsStream("/" + path);
            in.skip(offset);
            int b1 = in.read() & 255;
            int b2 = in.read() & 255;
            int b3 = in.read() & 255;
            int b4 = in.read() & 255;
            // Big-endian length prefix, e.g. bytes 0, 0, 1, 0 give 256 bytes of image data.
            data = new byte[(b1 << 24) | (b2 << 16) | (b3 << 8) | b4];
            in.read(data, 0, data.length);
            in.close();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            // Any failure to open, skip or read yields null, so callers must check before drawing.
            return null;
        }
        // Decoding sits outside the try, so malformed image bytes throw to the caller; only read
        // failures return null.
        return Image.createImage(data, 0, data.length);
    }
}
