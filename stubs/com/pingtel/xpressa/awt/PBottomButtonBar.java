// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import java.awt.Button;
import java.awt.GridLayout;

/** The three soft buttons under a form. */
public class PBottomButtonBar extends PCommandBar
{
    private final PActionItem[] items = new PActionItem[3];
    private final Button[] buttons = new Button[3];

    public PBottomButtonBar()
    {
        setLayout(new GridLayout(1, 3));
        for (int i = 0; i < 3; i++)
        {
            int slot = i;
            buttons[i] = new Button();
            buttons[i].addActionListener(e -> {
                if (items[slot] != null)
                {
                    fire(items[slot]);
                }
            });
            add(buttons[i]);
        }
    }

    public void setItem(int slot, PActionItem item)
    {
        items[slot] = item;
        buttons[slot].setLabel(item.getText());
    }

    public void setItem(int slot, PLabel label, String command, String hint)
    {
        setItem(slot, new PActionItem(label, hint, null, command));
    }

    public void clearItem(int slot)
    {
        items[slot] = null;
        buttons[slot].setLabel("");
    }
}
