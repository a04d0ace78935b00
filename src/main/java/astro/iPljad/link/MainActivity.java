/*
 * On launch, reads the saved code and checks it against a code recomputed from each account email.
 * If one matches, it opens the shop page and finishes. Otherwise LicenseTask looks up a purchase,
 * and its result reaches saveCode, which stores the code and then opens the page.
 */
package astro.iPljad.link;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class MainActivity extends Activity {
	private int code;
	ProgressDialog progressDialog; 
	
	private Boolean isCodeValid(int code, int lic) {
		List<String> accounts= AppUtil.getAccountEmails(getApplicationContext());
		 
		for (String item: accounts){
			// With integer division, a 20-character email and code 1000 give 20000/83 = 240; the
			// default of -10 can never match because this value is never negative.
			int calc_code=item.length()*code/83;
			if (calc_code==lic) {
				return true;				
			}
		}
		return false;
	}
	
	private void openSite() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.shop.example"));	
		try{
			startActivity(browserIntent);			
		}catch (ActivityNotFoundException e){  //Browser not present
		}catch (Exception e) {
		}
		// The activity finishes whether or not a browser could be started.
		finish();
	}

	protected void checkLicense() {  
		progressDialog = new ProgressDialog(this); 
		progressDialog.setMessage(getString(R.string.check_software)); 
		progressDialog.setIndeterminate(false); 
		progressDialog.setMax(100); 
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 		
		try{
			 new LicenseTask(this).execute("");
		}catch (Exception e) {
			AppUtil.logTagged("error",e.getMessage());
		}
	};
	
	protected void saveCode(int code, String lic) {
	    SharedPreferences settings = getSharedPreferences("astroiPljadfree", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    // Uses the same formula as isCodeValid, so the saved value matches on the next launch
	    // while that account stays on the device.
	    int calc_code=lic.length()*code/83;
	    // A result of zero is neither saved nor acted on, so the activity stays open.
	    if (calc_code>0){
		    editor.putInt("code",calc_code);
		    this.code=calc_code;
		    editor.commit();
		    openSite();	    	
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    SharedPreferences settings = getSharedPreferences("astroiPljadfree", Context.MODE_PRIVATE);
	    // -10 is the value used when no code has been saved yet.
	    code=settings.getInt("code", -10);

	    if (! isCodeValid(AppUtil.appCode,code)) {
	    	checkLicense();
	    }else 
	    	openSite();
	}
}
