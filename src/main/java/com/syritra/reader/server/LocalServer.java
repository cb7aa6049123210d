package com.syritra.reader.server;

import android.content.Context;
import android.text.Html;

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
    private final File bookDir;

    public LocalServer(int port, Context context) {
        super(port);
        bookDir = new File(context.getFilesDir(), "books");
    }

    @Override
    public Response serve(IHTTPSession session) {
        String error = null;
        if (Method.POST.equals(session.getMethod())) {
            error = receive(session);
        }
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", page(error));
    }

    private String receive(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
        } catch (IOException | ResponseException e) {
            return "上传失败";
        }
        List<String> names = session.getParameters().get("file");
        if (names == null || files.isEmpty()) {
            return "请选择文件";
        }
        bookDir.mkdirs();
        for (int i = 0; i < names.size(); i++) {
            String tmp = files.get(i == 0 ? "file" : "file" + (i + 1));
            String name = new File(names.get(i)).getName();
            if (tmp == null || name.isEmpty()) {
                return "请选择文件";
            }
            try {
                copy(new File(tmp), new File(bookDir, name));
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
        String[] books = bookDir.list();
        if (books != null) {
            for (String book : books) {
                html.append("<li>").append(Html.escapeHtml(book)).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }
}
