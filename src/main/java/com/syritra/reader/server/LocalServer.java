/*
 * Serves one HTML page over HTTP, so a browser can send books to the device. Every request gets
 * the same page. A POST first runs receive, which parses the multipart body into temporary files
 * and copies each one into the books folder under the client's file name; any error text is shown
 * at the top of the page. The page lists the folder's current entries, so a successful upload
 * already shows in the response.
 */
package com.syritra.reader.server;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * WiFi book transfer: a page with an upload form and the books received so far; an uploaded file
 * is saved under its own name in the app's book folder.
 */
public class LocalServer extends NanoHTTPD {
    /**
     * Made by receive when the first upload arrives; page treats a missing folder as an empty
     * list.
     */
    private final File bookDir;

    public LocalServer(int port, Context context) {
        super(port);
        bookDir = new File(context.getFilesDir(), "books");
    }

    @Override
    public Response serve(IHTTPSession session) {
        String error = null;
        // Any other method only renders the page.
        if (Method.POST.equals(session.getMethod())) {
            error = receive(session);
        }
        // The status is OK even when receive reports an error; the message appears only in the
        // body.
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", page(error));
    }

    /**
     * Returns null on success, or the first error message; files copied before a failure stay in
     * the folder.
     */
    private String receive(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        // browsers send file names in UTF-8 without saying so
        String type = session.getHeaders().get("content-type");
        if (type != null && !type.contains("charset")) {
            session.getHeaders().put("content-type", type + "; charset=UTF-8");
        }
        try {
            // parseBody writes each file part to a temporary file and puts its path in files,
            // keyed by field name; the client's file names go into the session parameters.
            session.parseBody(files);
        } catch (IOException | ResponseException e) {
            return "上传失败";
        }
        if (files.isEmpty()) {
            return "请选择文件";
        }
        // The result is not checked; a folder that still cannot be made shows up as a copy
        // failure.
        bookDir.mkdirs();
        // each file part is under its field name, numbered after the first, and so is its file name
        for (Map.Entry<String, String> file : files.entrySet()) {
            List<String> names = session.getParameters().get(file.getKey());
            // getName keeps only the last path segment, so "dir/book.txt" is saved as "book.txt";
            // a missing parameter gives an empty name.
            String name = names == null ? "" : new File(names.get(0)).getName();
            if (name.isEmpty()) {
                return "请选择文件";
            }
            try {
                // A book with the same name is overwritten, because FileOutputStream truncates an
                // existing file.
                copy(new File(file.getValue()), new File(bookDir, name));
            } catch (IOException e) {
                return "保存失败：" + name;
            }
        }
        return null;
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end; a blocking read into a non-empty buffer does not return
            // 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private String page(String error) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>WiFi传书</title></head><body>");
        if (error != null) {
            html.append("<p>").append(error).append("</p>");
        }
        html.append("<form method=\"post\" enctype=\"multipart/form-data\">")
                .append("<input type=\"file\" name=\"file\" multiple><input type=\"submit\" value=\"上传\"></form><ul>");
        // list returns null while the folder does not exist yet, for example before the first
        // upload; the order is whatever the file system gives.
        String[] books = bookDir.list();
        if (books != null) {
            for (String book : books) {
                // Names come from uploads, so they are HTML-escaped before they go into the page.
                html.append("<li>").append(TextUtils.htmlEncode(book)).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }
}
