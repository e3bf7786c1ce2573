/*
 * Static helpers that turn database records and library torrent data into plugin models, classify
 * download URLs, and build file names and save paths from them. getUrlType drives the choice of
 * directory in getSavePath and of the add call in DownloadManager, and getFileExtension feeds both
 * URL classification and isMediaFile.
 */
package com.galvivo.thunder;

import android.text.TextUtils;

import com.galvivo.db.DownloadRecord;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.plugin.thunder.TorrentSubInfo;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.encrypt.Md5Utils;
import com.xunlei.downloadlib.XLDownloadManager;
import com.xunlei.downloadlib.parameter.GetFileName;

import java.util.ArrayList;
import java.util.List;

public class ThunderUtils {

    /**
     * Always returns a new list, empty for null or empty input, with one model per record in the
     * same order.
     */
    public static List<ThunderTaskModel> toTaskModels(List<DownloadRecord> records) {
        List<ThunderTaskModel> models = new ArrayList<>();
        if (records == null || records.isEmpty()) {
            return models;
        }
        for (int i = 0; i < records.size(); i++) {
            models.add(toTaskModel(records.get(i)));
        }
        return models;
    }

    /**
     * Null gives a blank model rather than null, which ThunderProvider.queryTask returns directly.
     * Speed is not set here; DownloadManager.run adds it from live task info.
     */
    public static ThunderTaskModel toTaskModel(DownloadRecord record) {
        ThunderTaskModel model = new ThunderTaskModel();
        if (record == null) {
            return model;
        }
        model.setId(record.getId());
        model.setUrl(record.getUrl());
        model.setTaskType(record.getTaskType());
        model.setTotalSize(record.getTotalSize());
        model.setCurSize(record.getCurSize());
        model.setUpdateTime(record.getUpdateTime());
        model.setFileName(record.getFileName());
        model.setErrorCode(record.getErrorCode());
        model.setTaskStatus(record.getTaskStatus());
        model.setSavePath(record.getSavePath());
        model.setName(record.getName());
        model.setCover(record.getCover());
        model.setSource(record.getSource());
        model.setExt(record.getExt());
        model.setOriginUrl(record.getOriginUrl());
        return model;
    }

    /**
     * Copies field by field into the plugin's TorrentInfo. subFileInfo stays null when the library
     * provides none, and getTorrentName and getTorrentPlayUrl check for that.
     */
    public static TorrentInfo toTorrentInfo(com.xunlei.downloadlib.parameter.TorrentInfo mTorrentInfo) {
        TorrentInfo torrentInfo = new TorrentInfo();
        torrentInfo.fileCount = mTorrentInfo.mFileCount;
        torrentInfo.infoHash = mTorrentInfo.mInfoHash;
        torrentInfo.isMultiFiles = mTorrentInfo.mIsMultiFiles;
        torrentInfo.multiFileBaseFolder = mTorrentInfo.mMultiFileBaseFolder;
        if (mTorrentInfo.mSubFileInfo != null) {
            TorrentSubInfo[] tinfo = new TorrentSubInfo[mTorrentInfo.mSubFileInfo.length];
            for (int i = 0; i < mTorrentInfo.mSubFileInfo.length; i++) {
                tinfo[i] = new TorrentSubInfo();
                tinfo[i].fileIndex = mTorrentInfo.mSubFileInfo[i].mFileIndex;
                tinfo[i].fileName = mTorrentInfo.mSubFileInfo[i].mFileName;
                tinfo[i].fileSize = mTorrentInfo.mSubFileInfo[i].mFileSize;
                tinfo[i].hash = mTorrentInfo.mSubFileInfo[i].hash;
                tinfo[i].playUrl = mTorrentInfo.mSubFileInfo[i].playUrl;
                tinfo[i].realIndex = mTorrentInfo.mSubFileInfo[i].mRealIndex;
                tinfo[i].subPath = mTorrentInfo.mSubFileInfo[i].mSubPath;
            }
            torrentInfo.subFileInfo = tinfo;
        }
        return torrentInfo;
    }

