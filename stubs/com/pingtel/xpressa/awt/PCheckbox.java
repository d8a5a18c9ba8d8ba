// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import com.pingtel.xpressa.awt.event.PItemEvent;
import com.pingtel.xpressa.awt.event.PItemListener;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;

public class PCheckbox extends Checkbox
{
    public PCheckbox(String label, boolean state)
    {
        super(label, state);
    }

    public void addItemListener(PItemListener listener)
    {
        addItemListener((ItemEvent e) -> listener.itemStateChanged(new PItemEvent(this)));
    }
}
