/*
 * Registers the billing purchase broadcast receivers or, when built with the registry constructor,
 * routes connection failures to a registry entry. The two constructors store different kinds of
 * objects in the same Object-typed fields. onConnectionFailed and notifyFailure cast those fields
 * to the registry types, so they work only on an instance built by the registry constructor.
 */
package app.billing;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.fragment.app.z_2;

import com.google.android.gms.common.ConnectionResult;

import java.util.Objects;

import api.ConnectionOwner;
import callbacks.ConnectionFailedListener;
import connection.ConnectionEntry;
import connection.ConnectionKey;
import connection.ConnectionRegistry;
import tasks.ActivityTask;

public final class BillingBroadcastManager implements ConnectionFailedListener {
    /**
     * Holds the local-broadcast PurchaseReceiver or, under the registry constructor, the
     * ConnectionRegistry, so the casts in each method depend on which constructor ran.
     */
    public final Object localReceiver;
    public Object purchasesReceiver;
    public boolean registered;
    public Object listener;
    public final Object context;
    public final Object key;

    public BillingBroadcastManager(Context context, ClientListener clientListener, z_2 purchasesUpdatedListener) {
        this.context = context;
        this.key = clientListener;
        this.listener = purchasesUpdatedListener;
        // Two separate receivers, so the purchases filter and the local filter are registered and
        // tracked independently.
        this.purchasesReceiver = new PurchaseReceiver(this, true);
        this.localReceiver = new PurchaseReceiver(this, false);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        ((ConnectionRegistry) this.localReceiver).handler.post(new ActivityTask(this, 21, connectionResult));
    }

    /**
     * Does nothing when the registry holds no entry under key.
     */
    public void notifyFailure(ConnectionResult connectionResult) {
        ConnectionRegistry registry = (ConnectionRegistry) this.localReceiver;
        ConnectionEntry entry = (ConnectionEntry) registry.entries.get((ConnectionKey) this.key);
        if (entry != null) {
            entry.fail(connectionResult);
        }
    }

    public void registerReceivers(boolean enableReceiverFeature) {
        IntentFilter purchasesIntentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        IntentFilter localIntentFilter = new IntentFilter("com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED");
        localIntentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
        // Stored so that the branch below decides whether the purchases receiver is registered
        // inline with release-specific calls or through its own register method.
        this.registered = enableReceiverFeature;
        ((PurchaseReceiver) this.localReceiver).register((Context) this.context, localIntentFilter);
        if (this.registered) {
            PurchaseReceiver purchaseReceiver = (PurchaseReceiver) this.purchasesReceiver;
            Context context = (Context) this.context;
            // Locks the receiver so the check and set of its registered flag happen together; a
            // second call finds it registered and skips re-registering it.
            synchronized (purchaseReceiver) {
                if (!purchaseReceiver.registered) {
                    // From API 33 a flag is passed, 2 when the receiver's exported field is true
                    // and otherwise 4; older releases instead accept only senders holding the Play
                    // billing broadcast permission.
                    if (Build.VERSION.SDK_INT >= 33) {
                        com.google.android.gms.internal.ads.h_2.t(context, purchaseReceiver, purchasesIntentFilter, true != purchaseReceiver.exported ? 4 : 2);
                    } else {
                        context.registerReceiver(purchaseReceiver, purchasesIntentFilter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null);
                    }
                    purchaseReceiver.registered = true;
                }
            }
            // Returns so the purchases receiver is not registered a second time through the call
            // below.
            return;
        }
        ((PurchaseReceiver) this.purchasesReceiver).register((Context) this.context, purchasesIntentFilter);
    }

    public BillingBroadcastManager(ConnectionRegistry connectionProvider, ConnectionOwner connectionManager, ConnectionKey connectionKey) {
        this.localReceiver = (ConnectionRegistry) Objects.requireNonNull(connectionProvider);
        this.listener = null;
        this.purchasesReceiver = null;
        this.registered = false;
        this.context = connectionManager;
        this.key = connectionKey;
    }
}
