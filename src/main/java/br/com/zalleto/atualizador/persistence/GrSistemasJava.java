/*
 * Maps one row of GR_SISTEMAS_JAVA, keyed by the two-int GrSistemasJavaPK, with descriptive
 * columns, audit columns and the list of GrSistemasJavaLibs rows that point back to it. JPA calls
 * inserir before the first insert and atualizar before each update. Those callbacks fill the
 * inclusion login and date, and the alteration login and date, from Constantes.USUARIO_LOGADO and
 * the current clock, so callers do not set them. Identity in equals and hashCode rests on the key
 * alone, so two instances with equal keys compare equal whatever their other fields hold.
 */
package br.com.zalleto.atualizador.persistence;

import br.com.zalleto.atualizador.util.Constantes;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_SISTEMAS_JAVA", catalog = "", schema = "")
public class GrSistemasJava implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Composite key holding COD_EMP_JAP and COD_JAP; because it is placed on a field, JPA reads
     * and writes every mapping of this class through fields rather than through getters.
     */
    @EmbeddedId
    protected GrSistemasJavaPK grSistemasJavaPK;
    @Size(max = 100)
    @Column(name = "NOME_JAP", length = 100)
    private String nomeJap;
    @Size(max = 25)
    @Column(name = "CONTEXTO_JAP", length = 25)
    private String contextoJap;
    @Size(max = 1)
    @Column(name = "ATIVO_JAP", length = 1)
    private String ativoJap;
    @Size(max = 20)
    @Column(name = "PADRAO_NOME_ARQUIVO_JAP", length = 20)
    private String padraoNomeArquivoJap;
    @Size(max = 50)
    @Column(name = "JNDI_NAME_JAP", length = 50)
    private String jndiNameJap;
    @Size(max = 100)
    @Column(name = "DIR_LOCAL_ATUALIZACOES_JAP", length = 100)
    private String dirLocalAtualizacoesJap;
    @Size(max = 100)
    @Column(name = "DIR_SERVIDOR_ATUALIZACOES_JAP", length = 100)
    private String dirServidorAtualizacoesJap;
    @Column(name = "ULTIMA_ATUALIZACAO_JAP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date ultimaAtualizacaoJap;
    /**
     * Required, 3 to 30 characters; inserir overwrites it on every insert with
     * Constantes.USUARIO_LOGADO, so these bounds apply to that value rather than to anything a
     * caller set.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 3, max = 30)
    @Column(name = "LOGIN_INC_JAP", nullable = false, length = 30)
    private String loginIncJap;
    /**
     * Required insert timestamp; inserir sets it to the current time, so any value set before
     * persisting is replaced.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "DAT_INC_JAP", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date datIncJap;
    /**
     * Stays null after insert and is set by atualizar on each update, together with datAltJap.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_JAP", length = 30)
    private String loginAltJap;
    @Column(name = "DAT_ALT_JAP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date datAltJap;
    /**
     * Plain integer column with no mapped relation; nothing in this class resolves it to another
     * GrSistemasJava.
     */
    @Column(name = "SISTEMA_PAI_JAP")
    private Integer sistemaPaiJap;
    /**
     * Inverse side of the relation: GrSistemasJavaLibs.grSistemasJava holds the join columns, so
     * this list is not what writes the link. CascadeType.ALL passes persist, merge, remove,
     * refresh and detach of this entity on to every lib in the list.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "grSistemasJava")
    private List<GrSistemasJavaLibs> grSistemasJavaLibsList;

    public GrSistemasJava() {
    }

    public GrSistemasJava(GrSistemasJavaPK grSistemasJavaPK) {
        this.grSistemasJavaPK = grSistemasJavaPK;
    }

    /**
     * Builds the key from its two parts; this gives the same result as passing new
     * GrSistemasJavaPK(codEmpJap, codJap) to the other constructor.
     */
    public GrSistemasJava(int codEmpJap, int codJap) {
        this.grSistemasJavaPK = new GrSistemasJavaPK(codEmpJap, codJap);
    }

    public GrSistemasJavaPK getGrSistemasJavaPK() {
        return grSistemasJavaPK;
    }

    public void setGrSistemasJavaPK(GrSistemasJavaPK grSistemasJavaPK) {
        this.grSistemasJavaPK = grSistemasJavaPK;
    }

    public String getNomeJap() {
        return nomeJap;
    }

    public void setNomeJap(String nomeJap) {
        this.nomeJap = nomeJap;
    }

    public String getContextoJap() {
        return contextoJap;
    }

    public void setContextoJap(String contextoJap) {
        this.contextoJap = contextoJap;
    }

    public String getAtivoJap() {
        return ativoJap;
    }

    public void setAtivoJap(String ativoJap) {
        this.ativoJap = ativoJap;
    }

    public List<GrSistemasJavaLibs> getGrSistemasJavaLibsList() {
        return grSistemasJavaLibsList;
    }

    public void setGrSistemasJavaLibsList(List<GrSistemasJavaLibs> grSistemasJavaLibsList) {
        this.grSistemasJavaLibsList = grSistemasJavaLibsList;
    }

    public Integer getSistemaPaiJap() {
        return sistemaPaiJap;
    }

    public void setSistemaPaiJap(Integer sistemaPaiJap) {
        this.sistemaPaiJap = sistemaPaiJap;
    }

    public String getJndiNameJap() {
        return jndiNameJap;
    }

    public void setJndiNameJap(String jndiNameJap) {
        this.jndiNameJap = jndiNameJap;
    }

    public String getDirLocalAtualizacoesJap() {
        return dirLocalAtualizacoesJap;
    }

    public void setDirLocalAtualizacoesJap(String dirLocalAtualizacoesJap) {
        this.dirLocalAtualizacoesJap = dirLocalAtualizacoesJap;
    }

    public String getDirServidorAtualizacoesJap() {
        return dirServidorAtualizacoesJap;
    }

    public void setDirServidorAtualizacoesJap(String dirServidorAtualizacoesJap) {
        this.dirServidorAtualizacoesJap = dirServidorAtualizacoesJap;
    }

    public Date getUltimaAtualizacaoJap() {
        return ultimaAtualizacaoJap;
    }

    public void setUltimaAtualizacaoJap(Date ultimaAtualizacaoJap) {
        this.ultimaAtualizacaoJap = ultimaAtualizacaoJap;
    }

    public String getLoginIncJap() {
        return loginIncJap;
    }

    public void setLoginIncJap(String loginIncJap) {
        this.loginIncJap = loginIncJap;
    }

    public Date getDatIncJap() {
        return datIncJap;
    }

    public void setDatIncJap(Date datIncJap) {
        this.datIncJap = datIncJap;
    }

    public String getLoginAltJap() {
        return loginAltJap;
    }

    public void setLoginAltJap(String loginAltJap) {
        this.loginAltJap = loginAltJap;
    }

    public Date getDatAltJap() {
        return datAltJap;
    }

    public void setDatAltJap(Date datAltJap) {
        this.datAltJap = datAltJap;
    }

    public String getPadraoNomeArquivoJap() {
        return padraoNomeArquivoJap;
    }

    public void setPadraoNomeArquivoJap(String padraoNomeArquivoJap) {
        this.padraoNomeArquivoJap = padraoNomeArquivoJap;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (grSistemasJavaPK != null ? grSistemasJavaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        boolean retorno = true;
        if (!(object instanceof GrSistemasJava)) {
            return false;
        }
        GrSistemasJava other = (GrSistemasJava) object;
        if ((this.grSistemasJavaPK == null && other.grSistemasJavaPK != null) || (this.grSistemasJavaPK != null && !this.grSistemasJavaPK.equals(other.grSistemasJavaPK))) {
            retorno = false;
        }
        return retorno;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.atualizador.persistence.GrSistemasJava[ grSistemasJavaPK=" + grSistemasJavaPK + " ]";
    }
    
    /**
     * Runs before the insert reaches the database. It fills the inclusion login from
     * Constantes.USUARIO_LOGADO and the inclusion date with the current time, replacing anything
     * set earlier.
     */
    @PrePersist
    public void inserir() {
        setLoginIncJap(Constantes.USUARIO_LOGADO);
        setDatIncJap(new Date());
    }
    
    /**
     * Runs before each update is written, not on insert. It stamps the alteration login and date
     * the same way, so they record only the latest change.
     */
    @PreUpdate
    public void atualizar() {
        setLoginAltJap(Constantes.USUARIO_LOGADO);
        setDatAltJap(new Date());
    }
    
}
