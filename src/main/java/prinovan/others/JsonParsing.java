package prinovan.others;

import android.content.Context;

import org.json.JSONArray;

import prinovan.PrinovanLibrary.Library.HttpRequester;

/**
 * Blocking fetch of a JSON array, e.g. the app version list HomeMain reads on start.
 */
public class JsonParsing {

	/**
	 * Returns the reply of url parsed as a JSONArray, or null when the request or the parse fails.
	 */
	public static JSONArray getJSONArray(String url, Context context) {
		try {
			String result = new HttpRequester().GetResultString(url, HttpRequester.RequestMethod.GET, 10000);
			return new JSONArray(result.trim());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
