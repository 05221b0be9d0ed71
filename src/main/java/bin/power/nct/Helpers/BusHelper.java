/*
 * Turns route numbers into the named lines they belong to, the colour resource of a line, a
 * timetable PDF address and two yes/no checks. getLineFromRoute yields LineEnum names, and
 * getRouteColour takes those same names back to pick a colour, so the two must use the same
 * constants. None of the methods keeps state: each works only on the string it is given and throws
 * NullPointerException on null.
 */
package bin.power.nct.Helpers;

import android.annotation.SuppressLint;
import android.support.annotation.ColorRes;

import bin.power.nct.R;

import java.util.ArrayList;
import java.util.List;

public class BusHelper {
    /**
     * Fifteen names have their own colour. Grey, Citylink, Localink, Worklink, School, Unknown,
     * Go2 Night and Maroon all fall to R.color.other.
     */
    @ColorRes
    public static int getRouteColour(String route) {
        int colour;

        // A String switch compares with equals, so Navy matches but navy or NAVY gets the default
        // colour.
        switch (route) {
            case LineEnum.NAVY:
                colour = R.color.navy;
                break;
            case LineEnum.GREEN:
                colour = R.color.green;
                break;
            case LineEnum.TURQUOISE:
                colour = R.color.turquoise;
                break;
            case LineEnum.YELLOW:
                colour = R.color.yellow;
                break;
            case LineEnum.BROWN:
                colour = R.color.brown;
                break;
            case LineEnum.LILAC:
                colour = R.color.lilac;
                break;
            case LineEnum.PINK:
                colour = R.color.pink;
                break;
            case LineEnum.ORANGE:
                colour = R.color.orange;
                break;
            case LineEnum.BLUE:
                colour = R.color.blue;
                break;
            case LineEnum.RED:
                colour = R.color.red;
                break;
            case LineEnum.SKYBLUE:
                colour = R.color.skyblue;
                break;
            case LineEnum.LIME:
                colour = R.color.lime;
                break;
            case LineEnum.PURPLE:
                colour = R.color.purple;
                break;
            case LineEnum.PATHFINDER:
                colour = R.color.pathfinder;
                break;
            case LineEnum.HOPPER:
                colour = R.color.hopper;
                break;
            default:
                colour = R.color.other;
                break;
        }

        return colour;
    }

