/*
 * Runs a single command string through the operating system's console and can optionally collect
 * its output. The command is passed as one argument after the console's parameter, stderr is
 * merged into stdout, and the given variables are added to the child's environment. When the
 * caller asks to wait, reader threads append each output line to a shared StringBuffer, the method
 * joins those threads, and then it waits for the exit code, which is only logged. When the caller
 * does not wait, the method returns an empty string as soon as the process starts.
 * convertStreamToStr is a separate helper that reads a UTF-8 stream into a string.
 */
package br.com.zalleto.atualizador.util;

import br.com.zalleto.atualizador.util.enums.SistemaOperacional;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InteragirSO {

    private static final Logger logger = Logger.getLogger(InteragirSO.class.getName());

    public static String executarComando(SistemaOperacional so, String comando, final Map<String, String> variaveisAmbiente, boolean waitForResponse) {

        // StringBuffer is synchronized, and the reader threads append to it concurrently.
        StringBuffer retornoExecucao = new StringBuffer();
        // The console parses the whole command text, so pipes, quoting and variables in it are
        // handled by the shell.
        ProcessBuilder pb = new ProcessBuilder(so.getConsole(), so.getParam(), comando);
        // With the streams merged, the process's error stream is empty and all output arrives in
        // order on its input stream.
        pb.redirectErrorStream(true);
        // These entries are added to the inherited environment and replace any variable with the
        // same name.
        pb.environment().putAll(variaveisAmbiente);

        if (logger.isLoggable(Level.INFO)) {
            logger.log(Level.INFO, "Comando executado: {0}", comando);
        }
// TODO: Manipular exceptions corretamente
        try {
            Process shell = pb.start();
            if (waitForResponse) {
                // The output is drained before waitFor so the child cannot block on a full pipe
                // buffer.
                recuperaRetornoExecucao(shell.getInputStream(), shell.getErrorStream(), retornoExecucao);
                // The exit code is only logged, so callers can judge failure only from the
                // returned text.
                int shellExitStatus = shell.waitFor();
                if (logger.isLoggable(Level.INFO)) {
                    logger.log(Level.INFO, "EXIT STATUS: {0}", shellExitStatus);
                }
            }
        } catch (IOException | InterruptedException e) {
            // Errors are logged, and whatever was collected so far is returned, possibly an empty
            // string.
            logger.log(Level.SEVERE, null, e);
        }
        return retornoExecucao.toString();
    }

    public static String convertStreamToStr(InputStream is) throws IOException {
        Writer writer = null;

        // A null stream gives an empty string.
        if (is != null) {
            writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // Closes the caller's stream even when the read fails.
                is.close();
            }
        }
        return is != null ? writer.toString() : "";
    }

    private static Thread escutaProcesso(final InputStream stream, String nomeThread, final StringBuffer sb) {

        Thread threadRecuperaRetorno = null;
        if (stream != null) {
            // Uses the platform default charset, unlike the UTF-8 decoding in convertStreamToStr.
            final BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            // Copia cada linha do stream para o buffer em uma thread separada
            threadRecuperaRetorno = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String linha;
                        while ((linha = br.readLine()) != null) {
                            // Every line gets a trailing "\n", including the last one.
                            sb.append(linha).append("\n");
                        }
                        br.close();
                    } catch (IOException ioex) {
                        // A read error's message becomes part of the collected output instead of
                        // being thrown.
                        sb.append(ioex.getMessage());
                    }
                }
            }, nomeThread);
            threadRecuperaRetorno.start();
        }
        // Null when the stream was null, so callers must check before calling join.
        return threadRecuperaRetorno;
    }

    private static void recuperaRetornoExecucao(InputStream streamSaida, InputStream streamErro, StringBuffer retornoExecucao) throws IOException {
        Thread threadRecuperaOut = escutaProcesso(streamSaida, "ThreadRecuperaOutStream", retornoExecucao);
        Thread threadRecuperaErr = escutaProcesso(streamErro, "ThreadRecuperaErrStream", retornoExecucao);

        try {
            if (threadRecuperaOut != null) {
                // Join returns only after the stream reaches end of file, which happens once the
                // process closes its output.
                threadRecuperaOut.join();
            }
            if (threadRecuperaErr != null) {
                threadRecuperaErr.join();
            }
        } catch (InterruptedException iex) {
            // If interrupted, the method logs and returns, so the collected output may be partial.
            logger.log(Level.SEVERE, null, iex);
        }
    }
}
