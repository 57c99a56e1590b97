/*
 * Local contract for the tabdef workflow: test a connection to the remote database, read its
 * pending scripts, download and unpack the archive, and apply the scripts. extrair reuses the
 * archive path that download writes, so it should follow a download.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.persistence.tabdef.Atualizacao;

import java.io.File;
import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanTabdefLocal {

	List<Atualizacao> recuperarScripts(String ip, String porta, String caminho, int ultimoScript) throws AtualizadorException;

	boolean testarConexaoTabDef(String ip, String porta, String caminho) throws AtualizadorException;	

	void download(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException;

	void extrair(GrAtualizadorJava grAtualizadorJava, File pid) throws AtualizadorException;

	List<String> atualizar(GrAtualizadorJava grAtualizadorJava, int ultimoScript) throws AtualizadorException;

}
