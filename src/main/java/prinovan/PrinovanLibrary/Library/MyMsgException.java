/*
 * Checked exception carrying only a message, thrown by DataConverter and HttpRequester.
 */
package prinovan.PrinovanLibrary.Library;

public class MyMsgException extends Exception
{
	private static final long serialVersionUID = 1L;

	public MyMsgException(String msg)
	{
		super(msg);
	}
}
