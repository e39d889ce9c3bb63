package jlyz.gameapi.util;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Rect;

/**
 * Stand-in for the jlyz.gameapi library's text box, which no registry serves. It draws its
 * background over its area and its text in the colour the graphics already holds, wrapped within
 * the area ('\n' breaks a line) and shown a page at a time, the rows 15 px apart with row 0 at the
 * area's top plus the text origin's y. The int that setText and show take is not used.
 */
public class TextBox
{
    private static final int ROW_HEIGHT = 15;

    private final Sprite background;
    private final Point textOrigin;
    private final Font font;
    private final Point backgroundOrigin;
    private final Rect area;
    private int marginRight;
    private int marginBottom;
    private Sprite nextIcon;
    private Point nextIconPoint;
    private final Vector rows = new Vector();
    private int page;

    /**
     * textOrigin, backgroundOrigin and the next icon's point are taken from the area's top-left
     * corner.
     */
    public TextBox(Sprite background, Point textOrigin, Font font, Point backgroundOrigin, Rect area)
    {
        this.background = background;
        this.textOrigin = textOrigin;
        this.font = font;
        this.backgroundOrigin = backgroundOrigin;
        this.area = area;
    }

    /**
     * The text keeps right px clear of the area's right edge, and a page holds the rows that start
     * at least bottom px above the area's bottom edge.
     */
    public void setMargin(int right, int bottom)
    {
        marginRight = right;
        marginBottom = bottom;
    }

    /**
     * The icon draw shows while pages remain after the one shown.
     */
    public void setNextIcon(Sprite icon, Point point)
    {
        nextIcon = icon;
        nextIconPoint = point;
    }

    public void setText(String text, int unused)
    {
        rows.removeAllElements();
        int width = area.getSize().getWidth() - textOrigin.getX() - marginRight;
        int start = 0;
        for(int i = 0; i < text.length(); i++)
            if(text.charAt(i) == '\n')
            {
                rows.addElement(text.substring(start, i));
                start = i + 1;
            } else
            if(i > start && font.substringWidth(text, start, i + 1 - start) > width)
            {
                rows.addElement(text.substring(start, i));
                start = i;
            }
        rows.addElement(text.substring(start));
        page = 0;
    }

    public void show(String text, int unused)
    {
        setText(text, unused);
    }

    public void draw(Graphics g)
    {
        drawPlain(g);
        if(!isFinished())
        {
            int x = area.getPoint().getX() + nextIconPoint.getX();
            int y = area.getPoint().getY() + nextIconPoint.getY();
            g.setClip(x, y, nextIcon.getImage().getWidth(), nextIcon.getImage().getHeight());
            g.drawImage(nextIcon.getImage(), x, y, Graphics.TOP | Graphics.LEFT);
            clipToArea(g);
        }
    }

    /**
     * Draws like draw, without the next icon. The clip is left on the area.
     */
    public void drawPlain(Graphics g)
    {
        clipToArea(g);
        g.drawImage(background.getImage(), area.getPoint().getX() + backgroundOrigin.getX(), area.getPoint().getY() + backgroundOrigin.getY(), Graphics.TOP | Graphics.LEFT);
        g.setFont(font);
        int first = page * rowsPerPage();
        for(int row = first; row < rows.size() && row < first + rowsPerPage(); row++)
            g.drawString((String)rows.elementAt(row), area.getPoint().getX() + textOrigin.getX(), area.getPoint().getY() + textOrigin.getY() + ROW_HEIGHT * (row - first), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Back a page.
     */
    public void advance()
    {
        if(page > 0)
            page--;
    }

    /**
     * On to the next page.
     */
    public void skip()
    {
        if(!isFinished())
            page++;
    }

    /**
     * True on the last page.
     */
    public boolean isFinished()
    {
        return (page + 1) * rowsPerPage() >= rows.size();
    }

    private int rowsPerPage()
    {
        return (area.getSize().getHeight() - marginBottom - textOrigin.getY()) / ROW_HEIGHT + 1;
    }

    private void clipToArea(Graphics g)
    {
        g.setClip(area.getPoint().getX(), area.getPoint().getY(), area.getSize().getWidth(), area.getSize().getHeight());
    }
}
