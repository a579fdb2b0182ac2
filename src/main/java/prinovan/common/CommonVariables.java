/*
 * Holds app-wide static settings: a shared LinkUrl built with a fixed client name and a mutable
 * debug flag.
 */
package prinovan.common;

public class CommonVariables {

    public static LinkUrl linkUrl = new LinkUrl("novo-agency-android");

    public static int debugCommand = 0;
}
