package app.analytics;

/**
 * Static port values. They are not final, so any code can reassign them.
 */
public class PortNumbers {

    public static int firstPort = 2525;
    public static int secondPort = 3535;

}
