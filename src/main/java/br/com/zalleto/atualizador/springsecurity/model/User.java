/*
 * Spring Security user details for a signed-in person: a display name, the login pair and a
 * mutable list of Role objects that serves as its authorities.
 */
package br.com.zalleto.atualizador.springsecurity.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.userdetails.UserDetails;

public class User implements UserDetails {

	private String nome;
	private String username;
	private String password;
	/**
	 * Starts as an empty list. getAuthorities, getRoles and setRoles all share this one reference.
	 */
	private List<Role> roles = new ArrayList<>();

	@Override
	public Collection<Role> getAuthorities() {
		return roles;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public String getUsername() {
		return username;
	}

	/**
	 * All four status checks return true, so no user is ever refused as expired, locked or
	 * disabled.
	 */
	@Override
	public boolean isAccountNonExpired() {
		return true;
	}

	@Override
	public boolean isAccountNonLocked() {
		return true;
	}

	@Override
	public boolean isCredentialsNonExpired() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public List<Role> getRoles() {
		return roles;
	}

	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}
}
