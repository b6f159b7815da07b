package config;

/**
 * Application flags read at start. Not final, so the value is read at run time.
 */
public abstract class AppFlags {

	public static int value;
}
