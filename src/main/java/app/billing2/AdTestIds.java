/*
 * A fixed list of ad test device ids; Arrays.asList makes it fixed-size, so add and remove throw.
 */
package app.billing2;

import java.util.Arrays;
import java.util.List;

/**
 * Devices that get test ads instead of live ones, by the ad request's device id.
 */
public final class AdTestIds {

    public static final List<String> ids = Arrays.asList("EMULATOR");
}
