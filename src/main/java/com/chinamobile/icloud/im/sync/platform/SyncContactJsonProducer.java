/*
 * Turns a JSON request into UTF-8 bytes and writes them to an HTTP body stream, gzipped when
 * compress is set. When a cache file is given, the bytes are first written to that file and then
 * copied from it to the stream. writeTo builds the body again on every call. close only deletes
 * the cache file, which the next writeTo would create again.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * The body of a contact cloud request: the JSON text, gzipped when compressed (AspHttpClient then
 * says "Compress: gzip"). A sync's body, which holds the contacts, goes through the cache file,
 * which close() removes after the post.
 */
public class SyncContactJsonProducer implements ContentProducer {

    private final Auth auth;
    private final int action;
    private final boolean compress;
    private final JSONObject json;
    private final File cacheFile;
    /**
     * Optional; when null, writeTo skips the size log.
     */
    private ContactManager contactManager;

    public SyncContactJsonProducer(Auth auth, int action, boolean compress, JSONObject json) {
        // With no cache file, writeTo writes the body straight to the stream.
        this(auth, action, compress, json, null);
    }

    public SyncContactJsonProducer(Auth auth, int action, boolean compress, JSONObject json, File cacheFile) {
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.json = json;
        this.cacheFile = cacheFile;
    }

    /** The manager whose sync this body is. */
    public SyncContactJsonProducer setContactManager(ContactManager contactManager) {
        this.contactManager = contactManager;
        return this;
    }

    public ContactManager getContactManager() {
        return contactManager;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The logged size is UTF-8 bytes before gzip, so the two-character text 中文 counts as 6
        // bytes.
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        if (contactManager != null) {
            contactManager.log.i("user " + auth.getUserId() + ", action " + action + ": " + body.length + " bytes");
        }
        // The gzip wrapper is finished but never closed, so the caller's stream stays open.
        OutputStream o = compress ? new GZIPOutputStream(out) : out;
        if (cacheFile == null) {
            o.write(body);
        } else {
            try (OutputStream cache = new FileOutputStream(cacheFile)) {
                cache.write(body);
            }
            // Copies the file back in 4096-byte chunks, so a 10000-byte body goes out as 4096,
            // 4096 and 1808 bytes.
            try (InputStream in = new FileInputStream(cacheFile)) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    o.write(buf, 0, n);
                }
            }
        }
        // finish writes the gzip trailer without closing the underlying stream.
        if (o instanceof GZIPOutputStream) {
            ((GZIPOutputStream) o).finish();
        }
        o.flush();
    }

    public void close() {
        if (cacheFile != null) {
            // The result of delete is ignored, so a missing file causes no error.
            cacheFile.delete();
        }
    }
}
