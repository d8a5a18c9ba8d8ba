// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import com.pingtel.xpressa.awt.event.PActionEvent;
import com.pingtel.xpressa.awt.event.PActionListener;

/** A labelled command; the hint is a help text the phone shows, not shown here. */
public class PActionItem
{
    private final PLabel label;
    private final PActionListener listener;
    private final String command;

    public PActionItem(PLabel label, String hint, PActionListener listener, String command)
    {
        this.label = label;
        this.listener = listener;
        this.command = command;
    }

    public String getText()
    {
        return label.getText();
    }

    public String getCommand()
    {
        return command;
    }

    /** Hands the command to the item's own listener, if it has one. */
    public void fire(Object source)
    {
        if (listener != null)
        {
            listener.actionEvent(new PActionEvent(source, command));
        }
    }
}
