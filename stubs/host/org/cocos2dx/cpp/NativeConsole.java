/*
 * Stand-in for the Cocos2d-x native side of the games. It starts the app's MainActivity under
 * Robolectric, with the purchase-server stand-in, and then plays the native game's part on the
 * terminal: each line typed is one native call, "<name> [json params]", handed to NDKHandler through
 * AndroidNDKHelper; every message the app sends to native is printed with its name and JSON, and so
 * are the toasts, the dialogs (answered OK) and the activities that the app starts. Run: mvn -q test-compile exec:java -Dapp=HAHW (or -Dapp=HAHWVIP)
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.easyndk.classes.AndroidNDKHelper;
import com.milevo.mobill.server.PurchaseServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class NativeConsole {

    private static final String END = "quit";

    public static void main(String[] args) {
        System.setProperty("app", System.getProperty("app", "HAHW"));
        Result result = new JUnitCore().run(NativeConsole.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        PurchaseServer server = PurchaseServer.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        NativeSide.install();
        AndroidNDKHelper.listener = (name, params) -> System.out.println("native <- " + name + " " + params);
        String app = System.getProperty("app");
        Activity main = Robolectric.buildActivity(Class.forName("com.raldarix." + app + ".MainActivity").asSubclass(Activity.class)).setup().get();
        System.out.println(app + " started. Type a native call: <name> [json params]; " + END + " ends.");

        // restartGame ends the process: the restart it asked for is shown on the way out
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            Intent restart = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (restart != null) {
                System.out.println("android: start " + restart);
            }
        }));
        CharSequence toast = null;
        long end = Long.MAX_VALUE;
        while (System.currentTimeMillis() < end && !ShadowProcess.wasKilled(Process.myPid())) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line != null) {
                line = line.trim();
                if (line.equals(END)) {
                    end = System.currentTimeMillis() + 2000; // answers still on their way
                    continue;
                }
                if (!line.isEmpty()) {
                    int space = line.indexOf(' ');
                    try {
                        AndroidNDKHelper.receiveFromNative(space < 0 ? line : line.substring(0, space),
                                space < 0 ? null : new JSONObject(line.substring(space + 1)));
                    } catch (Exception e) {
                        System.out.println("not a native call: " + e.getMessage());
                    }
                }
            }
            NativeSide.idle();
            // the activity manager's part: own activities are launched, the others are shown
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("android: start " + intent);
                if (intent.getComponent() != null
                        && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                }
            }
            // screens of other apps (sign-in, settings) are left at once: they never sign in
            for (IntentForResult started; (started = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
                if (started.requestCode < 0) {
                    continue;
                }
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                    // the user allows what the permission dialog asks
                    String[] asked = started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                    System.out.println("android: allowed " + String.join(", ", asked) + " for " + started.requestCode);
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                    Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]);
                    shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, answer);
                    continue;
                }
                System.out.println("android: back from " + started.intent + " for " + started.requestCode);
                shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            }
            // the user answers the app's dialogs with their positive button
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("android: dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() + " -> OK");
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast() != toast) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("android: toast " + toast);
            }
        }
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("android: the process was killed");
        }
        server.stop();
    }
}
