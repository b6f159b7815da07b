/*
 * One class that implements many callback and factory interfaces; each method casts the shared
 * target field to the type its interface needs. Which methods make sense depends on what target
 * holds, and kind selects a branch only in zza(). For example, kind 8 wraps the WebView provider
 * factory and kind 7 wraps a message port. Other instances bridge billing results, profile-install
 * results, task completion and ad SDK callbacks. A method called on an instance whose target has
 * another type ends in a ClassCastException.
 */
package app.webkit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.overlay.zzz;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.zzk;
import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.ads.nonagon.signalgeneration.zzaa;
import com.google.android.gms.ads.nonagon.signalgeneration.zzau;
import com.google.android.gms.ads.nonagon.signalgeneration.zzbk;
import com.google.android.gms.internal.ads.td;
import com.google.android.gms.internal.ads.zzbcv;
import com.google.android.gms.internal.ads.zzbde;
import com.google.android.gms.internal.ads.zzcaf;
import com.google.android.gms.internal.ads.zzfli;
import com.google.android.gms.internal.ads.zzfll;
import com.google.android.gms.internal.ads.zzflw;
import com.google.android.gms.internal.ads.zzfnf;
import com.google.android.gms.internal.ads.zzfpj;
import com.google.android.gms.internal.ads.zzfua;
import com.google.android.gms.internal.ads.zzfub;
import com.google.android.gms.internal.ads.zzgdj;
import com.google.android.gms.internal.play_billing.BillingHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing.BillingResult;
import app.billing.MessagePayload;
import app.billing.PeerFactory;
import app.di.Factory;
import app.listeners.TaskCallback;
import app.profile.InstallResultCallback;
import app.provider.Provider;
import app.proxy.BoundaryProxies;
import app.purchase.BillingManager;
import app.session.ApplicationBinding;
import app.session.ApplicationState;
import app.session.LazyValue;
import app.session.ModuleFactory;
import app.session.ModuleInstance;
import app.session.TaskSession;
import app.session.ValueProvider;
import app.storage.SchemaStore;
import app.support.ResultHandler;
import app.tasks.CompletionListener;
import app.tasks.FinishListener;
import app.tasks.Task;
import app.sellatra.ui.BillingStringIds;

public final class WebViewAdapter implements WebMessageListenerBoundaryInterface, ResultHandler, ActivityResultCallback, Factory, WebViewProviderFactory, InstallResultCallback, zzfpj, zzfub, ValueProvider, LazyValue, CompletionListener, FinishListener, zzgdj {

	/**
	 * Read only by zza(); for every other method it is a tag set by whoever creates the instance.
	 */
	public final int kind;
	/**
	 * Not final because onPostMessage sets it after constructing port adapters; it is the object
	 * every method casts and works on.
	 */
	public Object target;

	public WebViewAdapter(int kind) {
		this.kind = kind;
	}

	public WebViewAdapter(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Asks the wrapped provider factory for the features it reports, unlike getSupportedFeatures
	 * below, which returns a fixed list.
	 */
	@Override
	public String[] getWebViewFeatures() {
		return ((WebViewProviderFactoryBoundaryInterface) target).getSupportedFeatures();
	}

	@Override
	public void onActivityResult(Object res) {
		// Handles the result of the billing proxy activity. The billing response code is read from
		// the returned Intent and sent with the Intent's extras to the activity's receiver A, if
		// one is set. The activity is finished on every path.
		ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) target;
		ActivityResult activityResult = (ActivityResult) res;

		Intent data = activityResult.g;
		int responseCode = BillingHelper.c(data, "ProxyBillingActivityV2").a;
		if (activity.A != null) {
			activity.A.send(responseCode, data == null ? null : data.getExtras());
		}
		// A result code other than -1, Activity.RESULT_OK, or a non-zero billing code leads only
		// to a loggability check; the result already sent is not changed.
		if (activityResult.f != -1 || responseCode != 0) {
			Log.isLoggable("ProxyBillingActivityV2", Log.WARN);
		}
		activity.finish();
	}
	
	@Override
	public void onResultReceived(int code, Object data) {
		// Codes 6, 7 and 8 carry a Throwable as data; every code is then passed on to the
		// receiver.
		if (code == 6 || code == 7 || code == 8) {
			Throwable error = (Throwable) data;
		}
		((ProfileInstallReceiver) target).setResultCode(code);
	}

