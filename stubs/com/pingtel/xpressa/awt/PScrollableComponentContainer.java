// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.ScrollPane;

/** Components one under another, scrolled when they don't fit. */
public class PScrollableComponentContainer extends PContainer
{
    private final Panel rows = new Panel(new GridLayout(0, 1));

    public PScrollableComponentContainer(int visibleRows, int maxHeight)
    {
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.add(rows);
        setLayout(new BorderLayout());
        add(scrollPane);
    }

    public void addComponent(Component component)
    {
        rows.add(component);
    }
}
