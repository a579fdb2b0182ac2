package prinovan.common;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class StringUtil {

	/**
	 * Splits a query such as "a=1&seq=5" into its pairs; values are URL-decoded and a name
	 * without "=" maps to "".
	 */
	public static Map<String, String> getMap(String query) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf("=");
			if (eq < 0) {
				map.put(Uri.decode(pair), "");
			} else {
				map.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
			}
		}
		return map;
	}
}
