/*
 * Adds a lookup of GrAtualizadorJava by integer code to the generic DAO.
 */
package br.com.zalleto.atualizador.dao;

import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;

public interface AtualizadorDao extends GenericoDao<GrAtualizadorJava> {

	public GrAtualizadorJava queryGrAtualizadorJavaFindById(int codigo);

}
