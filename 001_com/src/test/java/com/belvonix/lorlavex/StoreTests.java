package com.belvonix.lorlavex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.network.ApiConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.StoreBackend;

/** What the store's screen tests share: running the main looper until a view shows an answer, the next screen, a new process, a changed seed. */
public final class StoreTests {
    private StoreTests() {
    }

    /** Runs the main looper until done holds (network answers come on their own threads); false when it never does. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return waitFor(300, done);
    }

    public static boolean waitFor(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    /** The next screen the activity opened (the permission requests of the base screen are skipped); null when none. */
    public static Intent nextStarted(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** The class of that screen; null when none. */
    public static String nextScreen(Activity activity) {
        Intent next = nextStarted(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Forgets the app state in memory, as a new start of the app does; what was saved stays. */
    public static AppInfoHolder newProcess(Context app) throws Exception {
        Field instance = AppInfoHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return AppInfoHolder.getInstance(app);
    }

    /** Starts the backend on seed.json as changed by the test and points the app at it; clear backend.seed after. */
    public static StoreBackend startBackend(Consumer<JsonObject> change) throws Exception {
        JsonObject seed = new JsonParser().parse(new FileReader("stubs/backend/seed.json")).getAsJsonObject();
        change.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        System.setProperty("backend.seed", file.getPath());
        StoreBackend backend = StoreBackend.start(0);
        ApiConfig.setBaseUrl(backend.baseUrl());
        return backend;
    }
}
