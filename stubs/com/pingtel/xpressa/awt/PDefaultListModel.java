// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import java.util.Vector;

/** The rows of a PList; each list that shows this model is redrawn on a change. */
public class PDefaultListModel
{
    private final Vector<Object> elements = new Vector<>();
    private final Vector<PList> lists = new Vector<>();

    public void addElement(Object element)
    {
        elements.addElement(element);
        changed();
    }

    public void insertElementAt(Object element, int index)
    {
        elements.insertElementAt(element, index);
        changed();
    }

    public void removeAllElements()
    {
        elements.removeAllElements();
        changed();
    }

    public int getSize()
    {
        return elements.size();
    }

    Object getElementAt(int index)
    {
        return elements.elementAt(index);
    }

    void addList(PList list)
    {
        lists.add(list);
        list.showElements(elements);
    }

    private void changed()
    {
        for (PList list : lists)
        {
            list.showElements(elements);
        }
    }
}
