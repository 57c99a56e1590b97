/*
 * Contract for signing a user in by name and password, signing out, and reading the currently
 * signed-in User.
 */
package br.com.zalleto.atualizador.springsecurity.service;

import br.com.zalleto.atualizador.springsecurity.model.User;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public interface AuthenticationService {

	boolean login(String username, String password) throws NoSuchAlgorithmException, IOException;

	void logout();

	User getUsuarioLogado();
}
