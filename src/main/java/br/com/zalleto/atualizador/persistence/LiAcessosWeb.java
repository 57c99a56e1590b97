/*
 * JPA entity mapped to table LI_ACESSOS_WEB, whose identity is the embedded composite key
 * LiAcessosWebPK (two int columns) and whose other columns hold a user code, an access timestamp,
 * an IP string, a one-character ADM_USR value and a SISTEMA_USR string. Equality and hashing
 * depend on the key alone, so two instances with the same key count as equal even when their other
 * fields differ.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_ACESSOS_WEB")
public class LiAcessosWeb implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Composite primary key, and the only field read by equals and hashCode.
   */
  @EmbeddedId
  protected LiAcessosWebPK liAcessosWebPK;

  /**
   * Required: bean validation rejects null or empty, and any value longer than 15 characters.
   */
  @Basic(optional = false)
  @NotNull
  @Size(min = 1, max = 15)
  @Column(name = "COD_USR")
  private String codUsr;

  @Basic(optional = false)
  @NotNull
  @Column(name = "DTA_ACESSO_USR")
  @Temporal(TemporalType.TIMESTAMP)
  private Date dtaAcessoUsr;

  /**
   * Optional, up to 40 characters.
   */
  @Size(max = 40)
  @Column(name = "IP_USR", length = 40)
  private String ipUsr;

  /**
   * Optional, at most one character.
   */
  @Size(max = 1)
  @Column(name = "ADM_USR")
  private String admUsr;

  @Size(max = 15)
  @Column(name = "SISTEMA_USR")
  private String sistemaUsr;

  /**
   * No-argument constructor that JPA needs to instantiate the entity when loading rows.
   */
  public LiAcessosWeb() {

  }

  public LiAcessosWeb(LiAcessosWebPK liAcessosWebPK) {
    this.liAcessosWebPK = liAcessosWebPK;
  }

  /**
   * Fills the key and both required columns; the optional columns stay null.
   */
  public LiAcessosWeb(LiAcessosWebPK liAcessosWebPK, String codUsr, Date dtaAcessoUsr) {
    this.liAcessosWebPK = liAcessosWebPK;
    this.codUsr = codUsr;
    this.dtaAcessoUsr = dtaAcessoUsr;
  }

  /**
   * Builds the composite key from its two int parts.
   */
  public LiAcessosWeb(int codAcs, int codEmpUsr) {
    this.liAcessosWebPK = new LiAcessosWebPK(codAcs, codEmpUsr);
  }

  public LiAcessosWebPK getLiAcessosWebPK() {
    return liAcessosWebPK;
  }

  public void setLiAcessosWebPK(LiAcessosWebPK liAcessosWebPK) {
    this.liAcessosWebPK = liAcessosWebPK;
  }

  public String getCodUsr() {
    return codUsr;
  }

  public void setCodUsr(String codUsr) {
    this.codUsr = codUsr;
  }

  public Date getDtaAcessoUsr() {
    return dtaAcessoUsr;
  }

  public void setDtaAcessoUsr(Date dtaAcessoUsr) {
    this.dtaAcessoUsr = dtaAcessoUsr;
  }

  public String getIpUsr() {
    return ipUsr;
  }

  public void setIpUsr(String ipUsr) {
    this.ipUsr = ipUsr;
  }

  public String getAdmUsr() {
    return admUsr;
  }

  public void setAdmUsr(String admUsr) {
    this.admUsr = admUsr;
  }

  public String getSistemaUsr() {
    return sistemaUsr;
  }

  public void setSistemaUsr(String sistemaUsr) {
    this.sistemaUsr = sistemaUsr;
  }

  @Override
  public int hashCode() {
    int hash = 0;
    // An entity without a key hashes to 0.
    hash += (liAcessosWebPK != null ? liAcessosWebPK.hashCode() : 0);
    return hash;
  }

  @Override
  public boolean equals(Object object) {

    if (!(object instanceof LiAcessosWeb)) {
      return false;
    }
    LiAcessosWeb other = (LiAcessosWeb) object;
    // Both keys null counts as equal; one null key or keys that differ by LiAcessosWebPK.equals do
    // not.
    if ((this.liAcessosWebPK == null && other.liAcessosWebPK != null) || (this.liAcessosWebPK != null && !this.liAcessosWebPK.equals(other.liAcessosWebPK))) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "br.com.zalleto.issweb.persistence.LiAcessosWeb[ liAcessosWebPK=" + liAcessosWebPK + " ]";
  }

}
