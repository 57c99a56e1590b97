/*
 * Holds the two-column primary key of SE_PERFIL as an embeddable value compared field by field, so
 * SePerfil can base its identity on it.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class SePerfilPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_PRF", nullable = false)
    private int codEmpPrf;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_PRF", nullable = false)
    private int codPrf;

    public SePerfilPK() {}

    public SePerfilPK(int codEmpPrf, int codPrf) {
        this.codEmpPrf = codEmpPrf;
        this.codPrf = codPrf;
    }

    public int getCodEmpPrf() {
        return codEmpPrf;
    }

    public void setCodEmpPrf(int codEmpPrf) {
        this.codEmpPrf = codEmpPrf;
    }

    public int getCodPrf() {
        return codPrf;
    }

    public void setCodPrf(int codPrf) {
        this.codPrf = codPrf;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Sum of both parts, so (1, 2) and (2, 1) both hash to 3 yet equals keeps them apart; very
        // large values wrap on int overflow.
        hash += codEmpPrf;
        hash += codPrf;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SePerfilPK)) {
            return false;
        }
        SePerfilPK other = (SePerfilPK) object;
        // Both parts must match; being primitives, neither needs a null check.
        if (this.codEmpPrf != other.codEmpPrf) {
            return false;
        }
        if (this.codPrf != other.codPrf) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.atualizador.persistence.SePerfilPK[ codEmpPrf=" + codEmpPrf + ", codPrf=" + codPrf + " ]";
    }

}
