// Stand-in for the phone's Java platform (not the phone's code): written for this project's callers.
// A profile holds one "KEY : value" line a key.
package com.pingtel.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class PingerConfigFileParser
{
    /** The file's keys and values; IOException when it can't be read. */
    public static Hashtable getConfigFile(String path) throws IOException
    {
        Hashtable values = new Hashtable();
        try (BufferedReader in = new BufferedReader(new FileReader(path)))
        {
            String line;
            while ((line = in.readLine()) != null)
            {
                int colon = line.indexOf(':');
                if (colon > 0)
                {
                    values.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        return values;
    }

    /** Writes the file anew with these keys and values. */
    public static void setConfigFile(String path, Hashtable values) throws IOException
    {
        try (PrintWriter out = new PrintWriter(new FileWriter(path)))
        {
            for (Enumeration keys = values.keys(); keys.hasMoreElements();)
            {
                Object key = keys.nextElement();
                out.println(key + " : " + values.get(key));
            }
        }
    }

    /** Sets one key, keeping the file's other keys; a missing file is created. */
    public static void setValue(String path, String key, String value)
    {
        Hashtable values;
        try
        {
            values = getConfigFile(path);
        }
        catch (IOException e)
        {
            values = new Hashtable();
        }
        values.put(key, value);
        try
        {
            setConfigFile(path, values);
        }
        catch (IOException e)
        {
            System.out.println("Error write " + path + " " + e);
        }
    }
}
