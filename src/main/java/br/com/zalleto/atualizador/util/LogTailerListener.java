/*
 * Commons IO Tailer listener that prints each new line of the followed file to standard output.
 */
package br.com.zalleto.atualizador.util;

import org.apache.commons.io.input.TailerListenerAdapter;

public class LogTailerListener extends TailerListenerAdapter {

        @Override
        public void handle(String line) {
            System.out.println(line);
        }

}
