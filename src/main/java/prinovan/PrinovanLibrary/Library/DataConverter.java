/*
 * Static helpers that turn text into an MD5 hex digest and a past Date into a short Korean
 * relative-time label.
 */
package prinovan.PrinovanLibrary.Library;

import android.text.format.DateFormat;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

public class DataConverter
{
	public static String ConvertToMD5(String txt) throws MyMsgException
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] result = digest.digest(txt.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(result.length * 2);
			for (byte b : result)
			{
				// Masking with 0xFF turns the signed byte into 0 to 255, and values below 16 get a
				// leading zero, so byte 0x0A becomes "0a" and the 16-byte digest always gives 32
				// characters.
				int data = b & 0xFF;
				if (data < 16)
					sb.append("0");
				sb.append(Integer.toHexString(data));
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new MyMsgException("현재 환경에서 지원되지 않는 알고리즘 입니다.");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new MyMsgException("현재 환경에서는 해당 인코딩을 지원 하지 않습닌다.");
		}
	}

	public static String MakePassedTime(Date date)
	{
		Calendar calendar = Calendar.getInstance();

		long cur = calendar.getTimeInMillis();
		long dst = cur - date.getTime();

		long restSec = dst/1000;
		long restMin = restSec/60;
		long restHour = restMin/60;
		long restDay = restHour/24;

		// 기준 일
		Date standardDate = new Date(cur);
		standardDate.setHours(0);
		standardDate.setMinutes(0);
		standardDate.setSeconds(0);

		// 어제 날짜
		Date yesterDay = new Date(standardDate.getTime() - 24*60*60*1000);

		// 기준 주의 첫번째 일
		Date firstDayOfWeek = new Date(
				standardDate.getTime() - (standardDate.getDay() == 0 ? 6 : standardDate.getDay() - 1) * 24 * 60 * 60 * 1000);

		// Branches run from oldest to newest; on a Monday, yesterday falls before the week start
		// and gets the date format, and a time yesterday less than 24 hours ago, such as 23:00
		// seen at 09:00, gets "10시간 전".
		if (date.before(firstDayOfWeek))
			return (String) DateFormat.format("M월 d일 aaa h:mm", date);
		else if (date.before(yesterDay))
			return (String) DateFormat.format("EEE요일 aaa h:mm", date);
		else if (date.before(standardDate) && restDay >= 1)
			return (String) DateFormat.format("어제 aaa h:mm", date);
		else if (restHour>0)
			return String.format("%d시간 전", restHour);
		else if (restMin>0)
			return String.format("%d분 전", restMin);
		else
			return String.format("방금 전", restSec);
	}
}
