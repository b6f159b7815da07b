/*
 * Serves as one multi-purpose callback object whose behaviour is picked by kind, with target and
 * data cast to different types in each entry point. As a Task, run either records dropped-event
 * counts or deletes stored events by id. As a Mapper, apply reads a batch of stored events plus
 * their metadata from an open database. execute starts a consent-form load unless the session is
 * already ready, and onPurchasesUpdated either forwards a billing result or folds one SKU's
 * purchase into PurchaseManager's shared states array. Callers must match kind, target and data to
 * the method they call, because every cast is checked only when it runs.
 */
package app.billing2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.ads.LazyBuilder;
import com.google.android.gms.internal.ads.hr;

import overlay.WatermarkLayer;

import event.Event;
import event.EventSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import jp.co.mellabex.zenbrushfree.SellaTraActivity;

import work.Holder;

import org.json.JSONObject;

import consent.Component;
import consent.FormBuilder;
import consent.FormLoader;
import consent.FormProvider;
import consent.Lazy;
import consent.Form;
import consent.Error;
import consent.Options;
import consent.Threads;
import consent.TaskSession;

import callback.Callback;

import eventstore.Dao;
import eventstore.EventRecorder;
import eventstore.Metadata;
import eventstore.Source;
import eventstore.StoreConfig;
import eventstore.StoredEvent;

import function.Mapper;
import task.Task;
import metrics.DropReason;
import model.Priority;
import purchase.PurchaseManager;
import data.Repo;

import app.billing.SkuRequest;
import app.billing.BillingResult;
import app.billing.Purchase;
import app.billing3.MessageResult;
import app.billing3.ValueResult;
import app.sellatra.ui.BillingStringIds;
import app.sellatra.ui.ActivityRunnable;

public final class ActionTask implements Task, Mapper, Source {

    /**
     * Selects the branch in run and onPurchasesUpdated; apply and execute never read it.
     */
    public final int kind;
    /**
     * Receiver whose type depends on the entry point: a Holder for run, a Dao for apply, the
     * activity for execute, and a Repo or PurchaseManager for onPurchasesUpdated.
     */
    public final Object target;
    public final Object data;

    public ActionTask(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public Object run() {
        // Only kind 3 has its own branch; every other value, 1 included, falls through to the
        // drop-count branch.
        switch (kind) {
            default: {
                Holder holder = (Holder) target;
                // data must be a HashMap from event key to Integer count, and each entry is
                // reported as dropped with reason INVALID_PAYLOD; an empty map records nothing.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) data).entrySet()) {
                    EventRecorder recorder = holder.recorder;
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((Dao) recorder).recordDropped(count, DropReason.INVALID_PAYLOD, key);
                }
                return null;
            }
            case 3: {
                Holder holder = (Holder) target;
                Iterable ids = (Iterable) data;
                Dao dao = holder.store;
                // The delete runs only when at least one id is present, so an empty iterable
                // issues no SQL at all.
                if (ids.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + Dao.toInClause(ids);
                    dao.getDatabase().compileStatement(sql).execute();
                }
                return null;
            }
        }
    }

