// Backend replacement: stands in for the app's REST backend, which can't be had. This part makes and
// holds the files the backend serves under /files/: placeholder ad/category/service images (solid
// colour PNGs), the law and help pages, ad body pages, sound clips, video descriptions, APKs and
// path.txt.
package backend;

import m.naeimabadi.wizlock.ImagehashCode;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Files {

    private final Map<String, byte[]> bytes = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();

    synchronized byte[] get(String name) {
        return bytes.get(name);
    }

    synchronized String type(String name) {
        return types.get(name);
    }

    synchronized boolean has(String name) {
        return bytes.containsKey(name);
    }

    synchronized void put(String name, String type, byte[] data) {
        bytes.put(name, data);
        types.put(name, type);
    }

    void text(String name, String type, String text) {
        put(name, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** One 64x64 PNG per name, each a distinct hue spread around the colour wheel. */
    void images(List<String> names) throws IOException {
        System.setProperty("java.awt.headless", "true");
        for (int i = 0; i < names.size(); i++) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB(i / (float) names.size(), 0.55f, 0.9f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            put(names.get(i), "image/png", out.toByteArray());
        }
    }

    void page(String name, String title, String body) {
        text(name, "text/html", "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3><p>" + esc(body) + "</p></body></html>");
    }

    /** An installable-looking package: a zip whose one entry names what it is. */
    void apk(String name, String about) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("about.txt"));
            zip.write(about.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        put(name, "application/vnd.android.package-archive", out.toByteArray());
    }

    /** Two seconds of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
    void sound(String name) {
        int n = 16000;
        byte[] b = new byte[44 + n];
        put4(b, 0, "RIFF");
        le(b, 4, 36 + n);
        put4(b, 8, "WAVE");
        put4(b, 12, "fmt ");
        le(b, 16, 16);
        b[20] = 1;                      // PCM
        b[22] = 1;                      // mono
        le(b, 24, 8000);                // sample rate
        le(b, 28, 8000);                // byte rate
        b[32] = 1;                      // block align
        b[34] = 8;                      // bits per sample
        put4(b, 36, "data");
        le(b, 40, n);
        for (int i = 0; i < n; i++) b[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
        put(name, "audio/wav", b);
    }

    /** Size in KB as the update check reports it (rounded up, at least 1). */
    int sizeKb(String name) {
        return Math.max(1, (get(name).length + 1023) / 1024);
    }

    String hash(String name) {
        byte[] b = get(name);
        return b == null ? null : hash(b);
    }

    /** ImagehashCode.GenerateHash (Base64 of MD5); the same computed directly when android.util is not there. */
    static String hash(byte[] b) {
        try {
            return ImagehashCode.GenerateHash(b);
        } catch (Throwable notInRobolectric) {
            try {
                return java.util.Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(b));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void put4(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void le(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
    }
}
