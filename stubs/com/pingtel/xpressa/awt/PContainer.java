// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.xpressa.awt;

import java.awt.Container;

/** A plain container; with no layout manager until one is set. */
public class PContainer extends Container
{
}
