/*
 * Static helpers for the video screens: they classify and validate link strings, group and pick
 * episode sources of a DramaBean, build share URLs and share text, and turn ratings, timestamps,
 * prices and download task states into display text. Share output depends on state this class
 * writes elsewhere. fetchInviteCode stores the invite code in preferences, and fillTemplate,
 * fillInviteTemplate and buildShareUrl read it back, so links built before that request completes
 * carry whatever code was stored earlier, or an empty one. Several helpers read remote config
 * through GlobalConfig, with defaults from GCDefaultConst.
 */
package com.galvivo.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.INetInterface;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigAccountSetting;
import com.galvivo.net.data.ConfigShareSetting;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaCoverImageBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.RespFavorites;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.FormatUtils;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.RatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BirdFormatUtils {
    /**
     * A local path or bare name counts as a torrent only when it ends with torrent, matched
     * case-sensitively, and starts with none of the network schemes. For example,
     * /sdcard/a.torrent gives true, while a string starting with http or named a.TORRENT gives
     * false.
     */
    public static boolean isTorrentLink(String bean){
        if (TextUtils.isEmpty(bean)){
            return false;
        }

        if (bean.startsWith("http")){
            return false;
        }
        if (bean.startsWith("https")){
            return false;
        }
        if (bean.startsWith("ftp")){
            return false;
        }
        if (bean.startsWith("thunder")){
            return false;
        }
        if (bean.startsWith("ed2k")){
            return false;
        }
        if (bean.endsWith("torrent")){
            return true;
        }
        return false;
    }

    /**
     * Applies the same prefix and suffix tests as isTorrentLink, so both give the same answer for
     * any input.
     */
    public static boolean isTorrentPath(String bean){
        if (TextUtils.isEmpty(bean)){
            return false;
        }

        if (bean.startsWith("http")){
            return false;
        }
        if (bean.startsWith("https")){
            return false;
        }
        if (bean.startsWith("ftp")){
            return false;
        }
        if (bean.startsWith("thunder")){
            return false;
        }
        if (bean.startsWith("ed2k")){
            return false;
        }
        if (bean.endsWith("torrent")){
            return true;
        }
        return false;
    }


    /**
     * Orders the outer keys of groupByEpisode numerically, swapping the operands for descending
     * order. The keys must parse as int, since any parse failure returns -1 whatever the order.
     */
    private static int compareNumeric(boolean sortDesc,String s1, String s2) {
        try {
            if (sortDesc) {
                return Integer.parseInt(s2) - Integer.parseInt(s1);
            } else {
                return Integer.parseInt(s1) - Integer.parseInt(s2);
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Same numeric ordering, used for the inner episode maps of groupByEpisode.
     */
    private static int compareNumericBy( boolean sortDesc,  String left,  String right) {
        try {
            if (sortDesc) {
                return Integer.parseInt(right) - Integer.parseInt(left);
            } else {
                return Integer.parseInt(left) - Integer.parseInt(right);
            }

        } catch (Exception e) {

            return -1;
        }
    }

    /**
     *   未下载   且同一集资源
     */
    private static boolean isSameEpisodeNotDownloaded( DramaVideosBean source,  DramaVideosBean download) {
        return download.getEpisode() == source.getEpisode()
                && !download.isHasDownload();
    }

    /**
     * Same test as isSameEpisodeNotDownloaded, applied to the regular video list in
     * getEpisodeSources.
     */
    private static boolean isSameEpisodeNotDownloadedVideo( DramaVideosBean source,  DramaVideosBean video) {
        return video.getEpisode() == source.getEpisode()
                && !video.isHasDownload();
    }


    /**
     * 选集排序
     * @param v1
     * @param v2
     * @return
     */

    private static int compareEpisode(DramaVideosBean v1, DramaVideosBean v2) {
        return v1.getEpisode() - v2.getEpisode();
    }

    /**
     * 填充邀请码
     *
     * @param url
     * @return
     */
    public static String fillInviteTemplate(String url) {
        return fillTemplate(url, "");
    }

    /**
     * 填充邀请码模板
     *
     * @param url
     * @return
     */
    public static String fillTemplate(String url, String shareUrl) {
        if (url.contains("{inviteCode}")) {
            url = url.replace("{inviteCode}", DefaultSPTools.getInstance().getString(SPConst.INVITE_CODE, ""));
        }
        if (url.contains("{shareUrl}")) {
            url = url.replace("{shareUrl}", shareUrl);
        }
        if (url.contains("{movieId}")) {
            url = url.replace("{movieId}", shareUrl);
        }
        return url;
    }

    /**
     * 下载列表去重，path 相同则认为是同一集
     * @param beans
     */
    public static void removeDuplicatePaths(List<DramaVideosBean> beans) {
        Set<String> paths = new HashSet<>(beans.size());
        List<DramaVideosBean> result = new ArrayList<>(beans.size());

        for (DramaVideosBean video : beans) {
            if (paths.add(video.getPath())) {
                result.add(video);
            }
        }

        beans.clear();
        beans.addAll(result);
    }

    /**
     * TextView 关键字高亮
     *
     * @param textView
     */
    public static void highlightMatches(TextView textView, String target) {

        if (textView  == null) {
            return;
        }

        if( TextUtils.isEmpty(textView.getText().toString()) || TextUtils.isEmpty(target) ){
            return;
        }

        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(Pattern.quote(target), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(spannableString);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);


    }

    /**
     * 设置5颗星
     * @param ratingBar
     * @param starScore
     */
    public static void setRating(RatingBar ratingBar, TextView scoreText, float starScore) {
        ratingBar.setStarCount(5);
        if (starScore > 5) {
            starScore = 5;
        }
        if(starScore < 0) {
            starScore = 0;
        }
        ratingBar.setStar(starScore);
        scoreText.setText(String.format("%.1f", starScore )+ "分");
    }

    /**
     * 拉取邀请码
     */
    public static void fetchInviteCode() {
        if (!UserProvider.getInstance().isLogin()) {
            return;
        }
        BirdApiService.getInstance()
                .getInviteCode(UserProvider.getInstance().read().getUser().getUsername())
                .compose(RxTransformer.applySchedulers())
                .subscribe(new com.galvivo.net.OnHttpListener<String>() {
                    @Override
                    public void onSuccess(String result) throws Throwable {
                        DefaultSPTools.getInstance().putString(SPConst.INVITE_CODE, result);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {

                        return true;
                    }
                });
    }

    /**
     * In debug mode every URL is accepted, even an empty one; otherwise any non-empty string
     * passes.
     */
    public static boolean isValidPlayUrl(String url) {
        if (GlobalApp.isDebugMode()) {
            return true;
        }
        return !TextUtils.isEmpty(url);
    }

    /**
     * Prefixes are checked case-insensitively here, unlike in the other link helpers; a null url
     * throws.
     */
    public static boolean isSupportedUrl(String url) {
        if (url.toLowerCase().startsWith("ftp")) {
            return false;
        }
        if (url.toLowerCase().startsWith("ed2k")) {
            return false;
        }
        if (url.toLowerCase().startsWith("thunder")) {
            return false;
        }
        return true;
    }

    /**
     * Returns null for an accepted link and an error message otherwise. Schemes are matched
     * case-sensitively at the start, so a link starting with HTTP is rejected, while any string
     * ending in torrent is accepted.
     */
    public static String getUrlError(String url) {

        if (TextUtils.isEmpty(url)) {
            return GlobalApp.getResString(R.string.link_empty);
        }

        if (url.startsWith("http")) {
            return null;
        }
        if (url.startsWith("https")) {
            return null;
        }
        if (url.startsWith("ed2k")) {
            return null;
        }
        if (url.startsWith("ftp")) {
            return null;
        }
        if (url.startsWith("thunder")) {
            return null;
        }
        if (url.startsWith("magnet")) {
            return null;
        }
        if (url.endsWith("torrent")) {
            return null;
        }
        return "链接格式不合法";
    }

    /**
     * Copies a favorite entry into a DramaBean whose cover holds only the thumbnail. Type 2
     * becomes 1 and any other type is kept, so 2 gives 1 and 3 stays 3.
     */
    public static DramaBean toDramaBean(RespFavorites.DataBean dataBean) {
        if (dataBean == null) {
            return null;
        }
        DramaBean bean = new DramaBean();
        bean.setActor(dataBean.getActor());
        bean.setArea(dataBean.getArea());
        DramaCoverImageBean coverImage = new DramaCoverImageBean();
        coverImage.setThumbnailPath(dataBean.getThumbnailPath());
        bean.setCoverImage(coverImage);
        bean.setStars(dataBean.getStars());
        bean.setStarsCount(dataBean.getStarsCount());
        bean.setYear(dataBean.getYear());
        bean.setId(dataBean.getId());
        bean.setType(dataBean.getType() == 2 ? 1 : dataBean.getType());
        bean.setName(dataBean.getName());
        bean.setFavoriteId(dataBean.getFavoriteId());
        bean.setFavoriteAddTime(dataBean.getAddTime());
        return bean;
    }

    /**
     * Builds a two-level index for episode pickers. The outer key is the upper bound of a block of
     * 20 episodes, the inner key is the episode number, and each list holds every source for that
     * episode in input order. Both levels sort numerically, descending when sortDesc is set. Null
     * or empty input returns null, not an empty map.
     */
    public static TreeMap<String, TreeMap<String, List<DramaVideosBean>>> groupByEpisode( List<DramaVideosBean> videos, boolean sortDesc) {
        if (videos == null || videos.isEmpty()) return null;

        TreeMap<String, TreeMap<String, List<DramaVideosBean>>> mTreeMap = new TreeMap<>((s1, s2) -> compareNumeric(sortDesc,s1, s2));

        for (int i = 0; i < videos.size(); i++) {
            // Integer division puts episodes 0 to 19 under 20 and episodes 20 to 39 under 40; for
            // example, episode 25 gives 25 / 20 + 1 = 2, times 20 = 40.
            String key = (videos.get(i).getEpisode() / 20 + 1) * 20  + "";
            TreeMap<String, List<DramaVideosBean>> mList = mTreeMap.get(key);
            if (mList == null) {
                mTreeMap.put(key, new TreeMap<>((s1, s2) -> compareNumericBy( sortDesc,s1, s2)));
                mList = mTreeMap.get(key);
            }
            List<DramaVideosBean> downloadList = mList.get(videos.get(i).getEpisode() + "");
            if (downloadList == null) {
                mList.put(videos.get(i).getEpisode() + "", new ArrayList<>());
                downloadList = mList.get(videos.get(i).getEpisode() + "");
            }
            downloadList.add(videos.get(i));
        }

        return mTreeMap;
    }


    /**
     * Downloads come before videos; both lists must be non-null, because ArrayList.addAll throws
     * on null.
     */
    public static List<DramaVideosBean> getAllVideos(DramaBean dramaBean){
        List<DramaVideosBean> beans = new ArrayList<>();
        beans.addAll(dramaBean.getDownloads());
        beans.addAll(dramaBean.getVideos());
        return beans;
    }

    /**
     * Collects the not-yet-downloaded sources of the episode from downloads and then from videos.
     * Because downloads come first, a download wins when deduplication finds the same path in both
     * lists.
     */
    public static List<DramaVideosBean> getEpisodeSources(DramaBean model, DramaVideosBean episode) {
        List<DramaVideosBean> items = new ArrayList<>();

        // 1. 从下载中筛选
        items.addAll(
                CollectionUtil.filter(
                        model.getDownloads(),
                        download -> isSameEpisodeNotDownloaded(episode, download)
                )
        );

        // 2. 从非下载视频中筛选
        items.addAll(
                CollectionUtil.filter(
                        model.getVideos(),
                        video -> isSameEpisodeNotDownloadedVideo(episode, video)
                )
        );

        // 3. 去重
        removeDuplicatePaths(items);

        return items;
    }

    /**
     * Prefers the first download of the same episode whose path isValidPlayUrl accepts, ignoring
     * season, and falls back to the item's own path.
     */
    public static String getDownloadPath(DramaBean dramaBean, DramaVideosBean item) {
        for (int i = 0; i < dramaBean.getDownloads().size(); i++) {
            if (item.getEpisode() == dramaBean.getDownloads().get(i).getEpisode()) {
                if(!isValidPlayUrl(dramaBean.getDownloads().get(i).getPath())){
                    continue;
                }
                return  dramaBean.getDownloads().get(i).getPath();
            }
        }
        return item.getPath();
    }

    /**
     * The max-age value comes from config, with GCDefaultConst.DEFAULT_CACHE_TIME as the default.
     */
    public static Map<String,String> buildCacheHeaders(){
        Map<String,String> headers = new HashMap<>();
        headers.put("Cache-Control", "max-age=" + GlobalConfig.getInstance().getValue("config.api.cache.time", GCDefaultConst.DEFAULT_CACHE_TIME));
        return headers;
    }

    /**
     * A null model returns null. An empty path selects the first download, or the first video when
     * there are no downloads; with both lists empty, the search below finds nothing and null is
     * returned.
     */
    public static DramaVideosBean findVideoByPath(DramaBean dramaBean, String path) {
        if (dramaBean == null) {
            return null;
        }
        if (TextUtils.isEmpty(path)) {
            if(!CollectionUtil.isEmpty(dramaBean.getDownloads())){
                return dramaBean.getDownloads().get(0);
            }
            if(!CollectionUtil.isEmpty(dramaBean.getVideos())){
                return dramaBean.getVideos().get(0);
            }
        }
        if(dramaBean.getDownloads() != null){
            for (int i = 0; i < dramaBean.getDownloads().size(); i++) {
                if (dramaBean.getDownloads().get(i).getPath().equals(path)) {
                    return dramaBean.getDownloads().get(i);
                }
            }
        }else if(dramaBean.getVideos() != null){
            for (int i = 0; i < dramaBean.getVideos().size(); i++) {
                if (dramaBean.getVideos().get(i).getPath().equals(path)) {
                    return dramaBean.getVideos().get(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns 1 when there are no videos; otherwise counts the videos with distinct episode
     * numbers, as compared by compareEpisode.
     */
    public static int getEpisodeGroupCount(DramaBean model){
        if(CollectionUtil.isEmpty(model.getVideos())){
            return 1;
        }
        return CollectionUtil.distinct(model.getVideos(), (v1,v2) -> compareEpisode(v1, v2)).size();
    }

    /**
     * Joins year, category and area with slashes, taking the category from CategoryHelper or, if
     * that is empty, a label chosen by type. When the year is missing the leading slash is
     * dropped, so year 0, no category, type 2 and area US give 电视剧/US.
     */
    public static String buildDramaInfo( DramaBean dramaBean){
        StringBuilder builder = new StringBuilder();
        if(dramaBean.getYear() > 0){
            builder.append(dramaBean.getYear() + "");
        }
        builder.append("/");
        String mCategory = CategoryHelper.getInstance().getCategoryName(dramaBean.getCateType2() );
        if(TextUtils.isEmpty(mCategory)){
            if(dramaBean.getType() == 1){
                builder.append("电影");
            }else if(dramaBean.getType() == 2){
                builder.append("电视剧");
            }else{
                builder.append("视频");
            }
        }else{
            builder.append(mCategory);
        }

        if(!TextUtils.isEmpty(dramaBean.getArea())){
            builder.append("/");
            builder.append(dramaBean.getArea());
        }
        if(builder.toString().length() > 1){
            if(builder.toString().startsWith("/")){
                return builder.toString().substring(1);
            }else{
                return builder.toString();
            }

        }
        return builder.toString();
    }

    public static String formatScore(double score){
        return FormatUtils.formatNumber(score);
    }

    /**
     * Parses epoch milliseconds from the string, throwing NumberFormatException if it is not a
     * number, and formats the result in the device's default time zone.
     */
    public static String formatTimestamp(String timestampMillis) {
        long millis = Long.parseLong(timestampMillis);

        // 定义目标格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        // 转换为 Date 并格式化
        return sdf.format(new Date(millis));
    }

    /**
     * Converts with the configured exchange rate; for example, 50 at rate 10 gives 5. A rate of
     * zero or below yields 0 instead of dividing.
     */
    public static float divideByAccountRate(float price){
        if(ConfigAccountSetting.getInstance().getExchangeRate() > 0.0f){
            return price / ConfigAccountSetting.getInstance().getExchangeRate() ;
        }else{
            return 0f;
        }
    }

    /**
     * Inverse of divideByAccountRate, likewise yielding 0 when the rate is not positive.
     */
    public static float multiplyByAccountRate(float price){
        if(ConfigAccountSetting.getInstance().getExchangeRate() > 0.0f){
            return price * ConfigAccountSetting.getInstance().getExchangeRate() ;
        }else{
            return 0f;
        }
    }

    /**
     * 构建一个只有一条片源信息的json
     *
     * @param model
     * @param item
     * @return
     */
    public static String buildSingleEpisodeJson(DramaBean model, DramaVideosBean item) {
        List<DramaVideosBean> downlist = model.getVideos();
        List<DramaVideosBean> downloadList = model.getDownloads();
        // The lists are cleared before serializing so the copy carries none of them, and they are
        // then restored on the original.
        model.setVideos(null);
        model.setDownloads(null);
        String jsonBean = GsonHelper.getInstance().toJson(model);
        DramaBean dramaBean = GsonHelper.getInstance().fromJson(jsonBean, DramaBean.class);

        model.setVideos(downlist);
        model.setDownloads(downloadList);
        dramaBean.setUserLikes(null);
        dramaBean.setUserFavorite(null);
        dramaBean.setBrief("");
        dramaBean.setIntro("");
        List<DramaVideosBean> list = new ArrayList<>();
        list.add(item);
        dramaBean.setVideos(list);

        if (!CollectionUtil.isEmpty(model.getDownloads())) {
            List<DramaVideosBean> onlineDownloadList = new ArrayList<>();
            DramaVideosBean selectItem = null;
            // The loop keeps the last download matching both episode and season; if none matches,
            // the copy gets an empty download list.
            for (int i = 0; i < model.getDownloads().size(); i++) {
                if (item.getEpisode() == model.getDownloads().get(i).getEpisode()
                        && item.getSeason() == model.getDownloads().get(i).getSeason()) {
                    selectItem = model.getDownloads().get(i);
                }
            }
            if (selectItem != null) {
                onlineDownloadList.add(selectItem);
            }
            dramaBean.setDownloads(onlineDownloadList);
        }
        return GsonHelper.getInstance().toJson(dramaBean);
    }

    /**
     * Without a movie name, the config app share text, or the resource default, is passed through
     * fillTemplate. With a name, the config movie text gets only {movieName} and {shareUrl}
     * replaced, and the resource fallback is formatted with the app name, movie name and URL.
     */
    public static String buildShareText(String shareUrl, String movieName) {

        if(TextUtils.isEmpty(movieName)){
            String result = "";
            result = GlobalApp.getResString(R.string.share_app_text) + GlobalApp.getAppContext().getString(R.string.app_name);

            ConfigShareSetting model = GlobalConfig.getInstance().getConfig("config.share.setting",ConfigShareSetting.class,null);
            if(model != null && !TextUtils.isEmpty(model.getAppShareText())){
                result = model.getAppShareText();
                return fillTemplate(result, shareUrl);
            }

            return  fillTemplate(result,shareUrl);
        }else{
            String result = String.format(GlobalApp.getResString(R.string.share_movie_format), GlobalApp.getResString(R.string.app_name),movieName,shareUrl);
            ConfigShareSetting model = GlobalConfig.getInstance().getConfig("config.share.setting",ConfigShareSetting.class,null);
            if(model != null && !TextUtils.isEmpty(model.getMovieShareText())){
                String value = model.getMovieShareText();
                value = value.replace("{movieName}", movieName);
                value = value.replace("{shareUrl}", shareUrl);
                return value;
            }

            return result;

        }

    }


    /**
     * 构造分享url
     * @param movieId
     * @return
     */
    public static String buildShareUrl(int movieId){

        List<String> pools = GlobalConfig.getInstance().getConfigList("config.domain.share.pools", String.class, GCDefaultConst.getDefaultSharePools());
        String url = pools.get(new Random().nextInt(pools.size())) + "/static/index.html?code={inviteCode}";
        if (movieId >= 0) {
            url = url + "&movieId=" + movieId;
        }
        if (GlobalApp.getApplication() != null) {
            url = url + "&pkg=" + CommonUtils.getPackageName(GlobalApp.getApplication());
            // The application must implement INetInterface, or this cast throws
            // ClassCastException.
            url = url + "&ch=" + ((INetInterface) GlobalApp.getApplication()).getChannel();
        }
        url = fillInviteTemplate(url);
        return  url;
    }

    /**
     * Maps an Aria download state to display text, with any unknown state falling back to a fixed
     * message.
     */
    public static String getDownloadStatusText(DownloadEntity entity) {
        switch (entity.getState()) {
            case -1:
                return GlobalApp.getAppContext().getString(R.string.download_state_other);
            case 0:
                return GlobalApp.getAppContext().getString(R.string.download_state_failed);
            case 1:
                return GlobalApp.getAppContext().getString(R.string.download_state_complete);
            case 2:
                return GlobalApp.getAppContext().getString(R.string.download_state_stopped);
            case 3:
                return GlobalApp.getAppContext().getString(R.string.download_state_waiting);
            case 4:
                String downloadSpeedText = "";
                if (entity.getM3U8Entity() == null) {
                    // The downloaded size is estimated from the total size and the percent, so a
                    // 200 MB file at 25 percent counts 50 MB as done.
                    String currentSizeText = StringUtils.formatFileSize((long) (entity.getFileSize() * (entity.getPercent() / 100f)));
                    if (entity.getConvertFileSize() == null) {
                        downloadSpeedText = currentSizeText + "/-";
                    } else {
                        downloadSpeedText = currentSizeText + "/" + entity.getConvertFileSize().toUpperCase();
                    }
                } else {
                    // M3U8 tasks have no known total, so the bytes downloaded so far are shown
                    // with a plus sign and an unknown-size label.
                    downloadSpeedText = "+" + StringUtils.formatFileSize(entity.getCurrentProgress()) + "/" + "未知大小";
                }
                downloadSpeedText += " " + StringUtils.formatSpeedText(entity.getConvertSpeed());
                downloadSpeedText = GlobalApp.getResString(R.string.download_state_running) + "  " + downloadSpeedText;
                return downloadSpeedText;

            case 5:
                return GlobalApp.getAppContext().getString(R.string.download_state_pre);
            case 6:
                return GlobalApp.getAppContext().getString(R.string.download_state_post_pre);
            case 7:
                return GlobalApp.getAppContext().getString(R.string.download_state_cancel);
            default:
                return "未知状态";
        }
    }


    /**
     * Maps a Thunder task status to display text, with any unknown status falling back to a fixed
     * message.
     */
    public static String getThunderStatusText(ThunderTaskModel item) {

        switch (item.getTaskStatus()) {
            case 0:
                String currentSizeText  = StringUtils.formatFileSize( item.getTotalSize());
                String downloadSpeedText = null;
                // Status 0 reads as waiting when nothing has been downloaded, and as paused with
                // the total size once there is progress.
                if( item.getCurSize() == 0){
                    downloadSpeedText = GlobalApp.getAppContext().getString(R.string.download_state_waiting);
                }else{
                    downloadSpeedText =  GlobalApp.getAppContext().getString(R.string.download_state_paused) +" " + currentSizeText;
                }
                return downloadSpeedText;
            // This case reuses the locals declared in case 0; they share the switch block's scope
            // and are assigned before use here.
            case 1:
                downloadSpeedText = StringUtils.formatSpeed(item.getSpeed(), 1000L);
                currentSizeText  = StringUtils.formatFileSize( item.getTotalSize());
                downloadSpeedText  = currentSizeText + "  " + downloadSpeedText ;
                return downloadSpeedText;
            case 2:
                return GlobalApp.getAppContext().getString(R.string.download_state_complete);
            case 3:
                // Task type 4 gets a torrent-specific failure message.
                if(item.getTaskType() == 4){
                    return GlobalApp.getAppContext().getString(R.string.download_state_torrent_failed);
                }
                return GlobalApp.getAppContext().getString(R.string.download_state_failed);
            default:
                return "未知状态";
        }
    }
}
