// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt.event;

import java.util.EventObject;

public class PActionEvent extends EventObject
{
    private final String command;

    public PActionEvent(Object source, String command)
    {
        super(source);
        this.command = command;
    }

    public String getActionCommand()
    {
        return command;
    }
}
