/*
 * Logs a device user in against the ServerRule server before each test, then reports tasks done
 * through TaskHelper.execute and checks the refreshed task list, status texts, account balance and
 * coin count. A finished report is detected by counting TaskEvent posts: this instance subscribes
 * to the default EventBus in setUp and leaves it in tearDown. After each report a forced
 * refreshTasks is awaited by waiting until getTaskList returns a different list object. Every wait
 * goes through await, which pumps the main looper so that callbacks posted to it run.
 */
package com.galvivo.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galvivo.event.TaskEvent;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetConfig;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespTask;
import com.galvivo.server.ServerRule;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.GlobalApp;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The task centre's rewards: tasks reported done through TaskHelper, against the data server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskHelperTest {

    /**
     * Static, so one server serves every test of the class; setUp resets its data before each
     * test.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Counts TaskEvent posts seen by this test instance; JUnit makes a new instance per test, so
     * each test starts from zero.
     */
    private final AtomicInteger taskEvents = new AtomicInteger();

    @Before
    public void setUp() throws InterruptedException {
        // Reset comes before the login so that the login and the test both see the server's
        // initial data.
        ServerRule.reset();
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        // As CommonApplication sets it from the build config.
        NetConfig.baseUrlData = "http://data-server.example:8090/";
        NetConfig.baseUrlRes = "http://res-server.example:9999/";
        // Registered before any execute so no TaskEvent is missed; tearDown unregisters it, or the
        // default bus would keep delivering to earlier test instances.
        EventBus.getDefault().register(this);

        UserProvider provider = UserProvider.getInstance();
        provider.init(RuntimeEnvironment.getApplication());
        AtomicReference<BaseResult<UserResp>> loggedIn = new AtomicReference<>();
        // Only onSuccess is handled; if the login fails, loggedIn stays null and the await below
        // fails after its ten seconds.
        provider.requestLoginByUncode(provider.getUnicodeOrCreate(), false, new OnHttpListener<BaseResult<UserResp>>() {
            @Override
            public void onSuccess(BaseResult<UserResp> result) {
                loggedIn.set(result);
            }
        });
        await(() -> loggedIn.get() != null);
        assertTrue(provider.isLogin());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onTaskEvent(TaskEvent event) {
        taskEvents.incrementAndGet();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds returns at
        // once; 500 rounds of 20 ms sleep give the ten-second limit.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Turns a timeout into a test failure instead of a silent return.
        assertTrue(condition.getAsBoolean());
    }

    private static double balance() {
        // blockingFirst waits on the test thread itself, so this read does not need the looper to
        // be pumped.
        return BirdApiService.getInstance().getUserAccount().blockingFirst().getData().getBalance();
    }

    private static RespTask task(String key) {
        // Always reads the list from the most recent refresh; a missing key throws AssertionError
        // instead of returning null.
        List<RespTask> tasks = TaskHelper.getInstance().getTaskList();
        assertNotNull(tasks);
        for (RespTask task : tasks) {
            if (task.getTkey().equals(key)) {
                return task;
            }
        }
        throw new AssertionError("no task " + key);
    }

    /** Executes the task and waits until the report has come back and the list is fetched again. */
    private void executeAndWait(TaskHelper helper, TaskHelper.TaskType type) throws InterruptedException {
        // Snapshot taken before execute, so an event posted while execute is still running is
        // still counted.
        int before = taskEvents.get();
        helper.execute(type);
        await(() -> taskEvents.get() > before);
        // The event only signals that the report came back; the task statuses are read from a list
        // fetched after it.
        refreshAndWait();
    }

    private static void refreshAndWait() throws InterruptedException {
        // The comparison below is by reference, so this relies on a refresh replacing the list
        // object; a refresh that keeps the same instance would time out.
        AtomicReference<List<RespTask>> last = new AtomicReference<>(TaskHelper.getInstance().getTaskList());
        TaskHelper.getInstance().refreshTasks(true);
        await(() -> TaskHelper.getInstance().getTaskList() != last.get());
    }

    @Test
    public void executedTaskComesBackFinishedAndIsCreditedOnceADay() throws InterruptedException {
        refreshAndWait();
        assertEquals(0, task("watch_video").getStatus());
        assertEquals("去完成", TaskHelper.getInstance().getStatusText("watch_video"));

        // A drama played: the detail player reports the play, the player the task.
        BirdApiService.getInstance().reportPlay(0, 1).blockingFirst();
        executeAndWait(TaskHelper.getInstance(), TaskHelper.TaskType.WATCH_VIDEO);
        assertEquals(1, task("watch_video").getStatus());
        assertEquals("已完成", TaskHelper.getInstance().getStatusText("watch_video"));
        // One watch_video completion credits 20 to the server balance, and the local coin count
        // shows the same 20.
        assertEquals(20, balance(), 0);
        assertEquals(20, BirdVipControl.getCoinCount());

        // A second completion on the same day brings a TaskEvent but leaves the balance at 20.
        executeAndWait(TaskHelper.getInstance(), TaskHelper.TaskType.WATCH_VIDEO);
        assertEquals(20, balance(), 0);
    }

    @Test
    public void totalCountsOnlyFinishedDailyTasks() throws InterruptedException {
        refreshAndWait();
        executeAndWait(TaskHelper.getInstance(), TaskHelper.TaskType.SHARE);        // daily, 30
        executeAndWait(TaskHelper.getInstance(), TaskHelper.TaskType.CHANGE_NICK);  // newcomer, 50
        assertEquals(1, task("change_nick").getStatus());
        assertEquals(0, task("comment").getStatus());     // daily, unfinished

        // Only the finished daily task counts: 30 from share, while the finished newcomer task
        // (50) and the unfinished daily comment add nothing, so not 80.
        assertEquals(30f, TaskHelper.getInstance().getTotalReward(), 0f);
    }

    @Test
    public void taskTypeWithoutExecutorIsIgnored() throws InterruptedException {
        // A fresh TaskHelper, not the shared instance, and with no executors registered yet.
        TaskHelper helper = new TaskHelper();
        helper.execute(TaskHelper.TaskType.FEEDBACK);
        assertNull(helper.getStatusText("feedback"));
        refreshAndWait();
        assertEquals(0, task("feedback").getStatus());
        // No executor means no report was sent: no status text, status still 0 on the server, and
        // no TaskEvent at all.
        assertEquals(0, taskEvents.get());

        // Once executors are registered, the same type on the same helper is reported and
        // finishes.
        helper.registerExecutors();
        executeAndWait(helper, TaskHelper.TaskType.FEEDBACK);
        assertEquals(1, task("feedback").getStatus());
    }
}
