/*
 * Checked exception shaped like AtualizadorException, with a separate mensagem read through
 * getMensagem; only the three-argument constructor sets the standard message and cause.
 */
package br.com.zalleto.atualizador.application;

public class TabdefException extends Exception {

    private String mensagem;

    public TabdefException() {
    }

    public TabdefException(Exception e) {
    }

    public TabdefException(String mensagem, String message, Throwable cause) {
        super(message, cause);
        this.mensagem = mensagem;
    }

    public TabdefException(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getMensagem() {
        return mensagem;
    }

}
