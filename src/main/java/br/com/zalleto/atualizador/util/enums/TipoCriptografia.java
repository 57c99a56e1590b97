/*
 * Encryption choices, each with a display label; NENHUM's label is "Nenhum" rather than its
 * constant name.
 */
package br.com.zalleto.atualizador.util.enums;

public enum TipoCriptografia {

    SSL("SSL"),
    TLS("TLS"),
    NENHUM("Nenhum");
    
    private final String valor;
    
    private TipoCriptografia(String valor){
        this.valor = valor;
    }

    public String getValor() {
        return valor;
    }
}
