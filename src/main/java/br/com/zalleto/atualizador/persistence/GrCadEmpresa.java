package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Company record. Only the company code and the SMTP settings used by EmpresaDaoImpl are mapped.
 * The seven mail fields have exactly the types of the ConfiguracoesEmailVO constructor that the
 * JPQL constructor expression in EmpresaDaoImpl.getConfiguracoesEmail calls (String, String,
 * Integer, String, String, String, String), so they must not be changed to primitives or
 * Character.
 */
@Entity
@Table(name = "GR_CAD_EMPRESA", catalog = "", schema = "")
@NamedQueries({
    @NamedQuery(name = "GrCadEmpresa.findAll", query = "SELECT g FROM GrCadEmpresa g")})
public class GrCadEmpresa implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP", nullable = false)
    private Integer codEmp;
    @Size(max = 100)
    @Column(name = "EMAILENV_EMP", length = 100)
    private String emailenvEmp;
    @Size(max = 100)
    @Column(name = "SERVSMTP_EMP", length = 100)
    private String servsmtpEmp;
    @Column(name = "PORTA_EMP")
    private Integer portaEmp;
    /**
     * 'S' means authenticate, 'N' not, as ConfiguracoesEmailVO.setAutenticavelCheck writes it.
     */
    @Size(max = 1)
    @Column(name = "AUTENTICA_EMP", length = 1)
    private String autenticaEmp;
    @Size(max = 100)
    @Column(name = "USUEMAIL_EMP", length = 100)
    private String usuemailEmp;
    @Size(max = 50)
    @Column(name = "SENHAEMAIL_EMP", length = 50)
    private String senhaemailEmp;
    /**
     * Holds a TipoCriptografia getValor() string: "SSL", "TLS" or "Nenhum".
     */
    @Size(max = 25)
    @Column(name = "TIPOCRIPTEMAIL_EMP", length = 25)
    private String tipocriptemailEmp;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_EMP", length = 30)
    private String loginAltEmp;
    /**
     * Written by EmpresaDaoImpl.salvarConfiguracaoEmail with the database's current_date.
     */
    @Column(name = "DTA_ALT_EMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltEmp;

    public GrCadEmpresa() {
    }

    public GrCadEmpresa(Integer codEmp) {
        this.codEmp = codEmp;
    }

    public Integer getCodEmp() {
        return codEmp;
    }

    public void setCodEmp(Integer codEmp) {
        this.codEmp = codEmp;
    }

    public String getEmailenvEmp() {
        return emailenvEmp;
    }

    public void setEmailenvEmp(String emailenvEmp) {
        this.emailenvEmp = emailenvEmp;
    }

    public String getServsmtpEmp() {
        return servsmtpEmp;
    }

    public void setServsmtpEmp(String servsmtpEmp) {
        this.servsmtpEmp = servsmtpEmp;
    }

    public Integer getPortaEmp() {
        return portaEmp;
    }

    public void setPortaEmp(Integer portaEmp) {
        this.portaEmp = portaEmp;
    }

    public String getAutenticaEmp() {
        return autenticaEmp;
    }

    public void setAutenticaEmp(String autenticaEmp) {
        this.autenticaEmp = autenticaEmp;
    }

    public String getUsuemailEmp() {
        return usuemailEmp;
    }

    public void setUsuemailEmp(String usuemailEmp) {
        this.usuemailEmp = usuemailEmp;
    }

    public String getSenhaemailEmp() {
        return senhaemailEmp;
    }

    public void setSenhaemailEmp(String senhaemailEmp) {
        this.senhaemailEmp = senhaemailEmp;
    }

    public String getTipocriptemailEmp() {
        return tipocriptemailEmp;
    }

    public void setTipocriptemailEmp(String tipocriptemailEmp) {
        this.tipocriptemailEmp = tipocriptemailEmp;
    }

    public String getLoginAltEmp() {
        return loginAltEmp;
    }

    public void setLoginAltEmp(String loginAltEmp) {
        this.loginAltEmp = loginAltEmp;
    }

    public Date getDtaAltEmp() {
        return dtaAltEmp;
    }

    public void setDtaAltEmp(Date dtaAltEmp) {
        this.dtaAltEmp = dtaAltEmp;
    }

    /**
     * Identity is codEmp alone. A new, unsaved company hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (codEmp != null ? codEmp.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrCadEmpresa)) {
            return false;
        }
        GrCadEmpresa other = (GrCadEmpresa) object;
        // Two companies with null codEmp compare equal.
        if ((this.codEmp == null && other.codEmp != null) || (this.codEmp != null && !this.codEmp.equals(other.codEmp))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.atualizador.persistence.GrCadEmpresa[ codEmp=" + codEmp + " ]";
    }

}
