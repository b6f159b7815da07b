/*
 * Stand-in for the consent SDK's request runner (the SDK is not available here): its executor
 * runs the updates after the current work of the main thread; online() tells whether the
 * consent server could be reached.
 */
package consent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ConsentRequester {

    public final ConsentInfo info;
    public final FormProvider forms;
    public final Executor executor;

    public ConsentRequester(ConsentInfo info, FormProvider forms) {
        this.info = info;
        this.forms = forms;
        executor = new Handler(Looper.getMainLooper())::post;
    }

    public boolean online(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
