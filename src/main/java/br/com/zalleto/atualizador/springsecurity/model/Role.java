/*
 * A Spring Security authority holding one name. getAuthority and getNome both return nome, so that
 * name is the role string that gets checked.
 */
package br.com.zalleto.atualizador.springsecurity.model;

import org.springframework.security.core.GrantedAuthority;

public class Role implements GrantedAuthority {

	private String nome;

	public Role() {
	}

	public Role(String nome) {
		this.nome = nome;
	}

	@Override
	public String getAuthority() {
		return nome;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
