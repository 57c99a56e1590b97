/*
 * One log file entry: name, size, last modification date and a URL. Its natural order is newest
 * first.
 */
package br.com.zalleto.atualizador.vo;

import java.io.Serializable;
import java.util.Date;

public class LogVO implements Serializable, Comparable<LogVO> {

    private String nome;
    private long tamanho;
    private Date dataModificacao;
    private String url;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public long getTamanho() {
        return tamanho;
    }

    public void setTamanho(long tamanho) {
        this.tamanho = tamanho;
    }

    public Date getDataModificacao() {
        return dataModificacao;
    }

    public void setDataModificacao(Date dataModificacao) {
        this.dataModificacao = dataModificacao;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Compares the other entry's date to this one, which reverses the usual order: a file modified
     * at 10:00 sorts before one modified at 09:00. Both dates must be non-null, or a
     * NullPointerException is thrown.
     */
    @Override
    public int compareTo(LogVO o) {
        return o.getDataModificacao().compareTo(this.getDataModificacao());
    }
}
