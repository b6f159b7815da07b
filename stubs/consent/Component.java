/*
 * Stand-in for the consent SDK's component (the SDK is not available here): one per application,
 * it hands out the SDK's parts through providers.
 */
package consent;

import android.content.Context;
import android.content.SharedPreferences;

import callback.Callback;

public final class Component {

    private static Component instance;

    public final Context app;
    public final Callback callback;
    public final Options options = new Options();
    public final Lazy storeProvider;
    public final Lazy infoProvider;
    public final Lazy requestProvider;
    public final Lazy formProvider;
    public final Lazy sessionProvider;

    private Component(Context app) {
        this.app = app;
        callback = new Callback(16, app);
        final SharedPreferences store = app.getSharedPreferences("consent", Context.MODE_PRIVATE);
        storeProvider = () -> store;
        final ConsentInfo info = new ConsentInfo(store);
        infoProvider = () -> info;
        final FormProvider forms = new FormProvider(this);
        formProvider = () -> forms;
        info.requester = new ConsentRequester(info, forms);
        requestProvider = () -> info.requester;
        final TaskSession session = new TaskSession();
        sessionProvider = () -> session;
    }

    public static synchronized Component get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new Component(app);
        }
        return instance;
    }
}
