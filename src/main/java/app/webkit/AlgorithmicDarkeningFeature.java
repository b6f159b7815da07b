/*
 * Checks support for WebView algorithmic darkening. The SDK supports it from API 33. The WebView
 * supports it when the base check passes, and below API 29 there is an extra test: the installed
 * WebView package's versionName must start with a major number of at least 105.
 */
package app.webkit;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.webview.WebViewPackages;

public final class AlgorithmicDarkeningFeature extends BaseFeature {

	public final Pattern versionPattern;

	public AlgorithmicDarkeningFeature() {
		super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
		// \A\d+ matches only the leading digits; for example, "104.0.5112.97" yields 104, which
		// fails the check.
		this.versionPattern = Pattern.compile("\\A\\d+");
	}

	@Override
	public final boolean isSupportedBySdk() {
		return Build.VERSION.SDK_INT >= 33;
	}

	@Override
	public final boolean isSupportedByWebView() {
		boolean baseImpl;
		int currentSdkInt;

		baseImpl = super.isSupportedByWebView();
		if (baseImpl) {
			currentSdkInt = Build.VERSION.SDK_INT;
			if (currentSdkInt < 29) {
				PackageInfo packageinfo;
				// From API 26 the current package comes from a direct API call. Older releases go
				// through WebViewPackages, and any reflection failure there leaves the package
				// null, which counts as unsupported.
				if (Build.VERSION.SDK_INT >= 26) {
					packageinfo = WebViewPackageApi.currentWebViewPackage();
				} else {
					packageinfo = null;
					try {
						packageinfo = WebViewPackages.loadedPackageInfo();
					} catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException exc) {
					}
				}
				if (packageinfo == null) {
					return false;
				}

				// the WebView major version must be at least 105
				Matcher matcher = this.versionPattern.matcher(packageinfo.versionName);
				if (matcher.find()) {
					if (Integer.parseInt(packageinfo.versionName.substring(matcher.start(), matcher.end())) >= 105) {
						return true;
					}
				}
				return false;
			}
		}
		return baseImpl;
	}

}
