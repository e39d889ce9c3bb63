package jlyz.gameapi.util;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the jlyz.gameapi library's image loader, which no registry serves: reads an image
 * resource of the MIDlet, or gives null where it cannot.
 */
public class ImageLoader
{
    public static Image load(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch(IOException e)
        {
            return null;
        }
    }
}
