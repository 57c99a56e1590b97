/*
 * Maps each row of the GR_CONF_EMAIL table to one JPA entity keyed by the COD_CEM column, with a
 * getter and setter for every column. Bean Validation checks the size limits, and the two
 * TIMESTAMP columns map to java.util.Date. Identity in equals and hashCode rests only on codCem,
 * so two instances with the same key compare equal whatever their other columns hold.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * The annotations sit on fields, so the provider reads and writes the fields directly and creates
 * instances through the public no-argument constructor.
 */
@Entity
@Table(name = "GR_CONF_EMAIL", catalog = "", schema = "")
public class GrConfEmail implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_CEM")
    private Integer codCem;
    @Size(max = 100)
    @Column(name = "DESCRICAO_CEM")
    private String descricaoCem;
    /**
     * Single-character flag columns map to Character rather than char, so an unset column reads
     * back as null.
     */
    @Column(name = "PADRAO_CEM")
    private Character padraoCem;
    @Size(max = 100)
    @Column(name = "SERVIDOR_SMTP_CEM")
    private String servidorSmtpCem;
    @Size(max = 100)
    @Column(name = "EMAIL_ENVIO_CEM")
    private String emailEnvioCem;
    @Column(name = "PORTA_SMTP_CEM")
    private Integer portaSmtpCem;
    @Size(max = 100)
    @Column(name = "USUARIO_EMAIL_CEM")
    private String usuarioEmailCem;
    /**
     * Validation rejects values longer than 25 characters, a tighter limit than the 100 allowed
     * for most other text columns.
     */
    @Size(max = 25)
    @Column(name = "SENHA_EMAIL_CEM")
    private String senhaEmailCem;
    @Column(name = "AUTENTICA_CEM")
    private Character autenticaCem;
    @Size(max = 25)
    @Column(name = "TIPO_CRIPT_CEM")
    private String tipoCriptCem;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_CEM")
    private String loginIncCem;
    /**
     * TIMESTAMP keeps both the date and the time of day in the Date value.
     */
    @Column(name = "DTA_INC_CEM")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCem;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CEM")
    private String loginAltCem;
    @Column(name = "DTA_ALT_CEM")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCem;

    public GrConfEmail() {
    }

    /**
     * Sets only the key; every other column stays null until its setter is called.
     */
    public GrConfEmail(Integer codCem) {
        this.codCem = codCem;
    }

    public Integer getCodCem() {
        return codCem;
    }

    public void setCodCem(Integer codCem) {
        this.codCem = codCem;
    }

    public String getDescricaoCem() {
        return descricaoCem;
    }

    public void setDescricaoCem(String descricaoCem) {
        this.descricaoCem = descricaoCem;
    }

    public Character getPadraoCem() {
        return padraoCem;
    }

    public void setPadraoCem(Character padraoCem) {
        this.padraoCem = padraoCem;
    }

    public String getServidorSmtpCem() {
        return servidorSmtpCem;
    }

    public void setServidorSmtpCem(String servidorSmtpCem) {
        this.servidorSmtpCem = servidorSmtpCem;
    }

    public String getEmailEnvioCem() {
        return emailEnvioCem;
    }

    public void setEmailEnvioCem(String emailEnvioCem) {
        this.emailEnvioCem = emailEnvioCem;
    }

    public Integer getPortaSmtpCem() {
        return portaSmtpCem;
    }

    public void setPortaSmtpCem(Integer portaSmtpCem) {
        this.portaSmtpCem = portaSmtpCem;
    }

    public String getUsuarioEmailCem() {
        return usuarioEmailCem;
    }

    public void setUsuarioEmailCem(String usuarioEmailCem) {
        this.usuarioEmailCem = usuarioEmailCem;
    }

    public String getSenhaEmailCem() {
        return senhaEmailCem;
    }

    public void setSenhaEmailCem(String senhaEmailCem) {
        this.senhaEmailCem = senhaEmailCem;
    }

    public Character getAutenticaCem() {
        return autenticaCem;
    }

    public void setAutenticaCem(Character autenticaCem) {
        this.autenticaCem = autenticaCem;
    }

    /**
     * Returns true only when the flag holds 'S', and false for any other character. The flag must
     * be set before this call, because the comparison is made on the field itself.
     */
    public boolean isAutentica() {
        return this.autenticaCem.equals('S');
    }

    public String getTipoCriptCem() {
        return tipoCriptCem;
    }

    public void setTipoCriptCem(String tipoCriptCem) {
        this.tipoCriptCem = tipoCriptCem;
    }

    public String getLoginIncCem() {
        return loginIncCem;
    }

    public void setLoginIncCem(String loginIncCem) {
        this.loginIncCem = loginIncCem;
    }

    public Date getDtaIncCem() {
        return dtaIncCem;
    }

    public void setDtaIncCem(Date dtaIncCem) {
        this.dtaIncCem = dtaIncCem;
    }

    public String getLoginAltCem() {
        return loginAltCem;
    }

    public void setLoginAltCem(String loginAltCem) {
        this.loginAltCem = loginAltCem;
    }

    public Date getDtaAltCem() {
        return dtaAltCem;
    }

    public void setDtaAltCem(Date dtaAltCem) {
        this.dtaAltCem = dtaAltCem;
    }

    @Override
    public int hashCode() {
        // The hash comes from the key alone, which keeps it consistent with equals: two instances
        // with codCem 7 get the same hash, and a null key hashes to 0.
        int hash = 0;
        hash += (codCem != null ? codCem.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrConfEmail)) {
            return false;
        }
        GrConfEmail other = (GrConfEmail) object;
        // Returns false when the keys differ. Two instances whose keys are both null pass this
        // test and count as equal, and so do instances of a subclass with the same key.
        if ((this.codCem == null && other.codCem != null) || (this.codCem != null && !this.codCem.equals(other.codCem))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the key appears in the text; codCem 7 ends the string with "codCem=7 ]".
        return "br.com.zalleto.servicosweb.persistence.geral.GrConfEmail[ codCem=" + codCem + " ]";
    }

}
