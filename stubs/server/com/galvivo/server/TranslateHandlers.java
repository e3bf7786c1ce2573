// Part of the replacement for the app's servers (stubs/server), written for this project: a plain
// stand-in for the public translation service that GoogleTranslateImpl asks, which can't be reached
// here. It answers in that service's format and gives back the text it was given, unchanged.
package com.galvivo.server;

import com.galvivo.server.DataServer.Call;
import com.galvivo.server.DataServer.HttpError;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;

/**
 * GET translate_a/single (client=gtx, dt=t, sl, tl, q) on the data server's port: the answer is
 * [[[q, q, null, null, 1]], null, source language], the source language being sl, or for "auto"
 * zh-CN when q holds Chinese characters and en otherwise.
 */
final class TranslateHandlers {

    private TranslateHandlers() {
    }

    static void register(DataServer server) {
        server.route("translate_a/single", TranslateHandlers::translate);
    }

    private static Object translate(Call c) {
        String q = c.params.get("q");
        if (q == null || c.p("tl") == null) {
            throw new HttpError(400, "缺少参数：q 或 tl");
        }
        String sl = c.p("sl") == null || "auto".equals(c.p("sl"))
                ? (q.codePoints().anyMatch(cp -> Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) ? "zh-CN" : "en")
                : c.p("sl");
        JsonArray sentence = new JsonArray();
        sentence.add(q);
        sentence.add(q);
        sentence.add(JsonNull.INSTANCE);
        sentence.add(JsonNull.INSTANCE);
        sentence.add(1);
        JsonArray sentences = new JsonArray();
        sentences.add(sentence);
        JsonArray answer = new JsonArray();
        answer.add(sentences);
        answer.add(JsonNull.INSTANCE);
        answer.add(sl);
        return answer;
    }
}
