/*
 * Stateless EJB that reads and maintains e-mail configuration records through EmailDao. Reads run
 * outside any transaction. Create, update and delete each run in a required transaction, so the
 * follow-up alterarPadrao call for a record flagged 'S' commits or rolls back together with the
 * write.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.dao.EmailDao;
import br.com.zalleto.atualizador.persistence.GrConfEmail;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanEmail implements SessionBeanEmailLocal {

    @Inject
    EmailDao emailDao;

    @Override
    public GrConfEmail getConfiguracoesEmail(int codCem) {
        return emailDao.find(codCem);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void cadastrar(GrConfEmail confEmail) {
        emailDao.create(confEmail);
        // The 'S' literal is boxed before equals is called, and a null flag throws
        // NullPointerException after the create has already run.
        if(confEmail.getPadraoCem().equals('S')) {
            // Passes the record's codCem to the DAO right after create, so that key must be
            // populated on the entity by this point.
            emailDao.alterarPadrao(confEmail.getCodCem());
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void alterar(GrConfEmail confEmail) {
        emailDao.update(confEmail);
        if(confEmail.getPadraoCem().equals('S')){
            emailDao.alterarPadrao(confEmail.getCodCem());
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void excluir(GrConfEmail confEmail) {
        emailDao.delete(confEmail.getCodCem());
    }

    @Override
    public List<GrConfEmail> getConfiguracoes() {
        return emailDao.findAll(GrConfEmail.class);
    }

}
