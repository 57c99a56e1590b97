/*
 * Holds the two-column key of SE_USUARIO, an int company code plus a user code of one to four
 * characters, compared field by field so SeUsuario can base its identity on it.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class SeUsuarioPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_USR", nullable = false)
    private int codEmpUsr;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 4)
    @Column(name = "COD_USR", nullable = false, length = 4)
    private String codUsr;

    public SeUsuarioPK() {
    }

    public SeUsuarioPK(int codEmpUsr, String codUsr) {
        this.codEmpUsr = codEmpUsr;
        this.codUsr = codUsr;
    }

    public int getCodEmpUsr() {
        return codEmpUsr;
    }

    public void setCodEmpUsr(int codEmpUsr) {
        this.codEmpUsr = codEmpUsr;
    }

    public String getCodUsr() {
        return codUsr;
    }

    public void setCodUsr(String codUsr) {
        this.codUsr = codUsr;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpUsr;
        // Adds the String hash to the company code, e.g. codEmpUsr 1 and codUsr "A" give 1 + 65 =
        // 66; a null code adds 0.
        hash += (codUsr != null ? codUsr.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SeUsuarioPK)) {
            return false;
        }
        SeUsuarioPK other = (SeUsuarioPK) object;
        if (this.codEmpUsr != other.codEmpUsr) {
            return false;
        }
        // String.equals is exact and case-sensitive, so "a01" and "A01" are different keys; two
        // keys with null codUsr and the same company compare equal.
        if ((this.codUsr == null && other.codUsr != null) || (this.codUsr != null && !this.codUsr.equals(other.codUsr))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.atualizador.persistence.SeUsuarioPK[ codEmpUsr=" + codEmpUsr + ", codUsr=" + codUsr + " ]";
    }
    
}
