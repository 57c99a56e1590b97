/*
 * login authenticates, puts the result in the thread's SecurityContext and copies that context
 * into the HTTP session. getUsuarioLogado reads it back, and logout clears both places.
 */
package br.com.zalleto.atualizador.springsecurity.service;

import br.com.zalleto.atualizador.springsecurity.model.User;
import br.com.zalleto.atualizador.util.JsfUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.stereotype.Component;

/**
 * Signs in through Spring's authentication manager (AtualizadorUserService) and keeps the
 * signed-in user in the HTTP session.
 */
@Component(value = "authenticationService")
public class AuthenticationServiceImpl implements AuthenticationService {

	@Autowired
	@Qualifier("authenticationManager")
	private AuthenticationManager authenticationManager;

	@Override
	public boolean login(String username, String password) {
		try {
			Authentication authentication = authenticationManager
					.authenticate(new UsernamePasswordAuthenticationToken(username, password));
			SecurityContext context = SecurityContextHolder.getContext();
			context.setAuthentication(authentication);
			// Saving the context under Spring's session key lets later requests restore the login;
			// without it the authentication lasts only for this request. getSession(true) creates
			// the session if none exists.
			JsfUtil.getRequest().getSession(true)
					.setAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY, context);
			return authentication.isAuthenticated();
		} catch (AuthenticationException e) {
			return false;
		}
	}

	@Override
	public void logout() {
		// Clears this thread's context first; invalidating the session then drops the stored copy
		// too.
		SecurityContextHolder.clearContext();
		JsfUtil.getContext().getExternalContext().invalidateSession();
	}

	@Override
	public User getUsuarioLogado() {
		// Null when no authentication is present. Otherwise the principal is cast, so it must be a
		// User.
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		return authentication == null ? null : (User) authentication.getPrincipal();
	}
}
