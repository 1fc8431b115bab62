/*
 * Builds a multipart/form-data body in memory. Parts are collected by addFilePart and
 * addStringPart, and buildContent renders them in order into one byte array. writeTo then sends
 * that array or throws the error buildContent met. getContentType carries the same random
 * boundary, so header and body match only when both come from one instance, and parts added later
 * appear only after buildContent runs again.
 */
package com.torneren.dingdong.download;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * multipart/form-data 请求体：先加入文件和文字字段，buildContent 之后写出。
 * Text parts are UTF-8; a file part's type is guessed from its name.
 */
public class MultipartForm {

    private static final String CRLF = "\r\n";

    private final String boundary = "----CddFormBoundary" + UUID.randomUUID().toString().replace("-", "");
    /**
     * Each entry holds the name, then a value that is either a File or a String, and buildContent
     * tells them apart with instanceof.
     */
    private final List<Object[]> parts = new ArrayList<Object[]>();
    private byte[] content = new byte[0];
    private IOException failure;

    public void addFilePart(String name, File file) {
        parts.add(new Object[]{name, file});
    }

    public void addStringPart(String name, String value) {
        // A null value becomes an empty string, so the part is still sent with an empty body.
        parts.add(new Object[]{name, value == null ? "" : value});
    }

    /**
     * 按加入的顺序组装请求体；文件读不出时记下错误，writeTo 抛出它，请求以错误结束
     */
    public void buildContent() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Object[] part : parts) {
                StringBuilder head = new StringBuilder("--").append(boundary).append(CRLF)
                        .append("Content-Disposition: form-data; name=\"").append(part[0]).append("\"");
                if (part[1] instanceof File) {
                    File file = (File) part[1];
                    // guessContentTypeFromName maps by extension, so photo.jpg gives image/jpeg;
                    // an unknown extension returns null and falls back to
                    // application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    head.append("; filename=\"").append(file.getName()).append("\"").append(CRLF)
                            .append("Content-Type: ").append(type == null ? "application/octet-stream" : type)
                            .append(CRLF).append(CRLF);
                    out.write(head.toString().getBytes("UTF-8"));
                    copy(file, out);
                } else {
                    head.append(CRLF).append("Content-Type: text/plain; charset=UTF-8").append(CRLF).append(CRLF)
                            .append(part[1]);
                    out.write(head.toString().getBytes("UTF-8"));
                }
                // Every part ends with CRLF before the next boundary line, and the body closes
                // with the boundary followed by two dashes.
                out.write(CRLF.getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
        } catch (IOException e) {
            failure = e;
        }
        // Runs even after a failure, so content holds whatever was written up to the error.
        content = out.toByteArray();
    }

    private static void copy(File file, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
    }

    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    public void writeTo(OutputStream out) throws IOException {
        if (failure != null) {
            throw failure;
        }
        out.write(content);
    }
}
