package br.com.zalleto.atualizador.util.enums;

/**
 * Kinds of update server. getDescricao() is the value stored in GrAtualizadorJava.tpDownloadAtu
 * (TP_DOWNLOAD_ATU, 4 characters); SessionBeanFiles treats "FTP" as FTP and anything else as HTTP.
 */
public enum TipoServidor {

    FTP("FTP"),
    HTTP("HTTP");

    private final String descricao;

    private TipoServidor(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
