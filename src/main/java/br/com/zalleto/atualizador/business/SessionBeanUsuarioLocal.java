/*
 * Local contract for finding a SeUsuario by company code and login.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.SeUsuario;

import javax.ejb.Local;

@Local
public interface SessionBeanUsuarioLocal {

	SeUsuario getUsuarioPeloLogin(int codEmp, String login) throws AtualizadorException;

}
