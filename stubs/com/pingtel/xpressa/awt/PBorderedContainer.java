// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import java.awt.BorderLayout;
import java.awt.Insets;

/** Shows its content inside its insets. */
public class PBorderedContainer extends PContainer
{
    private Insets insets = new Insets(0, 0, 0, 0);

    public PBorderedContainer(int style)
    {
        setLayout(new BorderLayout());
    }

    public void setInsets(Insets insets)
    {
        this.insets = insets;
    }

    public Insets getInsets()
    {
        return insets;
    }
}
