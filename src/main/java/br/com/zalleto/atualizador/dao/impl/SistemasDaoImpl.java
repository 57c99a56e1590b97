/*
 * JPQL queries over GrSistemasJava scoped to one company: a list with optional filters for
 * top-level and active rows and optional ordering by name, and the next free code.
 */
package br.com.zalleto.atualizador.dao.impl;

import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.dao.SistemasDao;
import br.com.zalleto.atualizador.persistence.GrSistemasJava;

import java.util.List;

import javax.persistence.Query;

public class SistemasDaoImpl extends GenericoDaoImpl<GrSistemasJava> implements SistemasDao {

	@Override
	public List<GrSistemasJava> queryGrSistemasJavaFindAplicacoes(int codEmp, boolean somenteAtivos, boolean somentePai, boolean ordenar) {
		StringBuilder sb = new StringBuilder();
		sb.append(" select ap from GrSistemasJava ap ");
		sb.append(" where ap.grSistemasJavaPK.codEmpJap = :codEmp");
		// Each boolean appends a fixed clause without a parameter; only codEmp is bound.
		if (somentePai) {
			sb.append(" and ap.sistemaPaiJap is null");
		}
		if (somenteAtivos) {
			sb.append(" and ap.ativoJap = 'S' ");
		}
		if (ordenar) {
			sb.append(" order by ap.nomeJap");
		}
		Query query = em.createQuery(sb.toString());
		query.setParameter("codEmp", codEmp);
		return query.getResultList();
	}

	@Override
	public int getGrSistemasJavaNextKey(int codEmp) throws AtualizadorException {
		StringBuilder sb = new StringBuilder();
		// The next key is the company's highest code plus one, e.g. codes 1, 2 and 7 give 8, so
		// gaps are not reused.
		sb.append(" select max(s.grSistemasJavaPK.codJap) from GrSistemasJava s ");
		sb.append(" where s.grSistemasJavaPK.codEmpJap = :codEmp");
		Query query = em.createQuery(sb.toString());
		query.setParameter("codEmp", codEmp);
		Object res = null;
		try {
			res = query.getSingleResult();
		} catch (Exception ex) {
			throw new AtualizadorException("Erro ao recuperar a chave primária");
		}
		// nenhum sistema cadastrado para a empresa: max() retorna null
		if (res == null) {
			return 1;
		}
		// Parsing the string form works whatever numeric type the provider returns for max.
		return Integer.valueOf(res.toString()) + 1;
	}

}
