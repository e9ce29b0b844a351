// Stand-in for the Jitsi Meet SDK's JitsiMeet: the SDK is not served by any reachable registry and its
// video-conference service can't be had here. Keeps the default options that every launch starts from.
package org.jitsi.meet.sdk;

public class JitsiMeet {

    private static JitsiMeetConferenceOptions defaultConferenceOptions;

    public static void setDefaultConferenceOptions(JitsiMeetConferenceOptions options) {
        defaultConferenceOptions = options;
    }

    static JitsiMeetConferenceOptions getDefaultConferenceOptions() {
        return defaultConferenceOptions;
    }
}
