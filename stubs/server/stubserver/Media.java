/*
 * Media requests are answered by path suffix alone, and no stored file is read, where a real file
 * server would return the stored file's own bytes and type. Any image suffix, .jpg and .gif
 * included, gets a generated 32×32 PNG sent as image/png. A .pdf path gets a generated two-page
 * PDF titled with the file name. Any other path gets null.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Images and documents that the app fetches by URL: every image is a small solid placeholder
 * (its colour from the path, so different pictures look different); every .pdf a small real PDF.
 */
final class Media {
    private Media() {
    }

    static Reply answer(Exchange ex) {
        String p = ex.path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif") || p.endsWith(".bmp")) {
            int h = ex.path.hashCode();
            return new Reply(200, "image/png", png(32, 32, 0x40 + (h & 0x7f), 0x40 + ((h >> 8) & 0x7f), 0x40 + ((h >> 16) & 0x7f)));
        }
        if (p.endsWith(".pdf")) {
            String name = ex.path.substring(ex.path.lastIndexOf('/') + 1);
            return new Reply(200, "application/pdf", pdf(name, 2));
        }
        return null;
    }

    static byte[] png(int w, int h, int r, int g, int b) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = d.deflate(buf);
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** A valid PDF of the given number of pages, each with one line of text. */
    static byte[] pdf(String title, int pages) {
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        java.util.List<Integer> offsets = new java.util.ArrayList<>();
        int objects = 3 + 2 * pages;
        String[] body = new String[objects + 1];
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        body[1] = "<< /Type /Catalog /Pages 2 0 R >>";
        body[2] = "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>";
        body[3] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 18 Tf 40 760 Td (" + title.replaceAll("[()\\\\]", "") + " page " + (i + 1) + ") Tj ET";
            body[4 + 2 * i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>";
            body[5 + 2 * i] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
        }
        for (int i = 1; i <= objects; i++) {
            offsets.add(b.length());
            b.append(i).append(" 0 obj\n").append(body[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            b.append(String.format("%010d 00000 n \n", off));
        }
        b.append("trailer\n<< /Size ").append(objects + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
