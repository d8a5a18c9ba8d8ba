// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt.event;

public interface PFocusListener
{
    void focusGained(PFocusEvent event);

    void focusLost(PFocusEvent event);
}
