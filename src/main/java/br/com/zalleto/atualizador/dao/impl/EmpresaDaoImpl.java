/*
 * JPA DAO for the company row. Besides lookup by code, it projects the company's e-mail settings
 * into a ConfiguracoesEmailVO, writes them back with a bulk JPQL update, and inserts a native
 * deploy-log row describing the running JVM and server. Reading and saving the e-mail settings
 * both target the company fixed in Constantes.EMPRESA, so they act on the same row. Bulk updates
 * bypass the persistence context, so a GrCadEmpresa already loaded in the same EntityManager keeps
 * its old values.
 */
package br.com.zalleto.atualizador.dao.impl;

import br.com.zalleto.atualizador.dao.EmpresaDao;
import br.com.zalleto.atualizador.persistence.GrCadEmpresa;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.vo.ConfiguracoesEmailVO;

import java.util.Date;

import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;

public class EmpresaDaoImpl extends GenericoDaoImpl<GrCadEmpresa> implements EmpresaDao {

	@Override
	public GrCadEmpresa queryGrCadEmpresaFindById(int codigo) {
		return find(codigo);
	}

	
	
	@Override
	public ConfiguracoesEmailVO getConfiguracoesEmail() {
		// A JPQL constructor expression needs the VO's fully qualified class name, and the VO
		// needs a constructor that accepts these seven values in this order.
		StringBuilder sb = new StringBuilder("select new ");
		sb.append(ConfiguracoesEmailVO.class.getName());
		sb.append("(e.emailenvEmp as remetente,");
		sb.append(" e.servsmtpEmp as smtp,");
		sb.append(" e.portaEmp as porta,");
		sb.append(" e.autenticaEmp as autenticavel,");
		sb.append(" e.usuemailEmp as usuario,");
		sb.append(" e.senhaemailEmp as senha,");
		sb.append(" e.tipocriptemailEmp as tipoCriptografia)");
		sb.append(" from GrCadEmpresa e");
		sb.append(" where e.codEmp = :empresa");
		try {
			// The company is fixed at Constantes.EMPRESA. A missing row yields null instead of an
			// exception.
			return (ConfiguracoesEmailVO) em.createQuery(sb.toString())
				.setParameter("empresa", Constantes.EMPRESA)
				.getSingleResult();
		} catch (NoResultException nre) {
			return null;
		}
	}

	
	@Override
	public void salvarConfiguracaoEmail(ConfiguracoesEmailVO configuracoesEmailVO) {
		// Bulk update: the count of changed rows is discarded, so when no row has the company
		// code, nothing is written and no error is raised.
		StringBuilder sb = new StringBuilder("update GrCadEmpresa e set");
		sb.append(" e.emailenvEmp = :remetente");
		sb.append(", e.servsmtpEmp = :smtp");
		sb.append(", e.portaEmp = :porta");
		sb.append(", e.autenticaEmp = :autentica");
		sb.append(", e.usuemailEmp = :usuario");
		sb.append(", e.senhaemailEmp = :senha");
		sb.append(", e.tipocriptemailEmp = :criptografia");
		sb.append(", e.loginAltEmp = :login");
		// current_date is evaluated by the database and records only the date, with no time of
		// day.
		sb.append(", e.dtaAltEmp = current_date");
		sb.append(" where e.codEmp = :empresa");
		
		Query q = em.createQuery(sb.toString());
		
		q.setParameter("remetente", configuracoesEmailVO.getRemetente());
		q.setParameter("smtp", configuracoesEmailVO.getSmtp());
		q.setParameter("porta", configuracoesEmailVO.getPorta());
		q.setParameter("autentica", configuracoesEmailVO.getAutenticavel());
		q.setParameter("usuario", configuracoesEmailVO.getUsuario());
		q.setParameter("senha", configuracoesEmailVO.getSenha());
		q.setParameter("criptografia", configuracoesEmailVO.getTipoCriptografia());
		// The audit login comes from Constantes.USUARIO_LOGADO, not from the VO.
		q.setParameter("login", Constantes.USUARIO_LOGADO);
		q.setParameter("empresa", Constantes.EMPRESA);
		
		q.executeUpdate();
	}
	
	

	@Override
	public void inserirLog(String artefato, String versao, String evento) {
		// Native SQL, because GEN_ID(GEN_GR_DEPLOYS_LOG,1) increments the generator and supplies
		// the new ID inside the insert itself.
		StringBuilder sql = new StringBuilder();
		sql.append("INSERT INTO GR_DEPLOYS_LOG (ID, EVENTO, DEPLOY, VERSAO, DATA_INICIALIZACAO, SO_NOME, SO_VERSAO, SO_ARQUITETURA, ");
		sql.append("                            JDK_VERSAO, JDK_FORNECEDOR, JEESERVER_HOME, JEESERVER_VERSAO, SERVIDOR_NOME) ");
		sql.append(" VALUES (");
		sql.append("GEN_ID(GEN_GR_DEPLOYS_LOG,1), ");
		sql.append(":evento,");
		sql.append(":deploy,");
		sql.append(":versaoDeploy,");
		sql.append(":datahoraIni,");
		sql.append(":osName,");
		sql.append(":osVersion,");
		sql.append(":osArch,");
		sql.append(":javaVersion,");
		sql.append(":javaVendor,");
		sql.append(":jeeServerName,");
		sql.append(":jeeServerVersion, ");
		sql.append(":hostName");
		sql.append(")");
		Query q = em.createNativeQuery(sql.toString());
		q.setParameter("evento", evento);
		q.setParameter("deploy", artefato);
		q.setParameter("versaoDeploy", versao);
		// The start time comes from the JVM clock at this call, not from the database.
		q.setParameter("datahoraIni", new Date());
		// Each system property is cut to its column limit, e.g. a 60-character OS name keeps its
		// first 40; StringUtils.truncate returns null for a missing property, so absent jboss.*
		// properties are stored as null.
		q.setParameter("osName", StringUtils.truncate(System.getProperty("os.name"), 40));
		q.setParameter("osVersion", StringUtils.truncate(System.getProperty("os.version"), 40));
		q.setParameter("osArch", StringUtils.truncate(System.getProperty("os.arch"), 10));
		q.setParameter("javaVersion", StringUtils.truncate(System.getProperty("java.version"), 25));
		q.setParameter("javaVendor", StringUtils.truncate(System.getProperty("java.vendor"), 40));
		q.setParameter("jeeServerName", StringUtils.truncate(System.getProperty("jboss.home.dir"), 100));
		// The server version column is always written as null.
		q.setParameter("jeeServerVersion", null);
		q.setParameter("hostName", StringUtils.truncate(System.getProperty("jboss.host.name"), 40));
		q.executeUpdate();
	}
}
