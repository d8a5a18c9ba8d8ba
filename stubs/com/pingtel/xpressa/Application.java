// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa;

/** An application the phone loads; it runs in main. */
public abstract class Application
{
    public abstract void main(String[] args);
}
