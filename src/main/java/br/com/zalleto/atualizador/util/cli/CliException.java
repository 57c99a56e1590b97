/*
 * Checked exception that holds its own mensagem text apart from the standard Throwable message and
 * cause.
 */
package br.com.zalleto.atualizador.util.cli;

public class CliException extends Exception {

    private String mensagem;

    public CliException(){

    }

    public CliException(Exception e){
        super(e);
        // super(e) sets the message to e.toString(), so mensagem gets that text; the no-argument
        // constructor leaves mensagem null.
        this.mensagem = getMessage();
    }
    
    public CliException( String mensagem, String message, Throwable cause) {
        super(message, cause);
        this.mensagem = mensagem;
    }

    public CliException( String mensagem) {
        super();
        this.mensagem = mensagem;
    }


    public String getMensagem() {
        return mensagem;
    }
}
