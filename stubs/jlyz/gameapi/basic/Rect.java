package jlyz.gameapi.basic;

/**
 * Stand-in for the jlyz.gameapi library's rectangle, which no registry serves: a top-left point
 * and a size.
 */
public class Rect
{
    private final Point point;
    private final Size size;

    public Rect(Point point, Size size)
    {
        this.point = point;
        this.size = size;
    }

    public Point getPoint()
    {
        return point;
    }

    public Size getSize()
    {
        return size;
    }
}
