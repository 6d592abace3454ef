/*
 * Fetches a JSON object by sending a POST with no body to a URL, reading the whole response as
 * text and parsing it. Each of the three stages catches and logs its own exceptions, so a failure
 * anywhere ends with null returned rather than an exception thrown. For example, if the connection
 * fails, is stays null and the reader setup throws and is caught. result then stays empty, and
 * parsing the empty string throws JSONException, giving null.
 */
package com.my.tattoo.photos.name.styles.body.editor.webservices;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONfunctions {

    public static JSONObject getJSONfromURL(String url){

        InputStream is = null;

        // http post
        try{
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();

        
                is = entity.getContent();

        }catch(Exception e){
                Log.e("log_tag", "Error in http connection "+e.toString());
        }

        //convert response to string
        String result = "";
        try{
                // The body is decoded as UTF-8, JSON's own encoding.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"),8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                        // Each line gets a newline added back, since readLine strips line endings.
                        sb.append(line + "\n");
                }

                is.close();
                result = sb.toString();
        }catch(Exception e){
                Log.e("log_tag", "Error converting result "+e.toString());
        }

                JSONObject jArray = null;
				try {
					// The body must be a JSON object; a top-level array fails here and yields
					// null.
					jArray = new JSONObject(result);
				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data "+e.toString());
				}
                return jArray;
    }
}
