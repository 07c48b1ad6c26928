package com.tormevex.stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Files: uploads (file-server.example and upload.example, /filesystem/file.s) are kept in memory
 * and served back at the URL the reply names; images and audio the app fetches are plain
 * placeholders (a grey PNG, half a second of silence).
 */
public class FileHandlers {

    private static final Map<String, byte[]> stored = new ConcurrentHashMap<String, byte[]>();
    private static final AtomicLong nextId = new AtomicLong(1);

    static void register() {
        StubServer.on("/filesystem/file.s", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                if (r.files.isEmpty()) {
                    reply.put("code", 400);
                    return reply;
                }
                reply.put("code", 200);
                for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
                    String name = nextId.getAndIncrement() + "_" + r.fileNames.get(e.getKey()).replaceAll("[^\\w.]", "_");
                    stored.put(name, e.getValue());
                    reply.put(e.getKey(), "http://" + r.host + "/filesystem/files/" + name);
                }
                return reply;
            }
        });
        StubServer.on("/filesystem/files", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                byte[] data = stored.get(r.path.substring(r.path.lastIndexOf('/') + 1));
                return data == null ? StubServer.Reply.status(404, "no file " + r.path)
                        : StubServer.Reply.bytes("application/octet-stream", data);
            }
        });
        StubServer.Handler image = new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) throws IOException {
                return StubServer.Reply.bytes("image/png", png());
            }
        };
        for (String ext : new String[] {"png", "jpg", "jpeg", "gif", "webp"}) {
            StubServer.on("*." + ext, image);
        }
        StubServer.Handler audio = new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                return StubServer.Reply.bytes("audio/wav", silence());
            }
        };
        for (String ext : new String[] {"mp3", "amr", "wav", "m4a"}) {
            StubServer.on("*." + ext, audio);
        }
        StubServer.on("/dictvoice", audio);
    }

    private static byte[] png() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(0xBDBDBD));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** 0.5 s of 8 kHz 8-bit mono silence as WAV. */
    private static byte[] silence() {
        int samples = 4000;
        byte[] wav = new byte[44 + samples];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        java.util.Arrays.fill(wav, 44, wav.length, (byte) 128);
        return wav;
    }
}
