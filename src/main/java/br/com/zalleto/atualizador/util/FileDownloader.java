/*
 * Static helpers that read a URL's size and last-modified headers and download its whole body into
 * memory.
 */
package br.com.zalleto.atualizador.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {
    
    public static long getFileSize(String fileUrl) throws IOException {
        URL url = new URL(fileUrl);
        HttpURLConnection conexao = (HttpURLConnection) url.openConnection();
        // Opening the connection is lazy, and this call fetches the headers. It returns -1 when
        // the length is unknown or exceeds the int range.
        return conexao.getContentLength();
    }
    
    public static long getLastModified(String fileUrl) throws IOException {
        URL url = new URL(fileUrl);
        HttpURLConnection conexao = (HttpURLConnection) url.openConnection();
        // Milliseconds since the epoch, or 0 when the header is missing.
        return conexao.getLastModified();
    }
    
    public static byte[] downloadFile(String fileUrl) throws IOException, MalformedURLException {
        URL url = new URL(fileUrl);
        URLConnection conex = url.openConnection();
        conex.setDoOutput(true);
        conex.setDoInput(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i;
        try (InputStream in = conex.getInputStream()) {
            // Copies one byte per read until -1 marks the end of the stream. The whole body is
            // held in memory, so the heap limits the file size.
            while ((i = in.read()) != -1) {
                out.write(i);
            }
        }
        out.close();
        return out.toByteArray();        
    }
}
