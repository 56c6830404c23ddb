/*
 * Static fields shared by the whole process: wxcode starts at -1 and money at null until something
 * assigns them.
 */
package net.it577.wash.util;

public class GlobalValue {
    public static int wxcode = -1;
    
    public static String money;
}
