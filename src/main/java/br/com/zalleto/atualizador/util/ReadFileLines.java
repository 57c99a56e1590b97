package br.com.zalleto.atualizador.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.input.ReversedLinesFileReader;

/**
 * Reads the end of a text file without loading the whole file.
 */
public class ReadFileLines {

    /**
     * Returns the last lines of the file, at most the given number, in file order (the last line
     * of the file is the last element). A shorter file gives all its lines.
     */
    public static List<String> tail(File file, String charset, Integer lines) throws IOException {
        try (ReversedLinesFileReader reader = new ReversedLinesFileReader(file, Charset.forName(charset))) {
            List<String> ultimasLinhas = reader.readLines(lines);
            Collections.reverse(ultimasLinhas);
            return ultimasLinhas;
        }
    }
}
