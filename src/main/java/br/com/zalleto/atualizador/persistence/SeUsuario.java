/*
 * Maps rows of SE_USUARIO to objects keyed by SeUsuarioPK (a company code plus a short user code),
 * carrying login and password strings, a run of one-character columns, an attempt counter, a photo
 * blob, web login fields and a required link to a SePerfil. Identity rests only on the embedded
 * key: hashCode, equals and toString ignore every other field. The profile join reads the same
 * COD_EMP_USR column that the key writes, so a loaded user's profile always has the user's own
 * company code.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "SE_USUARIO", catalog = "", schema = "")
public class SeUsuario implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Embedded key whose columns are written from here on insert; the profile join columns below
     * are read-only, so they do not compete for COD_EMP_USR.
     */
    @EmbeddedId
    protected SeUsuarioPK seUsuarioPK;
    @Size(max = 50)
    @Column(name = "NOME_USR", length = 50)
    private String nomeUsr;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "LOGIN_USR", nullable = false, length = 30)
    private String loginUsr;
    /**
     * Stored exactly as passed to setSenhaUsr; nothing in this class transforms the value.
     */
    @Size(max = 100)
    @Column(name = "SENHA_USR", length = 100)
    private String senhaUsr;
    @Size(max = 20)
    @Column(name = "TIPO_USR", length = 20)
    private String tipoUsr;
    @Size(max = 20)
    @Column(name = "CARGO_USR", length = 20)
    private String cargoUsr;
    @Size(max = 1)
    @Column(name = "STATUS_USR", length = 1)
    private String statusUsr;
    @Size(max = 50)
    @Column(name = "MENSAGEM_USR", length = 50)
    private String mensagemUsr;
    @Size(max = 1)
    @Column(name = "SENHAN_USR", length = 1)
    private String senhanUsr;
    @Size(max = 1)
    @Column(name = "SENHAM_USR", length = 1)
    private String senhamUsr;
    /**
     * Unlike the neighbouring flags, this column takes up to 11 characters.
     */
    @Size(max = 11)
    @Column(name = "ATIVO_USR", length = 11)
    private String ativoUsr;
    @Size(max = 1)
    @Column(name = "DVATIVA_USR", length = 1)
    private String dvativaUsr;
    @Size(max = 1)
    @Column(name = "DVAJUIZADA_USR", length = 1)
    private String dvajuizadaUsr;
    @Size(max = 1)
    @Column(name = "DVEXERCICIO_USR", length = 1)
    private String dvexercicioUsr;
    @Size(max = 1)
    @Column(name = "DESCONTO_USR", length = 1)
    private String descontoUsr;
    @Size(max = 1)
    @Column(name = "PARATIVA_USR", length = 1)
    private String parativaUsr;
    @Size(max = 1)
    @Column(name = "PARAJUIZADA_USR", length = 1)
    private String parajuizadaUsr;
    @Size(max = 1)
    @Column(name = "PAREXERCICIO_USR", length = 1)
    private String parexercicioUsr;
    @Size(max = 1)
    @Column(name = "REPARCELA_USR", length = 1)
    private String reparcelaUsr;
    @Size(max = 1)
    @Column(name = "BLOQTENT_USR", length = 1)
    private String bloqtentUsr;
    /**
     * Boxed Integer, so a missing NROTENT_USR value reads back as null rather than 0; callers that
     * unbox it must handle that.
     */
    @Column(name = "NROTENT_USR")
    private Integer nrotentUsr;
    @Lob
    @Column(name = "FOTO_USR")
    private byte[] fotoUsr;
    @Size(max = 1)
    @Column(name = "USUWEB_USR", length = 1)
    private String usuwebUsr;
    @Size(max = 30)
    @Column(name = "SENHAWEB_USR", length = 30)
    private String senhawebUsr;
    @Size(max = 30)
    @Column(name = "LOGINWEB_USR", length = 30)
    private String loginwebUsr;
    /**
     * Both join columns are insertable=false and updatable=false, so assigning sePerfil changes no
     * column on save; the profile loaded is the SE_PERFIL row whose COD_EMP_PRF and COD_PRF equal
     * this row's COD_EMP_USR and COD_PRF_USR, and COD_EMP_USR gets its value from the embedded
     * key.
     */
    @JoinColumns({
            @JoinColumn(name = "COD_EMP_USR", referencedColumnName = "COD_EMP_PRF", nullable = false, insertable = false, updatable = false),
            @JoinColumn(name = "COD_PRF_USR", referencedColumnName = "COD_PRF", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private SePerfil sePerfil;

    public SeUsuario() {}

    public SeUsuario(SeUsuarioPK seUsuarioPK) {
        this.seUsuarioPK = seUsuarioPK;
    }

    /**
     * The only constructor that also fills loginUsr, the one required non-key field.
     */
    public SeUsuario(SeUsuarioPK seUsuarioPK, String loginUsr) {
        this.seUsuarioPK = seUsuarioPK;
        this.loginUsr = loginUsr;
    }

    /**
     * Builds the key from its parts, e.g. new SeUsuario(1, "A01") gets key codEmpUsr=1,
     * codUsr="A01".
     */
    public SeUsuario(int codEmpUsr, String codUsr) {
        this.seUsuarioPK = new SeUsuarioPK(codEmpUsr, codUsr);
    }

    public SeUsuarioPK getSeUsuarioPK() {
        return seUsuarioPK;
    }

    public void setSeUsuarioPK(SeUsuarioPK seUsuarioPK) {
        this.seUsuarioPK = seUsuarioPK;
    }

    public String getNomeUsr() {
        return nomeUsr;
    }

    public void setNomeUsr(String nomeUsr) {
        this.nomeUsr = nomeUsr;
    }

    public String getLoginUsr() {
        return loginUsr;
    }

    public void setLoginUsr(String loginUsr) {
        this.loginUsr = loginUsr;
    }

    public String getSenhaUsr() {
        return senhaUsr;
    }

    public void setSenhaUsr(String senhaUsr) {
        this.senhaUsr = senhaUsr;
    }

    public String getTipoUsr() {
        return tipoUsr;
    }

    public void setTipoUsr(String tipoUsr) {
        this.tipoUsr = tipoUsr;
    }

    public String getCargoUsr() {
        return cargoUsr;
    }

    public void setCargoUsr(String cargoUsr) {
        this.cargoUsr = cargoUsr;
    }

    public String getStatusUsr() {
        return statusUsr;
    }

    public void setStatusUsr(String statusUsr) {
        this.statusUsr = statusUsr;
    }

    public String getMensagemUsr() {
        return mensagemUsr;
    }

    public void setMensagemUsr(String mensagemUsr) {
        this.mensagemUsr = mensagemUsr;
    }

    public String getSenhanUsr() {
        return senhanUsr;
    }

    public void setSenhanUsr(String senhanUsr) {
        this.senhanUsr = senhanUsr;
    }

    public String getSenhamUsr() {
        return senhamUsr;
    }

    public void setSenhamUsr(String senhamUsr) {
        this.senhamUsr = senhamUsr;
    }

    public String getAtivoUsr() {
        return ativoUsr;
    }

    public void setAtivoUsr(String ativoUsr) {
        this.ativoUsr = ativoUsr;
    }

    public String getDvativaUsr() {
        return dvativaUsr;
    }

    public void setDvativaUsr(String dvativaUsr) {
        this.dvativaUsr = dvativaUsr;
    }

    public String getDvajuizadaUsr() {
        return dvajuizadaUsr;
    }

    public void setDvajuizadaUsr(String dvajuizadaUsr) {
        this.dvajuizadaUsr = dvajuizadaUsr;
    }

    public String getDvexercicioUsr() {
        return dvexercicioUsr;
    }

    public void setDvexercicioUsr(String dvexercicioUsr) {
        this.dvexercicioUsr = dvexercicioUsr;
    }

    public String getDescontoUsr() {
        return descontoUsr;
    }

    public void setDescontoUsr(String descontoUsr) {
        this.descontoUsr = descontoUsr;
    }

    public String getParativaUsr() {
        return parativaUsr;
    }

    public void setParativaUsr(String parativaUsr) {
        this.parativaUsr = parativaUsr;
    }

    public String getParajuizadaUsr() {
        return parajuizadaUsr;
    }

    public void setParajuizadaUsr(String parajuizadaUsr) {
        this.parajuizadaUsr = parajuizadaUsr;
    }

    public String getParexercicioUsr() {
        return parexercicioUsr;
    }

    public void setParexercicioUsr(String parexercicioUsr) {
        this.parexercicioUsr = parexercicioUsr;
    }

    public String getReparcelaUsr() {
        return reparcelaUsr;
    }

    public void setReparcelaUsr(String reparcelaUsr) {
        this.reparcelaUsr = reparcelaUsr;
    }

    public String getBloqtentUsr() {
        return bloqtentUsr;
    }

    public void setBloqtentUsr(String bloqtentUsr) {
        this.bloqtentUsr = bloqtentUsr;
    }

    public Integer getNrotentUsr() {
        return nrotentUsr;
    }

    public void setNrotentUsr(Integer nrotentUsr) {
        this.nrotentUsr = nrotentUsr;
    }

    public byte[] getFotoUsr() {
        return fotoUsr;
    }

    public void setFotoUsr(byte[] fotoUsr) {
        this.fotoUsr = fotoUsr;
    }

    public String getUsuwebUsr() {
        return usuwebUsr;
    }

    public void setUsuwebUsr(String usuwebUsr) {
        this.usuwebUsr = usuwebUsr;
    }

    public String getSenhawebUsr() {
        return senhawebUsr;
    }

    public void setSenhawebUsr(String senhawebUsr) {
        this.senhawebUsr = senhawebUsr;
    }

    public String getLoginwebUsr() {
        return loginwebUsr;
    }

    public void setLoginwebUsr(String loginwebUsr) {
        this.loginwebUsr = loginwebUsr;
    }

    public SePerfil getSePerfil() {
        return sePerfil;
    }

    /**
     * Changes only the in-memory reference: with the join columns read-only it writes no column,
     * and SePerfil's user collection is not touched here.
     */
    public void setSePerfil(SePerfil sePerfil) {
        this.sePerfil = sePerfil;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key; a user with no key yet hashes to 0.
        hash += (seUsuarioPK != null ? seUsuarioPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SeUsuario)) {
            return false;
        }
        SeUsuario other = (SeUsuario) object;
        // Equal keys mean equal users; two users both lacking a key also compare equal, and null
        // or a non-SeUsuario gives false.
        if ((this.seUsuarioPK == null && other.seUsuarioPK != null) || (this.seUsuarioPK != null && !this.seUsuarioPK.equals(other.seUsuarioPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.atualizador.persistence.SeUsuario[ seUsuarioPK=" + seUsuarioPK + " ]";
    }

}
