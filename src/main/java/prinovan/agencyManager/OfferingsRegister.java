package prinovan.agencyManager;

/**
 * The logged-in id and password, set by Login and sent again with each dashboard request.
 */
public class OfferingsRegister {
	public static String id;
	public static String pw;
}
