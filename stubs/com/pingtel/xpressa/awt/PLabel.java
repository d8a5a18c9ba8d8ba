// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import java.awt.Image;
import java.awt.Label;

public class PLabel extends Label
{
    public PLabel(String text)
    {
        super(text);
    }

    /** The images here are blank placeholders, so an image label shows nothing. */
    public PLabel(Image image)
    {
        super("");
    }
}
