/*
 * Sends HTTP requests with HttpURLConnection and returns the whole response body as text, decoded
 * as EUC-KR with a "\n" after each line. One path builds a multipart/form-data POST from
 * "name=value&..." pairs plus one binary file part. The other sends a GET, or a form-encoded POST
 * whose body is the URL's query. Any IOException becomes a MyMsgException with a fixed Korean
 * message.
 */
package prinovan.PrinovanLibrary.Library;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester
{
	public enum RequestMethod
	{
		POST, GET
	}
	
	public String SendByteSequenceUseMutiPartForm(String serverUrl, StringBuffer postData, byte[] imageSequence, String contentName, String filename) throws MyMsgException
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) (new URL(serverUrl)).openConnection();
			
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=PrinovanComplexApp");

			DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
			// The boundary text is fixed, so it must not appear inside any value or file bytes.
			outputStream.writeBytes("--PrinovanComplexApp" + "\r\n");

			String [] pairs = postData.toString().split("&");
			for (int i = 0; i < pairs.length; i++)
			{
				String [] param = pairs[i].split("=", 2);
				// Pairs are split on the first "=" only, so values may contain "="; the loop stops
				// at the first pair without a value, and every pair after it is dropped.
				if (param.length < 2 || param[1].isEmpty())
					break;

				outputStream.writeBytes("Content-Disposition: form-data; name=\"" + param[0] + "\"" + "\r\n");
				outputStream.writeBytes("Content-Type: text/plain; charset=UTF-8" + "\r\n");
				// Values are sent as raw UTF-8 bytes without URL-decoding, and each part is closed
				// by the next boundary line.
				byte[] value = param[1].getBytes("UTF-8");
				outputStream.writeBytes("Content-Length: " + value.length + "\r\n");
				outputStream.writeBytes("\r\n");
				outputStream.write(value);
				outputStream.writeBytes("\r\n");
				outputStream.writeBytes("--PrinovanComplexApp" + "\r\n");
			}

			// The file part header goes out as UTF-8 so non-ASCII filenames keep their characters,
			// and the closing boundary carries the trailing "--".
			outputStream.write(("Content-Disposition: form-data; name=\"" + contentName + "\"" + 
					";filename=\"" + filename + "\"" + "\r\n").getBytes("UTF-8"));
			outputStream.writeBytes("Content-Type:application/octet-stream" + "\r\n\r\n");
			outputStream.write(imageSequence);
			outputStream.writeBytes("\r\n");
			outputStream.writeBytes("--PrinovanComplexApp" + "--\r\n");
			outputStream.flush();

			InputStream stream = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "EUC-KR"));
			StringBuilder retData = new StringBuilder();
			String line = "";
			while ((line = reader.readLine()) != null)
			{
				retData.append(line + "\n");
			}
			reader.close();

			return retData.toString();
		}
		catch (IOException e)
		{
			throw new MyMsgException("서버 접속에 실패 하였습니다. 네트워크 상태를 확인 해 주세요.");
		}
	}
	
	/**
	 * An empty buffer splits into one empty pair, which ends the field loop at once, so only the
	 * file part is sent.
	 */
	public String SendByteSequenceUseMutiPartForm(String serverUrl, byte[] imageSequence, String contentName, String filename) throws MyMsgException
	{
		StringBuffer dummyData = new StringBuffer();
		return this.SendByteSequenceUseMutiPartForm(serverUrl, dummyData, imageSequence, contentName, filename);
	}
	
	public String GetResultString(String serverUrl, RequestMethod method, int timeout) throws MyMsgException
	{
		String text = "";
		BufferedReader reader = null;
		try
		{
			// For POST everything after "?" is written as the body, so "a.php?x=1" sends "x=1" to
			// "a.php". A GET keeps the query in the URL and sends no body.
			String [] param = serverUrl.split("\\?");
			URL url = new URL(method == RequestMethod.GET ? serverUrl : param[0]);
			String data = (param.length>1) ? param[1] : "";
			

			// Send data
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDefaultUseCaches(false);
			conn.setDoInput(true);
			// Only POST opens the output stream; a GET never writes a body.
			conn.setDoOutput(method == RequestMethod.POST);

			conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			conn.setRequestMethod(this.GetRequestMesthodText(method));
			// timeout, in milliseconds, limits only the connect phase; reading the response has no
			// limit set here.
			conn.setConnectTimeout(timeout);

			if (method == RequestMethod.POST)
			{
				// The POST body is encoded as EUC-KR, matching the charset used to read the reply.
				PrintWriter wr = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "EUC-KR"));
				wr.write(data);
				wr.flush();
			}

			// Get the response
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "EUC-KR"));
			StringBuilder sb = new StringBuilder();
			String line = "";
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			reader.close();

			text = sb.toString();
		}
		catch (IOException e)
		{
			try { if (reader != null) reader.close(); } catch (IOException ignored) { }
			throw new MyMsgException("서버 접속에 실패 하였습니다. 네트워크 상태를 확인 해 주세요.");
		}
		return text;
	}
	
	/**
	 * Any value other than POST maps to "GET".
	 */
	private String GetRequestMesthodText(RequestMethod method)
	{
		switch(method)
		{
			case POST:
				return "POST";
			case GET:
			default:
				return "GET";
		}
	}
}
