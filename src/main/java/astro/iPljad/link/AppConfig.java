/*
 * Holds one static flag, logEnabled, which starts as true and any code can change.
 */
package astro.iPljad.link;

public class AppConfig {
	public static boolean logEnabled=true;
}
