/*
 * Local contract for GrSistemasJava: list active or all records, read one by composite key, and
 * save a record as a new or an existing one.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanSistemasLocal {

	List<GrSistemasJava> getSistemasAtivos(int codEmp, boolean somentePai, boolean ordenar);

	List<GrSistemasJava> getSistemas(int codEmp, boolean somentePai, boolean ordenar);

	GrSistemasJava getSistema(int codEmp, int codJap);

	/**
	 * Returns the stored entity, which may be a different instance from the one passed in.
	 */
	GrSistemasJava salvar(GrSistemasJava grSistemasJava) throws AtualizadorException;

}
