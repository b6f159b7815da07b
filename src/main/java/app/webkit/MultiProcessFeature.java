/*
 * Reports whether the WebView runs in multi-process mode. The provider's statics are asked only
 * when both the base check and the MULTI_PROCESS feature check pass; otherwise the answer is
 * false.
 */
package app.webkit;

import app.features.FeatureChecks;

public final class MultiProcessFeature extends Feature {
	@Override
	public final boolean isSupportedByWebView() {
		boolean baseImpl = super.isSupportedByWebView();
		if (baseImpl) {
			if (FeatureChecks.isFeatureSupported("MULTI_PROCESS")) {
				if (FeatureFlags.multiProcess.isSupportedByWebView()) {
					return WebViewProviders.factory.getStatics().isMultiProcessEnabled();
				} else {
					throw FeatureFlags.unsupported();
				}
			}
		}
		return false;
	}

	public MultiProcessFeature(int kind, String name, String flagName) {
	super(kind, name, flagName);
	}
}
