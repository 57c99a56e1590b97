/*
 * Holds the two int columns, COD_EMP_SJL and COD_SJL, that together identify a GrSistemasJavaLibs
 * row. Equality is by value on both parts, so JPA can match keys.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class GrSistemasJavaLibsPK implements Serializable {

    public GrSistemasJavaLibsPK() {
    }

    public GrSistemasJavaLibsPK(int codEmpSjl, int codSjl) {
        this.codEmpSjl = codEmpSjl;
        this.codSjl = codSjl;
    }

    public int getCodEmpSjl() {
        return codEmpSjl;
    }

    public void setCodEmpSjl(int codEmpSjl) {
        this.codEmpSjl = codEmpSjl;
    }

    public int getCodSjl() {
        return codSjl;
    }

    public void setCodSjl(int codSjl) {
        this.codSjl = codSjl;
    }

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_SJL", nullable = false)
    private int codEmpSjl;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_SJL", nullable = false)
    private int codSjl;

    @Override
    public String toString() {
        return "GrSistemasJavaLibsPK{" + "codEmpSjl=" + codEmpSjl + ", codSjl=" + codSjl + '}';
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 71 * hash + this.codEmpSjl;
        hash = 71 * hash + this.codSjl;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final GrSistemasJavaLibsPK other = (GrSistemasJavaLibsPK) obj;
        if (this.codEmpSjl != other.codEmpSjl) {
            return false;
        }
        if (this.codSjl != other.codSjl) {
            return false;
        }
        return true;
    }
}
