/*
 * Lists the GrSistemasJavaLibs of one company, joined to their application, optionally only active
 * ones, optionally filtered by an application name prefix and ordered by type.
 */
package br.com.zalleto.atualizador.dao.impl;

import br.com.zalleto.atualizador.dao.SistemasLibsDao;
import br.com.zalleto.atualizador.persistence.GrSistemasJavaLibs;

import java.util.List;

import javax.persistence.Query;

public class SistemasLibsDaoImpl extends GenericoDaoImpl<GrSistemasJavaLibs> implements SistemasLibsDao {

	@Override
	public List<GrSistemasJavaLibs> queryGrSistemasJavaLibsFindAplicacoes(int codEmp, boolean somenteAtivos, String aplicacao, boolean ordenar) {
		StringBuilder sb = new StringBuilder();
		sb.append("select l from GrSistemasJavaLibs l");
		sb.append(" inner join l.grSistemasJava s");
		sb.append(" where l.grSistemasJavaLibsPK.codEmpSjl = :codEmp");
		if (somenteAtivos) {
			sb.append(" and l.ativoSjl = 'S'");
		}
		// A null or empty aplicacao adds no filter. Otherwise the value is trimmed, upper-cased
		// and suffixed with %, so ' fin' matches names starting with FIN, and '  ' becomes '%' and
		// matches every name.
		if (aplicacao != null && !"".equals(aplicacao)) {
			sb.append(" and upper(s.nomeJap) like :aplicacao");
		}
		if (ordenar) {
			sb.append(" order by l.tipoSjl");
		}
		Query query = em.createQuery(sb.toString());
		query.setParameter("codEmp", codEmp);
		// Repeats the same check so the parameter is bound only when the clause exists; JPA
		// rejects setting a parameter that the query lacks.
		if (aplicacao != null && !"".equals(aplicacao)) {
			query.setParameter("aplicacao", aplicacao.trim().toUpperCase() + "%");
		}
		return query.getResultList();
	}

}
