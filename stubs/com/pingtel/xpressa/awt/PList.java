// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import com.pingtel.xpressa.awt.event.PActionEvent;
import com.pingtel.xpressa.awt.event.PActionListener;

import java.awt.List;
import java.awt.event.ActionEvent;
import java.util.Vector;

/** A list of rows from a PDefaultListModel; a double click on a row is ACTION_DOUBLE_CLICK. */
public class PList extends List
{
    public static final String ACTION_DOUBLE_CLICK = "action_double_click";

    private PDefaultListModel model;

    public void setListModel(PDefaultListModel model)
    {
        this.model = model;
        model.addList(this);
    }

    public void addActionListener(PActionListener listener)
    {
        addActionListener((ActionEvent e) -> listener.actionEvent(new PActionEvent(this, ACTION_DOUBLE_CLICK)));
    }

    public Object getSelectedElement()
    {
        int index = getSelectedIndex();
        return index < 0 ? null : model.getElementAt(index);
    }

    public void setSelectedIndex(int index)
    {
        select(index);
    }

    void showElements(Vector<Object> elements)
    {
        removeAll();
        for (Object element : elements)
        {
            add(String.valueOf(element));
        }
    }
}
