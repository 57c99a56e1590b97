/*
 * Declares the local EJB view through which other beans in the same application call
 * SessionBeanFiles. It covers listing, deleting, downloading and synchronizing update files,
 * rebuilding deploy archives, and publishing them to the server. Most operations report failures
 * as AtualizadorException. getDiretorioRemoto declares no checked exception, and atualizarArquivo
 * passes IOException through unchanged.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;
import br.com.zalleto.atualizador.vo.ArquivoVO;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanFilesLocal {

	public List<ArquivoVO> listarDiretorioLocal(String diretorio, boolean ordenaPorNome) throws AtualizadorException;

	public void removerFile(String sourceFile) throws AtualizadorException;

	/**
	 * Only builds a URL string from stored settings and makes no network call.
	 */
	public String getDiretorioRemoto(GrAtualizadorJava grAtualizadorJava, String dirServidorAtualizacoes);

	public void download(GrAtualizadorJava grAtualizadorJava, String dirLocalAtualizacoes,
			String dirServidorAtualizacoes, ArquivoVO arquivoRemoto) throws AtualizadorException;

	public List<ArquivoVO> listarDiretorioRemoto(GrAtualizadorJava grAtualizadorJava, String dirServidorAtualizacoes,
			String padraoNomeArquivo, boolean ordenaPorNome) throws AtualizadorException;

	public void sincronizar(String dirLocal, GrAtualizadorJava grAtualizadorJava, String dirLocalAtualizacoes,
			String dirServidorAtualizacoes, boolean ordenaPorNome) throws AtualizadorException;

	public void montarDeploy(GrSistemasJava grSistemasJava, int codEmp, ArquivoVO arquivo) throws AtualizadorException;

	public void publicar(GrSistemasJava grSistemasJava, GrAtualizadorJava grAtualizadorJava, ArquivoVO arquivo,
			int opcaoPublicacao) throws AtualizadorException;

	/**
	 * The first file's contents replace the second's.
	 */
	public void atualizarArquivo(File fileNew, File fileOld) throws IOException;

}
