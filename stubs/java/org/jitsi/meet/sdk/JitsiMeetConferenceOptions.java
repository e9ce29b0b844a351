// Stand-in for the Jitsi Meet SDK's JitsiMeetConferenceOptions: the SDK is not served by any reachable
// registry and its video-conference service can't be had here. Holds what the caller sets.
package org.jitsi.meet.sdk;

import java.net.URL;

public class JitsiMeetConferenceOptions {

    final URL serverURL;
    final String room;
    final Boolean videoMuted;
    final Boolean welcomePageEnabled;

    private JitsiMeetConferenceOptions(Builder builder) {
        serverURL = builder.serverURL;
        room = builder.room;
        videoMuted = builder.videoMuted;
        welcomePageEnabled = builder.welcomePageEnabled;
    }

    public static class Builder {
        private URL serverURL;
        private String room;
        private Boolean videoMuted;
        private Boolean welcomePageEnabled;

        public Builder setServerURL(URL serverURL) {
            this.serverURL = serverURL;
            return this;
        }

        public Builder setRoom(String room) {
            this.room = room;
            return this;
        }

        public Builder setVideoMuted(boolean videoMuted) {
            this.videoMuted = videoMuted;
            return this;
        }

        public Builder setWelcomePageEnabled(boolean welcomePageEnabled) {
            this.welcomePageEnabled = welcomePageEnabled;
            return this;
        }

        public JitsiMeetConferenceOptions build() {
            return new JitsiMeetConferenceOptions(this);
        }
    }
}
