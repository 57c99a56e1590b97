/*
 * JPA DAO for GrConfEmail that takes each new key from a database generator before persisting, and
 * clears the default flag on the other configurations.
 */
package br.com.zalleto.atualizador.dao.impl;

import br.com.zalleto.atualizador.dao.EmailDao;
import br.com.zalleto.atualizador.persistence.GrConfEmail;

import java.math.BigInteger;

import javax.persistence.Query;

public class EmailDaoImp extends GenericoDaoImpl<GrConfEmail> implements EmailDao {

    @Override
    public GrConfEmail create(GrConfEmail t) {
        // The generator value is cast to BigInteger and narrowed to int to become the new row's
        // key.
        BigInteger codigo = (BigInteger) executeGenerator("GEN_GR_CONF_EMAIL");
        t.setCodCem(codigo.intValue());
        em.persist(t);
        return t;
    }
    
    
    
    @Override
    public void alterarPadrao(int padrao) {
        // Only rows other than padrao are set to 'N'; this statement does not write the chosen
        // row's own flag.
        String sql = "update GR_CONF_EMAIL set PADRAO_CEM = 'N' where COD_CEM <> :codCem";
        Query query = em.createNativeQuery(sql).setParameter("codCem", padrao);
        query.executeUpdate();
    }

}
