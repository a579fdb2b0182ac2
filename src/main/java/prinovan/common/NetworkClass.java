/*
 * Runs one HTTP request on a background thread and hands the response string to an OnTaskFinished
 * callback in onPostExecute. The ResponseType chosen at construction picks the branch: a
 * form-encoded EUC-KR POST with retries, a plain GET, or a file download that reports percent
 * progress to an optional ProgressBar. Only the constructor that takes a FragmentActivity shows
 * and closes the CustomProgress dialog. The other two leave the activity null, so those calls are
 * skipped. The URL is always the first execute() argument.
 */
package prinovan.common;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NetworkClass extends AsyncTask<String, String, String> {
    /**
     * Counts failed POST attempts across loop passes; it is never reset.
     */
    private int failCount;
    private OnTaskFinished onOurTaskFinished;
	private FragmentActivity activity;
    private ArrayList<NameValuePairClass> arguments;
    private CustomProgress customProgress;
	private ResponseType responseType;
	/**
	 * GET lines are appended here. It starts empty, so a body with no lines returns "".
	 */
	private String HTML_response = "";
    private String path;
    private String fileName;
	/**
	 * True from the start of doInBackground until onPostExecute has delivered the result; it is
	 * read through busy().
	 */
	private boolean isBusy = false;
	private ProgressBar pb;

	public NetworkClass(FragmentActivity activity, OnTaskFinished onOurTaskFinished, ResponseType responseType, ArrayList<NameValuePairClass> arguments) {
		this.activity = activity;
		this.onOurTaskFinished = onOurTaskFinished;
		this.responseType = responseType;
		this.arguments = arguments;
        customProgress = new CustomProgress((CommonActivity) activity, 60, false);
	}
	
	/**
	 * Download-only constructor. No arguments are set because the download branch does not use
	 * them.
	 */
	public NetworkClass(OnTaskFinished onOurTaskFinished, String path, String fileName, ProgressBar pb) {
		this.onOurTaskFinished = onOurTaskFinished;
		this.responseType = ResponseType.FILE_DOWNLOAD;
		this.path = path;
		this.fileName = fileName;
		this.pb = pb;
		customProgress = new CustomProgress((CommonActivity) activity, 60, false);

	}

    public NetworkClass(OnTaskFinished onOurTaskFinished, ResponseType responseType, ArrayList<NameValuePairClass> arguments) {
        this.onOurTaskFinished = onOurTaskFinished;
        this.responseType = responseType;
        this.arguments = arguments;
        customProgress = new CustomProgress((CommonActivity) activity, 60, false);
    }
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

	@Override
	protected void onProgressUpdate(String... values) {
        // Values come from the download loop as decimal percent strings, such as "25".
        if(pb != null)
        	pb.setProgress(Integer.parseInt(values[0]));
    }
	
	@Override
	protected String doInBackground(String... args) {
		isBusy = true;
		
		try {
			// Errors from the dialog are ignored so the request still runs.
			if(activity != null) customProgress.show();
		} catch (Exception e) { }
		
		switch (responseType) {
			case POST:
				// Worked case: each failure raises failCount, so after failures in passes 0 to 3
				// it is 4. Pass 4 then returns the fail JSON without trying, so a POST gets at
				// most four attempts.
				for(int i = 0; i < 5; i++) {
					if(failCount > 3) return "{\"response\":\"fail\",\"cause\":\"network_error\"}";
					
					HttpURLConnection connection = null;
					try { 
						URL url = new URL(args[0]);
						connection = (HttpURLConnection) url.openConnection();
						connection.setDefaultUseCaches(false);
						connection.setRequestMethod("POST");
						connection.setRequestProperty("content-type","application/x-www-form-urlencoded");
						connection.setDoInput(true);
						connection.setDoOutput(true);
						OutputStream out = connection.getOutputStream();
						// The body and the response are both treated as EUC-KR, matching the
						// encoding that CreateArguments uses for each name and value.
						BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "EUC-KR"));
						String param = CreateArguments(arguments);
						writer.write(param);
						writer.flush();
						writer.close();
						out.close();
						connection.connect();
						
						StringBuilder result = new StringBuilder();
						// A non-200 status is not retried. The builder stays empty and the method
						// returns "".
						if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
							 BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"EUC-KR"));
							 for(;;) {
								 String line = reader.readLine();
								 if (line == null) break;
								 result.append(line).append('\n');
							 }
							 reader.close();
						}
						connection.disconnect();
						// trim() drops the newline added after the last line, along with any other
						// leading or trailing whitespace.
						return result.toString().trim();
					} catch(Exception e) {
						if(connection != null) connection.disconnect();
						failCount++;
						Log.e("Network Error", "retry : " + failCount);
						e.printStackTrace();
						// The dialog is closed after each failure, even though another attempt may
						// follow.
						if(activity != null) customProgress.close();
						continue;
					}
				}
				break;
            case GET:
                try {
                    URLConnection connection = new URL(args[0]).openConnection();
                    BufferedReader in = new BufferedReader
                            (new InputStreamReader
                                    (connection.getInputStream()));
                    String inputLine;
                    while ((inputLine = in.readLine()) != null)
                        HTML_response = HTML_response + inputLine + "\n";
                    try {
                        // Strips the final newline. With an empty body, lastIndexOf gives -1,
                        // substring throws, and the empty string is kept.
                        HTML_response = HTML_response.substring(0, HTML_response.lastIndexOf("\n"));
                    } catch (Exception e) { }
                    in.close();
                } catch(IOException e) {
                    e.printStackTrace();
                    if(activity != null) customProgress.close();
                }
                // On IOException this returns whatever was read before the failure, possibly "".
                return HTML_response;
			case FILE_DOWNLOAD:
				try{
					URL url = new URL(args[0]);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// The buffer is sized to the whole content length, or 8 KB when the server sends
					// none (-1, as with chunked transfer). Progress is total*100/fileLength, so 250
					// of 1000 bytes publishes "25"; with no length none is published.
					int fileLength = conn.getContentLength();
					byte[] buffer = new byte[fileLength > 0 ? fileLength : 8192];
					InputStream is = conn.getInputStream();
					File dir = new File(path);
					// mkdir creates only the last directory level; missing parents are not made.
					if(!dir.exists()) dir.mkdir();
					File oldFile = new File(path, fileName);
					// Any earlier file of that name is removed before the new copy is written.
					if(oldFile.exists()) oldFile.delete();
					File outFile = new File(path + "/" + fileName);
					FileOutputStream fos = new FileOutputStream(outFile);
					long total = 0;
					for(;;) {
						int readByteCount = is.read(buffer);
						total += readByteCount;
						if(readByteCount <= 0)
							break;
						fos.write(buffer, 0, readByteCount);
						if(fileLength > 0) publishProgress("" + (int) ((total * 100) / fileLength));
					}
					is.close();
					fos.close();
					conn.disconnect();
			        // "ok" marks success. An IOException leaves the switch and the method returns
			        // null.
			        return "ok";
				}catch(IOException e) {
					e.printStackTrace();
				}
				break;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String feed) {
		if(activity != null) customProgress.close();
		// The callback gets null for a failed download, the fail JSON after four POST failures,
		// and the body otherwise.
		if(onOurTaskFinished != null) onOurTaskFinished.onFeedRetrieved(feed);
		isBusy = false;
	}

	public boolean busy() {
		return isBusy;
	}

	//통신 Http POST parameter 세팅하는 함수
    private String CreateArguments(List<NameValuePairClass> args) {
        StringBuilder result = new StringBuilder();
        // The first flag puts "&" only between pairs; for example, (a,1),(b,2) gives "a=1&b=2".
        boolean first = true;
        for(NameValuePairClass nvp : args){
            if(first==true){  first = false; }
            else{ result.append("&");}
            try {
	            	result.append(URLEncoder.encode(nvp.getName(), "EUC-KR"));
	                result.append("=");
	                result.append(URLEncoder.encode(nvp.getValue(), "EUC-KR"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }
}
