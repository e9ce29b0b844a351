// Stand-in for MoEngage's MoEHelper: the MoEngage SDK is not served by any reachable registry and its
// engagement service can't be had here. Keeps the user attributes it is given in memory.
package com.moe.pushlibrary;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MoEHelper {

    private static MoEHelper instance;

    private final Map<String, Object> userAttributes = new HashMap<>();

    private MoEHelper() {
    }

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public void setExistingUser(boolean existingUser) {
        userAttributes.put("existing_user", existingUser);
    }

    public void setFullName(String fullName) {
        userAttributes.put("full_name", fullName);
    }

    public void setUniqueId(String uniqueId) {
        userAttributes.put("unique_id", uniqueId);
    }

    public void setEmail(String email) {
        userAttributes.put("email", email);
    }

    public void setNumber(String number) {
        userAttributes.put("number", number);
    }
}
