// Stand-in for the files the intercom's backend server hands out (the terms-and-conditions PDF,
// the recorded snapshot images and videos): small real files built in code for BackendServer.
package com.norlavan.intercom.stubs;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Builders of small, structurally valid PDF, PNG and MP4 files. */
public final class SampleFiles {

    private SampleFiles() {
    }

    /**
     * A one-page A4 PDF 1.4 that shows the given text (Helvetica 11 pt, wrapped at 90 characters,
     * at most 60 lines; characters outside printable ASCII become '?').
     */
    public static byte[] pdf(String text) {
        List<String> lines = wrap(text == null ? "" : text, 90, 60);
        StringBuilder content = new StringBuilder("BT\n/F1 11 Tf\n14 TL\n50 790 Td\n");
        for (String line : lines) {
            content.append('(').append(pdfEscape(line)).append(") Tj T*\n");
        }
        content.append("ET\n");
        byte[] stream = content.toString().getBytes(StandardCharsets.US_ASCII);

        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] "
                + "/Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + stream.length + " >>\nstream\n" + new String(stream, StandardCharsets.US_ASCII) + "endstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n", StandardCharsets.ISO_8859_1);
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.size();
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n", StandardCharsets.US_ASCII);
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder();
        tail.append("xref\n0 ").append(objects.length + 1).append('\n');
        tail.append("0000000000 65535 f \n");
        for (int offset : offsets) {
            tail.append(String.format("%010d 00000 n \n", offset));
        }
        tail.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\n");
        tail.append("startxref\n").append(xref).append("\n%%EOF\n");
        write(out, tail.toString(), StandardCharsets.US_ASCII);
        return out.toByteArray();
    }

    /**
     * An 8-bit RGB PNG of the given size: a diagonal colour gradient whose hue depends on seed,
     * so different recordings give different pictures.
     */
    public static byte[] png(int width, int height, int seed) {
        int r0 = (seed * 97) & 0xff, g0 = (seed * 57 + 80) & 0xff, b0 = (seed * 31 + 160) & 0xff;
        byte[] raw = new byte[height * (1 + width * 3)];
        int p = 0;
        for (int y = 0; y < height; y++) {
            raw[p++] = 0; // filter type: none
            for (int x = 0; x < width; x++) {
                int shade = (x + y) * 255 / Math.max(1, width + height - 2);
                raw[p++] = (byte) ((r0 + shade) / 2);
                raw[p++] = (byte) ((g0 + 255 - shade) / 2);
                raw[p++] = (byte) b0;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, width);
        int32(ihdr, height);
        ihdr.writeBytes(new byte[] {8, 2, 0, 0, 0}); // 8 bit, truecolour, deflate, no filter, no interlace
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * A minimal ISO base-media (MP4) file: an ftyp box, a moov box holding only a movie header
     * (timescale 1000, duration 0) and an empty mdat. It is a well-formed container but carries no
     * track, so a player opens it and finds nothing to play.
     */
    public static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ftyp: major brand isom, minor version 0x200, compatible isom + mp41
        int32(out, 24);
        ascii(out, "ftyp");
        ascii(out, "isom");
        int32(out, 0x200);
        ascii(out, "isom");
        ascii(out, "mp41");
        // moov { mvhd }
        int32(out, 8 + 108);
        ascii(out, "moov");
        int32(out, 108);
        ascii(out, "mvhd");
        int32(out, 0);          // version 0, flags 0
        int32(out, 0);          // creation time
        int32(out, 0);          // modification time
        int32(out, 1000);       // timescale
        int32(out, 0);          // duration
        int32(out, 0x00010000); // rate 1.0
        out.write(0x01);
        out.write(0x00);        // volume 1.0
        out.writeBytes(new byte[10]); // reserved
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            int32(out, m);
        }
        out.writeBytes(new byte[24]); // pre-defined
        int32(out, 1);          // next track id
        // empty mdat
        int32(out, 8);
        ascii(out, "mdat");
        return out.toByteArray();
    }

    private static List<String> wrap(String text, int width, int maxLines) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\r?\n", -1)) {
            String rest = paragraph;
            do {
                if (lines.size() >= maxLines) {
                    return lines;
                }
                int cut = rest.length() <= width ? rest.length() : rest.lastIndexOf(' ', width);
                if (cut <= 0) {
                    cut = Math.min(width, rest.length());
                }
                lines.add(rest.substring(0, cut));
                rest = rest.substring(cut).stripLeading();
            } while (!rest.isEmpty());
        }
        return lines;
    }

    private static String pdfEscape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 32 || c > 126) {
                b.append('?');
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int32(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void ascii(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void write(ByteArrayOutputStream out, String s, java.nio.charset.Charset cs) {
        out.writeBytes(s.getBytes(cs));
    }
}
