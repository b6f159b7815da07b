/*
 * Stand-in for the consent SDK's entry point (the SDK is not available here): the consent
 * information of the application.
 */
package ads;

import android.content.Context;

import consent.Component;
import consent.ConsentInfo;

public final class ConsentManager {

    public final ConsentInfo info;

    public ConsentManager(Context context) {
        info = (ConsentInfo) Component.get(context).infoProvider.get();
    }
}
