/*
 * Embeddable composite key of the int columns COD_ACS and COD_EMP_USR, used as the embedded id of
 * LiAcessosWeb. Equality compares both values; the hash is their sum.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LiAcessosWebPK implements Serializable {

  @Basic(optional = false)
  @NotNull
  @Column(name = "COD_ACS")
  private int codAcs;

  @Basic(optional = false)
  @NotNull
  @Column(name = "COD_EMP_USR")
  private int codEmpUsr;

  /**
   * No-argument constructor for JPA; both parts start at 0 until set.
   */
  public LiAcessosWebPK() {
  }

  public LiAcessosWebPK(int codAcs, int codEmpUsr) {
    this.codAcs = codAcs;
    this.codEmpUsr = codEmpUsr;
  }

  public int getCodAcs() {
    return codAcs;
  }

  public void setCodAcs(int codAcs) {
    this.codAcs = codAcs;
  }

  public int getCodEmpUsr() {
    return codEmpUsr;
  }

  public void setCodEmpUsr(int codEmpUsr) {
    this.codEmpUsr = codEmpUsr;
  }

  @Override
  public int hashCode() {
    int hash = 0;
    // The hash is the plain sum, so (1, 2) and (2, 1) both hash to 3 but are not equal, because
    // equals checks each field separately.
    hash += codAcs;
    hash += codEmpUsr;
    return hash;
  }

  @Override
  public boolean equals(Object object) {

    // The instanceof check is false for null, so equals(null) returns false.
    if (!(object instanceof LiAcessosWebPK)) {
      return false;
    }
    LiAcessosWebPK other = (LiAcessosWebPK) object;
    if (this.codAcs != other.codAcs) {
      return false;
    }
    if (this.codEmpUsr != other.codEmpUsr) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "br.com.zalleto.issweb.persistence.LiAcessosWebPK[ codAcs=" + codAcs + ", codEmpUsr=" + codEmpUsr + " ]";
  }

}
