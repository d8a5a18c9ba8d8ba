// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt.form;

import com.pingtel.xpressa.Application;
import com.pingtel.xpressa.awt.PActionItem;
import com.pingtel.xpressa.awt.PBottomButtonBar;
import com.pingtel.xpressa.awt.PContainer;
import com.pingtel.xpressa.awt.PTitlebar;

import java.awt.Container;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * A form with a title bar, a display panel and the bottom button bar. A click on the left or
 * right half of the title bar opens the left or right menu.
 */
public class PApplicationForm extends PAbstractForm
{
    private final PTitlebar titlebar = new PTitlebar(1);
    private final PContainer displayPanel = new PContainer();
    private final PBottomButtonBar bottomButtonBar = new PBottomButtonBar();
    private final PopupMenu leftMenu = new PopupMenu();
    private final PopupMenu rightMenu = new PopupMenu();

    public PApplicationForm(Application application, String title)
    {
        super(application);
        setLayout(null);
        titlebar.setBounds(0, 0, 160, 26);
        displayPanel.setBounds(0, 26, 160, 108);
        bottomButtonBar.setBounds(0, 134, 160, 26);
        add(titlebar);
        add(displayPanel);
        add(bottomButtonBar);
        setTitle(title);
        titlebar.add(leftMenu);
        titlebar.add(rightMenu);
        titlebar.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                (e.getX() < 80 ? leftMenu : rightMenu).show(titlebar, e.getX(), e.getY());
            }
        });
    }

    public void setTitle(String title)
    {
        titlebar.setTitle(title);
    }

    /** The phone shows this help on request; there is no help key here. */
    public void setHelpText(String text, String title)
    {
    }

    public PBottomButtonBar getBottomButtonBar()
    {
        return bottomButtonBar;
    }

    /** Shows the container in the display panel, in place of what it showed. */
    public void addToDisplayPanel(Container container, Insets insets)
    {
        displayPanel.removeAll();
        container.setBounds(insets.left, insets.top, 160 - insets.left - insets.right,
            108 - insets.top - insets.bottom);
        displayPanel.add(container);
        validate();
        repaint();
    }

    public void setLeftMenu(PActionItem[] items)
    {
        setMenu(leftMenu, items);
    }

    public void setRightMenu(PActionItem[] items)
    {
        setMenu(rightMenu, items);
    }

    private void setMenu(PopupMenu menu, PActionItem[] items)
    {
        menu.removeAll();
        for (PActionItem item : items)
        {
            MenuItem entry = new MenuItem(item.getText());
            entry.addActionListener(e -> item.fire(this));
            menu.add(entry);
        }
    }

    /** The phone's generic labels; any other key is shown as it is. */
    public String getString(String key)
    {
        if (key.equals("lblGenericOk")) return "OK";
        if (key.equals("lblGenericCancel")) return "Cancel";
        return key;
    }

    /** The phone's images are not here: a blank placeholder. */
    public Image getImage(String name)
    {
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }
}
