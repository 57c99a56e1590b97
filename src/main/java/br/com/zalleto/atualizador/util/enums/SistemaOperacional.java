/*
 * Supported operating systems, each with a shell program and the argument that makes it run a
 * following command string, such as cmd.exe /c or bash -c.
 */
package br.com.zalleto.atualizador.util.enums;

public enum SistemaOperacional {

    WINDOWS("windows", "cmd.exe", "/c"),
    LINUX("linux", "bash", "-c");

    private String nome;
    private String console;
    private String param;

    private SistemaOperacional(String nome, String console, String param) {
        this.nome = nome;
        this.console = console;
        this.param = param;
    }

    public String getNome() {
        return nome;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value for every
     * caller in the JVM.
     */
    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getConsole() {
        return console;
    }

    public void setConsole(String console) {
        this.console = console;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

}
