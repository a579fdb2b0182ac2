/*
 * Fetches an image over HTTP and unwraps server replies that arrive as a JSON array whose first
 * object carries a RESULT status and whose second object carries the data. Both methods report
 * failure by returning null rather than throwing.
 */
package prinovan.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {		
	
	public JsonParser() {}
	
	/**
	 * Returns null when the URL is malformed or any read fails. It can also return null when the
	 * bytes do not decode as an image.
	 */
	public Bitmap getImage(String link){  
        Bitmap imgBitMap = null;
        InputStream is;

        try {
            URL url = new URL(link);
            URLConnection conn = url.openConnection();
            conn.connect();
            is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            imgBitMap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (IOException e) {
            return null;
        }
        return imgBitMap;
  }
	
	/**
	 * Returns the second array element only when the first has RESULT equal to "OK". Any index,
	 * parse or key error ends in the catch and returns null.
	 */
	public static JSONObject toJson(String response_txt)  {		
		JSONArray json = null;
		
		try 
		{
			// Parsing starts at the earlier of '[' and '{', which skips any text before the JSON.
			// For example, in "  [{...},{...}]" aIndex is 2 and cIndex is 3, so parsing begins at
			// index 2.
			int aIndex = response_txt.indexOf("[");
	        int cIndex = response_txt.indexOf("{");
	        
            Log.e("LOG","full_"+ response_txt);
            
            if(aIndex < cIndex) {
                json = new JSONArray(response_txt.substring(aIndex));
            } else {
                json = new JSONArray(response_txt.substring(cIndex));
            }
			
            // The first element holds the result status, the second one the data
            if(json.getJSONObject(0).getString("RESULT").equals("OK")){
                return json.getJSONObject(1);
            }else{
                return null;
            }
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
}
