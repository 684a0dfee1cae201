package com.prirotia.weblinks;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.rules.TemporaryFolder;

import org.robolectric.RuntimeEnvironment;

import stub.web.StubWebServer;

/** Test helpers: the web stand-in, waiting on the app's background work, the device's parts. */
final class Web {
    private Web() {
    }

    static void start() {
        try {
            StubWebServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the web stand-in this data file, in a folder of its own, until defaultData(). */
    static void data(TemporaryFolder folder, String file, String rows) {
        try {
            File data = folder.newFolder();
            Files.write(new File(data, file).toPath(), rows.getBytes("UTF-8"));
            System.setProperty("stub.web.data", data.getPath());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void defaultData() {
        System.clearProperty("stub.web.data");
    }

    /** Runs the main looper for about this long, while the app's own threads post to it. */
    static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The device's part of a start: Google Play services installed. */
    static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
