// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.util;

public class CheckTextfieldUtils
{
    /** True when the text is a port number, 1 to 65535. */
    public static boolean validPort(String text)
    {
        if (text == null || !text.matches("[0-9]{1,5}"))
        {
            return false;
        }
        int port = Integer.parseInt(text);
        return port >= 1 && port <= 65535;
    }
}
