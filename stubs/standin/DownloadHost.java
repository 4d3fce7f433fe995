/*
 * Stand-in for the download and image hosts (not the app's code): serves the catalogue's files
 * (Catalogue.FILES: each APK as that many bytes of the line "apk of <package> <version> <label>" over and
 * over, which the start command's installer reads; from a Range offset when asked, as a resuming
 * download asks; at a pace, 256 kB a second, so that a download takes its time) and, for the catalogue's icons, screenshots and covers, a
 * small PNG of one colour per name.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public final class DownloadHost implements HttpHandler {

    /** How fast the host sends a file, in bytes a second. */
    public static int pace = 256 * 1024;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "")
                + exchange.getRequestURI().getPath();
        String[] file = Catalogue.FILES.get(url);
        if (file != null) {
            long size = Long.parseLong(file[1]);
            String range = exchange.getRequestHeaders().getFirst("Range");
            long from = range != null && range.matches("bytes=\\d+-") ? Long.parseLong(range.replaceAll("\\D", "")) : 0;
            if (from > size) {
                StandIn.reply(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, size - from == 0 ? -1 : size - from);
            byte[] content = ("apk of " + file[0] + " " + file[3] + " " + file[2] + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] body = new byte[(int) (size - from)];
            for (int i = 0; i < body.length; i++) {
                body[i] = content[(int) ((from + i) % content.length)];
            }
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < body.length; i += 8192) { // at a mobile network's pace
                    out.write(body, i, Math.min(8192, body.length - i));
                    out.flush();
                    TimeUnit.MILLISECONDS.sleep(1000L * 8192 / pace);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else if (url.matches("http://apps\\.example/(icon|shot|cover)/\\w+\\.png")) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, url.hashCode() & 0x7f7f7f);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            StandIn.reply(exchange, 200, "image/png", png.toByteArray());
        } else {
            StandIn.reply(exchange, 404, "text/plain", new byte[0]);
        }
    }
}
