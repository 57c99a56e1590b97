/*
 * Generic persistence for GrConfEmail, plus an operation that changes the default flag.
 */
package br.com.zalleto.atualizador.dao;

import br.com.zalleto.atualizador.persistence.GrConfEmail;

public interface EmailDao extends GenericoDao<GrConfEmail> {

	void alterarPadrao(int padrao);

}
