/*
 * Stateless, non-transactional bean that passes GrSistemasJavaLibs queries and key lookups
 * straight to SistemasLibsDao without further logic.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.dao.SistemasLibsDao;
import br.com.zalleto.atualizador.persistence.GrSistemasJavaLibs;
import br.com.zalleto.atualizador.persistence.GrSistemasJavaLibsPK;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanSistemasLibs implements SessionBeanSistemasLibsLocal {

	@Inject
	SistemasLibsDao sistemasLibsDAO;

	/* (non-Javadoc)
	 * @see br.com.zalleto.atualizador.business.SessionBeanSistemasLibsLocal#getLibsFindSistemasAtivos(int, boolean, java.lang.String, boolean)
	 */
	@Override
	public List<GrSistemasJavaLibs> getLibsFindSistemasAtivos(int codEmp, boolean somenteAtivos, String aplicacao, boolean ordenar) {
		// All four arguments are forwarded unchanged, so filtering and ordering depend entirely on
		// the DAO query.
		return sistemasLibsDAO.queryGrSistemasJavaLibsFindAplicacoes(codEmp, somenteAtivos, aplicacao, ordenar);
	}
	
	/* (non-Javadoc)
	 * @see br.com.zalleto.atualizador.business.SessionBeanSistemasLibsLocal#getSistemaJavaLibs(int, int)
	 */
	@Override
	public GrSistemasJavaLibs getSistemaJavaLibs(int codEmp, int codSjl) {
		// Builds the composite key from company and library code. What find returns when nothing
		// matches is passed back as is.
		return sistemasLibsDAO.find(new GrSistemasJavaLibsPK(codEmp, codSjl));
	}

}
