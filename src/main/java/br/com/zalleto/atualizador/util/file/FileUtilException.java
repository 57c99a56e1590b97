package br.com.zalleto.atualizador.util.file;

public class FileUtilException extends Exception {

    private String mensagem;

    public FileUtilException() {
        //Default action
    }

    public FileUtilException(Exception e) {
        //Default action
    }

    /**
     * Only this constructor and the single-String one set mensagem. The others leave it null.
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
