/*
 * Local contract for reading GrSistemasJavaLibs entries, either filtered by application or by
 * composite key.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.persistence.GrSistemasJavaLibs;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanSistemasLibsLocal {

	List<GrSistemasJavaLibs> getLibsFindSistemasAtivos(int codEmp, boolean somenteAtivos, String aplicacao, boolean ordenar);

	GrSistemasJavaLibs getSistemaJavaLibs(int codEmp, int codSjl);

}
