/*
 * Stand-in for the Play Store billing service's interface (the service is not available here): the
 * type under which the billing client holds its connected service; StoreBillingService is the
 * service.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;

public interface BillingService {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getPurchases(String packageName, String type, String continuationToken) throws RemoteException;

    Bundle getSkuDetails(Bundle skus, String packageName) throws RemoteException;

    Bundle getSkuDetailsExtraParams(Bundle skus, String packageName, Bundle extraParams) throws RemoteException;

    Bundle consumePurchase(String packageName, String token, Bundle extraParams) throws RemoteException;

    Bundle acknowledgePurchase(String packageName, String token, Bundle extraParams) throws RemoteException;

    Bundle launchPurchase(String packageName, String sku, String type, ResultReceiver receiver) throws RemoteException;
}