    // -1: empty, 1: magnet, 2: remote .torrent, 3: thunder, 4: local .torrent, 0: anything else
    public static int getUrlType(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if (url.startsWith("magnet:?")) {
            return 1;
        }
        if (".torrent".equals(getFileExtension(url))) {
            if (url.startsWith("ftp://") || url.startsWith("http://") || url.startsWith("https://")) {
                return 2;
            }
        }
        if (url.startsWith("thunder://")) {
            return 3;
        }
        // Local torrents are recognized only by the .torrent extension together with the absence
        // of any of these scheme prefixes.
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp") && !url.startsWith("ed2k") && ".torrent".equals(getFileExtension(url))) {
            return 4;
        }
        return 0;
    }

    public static String getFileExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int position = name.lastIndexOf('.');
        if (position != -1) {
            return name.substring(position).toLowerCase();
        }
        return "";
    }

    public static String getFileNameFromUrl(String url) {
        String downUrl = url;
        if (url.startsWith("thunder://")) {
            downUrl = XLDownloadManager.getInstance().parserThunderUrl(url);
        }
        GetFileName fileName = new GetFileName();
        XLDownloadManager.getInstance().getFileNameFromUrl(downUrl, fileName);
        return fileName.getFileName();
    }

    public static String getTaskNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Takes the text after the last ':', ignoring parameters that follow "xt=", e.g.
        // "urn:btih:ABC" gives "ABC". With no colon, the whole URL is returned.
        int xt = url.indexOf("xt=");
        // Traced on "magnet:?xt=urn:btih:ABC&dn=x": the first '&' after "xt=" cuts off "&dn=x",
        // and the last ':' in what remains precedes "ABC".
        int end = xt == -1 ? -1 : url.indexOf('&', xt);
        String part = end == -1 ? url : url.substring(0, end);
        int index = part.lastIndexOf(":");
        if (index != -1) {
            return part.substring(index + 1);
        }
        return url;
    }

    public static String getSavePath(String url) {
        String savePath = "";
        // Types 1 and 2 go under the torrent dir and type 0 under the download dir, with the
        // directory and name joined without adding a separator. Type 4 gets the folder download
        // dir/MD5 of url/ that torrent tasks download into, and types 3 and -1 give "".
        int urlType = getUrlType(url);
        if (urlType == 1) {
            StringBuilder sb = new StringBuilder();
            sb.append(BaseConst.getTorrentDir());
            sb.append(getTaskNameFromUrl(url));
            sb.append(".torrent");
            savePath = sb.toString();
        }
        if (urlType == 2) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(BaseConst.getTorrentDir());
            sb2.append(getFileNameFromUrl(url));
            savePath = sb2.toString();
        }
        if (urlType == 0) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(BaseConst.getDownloadDir());
            sb3.append(getFileNameFromUrl(url));
            savePath = sb3.toString();
        }
        if (urlType != 4) {
            return savePath;
        }
        StringBuilder sb4 = new StringBuilder();
        sb4.append(BaseConst.getDownloadDir());
        sb4.append("/");
        sb4.append(Md5Utils.getMd5String(url));
        sb4.append("/");
        return sb4.toString();
    }

    public static boolean isMediaFile(String name) {
        // Compares the lower-cased extension with a fixed list, so "A.MP4" counts as media; a null
        // or empty name yields "" and returns false.
        String tp = getFileExtension(name);
        switch (tp) {
            case ".rm":
            case ".3gp":
            case ".asf":
            case ".asx":
            case ".avi":
            case ".dat":
            case ".m4v":
            case ".mkv":
            case ".mp4":
            case ".mov":
            case ".mpe":
            case ".mpg":
            case ".vob":
            case ".wmv":
            case ".m3u8":
            case ".mpeg":
            case ".rmvb":
                return true;
            default:
                return false;
        }
    }
}
