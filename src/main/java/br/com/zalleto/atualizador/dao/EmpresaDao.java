/*
 * Persistence for GrCadEmpresa: lookup by code, reading and saving the company's e-mail settings
 * as a ConfiguracoesEmailVO, and writing a deploy log entry.
 */
package br.com.zalleto.atualizador.dao;

import br.com.zalleto.atualizador.persistence.GrCadEmpresa;
import br.com.zalleto.atualizador.vo.ConfiguracoesEmailVO;

public interface EmpresaDao extends GenericoDao<GrCadEmpresa> {

	public GrCadEmpresa queryGrCadEmpresaFindById(int codigo);

	public ConfiguracoesEmailVO getConfiguracoesEmail();

	public void salvarConfiguracaoEmail(ConfiguracoesEmailVO configuracoesEmailVO);

	public void inserirLog(String artefato, String versao, String evento);

}
