/*
 * Loads the WebView provider factory once, when the class is initialized, and exposes it as
 * factory. The handler is fetched through BoundaryProxies and wrapped in a kind-8 WebViewAdapter.
 * On ClassNotFoundException a NoOpProviderFactory is used instead; the other reflection errors
 * make class initialization fail.
 */
package app.webkit;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import app.proxy.BoundaryProxies;

public abstract class WebViewProviders {
	public static final WebViewProviderFactory factory;

	static {
		WebViewProviderFactory providerFactory;

	label:
		{
			try {
				InvocationHandler handler = BoundaryProxies.fetchFactoryHandler();
				providerFactory = new WebViewAdapter(8, (WebViewProviderFactoryBoundaryInterface) BoundaryProxies.castTo(WebViewProviderFactoryBoundaryInterface.class, handler));
				break label;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			} catch (ClassNotFoundException e) {
				// no WebView provider available: fall back below
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}

			providerFactory = new NoOpProviderFactory();
		}

		factory = providerFactory;
	}
}
