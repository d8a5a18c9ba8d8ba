// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import java.awt.Label;

public class PTitlebar extends Label
{
    public PTitlebar(int style)
    {
        super("", CENTER);
    }

    public void setTitle(String title)
    {
        setText(title);
    }
}
