package com.alnora.mobile.hksc.start;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import stubserver.StubServer;

/**
 * Tests of paging need longer lists than the stand-in's catalogue holds: these grow its state
 * (copies of a content or a channel under new ids) before the app asks for it, and read what it
 * recorded.
 */
public final class StandInData {

    private StandInData() {
    }

    /** Adds count copies of the content, named "NAME N", to its category. */
    public static void addContents(StubServer server, String contentId, int count) {
        Map<String, JsonObject> contents = field(field(server, "mMainApi"), "mContents");
        JsonObject content = contents.get(contentId);
        for (int i = 1; i <= count; i++) {
            JsonObject copy = content.deepCopy();
            copy.addProperty("contentId", contentId + "-" + i);
            copy.addProperty("name", content.get("name").getAsString() + " " + i);
            contents.put(contentId + "-" + i, copy);
        }
    }

    /** Adds count copies of channel c1, named "Channel N", to the channel list and to the Live menu's list. */
    public static void addChannels(StubServer server, int count) {
        Object api = field(server, "mMainApi");
        Map<String, JsonObject> channels = field(api, "mChannels");
        Map<Integer, JsonObject> menus = field(api, "mMenus");
        JsonArray live = menus.get(2).getAsJsonArray("recommend").get(0).getAsJsonObject().getAsJsonArray("rContent");
        for (int i = 1; i <= count; i++) {
            JsonObject copy = channels.get("c1").deepCopy();
            copy.addProperty("channelId", "x" + i);
            copy.addProperty("scheduleId", "sx" + i);
            copy.addProperty("channelName", "Channel " + i);
            channels.put("x" + i, copy);
            live.add("x" + i);
        }
    }

    /** The ad-show reports the ad stand-in received. */
    public static java.util.List<JsonObject> adShowReports(StubServer server) {
        return field(field(server, "mAdApi"), "mShowReports");
    }

    /** A field of the stand-in (or of one of its parts), read as it holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
