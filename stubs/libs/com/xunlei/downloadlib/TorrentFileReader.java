// Part of the stand-in for the Xunlei download engine (com.xunlei.downloadlib), written for this
// project: the real engine parses torrents natively, this does it in plain Java.
package com.xunlei.downloadlib;

import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Reads a bencoded .torrent file into a TorrentInfo. */
final class TorrentFileReader {
    private final byte[] data;
    private int pos;
    private int depth;
    private int infoStart = -1;
    private int infoEnd = -1;

    private TorrentFileReader(byte[] data) {
        this.data = data;
    }

    /** Throws IOException (or a runtime exception) when the file is missing or not a torrent. */
    static TorrentInfo read(String path) throws IOException, NoSuchAlgorithmException {
        byte[] bytes;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            bytes = new byte[(int) file.length()];
            file.readFully(bytes);
        }
        TorrentFileReader reader = new TorrentFileReader(bytes);
        Map<?, ?> root = (Map<?, ?>) reader.readValue();
        Map<?, ?> info = (Map<?, ?>) root.get("info");
        if (info == null) {
            throw new IOException("no info dictionary in " + path);
        }
        TorrentInfo torrent = new TorrentInfo();
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(reader.data, reader.infoStart, reader.infoEnd - reader.infoStart);
        torrent.mInfoHash = toHex(sha1.digest());
        String name = text(info, "name");
        List<?> files = (List<?>) info.get("files");
        if (files == null) {
            TorrentFileInfo file = new TorrentFileInfo();
            file.mFileName = name;
            file.mFileSize = (Long) info.get("length");
            file.mSubPath = "";
            file.hash = text(info, "md5sum");
            torrent.mSubFileInfo = new TorrentFileInfo[]{file};
        } else {
            torrent.mIsMultiFiles = true;
            torrent.mMultiFileBaseFolder = name;
            torrent.mSubFileInfo = new TorrentFileInfo[files.size()];
            for (int i = 0; i < files.size(); i++) {
                Map<?, ?> entry = (Map<?, ?>) files.get(i);
                List<?> parts = (List<?>) (entry.containsKey("path.utf-8") ? entry.get("path.utf-8") : entry.get("path"));
                StringBuilder subPath = new StringBuilder(name);
                for (int p = 0; p < parts.size() - 1; p++) {
                    subPath.append('/').append(new String((byte[]) parts.get(p), StandardCharsets.UTF_8));
                }
                TorrentFileInfo file = new TorrentFileInfo();
                file.mFileIndex = i;
                file.mRealIndex = i;
                file.mFileName = new String((byte[]) parts.get(parts.size() - 1), StandardCharsets.UTF_8);
                file.mFileSize = (Long) entry.get("length");
                file.mSubPath = subPath.toString();
                file.hash = text(entry, "md5sum");
                torrent.mSubFileInfo[i] = file;
            }
        }
        torrent.mFileCount = torrent.mSubFileInfo.length;
        return torrent;
    }

    /** A byte-string entry as UTF-8 text, preferring its ".utf-8" variant; null when absent. */
    private static String text(Map<?, ?> dict, String key) {
        byte[] value = (byte[]) (dict.containsKey(key + ".utf-8") ? dict.get(key + ".utf-8") : dict.get(key));
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b));
        }
        return sb.toString();
    }

    /** Dictionaries become Maps with String keys, lists Lists, integers Longs, strings byte[]. */
    private Object readValue() throws IOException {
        byte c = data[pos];
        if (c == 'i') {
            int end = indexOf('e', pos);
            long value = Long.parseLong(new String(data, pos + 1, end - pos - 1, StandardCharsets.US_ASCII));
            pos = end + 1;
            return value;
        }
        if (c == 'l') {
            pos++;
            List<Object> list = new ArrayList<>();
            while (data[pos] != 'e') {
                list.add(readValue());
            }
            pos++;
            return list;
        }
        if (c == 'd') {
            pos++;
            depth++;
            Map<String, Object> dict = new LinkedHashMap<>();
            while (data[pos] != 'e') {
                String key = new String((byte[]) readValue(), StandardCharsets.UTF_8);
                boolean isInfo = depth == 1 && key.equals("info");
                if (isInfo) {
                    infoStart = pos;
                }
                dict.put(key, readValue());
                if (isInfo) {
                    infoEnd = pos;
                }
            }
            depth--;
            pos++;
            return dict;
        }
        if (c >= '0' && c <= '9') {
            int colon = indexOf(':', pos);
            int length = Integer.parseInt(new String(data, pos, colon - pos, StandardCharsets.US_ASCII));
            byte[] value = new byte[length];
            System.arraycopy(data, colon + 1, value, 0, length);
            pos = colon + 1 + length;
            return value;
        }
        throw new IOException("not bencode at byte " + pos);
    }

    private int indexOf(char c, int from) throws IOException {
        for (int i = from; i < data.length; i++) {
            if (data[i] == c) {
                return i;
            }
        }
        throw new IOException("unterminated value at byte " + from);
    }
}
