/*
 * Checked exception for updater failures that carries an extra mensagem string, read through
 * getMensagem, beside the standard message; mensagem is null when the constructor used doesn't set
 * it.
 */
package br.com.zalleto.atualizador.application;

public class AtualizadorException extends Exception {

    private String mensagem;

    public AtualizadorException() {
    }

    public AtualizadorException(Exception e) {
        super(e);
    }

    public AtualizadorException(String mensagem, String message, Throwable cause) {
        super(message, cause);
        this.mensagem = mensagem;
    }

    public AtualizadorException(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getMensagem() {
        return mensagem;
    }
}
