/*
 * Implements the GrAtualizadorJava lookup by passing the int code, boxed, to the inherited find as
 * the primary key.
 */
package br.com.zalleto.atualizador.dao.impl;

import br.com.zalleto.atualizador.dao.AtualizadorDao;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;

public class AtualizadorDaoImpl extends GenericoDaoImpl<GrAtualizadorJava> implements AtualizadorDao {

	@Override
	public GrAtualizadorJava queryGrAtualizadorJavaFindById(int codigo) {
		return find(codigo);
	}

}
