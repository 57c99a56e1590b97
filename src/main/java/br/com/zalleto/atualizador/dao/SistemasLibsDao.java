package br.com.zalleto.atualizador.dao;

import br.com.zalleto.atualizador.persistence.GrSistemasJavaLibs;

import java.util.List;

public interface SistemasLibsDao extends GenericoDao<GrSistemasJavaLibs>{

	/**
	 * aplicacao is matched as a case-insensitive prefix of the application name.
	 */
	public List<GrSistemasJavaLibs> queryGrSistemasJavaLibsFindAplicacoes(int codEmp, boolean somenteAtivos, String aplicacao, boolean ordenar);

}
