/*
 * Records ad-hoc SQL text as SeConsultasSql and runs it, with separate paths for modifying scripts
 * and a single SELECT; logScript returns the record type that both execute methods take.
 */
package br.com.zalleto.atualizador.dao;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.SeConsultasSql;

public interface ExecutarSqlDao extends GenericoDao<SeConsultasSql> {

	public SeConsultasSql logScript(String consulta, String usuario, String ip);

	public Object executeScript(final SeConsultasSql consultasSql) throws AtualizadorException;

	public Object executeSelect(final SeConsultasSql consultasSql) throws AtualizadorException;

}
