/* Stand-in for the tracker SDK's Tracker (the real SDK can't run here): each event is logged
 * as one line "name {params}" (tag "Tracker") and kept in memory, where reportedEvents()
 * gives them to a test or a run. */
package com.g.is;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";
    private static volatile Tracker instance;

    private final Context context;
    private final Builder builder;
    private final List<Event> events = new ArrayList<>();

    /** One reported event: its name and a copy of its params. */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static class Builder {
        private String channel;
        private boolean debug;
        private String userAgreementUrl;
        private String privacyPolicyUrl;
        private String sdkVersion;
        private UserInfoProvider userInfoProvider;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setUserAgreementUrl(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
            return this;
        }

        public Builder setPrivacyPolicyUrl(String privacyPolicyUrl) {
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setUserInfoProvider(UserInfoProvider userInfoProvider) {
            this.userInfoProvider = userInfoProvider;
            return this;
        }
    }

    private Tracker(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    /** Starts a new tracker with no events; later getInstance() calls return it. */
    public static synchronized void init(Context context, Builder builder) {
        instance = new Tracker(context, builder);
    }

    /** The tracker of the last init (one without settings before any init). */
    public static synchronized Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker(null, new Builder());
        }
        return instance;
    }

    public void trackEvent(String eventName, Map<String, String> params) {
        record(eventName, params);
    }

    public void trackPageLeave(String eventName, Map<String, String> params) {
        record(eventName, params);
    }

    /** The events reported so far, oldest first. */
    public synchronized List<Event> reportedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** Forgets the events reported so far (for tests). */
    public synchronized void clearReportedEvents() {
        events.clear();
    }

    private synchronized void record(String eventName, Map<String, String> params) {
        Event event = new Event(eventName, Collections.unmodifiableMap(
                params == null ? new HashMap<>() : new HashMap<>(params)));
        events.add(event);
        Log.i(TAG, event.toString());
    }
}
