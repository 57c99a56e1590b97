/*
 * Finds a SeUsuario by company code and username, and records an access by user code and remote
 * IP, flagged as admin or not.
 */
package br.com.zalleto.atualizador.dao;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.SeUsuario;

public interface UsuarioDao extends GenericoDao<SeUsuario> {

	public SeUsuario querySeUsuarioFindByUsername(int codigoEmpresa, String username) throws AtualizadorException;

	public void registrarAcesso(String codUsuario, String ipRemoto, boolean isAdmin);

}
