// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import com.pingtel.xpressa.awt.event.PActionEvent;
import com.pingtel.xpressa.awt.event.PActionListener;

import java.awt.Button;
import java.util.Vector;

/** A column of buttons at the left edge; a press goes to the item's listener, then the bar's. */
public class PCommandBar extends PContainer
{
    private final Vector<PActionListener> listeners = new Vector<>();

    public void addActionListener(PActionListener listener)
    {
        listeners.add(listener);
    }

    public void addButton(PActionItem item)
    {
        Button button = new Button(item.getText());
        button.addActionListener(e -> fire(item));
        button.setBounds(0, 26 * getComponentCount(), 26, 24);
        add(button);
    }

    protected void fire(PActionItem item)
    {
        item.fire(this);
        PActionEvent event = new PActionEvent(this, item.getCommand());
        for (PActionListener listener : listeners)
        {
            if (listener != null)
            {
                listener.actionEvent(event);
            }
        }
    }
}
