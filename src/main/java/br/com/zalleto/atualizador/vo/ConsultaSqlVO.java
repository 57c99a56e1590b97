/*
 * Carries the outcome of one SQL run: a TipoSQL, an array of names, rows as Object[] values,
 * return messages and an error text.
 */
package br.com.zalleto.atualizador.vo;

import br.com.zalleto.atualizador.util.enums.TipoSQL;

import java.util.List;

public class ConsultaSqlVO {

    private TipoSQL tipo;
    private String[] nomes;
    /**
     * Each row is an Object[], and nothing here ties its length to nomes, so the code filling the
     * VO must keep them matched. Every field stays null until set, and the getters hand out the
     * stored references.
     */
    private List<Object[]> valores;
    private List<String> mensagensRetorno;
    private String mensagemErro;

    public TipoSQL getTipo() {
        return tipo;
    }

    public void setTipo(TipoSQL tipo) {
        this.tipo = tipo;
    }

    public String[] getNomes() {
        return nomes;
    }

    public void setNomes(String[] nomes) {
        this.nomes = nomes;
    }

    public List<Object[]> getValores() {
        return valores;
    }

    public void setValores(List<Object[]> valores) {
        this.valores = valores;
    }

    public List<String> getMensagensRetorno() {
        return mensagensRetorno;
    }

    public void setMensagensRetorno(List<String> mensagensRetorno) {
        this.mensagensRetorno = mensagensRetorno;
    }

    public String getMensagemErro() {
        return mensagemErro;
    }

    public void setMensagemErro(String mensagemErro) {
        this.mensagemErro = mensagemErro;
    }
}
