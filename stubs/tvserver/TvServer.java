package tvserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the TV server that TV Control downloads from. It answers the MIDlet's requests for
 * tv.example, reached through the JVM proxy setting (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT):
 * <ul>
 * <li>/mob4/0.5/DATE/ID.htm: seven days of channel ID from listings/ID.txt, packed;</li>
 * <li>/mob/news.htm: the news from news.txt.</li>
 * </ul>
 * A listing file holds the channel name, then one block per weekday, Monday first, separated by
 * blank lines, each line "HH:MM title" in the order of the programme day (06:00 to 05:59). Start
 * it with: java stubs/tvserver/TvServer.java PORT
 */
public final class TvServer implements HttpHandler {

    private static final long DAY = 86400000L;

    private static final long SIX_HOURS = 6 * 3600000L;

    private static final Charset TEXT = Charset.forName("windows-1251");

    private final File dir;

    private TvServer(File dir) {
        this.dir = dir;
    }

    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new TvServer(dir));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/tvserver"));
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<String> news = lines(new File(dir, "news.txt"));
        byte[] body;
        if (path.equals("/mob/news.htm")) {
            body = ("|" + String.join("|", news)).getBytes(TEXT);
        } else if (path.matches("/mob4/0\\.5/[^/]+/\\d+\\.htm")) {
            File listing = new File(dir, "listings/" + path.substring(path.lastIndexOf('/') + 1).replace(".htm", ".txt"));
            if (!listing.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            long first = (System.currentTimeMillis() - SIX_HOURS) / DAY * DAY;
            body = gzip(schedule(lines(listing), first).getBytes(TEXT));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            exchange.getResponseHeaders().set("TV_LastDate", format.format(new Date(first + 6 * DAY)));
            exchange.getResponseHeaders().set("TV_LastNewsID", news.get(0));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("TV_Length", String.valueOf(body.length));
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Fields ended by '|': the hex seconds of 00:00 UTC of the first day, the day count, the
     * channel name, then "MMMM title" per programme for seven days from the first, and the first
     * programme of the day after as the closing field.
     */
    static String schedule(List<String> listing, long first) {
        List<List<String>> weekdays = new ArrayList<List<String>>();
        List<String> block = null;
        for (String line : listing.subList(1, listing.size())) {
            if (block == null || line.isEmpty()) {
                block = new ArrayList<String>();
                weekdays.add(block);
            }
            if (!line.isEmpty()) {
                block.add(line);
            }
        }
        StringBuilder text = new StringBuilder();
        text.append(Long.toHexString(first / 1000)).append("|07|").append(listing.get(0)).append('|');
        for (int day = 0; day <= 7; day++) {
            // 1970-01-01 was a Thursday, weekday 3 counted from Monday
            List<String> programmes = weekdays.get((int) ((first / DAY + day + 3) % 7));
            for (String programme : day < 7 ? programmes : programmes.subList(0, 1)) {
                int minute = Integer.parseInt(programme.substring(0, 2)) * 60 + Integer.parseInt(programme.substring(3, 5));
                text.append(String.format("%04d", minute)).append(programme.substring(5)).append('|');
            }
        }
        return text.toString();
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(packed);
        out.write(data);
        out.close();
        return packed.toByteArray();
    }

    private static List<String> lines(File file) throws IOException {
        return Files.readAllLines(file.toPath(), Charset.forName("UTF-8"));
    }
}
