// Stand-in for the OneSignal push SDK: idsAvailable hands back an id made once and kept for the process.
package com.onesignal;

import java.util.UUID;

public class OneSignal {

    private static String id;

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        handler.idsAvailable(id, id);
    }
}
