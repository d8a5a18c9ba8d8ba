// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
package com.pingtel.util;

public class AppResourceManager
{
    private static final AppResourceManager instance = new AppResourceManager();

    public static AppResourceManager getInstance()
    {
        return instance;
    }
}
