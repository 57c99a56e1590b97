/*
 * Holds the outcome of an operation: an error message, null until set, and a count of affected
 * rows, 0 until set.
 */
package br.com.zalleto.atualizador.vo;

public class TabdefVO {
    
    private String mensagemErro;
    private int registrosAfetados;

    public String getMensagemErro() {
        return mensagemErro;
    }

    public void setMensagemErro(String mensagemErro) {
        this.mensagemErro = mensagemErro;
    }

    public int getRegistrosAfetados() {
        return registrosAfetados;
    }

    public void setRegistrosAfetados(int registrosAfetados) {
        this.registrosAfetados = registrosAfetados;
    }
    
}
