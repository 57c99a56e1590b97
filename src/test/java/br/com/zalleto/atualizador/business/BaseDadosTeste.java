package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.TestDb;
import java.sql.*;
import java.util.*;
import javax.persistence.EntityManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;

/** One fresh program database per test class, and the container's transaction handling around bean calls. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class BaseDadosTeste {

	String banco;
	EntityManager em;

	interface Chamada<T> {
		T executar() throws Exception;
	}

	@BeforeAll
	void criarBanco() throws Exception {
		banco = TestDb.criar("atualizador.sql");
		em = TestDb.entityManager(banco);
	}

	/** A REQUIRED method: commits on return and on a checked exception (EJB default) unless marked rollback-only, rolls back on a runtime one. */
	<T> T tx(Chamada<T> c) throws Exception {
		em.getTransaction().begin();
		try {
			T r = c.executar();
			em.getTransaction().commit();
			return r;
		} catch (RuntimeException e) {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			throw e;
		} catch (Exception e) {
			if (em.getTransaction().getRollbackOnly()) {
				em.getTransaction().rollback();
			} else {
				em.getTransaction().commit();
			}
			throw e;
		} finally {
			em.clear();
		}
	}

	/** A NOT_SUPPORTED method: its entities leave the (transaction-scoped) persistence context. */
	<T> T sem(Chamada<T> c) throws Exception {
		try {
			return c.executar();
		} finally {
			em.clear();
		}
	}

	/** Rows of a query on its own connection, as lists of column values. */
	List<List<Object>> sql(String consulta) throws SQLException {
		try (Connection c = DriverManager.getConnection(TestDb.url(banco), TestDb.USER, TestDb.PASSWORD);
				ResultSet rs = c.createStatement().executeQuery(consulta)) {
			List<List<Object>> linhas = new ArrayList<>();
			while (rs.next()) {
				List<Object> l = new ArrayList<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					l.add(rs.getObject(i));
				}
				linhas.add(l);
			}
			return linhas;
		}
	}

	void exec(String... comandos) throws SQLException {
		try (Connection c = DriverManager.getConnection(TestDb.url(banco), TestDb.USER, TestDb.PASSWORD); Statement st = c.createStatement()) {
			for (String s : comandos) {
				st.execute(s);
			}
		}
	}
}
