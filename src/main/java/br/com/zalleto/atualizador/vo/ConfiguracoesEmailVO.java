/*
 * Holds SMTP settings (server, port, sender, credentials, encryption type and an "S"/"N"
 * authentication flag) together with the recipient, subject, body and attachment of a test
 * message. The flag can be read and written as a boolean through the Check accessors.
 */
package br.com.zalleto.atualizador.vo;

public class ConfiguracoesEmailVO {

    private String autenticavel;
    private String smtp;
    private Integer porta;
    private String remetente;
    private String usuario;
    private String senha;
    private String tipoCriptografia;
    private String destinatarioTeste;
    private String assuntoTeste;

    /**
     * The test fields are set only through setters, and both constructors leave them null.
     */
    private String descricaoTeste;
    private byte[] anexoTeste;

    public ConfiguracoesEmailVO() {
        //Default action.
    }

    /**
     * The parameter order differs from the field order. The first argument is the sender, then the
     * server, port, authentication flag, user, password and encryption type.
     */
    public ConfiguracoesEmailVO(String emailenvEmp, String servsmtpEmp, Integer portaEmp, String autenticaEmp, String usuemailEmp, String senhaemailEmp, String tipocriptemailEmp) {
        this.autenticavel = autenticaEmp;
        this.smtp = servsmtpEmp;
        this.porta = portaEmp;
        this.usuario = usuemailEmp;
        this.senha = senhaemailEmp;
        this.tipoCriptografia = tipocriptemailEmp;
        this.remetente = emailenvEmp;
    }

    public String getAutenticavel() {
        return autenticavel;
    }

    public void setAutenticavel(String autenticavel) {
        this.autenticavel = autenticavel;
    }

    /**
     * Only the exact string "S" counts as true, so null, "N" and lowercase "s" all give false.
     */
    public boolean isAutenticavelCheck() {
        return "S".equals(getAutenticavel());
    }

    /**
     * Writes back "S" or "N" so the stored flag stays in the same form that isAutenticavelCheck
     * reads.
     */
    public void setAutenticavelCheck(boolean autenticavel) {
        setAutenticavel(autenticavel ? "S" : "N");
    }

    public String getSmtp() {
        return smtp;
    }

    public void setSmtp(String smtp) {
        this.smtp = smtp;
    }

    public Integer getPorta() {
        return porta;
    }

    public void setPorta(Integer porta) {
        this.porta = porta;
    }

    public String getRemetente() {
        return remetente;
    }

    public void setRemetente(String remetente) {
        this.remetente = remetente;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getTipoCriptografia() {
        return tipoCriptografia;
    }

    public void setTipoCriptografia(String tipoCriptografia) {
        this.tipoCriptografia = tipoCriptografia;
    }

    public String getDestinatarioTeste() {
        return destinatarioTeste;
    }

    public void setDestinatarioTeste(String destinatarioTeste) {
        this.destinatarioTeste = destinatarioTeste;
    }

    public String getAssuntoTeste() {
        return assuntoTeste;
    }

    public void setAssuntoTeste(String assuntoTeste) {
        this.assuntoTeste = assuntoTeste;
    }

    public String getDescricaoTeste() {
        return descricaoTeste;
    }

    public void setDescricaoTeste(String descricaoTeste) {
        this.descricaoTeste = descricaoTeste;
    }

    public byte[] getAnexoTeste() {
        return anexoTeste;
    }

    public void setAnexoTeste(byte[] anexoTeste) {
        this.anexoTeste = anexoTeste;
    }
}
