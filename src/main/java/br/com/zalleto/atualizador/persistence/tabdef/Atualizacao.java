/*
 * JPA entity for the ATUALIZACAO table, where each row holds a numbered script, an optional short
 * description and a large text body. Identity rests only on the script number: equals and hashCode
 * look at nothing else, so two instances with the same number but different script text count as
 * equal. The named query findAll selects every row with no ordering.
 */
package br.com.zalleto.atualizador.persistence.tabdef;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "ATUALIZACAO")
@NamedQueries({
    @NamedQuery(name = "Atualizacao.findAll", query = "SELECT a FROM Atualizacao a")})
public class Atualizacao implements Serializable {
    private static final long serialVersionUID = 1L;
    // Primary key, assigned by the caller because no generation strategy is declared.
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "NROSCRIPT_ATU", nullable = false)
    private Integer nroscriptAtu;
    // Bean validation and the column length both cap the description at 60 characters, and a null
    // value is allowed.
    @Size(max = 60)
    @Column(name = "DESCRI_ATU", length = 60)
    private String descriAtu;
    // Mapped as a large object, and the size cap is Integer.MAX_VALUE, so in practice only the
    // database limits the script length.
    @Lob
    @Size(max = 2147483647)
    @Column(name = "SCRIPT_ATU", length = 2147483647)
    private String scriptAtu;

    // JPA needs this no-argument constructor to create instances when it loads rows.
    public Atualizacao() {
    }

    public Atualizacao(Integer nroscriptAtu, String descriAtu, String scriptAtu) {
        this.nroscriptAtu = nroscriptAtu;
        this.descriAtu = descriAtu;
        this.scriptAtu = scriptAtu;
    }

    // Sets only the key, which is enough for equals and hashCode, and leaves the description and
    // script null.
    public Atualizacao(Integer nroscriptAtu) {
        this.nroscriptAtu = nroscriptAtu;
    }

    public Integer getNroscriptAtu() {
        return nroscriptAtu;
    }

    public void setNroscriptAtu(Integer nroscriptAtu) {
        this.nroscriptAtu = nroscriptAtu;
    }

    public String getDescriAtu() {
        return descriAtu;
    }

    public void setDescriAtu(String descriAtu) {
        this.descriAtu = descriAtu;
    }

    public String getScriptAtu() {
        return scriptAtu;
    }

    public void setScriptAtu(String scriptAtu) {
        this.scriptAtu = scriptAtu;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null number hashes to 0, which matches equals treating two null numbers as equal.
        hash += (nroscriptAtu != null ? nroscriptAtu.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Atualizacao)) {
            // Also covers a null argument, because instanceof is false for null.
            return false;
        }
        Atualizacao other = (Atualizacao) object;
        // Returns false when exactly one number is null or when the numbers differ. For example,
        // numbers 5 and 5 compare equal whatever their scripts are.
        if ((this.nroscriptAtu == null && other.nroscriptAtu != null) || (this.nroscriptAtu != null && !this.nroscriptAtu.equals(other.nroscriptAtu))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.atualizador.persistence.tabdef.Atualizacao[ nroscriptAtu=" + nroscriptAtu + " ]";
    }
    
}
