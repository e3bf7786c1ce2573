package com.galvivo.net.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * A drama (movie, series or short video) as the server sends it: its details, cover, episode
 * sources and the user's favorite, plus what the app adds locally (search keyword, favorite
 * time, episode tree).
 */
public class DramaBean implements Serializable {

    /** Episodes are grouped in blocks of this many for the episode tabs. */
    private static final int EPISODE_GROUP_SIZE = 20;

    private int id;

    private String name;

    /** 0 short video, 1 movie, 2 series. */
    private int type;

    private int cateType1;

    private int cateType2;

    private String actor;

    private String director;

    private String area;

    private int year;

    private String intro;

    private String brief;

    /** Comma separated tags. */
    private String tag;

    private String remark;

    private float stars;

    private int starsCount;

    /** Last update, in seconds. */
    private long updateTime;

    private boolean vip;

    private boolean season;

    private DramaCoverImageBean coverImage;

    private List<DramaVideosBean> videos;

    private List<DramaVideosBean> downloads;

    private List<DramaUserFavoriteBean> userFavorite;

    private List<Object> userLikes;

    private ConfigDrama configDrama;

    private int favoriteId;

    /** When the user added the favorite, in milliseconds. */
    private long favoriteAddTime;

    /** Search words the drama was found with, to highlight them. */
    private String keyword;

    /** Videos grouped by block of episodes, then by episode; built by parseVideoTree. */
    private transient TreeMap<String, TreeMap<String, List<DramaVideosBean>>> videoTree;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCateType1() {
        return cateType1;
    }

    public int getCateType2() {
        return cateType2;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDirector() {
        return director;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getTag() {
        return tag;
    }

    public String getRemark() {
        return remark;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public int getStarsCount() {
        return starsCount;
    }

    public void setStarsCount(int starsCount) {
        this.starsCount = starsCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isSeason() {
        return season;
    }

    public DramaCoverImageBean getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(DramaCoverImageBean coverImage) {
        this.coverImage = coverImage;
    }

    public List<DramaVideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<DramaVideosBean> videos) {
        this.videos = videos;
    }

    public List<DramaVideosBean> getDownloads() {
        return downloads;
    }

    public void setDownloads(List<DramaVideosBean> downloads) {
        this.downloads = downloads;
    }

    public List<DramaUserFavoriteBean> getUserFavorite() {
        return userFavorite;
    }

    public void setUserFavorite(List<DramaUserFavoriteBean> userFavorite) {
        this.userFavorite = userFavorite;
    }

    public void setUserLikes(List<Object> userLikes) {
        this.userLikes = userLikes;
    }

    public ConfigDrama getConfigDrama() {
        return configDrama;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public long getFavoriteAddTime() {
        return favoriteAddTime;
    }

    public void setFavoriteAddTime(long favoriteAddTime) {
        this.favoriteAddTime = favoriteAddTime;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public TreeMap<String, TreeMap<String, List<DramaVideosBean>>> getVideoTree() {
        return videoTree;
    }

    public void setVideoTree(TreeMap<String, TreeMap<String, List<DramaVideosBean>>> videoTree) {
        this.videoTree = videoTree;
    }

    /**
     * Builds the episode tree from the videos: blocks of 20 episodes keyed by the block's upper
     * end (episodes 0-19 under "20", 20-39 under "40"), each mapping the episode number to its
     * sources in list order; both levels in ascending numeric order. No videos give null.
     */
    public void parseVideoTree() {
        if (videos == null || videos.isEmpty()) {
            videoTree = null;
            return;
        }
        Comparator<String> numeric = Comparator.comparingInt(Integer::parseInt);
        TreeMap<String, TreeMap<String, List<DramaVideosBean>>> tree = new TreeMap<>(numeric);
        for (DramaVideosBean video : videos) {
            String groupKey = String.valueOf((video.getEpisode() / EPISODE_GROUP_SIZE + 1) * EPISODE_GROUP_SIZE);
            TreeMap<String, List<DramaVideosBean>> group = tree.get(groupKey);
            if (group == null) {
                group = new TreeMap<>(numeric);
                tree.put(groupKey, group);
            }
            String episodeKey = String.valueOf(video.getEpisode());
            List<DramaVideosBean> sources = group.get(episodeKey);
            if (sources == null) {
                sources = new ArrayList<>();
                group.put(episodeKey, sources);
            }
            sources.add(video);
        }
        videoTree = tree;
    }

    /**
     * The sources of one episode (its number as text) from the episode tree, building the tree
     * first if needed; null when the episode has none.
     */
    public List<DramaVideosBean> parseVideoListForEpisode(String episode) {
        if (videoTree == null) {
            parseVideoTree();
        }
        if (videoTree == null) {
            return null;
        }
        for (TreeMap<String, List<DramaVideosBean>> group : videoTree.values()) {
            List<DramaVideosBean> sources = group.get(episode);
            if (sources != null) {
                return sources;
            }
        }
        return null;
    }
}
