/*
 * Queries the GrSistemasJava rows of one company with optional filters, and computes the next free
 * code for a new row of that company.
 */
package br.com.zalleto.atualizador.dao;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;

import java.util.List;

public interface SistemasDao extends GenericoDao<GrSistemasJava>{

	public List<GrSistemasJava> queryGrSistemasJavaFindAplicacoes(int codEmp, boolean somenteAtivos, boolean somentePai, boolean ordenar);
	
	public int getGrSistemasJavaNextKey(int codEmp) throws AtualizadorException;

}
