/*
 * Stateless EJB that loads and saves the updater configuration record through AtualizadorDao,
 * keeping the FTP password encrypted with TrippleDes when stored and plain in memory. Reads run
 * outside any container transaction; saves run in a required one.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.dao.AtualizadorDao;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.util.TrippleDes;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanAtualizador implements SessionBeanAtualizadorLocal {

    @Inject
    AtualizadorDao atualizadorDao;

    @Override
    public GrAtualizadorJava recuperarConfAtualizador(int codigo) throws Exception {
        GrAtualizadorJava grAtualizadorJava = atualizadorDao.queryGrAtualizadorJavaFindById(codigo);
        TrippleDes td = new TrippleDes();
        // Decrypts in place, so the returned entity holds the plain-text password.
        grAtualizadorJava.setSenhaFtpAtu(td.decrypt(grAtualizadorJava.getSenhaFtpAtu()));
        return grAtualizadorJava;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public GrAtualizadorJava atualizar(GrAtualizadorJava grAtualizadorJava) throws Exception {
        TrippleDes td = new TrippleDes();
        // Overwrites the caller's object with the encrypted password before updating, so the
        // argument holds ciphertext afterwards.
        grAtualizadorJava.setSenhaFtpAtu(td.encrypt(grAtualizadorJava.getSenhaFtpAtu()));
        return atualizadorDao.update(grAtualizadorJava);
    }
}
