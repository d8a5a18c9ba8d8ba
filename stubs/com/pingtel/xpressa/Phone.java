// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
// The start: does the phone's part for the Application class named first on the command line.
package com.pingtel.xpressa;

import java.util.Arrays;

public class Phone
{
    public static void main(String[] args) throws Exception
    {
        Class<?> appClass = Class.forName(args[0]);
        appClass.getMethod("onLoad").invoke(null);
        Application app = (Application) appClass.getDeclaredConstructor().newInstance();
        app.main(Arrays.copyOfRange(args, 1, args.length));
        appClass.getMethod("onUnload").invoke(null);
        System.exit(0);
    }
}
