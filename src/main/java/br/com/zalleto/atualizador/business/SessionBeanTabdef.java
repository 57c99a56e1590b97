/*
 * Reads pending update scripts from a remote database over plain JDBC, downloads and unpacks a
 * tabdef archive, and applies the scripts through SessionBeanAtualizarBaseDados. Connection
 * settings and credentials come from tabdef.properties, which is loaded once into a static
 * Properties shared by all instances. download writes the archive to a path derived from the
 * configuration, and extrair unpacks that same path, so extrair depends on a prior download.
 * atualizar picks the target datasource, fetches scripts newer than a given number, and brackets
 * the run with SYSDBA unlock and permission steps.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.persistence.tabdef.Atualizacao;
import br.com.zalleto.atualizador.util.AtualizadorUtil;
import br.com.zalleto.atualizador.util.FileDownloader;
import br.com.zalleto.atualizador.util.JsfUtil;
import br.com.zalleto.atualizador.util.file.FileUtil;
import br.com.zalleto.atualizador.util.file.FileUtilException;
import br.com.zalleto.atualizador.vo.DatasourceVO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanTabdef implements SessionBeanTabdefLocal {

	static final Logger LOG = Logger.getLogger(SessionBeanTabdef.class.getName());

	
	/**
	 * Stays null until the first getPropriedades call, then holds the same object for the life of
	 * the class.
	 */
	private static Properties propriedades;
	private static final String TABDEF = "tabdef.properties";

	@EJB
	SessionBeanAtualizarBaseDadosLocal ejbAtualizarBaseDados;

	@EJB
	SessionBeanDataSourceLocal ejbDatasource;

	/**
	 * The method is synchronized so concurrent callers load the file once. On an IOException the
	 * empty Properties is kept and only logged, so every later lookup returns null and the file is
	 * never read again.
	 */
	private static synchronized Properties getPropriedades() {
		if (propriedades == null) {
			propriedades = new Properties();
			ClassLoader classLoader = AtualizadorUtil.class.getClassLoader();
			try (InputStream in = classLoader.getResourceAsStream(TABDEF)) {

				propriedades.load(in);

			} catch (IOException ioex) {

				Logger.getLogger(AtualizadorUtil.class.getName()).log(Level.SEVERE, "Erro ao carregar o arquivo de comandos de compilação." + ioex.getMessage(), ioex);
			}
		}
		return propriedades;
	}

	private Connection getConnection(String ip, String porta, String caminho) throws AtualizadorException {

		// The stored pattern's placeholders {0}, {1} and {2} receive ip, porta and caminho, in
		// that order.
		String url = MessageFormat.format(getPropriedades().getProperty("jdbc_url_value"), ip, porta, caminho);
		String driverClassName = getPropriedades().getProperty("jdbc_driver_value");
		String senha = getPropriedades().getProperty("default_jdbc_password_value");
		String usuario = getPropriedades().getProperty("default_jdbc_user_value");

		try {
			// Loading the driver class lets it register with DriverManager before getConnection.
			// Any reflection failure is logged and rethrown as AtualizadorException.
			Class.forName(driverClassName).newInstance();
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
			LOG.log(Level.SEVERE, null, ex);
			throw new AtualizadorException(ex);
		}

		try {
			return DriverManager.getConnection(url, usuario, senha);
		} catch (SQLException e) {
			LOG.log(Level.SEVERE, null, e);
			throw new AtualizadorException(e);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<Atualizacao> recuperarScripts(String ip, String porta, String caminho, int ultimoScript) throws AtualizadorException {
		List<Atualizacao> atualizacoes = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		sb.append(" SELECT NROSCRIPT_ATU, DESCRI_ATU, SCRIPT_ATU  FROM ATUALIZACAO ");
		// Only rows numbered strictly above ultimoScript are returned, in ascending order. For
		// example, 120 yields 121, 122 and onward.
		sb.append(" WHERE  NROSCRIPT_ATU > ").append(ultimoScript);
		sb.append(" ORDER BY NROSCRIPT_ATU");
		Connection connection = getConnection(ip, porta, caminho);
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = connection.prepareStatement(sb.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				Atualizacao atualizacao = new Atualizacao();
				atualizacao.setNroscriptAtu(rs.getInt(1));
				atualizacao.setDescriAtu(rs.getString(2));
				atualizacao.setScriptAtu(rs.getString(3));
				atualizacoes.add(atualizacao);
			}
		} catch (SQLException e) {
			throw new AtualizadorException(e);
		} finally {
			// An SQLException thrown here, inside finally, replaces any exception already
			// propagating from the query.
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
				connection.close();
			} catch (SQLException ex) {
				throw new AtualizadorException(ex);
			}

		}
		return atualizacoes;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public boolean testarConexaoTabDef(String ip, String porta, String caminho) throws AtualizadorException {
		Connection con = null;
		try {
			con = getConnection(ip, porta, caminho);
		} catch (AtualizadorException e) {
			LOG.log(Level.SEVERE, null, e);
			return false;
		} finally {
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException ex) {
				LOG.log(Level.SEVERE, null, ex);
				throw new AtualizadorException(ex);
			}
		}
		
		return true;
	}

	/**
	 * Returns true only when the local file exists and is strictly newer than the remote
	 * last-modified time, or when that time cannot be fetched. A missing file, or a remote copy at
	 * least as new, gives false.
	 */
	private boolean estaAtualizado(String tabdefFile, GrAtualizadorJava grAtualizadorJava) {
		File file = new File(tabdefFile);		
		if (file.exists()) {
			long lastModified;
			try {
				lastModified = FileDownloader.getLastModified(grAtualizadorJava.getUrlDownloadTabdefAtu());
			} catch (IOException ex) {
				// An unreachable remote time counts as up to date, so download then throws
				// jaPossuiUltimaVersao rather than fetching.
				return true;
			}
			if (new Date(file.lastModified()).compareTo(new Date(lastModified)) > 0) {
				return true;
			}
		}
		
		return false;
	}

	@Override
		public void download(GrAtualizadorJava grAtualizadorJava) throws AtualizadorException {
			// The folder is caminhoTabdefAtu up to its last '/', and the file name is the URL's
			// last segment with its leading '/'. For example, /dados/tabdef/base.fdb with a URL
			// ending in /pub/tabdef.rar gives /dados/tabdef/tabdef.rar.
			String tabdefFolder=grAtualizadorJava.getCaminhoTabdefAtu().substring(0, grAtualizadorJava.getCaminhoTabdefAtu().lastIndexOf("/"));
			String arquivoTabdef=tabdefFolder.concat(grAtualizadorJava.getUrlDownloadTabdefAtu().substring(grAtualizadorJava.getUrlDownloadTabdefAtu().lastIndexOf("/")));
			
			if(!estaAtualizado(arquivoTabdef, grAtualizadorJava)){
				FileOutputStream fileOutputStream=null;
				try {
					byte[] tabdefArq = FileDownloader.downloadFile(grAtualizadorJava.getUrlDownloadTabdefAtu());
					
					 File tabdef= new File(arquivoTabdef);
					 fileOutputStream = new FileOutputStream(tabdef);
					 fileOutputStream.write(tabdefArq);
					 FileUtil.UnrarArchive(tabdef, new File(tabdefFolder));
					 						 
				} catch (FileUtilException ex) {
	
					// An unpack failure is not thrown. Its message is written to tabdefsia7.pid in
					// the tabdef folder, and the downloaded archive stays where extrair, which
					// takes a pid file, will look for it.
					try {
						File pid=new File(tabdefFolder.concat(File.separator).concat("tabdefsia7.pid"));
						// createNewFile leaves an existing file alone, and the FileWriter then
						// overwrites its content.
						pid.createNewFile();
						try (BufferedWriter buffWriter = new BufferedWriter(new FileWriter(pid))) {
							buffWriter.write(ex.getMensagem());
							buffWriter.flush();	
						}
					} catch (IOException ioe) {
						LOG.log(Level.SEVERE, null, ioe);
						throw new AtualizadorException("erroConexaoCli",ioe.getLocalizedMessage(),ioe.getCause());
					} 
				} catch (FileNotFoundException ex) {
					throw new AtualizadorException(ex);
				} catch (IOException ex) {
					throw new AtualizadorException(ex);
				} finally {
					if(fileOutputStream!=null){
						try {
							fileOutputStream.close();
						} catch (IOException ex) {
							throw new AtualizadorException(ex);
						}
					}			
				}
			} else {
				throw new AtualizadorException("tabdef.jaPossuiUltimaVersao");
			}
		}

	@Override
	public void extrair(GrAtualizadorJava grAtualizadorJava, File pid) throws AtualizadorException {
		// Uses the same derivation as download, so the archive must already sit where download
		// wrote it.
		String tabdefFolder=grAtualizadorJava.getCaminhoTabdefAtu().substring(0, grAtualizadorJava.getCaminhoTabdefAtu().lastIndexOf("/"));
		String arquivoTabdef=tabdefFolder.concat(grAtualizadorJava.getUrlDownloadTabdefAtu().substring(grAtualizadorJava.getUrlDownloadTabdefAtu().lastIndexOf("/")));
		

		 File tabdef= new File(arquivoTabdef);
		 
		try {
			FileUtil.UnrarArchive(tabdef, new File(tabdefFolder));
			// The pid file is deleted only after a successful unpack; on failure it remains.
			FileUtil.deleteFile(pid);
		} catch (FileUtilException|IOException ex) {
			LOG.log(Level.SEVERE, null, ex);
			throw new AtualizadorException("tabdef.extrair.falha",ex.getLocalizedMessage(),ex.getCause());
		}

	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<String> atualizar(GrAtualizadorJava grAtualizadorJava, int ultimoScript) throws AtualizadorException {
		
		DatasourceVO atualizadorDS = null;

		// The first datasource whose JNDI name contains "Atualizador" (case-sensitive) is taken.
		// If none matches, null is passed on to the update and the SYSDBA steps are skipped.
		List<DatasourceVO> datasourcesList = ejbDatasource.recuperarDatasources(grAtualizadorJava);		
		for (DatasourceVO ds : datasourcesList) {
			if (ds.getJndiName().contains("Atualizador")) {
				atualizadorDS = ds;
				break;
			}
		}

		List<String> resultado = null;
		List<Atualizacao> atualizacoes = null;
		try {
			atualizacoes = recuperarScripts(grAtualizadorJava.getIpTabdefAtu(), grAtualizadorJava.getPortaTabdefAtu(), grAtualizadorJava.getCaminhoTabdefAtu(), ultimoScript);
		} catch (AtualizadorException ex) {
			// A read failure is only shown as a JSF message. atualizacoes stays null, so nothing
			// runs and null is returned.
			JsfUtil.addErrorMessage(null, false,null,ex.getMensagem(),null);
		}
		if (atualizacoes != null) {
			if (atualizacoes.isEmpty()) {
				throw new AtualizadorException("tabdef.jaAtualizado");
			}
			try {
				//Desbloquear SYSDBA
				if (atualizadorDS != null && !"SYSDBA".equalsIgnoreCase(atualizadorDS.getUserName())) {
					ejbAtualizarBaseDados.desbloquearSysdba(atualizadorDS);
				}
				resultado = ejbAtualizarBaseDados.atualizar(atualizadorDS,atualizacoes);
			} catch (AtualizadorException e) {
				LOG.log(Level.SEVERE, null, e);
				// Only the message key is carried into the new exception.
				throw new AtualizadorException(e.getMensagem());
			} finally {
				// This repeats the unlock condition and runs even when the update fails, so
				// permissions and the blocking role are restored after every attempt.
				if (atualizadorDS != null && !"SYSDBA".equalsIgnoreCase(atualizadorDS.getUserName())) {
					ejbAtualizarBaseDados.acertarPermissoes(atualizadorDS);
					ejbAtualizarBaseDados.criarRoleBloqueioSysdba(atualizadorDS);
				}
			}
		}
		return resultado;

	}

}
