/*
 * Lists or downloads files from an FTP server, optionally through an HTTP proxy, and each call
 * opens and closes its own connection. Both static methods take the same steps: build the client,
 * split an optional port off the server string, connect, require a positive greeting, log in,
 * choose active or passive data mode, then change to the given directory. After that the first
 * method lists the directory and the second retrieves one file. Each then sends NOOP and logs out.
 * A refused greeting, failed login, missing directory or failed download raises FtpException with
 * a Portuguese message, and an IOException is logged and wrapped in FtpException.
 */
package br.com.zalleto.atualizador.util.ftp;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPHTTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUtil {

    private static final Logger logger = Logger.getLogger(FTPUtil.class.getName());

    /**
     * Returns the entries of ftpDirectory as the server lists them. When useProxy is true,
     * proxyPort must be a decimal integer.
     */
    public static FTPFile[] listFilesFromFTP(String ftpServer, String username, String password, boolean useActiveMode, boolean useProxy,
            String proxyHost, String proxyPort, String proxyUser, String proxyPassword, String ftpDirectory) throws FtpException {
        FTPClient client = null;
        FTPFile[] files;

        try {
            if (useProxy) {
                // FTPHTTPClient routes the FTP connections through the HTTP proxy, authenticating
                // with proxyUser and proxyPassword.
                client = new FTPHTTPClient(proxyHost, Integer.parseInt(proxyPort), proxyUser, proxyPassword);
            } else {
                client = new FTPClient();
            }

            int port = 0;

            // An optional port follows a single colon. "host:2121" connects to port 2121, while
            // "host" splits into one part, so port stays 0 and the default port (21) is used. A
            // string with more than one colon is kept whole as the host.
            String[] parts = ftpServer.split(":");
            if (parts.length == 2) {
                ftpServer = parts[0];
                port = Integer.parseInt(parts[1]);
            }
            // A parsed port of 0 or below also falls back to the default port.
            if (port > 0) {
                client.connect(ftpServer, port);
            } else {
                client.connect(ftpServer);
            }

            logger.log(Level.FINEST, "Connected to {0} on {1}", new Object[]{ftpServer, port > 0 ? port : client.getDefaultPort()});

            // The server's greeting must be a 2xx reply, or the connection is closed before the
            // exception is thrown.
            int replyCode = client.getReplyCode();
            if (!FTPReply.isPositiveCompletion(replyCode)) {
                client.disconnect();
                logger.log(Level.WARNING, "O servidor FTP recusou a conexão");
                throw new FtpException("O servidor FTP recusou a conexão");
            }
            boolean login = client.login(username, password);
            if (!login) {
                logger.log(Level.WARNING, "Não foi possível se conectar ao servidor FTP com as credenciais fornecidas");
                throw new FtpException("Não foi possível se conectar ao servidor FTP com as credenciais fornecidas");
            } else {
                // The data mode is set after connecting and before any transfer, because listing
                // and retrieving open data connections in this mode.
                if (useActiveMode) {
                    client.enterLocalActiveMode();
                } else {
                    client.enterLocalPassiveMode();
                }
                // A relative directory resolves against the directory the login lands in.
                boolean changeWorkingDirectory = client.changeWorkingDirectory(ftpDirectory);
                if (!changeWorkingDirectory) {
                    logger.log(Level.WARNING, "O diretório fornecido não existe no servidor FTP");
                    throw new FtpException("O diretório fornecido não existe no servidor FTP");
                }

                // The listing is of the working directory just entered. Logout ends the session,
                // and the finally block closes the socket.
                files = client.listFiles();
                client.noop();
                client.logout();
            }
        } catch (IOException e) {
            // The socket is closed before the wrapped exception is thrown, so the finally block
            // finds it disconnected and does nothing.
            if (client.isConnected()) {
                try {
                    client.disconnect();
                } catch (IOException f) {
                    // do nothing
                }
            }
            logger.log(Level.SEVERE, null, e);
            throw new FtpException(e);
        } finally {
            if (client.isConnected()) {
                try {
                    client.disconnect();
                } catch (IOException f) {
                    // An exception thrown from finally replaces any exception already propagating
                    // out of the try or catch.
                    throw new FtpException("Erro ao desconectar-se do FTP");
                }
            }
        }

        return files;
    }

    /**
     * Writes fileName from ftpDirectory into data and returns that same stream. The stream is not
     * closed here and stays owned by the caller. The connection steps match listFilesFromFTP.
     */
    public static OutputStream downloadFromFTP(String ftpServer, String username, String password, boolean useActiveMode, boolean useProxy,
            String proxyHost, String proxyPort, String proxyUser, String proxyPassword, String fileName, String ftpDirectory,
            OutputStream data) throws FtpException {
        FTPClient client = null;

        try {
            if (useProxy) {
                client = new FTPHTTPClient(proxyHost, Integer.parseInt(proxyPort), proxyUser, proxyPassword);
            } else {
                client = new FTPClient();
            }

            int port = 0;

            String[] parts = ftpServer.split(":");
            if (parts.length == 2) {
                ftpServer = parts[0];
                port = Integer.parseInt(parts[1]);
            }
            if (port > 0) {
                client.connect(ftpServer, port);
            } else {
                client.connect(ftpServer);
            }

            logger.log(Level.FINEST, "Connected to {0} on {1}", new Object[]{ftpServer, port > 0 ? port : client.getDefaultPort()});

            int replyCode = client.getReplyCode();
            if (!FTPReply.isPositiveCompletion(replyCode)) {
                client.disconnect();
                logger.log(Level.WARNING, "O servidor FTP recusou a conexão");
                throw new FtpException("O servidor FTP recusou a conexão");
            }
            boolean login = client.login(username, password);
            if (!login) {
                logger.log(Level.WARNING, "Não foi possível se conectar ao servidor FTP com as credenciais fornecidas");
                throw new FtpException("Não foi possível se conectar ao servidor FTP com as credenciais fornecidas");
            } else {
                if (useActiveMode) {
                    client.enterLocalActiveMode();
                } else {
                    client.enterLocalPassiveMode();
                }
                boolean changeWorkingDirectory = client.changeWorkingDirectory(ftpDirectory);
                if (!changeWorkingDirectory) {
                    logger.log(Level.WARNING, "O diretório fornecido não existe no servidor FTP");
                    throw new FtpException("O diretório fornecido não existe no servidor FTP");
                }
                // Binary type copies the bytes unchanged, whereas ASCII type may convert line
                // endings and corrupt non-text files.
                client.setFileType(FTP.BINARY_FILE_TYPE);

                // retrieveFile returns false when the server does not complete the transfer, for
                // example when the file is missing, and that becomes an FtpException.
                boolean retrieved = client.retrieveFile(fileName, data);
                if (!retrieved) {
                    logger.log(Level.WARNING, "Não foi possível recuperar o arquivo no servidor FTP");
                    throw new FtpException("Não foi possível recuperar o arquivo no servidor FTP");
                }
                client.noop();
                client.logout();
            }
        } catch (IOException e) {
            if (client.isConnected()) {
                try {
                    client.disconnect();
                } catch (IOException f) {
                    // do nothing
                }
            }
            logger.log(Level.SEVERE, null, e);
            throw new FtpException(e);
        } finally {
            if (client.isConnected()) {
                try {
                    client.disconnect();
                } catch (IOException f) {
                    throw new FtpException("Erro ao desconectar-se do FTP");
                }
            }
        }

        return data;
    }
}
