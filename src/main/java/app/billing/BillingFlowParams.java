/*
 * Carries what launchBillingFlow reads: skus, a list of SkuDetails whose first entry is bought,
 * with the remaining options alongside.
 */
package app.billing;

import java.util.ArrayList;
import java.util.List;

import subscription.SubscriptionUpdateParams;

/**
 * What a purchase flow is launched with: the products (the first is bought) and their options.
 */
public final class BillingFlowParams {
    public boolean hasPackageName;
    public SubscriptionUpdateParams updateParams;
    public ArrayList skus;
    public List productDetailsList;
}
