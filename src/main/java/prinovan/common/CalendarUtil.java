/*
 * Builds string lists for year, month and day pickers and formats the current date. getYyyyList
 * anchors its range on the current year read through getToday("yyyy"), and getDdList sizes its
 * list from the real length of the chosen month.
 */
package prinovan.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarUtil {

    public static String[] getYyyyList(final int from, final int to) {

        // The result holds to - from years; to must not be less than from, or the array creation
        // throws NegativeArraySizeException.
        int len = -from + to;

        String[] items = new String[len];

        // The range starts one past current + from, so from = -3, to = 2 with current year Y gives
        // Y-2 through Y+2.
        int year = Integer.parseInt(CalendarUtil.getToday("yyyy")) + from + 1;
        for (int i = 0; i < len; i++) {
            items[i] = year + "";
            year++;
        }
        return items;

    }

    public static String[] getMmList() {

        String[] items = new String[12];

        for (int i = 0; i < 12; i++) {
            int month = i + 1;

            // Single-digit months get a leading zero, giving "01" to "12".
            items[i] = month < 10 ? "0" + month + "" : month + "";
        }

        return items;
    }

    public static String[] getDdList(String yyyy, String MM) {

        int year = Integer.parseInt(yyyy);
        // GregorianCalendar months are zero-based, so "01" becomes 0.
        int month = Integer.parseInt(MM) - 1;

        GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
        // getActualMaximum respects month length and leap years, so February of a leap year yields
        // 29 entries, "01" to "29".
        int max = calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

        String[] items = new String[max];

        for (int i = 0; i < max; i++) {
            int day = i + 1;

            items[i] = day < 10 ? "0" + day + "" : day + "";
        }

        return items;

    }

    public static String getToday(String format){

        // A null pattern falls back to the compact yyyyMMdd form; formatting uses the default
        // locale and time zone.
        if (format == null) {
            format = "yyyyMMdd";
        }

        Date date = new Date();
        return new SimpleDateFormat(format).format(date);
    }

    public static String getToday(){
        return getToday(null);
    }

}
