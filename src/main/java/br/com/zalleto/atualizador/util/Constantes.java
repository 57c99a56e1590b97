/*
 * Shared constants: company code, message bundle names, default database path, and non-final
 * defaults for result limits, log tail length and the logged-in user name.
 */
package br.com.zalleto.atualizador.util;

public class Constantes {
    /**
     * Company code used when looking up users.
     */
    public static final int EMPRESA = 1;
    public static final String RESOURCE_BUNDLE_MENSAGENS = "br.com.zalleto.atualizador.conf.resources_messages";
    public static final String RESOURCE_BUNDLE_GERAL = "br.com.zalleto.atualizador.conf.resources_geral";
    public static final String CAMINHO_BD_DEFAULT = "C:/Acme/SIA7/SGB_DADOS/SIADADOS.FDB";
    /**
     * Not final, so any code can change this at runtime.
     */
    public static int MAX_RESULTS = 50;
    public static int MAX_LAST_LINES_LOG = 500;
    public static String USUARIO_LOGADO = "ATUALIZADOR";
}
