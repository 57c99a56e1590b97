/*
 * Tests how the schema updater applies numbered scripts to a datasource's database and records the
 * reached version. A run reports one result line per script and goes past scripts that fail on
 * their own. Some failures stop the run instead, and the stored version then stays at the last
 * script that was reached. The test relies on the datasource URL pointing at the class's own
 * database, so sql() and exec() see the scripts' effects.
 */
package br.com.zalleto.atualizador.business;

import static org.junit.jupiter.api.Assertions.*;

import br.com.zalleto.atualizador.TestDb;
import br.com.zalleto.atualizador.application.AtualizadorException;
import br.com.zalleto.atualizador.dao.impl.TabdefDaoImpl;
import br.com.zalleto.atualizador.persistence.tabdef.Atualizacao;
import br.com.zalleto.atualizador.vo.DatasourceVO;
import java.sql.Connection;
import java.sql.DriverManager;
import java.time.LocalDate;
import java.util.List;
import org.junit.jupiter.api.*;

/** Job 8: pending tabdef scripts applied to the Atualizador datasource's database, version in GR_VERSAO. */
class AtualizarBaseDadosTest extends BaseDadosTeste {

	SessionBeanAtualizarBaseDados bean;
	DatasourceVO ds;

	@BeforeAll
	void beans() throws Exception {
		bean = TestDb.injetar(new SessionBeanAtualizarBaseDados(), TestDb.injetar(new TabdefDaoImpl(), em));
		// The datasource points at this class's database, so the scripts change the same tables
		// that sql() reads.
		ds = ds(TestDb.url(banco));
	}

	@Test
	void aplicaOsScriptsToleraOsJaAplicadosEGravaAVersao() throws Exception {
		// Script 102 holds two statements, 103 has surrounding spaces, and 104 and 105 fail.
		// Scripts 106 and 107 use SET TERM blocks in upper and lower case.
		List<String> r = atualizar(ds, new Atualizacao(101, "tabela", "CREATE TABLE T_ATU (A INTEGER)"),
				new Atualizacao(102, "dois", "INSERT INTO T_ATU VALUES (1); INSERT INTO T_ATU VALUES (2);"),
				new Atualizacao(103, "soma", " UPDATE T_ATU SET A = A + 10 "),
				new Atualizacao(104, "de novo", "CREATE TABLE T_ATU (A INTEGER)"),
				new Atualizacao(105, "some", "DROP TABLE T_NAO_EXISTE"),
				new Atualizacao(106, "proc", "SET TERM ^ ;\nCREATE PROCEDURE P_ATU RETURNS (X INTEGER) AS BEGIN X = 1; SUSPEND; END^\nSET TERM ; ^"),
				new Atualizacao(107, "texto", "set term ^ ;\ncreate procedure P_TXT returns (T varchar(5)) as begin T = 'abc'; suspend; end^\nset term ; ^"));
		// There is one line per script even when a script fails.
		assertEquals(7, r.size(), r::toString);
		assertEquals("Executado com sucesso.  Nº do Script: 102  --  Registros Afetados: 1", r.get(1));
		assertEquals("Executado com sucesso.  Nº do Script: 103  --  Registros Afetados: 2", r.get(2));
		assertTrue(r.get(3).startsWith("Executado com erro.  Nº do Script: 104  Erro: ") && r.get(3).contains("ALREADY EXISTS"), r.get(3));
		assertTrue(r.get(4).startsWith("Executado com erro.  Nº do Script: 105  Erro: "), r.get(4));
		assertTrue(r.get(5).startsWith("Executado com sucesso.  Nº do Script: 106"), r.get(5));
		// 1 and 2 plus 10 give 11 and 12, which shows 103 ran after both inserts of 102.
		assertEquals(List.of(List.of(11), List.of(12)), sql("SELECT A FROM T_ATU ORDER BY A"));
		assertEquals(List.of(List.of(1)), sql("SELECT X FROM P_ATU"));
		assertEquals(List.of(List.of("abc")), sql("SELECT T FROM P_TXT"));
		Object[] versao = (Object[]) sem(() -> bean.recuperarGrVersao());
		// The version becomes the last script, 107, with today's date, even though 104 and 105
		// failed.
		assertEquals(List.of(107, LocalDate.now()), List.of(versao[0], ((java.sql.Date) versao[1]).toLocalDate()));
	}

