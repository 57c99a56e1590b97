/*
 * JPA entity mapped to the GR_ATUALIZADOR_JAVA table, holding one row of settings as plain strings
 * keyed by the integer codAtu. Each column field carries a Bean Validation @Size whose max equals
 * its column length, so over-long values are caught when validation runs rather than by the
 * database. The accessors only read and assign fields, and identity, hashing and the text form
 * depend on codAtu alone.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_ATUALIZADOR_JAVA", catalog = "", schema = "")
public class GrAtualizadorJava implements Serializable {
    /**
     * Fixed serialization id; without it the JVM derives one from the class shape, and any field
     * change would break reading previously serialized instances.
     */
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_ATU", nullable = false)
    private Integer codAtu;
    @Size(max = 15)
    @Column(name = "IPLOCAL_JBOSS_ATU", length = 15)
    private String iplocalJbossAtu;
    @Size(max = 6)
    @Column(name = "PORTALOCAL_JBOSS_ATU", length = 6)
    private String portalocalJbossAtu;
    @Size(max = 4)
    @Column(name = "TP_DOWNLOAD_ATU", length = 4)
    private String tpDownloadAtu;
    @Size(max = 50)
    @Column(name = "URL_SERVIDOR_ATU", length = 50)
    private String urlServidorAtu;
    @Size(max = 1)
    @Column(name = "FLG_PROXY_ATU", length = 1)
    private String flgProxyAtu;
    @Size(max = 15)
    @Column(name = "USUARIO_PROXY_ATU", length = 15)
    private String usuarioProxyAtu;
    @Size(max = 15)
    @Column(name = "SENHA_PROXY_ATU", length = 15)
    private String senhaProxyAtu;
    @Size(max = 15)
    @Column(name = "IP_PROXY_ATU", length = 15)
    private String ipProxyAtu;
    @Size(max = 15)
    @Column(name = "PORTA_PROXY_ATU", length = 15)
    private String portaProxyAtu;
    @Size(max = 1)
    @Column(name = "AUTENTICA_PROXY_ATU", length = 1)
    private String autenticaProxyAtu;
    @Size(max = 15)
    @Column(name = "IP_CLI_ATU", length = 15)
    private String ipCliAtu;
    @Size(max = 6)
    @Column(name = "PORTA_CLI_ATU", length = 6)
    private String portaCliAtu;
    @Size(max = 15)
    @Column(name = "USUARIO_CLI_ATU", length = 15)
    private String usuarioCliAtu;
    @Size(max = 15)
    @Column(name = "SENHA_CLI_ATU", length = 15)
    private String senhaCliAtu;
    @Size(max = 15)
    @Column(name = "USUARIO_FTP_ATU", length = 15)
    private String usuarioFtpAtu;
    @Size(max = 15)
    @Column(name = "SENHA_FTP_ATU", length = 15)
    private String senhaFtpAtu;
    @Size(max = 15)
    @Column(name = "IP_TABDEF_ATU", length = 15)
    private String ipTabdefAtu;
    @Size(max = 6)
    @Column(name = "PORTA_TABDEF_ATU", length = 6)
    private String portaTabdefAtu;
    @Size(max = 100)
    @Column(name = "CAMINHO_TABDEF_ATU", length = 100)
    private String caminhoTabdefAtu;
    @Size(max = 100)
    @Column(name = "URL_DOWNLOAD_TABDEF_ATU", length = 100)
    private String urlDownloadTabdefAtu;
    @Size(max = 25)
    @Column(name = "NOME_SERVICO_ATU", length = 25)
    private String nomeServicoAtu;

    /**
     * No-argument constructor that JPA needs to instantiate loaded rows; all fields start null.
     */
    public GrAtualizadorJava() {
    }

    /**
     * Sets only the key, leaving every other column null.
     */
    public GrAtualizadorJava(Integer codAtu) {
        this.codAtu = codAtu;
    }

    public Integer getCodAtu() {
        return codAtu;
    }

    public void setCodAtu(Integer codAtu) {
        this.codAtu = codAtu;
    }

    /**
     * These client user and password accessors sit apart from the rest but behave the same,
     * assigning the value as given with no check.
     */
    public String getUsuarioCliAtu() {
        return usuarioCliAtu;
    }

    public void setUsuarioCliAtu(String usuarioCliAtu) {
        this.usuarioCliAtu = usuarioCliAtu;
    }

    public String getSenhaCliAtu() {
        return senhaCliAtu;
    }

    public void setSenhaCliAtu(String senhaCliAtu) {
        this.senhaCliAtu = senhaCliAtu;
    }

    /**
     * The hash is the key's own hash, and an Integer hashes to its value, e.g. codAtu 42 gives 42;
     * every instance with a null key hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (codAtu != null ? codAtu.hashCode() : 0);
        return hash;
    }

    /**
     * Equality follows the key alone, with other columns ignored, consistent with hashCode; an
     * argument that is not a GrAtualizadorJava, null included, gives false because instanceof is
     * false for null.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrAtualizadorJava)) {
            return false;
        }
        GrAtualizadorJava other = (GrAtualizadorJava) object;
        // Traces: 5 against 5 passes; null against 3 fails the first test; 3 against null fails
        // the second, since Integer.equals(null) is false; null against null falls through to
        // true.
        if ((this.codAtu == null && other.codAtu != null) || (this.codAtu != null && !this.codAtu.equals(other.codAtu))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the fully qualified class name and the key only, e.g. codAtu 7 ends in "[ codAtu=7
        // ]".
        return "br.com.zalleto.atualizador.persistence.GrAtualizadorJava[ codAtu=" + codAtu + " ]";
    }

    public String getIplocalJbossAtu() {
        return iplocalJbossAtu;
    }

    public void setIplocalJbossAtu(String iplocalJbossAtu) {
        this.iplocalJbossAtu = iplocalJbossAtu;
    }

    public String getPortalocalJbossAtu() {
        return portalocalJbossAtu;
    }

    public void setPortalocalJbossAtu(String portalocalJbossAtu) {
        this.portalocalJbossAtu = portalocalJbossAtu;
    }

    public String getTpDownloadAtu() {
        return tpDownloadAtu;
    }

    public void setTpDownloadAtu(String tpDownloadAtu) {
        this.tpDownloadAtu = tpDownloadAtu;
    }

    public String getUrlServidorAtu() {
        return urlServidorAtu;
    }

    public void setUrlServidorAtu(String urlServidorAtu) {
        this.urlServidorAtu = urlServidorAtu;
    }

    public String getFlgProxyAtu() {
        return flgProxyAtu;
    }

    public void setFlgProxyAtu(String flgProxyAtu) {
        this.flgProxyAtu = flgProxyAtu;
    }

    public String getUsuarioProxyAtu() {
        return usuarioProxyAtu;
    }

    public void setUsuarioProxyAtu(String usuarioProxyAtu) {
        this.usuarioProxyAtu = usuarioProxyAtu;
    }

    public String getSenhaProxyAtu() {
        return senhaProxyAtu;
    }

    public void setSenhaProxyAtu(String senhaProxyAtu) {
        this.senhaProxyAtu = senhaProxyAtu;
    }

    public String getIpProxyAtu() {
        return ipProxyAtu;
    }

    public void setIpProxyAtu(String ipProxyAtu) {
        this.ipProxyAtu = ipProxyAtu;
    }

    public String getPortaProxyAtu() {
        return portaProxyAtu;
    }

    public void setPortaProxyAtu(String portaProxyAtu) {
        this.portaProxyAtu = portaProxyAtu;
    }

    public String getAutenticaProxyAtu() {
        return autenticaProxyAtu;
    }

    public void setAutenticaProxyAtu(String autenticaProxyAtu) {
        this.autenticaProxyAtu = autenticaProxyAtu;
    }

    public String getIpCliAtu() {
        return ipCliAtu;
    }

    public void setIpCliAtu(String ipCliAtu) {
        this.ipCliAtu = ipCliAtu;
    }

    public String getPortaCliAtu() {
        return portaCliAtu;
    }

    public void setPortaCliAtu(String portaCliAtu) {
        this.portaCliAtu = portaCliAtu;
    }

    public String getUsuarioFtpAtu() {
        return usuarioFtpAtu;
    }

    public void setUsuarioFtpAtu(String usuarioFtpAtu) {
        this.usuarioFtpAtu = usuarioFtpAtu;
    }

    public String getSenhaFtpAtu() {
        return senhaFtpAtu;
    }

    public void setSenhaFtpAtu(String senhaFtpAtu) {
        this.senhaFtpAtu = senhaFtpAtu;
    }

    public String getIpTabdefAtu() {
        return ipTabdefAtu;
    }

    public void setIpTabdefAtu(String ipTabdefAtu) {
        this.ipTabdefAtu = ipTabdefAtu;
    }

    public String getPortaTabdefAtu() {
        return portaTabdefAtu;
    }

    public void setPortaTabdefAtu(String portaTabdefAtu) {
        this.portaTabdefAtu = portaTabdefAtu;
    }

    public String getCaminhoTabdefAtu() {
        return caminhoTabdefAtu;
    }

    public void setCaminhoTabdefAtu(String caminhoTabdefAtu) {
        this.caminhoTabdefAtu = caminhoTabdefAtu;
    }

    public String getUrlDownloadTabdefAtu() {
        return urlDownloadTabdefAtu;
    }

    public void setUrlDownloadTabdefAtu(String urlDownloadTabdefAtu) {
        this.urlDownloadTabdefAtu = urlDownloadTabdefAtu;
    }

    public String getNomeServicoAtu() {
        return nomeServicoAtu;
    }

    public void setNomeServicoAtu(String nomeServicoAtu) {
        this.nomeServicoAtu = nomeServicoAtu;
    }
}
