// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt.event;

import java.util.EventObject;

public class PFocusEvent extends EventObject
{
    public PFocusEvent(Object source)
    {
        super(source);
    }
}
