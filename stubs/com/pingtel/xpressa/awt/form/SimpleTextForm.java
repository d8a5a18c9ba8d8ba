// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt.form;

import com.pingtel.xpressa.Application;
import com.pingtel.xpressa.awt.PActionItem;
import com.pingtel.xpressa.awt.PBorderedContainer;
import com.pingtel.xpressa.awt.PDisplayArea;
import com.pingtel.xpressa.awt.PLabel;

import java.awt.Insets;

/** A text under a title, closed with its Close button. */
public class SimpleTextForm extends PApplicationForm
{
    private final PDisplayArea displayArea = new PDisplayArea();

    public SimpleTextForm(Application application, String title)
    {
        super(application, title);
        setFormName(title);
        PBorderedContainer pane = new PBorderedContainer(1);
        pane.add(displayArea);
        addToDisplayPanel(pane, new Insets(0, 0, 0, 0));
        getBottomButtonBar().setItem(2, new PActionItem(new PLabel("Close"), "close", e -> closeForm(0), "close"));
    }

    public void setText(String text)
    {
        displayArea.setText(text);
    }
}
