// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import java.awt.Component;

/** Puts a text field's edit key, a backspace that sends action_taa_backspace, in a command bar. */
public class TextFieldActionEventAdapter
{
    private final PTextField textField;
    private final PCommandBar commandBar;

    public TextFieldActionEventAdapter(PTextField textField, PCommandBar commandBar, boolean unused)
    {
        this.textField = textField;
        this.commandBar = commandBar;
    }

    /** Typing here has no caps lock to switch. */
    public void enableCapslock(boolean on, PTextField field)
    {
    }

    public void enableCommandbar(boolean enable)
    {
        for (Component button : commandBar.getComponents())
        {
            button.setEnabled(enable);
        }
    }

    public void populateCommandbar()
    {
        commandBar.removeAll();
        commandBar.addButton(new PActionItem(new PLabel("<"), "backspace", e -> {
            String text = textField.field.getText();
            if (text.length() > 0)
            {
                textField.field.setText(text.substring(0, text.length() - 1));
            }
        }, "action_taa_backspace"));
    }
}
