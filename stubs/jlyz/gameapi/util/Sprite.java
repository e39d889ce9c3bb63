package jlyz.gameapi.util;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the jlyz.gameapi library's sprite, which no registry serves: holds one image.
 */
public class Sprite
{
    private final Image image;

    public Sprite(Image image)
    {
        this.image = image;
    }

    public Image getImage()
    {
        return image;
    }
}
