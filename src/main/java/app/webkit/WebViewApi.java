/*
 * Static wrappers for WebView and TracingController methods from newer API levels; most pass their
 * arguments straight to the platform call.
 */
package app.webkit;

import android.os.Looper;
import android.webkit.TracingController;
import android.webkit.WebView;

import java.io.OutputStream;
import java.util.concurrent.Executor;

import app.support.Stubs;
import app.webview.TraceSettings;

public abstract class WebViewApi {

	public static Looper getWebViewLooper(WebView webView) {
		return webView.getWebViewLooper();
	}

	public static void setDataDirectorySuffix(String suffix) {
		WebView.setDataDirectorySuffix(suffix);
	}

	public static ClassLoader getWebViewClassLoader() {
		return WebView.getWebViewClassLoader();
	}

	public static void startTracing(TracingController controller, TraceSettings settings) {
		// Starts no tracing: it calls Stubs.unavailable() and then throws, so it never returns
		// normally.
		Stubs.unavailable();
		throw null;
	}

	public static boolean stopTracing(TracingController controller, OutputStream outputStream, Executor executor) {
		return controller.stop(outputStream, executor);
	}

	public static boolean isTracing(TracingController controller) {
		return controller.isTracing();
	}

	public static TracingController getTracingController() {
		// Returns the shared controller that the other tracing methods here take as their
		// argument.
		return TracingController.getInstance();
	}
}
