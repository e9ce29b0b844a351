// Stand-in for MoEngage's MoEngageNotificationUtils: the MoEngage SDK is not served by any reachable
// registry. A MoEngage payload carries the marker key "push_from" with the value "moengage".
package com.moengage.pushbase.push;

import java.util.Map;

public class MoEngageNotificationUtils {

    public static boolean isFromMoEngagePlatform(Map<String, String> payload) {
        return payload != null && "moengage".equals(payload.get("push_from"));
    }
}
