/*
 * Holds the main layout id in a non-final static field, which is read at run time.
 */
package app.sellatra.ui;

public abstract class MainLayoutIds {

	public static int main = 2131361799;
}
