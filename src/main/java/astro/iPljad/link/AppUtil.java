/*
 * Collects device account names that look like email addresses, appends timestamped lines to a log
 * file on external storage, and finds the first account email that the order server reports as
 * purchased. findRegisteredEmail feeds the results of getAccountEmails one at a time into
 * OrderChecker, and logTagged writes through logLine to appendLog.
 */
package astro.iPljad.link;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;

import astro.iPljad.link.http.OrderChecker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtil extends Activity{
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd hh:mm:ss.SSS");		
	static File dataDir = new File(Environment.getExternalStorageDirectory(), "data/wallpaper");
	static File logFile = new File(dataDir, "log_VLW.txt");
	/**
	 * Sent to the server as app_code and used by MainActivity as the multiplier when deriving the
	 * stored code.
	 */
	public static Integer appCode=1000;

	public static List getAccountEmails(Context context){
		List<String> emails= new ArrayList();
		try {
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Account[] accounts = AccountManager.get(context).getAccounts();	
			for (Account account : accounts) {
				// Only account names that match the email pattern are kept, so non-email account
				// names are dropped.
				if (emailPattern.matcher(account.name).matches()) {
					if (account.name.length()>0) 
						emails.add(account.name);
				}
			}
			return emails;
		}catch(Exception e){
			return emails;
		}
	}
	
	public static void logLine(String line) {
	        Calendar cal = Calendar.getInstance();
	        appendLog(dateFormat.format(cal.getTime())+" "+line);
	};
	
	public static void logTagged(String tag, String line) {
		// Nothing is written unless AppConfig.logEnabled is set.
		if (AppConfig.logEnabled){
			try{
				AppUtil.logLine(tag+" " + line);
			    Log.v(tag, line);
			} catch (Exception exc){
				Log.e(tag, exc.toString());
			}	
		}
	}
	
	public static String findRegisteredEmail(Context context) {
		OrderChecker oc= new OrderChecker();
		List<String> emails=AppUtil.getAccountEmails(context);
		for (String email : emails) {
			// A positive first digit from the server counts as purchased; the first such email is
			// returned and later emails are not queried.
			if (oc.checkOrder(email)>0) {
				return email;
			}
		}
		// An empty string means no email was confirmed, and LicenseTask treats it that way.
		return "";
	}
	
	private static void appendLog(String text) {  
		try {
			// The directory is created on every call, and the file is reopened in append mode and
			// closed for each line.
			dataDir.mkdirs();
			BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));    
			buf.write(text);
			buf.newLine();
			buf.flush();
			buf.close();
		}catch (IOException e) {
		}
	}
}
