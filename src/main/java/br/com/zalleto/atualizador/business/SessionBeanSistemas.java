/*
 * Stateless bean serving GrSistemasJava records through SistemasDao, running outside a transaction
 * except for the single-record read and the save. Both list methods go through one DAO query and
 * differ only in its second flag. salvar chooses between update and create by whether the entity
 * already carries a primary key.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.dao.SistemasDao;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;
import br.com.zalleto.atualizador.persistence.GrSistemasJavaPK;
import br.com.zalleto.atualizador.util.Constantes;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanSistemas implements SessionBeanSistemasLocal {
	
	/**
	 * The container injects the DAO, and every method delegates to it.
	 */
	@Inject
	SistemasDao sistemasDAO;

	/* (non-Javadoc)
	 * @see br.com.zalleto.atualizador.business.SessionBeanSistemasLocal#getSistemasAtivos(int, boolean, boolean)
	 */
	@Override
	public List<GrSistemasJava> getSistemasAtivos(int codEmp, boolean somentePai, boolean ordenar) {
		// The hard-coded true is the only difference from getSistemas below, which passes false
		// for the same argument.
		return sistemasDAO.queryGrSistemasJavaFindAplicacoes(codEmp, true, somentePai, ordenar);
	}

	/* (non-Javadoc)
	 * @see br.com.zalleto.atualizador.business.SessionBeanSistemasLocal#getSistemas(int, boolean, boolean)
	 */
	@Override
	public List<GrSistemasJava> getSistemas(int codEmp, boolean somentePai, boolean ordenar) {
		return sistemasDAO.queryGrSistemasJavaFindAplicacoes(codEmp, false, somentePai, ordenar);
	}

	/* (non-Javadoc)
	 * @see br.com.zalleto.atualizador.business.SessionBeanSistemasLocal#getSistema(int, int)
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public GrSistemasJava getSistema(int codEmp, int codJap) {
		// If no record matches the composite key, the next line dereferences whatever find
		// returned.
		GrSistemasJava grSistemasJava = sistemasDAO.find(new GrSistemasJavaPK(codEmp, codJap));
		// Calling size() forces the libs collection to be read while the REQUIRED transaction is
		// still open, so the returned entity already holds it when callers use it outside the
		// bean.
		grSistemasJava.getGrSistemasJavaLibsList().size();
		return grSistemasJava;
	}

	/* (non-Javadoc)
	 * @see br.com.zalleto.atualizador.business.SessionBeanSistemasLocal#salvar(br.com.zalleto.atualizador.persistence.GrSistemasJava)
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public GrSistemasJava salvar(GrSistemasJava grSistemasJava) throws AtualizadorException {
		// A non-null key marks a stored record, which goes to update. A null key falls through to
		// the create path below.
		if (grSistemasJava.getGrSistemasJavaPK() != null) {
			return sistemasDAO.update(grSistemasJava);
		}
		// New records always go under company Constantes.EMPRESA, whatever the caller set. They get
		// the next free key for that company and start active ("S").
		grSistemasJava.setGrSistemasJavaPK(new GrSistemasJavaPK(Constantes.EMPRESA, sistemasDAO.getGrSistemasJavaNextKey(Constantes.EMPRESA)));
		grSistemasJava.setAtivoJap("S");
		return sistemasDAO.create(grSistemasJava);
	}

}
