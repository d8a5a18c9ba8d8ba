// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import com.pingtel.xpressa.awt.event.PFocusEvent;
import com.pingtel.xpressa.awt.event.PFocusListener;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** A labelled text field; typing edits it, and its focus changes go to the focus listeners. */
public class PTextField extends PContainer
{
    private final Label label = new Label();
    final TextField field;

    public PTextField(String text)
    {
        field = new TextField(text);
        setLayout(new GridLayout(2, 1));
        add(label);
        add(field);
    }

    public void setLabel(String text, int style)
    {
        label.setText(text);
    }

    /** Letters are always typed here: the phone's keypad modes don't exist. */
    public void setAlphanumericMode(boolean on)
    {
    }

    public void addFocusListener(PFocusListener listener)
    {
        field.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                listener.focusGained(new PFocusEvent(PTextField.this));
            }

            public void focusLost(FocusEvent e)
            {
                listener.focusLost(new PFocusEvent(PTextField.this));
            }
        });
    }

    public void setFocus(boolean focus)
    {
        if (focus)
        {
            field.requestFocus();
        }
    }

    public String getText()
    {
        return field.getText();
    }
}
