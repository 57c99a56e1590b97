/*
 * Composite key of SE_CONSULTAS_SQL, made of COD_EMP_SQL and COD_SQL as primitive ints, so neither
 * part can be null and a part that was never set reads 0.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class SeConsultasSqlPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_SQL", nullable = false)
    private int codEmpSql;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_SQL", nullable = false)
    private int codSql;

    public SeConsultasSqlPK() {
    }

    public SeConsultasSqlPK(int codEmpSql, int codSql) {
        this.codEmpSql = codEmpSql;
        this.codSql = codSql;
    }

    public int getCodEmpSql() {
        return codEmpSql;
    }

    public void setCodEmpSql(int codEmpSql) {
        this.codEmpSql = codEmpSql;
    }

    public int getCodSql() {
        return codSql;
    }

    public void setCodSql(int codSql) {
        this.codSql = codSql;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpSql;
        hash += codSql;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        boolean retorno = true;
        if (!(object instanceof SeConsultasSqlPK)) {
            return false;
        }
        SeConsultasSqlPK other = (SeConsultasSqlPK) object;
        if (this.codEmpSql != other.codEmpSql) {
            retorno = false;
        }
        if (this.codSql != other.codSql) {
            retorno = false;
        }
        return retorno;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.atualizador.persistence.SeConsultasSqlPK[ codEmpSql=" + codEmpSql + ", codSql=" + codSql + " ]";
    }
    
}
