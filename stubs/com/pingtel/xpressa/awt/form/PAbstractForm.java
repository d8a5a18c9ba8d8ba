// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt.form;

import com.pingtel.xpressa.Application;
import com.pingtel.xpressa.awt.PContainer;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

/** A 160x160 phone screen, shown as a modal window until closeForm. */
public class PAbstractForm extends PContainer
{
    static
    {
        // On the phone a container laid over a widget doesn't hide it, as AWT's mixing would.
        System.setProperty("sun.awt.disableMixing", "true");
    }

    private final Application application;
    private Dialog window;
    private int exitCode;

    public PAbstractForm(Application application)
    {
        this.application = application;
    }

    public Application getApplication()
    {
        return application;
    }

    public void setFormName(String name)
    {
        setName(name);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(160, 160);
    }

    public int showModal()
    {
        return showModal(true);
    }

    /** Blocks until closeForm and returns the code given to it. */
    public int showModal(boolean modal)
    {
        window = new Dialog((Frame) null, getName(), true);
        window.add(this);
        window.pack();
        window.setVisible(true);
        return exitCode;
    }

    public void closeForm(int exitCode)
    {
        this.exitCode = exitCode;
        window.dispose();
    }
}
