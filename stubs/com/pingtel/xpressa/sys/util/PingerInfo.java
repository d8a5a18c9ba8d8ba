// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
// The flash folder is the system property phone.flash, else ./flash; it is created when missing.
package com.pingtel.xpressa.sys.util;

import java.io.File;

public class PingerInfo
{
    private static final PingerInfo instance = new PingerInfo();

    public static PingerInfo getInstance()
    {
        return instance;
    }

    public String getFlashFileSystemLocation()
    {
        File flash = new File(System.getProperty("phone.flash", "flash"));
        flash.mkdirs();
        return flash.getAbsolutePath();
    }
}
