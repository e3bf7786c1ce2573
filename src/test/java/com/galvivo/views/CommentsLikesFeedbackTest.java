/*
 * Exercises comments, likes and feedback end to end against the ServerRule data server.
 * CommentInputDialog posts through the app's net code, and the comment list is read back through
 * BaseListHelper the way the comment pages load it. CommentCardImpl's like button updates its own
 * count, and FeedbackTextButton sends feedback that then shows up in the feedback list. Each test
 * starts from a reset server, logged in as the device's user, with a plain Activity hosting the
 * dialogs and views, and logs out afterwards. Answers arrive through the main looper, so await
 * keeps idling it until a condition holds.
 */
package com.galvivo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.card.CommentCardImpl;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetConfig;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.RespDramaComment;
import com.galvivo.net.data.RespFeedback;
import com.galvivo.server.ServerRule;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Comments posted through CommentInputDialog, likes and feedback, through the app's net code
 * against the replacement data server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentsLikesFeedbackTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Drama id used throughout; the first test reads its detail from the server and needs at least
     * one episode in it.
     */
    private static final int DRAMA = 5;

    /**
     * Created in setUp after login; serves as the context for dialogs, the list helper and the
     * views under test.
     */
    private Activity activity;

    @Before
    public void setUp() throws InterruptedException {
        // The order matters: the server is reset, the URLs point at it, UserProvider is
        // initialised, and only then does the login run. The comment counts checked below
        // therefore start from the server's reset state.
        ServerRule.reset();
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        NetConfig.baseUrlData = ServerRule.baseUrlData();
        NetConfig.baseUrlRes = ServerRule.baseUrlRes();
        UserProvider.getInstance().init(RuntimeEnvironment.getApplication());
        // getUnicodeOrCreate supplies the device code for the login.
        loginAs(UserProvider.getInstance().getUnicodeOrCreate());
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        UserProvider.getInstance().logout();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The check after the loop fails the test if the condition is still false once the rounds
        // run out.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void loginAs(String device) throws InterruptedException {
        AtomicReference<BaseResult<UserResp>> result = new AtomicReference<>();
        UserProvider.getInstance().requestLoginByUncode(device, false, new OnHttpListener<BaseResult<UserResp>>() {
            @Override
            public void onSuccess(BaseResult<UserResp> value) {
                result.set(value);
            }
        });
        await(() -> result.get() != null);
        // 200 is the code of a successful login; any other code stops the test at this point.
        assertEquals(200, result.get().getCode());
    }

    /** Types the text into the input dialog that is showing and sends it. */
    private static void typeAndSend(String text) {
        // Takes the most recently shown dialog, so this must be called right after a
        // CommentInputDialog is opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.comment_edit);
        edit.setText(text);
        dialog.findViewById(R.id.comment_send).performClick();
    }

    /**
     * The comment list as the comment pages request it (MovieCommentPager; with commentId the
     * replies of CommentDetailLayout), through the app's list helper.
     */
    private List<DramaCommentBean> commentList(String query) throws InterruptedException {
        // A stand-alone root holding a RecyclerView with id R.id.g4 gives BaseListHelper a list to
        // fill without any page layout.
        FrameLayout root = new FrameLayout(activity);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setId(R.id.g4);
        root.addView(recyclerView);
        // A one-element array lets the anonymous host set a flag that the await lambda can read.
        boolean[] loaded = {false};
        BaseListHelper helper = new BaseListHelper(activity, root, new BaseListHelper.IListHost() {
            @Override
            public ICardItemFactory getCardFactory() {
                // No cards are needed, because the comments are read back from helper.getData()
                // and not from views.
                return null;
            }

            @Override
            public List<CardItemData> parseData(String content) {
                List<CardItemData> data = new ArrayList<>();
                RespDramaComment resp = GsonHelper.getInstance().fromJson(content, RespDramaComment.class);
                for (DramaCommentBean comment : resp.getCommentList()) {
                    // Type 28 is the same card type the like test below uses to bind a comment to
                    // CommentCardImpl.
                    data.add(new CardItemData(28, comment));
                }
                return data;
            }

            @Override
            public String getRequestUrl() {
                // query names an episode through movieId and movieKey, and optionally a commentId
                // to list that comment's replies.
                return "/api/comment/getMovieCommentList.do?" + query;
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadFinished() {
                loaded[0] = true;
            }
        });
        // Requests page 1 and waits until onLoadFinished has set the flag before reading the data.
        helper.requestData(1, true);
        await(() -> loaded[0]);
        List<DramaCommentBean> comments = new ArrayList<>();
        for (CardItemData item : helper.getData()) {
            comments.add((DramaCommentBean) item.getData());
        }
        return comments;
    }

    /**
     * Linear search by comment id; returns null when no comment has that id.
     */
    private static DramaCommentBean find(List<DramaCommentBean> comments, int id) {
        for (DramaCommentBean comment : comments) {
            if (comment.getCommentId() == id) {
                return comment;
            }
        }
        return null;
    }

    @Test
    public void postedCommentIsListedAndAReplyToAReplyGoesUnderItsTopComment() throws InterruptedException {
        // The real drama detail gives the first episode's title, which serves as the movieKey of
        // its comments.
        DramaBean drama = BirdApiService.getInstance().getDramaDetail(String.valueOf(DRAMA), new HashMap<>())
                .blockingFirst().getData();
        DramaVideosBean video = drama.getVideos().get(0);
        String episode = "movieId=" + DRAMA + "&movieKey=" + video.getTitle();
        int before = commentList(episode).size();
        // The server's count for the episode, returned as a string, taken before anything is
        // posted.
        int countBefore = Integer.parseInt(
                BirdApiService.getInstance().getCommentCount(DRAMA, video.getTitle()).blockingFirst().getData());

        List<Integer> events = new ArrayList<>();
        // Type 0 posts a top-level comment on the episode; the callback records the type of each
        // event, so the events list also counts the sends.
        CommentInputDialog.showDialog(activity, 0, video, (type, data) -> events.add(type));
        typeAndSend("第一集很好看");
        await(() -> events.size() == 1);
        assertEquals(Integer.valueOf(0), events.get(0));
        // A successful send closes the input dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        List<DramaCommentBean> comments = commentList(episode);
        assertEquals(before + 1, comments.size());
        DramaCommentBean mine = comments.get(0); // newest first
        assertEquals(DRAMA, mine.getMovieId());
        assertEquals(video.getTitle(), mine.getMovieKey());

        // A reply to the comment, then a reply to that reply: both are the comment's replies.
        mine.setReplyId(mine.getCommentId());
        // The comment's replyId is set to its own id before type 2 replies to it, and the reply
        // below gets the same treatment before it is answered in turn.
        CommentInputDialog.show(activity, 2, mine, "@me ", (type, data) -> events.add(type));
        typeAndSend("@me 同意");
        await(() -> events.size() == 2);
        String replies = episode + "&commentId=" + mine.getCommentId();
        DramaCommentBean reply = commentList(replies).get(0);
        reply.setReplyId(reply.getCommentId());
        CommentInputDialog.show(activity, 2, reply, "@you ", (type, data) -> events.add(type));
        typeAndSend("@you 我也是");
        await(() -> events.size() == 3);

        // Both replies sit under the top comment and the episode list grew by one only, yet the
        // episode count rose by three: the top comment and both replies.
        assertEquals(2, commentList(replies).size());
        assertEquals(before + 1, commentList(episode).size());
        assertNotNull(find(commentList(episode), mine.getCommentId()));
        assertEquals(String.valueOf(countBefore + 3),
                BirdApiService.getInstance().getCommentCount(DRAMA, video.getTitle()).blockingFirst().getData());
    }

    @Test
    public void emptyCommentIsNotSent() throws InterruptedException {
        DramaVideosBean video = new DramaVideosBean();
        video.setDramaId(DRAMA);
        video.setTitle("2");
        List<Integer> events = new ArrayList<>();
        CommentInputDialog.showDialog(activity, 0, video, (type, data) -> events.add(type));
        // Whitespace-only text is not sent: no event is recorded, the dialog stays open, and the
        // server count for episode "2" stays at 0.
        typeAndSend("   ");
        // A single idle delivers anything the click might have posted before the checks run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", BirdApiService.getInstance().getCommentCount(DRAMA, "2").blockingFirst().getData());
    }

    @Test
    public void aLikeOnTheCommentCardShowsTheNewCount() throws InterruptedException {
        DramaVideosBean video = new DramaVideosBean();
        video.setDramaId(DRAMA);
        video.setTitle("2");
        List<Integer> events = new ArrayList<>();
        CommentInputDialog.showDialog(activity, 0, video, (type, data) -> events.add(type));
        typeAndSend("点赞测试");
        await(() -> events.size() == 1);
        CommentCardImpl card = new CommentCardImpl(activity);
        // The newest comment on episode "2" is the one just posted, so the card starts at 0 likes.
        card.bindData(new CardItemData(28, commentList("movieId=" + DRAMA + "&movieKey=2").get(0)));
        TextView like = card.findViewById(R.id.comment_like);
        assertEquals("0", like.getText().toString());

        like.performClick();
        // The click sends a like, and the card's text becomes "1" once the server answers.
        await(() -> "1".equals(like.getText().toString()));
    }

    @Test
    public void feedbackIsListed() throws InterruptedException {
        FeedbackTextButton button = new FeedbackTextButton(activity);
        // setMovie gives the drama id and name, and the check below expects the name inside the
        // feedback content.
        button.setMovie(DRAMA, "长街灯火");
        button.performClick();
        List<RespFeedback.DataBean> mine = new ArrayList<>();
        // Fetches the list again on every round until the server lists an entry; after the single
        // click exactly one entry is expected.
        await(() -> {
            mine.clear();
            mine.addAll(BirdApiService.getInstance().getFeedbackList().blockingFirst().getData());
            return !mine.isEmpty();
        });
        assertEquals(1, mine.size());
        assertTrue(mine.get(0).getContent().contains("长街灯火"));
    }
}
