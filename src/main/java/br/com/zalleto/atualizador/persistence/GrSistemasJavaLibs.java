/*
 * Maps one row of GR_SISTEMAS_JAVA_LIBS, a library entry tied to a GrSistemasJava and keyed by the
 * two-int GrSistemasJavaLibsPK. The many-to-one link reads COD_EMP_SJL and COD_JAP_SJL but is
 * marked non-insertable and non-updatable. The stored link is therefore written through the
 * embedded key and the codJapSjl field, not through the parent object. Equality and hash rest on
 * the key alone.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_SISTEMAS_JAVA_LIBS", catalog = "", schema = "")
public class GrSistemasJavaLibs implements Serializable {
    private static final long serialVersionUID = 1L;
    
    
    public GrSistemasJavaLibsPK getGrSistemasJavaLibsPK() {
        return grSistemasJavaLibsPK;
    }
    
    public void setGrSistemasJavaLibsPK(GrSistemasJavaLibsPK grSistemasJavaLibsPK) {
        this.grSistemasJavaLibsPK = grSistemasJavaLibsPK;
    }
    
    public Integer getCodJapSjl() {
        return codJapSjl;
    }
    
    /**
     * This is the value written to COD_JAP_SJL, because the join mapping does not write that
     * column; it has to match the parent's codJap for the link to resolve.
     */
    public void setCodJapSjl(Integer codJapSjl) {
        this.codJapSjl = codJapSjl;
    }
    
    public String getAtivoSjl() {
        return ativoSjl;
    }
    
    public void setAtivoSjl(String ativoSjl) {
        this.ativoSjl = ativoSjl;
    }
    
    public String getNomeArquivoSjl() {
        return nomeArquivoSjl;
    }
    
    public void setNomeArquivoSjl(String nomeArquivoSjl) {
        this.nomeArquivoSjl = nomeArquivoSjl;
    }
    
    public String getDirLibOrigemSjl() {
        return dirLibOrigemSjl;
    }
    
    public void setDirLibOrigemSjl(String dirLibOrigemSjl) {
        this.dirLibOrigemSjl = dirLibOrigemSjl;
    }
    
    public String getDirLibDestinoSjl() {
        return dirLibDestinoSjl;
    }
    
    public void setDirLibDestinoSjl(String dirLibDestinoSjl) {
        this.dirLibDestinoSjl = dirLibDestinoSjl;
    }
    
    public String getTipoSjl() {
        return tipoSjl;
    }
    
    public void setTipoSjl(String tipoSjl) {
        this.tipoSjl = tipoSjl;
    }
    
    public GrSistemasJava getGrSistemasJava() {
        return grSistemasJava;
    }
    
    /**
     * Sets only the in-memory parent; since the join columns are read-only, the stored link still
     * comes from COD_EMP_SJL in the key and from codJapSjl.
     */
    public void setGrSistemasJava(GrSistemasJava grSistemasJava) {
        this.grSistemasJava = grSistemasJava;
    }
    
    public String getUrlDownloadLibsSjl() {
        return urlDownloadLibsSjl;
    }
    
    public void setUrlDownloadLibsSjl(String urlDownloadLibsSjl) {
        this.urlDownloadLibsSjl = urlDownloadLibsSjl;
    }
    
    /**
     * Key of COD_EMP_SJL and COD_SJL; COD_EMP_SJL also serves as the first join column to the
     * parent.
     */
    @EmbeddedId
    protected GrSistemasJavaLibsPK grSistemasJavaLibsPK;
    @Column(name = "COD_JAP_SJL")
    private Integer codJapSjl;
    @Size(max = 1)
    @Column(name = "ATIVO_SJL", length = 1)
    private String ativoSjl;
    @Size(max = 20)
    @Column(name = "NOME_ARQUIVO_SJL", length = 20)
    private String nomeArquivoSjl;
    @Size(max = 100)
    @Column(name = "DIR_LIB_ORIGEM_SJL", length = 100)
    private String dirLibOrigemSjl;
    @Size(max = 100)
    @Column(name = "DIR_LIB_DESTINO_SJL", length = 100)
    private String dirLibDestinoSjl;
    /**
     * Up to three characters; the accepted values are not checked in this class.
     */
    @Size(max = 3)
    @Column(name = "TIPO_SJL", length = 3)
    private String tipoSjl;
    @Size(max = 100)
    @Column(name = "URL_DOWNLOAD_LIBS_SJL", length = 100)
    private String urlDownloadLibsSjl;
    /**
     * Joins on both key columns of the parent; optional = false tells JPA that every row has a
     * parent.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_SJL", referencedColumnName = "COD_EMP_JAP", nullable = false, insertable = false, updatable = false),
        @JoinColumn(name = "COD_JAP_SJL", referencedColumnName = "COD_JAP", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private GrSistemasJava grSistemasJava;

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 29 * hash + (this.grSistemasJavaLibsPK != null ? this.grSistemasJavaLibsPK.hashCode() : 0);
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
        final GrSistemasJavaLibs other = (GrSistemasJavaLibs) obj;
        return this.grSistemasJavaLibsPK == other.grSistemasJavaLibsPK || (this.grSistemasJavaLibsPK != null && this.grSistemasJavaLibsPK.equals(other.grSistemasJavaLibsPK));
    }
}
