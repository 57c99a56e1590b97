/*
 * Spring Security UserDetailsService that loads users by login for the fixed company code
 * Constantes.EMPRESA. It gets the user EJB through a lookup and copies the matching record into a
 * User holding the name, the password and the login. A business exception and a missing user both
 * surface as UsernameNotFoundException, which Spring treats as a failed authentication.
 */
package br.com.zalleto.atualizador.springsecurity.service;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.business.SessionBeanUsuario;
import br.com.zalleto.atualizador.business.SessionBeanUsuarioLocal;
import br.com.zalleto.atualizador.persistence.SeUsuario;
import br.com.zalleto.atualizador.springsecurity.model.User;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.util.EjbUtil;
import br.com.zalleto.util.Utils;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;

@Component(value = "userDetailsService")
public class AtualizadorUserService implements UserDetailsService {

	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
		return recuperarUsuario(username);
	}

	private User recuperarUsuario(String username) {
		// The EJB is looked up by class on every call; nothing is injected into this component.
		SessionBeanUsuarioLocal sessionBeanUsuario = (SessionBeanUsuarioLocal) EjbUtil.lookupWar(SessionBeanUsuario.class);
		SeUsuario seUsuario = null;
		try {
			seUsuario = sessionBeanUsuario.getUsuarioPeloLogin(Constantes.EMPRESA, username);
		} catch (AtualizadorException ex) {
			// The business error's message is carried into the Spring exception.
			throw new UsernameNotFoundException(ex.getMensagem());
		}
		User user = new User();
		if (seUsuario != null) {
			user.setNome(seUsuario.getNomeUsr());
			// The stored web password goes through Utils.cifrarDescifrar, and Spring compares the
			// submitted password against that result.
			user.setPassword(Utils.cifrarDescifrar(seUsuario.getSenhawebUsr()));
			user.setUsername(username);
			return user;
		} else {
			throw new UsernameNotFoundException("Usuário não encontrado");
		}
	}

}
