/*
 * Composite key of GrSistemasJava, made of COD_EMP_JAP and COD_JAP as primitive ints and compared
 * part by part. It is also the target of the two join columns in GrSistemasJavaLibs.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrSistemasJavaPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_JAP", nullable = false)
    private int codEmpJap;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_JAP", nullable = false)
    private int codJap;

    public GrSistemasJavaPK() {
    }

    public GrSistemasJavaPK(int codEmpJap, int codJap) {
        this.codEmpJap = codEmpJap;
        this.codJap = codJap;
    }

    public int getCodEmpJap() {
        return codEmpJap;
    }

    public void setCodEmpJap(int codEmpJap) {
        this.codEmpJap = codEmpJap;
    }

    public int getCodJap() {
        return codJap;
    }

    public void setCodJap(int codJap) {
        this.codJap = codJap;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += codEmpJap;
        hash += codJap;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        boolean retorno = true;
        if (!(object instanceof GrSistemasJavaPK)) {
            return false;
        }
        GrSistemasJavaPK other = (GrSistemasJavaPK) object;
        if (this.codEmpJap != other.codEmpJap) {
            retorno = false;
        }
        if (this.codJap != other.codJap) {
            retorno = false;
        }
        return retorno;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.atualizador.persistence.GrAplicacoesJavaPK[ codEmpJap=" + codEmpJap + ", codJap=" + codJap + " ]";
    }
    
}
