/* Stand-in for the risk SDK's BlackBoxHelper (the real SDK can't run here): gives the
 * risk token ("black box") that login requests carry, one per process. */
package com.com.lib.risk;

import java.util.UUID;

public class BlackBoxHelper {

    private static final String BLACK_BOX = "bb_" + UUID.randomUUID().toString().replace("-", "");

    public static String getBlackBox() {
        return BLACK_BOX;
    }
}