    /**
     * Gives one line name, plus Go2 Night as a second entry when the route is a night bus. The
     * branches are tried in order and the first hit wins. The exact lists ignore case, but the
     * later L and W tests do not. For example, N4 gives [Navy, Go2 Night], l5 gives [Unknown] and
     * L5 gives [Localink].
     */
    public static List<String> getLineFromRoute(String route) {
        // A fresh list is made on each call and holds one or two entries.
        List<String> lines = new ArrayList<>();
        // Exact lists are matched with equalsIgnoreCase, so 1a and 1A both count as Navy.
        if (route.equalsIgnoreCase("1") ||
            route.equalsIgnoreCase ("1A") ||
            route.equalsIgnoreCase ("2") ||
            route.equalsIgnoreCase ("2B") ||
            route.equalsIgnoreCase ("3") ||
            route.equalsIgnoreCase ("3B") ||
            route.equalsIgnoreCase ("4") ||
            route.equalsIgnoreCase ("48A") ||
            route.equalsIgnoreCase ("48") ||
            route.equalsIgnoreCase ("N4") ||
            route.equalsIgnoreCase ("N48")) {
            lines.add(LineEnum.NAVY);                       // Navy
        } else if (route.equalsIgnoreCase("5") ||
                   route.equalsIgnoreCase("6") ||
                   route.equalsIgnoreCase ("7") ||
                   route.equalsIgnoreCase("7B") ||
                   route.equalsIgnoreCase("8") ||
                   route.equalsIgnoreCase("9") ||
                   route.equalsIgnoreCase("9B") ||
                   route.equalsIgnoreCase ("10") ||
                   route.equalsIgnoreCase ("10C") ||
                   route.equalsIgnoreCase ("11") ||
                   route.equalsIgnoreCase ("N6")) {
            lines.add(LineEnum.GREEN);                      // Green
        } else if (route.equalsIgnoreCase("15") ||
                   route.equalsIgnoreCase("16") ||
                   route.equalsIgnoreCase("16C") ||
                   route.equalsIgnoreCase("17")) {
            lines.add(LineEnum.BROWN);                      // Brown
        } else if (route.equalsIgnoreCase("68") ||
                   route.equalsIgnoreCase("68A") ||
                   route.equalsIgnoreCase("68B") ||
                   route.equalsIgnoreCase ("69") ||
                   route.equalsIgnoreCase("69A") ||
                   route.equalsIgnoreCase("69B") ||
                   route.equalsIgnoreCase ("70") ||
                   route.equalsIgnoreCase("70B") ||
                   route.equalsIgnoreCase ("71") ||
                   route.equalsIgnoreCase("71B") ||
                   route.equalsIgnoreCase ("N68")) {
            lines.add(LineEnum.YELLOW);                     // Yellow
        } else if (route.equalsIgnoreCase("87") ||
                    route.equalsIgnoreCase ("87B") ||
                    route.equalsIgnoreCase("88") ||
                    route.equalsIgnoreCase("89") ||
                    route.equalsIgnoreCase("N89")) {
            lines.add(LineEnum.PURPLE);                      // Purple
        } else if (route.equalsIgnoreCase("24") ||
                   route.equalsIgnoreCase("25") ||
                   route.equalsIgnoreCase("25B") ||
                   route.equalsIgnoreCase("26") ||
                   route.equalsIgnoreCase("26C") ||
                   route.equalsIgnoreCase("27") ||
                   route.equalsIgnoreCase("N27")) {
            lines.add(LineEnum.LILAC);                      // Lilac
        } else if (route.equalsIgnoreCase("43") ||
                route.equalsIgnoreCase("44") ||
                route.equalsIgnoreCase("44A")) {
            lines.add(LineEnum.RED);                      // Red
        } else if (route.equalsIgnoreCase ("100") ||
                route.equalsIgnoreCase ("N100")) {
            lines.add(LineEnum.PATHFINDER);                      // Pathfinder
        } else if (route.equalsIgnoreCase ("34") ||
                route.equalsIgnoreCase ("35") ||
                route.equalsIgnoreCase ("35A") ||
                route.equalsIgnoreCase ("35B") ||
                route.equalsIgnoreCase ("36") ||
                route.equalsIgnoreCase ("36A") ||
                route.equalsIgnoreCase ("36B") ||
                route.equalsIgnoreCase ("N34") ||
                route.equalsIgnoreCase ("N36")) {
            lines.add(LineEnum.ORANGE);                      // Orange
        } else if (route.equalsIgnoreCase ("28") ||
                route.equalsIgnoreCase ("30") ||
                route.equalsIgnoreCase ("31") ||
                route.equalsIgnoreCase ("N28")) {
            lines.add(LineEnum.PINK);                      // Pink
        } else if (route.equalsIgnoreCase ("39") ||
                route.equalsIgnoreCase ("40") ||
                route.equalsIgnoreCase ("40B") ||
                route.equalsIgnoreCase ("41") ||
                route.equalsIgnoreCase ("42") ||
                route.equalsIgnoreCase ("42B")) {
            lines.add(LineEnum.BLUE);                      // Blue
        } else if (route.equalsIgnoreCase ("45") ||
                   route.equalsIgnoreCase ("46") ||
                   route.equalsIgnoreCase ("47") ||
                   route.equalsIgnoreCase ("47A") ||
                   route.equalsIgnoreCase ("47B")) {
            lines.add(LineEnum.SKYBLUE);                      // Skyblue
        } else if (route.equalsIgnoreCase ("56") ||
                   route.equalsIgnoreCase ("56B") ||
                   route.equalsIgnoreCase("57") ||
                   route.equalsIgnoreCase("58") ||
                   route.equalsIgnoreCase("59") ||
                   route.equalsIgnoreCase("N58")) {
            lines.add(LineEnum.LIME);                      // Lime
        } else if (route.equalsIgnoreCase ("76") ||
                route.equalsIgnoreCase ("77") ||
                route.equalsIgnoreCase ("77C") ||
                route.equalsIgnoreCase ("78") ||
                route.equalsIgnoreCase ("79") ||
                route.equalsIgnoreCase ("79A") ||
                route.equalsIgnoreCase ("79B") ||
                route.equalsIgnoreCase ("80") ||
                route.equalsIgnoreCase ("N77")) {
            lines.add(LineEnum.TURQUOISE);                      // Turquoise
        } else if (route.equalsIgnoreCase("901") ||
                   route.equalsIgnoreCase("902") ||
                   route.equalsIgnoreCase("904") ||
                   route.equalsIgnoreCase("903")) {
            lines.add(LineEnum.HOPPER);                      // Hopper
        }else if (route.equalsIgnoreCase("53") ||
                  route.equalsIgnoreCase ("53B")){
            // Grey falls to the default colour in getRouteColour, as GREY has no case there.
            lines.add(LineEnum.GREY);                      // Grey
        } else if (route.equalsIgnoreCase("C1") ||
                   route.equalsIgnoreCase ("C2")) {
            lines.add(LineEnum.CITYLINK);                      // Citylink
        } else if (route.equalsIgnoreCase("A1") ||
                   route.equalsIgnoreCase ("A2")) {
            lines.add(LineEnum.SCHOOL);                      // School
        } else if (route.contains ("L")) {
            lines.add(LineEnum.LOCALINK);                      // Localink
        } else if (route.contains ("W")) {
            lines.add(LineEnum.WORKLINK);                      // Worklink
        } else {
            // This is the fallback for anything unmatched, the empty string included.
            lines.add(LineEnum.UNKNOWN);                       // Unknown
        }

        // This check is made apart from the chain above, so night routes keep their own line too:
        // N100 gives [Pathfinder, Go2 Night].
        if (isNightBus (route)) {
            lines.add(LineEnum.GO2NIGHT);
        }
        return lines;
    }

