/*
 * Describes a file by name, modification date and size in bytes. It sorts newest first, and
 * equality and hashing use the name alone.
 */
package br.com.zalleto.atualizador.vo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class ArquivoVO implements Serializable, Comparable<ArquivoVO> {

    private String nome;
    private Date dataModificacao;
    private long tamanho;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Date getDataModificacao() {
        return dataModificacao;
    }

    public void setDataModificacao(Date dataModificacao) {
        this.dataModificacao = dataModificacao;
    }

    public long getTamanho() {
        return tamanho;
    }

    public void setTamanho(long tamanho) {
        this.tamanho = tamanho;
    }

    public long getTamanhoEmKB() {
        // Rounded to the nearest KB: 1535 bytes gives 1 KB, 1536 bytes 2 KB.
        return Math.round(tamanho / 1024d);
    }

    public long getTamanhoEmMB() {
        // Rounded to the nearest MB from the bytes: 1,572,864 bytes give 2 MB.
        return Math.round(tamanho / (1024d * 1024d));
    }

    /**
     * Names longer than 30 characters become their first 27 characters plus "...", and a null name
     * stays null.
     */
    public String getNomeTruncado() {
        return StringUtils.abbreviate(nome, 30);
    }

    @Override
    public int compareTo(ArquivoVO o) {
        // The comparison is reversed so later dates sort first. A null date on either side throws
        // NullPointerException.
        return o.getDataModificacao().compareTo(this.getDataModificacao());
    }

    @Override
    public String toString() {
        return "ArquivoVO{" + "nome=" + nome + ", dataModificacao=" + dataModificacao + ", tamanho=" + tamanho + '}';
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Only the name contributes: a null name hashes to 87, and any other name to 87 plus its
        // hash code.
        hash = 29 * hash + (this.nome != null ? this.nome.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ArquivoVO other = (ArquivoVO) obj;
        return (this.nome == null) ? (other.nome == null) : this.nome.equals(other.nome);
    }

}
