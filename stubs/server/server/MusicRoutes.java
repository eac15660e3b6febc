// Stand-in for the music server (MusicManager's IMusicProvider): the recommended category and playlist tracks, from stubs/server/music.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * music.json: "tracks" (id, name, artist, duration, file under files/), "categories" and
 * "toplists" (list id -> track ids). Each answer is one page (offset, limit) of Music objects whose
 * uri is the track file on this server; no token is needed.
 */
final class MusicRoutes {
    private MusicRoutes() {
    }

    static void add(Map<String, NineRoutes.Route> routes, ServerData data) {
        JsonObject music;
        try {
            File file = new File(System.getProperty("standin.music", new File(data.filesDir.getParentFile(), "music.json").getPath()));
            music = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        routes.put("GET /api/music/recom", new NineRoutes.Route(false, r -> list(music, data.filesDir, "categories", r.q("categoryid"), r)));
        routes.put("GET /api/music/toplist", new NineRoutes.Route(false, r -> list(music, data.filesDir, "toplists", r.q("id"), r)));
    }

    private static JsonArray list(JsonObject music, File files, String kind, String id, NineRoutes.Req r) {
        JsonObject lists = music.getAsJsonObject(kind);
        if (id == null || !lists.has(id)) throw new ServerData.Refuse("no music list " + id);
        JsonArray ids = lists.getAsJsonArray(id);
        int offset = (int) r.qLong("offset", 0);
        int limit = (int) r.qLong("limit", 30);
        JsonArray page = new JsonArray();
        for (int i = offset; i < ids.size() && page.size() < limit; i++) {
            for (JsonElement t : music.getAsJsonArray("tracks")) {
                JsonObject track = t.getAsJsonObject();
                if (track.get("id").getAsLong() != ids.get(i).getAsLong()) continue;
                JsonObject m = new JsonObject();
                m.add("id", track.get("id"));
                m.add("name", track.get("name"));
                m.add("artist", track.get("artist"));
                m.add("duration", track.get("duration"));
                m.addProperty("uri", r.baseUrl + "files/" + track.get("file").getAsString());
                m.addProperty("size", new File(files, track.get("file").getAsString()).length());
                page.add(m);
            }
        }
        return page;
    }
}
