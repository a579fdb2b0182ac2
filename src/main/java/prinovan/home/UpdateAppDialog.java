/*
 * Declares an empty class with no fields or methods.
 */
package prinovan.home;

public class UpdateAppDialog 
{
}
