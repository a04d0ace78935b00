/*
 * Posts the app code and one email as a UTF-8 form to the order-check endpoint and turns the first
 * character of the response body into an integer. Any error along the way yields 0, which callers
 * treat as not purchased. A new client is created on each call, and the fields only hold the
 * objects from the latest call.
 */
package astro.iPljad.link.http;

import android.util.Log;

import astro.iPljad.link.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class OrderChecker {
	HttpClient httpClient;
	HttpPost httpPost;
	List nameValuePairs;
	HttpResponse response;
	public Integer checkOrder(String email) {
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost("https://www.shop.example/buy-app/check_order");
			nameValuePairs = new ArrayList(1);			
			nameValuePairs.add(new BasicNameValuePair("app_code", String.valueOf(AppUtil.appCode)));
			nameValuePairs.add(new BasicNameValuePair("user_email", email));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));		
			response = httpClient.execute(httpPost);
			Log.v("info", "responce="+response.toString());
			HttpEntity entity = response.getEntity();
		    if (entity != null) {
		     try {	
		    	 // Only the first character is parsed: a body starting with "1" gives 1, while a
		    	 // body starting with a non-digit, or an empty body, throws, and the catch returns
		    	 // 0.
		    	 return Integer.parseInt(EntityUtils.toString(entity).substring(0, 1));
		     }catch (Exception e) {
		             Log.v("error","import json"+e.toString());
		             return 0;
		     }
		    }else
		    	return 0;
		}catch(ClientProtocolException e){
			Log.v("error","ClientProtocolException="+e.toString());
		}catch(IOException e){// socket exception or timeout                    
			Log.v("error","IOException="+e.toString());
		}catch(Exception e){
			Log.v("error","Exception="+e.toString());
		}
		return 0;
	}
}
