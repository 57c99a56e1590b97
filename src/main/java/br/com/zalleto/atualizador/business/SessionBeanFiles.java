/*
 * Manages update files for a stateless EJB that runs without a container transaction. It lists a
 * local folder and a remote source, which is either an FTP directory or a single file over HTTP,
 * and it downloads files. sincronizar chains listarDiretorioLocal, listarDiretorioRemoto, download
 * and removerFile to make a local folder match the remote one. montarDeploy rebuilds an EAR or WAR
 * by copying library folders from ejbLibsSistema into it; tratarEar and tratarWar share the
 * unpacked folder on disk. publicar then pushes the archive to the server through JBossCli. The
 * injected ejbLibsSistema is the only field.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;
import br.com.zalleto.atualizador.persistence.GrSistemasJavaLibs;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.FileDownloader;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.util.cli.CliException;
import br.com.zalleto.atualizador.util.cli.JBossCli;
import br.com.zalleto.atualizador.util.file.FileUtil;
import br.com.zalleto.atualizador.util.ftp.FTPUtil;
import br.com.zalleto.atualizador.util.ftp.FtpException;
import br.com.zalleto.atualizador.vo.ArquivoVO;
import br.com.zalleto.atualizador.vo.ArquivoVoComparator;
import br.com.zalleto.atualizador.vo.DeployVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.apache.commons.net.ftp.FTPFile;
import org.jboss.as.controller.client.helpers.standalone.DeploymentAction;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanFiles implements SessionBeanFilesLocal {

	/**
	 * Injected by the container; only montarDeploy uses it, to fetch the library entries to
	 * inject.
	 */
	@EJB
	SessionBeanSistemasLibsLocal ejbLibsSistema;

	/**
	 * Returns regular files only; subdirectories are skipped and an empty folder gives an empty
	 * list. Sorting uses ArquivoVoComparator when ordenaPorNome is true, otherwise ArquivoVO's
	 * natural ordering. A path that does not exist raises "diretorioInexistente".
	 */
	@Override
	public List<ArquivoVO> listarDiretorioLocal(String diretorio, boolean ordenaPorNome)
			throws AtualizadorException {
		List<ArquivoVO> arquivoVoList = null;
		File file = new File(diretorio);
		if (file.exists()) {
			File[] arquivos = file.listFiles();
			arquivoVoList = new ArrayList<ArquivoVO>();
			for (File arquivo : arquivos) {
				if (!arquivo.isDirectory()) {
					ArquivoVO arquivoVO = new ArquivoVO();
					arquivoVO.setNome(arquivo.getName());
					arquivoVO.setTamanho(arquivo.length());
					arquivoVO.setDataModificacao(new Date(arquivo.lastModified()));
					arquivoVoList.add(arquivoVO);
				}
			}
			if (ordenaPorNome) {
				Collections.sort(arquivoVoList, new ArquivoVoComparator());
			} else {
				Collections.sort(arquivoVoList);
			}
			return arquivoVoList;
		} else {
			throw new AtualizadorException("diretorioInexistente");
		}
	}

	/**
	 * Both a false result from delete and a SecurityException are reported as
	 * "remocao.semPermissao". A missing path raises "diretorioInexistente", the same key used for
	 * a missing folder.
	 */
	@Override
	public void removerFile(String sourceFile) throws AtualizadorException {
		File remover = new File(sourceFile);
		if (remover.exists()) {
			try {
				if (!remover.delete()) {
					throw new AtualizadorException("remocao.semPermissao");
				}
			} catch (SecurityException e) {
				throw new AtualizadorException("remocao.semPermissao");
			}
		} else {
			throw new AtualizadorException("diretorioInexistente");
		}
	}

	@Override
	public String getDiretorioRemoto(GrAtualizadorJava grAtualizadorJava, String dirServidorAtualizacoes) {
		StringBuilder sb = new StringBuilder("");
		if (grAtualizadorJava.getTpDownloadAtu().equals("FTP")) {
			String url = grAtualizadorJava.getUrlServidorAtu().replaceAll("ftp:", "").replaceAll("/", "");
			sb.append("ftp://");
			sb.append(grAtualizadorJava.getUsuarioFtpAtu());
			sb.append(":");
			sb.append(grAtualizadorJava.getSenhaFtpAtu());
			sb.append("@");
			sb.append(url);
			sb.append(dirServidorAtualizacoes);
		} else {
			sb.append("http://");
			sb.append(grAtualizadorJava.getUrlServidorAtu());
			sb.append(dirServidorAtualizacoes);
		}
		return sb.toString();
	}

	/**
	 * In FTP mode the remote directory listing is turned into ArquivoVO entries and sorted like
	 * the local listing. Proxy host and port are passed only when the proxy flag is "S", and proxy
	 * credentials only when both that flag and the authentication flag are "S"; otherwise null is
	 * passed. Any other mode does no listing: it addresses the single file padraoNomeArquivo and
	 * returns a one-element list with that file's remote size and last-modified time.
	 */
	@Override
	public List<ArquivoVO> listarDiretorioRemoto(GrAtualizadorJava grAtualizadorJava, String dirServidorAtualizacoes,
			String padraoNomeArquivo, boolean ordenaPorNome) throws AtualizadorException {
		List<ArquivoVO> arquivosRemotos = new ArrayList<ArquivoVO>();
		if (grAtualizadorJava.getTpDownloadAtu().equals("FTP")) {
			try {
				FTPFile[] lista = FTPUtil.listFilesFromFTP(
						grAtualizadorJava.getUrlServidorAtu().replaceAll("ftp:", "").replaceAll("/", ""),
						grAtualizadorJava.getUsuarioFtpAtu(), grAtualizadorJava.getSenhaFtpAtu(), false,
						grAtualizadorJava.getFlgProxyAtu() != null && grAtualizadorJava.getFlgProxyAtu().equals("S"),
						(grAtualizadorJava.getFlgProxyAtu() != null && grAtualizadorJava.getFlgProxyAtu().equals("S"))
								? grAtualizadorJava.getIpProxyAtu() : null,
						(grAtualizadorJava.getFlgProxyAtu() != null && grAtualizadorJava.getFlgProxyAtu().equals("S"))
								? grAtualizadorJava.getPortaProxyAtu() : null,
						("S".equals(grAtualizadorJava.getAutenticaProxyAtu())
								&& "S".equals(grAtualizadorJava.getFlgProxyAtu()))
										? grAtualizadorJava.getUsuarioProxyAtu() : null,
						("S".equals(grAtualizadorJava.getAutenticaProxyAtu())
								&& "S".equals(grAtualizadorJava.getFlgProxyAtu()))
										? grAtualizadorJava.getSenhaProxyAtu() : null,
						dirServidorAtualizacoes);
				for (FTPFile fTPFile : lista) {
					ArquivoVO arquivoVO = new ArquivoVO();
					arquivoVO.setDataModificacao(fTPFile.getTimestamp().getTime());
					arquivoVO.setTamanho(fTPFile.getSize());
					arquivoVO.setNome(fTPFile.getName());
					arquivosRemotos.add(arquivoVO);
				}
				if (ordenaPorNome) {
					Collections.sort(arquivosRemotos, new ArquivoVoComparator());
				} else {
					Collections.sort(arquivosRemotos);
				}
			} catch (FtpException ex) {
				// FtpException carries its text in getMensagem, which becomes the message of the
				// rethrown exception.
				throw new AtualizadorException(ex.getMensagem());
			}
		} else {
			try {
				StringBuilder sb = new StringBuilder("http://");
				sb.append(grAtualizadorJava.getUrlServidorAtu());
				sb.append(dirServidorAtualizacoes);
				sb.append("/").append(padraoNomeArquivo);
				// These are two separate lookups against the same URL, one for the timestamp and
				// one for the size.
				long lastModified = FileDownloader.getLastModified(sb.toString());
				long fileSize = FileDownloader.getFileSize(sb.toString());
				ArquivoVO arquivoVO = new ArquivoVO();
				arquivoVO.setDataModificacao(new Date(lastModified));
				arquivoVO.setTamanho(fileSize);
				arquivoVO.setNome(padraoNomeArquivo);
				arquivosRemotos.add(arquivoVO);
			} catch (IOException ex) {
				throw new AtualizadorException(ex.getMessage());
			}
		}
		return arquivosRemotos;
	}

	/**
	 * The local target is dirLocalAtualizacoes + separator + remote name, and missing parent
	 * folders are created first. FTP streams the file straight into the target. HTTP loads the
	 * whole body into a byte array and then writes it in one call. Only the FTP branch copies the
	 * remote timestamp onto the local file.
	 */
	@Override
	public void download(GrAtualizadorJava grAtualizadorJava, String dirLocalAtualizacoes,
			String dirServidorAtualizacoes, ArquivoVO arquivoRemoto) throws AtualizadorException {

		String nomeArquivo = arquivoRemoto.getNome();
		File deploy = new File(dirLocalAtualizacoes.concat(File.separator).concat(nomeArquivo));
		new File(deploy.getParent()).mkdirs();

		if (grAtualizadorJava.getTpDownloadAtu().equals("FTP")) {
			OutputStream data = null;
			try {
				data = new FileOutputStream(deploy);
				FTPUtil.downloadFromFTP(
						grAtualizadorJava.getUrlServidorAtu().replaceAll("ftp:", "").replaceAll("/", ""),
						grAtualizadorJava.getUsuarioFtpAtu(), grAtualizadorJava.getSenhaFtpAtu(), false,
						grAtualizadorJava.getFlgProxyAtu() != null && grAtualizadorJava.getFlgProxyAtu().equals("S"),
						(grAtualizadorJava.getFlgProxyAtu() != null && grAtualizadorJava.getFlgProxyAtu().equals("S"))
								? grAtualizadorJava.getIpProxyAtu() : null,
						(grAtualizadorJava.getFlgProxyAtu() != null && grAtualizadorJava.getFlgProxyAtu().equals("S"))
								? grAtualizadorJava.getPortaProxyAtu() : null,
						("S".equals(grAtualizadorJava.getAutenticaProxyAtu())
								&& "S".equals(grAtualizadorJava.getFlgProxyAtu()))
										? grAtualizadorJava.getUsuarioProxyAtu() : null,
						("S".equals(grAtualizadorJava.getAutenticaProxyAtu())
								&& "S".equals(grAtualizadorJava.getFlgProxyAtu()))
										? grAtualizadorJava.getSenhaProxyAtu() : null,
						nomeArquivo, dirServidorAtualizacoes, data);
			} catch (FtpException | FileNotFoundException ex) {
				// The stream is closed before the error is rethrown. If closing also fails, the
				// original download error's message is still the one reported.
				try {
					if (data != null) {
						data.close();
					}
				} catch (IOException ex1) {
					throw new AtualizadorException("arquivo.download.erro", ex.getLocalizedMessage(), ex.getCause());
				}
				throw new AtualizadorException("arquivo.download.erro", ex.getLocalizedMessage(), ex.getCause());
			}
			// The stream is closed before the timestamp is set, so the time is not changed again
			// by a later write. getDataModificacao must be non-null here.
			try {
				data.close();
				deploy.setLastModified(arquivoRemoto.getDataModificacao().getTime());
			} catch (IOException ex) {
				throw new AtualizadorException("arquivo.download.erro", ex.getLocalizedMessage(), ex.getCause());
			}
		} else {
			try {
				StringBuilder sb = new StringBuilder("http://");
				sb.append(grAtualizadorJava.getUrlServidorAtu());
				sb.append(dirServidorAtualizacoes);
				sb.append("/").append(nomeArquivo);
				byte[] arquivo = FileDownloader.downloadFile(sb.toString());
				// try-with-resources closes the output stream even when the write fails.
				try (FileOutputStream fileOutputStream = new FileOutputStream(deploy)) {
					fileOutputStream.write(arquivo);
				}
			} catch (MalformedURLException ex) {
				throw new AtualizadorException("arquivo.download.erro", ex.getLocalizedMessage(), ex.getCause());
			} catch (IOException ex) {
				throw new AtualizadorException("arquivo.download.erro", ex.getLocalizedMessage(), ex.getCause());
			}
		}
	}

	/**
	 * Each remote file that is not found in the local list, according to ArquivoVO.equals, is
	 * downloaded. Then each local file that is not in the remote list is deleted. If the remote
	 * list is empty, nothing is downloaded or deleted, so an empty or unreachable listing never
	 * wipes the local folder. Any failure stops the loops at that point: files already downloaded
	 * stay, and the error is rewrapped as "sincronizacao.msg.erro".
	 */
	@Override
	public void sincronizar(String dirLocal, GrAtualizadorJava grAtualizadorJava, String dirLocalAtualizacoes,
			String dirServidorAtualizacoes, boolean ordenaPorNome) throws AtualizadorException {
		try {
			List<ArquivoVO> arquivoLocalList = this.listarDiretorioLocal(dirLocal, ordenaPorNome);
			List<ArquivoVO> arquivoRemotoList = this.listarDiretorioRemoto(grAtualizadorJava, dirServidorAtualizacoes,
					null, ordenaPorNome);
			if (arquivoRemotoList != null && !arquivoRemotoList.isEmpty()) {
				for (ArquivoVO arquivoVO : arquivoRemotoList) {
					if (arquivoLocalList != null && !arquivoLocalList.contains(arquivoVO)) {
						this.download(grAtualizadorJava, dirLocalAtualizacoes, dirServidorAtualizacoes, arquivoVO);
					}
				}
				// Deletion paths are built under dirLocalAtualizacoes, while the comparison list
				// was read from dirLocal.
				for (ArquivoVO arquivoVO : arquivoLocalList) {
					if (!arquivoRemotoList.contains(arquivoVO)) {
						this.removerFile(dirLocalAtualizacoes.concat(File.separator).concat(arquivoVO.getNome()));
					}
				}
			}
		} catch (AtualizadorException ex) {
			throw new AtualizadorException("sincronizacao.msg.erro", ex.getMessage(), ex.getCause());
		}
	}

	/**
	 * Library entries are looked up by company and by the first six characters of the truncated
	 * file name, so that name must be at least six characters long. With no entries the method
	 * does nothing and posts no message. Entries are handled in list order, and appEar holds its
	 * current value when each WAR entry is reached. An "ear" entry must therefore come before a
	 * "war" entry for that WAR to be taken from inside the unpacked EAR. After the loop an EAR is
	 * rezipped and swapped in under its original name.
	 */
	@Override
	public void montarDeploy(GrSistemasJava grSistemasJava, int codEmp, ArquivoVO arquivo) throws AtualizadorException {
		final String WAR_CONTENT = "JavaWeb-warContent";
		final String OUTPUT_FOLDER = grSistemasJava.getDirLocalAtualizacoesJap().concat(File.separator)
				.concat("JavaWeb-earContent");

		List<GrSistemasJavaLibs> grSistemasJavaLibsList = ejbLibsSistema.getLibsFindSistemasAtivos(codEmp, true,
				arquivo.getNomeTruncado().substring(0, 6), true);

		try {
			if (grSistemasJavaLibsList != null && !grSistemasJavaLibsList.isEmpty()) {
				boolean appEar = false;
				for (GrSistemasJavaLibs lib : grSistemasJavaLibsList) {

					/* Trata Ear */
					if ("ear".equals(lib.getTipoSjl())) {
						this.tratarEar(lib, grSistemasJava, arquivo, OUTPUT_FOLDER);
						appEar = true;
					}

					/* Trata War */
					if ("war".equals(lib.getTipoSjl())) {
						this.tratarWar(lib, appEar, OUTPUT_FOLDER, grSistemasJava, WAR_CONTENT, arquivo);
					}
				}
				if (appEar) {
					// The archive is zipped to a temporary name such as "app_<millis>", the
					// original is deleted, and the new file is renamed into its place.
					String fileNew = grSistemasJava.getDirLocalAtualizacoesJap().concat(File.separator)
							.concat(grSistemasJava.getNomeJap()).concat("_").concat(String.valueOf(new Date().getTime()));
					FileUtil.zipDir(OUTPUT_FOLDER, fileNew);
					FileUtil.deleteFile(new File(
							grSistemasJava.getDirLocalAtualizacoesJap().concat(File.separator).concat(arquivo.getNome())));
					FileUtil.renameFile(new File(fileNew), new File(grSistemasJava.getDirLocalAtualizacoesJap()
							.concat(File.separator).concat(arquivo.getNome())));
				}
				// The working folder is removed even when no EAR was handled, because tratarWar
				// also unpacks under OUTPUT_FOLDER.
				FileUtil.deleteFile(new File(OUTPUT_FOLDER));
				JsfUtil.addInfoMessage(null, true, Constantes.RESOURCE_BUNDLE_MENSAGENS,
						"montarDeploy.msg.sucesso", null);
			}
		} catch (IOException e) {
			// An IOException from any step is logged and wrapped as "montarDeploy.msg.falha".
			Logger.getLogger(SessionBeanFiles.class.getName()).log(Level.SEVERE, null, e);
			throw new AtualizadorException("montarDeploy.msg.falha", e.getMessage(), e.getCause());
		}
	}

	/**
	 * Unpacks the downloaded EAR into OUTPUT_FOLDER and copies the entry's source library folder
	 * to OUTPUT_FOLDER/lib. buildDirectory on the parent makes sure OUTPUT_FOLDER exists before
	 * the copy.
	 */
	private void tratarEar(GrSistemasJavaLibs lib, GrSistemasJava grSistemasJava, ArquivoVO arquivo,
			String OUTPUT_FOLDER) throws IOException {
		/* Coloca o ear em uma pasta */
		FileUtil.UnzipArchive(
				new File(grSistemasJava.getDirLocalAtualizacoesJap().concat(File.separator).concat(arquivo.getNome())),
				new File(OUTPUT_FOLDER));
		File srcFolder = new File(lib.getDirLibOrigemSjl());
		File destFolder = new File(OUTPUT_FOLDER.concat(File.separator).concat("lib"));
		FileUtil.buildDirectory(new File(destFolder.getParent()));
		FileUtil.copyFolder(srcFolder, destFolder);
	}

	/**
	 * When warParteEar is true, the WAR is the entry's file inside the unpacked EAR; otherwise it
	 * is the downloaded archive itself. The WAR is unpacked into OUTPUT_FOLDER/JavaWeb-warContent
	 * and the library folder is copied to the destination path relative to that folder; for
	 * example "WEB-INF/lib" gives .../JavaWeb-warContent/WEB-INF/lib. The folder is then zipped
	 * back to the same WAR path and the unpacked copy removed.
	 */
	private void tratarWar(GrSistemasJavaLibs lib, boolean warParteEar, String OUTPUT_FOLDER,
			GrSistemasJava grSistemasJava, String WAR_CONTENT, ArquivoVO arquivo) throws IOException {
		String warFile;
		if (warParteEar) {
			warFile = OUTPUT_FOLDER.concat(File.separator).concat(lib.getNomeArquivoSjl());
		} else {
			warFile = grSistemasJava.getDirLocalAtualizacoesJap().concat(File.separator).concat(arquivo.getNome());
		}
		String warContentLocation = OUTPUT_FOLDER.concat(File.separator).concat(WAR_CONTENT);
		FileUtil.UnzipArchive(new File(warFile), new File(warContentLocation));
		// The old WAR is deleted so that zipDir later writes a fresh file at the same path.
		FileUtil.deleteFile(new File(warFile));
		File srcFolder = new File(lib.getDirLibOrigemSjl());
		File destFolder = new File(warContentLocation.concat(File.separator).concat(lib.getDirLibDestinoSjl()));
		FileUtil.buildDirectory(new File(destFolder.getParent()));
		FileUtil.copyFolder(srcFolder, destFolder);
		FileUtil.zipDir(warContentLocation, warFile);
		FileUtil.deleteFile(new File(warContentLocation));
	}

	/**
	 * Publishes the local archive to the server whose address and port are in grAtualizadorJava; a
	 * non-numeric port makes parseInt throw before connecting. Option 1 replaces the deployment.
	 * Option 2 removes an existing one, then adds and deploys. Option 3 hands the file to
	 * selfDeployment for the deployment bound to the context. Any other value only adds the
	 * content. The client is closed by try-with-resources on every path.
	 */
	@Override
	public void publicar(GrSistemasJava grSistemasJava, GrAtualizadorJava grAtualizadorJava, ArquivoVO arquivo,
			int opcaoPublicacao) throws AtualizadorException {
		File deploy = new File(grSistemasJava.getDirLocalAtualizacoesJap().concat(File.separator)
				.concat(arquivo.getNome()));
		try (JBossCli jBossCli = new JBossCli(grAtualizadorJava.getIpCliAtu(),
				Integer.parseInt(grAtualizadorJava.getPortaCliAtu()))) {
			switch (opcaoPublicacao) {
			case 1:
				jBossCli.doDeploymentAction(deploy, DeploymentAction.Type.REPLACE);
				break;

			case 2:
				try {
					List<DeployVO> deployList = jBossCli.getDeployments();
					for (DeployVO deployVO : deployList) {
						// A match is either the context, such as "/app" for contextoJap "app", or
						// a deployment already named like the archive.
						if ("/".concat(grSistemasJava.getContextoJap()).equals(deployVO.getContext())
								|| arquivo.getNome().equals(deployVO.getName())) {
							jBossCli.doDeploymentAction(deployVO.getName(), DeploymentAction.Type.REMOVE);
							// Only the first matching deployment is removed.
							break;
						}
					}
					jBossCli.doDeploymentAction(deploy, DeploymentAction.Type.ADD);
					jBossCli.doDeploymentAction(deploy.getName(), DeploymentAction.Type.DEPLOY);
				} catch (CliException ex) {
					Logger.getLogger(SessionBeanFiles.class.getName()).log(Level.SEVERE, null, ex);
					throw new AtualizadorException("consultarDeployments.erro", ex.getMessage(), ex.getCause());
				} catch (UnknownHostException ex) {
					Logger.getLogger(SessionBeanFiles.class.getName()).log(Level.SEVERE, null, ex);
					throw new AtualizadorException("erroConexaoCli", ex.getMessage(), ex.getCause());
				} catch (IOException ex) {
					Logger.getLogger(SessionBeanFiles.class.getName()).log(Level.SEVERE, null, ex);
					throw new AtualizadorException("erroConexaoCli", ex.getMessage(), ex.getCause());
				}
				break;

			case 3:
				try {
					List<DeployVO> deployList = jBossCli.getDeployments();
					String deployName = null;
					for (DeployVO deployVO : deployList) {
						if ("/".concat(grSistemasJava.getContextoJap()).equals(deployVO.getContext())) {
							deployName = deployVO.getName();
							break;
						}
					}
					// When no deployment has that context, option 3 publishes nothing and reports
					// no error.
					if (deployName != null) {
						jBossCli.selfDeployment(deployName, deploy);
					}
				} catch (CliException | UnknownHostException ex) {
					Logger.getLogger(SessionBeanFiles.class.getName()).log(Level.SEVERE, null, ex);
					throw new AtualizadorException("consultarDeployments", ex.getMessage(), ex.getCause());
				} catch (IOException ex) {
					Logger.getLogger(SessionBeanFiles.class.getName()).log(Level.SEVERE, null, ex);
					throw new AtualizadorException("erroConexaoCli", ex.getMessage(), ex.getCause());
				}
				break;

			default:
				jBossCli.doDeploymentAction(deploy, DeploymentAction.Type.ADD);
				break;
			}
			// Errors the client recorded during the action are checked after every option. The
			// first non-null one is logged and rethrown as "deployment.adicionar.erro".
			if (!jBossCli.getErrors().isEmpty()) {
				for (Throwable exception : jBossCli.getErrors()) {
					if (exception != null) {
						Logger.getLogger(SessionBeanFiles.class.getName()).log(Level.SEVERE, null, exception);
						throw new AtualizadorException("deployment.adicionar.erro", exception.getLocalizedMessage(),
								exception.getCause());

					}
				}
			}
		} catch (UnknownHostException ex) {
			Logger.getLogger(SessionBeanFiles.class.getName()).log(Level.SEVERE, null, ex);
			throw new AtualizadorException("erroConexaoCli", ex.getMessage(), ex.getCause());
		} catch (IOException ex) {
			Logger.getLogger(SessionBeanFiles.class.getName()).log(Level.SEVERE, null, ex);
			throw new AtualizadorException("erroConexaoCli", ex.getMessage(), ex.getCause());
		}
	}

	/**
	 * Overwrites the contents of fileOld with those of fileNew. The output stream truncates
	 * fileOld first, then one channel transfer copies up to fileNew.length() bytes starting at
	 * position 0. Both streams are closed by try-with-resources.
	 */
	@Override
	public void atualizarArquivo(File fileNew, File fileOld) throws IOException {
		try (FileInputStream fis = new FileInputStream(fileNew); FileOutputStream fos = new FileOutputStream(fileOld)) {
			FileChannel fcIn = fis.getChannel();
			FileChannel fcOut = fos.getChannel();
			fcOut.transferFrom(fcIn, 0, fileNew.length());
		}
	}
}