	@Override
	public WebViewProviderBoundaryInterface createWebView(WebView webView) {
		// The raw handler the factory returns is wrapped in a boundary proxy so the rest of the
		// code can call it through the interface.
		return (WebViewProviderBoundaryInterface) BoundaryProxies.castTo(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) target).createWebView(webView));
	}

	@Override
	public void onComplete(Task task) {
		((TaskCallback) target).handle(task);
	}

	@Override
	public void onFinished(Task task) {
		// Clears the session's inProgress flag under its lock, so code that also synchronizes on
		// lock sees the change.
		TaskSession taskSession = (TaskSession) target;
		synchronized (taskSession.lock) {
			taskSession.inProgress = false;
		}
	}

	public void onBillingResult(BillingResult result) {
		BillingManager manager = (BillingManager) target;
		// Response code 0 processes the queued requests. Any other code drops them all and, if the
		// weakly held activity still exists, shows error_billing as a long toast.
		if (result.responseCode == 0) {
			manager.processPending();
		} else {
			((LinkedList) manager.pendingRequests).clear();
			Activity activity = (Activity) ((WeakReference) manager.activityRef).get();
			if (activity != null) {
				Toast.makeText(activity, BillingStringIds.error_billing, 1).show();
			}
		}
	}
	
	@Override
	public Object get() {
		// Each call builds a new SchemaStore from the provided Context, the current schemaVersion
		// and a fixed name string.
		Context context = (Context) ((Provider) target).get();
		Integer version = Integer.valueOf(SchemaStore.schemaVersion);
		return new SchemaStore(version, context, "com.google.android.datatransport.events");
	}

	@Override
	public StaticsBoundaryInterface getStatics() {
		return (StaticsBoundaryInterface) BoundaryProxies.castTo(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) target).getStatics());
	}

	@Override
	public String[] getSupportedFeatures() {
		// A fixed list; the target is not asked.
		return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
	}

	@Override
	public void onPostMessage(WebView webView, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyHandler) {
		WebMessagePayloadBoundaryInterface pl;
		WebMessageBoundaryInterface ds = (WebMessageBoundaryInterface) BoundaryProxies.castTo(WebMessageBoundaryInterface.class, message);
		InvocationHandler[] invo = ds.getPorts();
		// Each transferred port is wrapped in its own kind-7 adapter that holds the port proxy.
		WebViewAdapter[] portAdapters = new WebViewAdapter[invo.length];
		for (int index = 0; index < invo.length; index++) {
			WebMessagePortBoundaryInterface port = (WebMessagePortBoundaryInterface) BoundaryProxies.castTo(WebMessagePortBoundaryInterface.class, invo[index]);
			portAdapters[index] = new WebViewAdapter(7);
			portAdapters[index].target = port;
		}

		MessagePayload messageData;
		// With payload support, type 0 is a string and type 1 an array buffer; any other type
		// gives null, and the message is dropped by the check below. Without payload support, the
		// older getData string is used.
		if (FeatureFlags.messagePayload.isSupportedByWebView()) {
			pl = (WebMessagePayloadBoundaryInterface) BoundaryProxies.castTo(WebMessagePayloadBoundaryInterface.class, ds.getMessagePayload());
			int type = pl.getType();
			if (type == 0) {
				messageData = new MessagePayload(pl.getAsString());
			} else if (type == 1) {
				byte[] buffer = pl.getAsArrayBuffer();
				messageData = new MessagePayload();
				Objects.requireNonNull(buffer);
				messageData.data = null;
				messageData.type = 1;
			} else {
				messageData = null;
			}
		} else {
			messageData = new MessagePayload(ds.getData());
		}

		if (messageData != null) {
			JsReplyProxyBoundaryInterface reply = (JsReplyProxyBoundaryInterface) BoundaryProxies.castTo(JsReplyProxyBoundaryInterface.class, replyHandler);
			ReplyProxy replyProxy = (ReplyProxy) reply.getOrCreatePeer(new PeerFactory(1, reply));

			zzflw zzflw = (zzflw) ((td) target).g;
			// Only string payloads are handled; any other accessor type throws
			// IllegalStateException before the JSON is parsed.
			int accessorType = messageData.type;
			if (accessorType != 0) {
				throw new IllegalStateException("Wrong data accessor type detected. " + (accessorType != 0 ? accessorType != 1 ? "Unknown" : "ArrayBuffer" : "String") + " expected, but got " + "String");
			}
			try {
				// The message must be JSON with method and data.adSessionId. startSession hands
				// the id to zzflw.a. finishSession calls zzc on the entry stored in d under that
				// id and removes it, and does nothing for an unknown id; other methods do not
				// touch d. For example, {"method":"finishSession","data":{"adSessionId":"s1"}}
				// removes s1. Malformed JSON or a missing key is logged and not thrown.
				JSONObject jSONObject = new JSONObject(messageData.data);
				String string = jSONObject.getString("method");
				String sessionId = jSONObject.getJSONObject("data").getString("adSessionId");
				if (string.equals("startSession")) {
					zzflw.a(zzflw, sessionId);
				} else if (!string.equals("finishSession")) {
					zzfli.zza.getClass();
				} else {
					zzfll zzfllVar = (zzfll) zzflw.d.get(sessionId);
					if (zzfllVar != null) {
						zzfllVar.zzc();
						zzflw.d.remove(sessionId);
					}
				}
			} catch (JSONException e) {
				zzfnf.zza("Error parsing JS message in JavaScriptSessionService.", e);
			}
		}
	}

	@Override
	public Object zza() {
		// Kind 12 builds a ModuleInstance from the factory's parent. Kind 13 binds the Application
		// held by the nested adapter. Kind 15 wraps the Application another provider returns. Each
		// of these builds a new object on every call; any other kind returns target itself, so the
		// adapter acts as a constant provider.
		switch (kind) {
			case 12: {
				ModuleFactory factory = (ModuleFactory) target;
				return new ModuleInstance((ModuleFactory) factory.parent);
			}
			case 13: {
				Application application = (Application) ((WebViewAdapter) target).target;
				return new ApplicationBinding(application);
			}
			case 15: {
				Application application = (Application) ((ValueProvider) target).zza();
				return new ApplicationState(application);
			}
		}

		return target;
	}

	/**
	 * Passes the code, the milliseconds elapsed since startTime and the string to target's m; the
	 * zza overload below does the same without the string.
	 */
	@Override
	public void zzb(int code, long startTime, String string) {
		((zzk) target).m.zze(code, System.currentTimeMillis() - startTime, string);
	}

	@Override
	public void zza(int code, long startTime) {
		((zzk) target).m.zzd(code, System.currentTimeMillis() - startTime);
	}

	@Override
	public void zzb(Object resObj) {
		// Success callback for WebView initialization. It logs the success and, when the zzkf flag
		// is on, sends an "sgs" ping that carries the current retry count H. It also sets G, which
		// stops later failures from retrying.
		zzbcv zzbcv;
		zzbk zzbk = (zzbk) resObj;
		zzo.zze("Initialized webview successfully for SDKCore.");
		zzbcv = zzbde.zzkf;
		if (((Boolean) zzbd.zzc().zzb(zzbcv)).booleanValue()) {
			zzau zzauVar = (zzau) target;
			zzaa.zzd(zzauVar.p, null, "sgs", new Pair("se", "query_g"), new Pair("ad_format", AdFormat.BANNER.name()), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(zzauVar.H.get())));
			zzauVar.G.set(true);
		}
	}

	@Override
	public void zza(zzfua zzfua) {
		zzz zzz = (zzz) this.target;
		// A non-empty string from the event is kept in zzz.a unless the zzlU flag is on.
		if (!TextUtils.isEmpty(zzfua.zzb())) {
			if (!((Boolean) zzbd.zzc().zzb(zzbde.zzlU)).booleanValue()) {
				zzz.a = zzfua.zzb();
			}
		}
		// Codes 8152, 8153 and 8155 post the named overlay event with empty parameters to the
		// zzcaf.zzf executor. Code 8157 resets a, b and e. Codes 8160 to 8162 post the failure
		// event with the code under "error". Other codes do nothing.
		switch (zzfua.zza()) {
			case 8152: {
				Map map = new HashMap();
				zzcaf.zzf.execute(() -> {
					zzz.zza(zzz, "onLMDOverlayOpened", map);
				});
				return;
			}
			case 8153: {
				Map map = new HashMap();
				zzcaf.zzf.execute(() -> {
					zzz.zza(zzz, "onLMDOverlayClicked", map);
				});
				return;
			}
			case 8155: {
				Map map = new HashMap();
				zzcaf.zzf.execute(() -> {
					zzz.zza(zzz, "onLMDOverlayClose", map);
				});
				return;
			}
			case 8157: {
				zzz.a = null;
				zzz.b = null;
				zzz.e = false;
				return;
			}
			case 8160:
			case 8161:
			case 8162: {
				Map map = new HashMap();
				map.put("error", String.valueOf(zzfua.zza()));
				zzcaf.zzf.execute(() -> {
					zzz.zza(zzz, "onLMDOverlayFailedToOpen", map);
				});
				return;
			}
			default:
				return;
		}
	}

	@Override
	public void zza(Throwable th) {
		// Failure callback. It reports the throwable, sends an "sgf" ping with its message, and
		// logs the failure.
		zzv.zzp().zzw(th, "SignalGeneratorImpl.initializeWebViewForSignalCollection");
		zzau zzauVar = (zzau) target;
		zzaa.zzd(zzauVar.p, null, "sgf", new Pair("sgf_reason", th.getMessage()), new Pair("se", "query_g"), new Pair("ad_format", AdFormat.BANNER.name()), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(zzauVar.H.get())));
		zzo.zzh("Failed to initialize webview for loading SDKCore. ", th);
		// A retry through d() happens only if the zzkf flag is on, G is not set, and H was below
		// the zzkg limit; H is incremented only when the first two checks pass. With a limit of 3,
		// the failures at H 0, 1 and 2 retry, and the next one stops.
		if (((Boolean) zzbd.zzc().zzb(zzbde.zzkf)).booleanValue() && !zzauVar.G.get() && zzauVar.H.getAndIncrement() < ((Integer) zzbd.zzc().zzb(zzbde.zzkg)).intValue()) {
			zzauVar.d();
		}
	}

}
