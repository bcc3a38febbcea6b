/*
 * Stands in for the ringtone content server's catalogue database: singers, albums, songs with the
 * lists (get_type) they belong to, promotions and their media, read from stubs/server/data
 * (catalogue.tsv plus songs/, covers/, banners/), and the XML list replies the app's parsers read
 * (SongListXmlParser, PromoteListXmlParser, PromoteType2XmlParser).
 */
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Predicate;

final class Catalogue {
    record Singer(int id, String name) {}
    record Album(int id, String name, int singerId) {}
    record Song(int id, int contentId, String name, int singerId, int albumId, int price, List<String> lists, String date) {}
    record Promote(int id, String type, int sort, String name, String wording, List<Integer> songIds) {}

    static final String MEDIA = "https://img.ringtone.example";
    final Path dir;
    final Map<String, String> settings = new HashMap<>();
    final Map<Integer, Singer> singers = new LinkedHashMap<>();
    final Map<Integer, Album> albums = new LinkedHashMap<>();
    final Map<Integer, Song> songs = new LinkedHashMap<>();
    final Map<Integer, Promote> promotes = new LinkedHashMap<>();

    Catalogue(Path dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(dir.resolve("catalogue.tsv"), UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "setting" -> settings.put(f[1], f[2]);
                case "singer" -> singers.put(num(f[1]), new Singer(num(f[1]), f[2]));
                case "album" -> albums.put(num(f[1]), new Album(num(f[1]), f[2], num(f[3])));
                case "song" -> songs.put(num(f[1]), new Song(num(f[1]), num(f[2]), f[3], num(f[4]), num(f[5]),
                        num(f[6]), List.of(f[7].split(",")), f[8]));
                case "promote" -> promotes.put(num(f[1]), new Promote(num(f[1]), f[2], num(f[3]), f[4], f[5],
                        f[6].isBlank() ? List.of() : Arrays.stream(f[6].split(",")).map(Catalogue::num).toList()));
                default -> throw new IOException("catalogue.tsv: unknown kind " + f[0]);
            }
        }
    }

    private static int num(String s) { return Integer.parseInt(s.trim()); }

    int setting(String key, int def) { return settings.containsKey(key) ? num(settings.get(key)) : def; }

    List<Song> songs(Predicate<Song> p) { return songs.values().stream().filter(p).toList(); }

    List<Song> list(String getType) { return songs(s -> s.lists().contains(getType)); }

    String singerName(int id) { Singer s = singers.get(id); return s == null ? "" : s.name(); }

    String albumName(int id) { Album a = albums.get(id); return a == null ? "" : a.name(); }

    /** A media file of the data folder (songs/, covers/, banners/), or null. */
    Path media(String name) {
        Path p = dir.resolve(name);
        return Files.isRegularFile(p) ? p : null;
    }

    // ---- XML replies: fields are text-only elements inside ContentData / PromoteData ----

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void el(StringBuilder b, String name, Object value) {
        b.append("  <").append(name).append('>').append(esc(String.valueOf(value))).append("</").append(name).append(">\n");
    }

    private static StringBuilder doc(String root, int size) {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<").append(root).append(">\n <size>").append(size).append("</size>\n");
    }

    private void song(StringBuilder b, Song s, int sort) {
        b.append(" <ContentData>\n");
        el(b, "content_id", s.contentId());
        el(b, "shelf_content_id", s.id());
        el(b, "album_id", s.albumId());
        el(b, "album_name", albumName(s.albumId()));
        el(b, "singer_id", s.singerId());
        el(b, "singer_name", singerName(s.singerId()));
        el(b, "name", s.name());
        el(b, "listen_url", MEDIA + "/listen/" + s.id() + ".mp3");
        el(b, "price", s.price());
        el(b, "sort", sort);
        el(b, "song_date", s.date());
        b.append(" </ContentData>\n");
    }

    /** One page of songs; firstSort is the 1-based position of the page's first song in the list. */
    String songList(List<Song> page, int total, int firstSort) {
        StringBuilder b = doc("SongList", total);
        for (Song s : page) song(b, s, firstSort++);
        return b.append("</SongList>\n").toString();
    }

    String albumList(List<Album> page, int total) {
        StringBuilder b = doc("AlbumList", total);
        for (Album a : page) {
            b.append(" <ContentData>\n");
            el(b, "album_id", a.id());
            el(b, "album_name", a.name());
            el(b, "singer_id", a.singerId());
            el(b, "singer_name", singerName(a.singerId()));
            b.append(" </ContentData>\n");
        }
        return b.append("</AlbumList>\n").toString();
    }

    String promoteList() {
        List<Promote> all = new ArrayList<>(promotes.values());
        all.sort(Comparator.comparingInt(Promote::sort));
        StringBuilder b = doc("PromoteList", all.size());
        for (Promote p : all) {
            b.append(" <PromoteData>\n");
            el(b, "promote_id", p.id());
            el(b, "promote_type", p.type());
            el(b, "promote_sort", p.sort());
            el(b, "promote_name", p.name());
            el(b, "promote_wording", p.wording());
            el(b, "promote_pic_url", MEDIA + "/pic/promote/" + p.id() + ".jpg");
            b.append(" </PromoteData>\n");
        }
        return b.append("</PromoteList>\n").toString();
    }

    String promoteData(Promote p) {
        List<Song> list = p.songIds().stream().map(songs::get).filter(Objects::nonNull).toList();
        StringBuilder b = doc("PromoteDetail", list.size());
        b.append(" <promote_id>").append(p.id()).append("</promote_id>\n <promote_name>").append(esc(p.name()))
                .append("</promote_name>\n <promote_wording>").append(esc(p.wording())).append("</promote_wording>\n");
        int sort = 1;
        for (Song s : list) song(b, s, sort++);
        return b.append("</PromoteDetail>\n").toString();
    }
}
