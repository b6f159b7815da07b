/*
 * Stand-in for the Mobile Ads SDK's Play services requirement (not available here).
 */
package services;

public final class ServicesVersion {

    public static final int required = 12451000;
}
