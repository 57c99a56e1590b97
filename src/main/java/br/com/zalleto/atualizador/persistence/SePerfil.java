/*
 * Maps rows of SE_PERFIL to objects keyed by the two-int composite SePerfilPK, holding a
 * description, a modules string and the SeUsuario rows that point at the profile. Identity rests
 * wholly on the key: hashCode and equals consult only sePerfilPK, so two instances with equal key
 * values count as the same profile whatever their other fields hold. The user collection is the
 * inverse side of SeUsuario.sePerfil, which declares the join columns.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.Size;

@Entity
@Table(name = "SE_PERFIL", catalog = "", schema = "")
public class SePerfil implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected SePerfilPK sePerfilPK;
    @Size(max = 70)
    @Column(name = "DESCR_PRF", length = 70)
    private String descrPrf;
    @Size(max = 25)
    @Column(name = "MODULOS_PRF", length = 25)
    private String modulosPrf;
    /**
     * Inverse side: the join columns are declared on SeUsuario, so adding to this collection alone
     * writes nothing, while cascade ALL carries persist, merge, remove and refresh of a profile to
     * the users in it.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "sePerfil")
    private Collection<SeUsuario> seUsuarioCollection;

    public SePerfil() {}

    public SePerfil(SePerfilPK sePerfilPK) {
        this.sePerfilPK = sePerfilPK;
    }

    /**
     * Builds the key from its parts, e.g. new SePerfil(1, 5) gets key codEmpPrf=1, codPrf=5.
     */
    public SePerfil(int codEmpPrf, int codPrf) {
        this.sePerfilPK = new SePerfilPK(codEmpPrf, codPrf);
    }

    public SePerfilPK getSePerfilPK() {
        return sePerfilPK;
    }

    public void setSePerfilPK(SePerfilPK sePerfilPK) {
        this.sePerfilPK = sePerfilPK;
    }

    public String getDescrPrf() {
        return descrPrf;
    }

    public void setDescrPrf(String descrPrf) {
        this.descrPrf = descrPrf;
    }

    public String getModulosPrf() {
        return modulosPrf;
    }

    public void setModulosPrf(String modulosPrf) {
        this.modulosPrf = modulosPrf;
    }

    public Collection<SeUsuario> getSeUsuarioCollection() {
        return seUsuarioCollection;
    }

    public void setSeUsuarioCollection(Collection<SeUsuario> seUsuarioCollection) {
        this.seUsuarioCollection = seUsuarioCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (sePerfilPK != null ? sePerfilPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SePerfil)) {
            return false;
        }
        SePerfil other = (SePerfil) object;
        // Two profiles whose keys are both null compare equal, as do any two with equal keys; null
        // or a non-SePerfil argument fails instanceof and gives false.
        if ((this.sePerfilPK == null && other.sePerfilPK != null) || (this.sePerfilPK != null && !this.sePerfilPK.equals(other.sePerfilPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.atualizador.persistence.SePerfil[ sePerfilPK=" + sePerfilPK + " ]";
    }

}
