/*
 * Static helpers that drive server tasks from command templates in comandos.properties on the
 * classpath. Each template is filled with MessageFormat and then either opened as a URL with an
 * HTTP GET, which returns the status code, or passed to InteragirSO to run as a shell command. The
 * properties load lazily once and stay cached in a static field. The operating system comes from
 * the os.name property, and the detected type picks the key suffix for OS-specific commands.
 */
package br.com.zalleto.atualizador.util;

import br.com.zalleto.atualizador.util.enums.SistemaOperacional;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AtualizadorUtil {

    private static final String COMANDOS_ARQ = "comandos.properties";
    /**
     * Read once when the class loads and lowercased, so the indexOf checks in getSO ignore case.
     */
    private static final String sistemaOperacional = System.getProperty("os.name").toLowerCase();
    /**
     * Stays null until the first getPropriedades call; the synchronized method guards it so it is
     * created only once.
     */
    private static Properties propriedades = null;
    private static final String SERVER_STATUS = "serverStatus";
    private static final String SERVER_VERSION = "serverVersion";
    private static final String SERVER_CODENAME = "serverCodename";
    private static final String LIST_DEPLOYMENTS = "serverDeployments";
    private static final String APP_STATUS = "appStatus";

    /**
     * @return Retorna as propriedades de acordo com o sitema operacional que o
     * atualizador está sendo executado.
     */
    public static synchronized Properties getPropriedades() {
        // The object is assigned before loading, so if the load fails the empty Properties stays
        // cached, getProperty then returns null, and later calls do not retry.
        if (propriedades == null) {
            propriedades = new Properties();
            ClassLoader cl = AtualizadorUtil.class.getClassLoader();
            try (InputStream in = cl.getResourceAsStream(COMANDOS_ARQ)) {
                propriedades.load(in);
            } catch (IOException ioex) {
                Logger.getLogger(AtualizadorUtil.class.getName()).log(Level.SEVERE, "Erro ao carregar o arquivo de comandos de compilação." + ioex.getMessage(), ioex);
            }
        }
        return propriedades;
    }

    /**
     * Caso necessite de novos comandos para outras versões do JBoss altere
     * diretamente o arquivo comandos.properties.
     *
     * @return sistema operacional corrente
     */
    public static SistemaOperacional getSO() {
        SistemaOperacional so = null;
        // The checks run in order and a later match overwrites an earlier one. Solaris, SunOS,
        // HP-UX and AIX all map to LINUX, so only two types come out; for example "sunos 5.11"
        // yields LINUX. An unknown name throws instead of returning null.
        if (sistemaOperacional.indexOf("windows") >= 0) {
            so = SistemaOperacional.WINDOWS;
        }
        if (sistemaOperacional.indexOf("linux") >= 0) {
            so = SistemaOperacional.LINUX;
        }
        if (sistemaOperacional.indexOf("solaris") >= 0 || sistemaOperacional.indexOf("sunos") >= 0) {
            so = SistemaOperacional.LINUX;
        }
        if (sistemaOperacional.indexOf("hp-ux") >= 0 || sistemaOperacional.indexOf("hp ux") >= 0 || sistemaOperacional.indexOf("hpux") >= 0) {
            so = SistemaOperacional.LINUX;
        }
        if (sistemaOperacional.indexOf("aix") >= 0) {
            so = SistemaOperacional.LINUX;
        }
        if (so == null) {
            throw new RuntimeException("Não foi possível definir qual sistema operacional está sendo utilizado");
        }
        return so;
    }

    private static String montaComando(String comando, Object[] parametros) {
        // Placeholders are {0}, {1} and so on, taken by array position. MessageFormat treats a
        // single quote as an escape, so a literal apostrophe in a template must be written twice.
        return MessageFormat.format(comando, parametros);
    }

    /**
     * Setando quaisquer variáveis de ambiente necessárias para a execução do
     * comando abaixo
     *
     * @return <code>Map<String, String></code> com as variáveis e valores a
     * serem inseridas no ambiente de execução do comando
     */
    private static Map<String, String> getVariaveisAmbiente() {
        // A new map is built on each call, so callers can add entries without affecting each
        // other.
        Map<String, String> variaveis = new HashMap<>();
        variaveis.put("NOPAUSE", "true");
        return variaveis;
    }

    public static int getResponseCode(String ipServidor, String porta, String contexto) throws MalformedURLException, IOException {
        // The urlContexto template receives the IP as {0}, the port as {1} and the context as {2}.
        String urlContexto = montaComando(getPropriedades().getProperty("urlContexto"), new Object[]{ipServidor, porta, contexto});
        URL u = new URL(urlContexto);
        HttpURLConnection huc = (HttpURLConnection) u.openConnection();
        huc.setRequestMethod("GET");
        huc.connect();
        // Connection failures throw IOException, and a response that is not valid HTTP gives -1.
        int codigo = huc.getResponseCode();
        huc.disconnect();
        return codigo;
    }

    public static void reiniciarServico(String servico) {
        SistemaOperacional so = getSO();
        // The key is "serverRestart." followed by the system name, with the service as {0}. The
        // call waits for the command to end, but its output is discarded.
        InteragirSO.executarComando(so, montaComando(getPropriedades().getProperty("serverRestart".concat(".").concat(so.getNome())), new Object[]{servico}), getVariaveisAmbiente(), true);
    }

    public static int testarUrlTabDef(String url) throws MalformedURLException, IOException {
        // Same GET probe as getResponseCode, except the caller supplies the full URL with no
        // template.
        URL u = new URL(url);
        HttpURLConnection huc = (HttpURLConnection) u.openConnection();
        huc.setRequestMethod("GET");
        huc.connect();
        int codigo = huc.getResponseCode();
        huc.disconnect();
        return codigo;
    }
}