    /**
     * DefaultLocale is silenced because toLowerCase and String.format here use the device's
     * default locale.
     */
    @SuppressLint("DefaultLocale")
    public static String getPDFUrl (String route) {
        String baseURL = "https://nct-walrus-assets.s3-eu-west-1.amazonaws.com/datasets/1408639290_53f6213a4f6bc/public-assets/%s-timetable.pdf";

        String normaliseRoute;

        // Strips the letters A, B, C and N when any of A, B or C sits after the first character or
        // N appears anywhere. Otherwise the route is only lowercased. So 48A becomes 48, N4
        // becomes 4, C1 becomes c1 and A1 becomes a1. The test and the stripping are
        // case-sensitive, so 48a skips this branch and stays 48a.
        if ((route.contains("A") && !route.startsWith("A")) || (route.contains("B") && !route.startsWith("B")) || (route.contains("C") && !route.startsWith("C")) || (route.contains("N"))) {
            normaliseRoute = route.replace("A", "").replace("B", "").replace("C", "").replace("N", "");
        } else {
            normaliseRoute = route.toLowerCase();
        }

        // The result fills the single %s slot of the base address, so 48A gives
        // .../48-timetable.pdf.
        return String.format(baseURL, normaliseRoute);
    }

    /**
     * Lowercases first, so the prefix and letter tests ignore case. A route with an a, b or c
     * anywhere counts as partial unless it starts with a, l, w or c. So 48A and 10c give true,
     * while 4, A1 and C2 give false.
     */
    public static boolean isPartialRoute (String line) {
        String query = line.toLowerCase();

        if (query.startsWith("a")|| // School starts with a
            query.startsWith("l") || // Localink starts with L
            query.startsWith("w")|| // Worklink starts with w
            query.startsWith("c"))  // Citylink starts with c
        { return false; }
        else if (query.contains("a") ||
                 query.contains("b") ||
                 query.contains("c")) {
            return true;
        }
        // Routes holding none of a, b or c, such as 4 or N48, end here.
        return false;
    }

    /**
     * Any n, in any position and in either case, marks a night bus, as in N48 or n6.
     */
    public static boolean isNightBus (String line) { return line.toLowerCase().contains("n"); }
}
