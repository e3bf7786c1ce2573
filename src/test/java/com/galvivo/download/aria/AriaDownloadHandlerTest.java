package com.galvivo.download.aria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.manager.TaskWrapperManager;
import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.download.aria.AriaDownloadHandler.AriaTaskStatus;
import com.galvivo.net.data.DramaBean;
import com.galvivo.server.ServerRule;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.galvivo.utils.file.FileUtils;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The download list's jobs on Aria, called as the download screens call them: a task created
 * from a link (ActivityDownloadAria) or an episode (DialogDownloadEpisodeSelector), stopped and
 * started again from its card, listed as unfinished or completed by the list pages as the
 * task-changed listener tells them, and deleted with its file. The link is one of the server
 * replacement's files, which must arrive whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AriaDownloadHandlerTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    private static final int SIZE = 256 * 1024;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** While true the file is sent slowly, so the task is still running when it is stopped. */
    private volatile boolean slow = true;
    private ServerSocket server;
    private final List<AriaTaskStatus> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * A file server that answers ranges, slowly while {@link #slow} holds, naming the length
     * "Content-length" as the JVM's server (the server replacement's) does.
     */
    private String startFileServer() throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            int from = 0;
            int to = SIZE - 1;
            boolean ranged = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                Matcher m = RANGE.matcher(line);
                if (line.toLowerCase().startsWith("range:") && m.find()) {
                    ranged = true;
                    from = Integer.parseInt(m.group(1));
                    if (!m.group(2).isEmpty()) {
                        to = Math.min(to, Integer.parseInt(m.group(2)));
                    }
                }
            }
            OutputStream out = s.getOutputStream();
            String head = (ranged ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + to + "/" + SIZE
                    : "HTTP/1.1 200 OK") + "\r\nAccept-Ranges: bytes\r\nContent-Type: video/mp4\r\nContent-length: "
                    + (to - from + 1) + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            byte[] chunk = new byte[1024];
            for (int at = from; at <= to; at += chunk.length) {
                out.write(chunk, 0, Math.min(chunk.length, to - at + 1));
                out.flush();
                if (slow) {
                    Thread.sleep(20);
                }
            }
        } catch (Exception e) {
            // the download was stopped
        }
    }

    @After
    public void stopFileServer() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static DownloadEntity only(List<DownloadEntity> list) {
        assertEquals(1, list == null ? 0 : list.size());
        return list.get(0);
    }

    @Test
    public void tasksAreAddedStoppedStartedListedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalApp.setApplication(app);
        // A disk with room for the files (Aria checks before it downloads).
        ShadowStatFs.registerStats(BaseConst.getLocalRootPath(), 10000, 10000, 10000);
        // As BirdApplication starts Aria and the database.
        Aria.init(app);
        FlowManager.init(app);
        String base = startFileServer();
        AriaDownloadHandler handler = AriaDownloadHandler.getInstance();
        // As FragmentDownloadPager hears the tasks.
        handler.addOnTaskChangedListener((status, task) -> events.add(status));

        // An episode queued by the episode selector: named after the drama, its description kept.
        String episodeUrl = base + "/dramas/7/ep1.mp4?sign=x";
        String json = "{\"id\":7,\"name\":\"Drama\",\"coverImage\":{\"thumbnailPath\":\"images/thumb/7.jpg\"}}";
        long id = handler.addDownloadTask(episodeUrl, "Drama", json);
        waitFor(() -> events.contains(AriaTaskStatus.onTaskRunning));
        DownloadEntity running = handler.getDownloadEntity(episodeUrl);
        assertEquals(id, running.getId());
        assertEquals(json, running.getStr());
        assertTrue(running.getFileName().startsWith("Drama_") && running.getFileName().endsWith(".mp4"));
        assertEquals(running.getUrl(), only(handler.getDownloadingTasks()).getUrl());
        assertEquals(running.getUrl(), only(handler.getUnfinishedTasks(1, 20)).getUrl());

        // The card's progress circle on a running task stops it.
        handler.stopTask(id);
        waitFor(() -> events.contains(AriaTaskStatus.onTaskStop));
        assertEquals(IEntity.STATE_STOP, handler.getDownloadEntity(episodeUrl).getState());
        assertNull(handler.getDownloadingTasks());
        assertEquals(episodeUrl, only(handler.getUnfinishedTasks(1, 20)).getUrl());
        assertNull(handler.getCompletedTasks(1, 20));

        // On a stopped one it starts it again; finished, it moves to the completed page.
        slow = false;
        handler.startTask(id);
        waitFor(() -> events.contains(AriaTaskStatus.onTaskComplete));
        DownloadEntity done = only(handler.getCompletedTasks(1, 20));
        assertTrue(done.isComplete());
        assertEquals(SIZE, new File(done.getFilePath()).length());
        assertNull(handler.getUnfinishedTasks(1, 20));
        assertEquals(1, handler.getDownloadedCount());

        // Its card's cover plays the file, on the detail screen of the episode it was asked for.
        AbsCardItemView card = CardFactoryImpl.getInstance().createItemView(Robolectric.setupActivity(Activity.class), 53);
        card.bindData(new CardItemData(53, done, GsonHelper.getInstance().fromJson(json, DramaBean.class)));
        card.findViewById(R.id.I1).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(episodeUrl, play.getStringExtra("videoPath"));
        assertEquals(done.getFilePath(), play.getStringExtra("playUrl"));

        // A link added on the download screen (ActivityDownloadAria) keeps its own file name and
        // arrives as the server holds it.
        String linkUrl = "http://data-server.example:8090/media/files/movie1.mp4";
        handler.createTask(linkUrl, FileUtils.getFileName(linkUrl), "");
        waitFor(() -> handler.getDownloadedCount() == 2);
        DownloadEntity link = handler.getDownloadEntity(linkUrl);
        assertEquals("movie1.mp4", link.getFileName());
        byte[] held;
        try (java.io.InputStream in = new URL(linkUrl).openStream()) {
            held = in.readAllBytes();
        }
        assertArrayEquals(held, Files.readAllBytes(new File(link.getFilePath()).toPath()));
        assertEquals(2, handler.getDownloadEntities().size());
        // The completed page holds what was asked for, and nothing past the last one.
        assertEquals(1, handler.getCompletedTasks(2, 1).size());
        assertNull(handler.getCompletedTasks(2, 20));

        // Deleting a task removes it from every list, with its file.
        handler.deleteTask(id);
        waitFor(() -> handler.getDownloadEntity(episodeUrl) == null);
        assertFalse(new File(done.getFilePath()).exists());
        assertEquals(linkUrl, only(handler.getCompletedTasks(1, 20)).getUrl());
        assertEquals(1, handler.getDownloadedCount());

        // A task stopped before the app restarts, as Aria rebuilds it from its database: 全部开始
        // (or 继续下载) resumes it with the length read as a single resume reads it.
        String againUrl = base + "/dramas/7/ep2.mp4";
        addStopAndForget(handler, againUrl, json);
        handler.resumeAllTasks();
        waitFor(() -> handler.getDownloadEntity(againUrl).isComplete());
        assertEquals(SIZE, new File(handler.getDownloadEntity(againUrl).getFilePath()).length());

        // A task that failed (as Aria's own resume of all leaves it) starts again from its card.
        String failedUrl = base + "/dramas/7/ep3.mp4";
        long failed = addStopAndForget(handler, failedUrl, json);
        Aria.download(this).resumeAllTask();
        waitFor(() -> events.contains(AriaTaskStatus.onTaskFail));
        assertEquals(IEntity.STATE_FAIL, handler.getDownloadEntity(failedUrl).getState());
        Thread.sleep(600); // a tap, not within Aria's 500 ms guard against double taps
        handler.restartTask(failed);
        waitFor(() -> handler.getDownloadEntity(failedUrl).isComplete());
        assertEquals(SIZE, new File(handler.getDownloadEntity(failedUrl).getFilePath()).length());
    }

    /**
     * Adds an episode and stops it once it runs, then forgets what Aria holds of it in memory, as a
     * restart does; the file is then sent at full speed. Returns the task id.
     */
    private long addStopAndForget(AriaDownloadHandler handler, String url, String json) throws Exception {
        slow = true;
        long id = handler.addDownloadTask(url, "Drama", json);
        waitFor(() -> handler.getDownloadEntity(url).getCurrentProgress() > 0);
        events.clear();
        handler.stopTask(id);
        waitFor(() -> events.contains(AriaTaskStatus.onTaskStop));
        java.lang.reflect.Field cache = TaskWrapperManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((android.util.LruCache<?, ?>) cache.get(TaskWrapperManager.getInstance())).evictAll();
        slow = false;
        return id;
    }
}