    @Override
    public Object apply(Object o) {
        Dao dao = (Dao) target;
        EventSpec spec = (EventSpec) data;
        SQLiteDatabase database = (SQLiteDatabase) o;
        StoreConfig config = dao.config;
        // First loads up to loadBatchSize events for the requested spec, priority included, so
        // those events always come first in the result.
        ArrayList events = dao.loadEvents(database, spec, config.loadBatchSize);
        // fill the rest of the batch with events of the other priorities
        for (Priority priority : Priority.values()) {
            if (priority != spec.priority) {
                // Example: with a batch size of 100 and 70 events already loaded, remaining is 30;
                // once the batch is full the loop stops before querying any further priority.
                int remaining = config.loadBatchSize - events.size();
                if (remaining <= 0) {
                    break;
                }
                // Builds a spec with the same name and extras but the other priority, which is
                // stored in the builder's handle field.
                PurchaseManager specBuilder = EventSpec.builder();
                specBuilder.setName(spec.name);
                // Priority.values() never contains null, so this guard never throws in this loop.
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                specBuilder.handle = priority;
                specBuilder.extras = spec.extras;
                events.addAll(dao.loadEvents(database, specBuilder.build(), remaining));
            }
        }
        HashMap metadataById = new HashMap<>();
        // Joins the ids with commas between all but the last, e.g. ids 4 and 9 give event_id IN
        // (4,9).
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            selection.append(((StoredEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"},
                selection.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Groups metadata rows by event id; the first row seen for an id creates its set.
                Set set = (Set) metadataById.get(eventId);
                if (set == null) {
                    set = new HashSet<>();
                    metadataById.put(eventId, set);
                }
                set.add(new Metadata(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            StoredEvent stored = (StoredEvent) iterator.next();
            long id = stored.id;
            // Events with no metadata rows are left exactly as loaded.
            if (!metadataById.containsKey(id)) {
                continue;
            }
            LazyBuilder eventBuilder = stored.event.toBuilder();
            for (Metadata metadata : (Set<Metadata>) metadataById.get(id)) {
                eventBuilder.addMetadata(metadata.name, metadata.value);
            }
            EventSpec storedSpec = stored.spec;
            Event event = eventBuilder.build();
            // Replaces the element in place with a rebuilt StoredEvent that keeps the same id and
            // spec, so the order produced by the loads is kept.
            iterator.set(new StoredEvent(id, storedSpec, event));
        }
        return events;
    }

    @Override
    public void execute() {

        final SellaTraActivity appActivity = (SellaTraActivity) target;

        final WatermarkLayer layer = (WatermarkLayer) data;
        // This one completion is shared by the ready shortcut, the loaded listener and the failure
        // listener, so every path ends in the same callback.
        final CompletionCallback completion = new CompletionCallback(1, layer);

        // When the session reports ready, completion fires at once with null and no form is
        // loaded.
        if (((TaskSession) Component.get(appActivity).sessionProvider.get()).isReady()) {
            completion.onComplete(null);
            return;
        }

        FormProvider formProvider = (FormProvider) Component.get(appActivity).formProvider.get();
        Threads.checkMainThread();
        final WatermarkLayer loadedListener = new WatermarkLayer(appActivity, 16, completion);
        final Callback failureListener = new Callback(14, completion);
        Threads.checkMainThread();

        final Form consentForm = formProvider.cachedForm.get();
        // Without a cached form, the failure listener receives an error with code 3 and nothing is
        // loaded.
        if (consentForm == null) {
            failureListener.onFailure(new Error(3, "No available form can be built.").toFormError());
            return;
        }

        FormBuilder formBuilder = (FormBuilder) formProvider.builderProvider.get();
        Component component = formBuilder.component;
        Callback factoryCallback = component.callback;
        // The same handlerProvider instance is passed to the recorder factory, the recorder
        // provider and the loader factory.
        Lazy handlerProvider = Lazy.of(new Callback(15, factoryCallback));
        Callback formCallback = new Callback(16, consentForm);
        // loaderRequest is handed to recorderFactory before its delegate exists; the delegate is
        // filled in only once loaderProvider has been built, which lets the two objects refer to
        // each other.
        SkuRequest loaderRequest = new SkuRequest(14);
        Callback componentCallback = component.callback;
        Lazy storeProvider = component.storeProvider;
        Options options = component.options;
        Lazy infoProvider = component.infoProvider;
        LazyBuilder recorderFactory = new LazyBuilder(componentCallback, handlerProvider, storeProvider, options,
                loaderRequest, infoProvider, 7);
        WatermarkLayer recorderProvider = new WatermarkLayer(handlerProvider, 17, recorderFactory);
        Lazy requesterProvider = component.requestProvider;
        Lazy loaderProvider = Lazy.of(new LazyBuilder(componentCallback, requesterProvider, handlerProvider,
                infoProvider, formCallback, recorderProvider, 6));
        // the delegate may only be set once
        if (loaderRequest.delegate != null) {
            throw new IllegalStateException();
        }
        // Once the delegate is set, loaderRequest.get() is cast to FormLoader and given both
        // listeners.
        loaderRequest.delegate = loaderProvider;
        ((FormLoader) loaderRequest.get()).load(loadedListener, failureListener);

    }

    public void onPurchasesUpdated(BillingResult result, List purchases) {
        // Kind 1 forwards the result and releases its Repo; any other kind matches the purchases
        // against one SKU.
        switch (kind) {
            case 1: {
                final Repo constant = (Repo) target;
                ((ValueResult) data).payload.onPurchasesUpdated(result, purchases);
                // release is called only after the payload has seen the update.
                constant.release();
                return;
            }
            default: {
                PurchaseManager pMgr = (PurchaseManager) target;
                String skuId = (String) data;

                Context appContext = (SellaTraActivity) pMgr.context;

                // Only response code 0 counts as success; any other code just looks up the billing
                // error string.
                if (result.responseCode == 0) {
                    hr newPurchase = null;
                    // Scans for the first purchase whose product list contains skuId; the inner
                    // break ends the product scan and the outer break ends the purchase scan once
                    // a state has been built.
                    for (Object item : purchases) {
                        Purchase purchase = (Purchase) item;
                        ArrayList<String> responseSkus = purchase.getProducts();
                        JSONObject responseJson = purchase.json;
                        for (String responseSku : responseSkus) {
                            if (skuId.equals(responseSku)) {
                                // A missing purchaseState defaults to 1, so only an explicit 4
                                // takes the else branch.
                                if (responseJson.optInt("purchaseState", 1) != 4) {
                                    // A missing acknowledged flag counts as true, so
                                    // acknowledgement is requested only when the JSON says false;
                                    // the token falls back from token to purchaseToken.
                                    if (!responseJson.optBoolean("acknowledged", true)) {
                                        boolean acknowledge = ((Repo) pMgr.handle).acknowledge(new MessageResult(
                                                responseJson.optString("token", responseJson.optString("purchaseToken"))
                                        ));
                                        // A failed acknowledgement returns before anything is
                                        // written, leaving PurchaseManager.states untouched.
                                        if (!acknowledge) {
                                            appContext.getString(BillingStringIds.error_billing);
                                            return;
                                        }
                                    }
                                    newPurchase = new hr(539285033, System.currentTimeMillis(), skuId);
                                } else {
                                    newPurchase = new hr(711222022, System.currentTimeMillis(), skuId);
                                }
                                break;
                            }
                        }
                        if (newPurchase != null) {
                            break;
                        }
                    }
                    // If skuId appears in no purchase, the state gets the same first value as the
                    // purchaseState 4 branch.
                    if (newPurchase == null) {
                        newPurchase = new hr(711222022, System.currentTimeMillis(), skuId);
                    }

                    boolean vInApp = false;
                    // indexOf on newPurchase.c finds a slot in the shared states array; a negative
                    // index stores nothing and blocks the UI step below.
                    int idx = PurchaseManager.indexOf((String) newPurchase.c);
                    if (idx >= 0) {
                        hr stored = PurchaseManager.states[idx];
                        // Copies a and b into the existing entry instead of replacing it, so every
                        // holder of that entry sees the new values.
                        stored.a = newPurchase.a;
                        stored.b = newPurchase.b;
                        vInApp = true;
                    }

                    SellaTraActivity activity = PurchaseManager.activity;
                    // UI work happens only for slot 0, with a live activity, and when b is not
                    // later than now.
                    if (activity != null &&
                            vInApp &&
                            newPurchase.b <= System.currentTimeMillis() &&
                            idx == 0) {
                        int pcs = newPurchase.a;
                        // Runnable 6 is posted when a equals primaryMode and licenseState is 0;
                        // runnable 7 is posted when a matches neither primaryMode nor
                        // purchaseRequestCode while licenseState is non-zero.
                        if (pcs == activity.primaryMode) {
                            if (activity.licenseState == 0)
                                activity.runOnUiThread(new ActivityRunnable(activity, 6));
                        } else if (pcs != activity.purchaseRequestCode && activity.licenseState != 0) {
                            activity.runOnUiThread(new ActivityRunnable(activity, 7));
                        }
                    }
                    return;
                } else
                    appContext.getString(BillingStringIds.error_billing);

            }
        }
    }
}
