package com.calvenex.game.solitaire;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (not a test): runs {@link StartRun} under Robolectric, which launches the manifest's
 * launcher activity, follows it to the game screen and saves a PNG of each screen under
 * target/screens/. Run it with {@code mvn -q test-compile exec:java}; an argument names a manifest
 * activity that is started from the game screen too ({@code -Dexec.args=DailyQuestDialog}). The
 * process ends with status 0 when the start succeeded, 1 when it failed.
 */
public class StartApp {
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty(StartRun.SCREEN, args[0]);
        }
        Result[] result = new Result[1];
        Thread thread = new Thread(() -> result[0] = new JUnitCore().run(StartRun.class));
        thread.setDaemon(true);
        thread.start();
        thread.join();
        for (Failure failure : result[0].getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println(result[0].wasSuccessful() ? "Screens saved in " + StartRun.SCREENS.getAbsolutePath() : "The start failed.");
        // The runner leaves threads behind that would keep the JVM up.
        System.exit(result[0].wasSuccessful() ? 0 : 1);
    }
}
