/*
 * Stand-in for Play services availability state (not available here): whether the services were
 * usable at the last check.
 */
package services;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ServicesFlags {

    public static final AtomicBoolean state = new AtomicBoolean();
}
