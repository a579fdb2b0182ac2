/*
 * Holds one request parameter as a key and value. Lists of these are passed to NetworkClass as
 * POST fields.
 */
package prinovan.common;

public class NameValuePairClass {
	String _key;
	String _value;
	
	public NameValuePairClass( ) {
		_key = "";
		_value = "";
	}

	/**
	 * @param key
	 * @param value
	 */
	public NameValuePairClass(String key, String value) {
		_key = key;
		_value = value;
	}
	
	public String getName() {
		return _key;
	}
	
	public String getValue() {
		return _value;
	}
}
