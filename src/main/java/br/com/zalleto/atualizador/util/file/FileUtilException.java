package br.com.zalleto.atualizador.util.file;

public class FileUtilException extends Exception {

    private String mensagem;

    public FileUtilException() {
        //Default action
    }

    public FileUtilException(Exception e) {
        super(e);
        this.mensagem = getMessage();
    }

    /**
     * The no-arg constructor leaves mensagem null. The Exception one keeps it as the cause and
     * takes its text as mensagem.
     */
    public FileUtilException(String mensagem, String message, Throwable cause) {
        super(message, cause);
        this.mensagem = mensagem;
    }

    public FileUtilException(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getMensagem() {
        return this.mensagem;
    }

}
