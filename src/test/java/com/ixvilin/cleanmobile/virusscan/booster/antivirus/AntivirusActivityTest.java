/*
 * Robolectric tests for AntivirusActivity's scan, menace list, results list and exit flow. Before
 * each test three packages with empty 4 KB APK files are installed, and the AsyncTask executor is
 * replaced so that tasks are queued in background instead of run. Each test then runs a queued
 * task by hand, on the test thread or on its own thread, to control when the file scan advances.
 * open builds the activity and idles the main looper until exactly one task is waiting. Every
 * controller built is kept so close can pause, stop and destroy it after the test.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvilin.cleanmobile.virusscan.booster.MainActivity;
import com.ixvilin.cleanmobile.virusscan.booster.R;

import org.joda.time.format.DateTimeFormat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntivirusActivityTest {
    /**
     * Three packages chosen so the scan sees one dangerous menace (SEND_SMS, READ_CONTACTS), one
     * menace that is not dangerous (CAMERA), and one asking only for INTERNET, which the tests
     * expect to be no menace.
     */
    private static final String SMS = "com.a.sms", CAM = "com.b.camera", NOTES = "com.c.notes";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds AsyncTask work captured by the executor override; nothing in it runs until a test
     * removes and runs it.
     */
    private final List<Runnable> background = new ArrayList<>();
    /**
     * Every controller built, including the second activity started in the first test, so close
     * can tear all of them down.
     */
    private final List<ActivityController<AntivirusActivity>> controllers = new ArrayList<>();
    private AntivirusActivity av;

    @Before
    public void apps() throws Exception {
        install(SMS, "Sms Sender", Manifest.permission.SEND_SMS, Manifest.permission.INTERNET, Manifest.permission.READ_CONTACTS);
        install(CAM, "Camera Fun", Manifest.permission.CAMERA);
        install(NOTES, "Notes", Manifest.permission.INTERNET);
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    @After
    public void close() {
        for (ActivityController<AntivirusActivity> c : controllers) {
            // setup leaves each controller resumed, so teardown runs the lifecycle from pause
            // onward.
            c.pause().stop().destroy();
        }
    }

    private void install(String name, String label, String... permissions) throws Exception {
        File apk = new File(app.getCacheDir(), name + ".apk");
        // A 4096-byte file gives each package a real source file; three of them total 12,288
        // bytes, which is why the scan summary's size begins with 12.
        Files.write(apk.toPath(), new byte[4096]);
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // nonLocalizedLabel is the app name the scan shows in its progress label.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private AntivirusActivity start() {
        controllers.add(Robolectric.buildActivity(AntivirusActivity.class).setup());
        return controllers.get(controllers.size() - 1).get();
    }

    /** Opens the screen; returns once the monitor scan has handed its apps to the (held) file task. */
    private AntivirusActivity open() {
        av = start();
        // Polls in 50 ms steps of looper time for up to 5 s of wall time, since the monitor scan
        // queues the file task asynchronously; afterwards exactly one task must be waiting.
        for (long end = System.currentTimeMillis() + 5000; background.isEmpty() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, background.size());
        return av;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Map<String, Boolean> menaces() {
        Map<String, Boolean> dangerous = new HashMap<>();
        // Maps each problem's package to its dangerous flag so tests compare whole maps; a package
        // missing from the map is not a menace.
        for (IProblem p : av.getProblemsFromMenaceSet()) {
            dangerous.put(p.getPackageName(), p.isDangerous());
        }
        return dangerous;
    }

    @Test
    public void scanShowsEachAppThenStampsTheDateAndTheExitDialogsNoOpensMain() {
        open();
        View screen = av.findViewById(R.id.antivirusContainer);
        assertEquals("Last scanned: never", text(screen, R.id.lastScanText));
        // Before the file task runs, SMS is already listed as dangerous, CAM as not, and NOTES is
        // absent.
        assertEquals(Map.of(SMS, true, CAM, false), menaces());
        List<String> shown = new ArrayList<>();
        ((TextView) av.findViewById(R.id.animationProgressPanelTextView)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        long before = System.currentTimeMillis();
        // Runs the held file task on the test thread; the UI updates it posts run only when the
        // looper is idled next.
        background.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Sms Sender", "Camera Fun", "Notes"), shown);
        assertTrue(text(screen, R.id.bottomScannedApp).startsWith("3/3 apps scanned, 12"));
        long stamp = av.getAppData().getLastScanDate().getMillis();
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());

        // A finished scan shows an exit dialog; its No layout is expected to close it and start
        // MainActivity.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.layout_no).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(exit.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A new activity reads the stored scan date and shows it in MM/dd/yyyy HH:mm:ss format.
        assertEquals("Last scanned: " + DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss").print(stamp),
                text(start().findViewById(R.id.antivirusContainer), R.id.lastScanText));
    }

    @Test
    public void leavingTheScreenHoldsTheTaskUntilItComesBack() throws Exception {
        open();
        String idle = text(av.getWindow().getDecorView(), R.id.animationProgressPanelTextView);
        // Pausing before the task starts on its own thread lets it find the screen away; the loop
        // spins until the thread reaches TIMED_WAITING, a timed sleep or wait, or ends.
        controllers.get(0).pause();
        Thread task = new Thread(background.remove(0));
        task.start();
        while (task.isAlive() && task.getState() != Thread.State.TIMED_WAITING) {
            Thread.yield();
        }
        // Draining the looper while paused must leave the label as it was: the held task posted
        // nothing.
        ShadowLooper.idleMainLooper();
        assertTrue(task.isAlive());
        assertEquals(idle, text(av.getWindow().getDecorView(), R.id.animationProgressPanelTextView));
        // Resuming lets the task go on; join waits for it so its posted updates can be drained and
        // the label ends on the last app.
        controllers.get(0).resume();
        task.join();
        ShadowLooper.idleMainLooper();
        assertEquals("Notes", text(av.getWindow().getDecorView(), R.id.animationProgressPanelTextView));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void whiteListedAndUninstalledAppsLeaveTheMenaces() {
        open();
        // Adding to the white list changes nothing until updateMenacesAndWhiteUserList recomputes
        // the menace set.
        av.getAppData().getWhiteList().add(SMS);
        av.updateMenacesAndWhiteUserList();
        assertEquals(Map.of(CAM, false), menaces());
        // A package deleted since the last scan must also leave the set on the next recompute.
        shadowOf(app.getPackageManager()).deletePackage(CAM);
        av.updateMenacesAndWhiteUserList();
        assertEquals(Map.of(), menaces());

        // With no menace left a scan ends in the no-threats flip, back to the scan panel.
        ((MainFragment) av.getSupportFragmentManager().findFragmentById(R.id.antivirusContainer))._doAfterScanWork(new ArrayList<>());
        // Three seconds of looper time let the delayed flip finish, so the button layout is
        // visible again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, av.findViewById(R.id.buttonLayout).getVisibility());
    }

    @Test
    public void resultsListOneRowPerProblemAndATapAsksToUninstallIt() {
        open();
        // slideInFragment returns the fragment shown under this tag; setData fills it with the
        // current menaces.
        ResultsFragment results = (ResultsFragment) av.slideInFragment("ResultFragmentTag");
        results.setData(av, new ArrayList<>(av.getProblemsFromMenaceSet()));
        ListView list = results.getView().findViewById(R.id.resultsListView);
        assertEquals(2, list.getCount());
        View sms = list.getAdapter().getView(0, null, list), cam = list.getAdapter().getView(1, null, list);
        assertEquals("Sms Sender", text(sms, R.id.resultsRowAppName));
        // Permissions appear without their android.permission prefix, joined by a comma and space,
        // and INTERNET is left out.
        assertEquals("SEND_SMS, READ_CONTACTS", text(sms, R.id.resultsRowPermissions));
        assertEquals("Camera Fun", text(cam, R.id.resultsRowAppName));
        assertEquals("CAMERA", text(cam, R.id.resultsRowPermissions));
        // Tapping a row must start ACTION_DELETE for that row's package.
        list.performItemClick(cam, 1, 1);
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + CAM, uninstall.getDataString());
    }
}
