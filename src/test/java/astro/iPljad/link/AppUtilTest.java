/*
 * Checks two AppUtil helpers under Robolectric, which supplies an Android application context and
 * a shadow AccountManager that accounts can be added to directly. One test checks that only
 * email-shaped account names are returned. The other checks that logTagged appends one timestamped
 * line per call to AppUtil.logFile.
 */
package astro.iPljad.link;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

	@Test
	public void accountEmailsKeepOnlyEmailAddresses() {
		Context context=RuntimeEnvironment.getApplication();
		AccountManager manager=AccountManager.get(context);
		shadowOf(manager).addAccount(new Account("buyer@mail.example", "com.google"));
		// This name has no "@", so the expected list holds only the first account.
		shadowOf(manager).addAccount(new Account("Buyer Name", "com.example.chat"));
		assertEquals(Arrays.asList("buyer@mail.example"), AppUtil.getAccountEmails(context));
	}

	@Test
	public void logTaggedAppendsTimedLines() throws Exception {
		// Clearing the file first means it holds only this test's lines, which the count of 2
		// depends on.
		AppUtil.logFile.delete();
		AppUtil.logTagged("error", "first");
		AppUtil.logTagged("info", "second");
		List<String> lines=Files.readAllLines(AppUtil.logFile.toPath());
		assertEquals(2, lines.size());
		// Each line must be a two-digit field, a space, a time down to milliseconds, then the tag
		// and message separated by spaces, e.g. "07 14:03:22.105 error first".
		assertTrue(lines.get(0), lines.get(0).matches("\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} error first"));
		assertTrue(lines.get(1), lines.get(1).matches("\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} info second"));
	}
}
