/*
 * Maps one row of SE_CONSULTAS_SQL, keyed by the two-int SeConsultasSqlPK. It holds an SQL text,
 * an IP column, the inserting user and the insert time. A pre-persist callback stamps the insert
 * time, and the other fields come from callers. Equality and hash depend only on the key.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "SE_CONSULTAS_SQL", catalog = "", schema = "")
public class SeConsultasSql implements Serializable {
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected SeConsultasSqlPK seConsultasSqlPK;
    @Column(name = "SCRIPT_SQL")
    private String scriptSql;
    @Size(max = 16)
    @Column(name = "IP_SQL", length = 16)
    private String ipSql;
    @Size(max = 15)
    @Column(name = "USUARIO_INC_SQL", length = 15)
    private String usuarioIncSql;
    @Column(name = "DATA_INC_SQL")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataIncSql;

    public SeConsultasSql() {
    }

    public SeConsultasSql(SeConsultasSqlPK seConsultasSqlPK) {
        this.seConsultasSqlPK = seConsultasSqlPK;
    }

    /**
     * Builds the key from its two parts; this gives the same result as passing new
     * SeConsultasSqlPK(codEmpSql, codSql) to the other constructor.
     */
    public SeConsultasSql(int codEmpSql, int codSql) {
        this.seConsultasSqlPK = new SeConsultasSqlPK(codEmpSql, codSql);
    }

    public SeConsultasSqlPK getSeConsultasSqlPK() {
        return seConsultasSqlPK;
    }

    public void setSeConsultasSqlPK(SeConsultasSqlPK seConsultasSqlPK) {
        this.seConsultasSqlPK = seConsultasSqlPK;
    }

    public String getScriptSql() {
        return scriptSql;
    }

    public void setScriptSql(String scriptSql) {
        this.scriptSql = scriptSql;
    }

    public String getIpSql() {
        return ipSql;
    }

    public void setIpSql(String ipSql) {
        this.ipSql = ipSql;
    }

    public String getUsuarioIncSql() {
        return usuarioIncSql;
    }

    public void setUsuarioIncSql(String usuarioIncSql) {
        this.usuarioIncSql = usuarioIncSql;
    }

    public Date getDataIncSql() {
        return dataIncSql;
    }

    public void setDataIncSql(Date dataIncSql) {
        this.dataIncSql = dataIncSql;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (seConsultasSqlPK != null ? seConsultasSqlPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        boolean retorno = true;
        if (!(object instanceof SeConsultasSql)) {
            return false;
        }
        SeConsultasSql other = (SeConsultasSql) object;
        if ((this.seConsultasSqlPK == null && other.seConsultasSqlPK != null) || (this.seConsultasSqlPK != null && !this.seConsultasSqlPK.equals(other.seConsultasSqlPK))) {
            retorno = false;
        }
        return retorno;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.atualizador.persistence.SeConsultasSql[ seConsultasSqlPK=" + seConsultasSqlPK + " ]";
    }
    
    /**
     * Bound to insert only, so DATA_INC_SQL holds the time of the insert. Any value the caller set
     * is overwritten. USUARIO_INC_SQL and IP_SQL are not filled here, so the caller must set them.
     */
    @PrePersist
    public void inserir() {
        setDataIncSql(new Date());
    }
}