	@Test
	void erroGravaOUltimoScriptAlcancadoELanca() throws Exception {
		exec("CREATE TABLE T_USO (A INTEGER)");
		String m = falha(ds, new Atualizacao(201, "um", "INSERT INTO T_USO VALUES (1)"), new Atualizacao(202, "falha", "INSERT INTO T_DESCONHECIDA VALUES (1)"),
				new Atualizacao(203, "depois", "INSERT INTO T_USO VALUES (3)"));
		assertTrue(m.startsWith("Erro na Atualização da Base de Dados! Nº do Script: 202   Script -> falha   Erro -> "), m);
		// 201's insert is kept, and 203 never ran after 202 failed.
		assertEquals(List.of(List.of(1)), sql("SELECT A FROM T_USO"));
		// The version is 201, the script reached before the failing 202.
		assertEquals(201, versao());

		// the first script fails: nothing reached, the version stays
		falha(ds, new Atualizacao(301, "falha", "UPDATE T_DESCONHECIDA SET A = 1"));
		assertEquals(201, versao());

		// a table that another connection holds (no-wait transactions, so the DROP fails at once instead of waiting)
		try (Connection outra = DriverManager.getConnection(TestDb.url(banco), TestDb.USER, TestDb.PASSWORD)) {
			outra.setAutoCommit(false);
			// Leaving this transaction open keeps T_USO in use, which makes script 402's DROP
			// fail.
			outra.createStatement().executeQuery("SELECT A FROM T_USO").close();
			assertTrue(falha(ds(ds.getConnectionUrl() + "&TRANSACTION_READ_COMMITTED=isc_tpb_read_committed,isc_tpb_rec_version,isc_tpb_write,isc_tpb_nowait"),
					new Atualizacao(401, "tres", "INSERT INTO T_USO VALUES (4)"), new Atualizacao(402, "apaga", "DROP TABLE T_USO"))
					.startsWith("Existem Tabelas que estão sendo utilizadas"));
		}
		// 401 succeeded before the DROP failed, so it becomes the version.
		assertEquals(401, versao());

		// nothing pending: the version stays
		assertEquals(List.of(), atualizar(ds));
		assertEquals(401, versao());

		// no connection: nothing ran, so neither a success nor a new version
		assertTrue(falha(ds(TestDb.url("/nao/existe/atualizador.fdb")), new Atualizacao(501, "sem banco", "INSERT INTO T_USO VALUES (5)")).contains("Script: 501"));
		// The version stays at 401.
		assertEquals(401, versao());
	}

	/**
	 * Because the call runs inside tx, a checked AtualizadorException still commits unless the
	 * transaction was marked rollback-only.
	 */
	private List<String> atualizar(DatasourceVO d, Atualizacao... scripts) throws Exception {
		return tx(() -> bean.atualizar(d, List.of(scripts)));
	}

	/** The bean's own text of the AtualizadorException it throws. */
	private String falha(DatasourceVO d, Atualizacao... scripts) {
		return assertThrows(AtualizadorException.class, () -> atualizar(d, scripts)).getMensagem();
	}

	private int versao() throws Exception {
		// The first element of the version row is the script number.
		return (Integer) ((Object[]) sem(() -> bean.recuperarGrVersao()))[0];
	}

	/**
	 * Only the URL is set, and every other field keeps its default.
	 */
	private static DatasourceVO ds(String url) {
		DatasourceVO d = new DatasourceVO();
		d.setConnectionUrl(url);
		return d;
	}
}
