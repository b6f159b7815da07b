/*
 * The purchase constructor fills the static product and state arrays with one entry per id, each
 * starting as UNKNOWN with time 0. It also wires one BillingConnection into the holder and the
 * repository. indexOf and restoreLicense read those arrays and throw a NullPointerException while
 * they are still null. The builder role uses the no-argument constructor, setName and fields set
 * directly. build casts handle to Priority and extras to a byte array, which may be null.
 */
package purchase;

import com.google.android.gms.internal.ads.hr;

import app.billing2.ActionTask;
import app.billing3.ValueResult;
import billing.BillingConnection;
import client.BillingHolder;
import data.Repo;
import event.EventSpec;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;
import model.Priority;

/**
 * Two roles. The purchase role keeps the products and their states (codes PURCHASED, NOT_PURCHASED
 * and UNKNOWN, the last one until the store has answered), the billing connection and the purchase
 * repository (handle). The builder role builds an event.EventSpec from its name, handle (the
 * priority) and extras.
 */
public final class PurchaseManager {
    public static final int PURCHASED = 539285033;
    public static final int NOT_PURCHASED = 711222022;
    public static final int UNKNOWN = -808287352;

    public static SellaTraActivity activity;
    public static hr[] products;
    /**
     * states[0] is the licence: restoreLicense writes it, and the backup writer saves its time.
     */
    public static hr[] states;

    public BillingHolder billingClient;
    public Object context;
    public Object handle;
    public Object extras;
    public String name;

    public PurchaseManager() {
    }

    public PurchaseManager(String[] productIds, SellaTraActivity activity) {
        // Constructing again replaces the static arrays for every holder and drops any states set
        // earlier.
        products = new hr[productIds.length];
        states = new hr[productIds.length];
        for (int i = 0; i < productIds.length; i++) {
            products[i] = new hr(UNKNOWN, 0L, productIds[i]);
            states[i] = new hr(UNKNOWN, 0L, productIds[i]);
        }
        this.context = activity;
        BillingConnection connection = new BillingConnection(activity);
        this.billingClient = new BillingHolder(connection);
        this.handle = new Repo(connection.client);
    }

    public static int indexOf(String sku) {
        for (int i = 0; i < products.length; i++) {
            // A sku that is not in the list, or is null, gives -1. When ids repeat, the first
            // match wins.
            if (products[i].c.equals(sku)) {
                return i;
            }
        }
        return -1;
    }

    /** Sets the licence's state as the backup kept it; only the three state codes are valid. */
    public void restoreLicense(int stateCode, long expiry) {
        // Any other value, such as 0, throws before anything changes, so a damaged backup cannot
        // leave the state half set.
        if (stateCode != PURCHASED && stateCode != NOT_PURCHASED && stateCode != UNKNOWN) {
            throw new IllegalArgumentException("Invalid licence state: " + stateCode);
        }
        states[0].a = stateCode;
        states[0].b = expiry;
    }

    /**
     * Asks the store which products it owns and hands the answer to the purchase handling for sku.
     * Kind 1 holds the repository while the answer is handled, and asks nothing while it is held.
     */
    public void queryProduct(int kind, String sku) {
        // The plain handler carries the sku. Kind 1 wraps it in a ValueResult inside a repository
        // task.
        ActionTask handler = new ActionTask(this, 0, sku);
        if (kind == 1) {
            Repo repo = (Repo) handle;
            // While a query is already in progress, this call returns without asking, and busy
            // stays set until Repo.release.
            if (repo.busy) {
                return;
            }
            repo.busy = true;
            handler = new ActionTask(repo, 1, new ValueResult(handler));
        }
        // Any kind other than 1 asks every time, even while the repository is busy.
        billingClient.connection.queryPurchases(handler);
    }

    public PurchaseManager setName(String name) {
        this.name = name;
        return this;
    }

    public EventSpec build() {
        // Null extras pass through the cast, but a handle that is not a Priority throws
        // ClassCastException.
        return new EventSpec(name, (Priority) handle, (byte[]) extras);
    }
}
