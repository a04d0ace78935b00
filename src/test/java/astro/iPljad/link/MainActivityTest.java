/*
 * Launches MainActivity with one Google account registered and no stored code, then waits for the
 * startup check to fail. It expects a progress dialog showing check_software, and afterwards a
 * finishing activity, a dismissed dialog, the fail_get_licesne toast, no started activity and no
 * "code" entry in the preferences.
 */
package astro.iPljad.link;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchWithoutCodeIsRefusedByOrderServer() throws Exception {
		Context context=RuntimeEnvironment.getApplication();
		shadowOf(AccountManager.get(context)).addAccount(new Account("buyer@mail.example", "com.google"));

		MainActivity activity=Robolectric.buildActivity(MainActivity.class).setup().get();
		ProgressDialog dialog=(ProgressDialog)ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.check_software), shadowOf(dialog).getMessage());
		// Polls for at most 200 × 50 ms, about 10 seconds: sleeping lets work on other threads
		// advance, and idling the main looper runs callbacks they posted.
		for (int i=0; i<200 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// Fails if the polling loop ran out before the activity finished.
		assertTrue(activity.isFinishing());
		assertFalse(dialog.isShowing());
		assertEquals(context.getString(R.string.fail_get_licesne), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.getSharedPreferences("astroiPljadfree", Context.MODE_PRIVATE).contains("code"));
	}
}
