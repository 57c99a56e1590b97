/*
 * Maps a row of GR_VERSAO that holds a script number as its single key and a date, with plain
 * getters and setters and no callbacks or custom equality.
 */
package br.com.zalleto.atualizador.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "GR_VERSAO")
public class GrVersao implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "NROSCRIPT", nullable = false)
    private Integer nroScript;
    /**
     * TemporalType.DATE stores only the day, so any time part of the Date is not kept.
     */
    @Column(name = "DATA")
    @Temporal(TemporalType.DATE)
    private Date data;

    public Integer getNroScript() {
        return nroScript;
    }

    public void setNroScript(Integer nroScript) {
        this.nroScript = nroScript;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }
}
