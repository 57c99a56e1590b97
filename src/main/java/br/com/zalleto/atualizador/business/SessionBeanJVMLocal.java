/*
 * Local EJB contract for reading JVM memory details from the server described by a
 * GrAtualizadorJava record.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.vo.MemoriaVO;

import javax.ejb.Local;

@Local
public interface SessionBeanJVMLocal {

    public MemoriaVO recuperarInformacoesJVM(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;

}
