/*
 * Database structure updates: reads and updates the stored version, runs a script against a given
 * datasource, applies one Atualizacao, and adjusts permissions on a datasource.
 */
package br.com.zalleto.atualizador.dao;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.application.TabdefException;
import br.com.zalleto.atualizador.persistence.tabdef.Atualizacao;
import br.com.zalleto.atualizador.vo.DatasourceVO;
import br.com.zalleto.atualizador.vo.TabdefVO;

public interface TabdefDao extends GenericoDao<Atualizacao> {

	public Object getGrVersao();

	public void updateGrVersao(int versao);

	public TabdefVO execute(DatasourceVO datasourceVO, String script);

	/**
	 * A failed update is reported as TabdefException, while permission adjustment reports
	 * AtualizadorException.
	 */
	public void executeScript(Atualizacao atualizacao) throws TabdefException;

	public void acertarPermissoes(DatasourceVO datasourceVO) throws AtualizadorException;

}
