/*
 * Drives SessionBeanDataSource against the live server set up by JbossTestSupport, taking one
 * datasource through its life. It is created disabled, enabled, its pool tested and its statistics
 * read, disabled and enabled again, resized, and removed. The methods run in @Order and share the
 * server's state, so each test depends on the ones before it. limpar removes the datasource before
 * and after the class and waits until the server is running. The datasource points at a Firebird
 * database that novo creates on first use.
 */
package br.com.zalleto.atualizador.business;

import static br.com.zalleto.atualizador.business.JbossTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.TestDb;
import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;
import br.com.zalleto.atualizador.vo.DatasourceVO;
import br.com.zalleto.atualizador.vo.PoolStatisticsVO;
import org.junit.jupiter.api.*;

/** Jobs 12 and 16: one Firebird datasource through its life, in order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JbossDatasourceTest {

	static final String NOME = "AtualizadorTesteDS";
	static String banco;
	/**
	 * DMR address of the test datasource, used for the management operations the bean has no call
	 * for.
	 */
	static final String ENDERECO = "(\"subsystem\"=>\"datasources\"),(\"data-source\"=>\"" + NOME + "\")";
	final SessionBeanDataSource bean = new SessionBeanDataSource();
	final GrAtualizadorJava srv = servidor();

	@BeforeAll
	@AfterAll
	static void limpar() throws Exception {
		// Removing a datasource that does not exist gives a failed result, which is ignored, so
		// the clean-up also works on a clean server.
		executar("{\"operation\"=>\"remove\",\"address\"=>[" + ENDERECO + "]}");
		aguardarServidor();
	}

	static DatasourceVO novo(String nome, boolean habilitado) throws Exception {
		// banco is static and created only on the first call, so every later datasource points at
		// the same database.
		if (banco == null) {
			banco = TestDb.criar("atualizador.sql");
		}
		DatasourceVO ds = new DatasourceVO();
		ds.setDatasourceName(nome);
		ds.setJndiName("java:/" + nome);
		ds.setConnectionUrl(TestDb.url(banco));
		ds.setDriverClass("org.firebirdsql.jdbc.FBDriver");
		ds.setDriverName("jaybird.jar");
		ds.setUserName(TestDb.USER);
		ds.setPassword(TestDb.PASSWORD);
		ds.setMinPoolSize(1);
		ds.setMaxPoolSize(4);
		ds.setTransactionIsolation("TRANSACTION_READ_COMMITTED");
		ds.setUseJta(true);
		ds.setCheckValidConnectionSql("SELECT 1 FROM RDB$DATABASE");
		ds.setEnabled(habilitado);
		return ds;
	}

	@Test
	@Order(1)
	void salvaDesabilitadoEListaComOsTamanhosDoPoolEHabilitarRecarregaOServidor() throws Exception {
		DatasourceVO ds = novo(NOME, false);
		bean.salvar(srv, ds);

		DatasourceVO lido = bean.getDatasource(srv, NOME);
		assertEquals(TestDb.url(banco), lido.getConnectionUrl());
		assertEquals("jaybird.jar", lido.getDriverName());
		assertEquals(1, lido.getMinPoolSize());
		assertEquals(4, lido.getMaxPoolSize());
		assertEquals(TestDb.USER, lido.getUserName());
		assertFalse(lido.isUseSecurityDomain());
		assertFalse(lido.isEnabled());
		// Saving a second datasource with the same name fails with the key
		// datasource.insercao.erro.
		assertEquals("datasource.insercao.erro", erro(() -> bean.salvar(srv, ds)));
		// Passing false enables the datasource, and true disables it, as the third test shows.
		// Waiting with recarregar false means the server must return to running through the bean's
		// own reload.
		bean.habilitarDesabilitarDatasource(false, NOME, srv);
		aguardarServidor(false);
		assertTrue(bean.getDatasource(srv, NOME).isEnabled());
	}

	@Test
	@Order(2)
	void habilitadoPassaNoTesteComEstatisticasDoPool() throws Exception {
		// Pool statistics are switched on through a direct management write before the connection
		// test, since the bean has no call for it.
		executar("{\"operation\"=>\"write-attribute\",\"name\"=>\"statistics-enabled\",\"value\"=>true,\"address\"=>[" + ENDERECO
				+ ",(\"statistics\"=>\"pool\")]}");
		bean.testConnectionPool(NOME, srv);
		PoolStatisticsVO st = bean.recuperarPoolStatistics(srv).stream().filter(p -> p.getDatasourceName().equals(NOME)).findFirst().get();
		// After the test connection, at least one connection is active, and the available count
		// equals the max pool size of 4.
		assertTrue(st.getActiveCount() >= 1, "active " + st.getActiveCount());
		assertEquals(4, st.getAvailableCount());
	}

	@Test
	@Order(3)
	void desabilitadoRecusaOTesteEHabilitadoVoltaAConectar() throws Exception {
		bean.habilitarDesabilitarDatasource(true, NOME, srv);
		assertFalse(bean.getDatasource(srv, NOME).isEnabled());
		// A disabled datasource refuses the connection test with the key datasource.testar.erro.
		assertEquals("datasource.testar.erro", erro(() -> bean.testConnectionPool(NOME, srv)));
		bean.habilitarDesabilitarDatasource(false, NOME, srv);
		assertTrue(bean.getDatasource(srv, NOME).isEnabled());
		bean.testConnectionPool(NOME, srv);
	}

	@Test
	@Order(4)
	void alteraSoOQueMudouERecarregaOServidor() throws Exception {
		DatasourceVO antigo = bean.getDatasource(srv, NOME);
		DatasourceVO novo = antigo.clone();
		novo.setMinPoolSize(2);
		novo.setMaxPoolSize(6);
		novo.setUseCcm(!antigo.isUseCcm());
		// The old values go to the bean together with the new ones. Only min, max and use-ccm
		// differ, and the URL check confirms that the unchanged attributes survive.
		bean.alterar(srv, novo, antigo);
		aguardarServidor();
		DatasourceVO lido = bean.getDatasource(srv, NOME);
		assertEquals(2, lido.getMinPoolSize());
		assertEquals(6, lido.getMaxPoolSize());
		assertEquals(novo.isUseCcm(), lido.isUseCcm());
		assertEquals(antigo.getConnectionUrl(), lido.getConnectionUrl());
	}

	@Test
	@Order(5)
	void removeEUmNomeInexistenteDaAChaveDoBean() throws Exception {
		bean.removerDatasource(NOME, srv);
		assertNull(bean.getDatasource(srv, NOME));
		// getDatasource returns null for a missing name, and removing that name again gives
		// datasource.remover.erro.
		assertEquals("datasource.remover.erro", erro(() -> bean.removerDatasource(NOME, srv)));
	}
}
