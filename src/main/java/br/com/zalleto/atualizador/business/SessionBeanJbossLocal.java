/*
 * Local EJB view through which callers reach the JBoss status check, the service restart, and the
 * server and JDBC driver queries. Each operation that can fail reports it as AtualizadorException
 * carrying a message key.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;
import br.com.zalleto.atualizador.vo.JBossVO;
import br.com.zalleto.atualizador.vo.JdbcDriverVO;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanJbossLocal {

    public boolean verificarStatus(GrAtualizadorJava grAtualizadorJava, GrSistemasJava grSistemasJava) throws AtualizadorException;

    public void reiniciar(String nameService) throws AtualizadorException;

    public JBossVO consultarServidor(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;

    public List<JdbcDriverVO> recuperarDrivers(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;
}
