package br.com.zalleto.atualizador.util.ftp;

public class FtpException extends Exception {

    private String mensagem;

    public FtpException() {
        //Default action
    }

    public FtpException(Exception e) {
        super(e);
        this.mensagem = getMessage();
    }

    public FtpException(String mensagem, String message, Throwable cause) {
        super(message, cause);
        this.mensagem = mensagem;
    }

    /**
     * getMensagem returns only this value. The no-arg constructor leaves it null.
     */
    public FtpException(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getMensagem() {
        return this.mensagem;
    }

}
