/*
 * Local EJB view for running one user-supplied SQL statement and returning its query or update
 * result as Object.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;

import javax.ejb.Local;

@Local
public interface SessionBeanExecutarSQLLocal {

    Object executarSql(String script, String ipAddress, String nomeUsr) throws AtualizadorException;
    
}
