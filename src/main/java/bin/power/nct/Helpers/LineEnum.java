/*
 * Names of the bus lines, held as plain String constants. Because they are compile-time constants,
 * they can serve as case labels in getRouteColour's String switch, and getLineFromRoute returns
 * them as its results.
 */
package bin.power.nct.Helpers;

/**
 * The class is not a Java enum, so a line is passed around as its string, and comparisons against
 * these values are case-sensitive.
 */
public final class LineEnum {
    public static final String NAVY = "Navy";
    public static final String GREEN = "Green";
    public static final String TURQUOISE = "Turquoise";
    public static final String YELLOW = "Yellow";
    public static final String BROWN = "Brown";
    public static final String LILAC = "Lilac";
    public static final String PINK = "Pink";
    public static final String ORANGE = "Orange";
    public static final String BLUE = "Blue";
    public static final String RED = "Red";
    public static final String SKYBLUE = "Skyblue";
    public static final String LIME = "Lime";
    public static final String PURPLE = "Purple";
    public static final String PATHFINDER = "Pathfinder";
    public static final String HOPPER = "Hopper";
    public static final String GREY = "Grey";
    public static final String CITYLINK = "Citylink";
    public static final String LOCALINK = "Localink";
    public static final String WORKLINK = "Worklink";
    public static final String SCHOOL = "School";
    public static final String UNKNOWN = "Unknown";
    /**
     * Go2 Night is added beside a route's main line rather than in place of it, and it has no
     * colour of its own.
     */
    public static final String GO2NIGHT = "Go2 Night";
    public static final String MAROON = "Maroon";
}
