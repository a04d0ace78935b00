/*
 * Runs the purchase lookup off the UI thread. onPreExecute shows the activity's progress dialog,
 * and doInBackground asks the order server for a registered account email. onPostExecute then
 * either stores the derived code or shows a failure message and closes the activity.
 */
package astro.iPljad.link;

import android.os.AsyncTask;
import android.widget.Toast;

public class LicenseTask extends AsyncTask {
	final MainActivity activity;

	public LicenseTask(MainActivity activity) {
		this.activity=activity;
	}
	
	protected String fetchAccountEmail(Object... arg0) {
		return AppUtil.findRegisteredEmail(activity.getApplicationContext());
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {		
		return fetchAccountEmail(arg0);
	}

	protected void handleResult(String result) {
		// The dialog is dismissed and cleared before either branch runs, so both outcomes leave no
		// spinner behind.
		activity.progressDialog.dismiss();
		activity.progressDialog=null;
		if (result.length()>0){
			activity.saveCode( AppUtil.appCode,result);
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.fail_get_licesne, Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// checkLicense must create progressDialog before execute is called, or this call has
		// nothing to show.
		activity.progressDialog.show(); 
	}

}
