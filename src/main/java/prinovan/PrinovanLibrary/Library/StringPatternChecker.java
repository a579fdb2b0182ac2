/*
 * Checks strings against regular expressions: Korean phone and cell-phone formats with dashes,
 * e-mail addresses, and a character-class test. The classes that test allows are picked by OR-ing
 * the flag constants.
 */
package prinovan.PrinovanLibrary.Library;

import java.util.regex.Pattern;

public class StringPatternChecker
{
	/**
	 * Flags are instance fields, so callers need an instance; bit i enables patternMenu[i], and
	 * ALL sets every bit, enabling all five classes.
	 */
	public final int ENGLISH_CHARACTERS = 0x01;
	public final int NUMBER = 0x02;
	public final int KOREAN_CHARACTERS = 0x04;
	public final int SPECIAL_CHARACTERS = 0x08;
	public final int SPACE_CHARACTER = 0x10;
	public final int ALL = Integer.MAX_VALUE;
	private final String [] patternMenu = {
		 "[-a-zA-Z]",
		 "[-0-9]",
		 "[가-힣]",
		 "[^-가-힣a-zA-Z0-9 ]",
		 "[ ]"
	};

	public boolean IsCellPhoneNumber(String data)
	{
		return Pattern.matches("01[016789]-\\d{3,4}-\\d{4,4}", data);
	}

	public boolean IsPhoneNumber(String data)
	{
		return Pattern.matches("(02|0\\d{2,3})-\\d{3,4}-\\d{4,4}", data);
	}

	public boolean IsEmail(String data)
	{
		boolean isValidate = Pattern.matches("[a-zA-Z0-9-_.]{2,}@[a-zA-Z0-9-]{2,}\\.[a-zA-Z]{2,}", data);
		boolean isValidate2 = Pattern.matches("[a-zA-Z0-9-_.]{2,}" +
				"@[a-zA-Z0-9-]{2,}\\.[a-zA-Z]{2,}" +
				"\\.[a-zA-Z]{2,}", data);
		return isValidate || isValidate2;
	}
	
	public boolean GetStringUsability(int every, String data)
	{
		return this.MatchPattern(this.GetPattern(every) + "{0,}", data);
	}
	
	public boolean GetStringUsability(int every, String data, int length)
	{
		return this.MatchPattern(this.GetPattern(every) + "{" + length + ",}", data);
	}
	
	public boolean GetStringUsability(int every, String data, int minLength, int maxLength)
	{
		return this.MatchPattern(this.GetPattern(every) + "{" + minLength + "," + maxLength + "}", data);
	}

	/**
	 * The chosen classes are nested in one outer class, forming a union: ENGLISH_CHARACTERS|NUMBER
	 * gives "[[-a-zA-Z][-0-9]]", so letters, digits and "-" all pass.
	 */
	private String GetPattern(int every)
	{
		String pattern = "";
		for(int i=0; i<this.patternMenu.length; i++)
			pattern += ((every>>i)&1)==1 ? this.patternMenu[i] : "";

		return "[" + pattern + "]";
	}

	private boolean MatchPattern(String pattern, String data)
	{
		boolean match = Pattern.matches(pattern, data);
		// Empty data is always rejected, even with the "{0,}" quantifier.
		return (data.length()<=0 || match==false) ? false : true;
	}
}
