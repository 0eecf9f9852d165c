// Stand-in for the radio station's stream and API server, used by the start command and tests.
// Run from the repo root: java stubs/server/RadioServer.java [data dir, default stubs/server]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RadioServer {
    static final String BASE = "http://127.0.0.1:8765";
    static final int METAINT = 1024;
    static final String[] REC_KEYS = {"REC_ID", "REC_NOME", "REC_CIDADE", "REC_ESTADO", "REC_DESCRICAO",
            "REC_AUDIO", "REC_STATUS", "REC_DATA", "REC_IP", "REC_EXT_ID", "REC_TIPO", "REC_SIT_ID", "REC_LINK"};

    // radio.txt: name, genre, domain, then one playlist title per line.
    // programacao.txt: quando;inicio;programa;locutor (sorted by day, then start).
    // recados.txt: the thirteen REC_* fields, ';'-separated.
    static List<String> radio, playlist, schedule, messages;

    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args.length > 0 ? args[0] : "stubs/server");
        radio = read(dir.resolve("radio.txt"));
        playlist = radio.subList(3, radio.size());
        schedule = read(dir.resolve("programacao.txt"));
        messages = read(dir.resolve("recados.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", RadioServer::handle);
        server.start();
        System.out.println("RadioServer listening on " + BASE);
    }

    static List<String> read(Path file) throws IOException {
        List<String> lines = new ArrayList<>(Files.readAllLines(file));
        lines.removeIf(String::isBlank);
        return lines;
    }

    static void handle(HttpExchange x) throws IOException {
        switch (x.getRequestURI().getPath()) {
            case "/stream" -> stream(x);
            case "/api" -> json(x, api());
            case "/site" -> json(x, obj("SIT_DOMAIN", radio.get(2)));
            case "/programacao" -> json(x, programacao());
            case "/recados" -> json(x, recados());
            case "/capa.png" -> send(x, "image/png", cover(x.getRequestURI().getQuery()));
            case "/recado.mp3" -> send(x, "audio/mpeg", new byte[8192]);
            default -> { x.sendResponseHeaders(404, -1); x.close(); }
        }
    }

    static int songIndex() {
        return (int) (System.currentTimeMillis() / 5000 % playlist.size());
    }

    static void stream(HttpExchange x) throws IOException {
        x.getResponseHeaders().set("Content-Type", "audio/mpeg");
        x.getResponseHeaders().set("icy-name", radio.get(0));
        x.getResponseHeaders().set("icy-genre", radio.get(1));
        x.getResponseHeaders().set("icy-metaint", "" + METAINT);
        x.sendResponseHeaders(200, 0);
        try (OutputStream out = x.getResponseBody()) {
            byte[] audio = new byte[METAINT];
            String last = null;
            while (true) {
                out.write(audio);
                String title = playlist.get(songIndex());
                if (title.equals(last)) {
                    out.write(0);
                } else {
                    byte[] meta = ("StreamTitle='" + title + "';").getBytes(UTF_8);
                    int n = (meta.length + 15) / 16;
                    out.write(n);
                    out.write(Arrays.copyOf(meta, n * 16));
                    last = title;
                }
                out.flush();
                Thread.sleep(60);
            }
        } catch (IOException | InterruptedException e) {
            // client went away
        }
    }

    static String api() {
        LocalDateTime now = LocalDateTime.now();
        String day = "" + (now.getDayOfWeek().getValue() % 7 + 1); // 1 = Sunday .. 7 = Saturday
        String time = String.format("%tR", now);
        String[] onAir = null;
        String end = "00:00";
        for (String line : schedule) {
            String[] p = line.split(";");
            if (!p[0].equals(day)) continue;
            if (p[1].compareTo(time) <= 0) onAir = p;
            else { end = p[1]; break; }
        }
        return obj("capa_musica", BASE + "/capa.png?n=" + songIndex(), "programa", onAir[2],
                "locutor", onAir[3], "prg_inicio", onAir[1], "prg_fim", end);
    }

    static String programacao() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < schedule.size(); i++) {
            String[] p = schedule.get(i).split(";");
            items.add(obj("PRO_NAME", p[2], "PRG_INICIO", p[1], "PRG_QUANDO", p[0],
                    "LOC_NOME", p[3], "LOC_FOTO", BASE + "/capa.png?n=" + i));
        }
        return "[" + String.join(",", items) + "]";
    }

    static String recados() {
        List<String> items = new ArrayList<>();
        for (String line : messages) {
            String[] p = line.split(";", -1), kv = new String[26];
            for (int i = 0; i < 13; i++) { kv[2 * i] = REC_KEYS[i]; kv[2 * i + 1] = p[i]; }
            items.add(obj(kv));
        }
        return "[" + String.join(",", items) + "]";
    }

    static String obj(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2)
            sb.append(i > 0 ? "," : "").append(str(kv[i])).append(':').append(str(kv[i + 1]));
        return sb.append('}').toString();
    }

    static String str(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static byte[] cover(String query) throws IOException {
        int n = 0;
        try { n = Integer.parseInt(query.substring(query.indexOf('=') + 1)); } catch (RuntimeException e) { }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(n * 0.15f, 0.5f, 0.85f);
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    static void json(HttpExchange x, String body) throws IOException {
        send(x, "application/json; charset=utf-8", body.getBytes(UTF_8));
    }

    static void send(HttpExchange x, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) { out.write(body); }
    }
}
