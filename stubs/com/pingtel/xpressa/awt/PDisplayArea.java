// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import java.awt.TextArea;

/** Read-only text, wrapped and scrolled. */
public class PDisplayArea extends TextArea
{
    public PDisplayArea()
    {
        super("", 0, 0, SCROLLBARS_VERTICAL_ONLY);
        setEditable(false);
    }

    /** Text is always left-aligned here. */
    public void setTextAlignment(int alignment)
    {
    }
}
