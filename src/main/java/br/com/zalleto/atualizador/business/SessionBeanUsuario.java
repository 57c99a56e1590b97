/*
 * Stateless bean that looks a user up by company and login through UsuarioDao, running outside a
 * transaction. It adds no logic of its own.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.dao.UsuarioDao;
import br.com.zalleto.atualizador.persistence.SeUsuario;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanUsuario implements SessionBeanUsuarioLocal {

     @Inject 
     UsuarioDao usuarioDao;
     
   
    @Override
	public SeUsuario getUsuarioPeloLogin(int codEmp, String login) throws AtualizadorException {
		// The DAO's result is returned unchanged, so whether an unknown login gives null or an
		// exception depends on UsuarioDao.
		return usuarioDao.querySeUsuarioFindByUsername(codEmp, login);
	}

   
    
}
